/*
 * Edits a six-point light curve on a ConstantChartView and offers five image checkboxes as
 * presets. The constructor builds the starting points from a four-point list or a default shape.
 * initCreate hands the chart its range and the points, then fills in the labels. From then on the
 * chart's own lineList is the working state: chart selection changes relabel the screen, sync the
 * checkboxes and forward the point to lineValueChangeListener. A checked preset overwrites that
 * list in place. Because refreshVlaueUi and point read lineList with !!, the chart must have
 * received setPointList before either is used.
 */
package com.lanlelix.sig.scene.create.typesetting

import com.lanlelix.linechart.ConstantChartView
import com.lanlelix.linechart.LineChartPoint
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseFragment
import com.lanlelix.sig.widget.NumberStyleTextView
import com.wzb.imagecheckbox.ImageCheckBox
import kotlinx.android.synthetic.main.fragment_constant_setting.*

class ConstantSettingFragment constructor(
    initList: MutableList<LineChartPoint>,
    var xMax: Int? = null,
    var unitNum: Int? = null,
    var lineValueChangeListener: ((point: LineChartPoint?) -> Unit)? = null)  : BaseFragment() {
    // Holds the six starting points; the code reads it only in initCreate, and later reads and
    // writes go through ccv_constant_setting.lineList.
    var pointList:MutableList<LineChartPoint> = mutableListOf()

    // initList must have at least two entries for the check and at least four in the else branch,
    // or indexing throws.
    init {
        // No curve set yet: start from the default curve
        if ((initList[0].x == 0.0f && initList[0].y == 0.0f && initList[1].x == 0.0f && initList[1].y == 0.0f)) {
            // The default curve has point 1 at (30,100) and point 2 at (550,10), which is the same
            // pair preset 5 checks for.
            pointList.add(LineChartPoint(0.0f, 100.0f))
            pointList.add(LineChartPoint(30.0f, 100.0f))
            pointList.add(LineChartPoint(550.0f, 10.0f))
            pointList.add(LineChartPoint(700.0f, 10.0f))
            pointList.add(LineChartPoint(700.0f, 0.0f))
            // With xMax null the curve's tail ends at x = 1000.
            pointList.add(LineChartPoint(xMax?.toFloat() ?: 1000.0f, 0.0f))
        } else {
            // Pads the four given points with a lead-in at x = 0 at the first point's level and a
            // tail out to xMax at the last point's level. Point 3 takes initList[2].x but
            // initList[1].y, so initList[2].y is dropped. For example,
            // [(30,100),(250,10),(700,5),(700,0)] with xMax 1000 becomes
            // [(0,100),(30,100),(250,10),(700,10),(700,0),(1000,0)].
            pointList.add(LineChartPoint(0.0f, initList[0].y))
            pointList.add(initList[0])
            pointList.add(initList[1])
            pointList.add(LineChartPoint(initList[2].x, initList[1].y))
            pointList.add(initList[3])
            pointList.add(LineChartPoint(xMax?.toFloat() ?: 1000.0f, initList[3].y))
        }

    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_constant_setting
    }

    override fun initCreate() {
        // The range is applied only when both values were given; otherwise the chart keeps
        // whatever range it already has.
        if(xMax!=null&&unitNum!=null){
            ccv_constant_setting.setXMaxAndUnitNum(xMax!!,unitNum!!)
        }
        ccv_constant_setting.setPointList(pointList)
        // Must follow setPointList, because refreshVlaueUi reads lineList with !!.
        refreshVlaueUi()
    }

    override fun setListener() {
        // Every preset shares point 1 = (30,100) and point 2's y = 10, and they differ only in
        // point 2's x (150, 250, 350, 450 or 550). So at most one box ends up checked, and a curve
        // that matches none leaves all unchecked. Points 0 and 3–5 are not compared.
        ccv_constant_setting.onSelectChange = { point ->
            refreshVlaueUi()
            val pointList = ccv_constant_setting.lineList
            icb_constant_setting_1.setChecked(pointList!![1].x == 30.0f && pointList[1].y == 100.0f && pointList[2].x == 150.0f && pointList[2].y == 10.0f)
            icb_constant_setting_2.setChecked(pointList[1].x == 30.0f && pointList[1].y == 100.0f && pointList[2].x == 250.0f && pointList[2].y == 10.0f)
            icb_constant_setting_3.setChecked(pointList[1].x == 30.0f && pointList[1].y == 100.0f && pointList[2].x == 350.0f && pointList[2].y == 10.0f)
            icb_constant_setting_4.setChecked(pointList[1].x == 30.0f && pointList[1].y == 100.0f && pointList[2].x == 450.0f && pointList[2].y == 10.0f)
            icb_constant_setting_5.setChecked(pointList[1].x == 30.0f && pointList[1].y == 100.0f && pointList[2].x == 550.0f && pointList[2].y == 10.0f)
            lineValueChangeListener?.invoke(point)
        }
        // Checking loads the preset into the chart's existing list objects and hands the same list
        // back to the chart. An uncheck is undone at once, so tapping a checked preset does not
        // clear it.
        icb_constant_setting_1.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener {
            override fun chang(imageCheckBox: ImageCheckBox, isChecked: Boolean) {
                if (isChecked){
                    val pointList = ccv_constant_setting.lineList!!
                    pointList[0].x=0.0f
                    pointList[0].y=100.0f
                    pointList[1].x=30.0f
                    pointList[1].y=100.0f
                    pointList[2].x=150.0f
                    pointList[2].y=10.0f
                    pointList[3].x=700.0f
                    pointList[3].y=10.0f
                    pointList[4].x=700.0f
                    pointList[4].y=0.0f
                    // The tail's x follows xMax, falling back to 1000 as in the constructor.
                    pointList[5].x=xMax?.toFloat()?:1000.0f
                    pointList[5].y=0.0f
                    ccv_constant_setting.setPointList(pointList)
                }else{
                    imageCheckBox.setChecked(true)
                }
            }
        })
        // Same as the first preset except that point 2's x is 250.
        icb_constant_setting_2.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener{
            override fun chang(imageCheckBox: ImageCheckBox, isChecked: Boolean) {
                if (isChecked){
                    val pointList = ccv_constant_setting.lineList!!
                    pointList[0].x=0.0f
                    pointList[0].y=100.0f
                    pointList[1].x=30.0f
                    pointList[1].y=100.0f
                    pointList[2].x=250.0f
                    pointList[2].y=10.0f
                    pointList[3].x=700.0f
                    pointList[3].y=10.0f
                    pointList[4].x=700.0f
                    pointList[4].y=0.0f
                    pointList[5].x=xMax?.toFloat()?:1000.0f
                    pointList[5].y=0.0f
                    ccv_constant_setting.setPointList(pointList)
                }else{
                    imageCheckBox.setChecked(true)
                }
            }
        })
        // Same as the first preset except that point 2's x is 350.
        icb_constant_setting_3.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener{
            override fun chang(imageCheckBox: ImageCheckBox, isChecked: Boolean) {
                if (isChecked){
                    val pointList = ccv_constant_setting.lineList!!
                    pointList[0].x=0.0f
                    pointList[0].y=100.0f
                    pointList[1].x=30.0f
                    pointList[1].y=100.0f
                    pointList[2].x=350.0f
                    pointList[2].y=10.0f
                    pointList[3].x=700.0f
                    pointList[3].y=10.0f
                    pointList[4].x=700.0f
                    pointList[4].y=0.0f
                    pointList[5].x=xMax?.toFloat()?:1000.0f
                    pointList[5].y=0.0f
                    ccv_constant_setting.setPointList(pointList)
                }else{
                    imageCheckBox.setChecked(true)
                }
            }
        })
        // Same as the first preset except that point 2's x is 450.
        icb_constant_setting_4.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener{
            override fun chang(imageCheckBox: ImageCheckBox, isChecked: Boolean) {
                if (isChecked){
                    val pointList = ccv_constant_setting.lineList!!
                    pointList[0].x=0.0f
                    pointList[0].y=100.0f
                    pointList[1].x=30.0f
                    pointList[1].y=100.0f
                    pointList[2].x=450.0f
                    pointList[2].y=10.0f
                    pointList[3].x=700.0f
                    pointList[3].y=10.0f
                    pointList[4].x=700.0f
                    pointList[4].y=0.0f
                    pointList[5].x=xMax?.toFloat()?:1000.0f
                    pointList[5].y=0.0f
                    ccv_constant_setting.setPointList(pointList)
                }else{
                    imageCheckBox.setChecked(true)
                }
            }
        })
        // Same as the first preset except that point 2's x is 550, which matches the constructor's
        // default curve.
        icb_constant_setting_5.setOnCheckedChangeListener(object : ImageCheckBox.OnCheckedChangeListener{
            override fun chang(imageCheckBox: ImageCheckBox, isChecked: Boolean) {
                if (isChecked){
                    val pointList = ccv_constant_setting.lineList!!
                    pointList[0].x=0.0f
                    pointList[0].y=100.0f
                    pointList[1].x=30.0f
                    pointList[1].y=100.0f
                    pointList[2].x=550.0f
                    pointList[2].y=10.0f
                    pointList[3].x=700.0f
                    pointList[3].y=10.0f
                    pointList[4].x=700.0f
                    pointList[4].y=0.0f
                    pointList[5].x=xMax?.toFloat()?:1000.0f
                    pointList[5].y=0.0f
                    ccv_constant_setting.setPointList(pointList)
                }else{
                    imageCheckBox.setChecked(true)
                }
            }
        })
    }

    // Point 1 supplies the start brightness and lux, point 2 supplies the end brightness and
    // switch-on lux, and point 3's x supplies the switch-off lux. toInt truncates, so 10.7 shows
    // as 10.
    fun refreshVlaueUi(){
        val pointList = ccv_constant_setting.lineList!!

        nstv_constant_setting_start_light.setStyleText(getString(R.string.HY_PointLight) + ":" + pointList[1].y.toInt() + "%")
        nstv_constant_setting_start_lux.setStyleText(getString(R.string.HY_MinSunshine) + ":" + pointList[1].x.toInt() + "Lux")
        nstv_constant_setting_end_light.setStyleText(getString(R.string.HY_PointLight) + ":" + pointList[2].y.toInt() + "%")
        nstv_constant_setting_end_lux.setStyleText(
            getString(R.string.HY_LuxON) + ":" + pointList[2].x.toInt() + "Lux" + "\n" + getString(
                R.string.HY_LuxOFF
            ) + ":" + pointList[3].x.toInt() + "Lux"
        )
        // The description formats ten integers drawn from points 1–3. A mismatch between the
        // resource's placeholders and these arguments throws, and the description then falls back
        // to "--".
        try {
            nstv_constant_setting_des.setStyleText(String.format(getString(R.string.HY_InfoOpenLoopExample),pointList[2].x.toInt(),pointList[2].y.toInt(),pointList[1].x.toInt(),pointList[2].x.toInt(),pointList[1].y.toInt(),pointList[2].y.toInt(),pointList[2].x.toInt(),pointList[3].x.toInt(),pointList[2].y.toInt(),pointList[3].x.toInt()))
        }catch (e:Exception){
            e.printStackTrace()
            nstv_constant_setting_des.setStyleText("--")
        }
    }

    // Returns the chart's live list rather than pointList, so it reflects preset and drag edits;
    // reading it while lineList is null throws.
    val point: List<LineChartPoint> get() {
        return ccv_constant_setting.lineList!!
    }
}
