/*
 * Inflates a text bubble and adds a small arrow ImageView before or after it, so the view looks
 * like a chat tip pointing up or down. Styled attributes set the text, which falls back to "--",
 * the bubble and arrow colour, and a direction bitmask. TOP takes priority over BOTTOM, and LEFT
 * over RIGHT over CENTER, when several flags are set.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lanlelix.sig.R

class TipChatBgTextViewLL : LinearLayout {
    /**
     * Bit flags matched against the direction attribute with "and".
     */
    private val LEFT = 0x0001
    private val CENTER = 0x0002
    private val RIGHT = 0x0004
    private val TOP = 0x0008
    private val BOTTOM = 0x0010
    /**
     * Values of the colour attribute. Any other value leaves the background and the arrow tint
     * unset.
     */
    private val THEME_COLOR = 1
    private val RED_COLOR = 2

    constructor(context: Context) : super(context)
    constructor(
        context: Context,
        attributeSet: AttributeSet
    ) : super(
        context,
        attributeSet
    ) {
        val attr = context.obtainStyledAttributes(attributeSet, R.styleable.TipChatBg)
        LayoutInflater.from(context).inflate(R.layout.layout_tip_chat_bg_text_view_ll, this)
        val txt = attr.getString(2)
        // The default LEFT or TOP (0x0009) puts the arrow above the bubble, indented from the
        // left.
        val direction = attr.getInt(1, LEFT or TOP)
        val tipColor = attr.getInt(0, THEME_COLOR)
        findViewById<TextView>(R.id.tv_tip_chat_bg_text).text =
            if (txt == null) "--" else txt
        when (tipColor) {
            THEME_COLOR -> {
                findViewById<TextView>(R.id.tv_tip_chat_bg_text).background =
                    resources.getDrawable(R.drawable.shape_theme_color_bg_border)
            }
            RED_COLOR -> {
                findViewById<TextView>(R.id.tv_tip_chat_bg_text).background =
                    resources.getDrawable(R.drawable.shape_pale_red_bg_border)
            }
        }
        // Vertical orientation stacks the arrow and the bubble, so the insert index decides
        // whether the arrow is above or below.
        this.orientation = LinearLayout.VERTICAL
        val imageView = ImageView(context)

        val layoutParams = LinearLayout.LayoutParams(
            ConvertUtils.dp2px(12f),
            ConvertUtils.dp2px(12f)
        )
        imageView.layoutParams = layoutParams
        imageView.setImageResource(R.mipmap.tip_chat_go)
        when (tipColor) {
            THEME_COLOR -> {
                findViewById<TextView>(R.id.tv_tip_chat_bg_text).background =
                    resources.getDrawable(R.drawable.shape_theme_color_bg_border)
                imageView.imageTintList = resources.getColorStateList(R.color.theme_color)
            }
            RED_COLOR -> {
                findViewById<TextView>(R.id.tv_tip_chat_bg_text).background =
                    resources.getDrawable(R.drawable.shape_pale_red_bg_border)
                imageView.imageTintList = resources.getColorStateList(R.color.pale_red)
            }
        }
        when {
            (direction and TOP) != 0 -> {
                this.addView(imageView, 0)
            }
            (direction and BOTTOM) != 0 -> {
                // Rotating the arrow makes it point down, and index 1 places it after the first
                // inflated child.
                imageView.rotation = 180f
                this.addView(imageView, 1)
            }
        }
        when {
            (direction and LEFT) != 0 -> {
                // These changes happen after addView, but layoutParams is the same object the
                // ImageView holds, so they still take effect.
                layoutParams.leftMargin = ConvertUtils.dp2px(15f)
            }
            (direction and RIGHT) != 0 -> {
                layoutParams.gravity = Gravity.RIGHT
                layoutParams.rightMargin = ConvertUtils.dp2px(15f)
            }

            (direction and CENTER) != 0 -> {
                layoutParams.gravity = Gravity.CENTER
            }
        }
        attr.recycle()
    }
}
