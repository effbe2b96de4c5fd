/*
 * Stand-in for SmartRefreshLayout 1.0 (not served by any registry): only the members this app
 * calls. The layout handed to the listeners; SmartRefreshLayout is the one implementation.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Ends the running refresh after {@code delayed} ms: the header hides, new pulls are accepted. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the running load-more after {@code delayed} ms: the footer hides, new pulls are accepted. */
    RefreshLayout finishLoadmore(int delayed);

    /** Turns the pull-up-to-load-more gesture on or off. */
    RefreshLayout setEnableLoadmore(boolean enable);
}
