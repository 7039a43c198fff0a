// Stand-in for SmartRefreshLayout 1.x RefreshState (not served): the states SmartRefreshLayout reports.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, ReleaseToRefresh, PullDownCanceled, Refreshing, RefreshFinish
}
