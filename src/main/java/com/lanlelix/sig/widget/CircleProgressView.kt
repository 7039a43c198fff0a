/*
 * Draws a ring-shaped progress indicator: a full background circle plus a round-capped arc from
 * the top, sized to the view's shorter side. The two-argument constructor creates the paint and
 * reads progress, maximum, colours and ring width from XML; setProgress clamps the value and
 * redraws.
 */
package com.lanlelix.sig.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.lanlelix.sig.R

class CircleProgressView : View {
  private var progress = 0
  var progressColor = Color.BLUE
  var progressBgColor = Color.GRAY
  var maxProgress = 0
  /**
   * Created only by the two-argument constructor; while it is null, onDraw draws nothing.
   */
  var mPaint: Paint? = null
  var progressBreadth: Int = 0


  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    //获取自定义属性和使用
    initPaint()
    // Attributes are read by styleable index: 0 progress, 1 max, 2 background colour, 3 ring
    // width, 4 progress colour.
    val array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
    maxProgress = array.getInt(1, 100)
    progress = array.getInt(0, 0)
    progressBreadth =
      array.getDimension(
        3,
        ConvertUtils.dp2px(8F)
          .toFloat()
      )
        .toInt()//圆环宽度
    progressColor =
      array.getColor(4, Color.BLUE)//进度颜色
    progressBgColor =
      array.getColor(2, Color.GRAY)
    mPaint?.color = progressBgColor
    mPaint?.strokeWidth = progressBreadth.toFloat()//设置画笔宽度
    array.recycle() //注意回收
  }

  private fun initPaint() {
    mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    mPaint?.strokeCap = Paint.Cap.ROUND // 设置轮廓的样式
    mPaint?.style = Paint.Style.STROKE
  }


  fun setProgress(p: Int) {
    // Clamped into 0..maxProgress before invalidate triggers onDraw.
    progress = if (p > maxProgress) maxProgress else p
    progress = if (progress < 0) 0 else progress
    invalidate()
  }

  fun getProgress(): Int {
    return progress
  }


  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    val radius = if (height > width) width else height
    // Subtracting the full stroke width keeps the ring inside the view: in a 200x300 view with
    // width 16 the radius is 92, and the stroke, centred on that path, reaches out to 100.
    val onScreenWidth = (radius - progressBreadth) / 2//半径
    mPaint?.color = progressBgColor
    mPaint?.let { canvas?.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), onScreenWidth.toFloat(), it) } //画底层的圆
    mPaint?.color = progressColor
    val diameter = onScreenWidth * 2
    val oval = RectF(
      ((width - diameter) / 2).toFloat(),
      ((height - diameter) / 2).toFloat(),
      ((width - diameter) / 2 + diameter).toFloat(),
      (diameter + (height - diameter) / 2).toFloat()
    ) //用于定义的圆弧的形状和大小的界限
    // Sweeps clockwise from -90 degrees, the top; a progress of 25 out of 100 gives a 90-degree
    // arc.
    mPaint?.let {
      canvas?.drawArc(
        oval,
        -90f,
        360 * progress.toFloat() / maxProgress,
        false,
        it
      )
    }

  }
}
