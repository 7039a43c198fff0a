/*
 * Builds a row of equal-width text tabs from a string array and tracks one selected index,
 * restyling every tab when the selection moves. setArrStr must run first, since selection, clicks
 * and getSelectStr all rely on arrStr and its child TextViews. Clicks go through onClick to
 * selectRefreshUi, which notifies the listener; setSelectPosition takes the same path silently.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.lanlelix.sig.R

class BlueTabSelectLinearLayout : LinearLayout,
  View.OnClickListener {
  private var arrStr: Array<String>? = null
  /**
   * Not reset by setArrStr, so an index past a shorter new array highlights no tab and makes
   * getSelectStr return an empty string.
   */
  private var selectIndex = 0
  private var onSelectedItem: ((Int, String) -> Unit)? = null


  constructor(context: Context?) : super(context)

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    orientation = LinearLayout.HORIZONTAL
  }


  fun setArrStr(strings: Array<String>) {
    val size = strings.size
    // An empty array is ignored, keeping the previous tabs and titles.
    if (size == 0) return
    // Zero width with weight 1 gives every tab an equal share of the row.
    val params = LayoutParams(
      0,
      LayoutParams.MATCH_PARENT,
      1F
    )
    arrStr = strings
    removeAllViews()
    strings.forEachIndexed { index, s ->
      val textView = TextView(context).apply {
        textSize = 14f
        text = s
        gravity = Gravity.CENTER
        if (selectIndex == index) {
          setTextColor(context.resources.getColor(R.color.white))
          setBackgroundResource(R.color.theme_color)
        } else {
          setTextColor(context.resources.getColor(R.color.gray_dark))
          setBackgroundResource(R.drawable.shape_theme_color_border)
        }
        setOnClickListener(this@BlueTabSelectLinearLayout)
      }
      addView(textView, params)
    }
  }

  fun setArrStr(titleList: ArrayList<String>) {
    setArrStr(titleList.toTypedArray())
  }


  private fun selectRefreshUi(tv: TextView, isFromUser: Boolean = true) {
    children.forEachIndexed { index, view ->
      if (view == tv) {
        tv.setTextColor(context.resources.getColor(R.color.white))
        tv.setBackgroundResource(R.color.theme_color)
        val listener = onSelectedItem
        // Only user clicks that change the index reach the listener; re-clicking the selected tab
        // or a programmatic move just records the index.
        if (listener != null && isFromUser && selectIndex != index) {
          selectIndex = index
          listener.invoke(index, tv.text.toString())
        } else {
          selectIndex = index
        }
      } else {
        (view as TextView).setTextColor(context.resources.getColor(R.color.gray_dark))
        view.setBackgroundResource(R.drawable.shape_theme_color_border)
      }
    }
  }


  override fun onClick(v: View?) {
    selectRefreshUi(v as TextView)
  }


  fun getSelectStr(): String {
    if (arrStr == null || arrStr!!.size - 1 < selectIndex) return ""
    return arrStr!![selectIndex]
  }

  /**
   * Renamed JVM accessors keep this property's getter and setter from clashing with the explicit
   * getSelectPosition and setSelectPosition of the same signature.
   */
  @get:JvmName("selectPositionK") @set:JvmName("selectPositionK")
  var selectPosition: Int
    get() = getSelectPosition()
    set(value) = setSelectPosition(value)

  fun getSelectPosition(): Int {
    return selectIndex
  }


  fun setOnItemSelectedListener(l: (Int, String) -> Unit) {
    onSelectedItem = l
  }

  fun setSelectPosition(index: Int) {
    if (arrStr == null) return
    // Clamps into range, e.g. with three tabs 5 becomes 2 and -1 becomes 0; arrStr is only
    // non-null after a non-empty setArrStr, so a child exists.
    selectIndex = if (index < 0) 0 else if (index > arrStr!!.size - 1) arrStr!!.size - 1 else index
    selectRefreshUi(getChildAt(selectIndex) as TextView, false)
  }

  fun getTitleList(): Array<String> {
    return arrStr ?: emptyArray()
  }
}
