/*
 * A LinearLayout that inflates a titled seek bar with a text readout, configures both from styled
 * attributes, and keeps the readout in step with the bar. Values seen by callers are the bar's
 * internal progress divided by multiple and multiplied by scale. Setters do the reverse: they
 * divide by scale, clamp to the bar's min and max, then multiply by multiple. User drags update
 * the text and are passed to an optional listener after the SeekParams are rescaled in place. When
 * disabled, the inflated root turns gray and every touch is intercepted before it reaches the
 * children.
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
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

class TextSeekBarLL : LinearLayout {

    private var onTextSeekBarChangeListener: OnTextSeekBarChangeListener? = null
    private var contentUnit = ""
    /**
     * Divisor between the bar's internal progress and the shown value; any value other than 1
     * formats the readout through StringUtil.saveOnePoint instead of plain integers.
     */
    var multiple = 1
    var enable = true
    var rView: View?=null
    /**
     * External value equals internal value times scale; for example, scale 10 and a max attribute
     * of 100 give a bar max of 10.0, and internal progress 3 displays as 30.
     */
    var scale = 1
    /**
     * When non-empty, this text replaces the number once progress reaches the bar's max.
     */
    var maxText = ""

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.TextSeekBarLL)
        rView=LayoutInflater.from(context).inflate(R.layout.layout_text_seek_bar, this)
        findViewById<InfoTextLL>(R.id.tv_text_seek_bar_title).setTitleText(typeArray.getText(11))
        scale = typeArray.getInt(9, 1)
        // This local shadows the field until the assignment below, which must come before the
        // readout is built from this.multiple.
        val multiple = typeArray.getInt(7, 1)
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgressTrackColor(context.resources.getColor(R.color.theme_color))
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max =
            typeArray.getInt(4, 100) / scale.toFloat()
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min =
            typeArray.getInt(6, 0) / scale.toFloat()
        val infoStr = typeArray.getString(3)
        if (!infoStr.isNullOrEmpty()) findViewById<InfoTextLL>(R.id.tv_text_seek_bar_title).setInfoText(infoStr)
        // Starting progress falls back to the min attribute, then to the bar's current min, and is
        // divided by scale like max and min.
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgress(
            typeArray.getInt(
                8,
                typeArray.getInt(6, findViewById<IndicatorSeekBar>(
                    R.id.isb_text_seek_bar_ll
                ).min.toInt())
            )
                / scale.toFloat()
        )
        this.multiple = multiple
        // Set before refreshBackground, which reads it; rView is already inflated at this point.
        enable=typeArray.getBoolean(2,true)
        refreshBackground()
        contentUnit = typeArray.getString(1) ?: ""
        maxText = typeArray.getString(5) ?: ""
        val contentText = typeArray.getString(0)
        // An explicit content attribute takes precedence; otherwise the readout is computed from
        // the bar's starting progress.
        findViewById<TextView>(R.id.tv_text_seek_bar_content).text =
            if (!contentText.isNullOrEmpty()) contentText + " " + contentUnit else
                "${(findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).progress / this.multiple) * scale}$contentUnit"

        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).onSeekChangeListener =
            object : OnSeekChangeListener {
                override fun onSeeking(seekParams: SeekParams) {
                    // Programmatic changes are ignored here because setProgress updates the text
                    // itself.
                    if (!seekParams.fromUser) return
                    // Runs on the unscaled progress, since setContentStringFromProgress applies
                    // scale itself; calling it after the lines below would scale twice.
                    setContentStringFromProgress(seekParams.progress)
                    // Mutates the params so the listener sees external units; progress 4 with
                    // scale 5 arrives as 20.
                    seekParams.progressFloat *= scale
                    seekParams.progress *= scale
                    onTextSeekBarChangeListener?.onSeeking(seekParams)
                }

                override fun onSeekingInterval(seekParams: SeekParams) {
                    if (!seekParams.fromUser) return
                    if (onTextSeekBarChangeListener != null) {
                        seekParams.progressFloat *= scale
                        seekParams.progress *= scale
                        onTextSeekBarChangeListener!!.onSeekingInterval(seekParams)
                    }
                }

                override fun onStartTrackingTouch(seekBar: IndicatorSeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                    onTextSeekBarChangeListener?.onStopTrackingTouch(this@TextSeekBarLL)
                }

            }
        // Safe to recycle now, because the listener above never touches typeArray.
        typeArray.recycle()
    }

    private fun setContentStringFromProgress(progress: Int) {
        val contentStr =
            if (!maxText.isNullOrEmpty() && progress >= findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max) "$maxText $contentUnit" else
                if (multiple == 1)
                    "${progress * scale} $contentUnit" else "${StringUtil.saveOnePoint(progress.toDouble() / multiple
                    * scale)} $contentUnit"
        findViewById<TextView>(R.id.tv_text_seek_bar_content).text = contentStr
    }


    /**
     * Renamed JVM accessors avoid clashing with the explicit getProgress/setProgress signatures
     * below.
     */
    @get:JvmName("progressK") @set:JvmName("progressK")
    var progress: Float
        get() = getProgress()
        set(value) = setProgress(value)

    fun getProgress(): Float {
        // Internal 25, multiple 10, scale 2 gives 5.0.
        return findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).progress.toFloat() / multiple * scale
    }

    fun setProgress(progress: Int) {
        // Integer division truncates: 7 with scale 2 becomes 3, which is then clamped and
        // multiplied by multiple.
        var progress0 = progress / scale
        if (progress0 < findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min) progress0 = findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min.toInt()
        if (progress0 > findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max) progress0 = findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max.toInt()
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgress((progress0*multiple).toFloat())
        setContentStringFromProgress(progress0*multiple)
    }

    /**
     * The float version keeps the fraction that the Int overload drops.
     */
    fun setProgress(progress: Float) {
        var progress0 = progress / scale
        if (progress0 < findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min) progress0 = findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min
        if (progress0 > findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max) progress0 = findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).setProgress((progress0 * multiple))
        setContentStringFromProgress((progress0*multiple).toInt())
    }

    /**
     * Rebuilds the text from progressFloat with the new unit; unlike setContentStringFromProgress,
     * it never shows maxText.
     */
    fun setContentUnitText(text: String) {
        contentUnit = text
        if (multiple == 1){
            findViewById<TextView>(R.id.tv_text_seek_bar_content).text = "${findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).progressFloat.toInt() * scale} $contentUnit"
        } else findViewById<TextView>(R.id.tv_text_seek_bar_content).text = "${StringUtil.saveOnePoint(findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).progressFloat.toDouble() / multiple * scale)} $contentUnit"
    }

    val contentStr: String get() = findViewById<TextView>(R.id.tv_text_seek_bar_content).text.toString()

    /**
     * Only the flag and background change here; input blocking comes from onInterceptTouchEvent
     * reading enable.
     */
    override fun setEnabled(enabled: Boolean) {
        enable=enabled
        refreshBackground()
    }

    private fun refreshBackground(){
        rView?.setBackgroundResource(if (enable) R.color.white else R.color.gray)
    }

    /**
     * Same JVM renaming as progress, avoiding a clash with getMax/setMax.
     */
    @get:JvmName("maxK") @set:JvmName("maxK")
    var max: Int
        get() = getMax().toInt()
        set(value) = setMax(value.toFloat())
    @get:JvmName("minK") @set:JvmName("minK")
    var min: Int
        get() = findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min.toInt()
        set(value) = setMin(value.toFloat())

    fun getMax() = findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max
    /**
     * A current progress above the new external max is pulled down first through setProgress,
     * which clamps against the old bar max; after that, the bar's max becomes max/scale.
     */
    fun setMax(max:Float){
        var max0=max/scale
        if (getProgress()>max) setProgress(max)
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).max=max0
    }
    /**
     * Mirrors setMax: progress below the new min is raised first, then the bar's min becomes
     * min/scale.
     */
    fun setMin(min:Float){
        var min0=min/scale
        if (getProgress()<min) setProgress(min)
        findViewById<IndicatorSeekBar>(R.id.isb_text_seek_bar_ll).min=min0
    }

    fun setInfoText(infoStr:String){
        findViewById<InfoTextLL>(R.id.tv_text_seek_bar_title).setInfoText(infoStr)
    }

    // Swallow all touches while disabled
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Returning true sends the whole gesture to this layout's own onTouchEvent, so the seek
        // bar never sees it.
        if (!enable){
            return true
        } else return super.onInterceptTouchEvent(ev)
    }

    fun setOnTextSeekBarChangeListener(l: OnTextSeekBarChangeListener) {
        onTextSeekBarChangeListener = l
    }

    /**
     * The seeking callbacks fire only for user drags and receive params already multiplied by
     * scale.
     */
    interface OnTextSeekBarChangeListener {
        fun onSeekingInterval(seekParams: SeekParams)
        fun onSeeking(seekParams: SeekParams)
        fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL)
    }
}
