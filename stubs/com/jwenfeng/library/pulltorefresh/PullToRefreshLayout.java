package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the pull-to-refresh library's layout around a list: a pull down with the list at its top refreshes,
 * a pull up with the list at its end loads more, with a spinner until it is finished.
 */
public class PullToRefreshLayout extends FrameLayout {

    private final ProgressBar spinner = new ProgressBar(getContext());
    private BaseRefreshListener refreshListener;
    private float downY;
    private boolean atTop, atEnd;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(spinner, new LayoutParams(-2, -2, Gravity.CENTER));
        finishRefresh();
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                start(true);
            }
        });
    }

    public void finishRefresh() {
        spinner.setVisibility(GONE);
    }

    public void finishLoadMore() {
        spinner.setVisibility(GONE);
    }

    private void start(boolean refresh) {
        spinner.setVisibility(VISIBLE);
        if (refresh) {
            refreshListener.refresh();
        } else {
            refreshListener.loadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float pull = event.getY() - downY;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            atTop = !getChildAt(0).canScrollVertically(-1);
            atEnd = !getChildAt(0).canScrollVertically(1);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && (pull > 50 && atTop || pull < -50 && atEnd)) {
            start(pull > 0);
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
