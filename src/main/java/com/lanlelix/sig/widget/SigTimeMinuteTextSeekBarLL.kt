/*
 * Wraps an IndicatorSeekBar whose progress from 0 to 116 encodes a time in seconds: tenths of a
 * second up to 6.2 s, then whole seconds from 7 to 60 s. getTimeFromProgress and
 * getProgressFromTime convert between the two scales. Every progress change is followed by
 * setContentStringFromProgress so the label shows the time. The listener enforces slideMinProgress
 * on release and forwards events to the one registered OnSigTimeTextSeekBarChangeListener.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelix.sig.R
import com.lanlelix.sig.util.StringUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class SigTimeMinuteTextSeekBarLL : LinearLayout {

    /**
     * Holds the inflate result, which is this layout itself because the layout is attached to it.
     * refreshBackground paints it.
     */
    var rView: View? = null
    /**
     * Lowest progress the bar may be left at; a release below it snaps back here. It is read from
     * the same tsbll_progress attribute as the initial position.
     */
    var slideMinProgress = 0

    private var contentUnit: String = "s"
    var enable: Boolean = true

    private var onSigTimeTextSeekBarChangeListener: OnSigTimeTextSeekBarChangeListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextSeekBarLL)
        rView = LayoutInflater.from(context).inflate(R.layout.layout_text_seek_bar, this)

        findViewById<InfoTextLL>(R.id.tv_text_seek_bar_title).setTitleText(typedArray.getText(R.styleable.TextSeekBarLL_tsbll_title))
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgressTrackColor(
            context.resources.getColor(R.color.theme_color)
        )
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max = 116f
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min = 0f
        slideMinProgress = typedArray.getInt(R.styleable.TextSeekBarLL_tsbll_progress, 0)
        // Initial progress is tsbll_resProgress if set, else tsbll_progress, else the bar minimum
        // of 0.
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll)
            .setProgress(typedArray.getInt(
            R.styleable.TextSeekBarLL_tsbll_resProgress,
            typedArray.getInt(R.styleable.TextSeekBarLL_tsbll_progress, findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min.toInt())
        ).toFloat())


        val infoStr = typedArray.getString(R.styleable.TextSeekBarLL_tsbll_info)
        if (!infoStr.isNullOrEmpty()) {
            findViewById<InfoTextLL>(R.id.tv_text_seek_bar_title).setInfoText(infoStr)
        }

        enable = typedArray.getBoolean(R.styleable.TextSeekBarLL_tsbll_enable, true)
        refreshBackground()

        // The seek listener only refreshes the label for user moves, so the initial position needs
        // this explicit call.
        setContentStringFromProgress()

        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setOnSeekChangeListener(object :
            OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (!seekParams.fromUser) return
                setContentStringFromProgress()
                onSigTimeTextSeekBarChangeListener?.onSeeking(seekParams)
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // Example: with slideMinProgress 30, a release at 12 snaps the bar to 30.
                // setProgress(3.0) then re-encodes 3.0 s back to 30 and updates the label.
                if (slideMinProgress > seekBar.progress) {
                    findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgress(slideMinProgress.toFloat())
                    setProgress(getTimeFromProgress())
                }
                onSigTimeTextSeekBarChangeListener?.onStopTrackingTouch(this@SigTimeMinuteTextSeekBarLL)
            }

            override fun onSeekingInterval(seekParams: SeekParams) {

            }
        })
        typedArray.recycle()
    }

    /**
     * Progress 0 to 62 counts tenths, so 45 gives 4.5 s. From 63 each step is one second, so 63
     * gives 7 s and 116 gives 60 s.
     */
    fun getTimeFromProgress(): Float {
        val progress = findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).progress
        return if (progress <= 62) {//0-62 对应 0-6.2 秒
            progress / 10f
        } else {//63-116 对应 7-60 秒
            progress - 63 + 7f
        }
    }

    /**
     * @return 数值单位
     * @see getSigTimeStep
     */
    @get:JvmName("sigTimeUnitK")
    val sigTimeUnit get() = getSigTimeUnit()
    @get:JvmName("sigTimeStepK")
    val sigTimeStep get() = getSigTimeStep()

    fun getSigTimeUnit() = TimeStringUtil.getTimeUnit(getSigTimeFromProgress())

    /**
     * @return 数值单位 * getSigTimeUnit() 就是计算数字
     * @see getSigTimeUnit
     */
    fun getSigTimeStep() = TimeStringUtil.getTimeStep(getSigTimeFromProgress())

    /**
     * Combines unit and step through TimeStringUtil.getTimeUnitStep, then moves the bar to that
     * time and updates the label.
     */
    fun setProgressTime(unit: Int, step: Int) {
        setProgress(TimeStringUtil.getTimeUnitStep(unit, step))
    }

    fun getSigTimeFromProgress() = TimeStringUtil.intTimeTransitionSigTime(getTimeFromProgress())

    /**
     * The label is the StringUtil.saveOnePoint result of the decoded time, followed by a space and
     * contentUnit.
     */
    private fun setContentStringFromProgress() {
        val str =
            StringUtil.saveOnePoint(getTimeFromProgress()).toString() + " " + contentUnit
        findViewById<TextView>(R.id.tv_text_seek_bar_content).text = str
    }

    private fun setProgress(sigTime: Float) {
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgress(getProgressFromTime(sigTime).toFloat())
        setContentStringFromProgress()
    }

    override fun setEnabled(enable: Boolean) {
        this.enable = enable
        refreshBackground()
    }

    private fun refreshBackground() {
        rView?.setBackgroundResource(if (enable)
            R.color.white
        else
            R.color.gray)
    }

    /**
     * When disabled, every touch is intercepted, so the seek bar and other children stop receiving
     * events.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (enable) super.onInterceptTouchEvent(ev) else true
    }

    /**
     * Inverse of getTimeFromProgress: 4.5 s encodes to 45, and 10 s to 10 + 63 - 7 = 66, which
     * decodes back to 10 s.
     */
    private fun getProgressFromTime(sigTime: Float): Int {
        return (if (sigTime <= 6.2) {//0-6.2 秒对应 0-62
            sigTime * 10
        } else {//7 秒起对应 63 起
            sigTime + 63 - 7
        }).toInt()
    }


    fun setOnSigTimeTextSeekBarChangeListener(listener: OnSigTimeTextSeekBarChangeListener) {
        this.onSigTimeTextSeekBarChangeListener = listener
    }

    /**
     * Receives user seeks and every release, the latter after any snap to slideMinProgress.
     */
    interface OnSigTimeTextSeekBarChangeListener {
        fun onSeeking(seekParams: SeekParams)

        fun onStopTrackingTouch(textSeekBarLL: SigTimeMinuteTextSeekBarLL)
    }
}
