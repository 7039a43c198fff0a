// Stand-in for XPopup AttachPopupView (not served): places the popup content below its anchor view, or above it when there is no room below.
package com.lxj.xpopup.core;

import android.content.Context;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (atView == null || contentView == null) return;
        int[] anchor = new int[2];
        int[] self = new int[2];
        atView.getLocationOnScreen(anchor);
        getLocationOnScreen(self);
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int x = Math.max(0, Math.min(anchor[0] - self[0], getWidth() - w));
        int y = anchor[1] - self[1] + atView.getHeight();
        if (y + h > getHeight()) y = Math.max(0, anchor[1] - self[1] - h);
        contentView.layout(x, y, x + w, y + h);
    }
}
