// Stand-in for AVLoadingIndicatorView (not served): a ring of dots whose bright spot circles while shown.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xFFFFFFFF;
    private boolean shown;

    /**
     * AVLoadingIndicatorView reads indicatorName and indicatorColor from these attributes. This
     * stub only passes them to View, so it always draws one white dot ring until setIndicatorColor
     * is called.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor(int color) {
        this.color = color;
        invalidate();
    }

    public void show() {
        shown = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!shown) return;
        float r = Math.min(getWidth(), getHeight()) / 2f;
        int lead = (int) (SystemClock.uptimeMillis() / 100 % 8);
        for (int i = 0; i < 8; i++) {
            double a = Math.PI * i / 4;
            paint.setColor(color);
            paint.setAlpha((255 - (lead - i + 8) % 8 * 28) * Color.alpha(color) / 255);
            canvas.drawCircle(getWidth() / 2f + (float) Math.cos(a) * r * 0.75f,
                    getHeight() / 2f + (float) Math.sin(a) * r * 0.75f, r / 5, paint);
        }
        postInvalidateOnAnimation();
    }
}
