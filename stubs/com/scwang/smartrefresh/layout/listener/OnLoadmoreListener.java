/*
 * Stand-in for SmartRefreshLayout 1.0 (not served by any registry): only the members this app
 * calls (1.0 spelling "Loadmore"). Told when a pull up at the end of the list has been released
 * past the trigger distance.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
