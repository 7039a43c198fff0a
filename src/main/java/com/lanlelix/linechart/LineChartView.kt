/*
 * Draws an editable line chart and lets the user drag, add and select the points of one line with
 * touch. Data points are kept in chart units, with x running from 0 to xAllValue and y between
 * each line's yMin and yMax. Each onDraw converts them to pixels in pointRealList, and
 * onTouchEvent hit-tests against those pixel positions, so touch editing depends on a prior draw.
 * operateIndex picks the line that can be edited; the other lines are drawn thinner and
 * semi-transparent. Touches change pointList in place and call invalidate, and onSelectChange and
 * onStopTouchList report the edits back to the caller.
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
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs

class LineChartView : View {

    private var lineList: MutableList<LineChartData>? = null
    /**
     * Called from every onDraw with the edited line: once for each selected point, or once with
     * null when no point is selected.
     */
    var onSelectChange: ((LineChartData, LineChartPoint?) -> Unit )? = null
    var onStopTouchList: ((List<LineChartData>?) -> Unit)? = null
    private var mViewGroup: ViewGroup? = null
    private var mLastMotionX = 0
    private var mLastMotionY = 0
    /**
     * Upper limit on the point count of the edited line; longClick adds nothing once the list has
     * reached it.
     */
    val MAX_POINT = 12
    val RIGHT_UNIT_MARGIN = 5f
    var yUnitStr_2 = "CCT"
    var xUnitStr = "h"
    var normalPointColor = Color.RED
    var selectPointColor = Color.BLUE
    var lineWidth = 8f
    var YX_WIDTH = 2f //坐标轴线宽
    var xUnitTextRect = Rect()
    /**
     * Delay in milliseconds before a press on empty plot area runs longClick and adds a point.
     */
    val DOWN_LONG_TIME = 500L
    /**
     * Moves arriving within this many milliseconds of ACTION_DOWN are ignored, so a tap does not
     * nudge the point it hits.
     */
    val DOWN_CAN_MORE_TIME = 100L
    /**
     * Pixel distance a finger may drift from its down position before the pending long press is
     * cancelled.
     */
    private val TOUCH_MAX = 50
    /**
     * Only used to post and cancel longRunnable on the thread that created the view.
     */
    private val handler = object : Handler() {}
    private val longRunnable = Runnable {
        longClick()
    }

    var yUnitNum = 0
    var xAllValue = 0
    var xUnitNum = 0
    var normalPointRadius = 0f
    var selectPointRadius = 0f
    var yTextSize = 0f
    var xTextSize = 0f
    var yUnitStrWidth = 0
    var xUnitStrHeight = 0 //x轴描述的空间
    var yUnitHeight = 0 //y轴最高点距顶的高度
    var xScaleHeight = 0 //x轴刻度的高度
    /**
     * Hit radius in pixels, taken from 20dp: a touch selects a point only if both its x and y lie
     * within this distance of the point.
     */
    var downValid = 0f

    private var operateIndex: Int = 0

    var mPaint: Paint? = null
    var mDashPaint : Paint? = null
    var mDashPatht : Path? = null

    constructor(context: Context) : super(context)

    /**
     * Reads the styleable attributes and falls back to the defaults given in each call, then
     * converts the fixed margins from dp to pixels. With the default attributes the x axis covers
     * 1440 units in 24 steps.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.LineChartView)
        xUnitStr = array.getString(R.styleable.LineChartView_lcv_x_unit_str) ?: xUnitStr
        yUnitStr_2 = array.getString(R.styleable.LineChartView_lcv_y_unit_str_right) ?: yUnitStr_2
        yUnitNum = array.getInt(R.styleable.LineChartView_lcv_y_unit_num, 5)
        xAllValue = array.getInt(R.styleable.LineChartView_lcv_x_all_value, 60 * 24)
        xUnitNum = array.getInt(R.styleable.LineChartView_lcv_x_unit_num, 24)
        normalPointColor = array.getColor(R.styleable.LineChartView_lcv_normal_point_color, Color.RED)
        normalPointRadius = array.getDimension(R.styleable.LineChartView_lcv_normal_point_radius, 10f)
        selectPointColor = array.getColor(R.styleable.LineChartView_lcv_select_point_color, Color.BLUE)
        selectPointRadius = array.getDimension(R.styleable.LineChartView_lcv_select_point_radius, 16f)
        lineWidth = array.getDimension(R.styleable.LineChartView_lcv_line_width, 8f)
        yTextSize = array.getDimension(R.styleable.LineChartView_lcv_y_text_size, DensityUtils.dp2px(context, 10f).toFloat())
        xTextSize = array.getDimension(R.styleable.LineChartView_lcv_x_text_size, DensityUtils.dp2px(context, 10f).toFloat())
        yUnitStrWidth = DensityUtils.dp2px(context, 30f)
        xUnitStrHeight = DensityUtils.dp2px(context, 15f)
        yUnitHeight = DensityUtils.dp2px(context, 30f)
        xScaleHeight = DensityUtils.dp2px(context, 5f)
        downValid = DensityUtils.dp2px(context, 20f).toFloat()
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mPaint!!.textSize = yTextSize

        mDashPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mDashPaint!!.color = Color.GRAY
        mDashPaint!!.style = Paint.Style.STROKE
        mDashPaint!!.strokeWidth = 1f
        mDashPaint!!.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        mDashPatht = Path()

        array.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bounds check keeps an operateIndex left over from a larger list from indexing past
        // the end. Every y value of the edited line is clamped into its yMin to yMax range on each
        // draw.
        if (!(lineList.isNullOrEmpty()) && lineList!!.size - 1 >= operateIndex) {
            var selectNotFind = false //已回调选中点
            lineList!![operateIndex].pointList!!.forEach() {
                if (it.y < lineList!![operateIndex].yMin)
                    it.y = lineList!![operateIndex].yMin
                if (it.y > lineList!![operateIndex].yMax)
                    it.y = lineList!![operateIndex].yMax

                if (it.isSelect && onSelectChange != null) {
                    selectNotFind = true
                    onSelectChange?.invoke(lineList!![operateIndex], it)
                }
            }
            if(!selectNotFind) {
                onSelectChange?.invoke(lineList!![operateIndex], null)
            }
        }

        /*************Y left***************/
        var sclaineDoseData = getLine(LineChartData.addScaleLight)
        // The left axis uses the line whose addScale is addScaleLight, or the addScaleLux line
        // when there is none. If neither exists, no left labels are drawn.
        if(sclaineDoseData == null)
            sclaineDoseData = getLine(LineChartData.addScaleLux)
        //坐标系高度
        val maxHeight = (height - xUnitStrHeight - yUnitHeight).toFloat()
        val unitDivide = maxHeight / yUnitNum
        if(sclaineDoseData != null) {
            val leftYMaxYMinDivide =
                (sclaineDoseData.yMax - sclaineDoseData.yMin) / yUnitNum
            mPaint!!.color = sclaineDoseData.lineColor
            canvas.drawText(
                LineChartData.getYUnitStr(sclaineDoseData.addScale),
                RIGHT_UNIT_MARGIN,
                0f + DensityUtils.dp2px(context, 10f).toFloat(),
                mPaint!!
            )
            for (i in 0..yUnitNum) {
                mPaint!!.color = sclaineDoseData.lineColor
                // Labels run from top to bottom, so i = 0 shows yMax. Example: yMin 0, yMax 1000
                // and yUnitNum 5 give a step of 200 and the labels 1000, 800, 600, 400, 200, 0,
                // each shifted by half the text size so it is centred on its grid line.
                canvas.drawText(
                    (sclaineDoseData.yMin + (yUnitNum - i) * leftYMaxYMinDivide).toInt()
                        .toString(),
                    RIGHT_UNIT_MARGIN,
                    (i * unitDivide) + yTextSize / 2 + yUnitHeight,
                    mPaint!!
                )
            }
        }
        /*************Y right***************/
        val cctData = getLine(LineChartData.addScaleCct)
        // The right axis is labelled only when a line with addScaleCct exists, and it uses that
        // line's own range over the same grid rows.
        if(cctData != null) {
            val rightYMaxYMinDivide = (cctData.yMax - cctData.yMin) / yUnitNum
            mPaint!!.color = cctData.lineColor
            canvas.drawText(yUnitStr_2, (width - yUnitStrWidth).toFloat() + RIGHT_UNIT_MARGIN, 0f + DensityUtils.dp2px(context, 10f).toFloat(), mPaint!!)
            for (i in 0..yUnitNum) {
                mPaint!!.color = cctData.lineColor
                canvas.drawText(
                    (cctData.yMin + (yUnitNum - i) * rightYMaxYMinDivide).toInt()
                        .toString(), (width - yUnitStrWidth).toFloat() + RIGHT_UNIT_MARGIN,
                    (i * unitDivide) + yTextSize / 2 + yUnitHeight, mPaint!!
                )
            }
        }
        /*************横向网格线 and Y轴***************/
        for (i in 0..yUnitNum) {
            mPaint!!.color = Color.BLACK
            // The last row is skipped because the x axis drawn below covers it; each grid line is
            // a one-pixel-high rectangle.
            if (i != yUnitNum) {
                canvas.drawRect(
                    yUnitStrWidth.toFloat(), i * unitDivide + yUnitHeight,
                    (width - yUnitStrWidth).toFloat(),
                    i * unitDivide + yUnitHeight + 1, mPaint!!
                )
            }
        }
        // The left and right vertical axes sit yUnitStrWidth in from each edge, leaving room for
        // the y labels on both sides.
        canvas.drawRect(yUnitStrWidth.toFloat(), 0f, (yUnitStrWidth + YX_WIDTH), (height - xUnitStrHeight).toFloat(), mPaint!!)
        canvas.drawRect((width - yUnitStrWidth).toFloat() - YX_WIDTH, 0f, (width - yUnitStrWidth).toFloat(), (height - xUnitStrHeight).toFloat(), mPaint!!)

        /*************X轴***************/
        //画X轴
        canvas.drawRect((yUnitStrWidth).toFloat(), (height - xUnitStrHeight).toFloat(), (width - yUnitStrWidth).toFloat(), (height - xUnitStrHeight + YX_WIDTH), mPaint!!)
        //X轴单位文字
        canvas.drawText(xUnitStr, (width - yUnitStrWidth).toFloat() + yUnitStrWidth / 2, (height).toFloat(), mPaint!!)
        //x轴单位刻度
        val xMaxXMinDivide = (width - yUnitStrWidth * 2).toFloat()
        // Chart units per x step. With the defaults 1440 / 24 = 60, which the label code divides
        // by 60 again, giving the labels 0 to 24.
        val xTagStrDivide = (xAllValue.toFloat() / xUnitNum)
        val xPointDivide = xMaxXMinDivide / xUnitNum
        //X坐标 and 单位刻度
        for (i in 0..xUnitNum) {
            // The last tick would fall on the right y axis, but its label is still drawn.
            if (i < xUnitNum) //不画最后一个
                canvas.drawRect((yUnitStrWidth + (i * xPointDivide)), (height - xUnitStrHeight).toFloat() - xScaleHeight, ((yUnitStrWidth + i * xPointDivide) + YX_WIDTH), (height - xUnitStrHeight).toFloat(), mPaint!!)
            val xUnitStr = (i * xTagStrDivide / 60).toInt().toString()
            mPaint!!.getTextBounds(xUnitStr, 0, xUnitStr.length, xUnitTextRect)
            // The text width from getTextBounds is used to centre each label under its tick;
            // xUnitTextRect is reused as scratch space.
            canvas.drawText(xUnitStr, yUnitStrWidth + (i * xPointDivide) - xUnitTextRect.width() / 2, height.toFloat(), mPaint!!)
        }

        /*************绘制点线***************/
        if (!lineList.isNullOrEmpty()) {
            // The edited line is skipped here and drawn last so it stays on top of the others.
            lineList!!.forEachIndexed { index, line ->
                if(index != operateIndex) { //绘制非当前编辑组
                    drawLine(canvas, xMaxXMinDivide, maxHeight, index, line)
                }
            }
            //绘制当前编辑组
            if(lineList!!.size > operateIndex) {
                drawLine(canvas, xMaxXMinDivide, maxHeight, operateIndex, lineList!![operateIndex])
            }

        }
    }

    /**
     * Rebuilds line.pointRealList with pixel positions on every call, replacing the previous
     * entries. The stroke is drawn for every line, but points, value labels and the dashed
     * crosshair only for the edited line. index is compared with operateIndex to choose the width
     * and alpha.
     */
    private fun drawLine(canvas: Canvas, xMaxXMinDivide: Float, maxHeight:Float, index:Int, line: LineChartData) {
        if (!line.pointList.isNullOrEmpty()) {
            val path = Path()
            var startX = 0f
            var startY = 0f
            var pointIndex = 0
            line.pointRealList!!.clear()
            line.pointList!!.forEach {
                //点真实坐标
                startX = (it.x / xAllValue) * xMaxXMinDivide + yUnitStrWidth
                // Maps y inversely so that larger values sit higher. Example: yMin 0, yMax 100, y
                // 25, maxHeight 400 and yUnitHeight 30 give (1 - 0.25) * 400 + 30 = 330.
                startY =
                    (1 - (it.y - line.yMin) / (line.yMax - line.yMin)) * maxHeight + yUnitHeight
                line.pointRealList!!.add(LineChartPoint(startX, startY, it.isSelect))
                if (pointIndex == 0) {
                    path.moveTo(startX, startY)
                } else {
                    path.lineTo(startX, startY)
                }
                pointIndex++
            }

            mPaint!!.style = Paint.Style.STROKE
            // alpha is set after color because setting the color also replaces the alpha, and it
            // is reset to 255 before the points are filled.
            mPaint!!.strokeWidth = if(index == operateIndex)lineWidth else lineWidth/2 //非操作线线宽减半
            mPaint!!.color = line.lineColor
            mPaint!!.alpha = if(index == operateIndex) 255 else 125
            canvas.drawPath(path, mPaint!!)
            mPaint!!.style = Paint.Style.FILL
            mPaint!!.alpha = 255
            pointIndex = 0
            line.pointRealList!!.forEach {
                if(index == operateIndex) {
                    // The crosshair follows the selected point only while a finger is down,
                    // because isPressed is set on ACTION_DOWN and cleared on UP or CANCEL.
                    if(it.isSelect && isPressed) {
                        mDashPatht!!.reset()
                        mDashPatht!!.moveTo(0f, it.y)
                        mDashPatht!!.lineTo(width.toFloat(), it.y)
                        mDashPaint?.let { dashPaint ->
                            canvas.drawPath(mDashPatht!!, dashPaint)
                        }
                        mDashPatht!!.reset()
                        mDashPatht!!.moveTo(it.x, 0f)
                        mDashPatht!!.lineTo(it.x, height.toFloat())
                        mDashPaint?.let { dashPaint ->
                            canvas.drawPath(mDashPatht!!, dashPaint)
                        }
                    }
                    mPaint!!.setColor(if (it.isSelect) selectPointColor else normalPointColor)
                    canvas.drawCircle(
                        it.x,
                        it.y,
                        if (it.isSelect) selectPointRadius else normalPointRadius,
                        mPaint!!
                    )
                    mPaint!!.setColor(Color.BLACK)
                    // The label shows the data value, which is why pointIndex walks pointList in
                    // step with the pixel list.
                    val text = line.pointList!![pointIndex].y.toInt().toString()
                    mPaint!!.getTextBounds(text, 0, text.length, xUnitTextRect)
                    canvas.drawText(
                        text,
                        it.x - xUnitTextRect.width() / 2,
                        it.y - 2 * (if (it.isSelect) selectPointRadius else normalPointRadius),
                        mPaint!!
                    )
                }
                pointIndex++
            }
        }
    }

    /**
     * Returns false when there are no lines, so no gesture is claimed. Every handled action ends
     * with invalidate, because onDraw rebuilds the pixel positions and fires onSelectChange.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (lineList.isNullOrEmpty()) {
            return false
        }
        if (mViewGroup == null) { // then initial it
            mViewGroup = getNestedScrollView(this)
        }

        // operateIndex is used without a bounds check here, so it must be a valid index whenever
        // touches arrive.
        val pointList = lineList!![operateIndex].pointList
        val pointRealList = lineList!![operateIndex].pointRealList
        when (event.action) {
            // Stops the parent from intercepting, so a drag on a point is not taken over by
            // scrolling. All selections are cleared, and then the pixel positions from the last
            // draw are tested.
            MotionEvent.ACTION_DOWN -> {
                if (mViewGroup != null) {
                    mViewGroup!!.requestDisallowInterceptTouchEvent(true)
                }
                isPressed = true
                handler.removeCallbacks(longRunnable)
                pointList!!.forEach{
                    it.isSelect = false
                }
                pointDown = false
                pointRealList!!.forEachIndexed { index, it ->
                    if(abs(it.x - event.x) < downValid && abs(it.y - event.y) < downValid) {
                        // When hit areas overlap, the first point in list order wins and becomes
                        // downIndex; the others stay unselected.
                        if(!pointDown)  {
                            //选中保存点的index
                            pointList[index].isSelect = true
                            downIndex = index
                        }
                        pointDown = true
                    }else{
                        pointList[index].isSelect = false
                    }
                }
                // A long press is scheduled only for a touch that misses every point and falls
                // strictly inside the plot area, which keeps the later longClick x between 0 and
                // xAllValue.
                if(!pointDown && event.x > yUnitStrWidth && event.x < width - yUnitStrWidth
                    && event.y > yUnitHeight && event.y < height - xUnitStrHeight) {
                    mLastMotionX = event.x.toInt()
                    mLastMotionY = event.y.toInt()
                    handler.postDelayed(longRunnable, DOWN_LONG_TIME)
                }
                downTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_MOVE -> {
                // Because this also runs while dragging a point, a drag farther than TOUCH_MAX
                // cancels the long press as well.
                if ((abs(mLastMotionX - event.x) > TOUCH_MAX || abs(mLastMotionY - event.y) > TOUCH_MAX)) {
                    handler.removeCallbacks(longRunnable)
                }
                // When no point was hit, the parent may intercept again and the event goes to
                // View's default handling, so the chart can scroll away.
                if (!pointDown) {
                    if (mViewGroup != null) {
                        mViewGroup!!.requestDisallowInterceptTouchEvent(false)
                    }
                    return super.onTouchEvent(event)
                }

                //按下后短时间内不响应移动
                if(System.currentTimeMillis() - downTime < DOWN_CAN_MORE_TIME)
                    return true

                // The finger y is clamped to the plot area, which keeps the converted value within
                // yMin to yMax.
                var downY = event.y
                if(event.y < yUnitHeight)
                    downY = yUnitHeight.toFloat()
                if(event.y > height - xUnitStrHeight)
                    downY = (height - xUnitStrHeight).toFloat()

                //坐标系高度
                val maxHeight = height - yUnitHeight - xUnitStrHeight
                //坐标系宽度
                val maxWidth = width - yUnitStrWidth * 2
                // The first and last points share one y, so dragging either one moves both.
                // Example: plot height 400, yUnitHeight 30, downY 130, range 0 to 100 gives (1 -
                // 100 / 400) * 100 = 75.
                when(downIndex) {
                    0, pointList!!.size - 1 -> { //端点：同时更改首尾两点的Y
                        pointList[0].y = (1 - (downY - yUnitHeight) / maxHeight) * (lineList!![operateIndex].yMax - lineList!![operateIndex].yMin) + lineList!![operateIndex].yMin
                        pointList[pointList.size - 1].y = pointList[0].y
                    }
                    else -> { //中间点：更改Y，X限制在左右相邻点之间
                        pointList[downIndex].y = (1 - (downY - yUnitHeight) / maxHeight) * (lineList!![operateIndex].yMax - lineList!![operateIndex].yMin) + lineList!![operateIndex].yMin

                        // x changes only while the finger stays strictly between the pixel
                        // positions of the two neighbours, which keeps pointList sorted by x. The
                        // endpoints never move in x.
                        if((event.x-1) > (yUnitStrWidth + (pointList[(downIndex-1)].x / xAllValue) * maxWidth.toFloat()) &&
                            event.x < yUnitStrWidth + (pointList[(downIndex+1)].x / xAllValue) * maxWidth.toFloat()) {
                            pointList[downIndex].x = (event.x - yUnitStrWidth) / maxWidth * xAllValue
                        }
                    }
                }
            }
            // Ends the gesture and hands the whole edited list to onStopTouchList.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isPressed = false
                pointDown = false
                handler.removeCallbacks(longRunnable)
                onStopTouchList?.invoke(lineList)
            }
            else -> {
                invalidate()
                return true
            }
        }
        invalidate()
        return true
    }
    /**
     * Returns the first line whose addScale matches, or null; later duplicates are ignored.
     */
    private fun getLine(addScale: Int): LineChartData? {
        if(lineList.isNullOrEmpty())
            return null
        lineList!!.forEach {
            if(it.addScale == addScale)
                return it
        }
        return null
    }

    /**
     * operateIndex goes back to 0 because the old index may not exist in the new list. The list is
     * kept as given, so later edits change the caller's objects.
     */
    fun setPointList(lineList: MutableList<LineChartData>) {
        operateIndex = 0
        this.lineList = lineList
        invalidate()
    }

    fun addPointList(line: LineChartData) {
        if(this.lineList == null)
            this.lineList = ArrayList()
        this.lineList!!.add(line)
        invalidate()
    }

    fun getLineList() : MutableList<LineChartData> {
        // When no list is set, the fresh empty list returned here is not attached to the view.
        return lineList ?: ArrayList()
    }
    fun getOperatePointList() : LineChartData? {
        if(lineList.isNullOrEmpty())
            return null
        return lineList!![operateIndex]
    }

    //返回去掉最后一个点后的各组数据
    fun getSavePointList() : List<LineChartData> {
        // Each copy leaves out the last point. The points themselves are the same objects, not
        // copies. pointRealList must hold at least the matching entries, which drawLine provides
        // after a draw.
        var list = ArrayList<LineChartData>()
        if(!lineList.isNullOrEmpty()) {
            lineList!!.forEach {
                val listPoint = ArrayList<LineChartPoint>()
                val listPointReal = ArrayList<LineChartPoint>()
                it.pointList!!.forEachIndexed { index, pointData ->
                    if(index != it.pointList!!.size - 1) {
                        listPoint.add(pointData)
                        listPointReal.add(it.pointRealList!![index])
                    }
                }
                list.add(LineChartData(it.yMin, it.yMax, it.lineColor, it.addScale, listPoint, listPointReal))
            }
        }
        return list
    }

    /**
     * Shared between ACTION_DOWN and ACTION_MOVE: the time of the press, whether it hit a point,
     * and the index of that point.
     */
    var downTime = 0L
    var pointDown = false
    var downIndex = 0

    /**
     * Walks up from the parent to the nearest ancestor that is a ViewGroup and casts each parent
     * to View.
     */
    private fun getNestedScrollView(v: View): ViewGroup {
        var parent = v.parent as View
        return if (parent is ViewGroup) parent
        else getNestedScrollView(parent)
    }

    /**
     * 长按事件
     */
    internal fun longClick() {
        // Converts the stored down position to chart units. Example: width 1000, yUnitStrWidth 90
        // and mLastMotionX 500 give (410 / 820) * 1440 = 720.
        val pointList = lineList!![operateIndex].pointList!!
        if (pointList.size >= MAX_POINT) return
        //根据当前View的宽度大小来
        //点x
        val xValue = 1f * (mLastMotionX - yUnitStrWidth) / (width - yUnitStrWidth * 2) * xAllValue
        //点y 反向转真实数值
        val yValue = 1 - (1f * (mLastMotionY - yUnitHeight) / (height - yUnitHeight - xUnitStrHeight))
        // yValue is the fraction of the plot height measured from the bottom; it is scaled into
        // the edited line's yMin to yMax range.
        val yPointValue = yValue * (lineList!![operateIndex].yMax - lineList!![operateIndex].yMin) + lineList!![operateIndex].yMin

        var pointAddFinished = false //已添加完成
        //每个点都重置
        pointList.forEach {
            it.isSelect = false
        }
        //第一个位置点
        if(xValue == 0f) {
            // A value exactly at either end edits the existing endpoint instead of adding a point.
            pointList[0].isSelect = true
            pointList[0].y = yPointValue
            pointAddFinished = true
        }
        //最后一个点
        if(xValue.toInt() == xAllValue) {
            pointList.last().isSelect = true
            pointList.last().y = yPointValue
            pointAddFinished = true
        }
        val pointData = LineChartPoint(xValue, yPointValue, true)
        // Scans in x order. A point at the same whole-number x has its y replaced, and otherwise
        // the new point goes before the first point with a larger x, which keeps the list sorted.
        for (index in pointList.indices) {
            //第一个点 或者  最后一个点
            if (!pointAddFinished) {
                if (pointList[index].x.toInt() == pointData.x.toInt()) {
                    //添加过了再加 重设Y坐标
                    pointList[index].isSelect = true
                    pointList[index].y = pointData.y
                    break
                }else if(pointList[index].x.toInt() > pointData.x){
                    pointList.add(index, pointData)
                    break
                }
            }
        }
        invalidate()
    }

    /**
     * When several points are selected, the last one in list order is removed. Nothing happens
     * when no point is selected, apart from the redraw.
     */
    fun deleteSelect() {
        if(lineList.isNullOrEmpty())
            return
        var selectPoint: LineChartPoint? = null
        lineList!![operateIndex].pointList?.forEach{
            if (it.isSelect)
                selectPoint = it
        }
        if (selectPoint != null)
            lineList!![operateIndex].pointList!!.remove(selectPoint!!)
        invalidate()
    }

    fun getOperateIndex(): Int {
        return operateIndex
    }

    /**
     * The index is not checked; onDraw skips an index that is too large, but touches and longClick
     * read the list directly at that index.
     */
    fun setOperateIndex(op: Int, needInvalidate: Boolean = true) {
        operateIndex = op
        if(needInvalidate)
            invalidate()
    }
}
