// Stand-in for IndicatorSeekBar (modified variant, not served): a float-range slider (isb_min/isb_max from XML) with a throttled onSeekingInterval while dragging.
package com.warkiz.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {
    private static final long INTERVAL_MS = 200;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 8 * getResources().getDisplayMetrics().density;
    private float min = 0;
    private float max = 100;
    private float progress = 0;
    private int progressTrackColor = 0xFF3F51B5;
    private long lastInterval;
    private OnSeekChangeListener onSeekChangeListener;

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, com.lanlelix.sig.R.styleable.IndicatorSeekBar);
        // IndicatorSeekBar also reads isb_progress and its tick, indicator and colour attributes.
        // Here only isb_min and isb_max are read, and progress starts at the minimum.
        min = progress = a.getFloat(com.lanlelix.sig.R.styleable.IndicatorSeekBar_isb_min, min);
        max = a.getFloat(com.lanlelix.sig.R.styleable.IndicatorSeekBar_isb_max, max);
        a.recycle();
    }

    public float getMin() {
        return min;
    }

    public void setMin(float min) {
        this.min = min;
        progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        progress = Math.max(min, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public void setProgress(float progress) {
        update(progress, false);
    }

    public void setProgressMin() {
        update(min, false);
    }

    public void setProgressTrackColor(int color) {
        progressTrackColor = color;
        invalidate();
    }

    public OnSeekChangeListener getOnSeekChangeListener() {
        return onSeekChangeListener;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        onSeekChangeListener = listener;
    }

    private void update(float value, boolean fromUser) {
        float p = Math.max(min, Math.min(max, value));
        if (p == progress) return;
        progress = p;
        invalidate();
        if (onSeekChangeListener == null) return;
        onSeekChangeListener.onSeeking(new SeekParams(p, fromUser));
        long now = SystemClock.uptimeMillis();
        if (fromUser && now - lastInterval >= INTERVAL_MS) {
            lastInterval = now;
            onSeekChangeListener.onSeekingInterval(new SeekParams(p, true));
        }
    }

    private void seekTo(float x) {
        float width = getWidth() - 2 * radius;
        if (width > 0) update(min + (x - radius) / width * (max - min), true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onSeekChangeListener != null) onSeekChangeListener.onStartTrackingTouch(this);
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) seekTo(event.getX());
                getParent().requestDisallowInterceptTouchEvent(false);
                if (onSeekChangeListener != null) onSeekChangeListener.onStopTrackingTouch(this);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float end = getWidth() - radius;
        float x = max > min ? radius + (progress - min) / (max - min) * (end - radius) : radius;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(radius, cy, end, cy, paint);
        paint.setColor(progressTrackColor);
        canvas.drawLine(radius, cy, x, cy, paint);
        canvas.drawCircle(x, cy, radius, paint);
    }
}
