// Stand-in for ImageCheckBox (not served): an ImageView that toggles on click; checked adds android:state_checked to its src state, without src it draws a box, filled when checked.
package com.wzb.imagecheckbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageCheckBox extends ImageView {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnCheckedChangeListener onCheckedChangeListener;

    public ImageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        refreshDrawableState();
        invalidate();
    }

    public OnCheckedChangeListener getOnCheckedChangeListener() {
        return onCheckedChangeListener;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (onCheckedChangeListener != null) onCheckedChangeListener.chang(this, checked);
        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        return checked ? mergeDrawableStates(state, CHECKED_STATE) : state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) return;
        float w = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(w);
        paint.setColor(checked ? 0xFF2E7D32 : 0xFF9E9E9E);
        canvas.drawRect(w * 2, w * 2, getWidth() - w * 2, getHeight() - w * 2, paint);
    }

    public interface OnCheckedChangeListener {
        void chang(ImageCheckBox imageCheckBox, boolean isChecked);
    }
}
