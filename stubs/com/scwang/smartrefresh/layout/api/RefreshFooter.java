// Stand-in for SmartRefreshLayout 1.x RefreshFooter (not served): footer type of the listener callbacks.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
