/*
 * A labelled slider row whose IndicatorSeekBar progress is an index into an int array loaded from
 * a resource, with a text view showing the array value at that index followed by a unit. The
 * attribute constructor reads styled attributes by position, limits the bar to one step per array
 * entry and starts at a configured index. Seek events refresh the text and go on to an optional
 * OnTextSeekBarChangeListener. Code can move the bar by index with setProgressIndex (clamped) or
 * by value with setProgressValue (array lookup). While disabled, the row takes every touch and
 * shows a gray background.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelix.sig.R
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class TextSeekScaleBarLL : LinearLayout {
    /**
     * Set only by the attribute constructor. inflate with a parent attaches the layout and returns
     * that parent, so this is the row itself.
     */
    var rView: View? = null
    private var onTextSeekBarChangeListener: OnTextSeekBarChangeListener? = null
    private var contentUnit = ""
    /**
     * Value shown for each bar position: progress n displays valueArray[n].
     */
    var valueArray: IntArray? = null
    /**
     * Read by refreshBackground for the colour and by onInterceptTouchEvent to block touches.
     */
    var enable = true

    interface OnTextSeekBarChangeListener {
        fun onSeeking(seekParams: SeekParams)
        fun onSeekingInterval(seekParams: SeekParams)
        fun onStopTrackingTouch(textSeekBarLL: TextSeekScaleBarLL)
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TextSeekBarLL)
        rView = LayoutInflater.from(context).inflate(R.layout.layout_text_seek_bar, this)
        val tvTitle = rView!!.findViewById<InfoTextLL>(R.id.tv_text_seek_bar_title)
        tvTitle.setTitleText(ta.getText(11))
        val arrayId = ta.getResourceId(12, 0)
        valueArray = context.resources.getIntArray(arrayId)
        rView!!.findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll)
            .setProgressTrackColor(context.resources.getColor(R.color.theme_color))
        rView!!.findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll)
            .setMax(valueArray!!.size - 1f)
        rView!!.findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setMin(0f)
        val infoStr = ta.getString(3)
        if (!(infoStr.isNullOrEmpty())) {
            rView!!.findViewById<InfoTextLL>(R.id.tv_text_seek_bar_title).setInfoText(infoStr)
        }
        // Attribute 8 is the starting index, defaulting to the bar's min of 0.
        rView!!.findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll)
            .setProgress(
                ta.getInt(
                    8,
                    rView!!.findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min.toInt()
                )
                    .toFloat()
            )
        enable = ta.getBoolean(2, true)
        // Runs after the flag is read so the initial colour matches it.
        refreshBackground()

        val unit = ta.getString(1)
        if (unit != null) {
            contentUnit = unit
        }

        val textText = ta.getText(0)
        rView!!.findViewById<TextView>(R.id.tv_text_seek_bar_content).text = StringBuilder().apply {
            // With no fixed text, the value at the current index is shown; values [10, 20, 30],
            // index 1 and unit "ms" give "20 ms".
            if (TextUtils.isEmpty(textText)) {
                append(valueArray!![rView!!.findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).progress])
                append(" ")
            } else {
                append(textText)
                append(" ")
            }
            append(contentUnit)
        }.toString()

        rView!!.findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll)
            .setOnSeekChangeListener(object : OnSeekChangeListener {
                override fun onSeeking(p0: SeekParams) {
                    // Keeps the text in step with the thumb on every move.
                    setContentStringFromProgress(p0.progress)
                    onTextSeekBarChangeListener?.onSeeking(p0)
                }

                override fun onStartTrackingTouch(p0: IndicatorSeekBar?) {
                }

                override fun onStopTrackingTouch(p0: IndicatorSeekBar?) {
                    onTextSeekBarChangeListener?.onStopTrackingTouch(this@TextSeekScaleBarLL)
                }

                override fun onSeekingInterval(p0: SeekParams?) {
                    p0?.let {
                        onTextSeekBarChangeListener?.onSeekingInterval(it)
                    }
                }
            })
        // Placed after the last attribute read, because a recycled TypedArray must not be read.
        ta.recycle()
    }

    /**
     * The index must lie in 0..size - 1. Callers pass either bar progress or an index already
     * clamped by setProgressIndex.
     */
    private fun setContentStringFromProgress(index: Int) {
        val showContent = "${valueArray!![index]} $contentUnit"
        rView!!.findViewById<TextView>(R.id.tv_text_seek_bar_content).text = showContent
    }

    /**
     * Returns the mapped array value, not the position that getProgress returns.
     */
    fun getProgressValue(): Int {
        val index = rView!!.findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).progress
        return valueArray!![index]
    }

    /**
     * The JVM name keeps this getter from clashing with the explicit getProgress method.
     */
    @get:JvmName("progressK")
    val progress: Int get() = getProgress()

    fun getProgress(): Int{
        return rView!!.findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).progress
    }

    fun setProgressIndex(index: Int){
        // Clamp the index into the bounds of valueArray
        var realIndex = index
        // With four values, -1 becomes 0 and 7 becomes 3.
        if(realIndex < 0){
            realIndex = 0
        }else if (realIndex > valueArray!!.size - 1){
            realIndex = valueArray!!.size - 1
        }

        rView!!.findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgress(realIndex.toFloat())
        // The text is updated directly here rather than through the seek listener.
        setContentStringFromProgress(realIndex)
    }

    fun setProgressValue(value: Int) {
        // indexOf gives -1 for a value not in the array, which setProgressIndex clamps to 0, so
        // the first entry is selected.
        val valueIndex = valueArray!!.indexOf(value)
        setProgressIndex(valueIndex)
    }

    /**
     * Records the flag and recolours without calling the base implementation. Touches are blocked
     * through onInterceptTouchEvent instead.
     */
    override fun setEnabled(enable: Boolean) {
        this.enable = enable
        refreshBackground()
    }

    private fun refreshBackground() {
        rView?.setBackgroundResource(if (enable) R.color.white else R.color.gray)
    }

    /**
     * Returning true while disabled takes every touch sequence, so the seek bar and other children
     * get none.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (enable) super.onInterceptTouchEvent(ev) else true
    }

    fun setOnTextSeekBarChangeListener(l: OnTextSeekBarChangeListener){
        onTextSeekBarChangeListener = l
    }
}
