/*
 * Shows a time value picked on an IndicatorSeekBar with a fixed range of 0 to 235, and writes it
 * as text in the content TextView, or into the title when both lux strings are set. getTime()
 * turns the current progress into seconds over four ranges of different precision, and on each
 * call it also stores the matching timeUnit/timeStep pair. setProgressTime() goes the other way,
 * from a unit/step pair to a progress value. Clamping to minSecond/maxSecond happens only on touch
 * release and in setMaxSecond. Callers get release and interval events through
 * OnTimeTextSeekBarChangeListener.
 */
package com.lanlelix.sig.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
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

class TimeTextSeekBarLL : LinearLayout {
    /**
     * The JvmName renames give the generated accessors different JVM names, so they do not clash
     * with the explicit getTimeUnit()/getTimeStep() below.
     */
    @get:JvmName("timeUnitK") @set:JvmName("timeUnitK")
    var timeUnit = 0
    @get:JvmName("timeStepK") @set:JvmName("timeStepK")
    var timeStep = 0
    /**
     * Returns the stored value as it is, unlike getUnit(), which first recomputes it from the
     * current progress.
     */
    fun getTimeUnit() = timeUnit
    fun getTimeStep() = timeStep
    var enable = true
    var timePoint = true
    /**
     * May stay null, so every call through it is null-checked.
     */
    private var onTimeTextSeekBarChangeListener: OnTimeTextSeekBarChangeListener? = null
    private var luxTitleAllString = ""
    private var luxString = ""
    var rView: View? = null


    constructor(context: Context) : super(context)

    @SuppressLint("Recycle")
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.TextSeekBarLL)
        // Inflating must come first: every findViewById below and refreshBackground() depend on
        // these children and on rView.
        rView = LayoutInflater.from(context).inflate(R.layout.layout_text_seek_bar, this)
        findViewById<InfoTextLL>(R.id.tv_text_seek_bar_title).setTitleText(typedArray.getText(11))
        findViewById<TextView>(R.id.tv_text_seek_bar_content).text =
            typedArray.getText(0)
        minSecond = typedArray.getInt(6, 0)
        maxSecond = typedArray.getInt(4, 0)
        zeroText = typedArray.getString(13)
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgressTrackColor(
            context.resources.getColor(R.color.theme_color)
        )
        // The 0..235 range is the one getTime() splits into its four ranges, and setProgress()
        // clamps to it.
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max = 235f
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min = 0f
        enable = typedArray.getBoolean(2, true)
        timePoint = typedArray.getBoolean(10, true)
        val info = typedArray.getString(3)
        if (!TextUtils.isEmpty(info)) {
            findViewById<InfoTextLL>(R.id.tv_text_seek_bar_title).setInfoText(info)
        }
        // Applies the background for the initial enable state now that rView is set.
        refreshBackground()
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgress(
            typedArray.getInt(
                8,
                0
            ).toFloat()
        )
        // Sets timeUnit/timeStep from the initial progress before setContentText() reads them.
        getTime()
        setContentText()
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setOnSeekChangeListener(
            object : OnSeekChangeListener {
                override fun onSeeking(seekParams: SeekParams?) {
                    getTime()
                    setContentText()
                }

                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}

                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
                    if (minSecond != 0) {
                        // getTime() != 0f lets the user leave the value at exactly zero even below
                        // minSecond.
                        if (getTime() != 0f && getTime() < minSecond) {
                            // Snaps to minSecond, expressed as a unit/step pair.
                            setProgressTime(
                                TimeStringUtil.getTimeUnit(TimeStringUtil.intTimeTransitionSigTime(minSecond.toFloat())),
                                TimeStringUtil.getTimeStep(TimeStringUtil.intTimeTransitionSigTime(minSecond.toFloat()))
                            )
                        }
                    }
                    if (maxSecond != 0) {
                        if (getTime() > maxSecond) {
                            setProgressTime(
                                TimeStringUtil.getTimeUnit(TimeStringUtil.intTimeTransitionSigTime(maxSecond.toFloat())),
                                TimeStringUtil.getTimeStep(TimeStringUtil.intTimeTransitionSigTime(maxSecond.toFloat()))
                            )
                        }
                    }
                    // Fires after any clamping, so the listener sees the corrected position.
                    if (onTimeTextSeekBarChangeListener != null) {
                        onTimeTextSeekBarChangeListener!!.onStopTrackingTouch(this@TimeTextSeekBarLL)
                    }
                }

                override fun onSeekingInterval(seekParams: SeekParams) {
                    if (onTimeTextSeekBarChangeListener != null) {
                        onTimeTextSeekBarChangeListener!!.onSeekingInterval(
                            seekParams
                        )
                    }
                }
            })
        typedArray.recycle()
    }

    private var minSecond = 0 //最小时间
    private var maxSecond = 0 //最大时间
    private var zeroText: String? = null //产生0的表达
    private fun setContentText() {
        val time: String
        val second = TimeStringUtil.getTimeUnitStep(timeUnit, timeStep)
        time = if (second < 1f && !TextUtils.isEmpty(zeroText)) {
            if (!timePoint) {
                zeroText!!
            } else if (second == 0f) {
                zeroText!!
            } else {
                "${second}s"
            }
        } else if (second < 60) {
            if (timePoint) "${second.toString()}s" else "${second.toInt().toString()}s"
        } else if (second < 60 * 60) {
            val intValue = second.toInt()
            "${(intValue / 60).toString()}min${intValue % 60}s"
        } else if (second < 60 * 60 * 10 + 60 * 20) {
            val intValue = second.toInt()
            "${(intValue / (60 * 60))}h${((intValue % (60 * 60)) / 60)}min"
        } else if (second == 60 * 60 * 10 + 60 * 20f) {
            "\u221E"
        } else {
            ""
        }
        // Lux mode needs both strings. The format gets the lux string as its first argument and
        // the time as its second.
        if(TextUtils.isEmpty(luxTitleAllString) || TextUtils.isEmpty(luxString)) {
            findViewById<TextView>(R.id.tv_text_seek_bar_content).text = time
        }else{
            findViewById<InfoTextLL>(R.id.tv_text_seek_bar_title)
                .setTitleText(String.format(luxTitleAllString, luxString, time))
        }
    }

    private fun getTime(): Float {
        //获取单位
        val progress = findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).progressFloat
        val second: Float
        if (progress < 63) {
            second = if (timePoint) {
                (progress * 0.1f)
            } else {
                (progress * 0.1f).toInt().toFloat()
            }
            timeUnit = 0
            timeStep = progress.toInt()
        } else if (progress < 118) {
            second = (progress - 62) * 1 + 6f
            timeUnit = 1
            timeStep = (progress - 62 + 6).toInt()
        } else if (progress < 174) {
            second = (progress - 118) * 10 + 60f
            timeUnit = 2
            timeStep = (progress - 118 + 6).toInt()
        } else if (progress <= 235) {
            second = (progress - 174) * 10 * 60 + 60 * 10f
            timeUnit = 3
            timeStep = (progress - 174 + 1).toInt()
        } else {
            second = 0f
        }
        // Only the returned value is rounded; timeUnit/timeStep are left as set above.
        return StringUtil.saveOnePoint(second)
    }

    /**
     * Recomputes from the seek bar, so the result follows the progress even after a call to
     * setProgressTime().
     */
    fun getUnit(): Int {
        getTime()
        return timeUnit
    }


    fun getStep(): Int {
        getTime()
        return timeStep
    }

    /**
     * Keeps the value within the bar's min/max before setting it.
     */
    private fun setProgress(progress: Float) {
        var p = progress
        if (p < findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min) {
            p = findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min
        }
        if (p > findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max) {
            p = findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max
        }
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgress(p)
    }

    /**
     * Inverse of getTime(). For example, unit 1 step 6 goes to progress 60 (6.0s), unit 1 step 7
     * to 63 (7s), unit 2 step 7 to 119 (70s), unit 3 step 1 to 172 (600s), and unit 3 step 2 to
     * 175 (1200s). An unknown unit leaves the progress unchanged but still stores the pair and
     * refreshes the text.
     */
    fun setProgressTime(timeUnit: Int, timeStep: Int) {
        this.timeUnit = timeUnit
        this.timeStep = timeStep
        when (timeUnit) {
            0 -> {
                setProgress(timeStep.toFloat())
            }
            1 -> {
                if (timeStep < 7) {
                    setProgress((timeStep * 10).toFloat())
                } else {
                    setProgress((timeStep + 62 - 6).toFloat())
                }
            }
            2 -> {
                if (timeStep < 7) {
                    setProgress((timeStep * 10 - 6 + 62).toFloat())
                } else {
                    setProgress((timeStep + 118 - 6).toFloat())
                }
            }
            3 -> {
                if (timeStep < 2) {
                    setProgress((timeStep * 60 - 6 + 118).toFloat())
                } else {
                    setProgress((timeStep + 174 - 1).toFloat())
                }
            }
        }
        setContentText()
    }

    /**
     * Only updates the enable flag and the background; onInterceptTouchEvent reads the flag to
     * block input.
     */
    override fun setEnabled(enabled: Boolean) {
        enable = enabled
        refreshBackground()
    }

    private fun refreshBackground() {
        rView?.setBackgroundResource(if (enable) R.color.white else R.color.gray)
    }

    /**
     * When disabled, this view intercepts every touch, so the child seek bar never receives it.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (!enable) {
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }

    fun setOnTimeTextSeekBarChangeListener(changeListener: OnTimeTextSeekBarChangeListener) {
        onTimeTextSeekBarChangeListener = changeListener
    }

    fun getIndicatorSeekBar(): IndicatorSeekBar {
        return findViewById(R.id.isb_text_seek_bar_ll)
    }

    fun getMaxSecond(): Int {
        return maxSecond
    }

    /**
     * Applies the new limit at once: a current time above it snaps down to maxSecond. Zero means
     * no upper limit.
     */
    fun setMaxSecond(maxSec: Int) {
        maxSecond = maxSec
        if (maxSecond != 0) {
            if (getTime() > maxSecond) {
                setProgressTime(
                    TimeStringUtil.getTimeUnit(TimeStringUtil.intTimeTransitionSigTime(maxSecond.toFloat())),
                    TimeStringUtil.getTimeStep(TimeStringUtil.intTimeTransitionSigTime(maxSecond.toFloat()))
                )
            }
        }
    }

    /**
     * Hides the content line, because in lux mode setContentText() writes into the title instead.
     */
    fun setLuxTitleAllString(string: String) {
        luxTitleAllString = string
        findViewById<TextView>(R.id.tv_text_seek_bar_content).visibility = View.GONE
        setContentText()
    }

    fun setLuxString(lux: String) {
        luxString = lux
        findViewById<TextView>(R.id.tv_text_seek_bar_content).visibility = View.GONE
        setContentText()
    }


    interface OnTimeTextSeekBarChangeListener {
        fun onSeekingInterval(seekParams: SeekParams)
        fun onStopTrackingTouch(seekBar: TimeTextSeekBarLL)
    }
}
