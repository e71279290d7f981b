package com.jwenfeng.library.pulltorefresh;

/** Stand-in for the pull-to-refresh library's listener. */
public interface BaseRefreshListener {

    void refresh();

    void loadMore();
}
