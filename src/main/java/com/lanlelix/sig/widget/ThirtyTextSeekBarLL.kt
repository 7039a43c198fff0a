/*
 * A composite seek bar that inflates a title, a content text and an IndicatorSeekBar, then shows
 * the chosen value as a time string of seconds, or as maxText at the top end. Values outside are
 * in seconds, while the inner bar holds them divided by scale. getProgress, setProgress, setMax,
 * setMin and the scrub callbacks multiply or divide by scale at that boundary. Touches go to the
 * inner bar only while enable is true, and user scrubs reach the registered
 * OnTextSeekBarChangeListener in outer units.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import com.lanlelix.sig.R
import com.lanlelix.sig.util.TimeStringUtil
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import kotlinx.android.synthetic.main.layout_text_seek_bar.view.*

/**
 * 自定义文本内容的seekBar
 */
class ThirtyTextSeekBarLL : LinearLayout {

    //是否可点击
    var enable: Boolean = true

    //滚动条刻度
    var scale: Int=1

    //根布局
    var rView: View? = null

    //progress达到最大值时显示的文本内容
    var maxText = ""

    private var onTextSeekBarChangeListener: OnTextSeekBarChangeListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TextSeekBarLL)
        // With this as root, inflate attaches the children here and returns this layout, so rView
        // and its background belong to this view.
        rView = LayoutInflater.from(context).inflate(R.layout.layout_text_seek_bar, this)
        //标题文本
        tv_text_seek_bar_title.setTitleText(typedArray.getText(11))
        //滚动条刻度
        scale = typedArray.getInt(9, 1)
        isb_text_seek_bar_ll.setProgressTrackColor(context.resources.getColor(R.color.theme_color))
        //滚动条的最大显示值
        isb_text_seek_bar_ll.max= typedArray.getInt(4, 1800) / scale.toFloat()
        //滚动条的最小显示值
        isb_text_seek_bar_ll.min= typedArray.getInt(6, 0) / scale.toFloat()
        //底部文本
        val bottomText = typedArray.getString(3)
        if (bottomText != null && bottomText.isNotEmpty()) {
            tv_text_seek_bar_title.setInfoText(bottomText)
        }
        //进度条默认值
        isb_text_seek_bar_ll.setProgress(typedArray.getInt(8, typedArray.getInt(6, isb_text_seek_bar_ll.min.toInt())) / scale.toFloat())

        enable = typedArray.getBoolean(2, true)
        refreshBackground()

        //progress达到最大值时滚动条上显示的文本内容
        maxText = typedArray.getString(5)?: ""


        //未设置内容文本时显示当前进度
        val text:CharSequence?=typedArray.getText(0)

        // getProgress is already in outer units, so a default of 900 shows as the time string for
        // 900 seconds.
        tv_text_seek_bar_content.text = if (TextUtils.isEmpty(text)) TimeStringUtil.secondToTimeStr(getProgress().toInt()).toString() else text.toString()
        isb_text_seek_bar_ll.setOnSeekChangeListener(object : OnSeekChangeListener {
            override fun onSeeking(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    // Converts back to outer units before the text and the listener see it. With
                    // scale 30, an inner progress of 20 becomes 600.
                    seekParams.progressFloat = seekParams.progressFloat*scale.toFloat()
                    seekParams.progress=seekParams.progress*scale

                    // Only user scrubs update the text here, because setProgress sets the text
                    // itself.
                    setContentStringFromProgress(seekParams.progress)
                    if (onTextSeekBarChangeListener != null) {
                        onTextSeekBarChangeListener!!.onSeeking(seekParams)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {}

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                if (onTextSeekBarChangeListener != null) {
                    onTextSeekBarChangeListener!!.onStopTrackingTouch(this@ThirtyTextSeekBarLL)
                }
            }

            override fun onSeekingInterval(seekParams: SeekParams) {
                if (seekParams.fromUser) {
                    if (onTextSeekBarChangeListener != null) {
                        // The scaling happens only when a listener is set, since nothing else
                        // reads these params.
                        seekParams.progressFloat = seekParams.progressFloat*scale.toFloat()
                        seekParams.progress=seekParams.progress*scale

                        onTextSeekBarChangeListener!!.onSeekingInterval(seekParams)
                    }
                }
            }
        })
        // Recycled only after every attribute has been read.
        typedArray.recycle()
    }

    /**
     * 根据当前的进度值设置要显示的文本内容
     */
    private fun setContentStringFromProgress(progress: Int) {
        // Compared in outer units. With scale 30 and an inner max of 60, a progress of 1800 or
        // more shows maxText.
        if (maxText.isNotEmpty() && progress >= isb_text_seek_bar_ll.max * scale) {
            tv_text_seek_bar_content.text = maxText
        } else {
            tv_text_seek_bar_content.text = TimeStringUtil.secondToTimeStr(progress).toString()
        }
    }

    fun getProgress(): Float {
        // The inner progress is an Int, so outer values come in steps of scale: inner 30 with
        // scale 30 gives 900.
        return isb_text_seek_bar_ll.progress.toFloat()*scale
    }

    fun setProgress(progress: Int) {
        // Clamps to the outer range [min*scale, max*scale]. With min 0, an inner max of 60 and
        // scale 30, an input of 2000 becomes 1800, which is stored as 60.
        var newPro = if (progress < isb_text_seek_bar_ll.min * scale) (isb_text_seek_bar_ll.min * scale).toInt() else
            progress
        newPro = if (newPro > isb_text_seek_bar_ll.max * scale) (isb_text_seek_bar_ll.max * scale).toInt() else
            newPro
        isb_text_seek_bar_ll.setProgress(newPro / scale.toFloat())
        setContentStringFromProgress(newPro)

    }

    fun setProgress(progress: Float) {
        var newPro = if (progress < isb_text_seek_bar_ll.min * scale) isb_text_seek_bar_ll.min * scale else
            progress
        newPro = if (newPro > isb_text_seek_bar_ll.max * scale) isb_text_seek_bar_ll.max * scale else
            newPro
        isb_text_seek_bar_ll.setProgress(newPro / scale.toFloat())
        // The text truncates toward zero, so 90.7 shows as 90 seconds.
        setContentStringFromProgress(newPro.toInt())
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the flag and the background change here. Touches are blocked through
        // onInterceptTouchEvent.
        this.enable = enabled
        refreshBackground()
    }

    private fun refreshBackground() {
        rView?.setBackgroundResource(if (enable) R.color.white else R.color.gray)
    }

    fun setMax(max: Float) {
        // The argument is in outer units. The progress is clamped first, against the old range,
        // and only then is the inner max replaced.
        val newMax = max / scale
        if (getProgress() > max) {
            setProgress(max)
        }
        isb_text_seek_bar_ll.max = newMax
    }

    fun getMax():Float{
        return isb_text_seek_bar_ll.max * scale
    }

    fun setMin(min: Float) {
        val newMin = min / scale
        if (getProgress() < min) {
            setProgress(min)
        }
        isb_text_seek_bar_ll.min = newMin
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true claims every touch, so the inner seek bar gets no events while the view
        // is disabled.
        return if (enable) super.onInterceptTouchEvent(ev) else true
    }

    fun setOnTextSeekBarChangeListener(l: OnTextSeekBarChangeListener) {
        onTextSeekBarChangeListener = l
    }

    // Every SeekParams passed here already has progress and progressFloat multiplied by scale.
    interface OnTextSeekBarChangeListener {
        fun onSeeking(seekParams: SeekParams)

        fun onStopTrackingTouch(textSeekBarLL: ThirtyTextSeekBarLL)

        fun onSeekingInterval(seekParams: SeekParams)
    }
}
