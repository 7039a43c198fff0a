/*
 * Shows a bottom-anchored, full-width action sheet whose rows are built at runtime from a string
 * array, plus a cancel row that only dismisses. The constructor calls show(), which runs onCreate
 * and binds llContent, so setTitle and setItems can be chained right after construction. setItems
 * rebuilds the rows and gives each a click handler. The handler maps the tapped view back to its
 * array position, passes the index and text to listener, then dismisses. Rows get rounded
 * backgrounds by position so the stack reads as one card.
 */
package com.lanlelix.sig.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lanlelix.sig.R

class ItemsIosStyleDialog(private val activity: Activity) : Dialog(activity, R.style.BaseDialog) {

    /**
     * Receives the position and text of a tapped row; while it is null, row taps do nothing and
     * the dialog stays open.
     */
    var listener: ((Int, String) -> Unit)? = null
    var arrStr: Array<String>? = null
    private var inflater: LayoutInflater
    var llContent: LinearLayout? = null

    init {
        inflater = LayoutInflater.from(activity)
        // Showing from init means onCreate has already run when the constructor returns; without
        // it llContent would still be null when setItems or setTitle is called.
        show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_items_ios_style)
        window!!.attributes.apply {
            this.gravity = Gravity.BOTTOM
            // Stretches the window to the screen width so the sheet spans the whole bottom edge.
            this.width = activity.resources.displayMetrics.widthPixels
        }
        this.setCanceledOnTouchOutside(true)
        findViewById<TextView>(R.id.tv_items_ios_style_cancel).setOnClickListener {
            dismiss()
        }
        llContent = findViewById(R.id.ll_items_ios_dialog_content)
    }

    fun setTitle(title: String): ItemsIosStyleDialog {
        findViewById<TextView>(R.id.tv_items_ios_style_title).text = title
        findViewById<TextView>(R.id.tv_items_ios_style_title).visibility = View.VISIBLE
        return this
    }

    fun setItems(arr: Array<String>): ItemsIosStyleDialog {
        // Clears earlier rows first, so calling setItems again replaces the list instead of
        // appending to it.
        llContent!!.removeAllViews()
        this.arrStr = arr
        when (this.arrStr!!.size) {
            0 -> {
                // An empty array leaves the content area blank, with only the cancel row to tap.
                return this
            }
            1 -> {
                var tv = this.getItemView()
                tv.text = this.arrStr!![0]
                // A lone row gets fully rounded corners; with several rows only the first is
                // rounded on top and the last on the bottom.
                tv.setBackgroundResource(R.drawable.btn_white_gray_circular)

                tv.setOnClickListener {
                    if (listener != null) {
                        val index = llContent!!.indexOfChild(it)
                        listener!!.invoke(index, arrStr!![index])
                        this.dismiss()
                    }
                }
                // With a single row there are no dividers, so the child index is used directly and
                // is always 0.
                llContent!!.addView(tv, getItemLp())
            }
            else -> {
                var arrStr = this.arrStr
                for ((index,str) in arrStr!!.withIndex()){
                    var tv = this.getItemView()
                    if (index==0)
                        tv.setBackgroundResource(R.drawable.btn_white_gray_circular_top)
                    else if (index==this.arrStr!!.size-1)
                        tv.setBackgroundResource(R.drawable.btn_white_gray_circular_bottom)
                    else tv.setBackgroundResource(R.drawable.btn_white_gray)
                    tv.text = str

                    tv.setOnClickListener {
                        if (listener != null) {
                            // items alternate with divider lines, so halve the child index
                            val index = llContent!!.indexOfChild(it)/2
                            listener!!.invoke(index, this.arrStr!![index])
                            this.dismiss()
                        }
                    }
                    llContent!!.addView(tv, getItemLp())
                    // Dividers go only between rows, so three items give children tv0, line, tv1,
                    // line, tv2 at indices 0 to 4, and taps map 0, 2 and 4 to positions 0, 1 and
                    // 2.
                    if (index!=this.arrStr!!.size-1)
                        addLineView()
                }
            }
        }
        return this
    }

    fun setOnItemClickListener(l: (Int, String) -> Unit): ItemsIosStyleDialog {
        this.listener = l
        return this
    }

    //添加分割线
    private fun addLineView() {
        var view:View = View(activity)
        // A full-width divider one pixel high.
        var lp =LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 1)
        view.setBackgroundResource(R.color.gray)
        llContent!!.addView(view,lp)
    }

    private fun getItemView(): TextView {
        return TextView(activity).apply {
            textSize = 16f
            // 15dp padding on every side, converted to pixels for the device density.
            setPadding(ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f), ConvertUtils.dp2px(15f))
            gravity = Gravity.CENTER
        }
    }

    private fun getItemLp(): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Skips super.show() when already visible, so an explicit call after the one in init leaves
     * the dialog as it is.
     */
    override fun show() {
        if (!isShowing)
            super.show()
    }

}
