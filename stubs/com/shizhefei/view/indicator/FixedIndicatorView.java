package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;

/** Stand-in for the indicator library's FixedIndicatorView: equal tabs, a bar under the selected one. */
public class FixedIndicatorView extends LinearLayout {

    private ColorBar scrollBar;
    int selected;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The bar jumps to the selected tab, whereas the library slides it along as pages scroll.
        View tab = getChildAt(selected);
        if (tab != null && scrollBar != null) {
            scrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }
}
