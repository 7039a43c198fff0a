/*
 * Edits a scene's rhythm curves on a single line chart and writes them back into the SigScene. The
 * constructor picks the scene's existing light or lux rhythm by sceneType: 5 reads rhythmPoints2
 * and 6 reads rhythmPoints1. initCreate draws that rhythm and any CCT rhythm from rhythmPoints3,
 * or default curves for a new scene, and takes two deep copies of the chart. setListener wires the
 * controls that change the chart's line list directly and then rebuild addSubCurveList, the copy
 * the step buttons read. saveData turns the chart's save lists back into SigThythm values on the
 * scene, relying on the views initCreate filled.
 */
package com.lanlelix.sig.scene.create.typesetting

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.linechart.LineChartData
import com.lanlelix.linechart.LineChartPoint
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseFragment
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.SubTextAddLinearLayout
import kotlinx.android.synthetic.main.fragment_no_constant_rhythm_scene.*
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.SigThythm
import no.nordicsemi.android.meshprovisioner.table.bean.ThythmPoint

/**
 * 创建自定义场景-节律场景定义
 */
class NoConstantRhythmSceneFragment(
    sc: SigScene,
    private var isShowRemoveCctBtn:Boolean=true,
    private var lineValueChangeListener: ((LineChartData,LineChartPoint?) -> Unit)?=null
) : BaseFragment() {
    /**
     * Taken non-null from the constructor; every method dereferences it with !!, so it must stay
     * set for the fragment's life.
     */
    var sigScene:SigScene? = sc
    /**
     * Existing light (sceneType 5) or lux (sceneType 6) rhythm of the scene, or null for other
     * types or when none exists; null makes saveData build a new SigThythm.
     */
    private var lightOrLuxSigThythm:SigThythm? = null
    /**
     * Deep copy of the chart as first drawn in initCreate; undo restores both the chart and
     * addSubCurveList from it.
     */
    private var initCurveList:List<LineChartData> = ArrayList()
    /**
     * Separate deep copy that the step buttons raise and lower; it is rebuilt from the chart after
     * each drag, delete, add/remove or undo so its point indexes line up with the chart's operate
     * line.
     */
    private var addSubCurveList:List<LineChartData> = ArrayList()
    /**
     * Runs at construction, before any view exists, so only scene fields are read here.
     */
    init{
        if (sigScene!!.sceneType ==5){
            lightOrLuxSigThythm=sigScene!!.rhythmPoints2
        }else if (sigScene!!.sceneType ==6){
            lightOrLuxSigThythm=sigScene!!.rhythmPoints1
        }
    }

    override fun initCreate() {
        // A default light or lux curve is drawn only when the scene has neither a rhythm id nor a
        // CCT rhythm, so an existing CCT-only scene opens without one.
        if (lightOrLuxSigThythm==null){
            if (sigScene!!.rhythmId<=0 && sigScene!!.rhythmPoints3==null){
                initLightChart()
            }
        }else{
            tctll_no_constant_rhythm_light_name.setContentText(lightOrLuxSigThythm!!.name)

            // Type code for thythmPointToLinePoint: 1 picks the default light line, 2 the default
            // lux line.
            var lightCctLuxType=1
            if (sigScene!!.sceneType ==5){
                lightCctLuxType=1
            }else if (sigScene!!.sceneType ==6){
                lightCctLuxType=2
            }
            lcv_no_constant_rhythm_light.addPointList(thythmPointToLinePoint(lightCctLuxType,lightOrLuxSigThythm!!.values))
        }
        if (sigScene!!.rhythmPoints3==null){
            // The default CCT curve is added only when there is no CCT rhythm, no CCT rhythm id
            // and no light/lux rhythm; with the branch above, a brand-new scene opens with both
            // default curves.
            if (sigScene!!.rhythmId2<=0 && lightOrLuxSigThythm==null){
                initCctChart()
            }
        }else{
            // The CCT rhythm is drawn with type 3 on the same chart as the light or lux curve.
            lcv_no_constant_rhythm_light.addPointList(thythmPointToLinePoint(3,sigScene!!.rhythmPoints3!!.values))
        }
        refreshAddOrRemoveCctLLUi()

        // Both copies are taken after every curve is added and are independent, so stepping
        // addSubCurveList never changes what undo restores.
        initCurveList=createNewLineList(lcv_no_constant_rhythm_light!!.getLineList())
        addSubCurveList=createNewLineList(lcv_no_constant_rhythm_light!!.getLineList())

        if (!isShowRemoveCctBtn){
            ll_no_constant_rhythm_remove_parent.visibility=View.GONE
        }
    }

    override fun setListener() {
        // Makes the light or lux curve the one that steps and touches act on, or warns if it has
        // been removed; the UI refresh runs in either case.
        ll_no_constant_rhythm_operate_light.setOnClickListener {
            if (sigScene!!.sceneType ==5){
                if (hasLine(LineChartData.addScaleLight)){
                    setOperateIndex(LineChartData.addScaleLight)
                }else{
                    ToastUtils.showShort("Please add the Light tuning curve first")
                }
            }else if (sigScene!!.sceneType == 6){
                if (hasLine(LineChartData.addScaleLux)){
                    setOperateIndex(LineChartData.addScaleLux)
                }else{
                    ToastUtils.showShort("Please add the Lux tuning curve first")
                }
            }
            refreshAddOrRemoveCctLLUi()
        }
        ll_no_constant_rhythm_operate_cct.setOnClickListener {
            if (hasLine(LineChartData.addScaleCct)){
                setOperateIndex(LineChartData.addScaleCct)
                refreshAddOrRemoveCctLLUi()
            }else{
                ToastUtils.showShort(getString(R.string.HY_NotCCTCurveInfo))
            }
        }
        stall_no_constant_rhythm_light.setOnValueChange(object : SubTextAddLinearLayout.OnValueChange{
            // Shifts every point of the operate line by that line's addScale step, up for a
            // positive scale and down otherwise. The matching line in addSubCurveList is found by
            // addScale, so this relies on each curve type having a distinct step.
            override fun valueChangeScale(scale: Float) {
                val operatePointList = lcv_no_constant_rhythm_light.getOperatePointList() ?: return
                var lineOperate:LineChartData?=null
                for (line in addSubCurveList!!){
                    if(line.addScale==operatePointList.addScale){
                        lineOperate=line
                    }
                }
                if (lineOperate==null){
                    return
                }
                // The step is skipped only when every point is already at yMax (stepping up) or
                // yMin (stepping down); one point with room moves the whole line, and the rest are
                // clamped below.
                var isLimit=true
                for (point in lineOperate.pointList){
                    if(scale>0 && point.y<lineOperate.yMax || scale<0 && point.y>lineOperate.yMin){
                        isLimit=false
                        break
                    }
                }
                if(isLimit){
                    return
                }
                // The copy point moves unclamped and the chart point is then set equal to it
                // before clamping. Example: yMax 100, step 10, a point at 95 becomes 105 in the
                // copy and 100 on the chart; one step down shows 95 again.
                var i=0
                for (point in operatePointList.pointList){
                    lineOperate.pointList[i].y += if (scale>0) operatePointList.addScale else -operatePointList.addScale
                    point.y +=if (scale>0) operatePointList.addScale else -operatePointList.addScale
                    if (point.y!=lineOperate.pointList[i].y){
                        point.y = lineOperate.pointList[i].y
                    }
                    if (point.y > lineOperate.yMax.toFloat())
                        point.y = lineOperate.yMax.toFloat()
                    else if (point.y < lineOperate.yMin.toFloat())
                        point.y = lineOperate.yMin.toFloat()
                    i++
                }
                // Points were changed in place without a setter, so the chart is redrawn
                // explicitly.
                lcv_no_constant_rhythm_light.invalidate()
            }

            override fun valueChange(stall: SubTextAddLinearLayout?, value: Float) {
            }

            override fun valueChangeStop(stall: SubTextAddLinearLayout?, value: Float) {
            }
        })
        // Called by the chart when the selection changes; the constructor's listener gets the
        // event first, then the label shows the selected point's time and its value in the unit of
        // its curve.
        lcv_no_constant_rhythm_light.onSelectChange = { lineChartData, point ->
            lineValueChangeListener?.invoke(lineChartData,point)
            var info=""
            if (point!=null){
                var addScale=if (lcv_no_constant_rhythm_light.getOperatePointList()!=null) lcv_no_constant_rhythm_light.getOperatePointList()!!.addScale else LineChartData.addScaleLight
                // The unit is taken from the selected point's own line, not from the operate line.
                addScale=lineChartData.addScale
                info= if (addScale==LineChartData.addScaleLight)
                    "${getString(R.string.HY_PointLight)}:${point.y.toInt()}%"
                else if (addScale==LineChartData.addScaleLux)
                    "${point.y.toInt()}Lux"
                else if (addScale==LineChartData.addScaleCct)
                    "${getString(R.string.HY_CustomCCT)}:${point.y.toInt()}K"
                else ""
                // x is passed to minuteToTimeStr as minutes; y is truncated to an int.
                tv_no_constant_rhythm_light_content.text="${getString(R.string.HY_Time)}:${TimeStringUtil.minuteToTimeStr(point.x.toInt())}, $info"
                // Delete is hidden for the points at x 0 and at the chart's xAllValue, so a curve
                // keeps both end points.
                if (!(point.x.toInt() == 0 || point.x.toInt()==lcv_no_constant_rhythm_light.xAllValue)){
                    tv_no_constant_rhythm_light_delete.visibility=View.VISIBLE
                }else{
                    tv_no_constant_rhythm_light_delete.visibility=View.GONE
                }
            }else{
                tv_no_constant_rhythm_light_delete.visibility=View.GONE
                tv_no_constant_rhythm_light_content.text="--"
            }
        }
        // After a drag the step copy is rebuilt from the list the chart passes back; the !!
        // assumes it is never null.
        lcv_no_constant_rhythm_light.onStopTouchList = {
            addSubCurveList=createNewLineList(it!!)
        }
        tv_no_constant_rhythm_light_delete.setOnClickListener {
            lcv_no_constant_rhythm_light.deleteSelect()
            addSubCurveList=createNewLineList(lcv_no_constant_rhythm_light!!.getLineList())
        }

        //点击
        ll_no_constant_rhythm_cct_remove.setOnClickListener {
            clickAddOrRemoveLightCctLL(LineChartData.addScaleCct)
            addSubCurveList=createNewLineList(lcv_no_constant_rhythm_light!!.getLineList())
        }
        ll_no_constant_rhythm_light_remove.setOnClickListener {
            if (sigScene!!.sceneType ==5){
                clickAddOrRemoveLightCctLL(LineChartData.addScaleLight)
            }else if (sigScene!!.sceneType ==6){
                clickAddOrRemoveLightCctLL(LineChartData.addScaleLux)
            }
            addSubCurveList=createNewLineList(lcv_no_constant_rhythm_light!!.getLineList())
        }

        // Two separate copies are made so neither the chart nor the step copy shares point objects
        // with initCurveList, which keeps undo repeatable.
        tv_no_constant_rhythm_undo.setOnClickListener {
            addSubCurveList=createNewLineList(initCurveList!!)
            lcv_no_constant_rhythm_light.setPointList(createNewLineList(initCurveList!!))
            refreshAddOrRemoveCctLLUi()
        }

    }

    /**
     * Deep-copies each line with new point objects for both pointList and the save list, carrying
     * over yMin, yMax, colour and addScale. Both lists are built from the source's pointList, not
     * from any save list it has.
     */
    private fun createNewLineList(oldLineList:List<LineChartData>):MutableList<LineChartData>{
        val lineList=ArrayList<LineChartData>()
        for (line in oldLineList){
            val pointList=ArrayList<LineChartPoint>()
            for (point in line.pointList){
                pointList.add(LineChartPoint(point.x,point.y,point.isSelect))
            }
            val savePointList=ArrayList<LineChartPoint>()
            for (point in line.pointList){
                savePointList.add(LineChartPoint(point.x,point.y,point.isSelect))
            }
             lineList.add(LineChartData(line.yMin,line.yMax,line.lineColor,line.addScale,pointList,savePointList))
        }
        return lineList
    }

    /**
     * 更新添加或删除CCt的界面
     */
    private fun refreshAddOrRemoveCctLLUi(){
        // The CCT row shows add or remove depending on whether the chart currently holds a CCT
        // line.
        if (!hasLine(LineChartData.addScaleCct)){
            iv_no_constant_rhythm_cct_remove.setImageResource(R.mipmap.add)
            tv_no_constant_rhythm_cct_remove.text=getString(R.string.HY_AddCCTCurve)
        }else{
            iv_no_constant_rhythm_cct_remove.setImageResource(R.mipmap.delete_red)
            tv_no_constant_rhythm_cct_remove.text=getString(R.string.HY_RemoveCCTCurve)
        }
        // The light row reads as dim curve for scene type 5 and lux curve for type 6; other types
        // leave it unchanged.
        if (sigScene!!.sceneType ==5){
            if (!hasLine(LineChartData.addScaleLight)){
                iv_no_constant_rhythm_light_remove.setImageResource(R.mipmap.add)
                tv_no_constant_rhythm_light_remove.text=getString(R.string.HY_Add)+getString(R.string.HY_DimCurve)
            }else{
                iv_no_constant_rhythm_light_remove.setImageResource(R.mipmap.delete_red)
                tv_no_constant_rhythm_light_remove.text=getString(R.string.HY_Remove)+getString(R.string.HY_DimCurve)
            }
        }else if (sigScene!!.sceneType ==6){
            if (!hasLine(LineChartData.addScaleLux)){
                iv_no_constant_rhythm_light_remove.setImageResource(R.mipmap.add)
                tv_no_constant_rhythm_light_remove.text=getString(R.string.HY_Add)+getString(R.string.HY_LuxCurve)
            }else{
                iv_no_constant_rhythm_light_remove.setImageResource(R.mipmap.delete_red)
                tv_no_constant_rhythm_light_remove.text=getString(R.string.HY_Remove)+getString(R.string.HY_LuxCurve)
            }
        }
        // Operate marks: neither is selected when the chart has no operate line; otherwise the
        // light row is marked for a light or lux line and the CCT row for a CCT line.
        if (lcv_no_constant_rhythm_light.getOperatePointList()==null){
            iv_no_constant_rhythm_operate_cct.setImageResource(R.mipmap.select_f)
            iv_no_constant_rhythm_operate_light.setImageResource(R.mipmap.select_f)
        }else{
            if(lcv_no_constant_rhythm_light.getOperatePointList()!!.addScale==LineChartData.addScaleLight
                ||lcv_no_constant_rhythm_light.getOperatePointList()!!.addScale==LineChartData.addScaleLux){
                iv_no_constant_rhythm_operate_light.setImageResource(R.mipmap.select_t)
                iv_no_constant_rhythm_operate_cct.setImageResource(R.mipmap.select_f)
            }else if(lcv_no_constant_rhythm_light.getOperatePointList()!!.addScale==LineChartData.addScaleCct){
                iv_no_constant_rhythm_operate_cct.setImageResource(R.mipmap.select_t)
                iv_no_constant_rhythm_operate_light.setImageResource(R.mipmap.select_f)
            }
        }
    }

    private fun hasLine(addScale:Int):Boolean{
        val lineList= lcv_no_constant_rhythm_light.getLineList()
        var isHas=false
        // Null or empty list gives false; otherwise true on the first line whose addScale matches.
        if (lineList.isNullOrEmpty()){
            return false
        }
        for (line in lineList){
            if (line.addScale==addScale){
                return true
            }
        }
        return isHas
    }

    /**
     * Makes the list index of the first line with this addScale the chart's operate index; does
     * nothing if none matches.
     */
    private fun setOperateIndex(addScale:Int){
        val lineList= lcv_no_constant_rhythm_light.getLineList()
        var i=0
        for (line in lineList){
            if (line.addScale==addScale){
                lcv_no_constant_rhythm_light.setOperateIndex(i)
                break
            }
            i++
        }
    }

    /**
     * Toggles a curve: a missing one is added at once from the AppInitUtil defaults and made the
     * operate line; an existing one is removed only after the user confirms in a dialog.
     */
    private fun clickAddOrRemoveLightCctLL(addScale:Int){
        val lineList= lcv_no_constant_rhythm_light.getLineList()
        if (!hasLine(addScale)){
            if (addScale==LineChartData.addScaleLight){
                lineList.add(AppInitUtil.defaultLightLine)
            }else if (addScale==LineChartData.addScaleLux){
                lineList.add(AppInitUtil.defaultLuxLine)
            }else if (addScale==LineChartData.addScaleCct){
                lineList.add(AppInitUtil.defaultCctLine)
            }
            // The changed list is passed back through setPointList so the chart redraws with the
            // added line.
            lcv_no_constant_rhythm_light.setPointList(lineList)
            setOperateIndex(addScale)
            refreshAddOrRemoveCctLLUi()
        }else{
            val dialog = OkCancelDialog(activity!!, getString(R.string.HY_DeleteConfirm))
            dialog.setOkOnClickListener {
                // On confirm, the scene's stored rhythm and id for that curve are cleared
                // immediately; the light/lux rhythm is cleared from rhythmPoints2 or rhythmPoints1
                // by sceneType.
                if (addScale==LineChartData.addScaleCct){
                    sigScene!!.rhythmPoints3=null
                    sigScene!!.rhythmId2=0
                }else{
                    if (sigScene!!.sceneType ==5){
                        sigScene!!.rhythmPoints2=null
                    }else if (sigScene!!.sceneType ==6){
                        sigScene!!.rhythmPoints1=null
                    }
                    sigScene!!.rhythmId=0
                }
                // Removes the first matching line and leaves the loop at once, since the list was
                // just changed while being iterated. The operate index then moves to the last
                // remaining line, or 0 when none are left.
                var i=0
                for (line in lineList){
                    if (line.addScale!=addScale){
                        i++
                        continue
                    }else{
                        lineList.removeAt(i)
                        lcv_no_constant_rhythm_light.setPointList(lineList)
                        if (lineList.size==0){
                            lcv_no_constant_rhythm_light.setOperateIndex(0)
                        }else{
                            lcv_no_constant_rhythm_light.setOperateIndex(lineList.size-1)
                        }
                        refreshAddOrRemoveCctLLUi()
                        break
                    }
                }
            }
            dialog.show()
        }
    }

    /**
     * 创建节律场景（灯光或者lux）默认的图表
     */
    private fun initLightChart(){
        // Replaces the chart's lines with one default curve for the scene type; any other type
        // leaves the chart empty.
        val lineList=ArrayList<LineChartData>()
        if (sigScene!!.sceneType==5) {
            lineList.add(AppInitUtil.defaultLightLine)
        }else if(sigScene!!.sceneType==6) {
            lineList.add(AppInitUtil.defaultLuxLine)
        }
        lcv_no_constant_rhythm_light.setPointList(lineList)
    }

    /**
     * 创建节律场景（CCT）默认的图表
     */
    private fun initCctChart(){
        // Appends rather than replaces, so it keeps a curve that initLightChart drew first.
        lcv_no_constant_rhythm_light.addPointList(AppInitUtil.defaultCctLine)
    }

    override fun getLayoutId(): Int = R.layout.fragment_no_constant_rhythm_scene

    /**
     * Returns false with a toast when no curve is left; otherwise rebuilds the scene's rhythms
     * from the chart's save lists and returns true.
     */
    override fun saveData(): Boolean {
        val lineList= lcv_no_constant_rhythm_light.getLineList()
        if (lineList.isNullOrEmpty()){
            ToastUtils.showShort("Add at least one curve")
            return false
        }
        // The curve is looked up in getSavePointList, not getLineList; any scene type other than 5
        // looks for the lux curve.
        val lightCctOrLuxLine=getLine(lcv_no_constant_rhythm_light.getSavePointList(),if (sigScene!!.sceneType==5) LineChartData.addScaleLight else LineChartData.addScaleLux)
        if (lightOrLuxSigThythm==null){
            if (lightCctOrLuxLine!=null){
                // A new rhythm takes the current network's nid, the name field, the scene and
                // rhythm ids, and type 2 for a light scene or 1 for a lux scene.
                lightOrLuxSigThythm=SigThythm(AppGlobalData.currentSigNetwork!!.nid,tctll_no_constant_rhythm_light_name.contentText,sigScene!!.sceneId,sigScene!!.rhythmId,1,if (sigScene!!.sceneType==5) 2 else 1,linePointTothythmPoint(lightCctOrLuxLine!!.pointList))
            }else{
                lightOrLuxSigThythm=null
            }
        }else{
            // An existing rhythm object is updated in place, so its identity and other fields
            // carry over.
            if (lightCctOrLuxLine!=null){
                lightOrLuxSigThythm!!.values=linePointTothythmPoint(lightCctOrLuxLine!!.pointList)
                lightOrLuxSigThythm!!.name=tctll_no_constant_rhythm_light_name.contentText
            }else{
                lightOrLuxSigThythm=null
            }
        }
        // Writes the result back to the field matching the scene type; null here removes the light
        // or lux rhythm from the scene.
        if (sigScene!!.sceneType ==5){
            sigScene!!.rhythmPoints2=lightOrLuxSigThythm
        }else if (sigScene!!.sceneType ==6){
            sigScene!!.rhythmPoints1=lightOrLuxSigThythm
        }
        // CCT is saved the same way with type 3 and rhythmId2, reusing rhythmPoints3 when present;
        // with no CCT curve, rhythmPoints3 becomes null.
        val cctLine=getLine(lcv_no_constant_rhythm_light.getSavePointList(),LineChartData.addScaleCct)
        if (cctLine!=null){
            val sigThythm:SigThythm
            if (sigScene!!.rhythmPoints3==null){
                sigThythm=SigThythm(AppGlobalData.currentSigNetwork!!.nid,tctll_no_constant_rhythm_light_name.contentText,sigScene!!.sceneId,sigScene!!.rhythmId2,1,3,linePointTothythmPoint(cctLine!!.pointList))
            }else{
                sigThythm=sigScene!!.rhythmPoints3!!
                sigThythm.values=linePointTothythmPoint(cctLine!!.pointList)
                sigThythm.name=tctll_no_constant_rhythm_light_name.contentText
            }
            sigScene!!.rhythmPoints3=sigThythm
        }else{
            sigScene!!.rhythmPoints3=null
        }
        return true
    }

    /**
     * Converts stored points to chart points and appends a closing point at x 1440 with the first
     * point's y. Example: (0, 50) and (720, 80) become (0, 50), (720, 80), (1440, 50). An empty
     * list fails at pointList[0], and a type other than 1, 2 or 3 fails at line!!.
     */
    private fun thythmPointToLinePoint(lightCctLuxType:Int,thythmList:List<ThythmPoint>):LineChartData{
        val pointList=ArrayList<LineChartPoint>()
        for (temp in thythmList){
            pointList.add(LineChartPoint(temp.time.toFloat(),temp.value.toFloat()))
        }
        pointList.add(LineChartPoint(1440f,pointList[0].y))
        val line=when(lightCctLuxType){
            1 ->{
                AppInitUtil.defaultLightLine
            }
            2 ->{
                AppInitUtil.defaultLuxLine
            }
            3 ->{
                AppInitUtil.defaultCctLine
            }
            else -> null
        }
        // The chosen AppInitUtil line has the new points assigned and is returned as is.
        line!!.pointList=pointList
        return line
    }

    /**
     * x and y are truncated to ints; a null or empty input gives null rather than an empty list.
     */
    private fun linePointTothythmPoint(lineList:List<LineChartPoint>?):List<ThythmPoint>?{
        val thythmList=ArrayList<ThythmPoint>()
        if(lineList!=null){
            for (temp in lineList){
                thythmList.add(ThythmPoint(temp.x.toInt(),temp.y.toInt()))
            }
        }
        return if (thythmList.isNullOrEmpty()) null else thythmList
    }

    /**
     * Returns the first line with the given addScale, or null when the list is null, empty or has
     * no match.
     */
    private fun getLine(lineList:List<LineChartData>?,addScale:Int):LineChartData?{
        if (lineList.isNullOrEmpty()){
            return null
        }
        for (line in lineList){
            if (line.addScale==addScale){
                return line
            }
        }
        return null
    }
}
