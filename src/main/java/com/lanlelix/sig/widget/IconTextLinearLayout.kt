/*
 * Compound row that inflates an icon, a title and a content text from layout_icon_text_ll into
 * itself and fills them from the IconTextLinearLayout XML attributes. The setters then update the
 * title, the content, the icon image, a red dot view and the inner row background. Each one looks
 * its child up by id on every call.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lanlelix.sig.R

class IconTextLinearLayout : LinearLayout{

    /**
     * Pixel size used for both icon width and height. It stays 0 when no ictl_icon is given,
     * because the size attribute is only read then.
     */
    var iconSize: Float = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconTextLinearLayout)
        // The children must be inflated before any findViewById below, or those lookups return
        // null.
        LayoutInflater.from(context).inflate(R.layout.layout_icon_text_ll, this)

        val icon = typedArray.getDrawable(R.styleable.IconTextLinearLayout_ictl_icon)
        if(icon != null){
            // Defaults to 25 dp converted to pixels when ictl_icon_size is unset.
            iconSize = typedArray.getDimension(R.styleable.IconTextLinearLayout_ictl_icon_size, ConvertUtils.dp2px(25f).toFloat())
            findViewById<ImageView>(R.id.iv_icon_text_ll).layoutParams.height = iconSize.toInt()
            findViewById<ImageView>(R.id.iv_icon_text_ll).layoutParams.width = iconSize.toInt()
            findViewById<ImageView>(R.id.iv_icon_text_ll).setImageDrawable(icon)
        }else{
            findViewById<ImageView>(R.id.iv_icon_text_ll).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_icon_text_ll).text = typedArray.getText(R.styleable.IconTextLinearLayout_ictl_text)
        findViewById<TextView>(R.id.tv_icon_text_content).text = typedArray.getText(R.styleable.IconTextLinearLayout_ictl_content)

        typedArray.recycle()
    }

    /**
     * Forwards to the inner ll_layout_icon_text row instead of calling super, so this outer view's
     * own background is not changed.
     */
    override fun setBackgroundResource(backgroundResId: Int) {
        findViewById<LinearLayout>(R.id.ll_layout_icon_text).setBackgroundResource(backgroundResId)
    }

    fun setContentText(contentStr: String){
        findViewById<TextView>(R.id.tv_icon_text_content).text = contentStr
    }
    fun setTitleText(titleStr: String){
        findViewById<TextView>(R.id.tv_icon_text_ll).text = titleStr
    }

    /**
     * JvmName renames the property accessors so they do not clash on the JVM with the explicit
     * getContentText and setContentText methods.
     */
    @get:JvmName("contentTextK") @set:JvmName("contentTextK")
    var contentText: String
        get() = getContentText()
        set(value) = setContentText(value)

    fun getContentText() = findViewById<TextView>(R.id.tv_icon_text_content).text.toString()

    fun setRedCircleVisibility(isShow:Boolean) {
        findViewById<View>(R.id.v_red_icon_text_ll).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    fun setImageResource(id: Int) {
        findViewById<ImageView>(R.id.iv_icon_text_ll).setImageResource(id)
    }
}
