// Stand-in for SmartRefreshLayout 1.x RefreshHeader (not served): a header view the layout moves and colours.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void setPrimaryColors(int... colors);

    void onMoving(int offset, int headerHeight, float touchX, RefreshState state);
}
