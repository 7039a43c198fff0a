/*
 * Provides a stepper control with an optional title, a value label, and minus and plus buttons.
 * The buttons move a float progress by a step (scale), kept within [min, max]. Touching a button
 * steps once right away. If the button is still held after LONG_CLICK_TIME, the SubOrAddThread
 * runnable repeats the step every SCALE_TIME until release or a bound. Touch handling and the
 * runnable share progress and isAdd, and both report each change through the optional
 * OnValueChange listener.
 */
package com.lanlelix.sig.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlelix.sig.R;

public class SubTextAddLinearLayout extends LinearLayout implements View.OnTouchListener {

	private TextView tvSub, tvAdd, tvContent, tvTitle;
	private boolean isAdd; //是否加
	private float min = 1;
	private float max = 100;
	private float progress = 1;
	private String unit = "s";
	private boolean showText = true;
	private LinearLayout llView;
	private float scale = 1;//进度 增加 or 减少

	private String title;

	/**
	 * Built from code, no attributes are read, so title stays null and init hides the title row;
	 * the field defaults min 1, max 100, progress 1 and step 1 apply.
	 */
	public SubTextAddLinearLayout(Context context) {
		super(context);
		init(context);
		thisView = this;
	}

	public SubTextAddLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index into R.styleable.SubTextAddLinearLayout before init runs,
		// because init uses title, unit, progress and showText to set up the child views.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SubTextAddLinearLayout);
		min = array.getFloat(1, 0);
		max = array.getFloat(0, 100);
		progress = array.getFloat(2, 0);
		scale = array.getFloat(3, 1);
		showText = array.getBoolean(4, true);
		title = array.getString(5);
		if (array.hasValue(6)) unit = array.getString(6);

		init(context);
		thisView = this;
		array.recycle();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Only the shown text changes; the title field and the visibility chosen in init are left
	 * alone, so a title hidden at construction stays hidden.
	 */
	public void setTitleText(String title){
		this.tvTitle.setText(title);
	}



	private void init(Context context) {
		// Inflating with this as root attaches the children here, so findViewById on this finds
		// them.
		LayoutInflater.from(context).inflate(R.layout.layout_sub_text_add, this);
		tvTitle = findViewById(R.id.btn_layout_text_title);

		tvSub = findViewById(R.id.btn_layout_text_sub);
		tvContent = findViewById(R.id.btn_layout_text_text);
		tvAdd = findViewById(R.id.btn_layout_text_add);
		llView = this;
		subOrAddThread = new SubOrAddThread();
		if (!TextUtils.isEmpty(title)) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		} else
			tvTitle.setVisibility(GONE);
		tvContent.setText(progress + unit);
		tvContent.setVisibility(showText ? VISIBLE : INVISIBLE);
		tvSub.setOnTouchListener(this);
		tvAdd.setOnTouchListener(this);
	}

	private SubOrAddThread subOrAddThread;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The direction is picked from the touched view's id on every event, so the repeat
		// runnable follows whichever button was last touched.
		if (v.getId() == R.id.btn_layout_text_add) isAdd = true;
		else isAdd = false;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setPressed(true);

				// One step happens immediately, clamped to the bound: progress 98, scale 5, max
				// 100 gives min(103, 100) = 100. At a bound nothing changes and no change callback
				// fires.
				if (isAdd) {
					if (progress < max) {
						progress = Math.min(progress + scale, max);
						setTvContent(progress);
						if (mOnValueChange != null) {
							mOnValueChange.valueChange(thisView, progress);
							mOnValueChange.valueChangeScale(scale);
						}
					}
				} else {
					if (progress > min) {
						progress = Math.max(progress - scale, min);
						setTvContent(progress);
						if (mOnValueChange != null) {
							mOnValueChange.valueChange(thisView, progress);
							mOnValueChange.valueChangeScale(-scale);
						}
					}
				}
				// The repeat starts only if no UP or CANCEL removes this callback within
				// LONG_CLICK_TIME ms.
				postDelayed(subOrAddThread, LONG_CLICK_TIME);
				break;

			case MotionEvent.ACTION_MOVE:
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				v.setPressed(false);
				removeCallbacks(subOrAddThread);
				// valueChangeStop fires on every release, even when no step happened.
				if (mOnValueChange != null) mOnValueChange.valueChangeStop(thisView, progress);
				break;

		}
		// Consuming the DOWN makes this listener receive the later UP or CANCEL that stops the
		// repeat.
		return true;
	}

	private final int LONG_CLICK_TIME = 1000;
	private final int SCALE_TIME = 50;




	/**
	 * Clamps into [min, max], so 150 with max 100 becomes 100, and updates the label without
	 * calling the listener.
	 */
	public void setProgress(float progress) {
		progress = progress < min ? min : progress;
		progress = progress > max ? max : progress;
		this.progress = progress;
		setTvContent(progress);
	}

	public void setProgress(int progress) {
		setProgress((float) progress);
	}

	public float getProgress() {
		return progress;
	}

	private void setTvContent(float progress) {
		// With a whole-number step the value is shown cast to int: scale 1 and progress 5.0 gives
		// "5 s". With scale 0.5 the decimals stay, as in "5.5 s".
		if ((int) scale == scale) tvContent.setText((int) progress + " " + unit);
		else tvContent.setText(progress + " " + unit);
	}

	public void setOnValueChange(OnValueChange onValueChange) {
		mOnValueChange = onValueChange;
	}

	OnValueChange mOnValueChange;
	private SubTextAddLinearLayout thisView;

	/**
	 * Posted to this view, so it runs on the UI thread alongside onTouch. Each run steps once and
	 * re-posts itself after SCALE_TIME ms; once progress reaches the bound it stops re-posting.
	 */
	private class SubOrAddThread implements Runnable {

		@Override
		public void run() {
			if (isAdd) {
				if (progress < max) {
					progress = Math.min(progress + scale, max);
					setTvContent(progress);
					if (mOnValueChange != null) {
						mOnValueChange.valueChange(thisView, progress);
						mOnValueChange.valueChangeScale(scale);
					}
					llView.postDelayed(subOrAddThread, SCALE_TIME);
				} else llView.removeCallbacks(subOrAddThread);
			} else {
				if (progress > min) {
					progress = Math.max(progress - scale, min);
					setTvContent(progress);
					if (mOnValueChange != null) {
						mOnValueChange.valueChange(thisView, progress);
						mOnValueChange.valueChangeScale(-scale);
					}
					llView.postDelayed(subOrAddThread, SCALE_TIME);
				} else llView.removeCallbacks(subOrAddThread);
			}

		}
	}

	/**
	 * Raising min above the current progress pulls progress up to the new min through setProgress.
	 */
	public void setMin(float min) {
		this.min = min;
		if (progress < min) setProgress(min);
	}

	public void setMax(float max) {
		this.max = max;
		if (progress > max) setProgress(max);
	}

	public void setMin(int min) {
		setMin((float) min);
	}

	public void setMax(int max) {
		setMax((float) max);
	}

	/**
	 * valueChange gets the new value, valueChangeScale the signed step (negative for minus), and
	 * valueChangeStop the value at release.
	 */
	public interface OnValueChange {
		void valueChange(SubTextAddLinearLayout thisView, float value);

		void valueChangeScale(float scale);

		void valueChangeStop(SubTextAddLinearLayout thisView, float value);
	}
}
