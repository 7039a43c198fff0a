/*
 * Draws a line chart of LineChartPoint values given in logical units, over a grid with Y value
 * labels on the left and X tick labels along the bottom, and lets the user drag certain points to
 * reshape it. Each onDraw clamps every point's y into [yMinValue, yMaxValue], reports the selected
 * point (or null) through onSelectChange, and rebuilds pointRealList with the on-screen position
 * of each point. onTouchEvent hit-tests against that pointRealList, so it relies on a draw having
 * run since the last data change. Dragging changes pointList in place and then invalidates, so the
 * next draw shows the new shape and reports the selection again.
 */
package com.lanlelix.linechart

import android.content.Context
import com.lanlelix.sig.R
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs

class ConstantChartView : View {
    /**
     * Called from onDraw on every redraw: once for each point whose isSelect is set, or once with
     * null when none is.
     */
    var onSelectChange: ((LineChartPoint?) -> Unit)? = null

    //按下时选中的点的下标
    var downIndex = 0

    //是否在线条上按下
    var pointDown = false

    /**
     * 线条上的点集合
     */
    private var pointList: List<LineChartPoint>? = null

    /**
     * Y轴单位
     */
    var yUnitStr = "Dim"
    var xUnitStr = "h"
    var normalPointColor = Color.RED
    var selectPointColor = Color.BLUE
    var lineColor = Color.BLUE
    var lineWidth = 8f

    //根据坐标转换后的实际显示位置，pointList 取的是逻辑坐标，pointRealList 取的是显示区域的实际点集合
    val pointRealList: MutableList<LineChartPoint> = ArrayList()

    //xy轴起点和终点的“L型”处理
    var YX_WIDTH = 2f

    //测量文字边界用
    var xUnitTextRect = Rect()

    val DOWN_LONG_TIME = 500L
    private var mLastMotionX = 0
    private var mLastMotionY = 0
    private var mViewGroup: ViewGroup? = null

    private val TOUCH_MAX = 50

    var yMaxValue = 0
    var yMinValue = 0
    var yAllValue = 0
    var yUnitNum = 0
    var xAllValue = 0
    var xUnitNum = 0
    var normalPointRadius = 0f
    var selectPointRadius = 0f
    var yTextSize = 0f
    var xTextSize = 0f
    var yUnitStrWidth = 0 //宽
        set(value) {
            field= value
        }
    var xUnitStrHeight = 0 //高
    var yUnitHeight = 0
    var xUnitWidth = 0
    var xScaleHeight = 0
    var downValid = 0f
    var mPaint: Paint? = null
    var mDashPaint: Paint? = null
    var mDashPatht: Path? = null

    constructor(context: Context) : super(context) {
        initAttrs(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttrs(context, attrs)
    }

    /**
     * Reads the XML attributes and falls back to the defaults shown. The margins around the plot
     * are fixed in dp and cannot be set from XML. The styled array is recycled at the end, after
     * every read.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LineChartView)
        val yUnitStr = typedArray.getString(R.styleable.LineChartView_lcv_y_unit_str)
        val xUnitStr = typedArray.getString(R.styleable.LineChartView_lcv_x_unit_str)
        if (yUnitStr != null) {
            this.yUnitStr = yUnitStr
        }
        if (xUnitStr != null) {
            this.xUnitStr = xUnitStr
        }
        yMaxValue = typedArray.getInt(R.styleable.LineChartView_lcv_y_max, 100)
        yMinValue = typedArray.getInt(R.styleable.LineChartView_lcv_y_min, 0)
        // yAllValue is set only here, so assigning yMaxValue or yMinValue later leaves the span at
        // its old value unless yAllValue is updated too.
        yAllValue = yMaxValue - yMinValue
        yUnitNum = typedArray.getInt(R.styleable.LineChartView_lcv_y_unit_num, 5)
        xAllValue = typedArray.getInt(R.styleable.LineChartView_lcv_x_all_value, 1000)
        xUnitNum = typedArray.getInt(R.styleable.LineChartView_lcv_x_unit_num, 24)
        normalPointColor = typedArray.getColor(R.styleable.LineChartView_lcv_normal_point_color, Color.RED)
        normalPointRadius = typedArray.getDimension(R.styleable.LineChartView_lcv_normal_point_radius, 10f)
        selectPointColor = typedArray.getColor(R.styleable.LineChartView_lcv_select_point_color, Color.RED)
        selectPointRadius = typedArray.getDimension(R.styleable.LineChartView_lcv_select_point_radius, 10f)
        lineColor = typedArray.getColor(R.styleable.LineChartView_lcv_line_color, Color.BLUE)
        lineWidth = typedArray.getDimension(R.styleable.LineChartView_lcv_line_width, 8f)
        yTextSize =
            typedArray.getDimension(R.styleable.LineChartView_lcv_y_text_size, DensityUtils.dp2px(context, 10f).toFloat())
        xTextSize =
            typedArray.getDimension(R.styleable.LineChartView_lcv_x_text_size, DensityUtils.dp2px(context, 10f).toFloat())
        yUnitStrWidth = DensityUtils.dp2px(context, 25f)
        xUnitStrHeight = DensityUtils.dp2px(context, 15f)
        yUnitHeight = DensityUtils.dp2px(context, 30f)
        xUnitWidth = DensityUtils.dp2px(context, 40f)
        xScaleHeight = DensityUtils.dp2px(context, 5f)
        // Hit radius for touches: a press selects a point only when it is within this distance on
        // both axes.
        downValid = DensityUtils.dp2px(context, 20f).toFloat()
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.textSize = yTextSize
        mPaint!!.color = Color.BLACK
        mDashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mDashPaint!!.color = Color.GRAY
        mDashPaint!!.style = Paint.Style.STROKE
        mDashPaint!!.strokeWidth = 1f
        // Dash pattern of 5px drawn, then 5px gap, used for the crosshair through a selected
        // point.
        mDashPaint!!.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        mDashPatht = Path()
        typedArray.recycle()
    }

    val lineList: List<LineChartPoint>?
        get() = pointList

    /**
     * Keeps a reference to the caller's list, not a copy; onDraw clamps its y values and touch
     * handling rewrites its x, y and isSelect in place.
     */
    fun setPointList(pointList: List<LineChartPoint>) {
        this.pointList = pointList
        invalidate()
    }

    fun setXMaxAndUnitNum(xMax: Int, unitNum: Int) {
        xAllValue = xMax
        xUnitNum = unitNum
        invalidate()
    }

    /**
     * Returns the direct parent when it is a ViewGroup; otherwise it moves up one level and checks
     * again.
     */
    private fun getNestedScrollView(v: View): ViewGroup {
        val parent = v.parent as View
        if (parent is ViewGroup) {
            return parent as ViewGroup
        }
        return getNestedScrollView(v.parent as View)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var hasS = false
        // Clamping writes back into the caller's points. For example, with the default range 0 to
        // 100, a y of 130 is stored as 100.
        pointList?.let {
            for (l in it) {
                if (l.y < yMinValue) {
                    l.y = yMinValue.toFloat()
                }
                if (l.y > yMaxValue) {
                    l.y = yMaxValue.toFloat()
                }
                if (l.isSelect) {
                    hasS = true
                    onSelectChange?.invoke(l)
                }
            }
        }
        // Ensures the listener hears null when nothing is selected, for example right after
        // ACTION_DOWN clears every selection.
        if (!hasS) {
            onSelectChange?.invoke(null)
        }
        mPaint!!.color = Color.BLACK

        //Y轴刻度
        val yUnitAll =
            height - xUnitStrHeight - yUnitHeight
        // Integer division, so yUnitNum must be nonzero. With the defaults 100 and 5, each step is
        // 20, and the labels read 100, 80, ..., 0 from top to bottom.
        val yUnitItem = yAllValue / yUnitNum
        val yUnitHeightValue = yUnitAll / yUnitNum
        canvas.drawText(
            yUnitStr,
            0f,
            0f + DensityUtils.dp2px(
                context,
                10f
            ),
            mPaint!!
        )
        // Runs yUnitNum + 1 times, so both the top and bottom labels are drawn; row i sits at
        // yUnitHeight plus i steps.
        for (i in 0..yUnitNum) {
            val yValue = yUnitHeight + i * yUnitHeightValue
            val yUnitNumStr =
                ((yUnitNum - i) * yUnitItem + yMinValue).toString()
            canvas.drawText(
                yUnitNumStr,
                0f,
                yValue + (yTextSize / 2).toFloat(),
                mPaint!!
            )
            // Skips the grid line on the last row, whose position is the bottom of the plot, where
            // the X axis line is drawn.
            if (i != yUnitNum) {
                canvas.drawRect(
                    yUnitStrWidth.toFloat(),
                    yValue.toFloat(),
                    width.toFloat(),
                    (yValue + 1).toFloat(),
                    mPaint!!
                )
            }
        }
        canvas.drawRect(
            yUnitStrWidth.toFloat(),
            0f,
            (yUnitStrWidth + YX_WIDTH),
            (height - xUnitStrHeight).toFloat(),
            mPaint!!
        )
        canvas.drawRect(
            (width - YX_WIDTH),
            0f,
            width.toFloat(),
            (height - xUnitStrHeight).toFloat(),
            mPaint!!
        )
        //X轴刻度
        val xUnitAll =
            width - yUnitStrWidth - xUnitWidth
        // Also integer division. With the defaults 1000 and 24, each tick label grows by 41 and
        // each step by xUnitAll / 24 pixels, rounded down.
        val xUnitItem = xAllValue / xUnitNum
        val xUnitWidthValue = xUnitAll / xUnitNum
        canvas.drawText(
            xUnitStr,
            (width - xUnitWidth / 2).toFloat(),
            height.toFloat(),
            mPaint!!
        )
        for (i in 0..xUnitNum) {
            val xValue = xUnitWidthValue * i
            val xUnitNumStr = (i * xUnitItem).toString()
            // Measures the label so it can be centred horizontally under its tick mark.
            mPaint!!.getTextBounds(xUnitNumStr, 0, xUnitNumStr.length, xUnitTextRect)
            canvas.drawText(
                xUnitNumStr,
                (yUnitStrWidth + xValue - xUnitTextRect.width() / 2).toFloat(),
                height.toFloat(),
                mPaint!!
            )
            canvas.drawRect(
                (yUnitStrWidth + xValue).toFloat(),
                (height - xUnitStrHeight).toFloat() - xScaleHeight,
                (yUnitStrWidth + xValue + 2).toFloat(),
                (height - xUnitStrHeight).toFloat(),
                mPaint!!
            )
        }
        //X轴线
        canvas.drawRect(
            yUnitStrWidth.toFloat(),
            (height - xUnitStrHeight).toFloat(),
            width.toFloat(),
            (height - xUnitStrHeight).toFloat() + 2,
            mPaint!!
        )
        val dstPath = Path()
        // Maps logical to screen units with the same plot box as the axes. Example: xAllValue 1000
        // and xUnitAll 800 put x=500 at 400 + yUnitStrWidth. A span of 100 and yUnitAll 400 put
        // y=75 at 100 + yUnitHeight, since larger values sit higher.
        pointList?.let { list ->
            pointRealList.clear()
            if (list.isNotEmpty()) {
                pointRealList.clear()
                list.forEachIndexed { index, pointF ->
                    val xValue =
                        pointF.x / xAllValue.toFloat() * xUnitAll + yUnitStrWidth
                    val yValue =
                        (1 - (pointF.y - yMinValue) / yAllValue.toFloat()) * yUnitAll + yUnitHeight
                    pointRealList.add(LineChartPoint(xValue, yValue, pointF.isSelect))
                    if (index == 0) {
                        dstPath.moveTo(xValue, yValue)
                    } else {
                        dstPath.lineTo(xValue, yValue)
                    }
                }
                // The line is stroked with the line colour, then the paint goes back to FILL so
                // the circles after it are filled discs.
                mPaint!!.style = Paint.Style.STROKE
                mPaint!!.strokeWidth = lineWidth
                mPaint!!.color = lineColor
                canvas.drawPath(dstPath, mPaint!!)
                mPaint!!.style = Paint.Style.FILL
                pointRealList.forEachIndexed { index, pointF ->
                    if (pointF.isSelect && isPressed) {
                        mDashPatht!!.reset()
                        mDashPatht!!.moveTo(0f, pointF.y)
                        mDashPatht!!.lineTo(width.toFloat(), pointF.y)
                        mDashPaint?.let {
                            canvas.drawPath(mDashPatht!!, it)
                        }
                        mDashPatht!!.reset()
                        mDashPatht!!.moveTo(pointF.x, 0f)
                        mDashPatht!!.lineTo(pointF.x, height.toFloat())
                        mDashPaint?.let {
                            canvas.drawPath(mDashPatht!!, it)
                        }
                    }
                    mPaint!!.color =
                        if (pointF.isSelect) selectPointColor else normalPointColor
                    // No circle is drawn for the first, the last or index 3. ACTION_DOWN skips the
                    // same indices, so points without a circle cannot be grabbed.
                    if (index != 0 && index != pointList!!.size - 1 && index != 3) { //两端，过滤
                        canvas.drawCircle(
                            pointF.x, pointF.y,
                            if (pointF.isSelect) selectPointRadius else normalPointRadius,
                            mPaint!!
                        )
                    }
                    mPaint!!.color = Color.BLACK
                    // The label shows the logical y truncated to an integer. It is placed two
                    // radii above the point and centred on it, and is omitted for the two end
                    // points.
                    val yUnitTextStr = pointList!![index].y.toInt().toString()
                    mPaint!!.getTextBounds(yUnitTextStr, 0, yUnitTextStr.length, xUnitTextRect)
                    if (index != 0 && index != pointList!!.size - 1) { //裁剪，两端不要显示
                        canvas.drawText(
                            yUnitTextStr,
                            pointF.x - xUnitTextRect.width() / 2,
                            pointF.y - (if (pointF.isSelect) selectPointRadius else normalPointRadius) * 2,
                            mPaint!!
                        )
                    }
                }
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Finds the ancestor on the first touch and keeps it, so later events reuse the same
        // ViewGroup.
        if (mViewGroup == null) {
            mViewGroup = getNestedScrollView(this)
        }
        when (event.action) {
            // Stops the parent from taking the gesture, clears every selection, and then selects
            // the first grabbable point within downValid of the touch. Only that first match sets
            // downIndex; the pointDown flag keeps later matches from replacing it.
            MotionEvent.ACTION_DOWN -> {
                mViewGroup?.let {
                    it.requestDisallowInterceptTouchEvent(true)
                }
                isPressed = true
                pointList?.forEach { it.isSelect = false }
                pointDown = false
                for (index in pointRealList.indices) {
                    val graphPoint = pointRealList[index]
                    if (index != 0 && index != pointList!!.size - 1 && index != 3) { //两端，过滤
                        if (abs(graphPoint.x - event.x) < downValid && abs(graphPoint.y - event.y) < downValid) {
                            if (!pointDown) {
                                pointList!![index].isSelect = true
                                downIndex = index
                            }
                            pointDown = true
                        } else {
                            pointList!![index].isSelect = false
                        }
                    }
                }
                // The press position is stored only when the touch misses every point and lands
                // inside the plot box.
                if (!pointDown) {
                    if (event.x > yUnitStrWidth && event.x < width - xUnitWidth && event.y > yUnitHeight && event.y < height - xUnitStrHeight) {
                        mLastMotionX = event.x.toInt()
                        mLastMotionY = event.y.toInt()
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                isPressed = false
                pointDown = false
            }

            MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                pointDown = false
            }


            // Drag rules depend on which index was grabbed. Index 1 moves its y, and point 0 takes
            // the same y. Index 2 moves its y, and point 3 takes the same y. Indices 1, 2 and 4
            // can also move sideways within limits. The list must contain the neighbours read
            // here, for example index 5 when dragging index 4.
            MotionEvent.ACTION_MOVE -> if (pointDown) {
                var downY = event.y //到容器的距离
                // Keeps the finger's y inside the plot box, so the converted value stays between
                // yMinValue and yMaxValue.
                if (event.y < yUnitHeight) {
                    downY = yUnitHeight.toFloat()
                }
                if (event.y > height - xUnitStrHeight) {
                    downY = height - xUnitStrHeight.toFloat()
                }
                val yUnitAll = height - yUnitHeight - xUnitStrHeight //值的Y轴高度
                val xUnitAll = width - yUnitStrWidth - xUnitWidth //值的X轴宽度
                if (downIndex == 1) {
                    //点击高点，上下移动，处理第二个和第一个
                    var value =
                        (1 - (downY - yUnitHeight) / yUnitAll.toFloat()) * yAllValue + yMinValue
                    if (value < 5) {
                        value = 5f
                    }
                    pointList!![1].y = value
                    pointList!![0].y = pointList!![1].y
                } else if (downIndex == 2) {
                    var value =
                        (1 - (downY - yUnitHeight) / yUnitAll.toFloat()) * yAllValue + yMinValue
                    if (value < 5) {
                        value = 5f
                    }
                    pointList!![2].y = value
                    pointList!![3].y = pointList!![2].y
                }
                // The point moves sideways only while the finger stays strictly between its two
                // neighbours' screen x; otherwise x is left unchanged.
                if (downIndex == 1) { //第二个点，在左右两点之间横移
                    if (event.x > pointList!![downIndex - 1].x / xAllValue.toFloat() * xUnitAll + yUnitStrWidth && event.x < pointList!![downIndex + 1].x /
                        xAllValue.toFloat() * xUnitAll + yUnitStrWidth
                    ) {
                        // Screen to logical x. Example: event.x at yUnitStrWidth + 400, with
                        // xUnitAll 800 and xAllValue 1000, gives 500.
                        pointList!![downIndex].x =
                            (event.x - yUnitStrWidth) / xUnitAll.toFloat() * xAllValue
                    }
                }
                val safeValue = 50f //隔50，不能交错
                // Same rule, but the bounds are pulled 50 logical units inward from each
                // neighbour.
                if (downIndex == 2) { //第三个点，左右至少隔50
                    if (event.x > (pointList!![downIndex - 1].x + safeValue) / xAllValue.toFloat() * xUnitAll + yUnitStrWidth && event.x < (pointList!![downIndex + 1].x - safeValue) / xAllValue
                            .toFloat() * xUnitAll + yUnitStrWidth
                    ) {
                        pointList!![downIndex].x =
                            (event.x - yUnitStrWidth) / xUnitAll.toFloat() * xAllValue
                    }
                }
                // Index 4 moves only sideways, between 50 units right of point 2 and the x of
                // point 5. Point 3 gets the same x, so the two points stay vertically aligned.
                if (downIndex == 4) { //第五个点，横移时第四个点的x与它相同
                    if (event.x > (pointList!![2].x + safeValue) / xAllValue.toFloat() * xUnitAll + yUnitStrWidth && event.x < pointList!![downIndex + 1].x / xAllValue.toFloat() * xUnitAll + yUnitStrWidth) {
                        pointList!![downIndex].x =
                            (event.x - yUnitStrWidth) / xUnitAll.toFloat() * xAllValue
                        pointList!![downIndex - 1].x =
                            (event.x - yUnitStrWidth) / xUnitAll.toFloat() * xAllValue
                    }
                }
            } else {
                //未按在点上时交还父容器处理
                mViewGroup?.requestDisallowInterceptTouchEvent(false)
                // Returns before invalidate, so a move that did not start on a point does not
                // trigger a redraw.
                return super.onTouchEvent(event)
            }
        }
        // Every handled event triggers a redraw, so the selection, the crosshair and dragged
        // points are drawn again and onSelectChange fires again.
        invalidate()
        return true
    }
}
