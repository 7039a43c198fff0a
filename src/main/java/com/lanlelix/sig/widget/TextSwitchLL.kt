/*
 * A titled switch row with a text view that shows checkText while the SwitchButton is on and
 * unCheckText while it is off. The attribute constructor sets the initial state and both texts,
 * then wires the switch's own listener. That listener updates the text and then calls the optional
 * callback. setChecked accepts a Boolean, or an Int where 1 means on, and isChecked reads the
 * switch directly.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.lanlelix.sig.R
import com.suke.widget.SwitchButton

class TextSwitchLL : LinearLayout {
    var checkText = ""
    var unCheckText = ""
    /**
     * Optional caller callback, run after the row has updated its text.
     */
    private var onCheckedChangeListener: ((view: SwitchButton, isOn: Boolean) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TextSwitchLL)
        LayoutInflater.from(context).inflate(R.layout.layout_text_switch_button, this)
        findViewById<InfoTextLL>(R.id.info_tll_text_switch_button).setTitleText(ta.getText(2))
        findViewById<SwitchButton>(R.id.sb_text_switch_button).isChecked = ta.getBoolean(0, false)

        // A missing attribute gives an empty string rather than null.
        checkText = (ta.getText(1) ?: "").toString()
        unCheckText = (ta.getText(3) ?: "").toString()

        // The text is set from the switch state before the listener is attached, so the initial
        // state is shown without going through it.
        findViewById<TextView>(R.id.tv_text_switch_button_content).text = if (findViewById<SwitchButton>(R.id.sb_text_switch_button).isChecked) checkText else unCheckText

        // Runs on each switch change, so the text follows the switch before the caller is
        // notified.
        findViewById<SwitchButton>(R.id.sb_text_switch_button).setOnCheckedChangeListener{ view, isOn->
            findViewById<TextView>(R.id.tv_text_switch_button_content).text = if (isOn) checkText else unCheckText
            onCheckedChangeListener?.invoke(view, isOn)
        }

        ta.recycle()
    }

    fun setOnCheckedChangeListener(l:((view: SwitchButton, isOn: Boolean) -> Unit)?){
        this.onCheckedChangeListener = l
    }

    fun setChecked(check: Boolean){
        findViewById<SwitchButton>(R.id.sb_text_switch_button).isChecked = check
        // The text is set explicitly after the switch changes. This does not rely on the switch
        // listener firing.
        findViewById<TextView>(R.id.tv_text_switch_button_content).text = if (findViewById<SwitchButton>(R.id.sb_text_switch_button).isChecked) checkText else unCheckText
    }

    fun setChecked(check: Int){
        // Only 1 turns the switch on; 0, 2 or -1 all turn it off.
        findViewById<SwitchButton>(R.id.sb_text_switch_button).isChecked = check == 1
        findViewById<TextView>(R.id.tv_text_switch_button_content).text = if (findViewById<SwitchButton>(R.id.sb_text_switch_button).isChecked) checkText else unCheckText
    }

    /**
     * Read from the switch each time, so it matches the switch even after user toggles.
     */
    val isChecked: Boolean get() {
        return findViewById<SwitchButton>(R.id.sb_text_switch_button).isChecked
    }

    fun initShowInfo(infoStr: String){
        findViewById<InfoTextLL>(R.id.info_tll_text_switch_button).setInfoText(infoStr)
    }
}
