package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the pull-to-refresh library's layout around one list: a downward pull with the list at its top
 * refreshes, an upward pull with the list at its end loads more, and a spinner shows until it is finished.
 */
public class PullToRefreshLayout extends FrameLayout {

    private BaseRefreshListener refreshListener;
    private ProgressBar refreshView, loadMoreView;
    private float downY;
    private boolean atTop, atEnd;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshView = addSpinner(Gravity.TOP);
        loadMoreView = addSpinner(Gravity.BOTTOM);
    }

    private ProgressBar addSpinner(int gravity) {
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                gravity | Gravity.CENTER_HORIZONTAL));
        return spinner;
    }

    public void setRefreshListener(BaseRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                start(refreshView);
            }
        });
    }

    public void finishRefresh() {
        refreshView.setVisibility(GONE);
    }

    public void finishLoadMore() {
        loadMoreView.setVisibility(GONE);
    }

    private void start(ProgressBar spinner) {
        spinner.setVisibility(VISIBLE);
        if (spinner == refreshView) {
            refreshListener.refresh();
        } else {
            refreshListener.loadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View list = getChildAt(0);
        float pull = event.getY() - downY;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            atTop = !list.canScrollVertically(-1);
            atEnd = !list.canScrollVertically(1);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (pull > slop && atTop) {
                start(refreshView);
            } else if (pull < -slop && atEnd) {
                start(loadMoreView);
            }
        }
        super.dispatchTouchEvent(event);
        return true;
    }
}
