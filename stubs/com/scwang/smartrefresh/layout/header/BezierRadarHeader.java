// Stand-in for SmartRefreshLayout 1.x BezierRadarHeader (not served): a primary-coloured pull area with a bezier edge and a spinning arc while refreshing.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * SmartRefreshLayout's BezierRadarHeader draws a wave, a row of dots, a rotating radar and a
 * ripple when refreshing finishes. This stub draws only the bezier fill and a rotating 270° arc,
 * and plays no finish animation.
 */
public class BezierRadarHeader extends View implements RefreshHeader {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    protected int primaryColor = 0xFF3F51B5;
    protected int accentColor = Color.WHITE;
    protected RefreshState state = RefreshState.None;
    private boolean horizontalDrag;
    private float touchX = 0.5f;
    private int offset;
    private int headerHeight;

    public BezierRadarHeader(Context context) {
        super(context);
    }

    public BezierRadarHeader setEnableHorizontalDrag(boolean enable) {
        horizontalDrag = enable;
        return this;
    }

    public BezierRadarHeader setPrimaryColorId(int colorId) {
        primaryColor = ContextCompat.getColor(getContext(), colorId);
        invalidate();
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) primaryColor = colors[0];
        if (colors.length > 1) accentColor = colors[1];
        invalidate();
    }

    @Override
    public void onMoving(int offset, int headerHeight, float touchX, RefreshState state) {
        this.offset = offset;
        this.headerHeight = headerHeight;
        this.touchX = touchX;
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (offset <= 0) return;
        int w = getWidth();
        float base = Math.min(offset, headerHeight);
        float peakX = horizontalDrag ? touchX * w : w / 2f;
        path.reset();
        path.lineTo(w, 0);
        path.lineTo(w, base);
        path.quadTo(peakX, 2 * offset - base, 0, base);
        path.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(primaryColor);
        canvas.drawPath(path, paint);
        if (state == RefreshState.Refreshing) {
            drawSpinner(canvas, w / 2f, base / 2, base / 5, SystemClock.uptimeMillis());
            postInvalidateOnAnimation();
        }
    }

    protected void drawSpinner(Canvas canvas, float cx, float cy, float r, long time) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r / 4);
        paint.setColor(accentColor);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), time % 1000 * 0.36f, 270, false, paint);
    }
}
