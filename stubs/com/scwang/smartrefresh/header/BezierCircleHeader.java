// Stand-in for SmartRefreshLayout 1.x BezierCircleHeader (not served): the bezier pull area with a pulsing ball while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.scwang.smartrefresh.layout.header.BezierRadarHeader;

public class BezierCircleHeader extends BezierRadarHeader {
    public BezierCircleHeader(Context context) {
        super(context);
    }

    @Override
    protected void drawSpinner(Canvas canvas, float cx, float cy, float r, long time) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(accentColor);
        canvas.drawCircle(cx, cy, r * (0.6f + 0.4f * Math.abs(time % 1000 - 500) / 500f), paint);
    }
}
