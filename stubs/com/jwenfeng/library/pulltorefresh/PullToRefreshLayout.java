package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the pull-to-refresh library's layout around a list: a pull down with the list at its top refreshes,
 * a pull up with the list at its end loads more, each with a spinner until it is finished.
 */
public class PullToRefreshLayout extends FrameLayout {

    private BaseRefreshListener refreshListener;
    private ProgressBar refreshSpinner, loadMoreSpinner;
    private float downY;
    private boolean atTop, atEnd;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshSpinner = addSpinner(Gravity.TOP);
        loadMoreSpinner = addSpinner(Gravity.BOTTOM);
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(-2, -2, gravity | Gravity.CENTER_HORIZONTAL));
        return spinner;
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                start(refreshSpinner);
            }
        });
    }

    private void start(ProgressBar spinner) {
        spinner.setVisibility(VISIBLE);
        if (spinner == refreshSpinner) {
            refreshListener.refresh();
        } else {
            refreshListener.loadMore();
        }
    }

    public void finishRefresh() {
        refreshSpinner.setVisibility(GONE);
    }

    public void finishLoadMore() {
        loadMoreSpinner.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float pull = event.getY() - downY;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            atTop = !getChildAt(0).canScrollVertically(-1);
            atEnd = !getChildAt(0).canScrollVertically(1);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pull > 50 && atTop) {
            start(refreshSpinner);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && pull < -50 && atEnd) {
            start(loadMoreSpinner);
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
