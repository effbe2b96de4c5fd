/*
 * Stand-in for SmartRefreshLayout 1.0 (not served by any registry): only the members this app
 * calls. Told when a pull down at the top of the list has been released past the trigger distance.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
