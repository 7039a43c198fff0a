/*
 * Lets the user edit the sensor-function settings stored as JSON in a light element, pushes them
 * to the device over the mesh, and returns the edited element to the caller. initCreate reads the
 * extras, parses the JSON into sVSimpleJsonBean, builds tabs from the device's svSensorFunction
 * flags and shows the matching controls. Slider and switch listeners write straight into the bean.
 * On save, the selected tab fills sendMeshList with scene or curve messages, which go out one at a
 * time: sendNoSuccessOrComplete picks the next unfinished entry, RxBus replies mark its state, and
 * timeouts resend it a limited number of times. When every entry reports success, saveSceneFinish
 * serializes the bean back into the element and finishes with RESULT_OK.
 */
package com.lanlelix.sig.device.setting.simplesetting.sensorfunction

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.linechart.LineChartPoint
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SVSimpleJsonBean
import com.lanlelix.sig.bean.SendMeshMessageState
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.dialog.CircleProgressDialog
import com.lanlelix.sig.dialog.SimpleTipDialog
import com.lanlelix.sig.gateway.receive.BackSceneReceive
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.CurveBackReceive
import com.lanlelix.sig.protocol.DeviceInfo
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.scene.create.typesetting.ConstantSettingFragment
import com.lanlelix.sig.scene.create.typesetting.NoConstantRhythmSceneFragment
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.widget.TextSeekBarLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_sv_sensor_function.*
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.LightSensorElement
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.SigThythm

class SVSensorFunctionActivity : BaseActivity() {
    /**
     * Messages for the current save. Each entry's stateCode goes from default to sending, then to
     * success, failure or full. The list is cleared and rebuilt by setTriLevelOrDaylightParams or
     * setRhythmParams.
     */
    private val sendMeshList: MutableList<SendMeshMessageState> = ArrayList()
    /**
     * Entry now waiting for a reply. Replies and timeouts find their list entry by comparing
     * onlyId with this one.
     */
    var currentSendBean: SendMeshMessageState? = null
    /**
     * Number of automatic resends after timeouts during one save. clickSendOrderFromSendMeshList
     * sets it back to 0.
     */
    private var autoRetryNum = 0
    /**
     * Optional. When null, the motion sensor settings section is hidden and no motion element is
     * returned.
     */
    var motionSensorElement: MotionSensorElement?=null
    var lightSensorElement: LightSensorElement?=null

    var lightElement: LightElement?=null
    var selectNode: SigNode?=null
    var deviceInfo: DeviceInfo?=null
    /**
     * Working copy of lightElement.simpleJson. Every control reads and writes it, and
     * saveSceneFinish writes it back into the element.
     */
    var sVSimpleJsonBean: SVSimpleJsonBean?=null
    /**
     * Created on the first visit to the rhythm tab. Until then, a rhythm save sends nothing.
     */
    var noConstantRhythmSceneFragment: NoConstantRhythmSceneFragment?=null
    /**
     * Created the first time the daylight curve chart is shown. saveSceneFinish reads the edited
     * points back from it.
     */
    var mConstantSettingFragment: ConstantSettingFragment?=null
    /**
     * Created once and reused for later saves. Its max is reset to the new list size each time.
     */
    var progressDialog : CircleProgressDialog?=null

    override fun onTitleText(): String {
        return getString(R.string.HY_GeneralDim)//三档功能
    }

    /**
     * The lightElement and selectNode extras are cast as non-null, so a missing extra throws here;
     * the two sensor extras may be absent. The order matters: deviceInfo and the bean must exist
     * before refreshTitleTab reads them, and refreshTitleTab restores selectPosition before
     * refreshContentUi uses it as its default tab.
     */
    override fun initCreate() {
        lightElement = intent.getSerializableExtra("lightElement") as LightElement
        sVSimpleJsonBean = GsonUtils.fromJson(lightElement!!.simpleJson,SVSimpleJsonBean::class.java)
        selectNode = intent.getSerializableExtra("selectNode") as SigNode
        deviceInfo = DeviceManager.getDeviceWithDeviceType(selectNode!!.getCompanyId(), selectNode!!.deviceType)
        val mmSensorElement = intent.getSerializableExtra("motionSensorElement") as MotionSensorElement?
        if (mmSensorElement!= null){
            motionSensorElement = mmSensorElement
        }
        val mlsSensorElement = intent.getSerializableExtra("lightSensorElement") as LightSensorElement?
        if (mlsSensorElement!= null){
            lightSensorElement = mlsSensorElement
        }
        refreshTitleTab()
        refreshContentUi()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sv_sensor_function
    }

    override fun setListener() {
        // Device replies arrive on RxBus. The subscription is bound to this activity's lifecycle
        // and handled on the main thread, so the views can be touched directly.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseReceiveMessage> {
                override fun accept(baseReceiveMessage: BaseReceiveMessage) {
                    // BackSceneReceive answers scene messages and CurveBackReceive answers curve
                    // messages. Status 0 marks the current entry as success and sends the next
                    // one. Status 1 marks it as full, which ends the sequence, because
                    // sendNoSuccessOrComplete never picks full entries again and never reports
                    // them as done. Any other status is ignored.
                    if(baseReceiveMessage is BackSceneReceive){
                        when(baseReceiveMessage.status){
                            0 -> {
                                successReceive()
                                changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SUCCESS_CODE)
                                sendNoSuccessOrComplete()
                            }
                            1 -> {
                                successReceive()
                                changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SCENE_FULL_CODE)
                                // Dismissing here leaves the activity open, with the tip
                                // explaining why the save stopped.
                                progressDialog?.dismiss()
                                SimpleTipDialog(this@SVSensorFunctionActivity, getString(R.string.HY_SceneCountLimitInfo)).show()
                            }
                        }
                    }else if(baseReceiveMessage is CurveBackReceive){
                        when(baseReceiveMessage.status){
                            0 -> {
                                successReceive()
                                changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SUCCESS_CODE)
                                sendNoSuccessOrComplete()
                            }
                            1 -> {
                                successReceive()
                                changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SCENE_FULL_CODE)
                                progressDialog?.dismiss()
                                SimpleTipDialog(this@SVSensorFunctionActivity, getString(R.string.HY_RhythmFull)).show()
                            }
                        }
                    }
                }
            })

        tv_sv_device_sensor_save.setOnClickListener {

            // The motion sensor's t1Scene1 and t2Scene1 are zeroed before the messages are built.
            // That zeroed element is what saveSceneFinish returns.
            motionSensorElement?.t1Scene1 = 0
            motionSensorElement?.t2Scene1 = 0
            // With the tab bar hidden (zero or one tab), the first-tab path runs with staT2 1.
            if (btsll_sv_tri_level_title.visibility == View.GONE){
                setTriLevelOrDaylightParams(1)
            }else{
                // Positions 0 and 1 build the same two scenes and differ only in the staT2 value
                // given for T2. Position 2 builds the rhythm set.
                when(btsll_sv_tri_level_title.selectPosition){
                    0 ->{
                        setTriLevelOrDaylightParams(1)
                    }
                    1 ->{
                        setTriLevelOrDaylightParams(0)
                    }
                    2 ->{
                        setRhythmParams()
                    }
                }
            }
            // If the list is empty here, for example a rhythm save before the rhythm fragment
            // exists, sendNoSuccessOrComplete counts it as complete and saves at once.
            clickSendOrderFromSendMeshList()
        }
    }

    /**发送超时*/
    override fun sendTimeOut() {
        super.sendTimeOut()
        if(sendMeshList.isNotEmpty() && currentSendBean!=null){
            for (currentDevice in sendMeshList){
                if(currentDevice.onlyId == currentSendBean?.onlyId
                    && currentDevice.stateCode == SendSceneOrderBean.SEND_SENDING_CODE){
                    currentDevice.stateCode = SendSceneOrderBean.SEND_FAILURE_CODE
                    currentSendBean = null
                    if(autoRetryNum<= 2){
                        LogUtils.i("sendTimeOut -> autoRetryNum:${autoRetryNum}")
                        autoRetryNum++
                        sendNoSuccessOrComplete()
                        break
                    }
                    OkCancelDialog(this,getString(R.string.HY_SyncFailRetry),"", getString(R.string.HY_TryAgain))
                        .setOkOnClickListener {
                            sendNoSuccessOrComplete()
                        }.show()
                    break
                }
            }
        }
    }

    /**
     * The progress max equals the number of entries, and progress counts the successes. Refreshing
     * before the first send shows 0 for a list that was just rebuilt.
     */
    private fun clickSendOrderFromSendMeshList(){
        autoRetryNum = 0
        if (progressDialog == null){
            progressDialog = CircleProgressDialog(this,getString(R.string.HY_Setting)).also { progressDialog ->
                progressDialog.show()
                progressDialog.setMax(sendMeshList.size)
            }
        }else{
            progressDialog?.apply {
                show()
                setMax(sendMeshList.size)
            }
        }
        refreshProgressDialog()
        sendNoSuccessOrComplete()
    }

    /**
     * Only the first entry whose onlyId matches is updated. currentSendBean is set too, so both
     * stay in step when they are different objects.
     */
    private fun changeCurrentDeviceStatus(sceneStatus:Int){
        for (currentDevice in sendMeshList){
            if(currentDevice.onlyId == currentSendBean?.onlyId){
                currentSendBean?.stateCode = sceneStatus
                currentDevice.stateCode = sceneStatus
                break
            }
        }
        refreshProgressDialog()
    }

    /**
     * One pass does two jobs. isOK stays true only if every entry is success, so an empty list
     * counts as complete. noSuccessBean is the first entry that is neither success nor full, so
     * default, sending and failed entries are all sent again. Example: states [success, full,
     * default] send the third entry. States [success, full] send nothing and do not finish.
     */
    private fun sendNoSuccessOrComplete(){
        var isOK = true
        var noSuccessBean:SendMeshMessageState? = null
        for (currentDevice in sendMeshList){
            if(currentDevice.stateCode != SendSceneOrderBean.SEND_SUCCESS_CODE){
                isOK = false
            }
            if(noSuccessBean==null
                && currentDevice.stateCode != SendSceneOrderBean.SEND_SUCCESS_CODE
                && currentDevice.stateCode!=SendSceneOrderBean.SEND_SCENE_FULL_CODE
                && currentDevice.stateCode!=SendSceneOrderBean.SEND_SCENE_FULL_CODE){
                noSuccessBean = currentDevice
            }
        }
        if(isOK){
            saveSceneFinish()
        }else if(noSuccessBean!=null){
            currentSendBean = noSuccessBean
            // The timer is started before the state is set to sending. sendTimeOut only acts on
            // entries in that state.
            startSendTimeOut(isShowDialog = false)
            noSuccessBean.stateCode = SendSceneOrderBean.SEND_SENDING_CODE
            val onlyId = noSuccessBean.onlyId
            // The message goes to lightElement's unicast address, and the method is chosen by
            // onlyId. Curve entries from setRhythmParams carry rhythmId and rhythmId2, so they are
            // sent only when those equal SV_CURVE_1 or SV_CURVE_2. Any other id is marked as
            // sending without a send, and only its timeout moves it on.
            if(onlyId == DbDataUtil.SV_T1_SceneID || onlyId == DbDataUtil.SV_T2_SceneID){
                SendMessageUtil.setScene(lightElement!!.unicast,noSuccessBean.meshMessage)
            }else if(onlyId == DbDataUtil.SV_CURVE_1){
                SendMessageUtil.setCurve(lightElement!!.unicast,noSuccessBean.meshMessage)
            }else if(onlyId == DbDataUtil.SV_CURVE_2){
                SendMessageUtil.setCurve(lightElement!!.unicast,noSuccessBean.meshMessage)
            }
        }
    }

    /**
     * Progress is the count of success entries. Example: 4 entries with 2 successes shows 2 of 4.
     * An empty list leaves the dialog as it was.
     */
    private fun refreshProgressDialog(){
        if(sendMeshList.isEmpty()){
            return
        }
        var currentCount = 0
        for (currentDevice in sendMeshList){
            if(currentDevice.stateCode == SendSceneOrderBean.SEND_SUCCESS_CODE){
                currentCount++
            }
        }
        progressDialog?.setProgress(currentCount)
    }
    /**设置三挡或者日光采集参数*/
    private fun setTriLevelOrDaylightParams(staT2 : Int){
        sendMeshList.clear()
        val t1Scene = DbDataUtil.svSimpleBeanToSigScene(lightElement!!,sVSimpleJsonBean!!,DbDataUtil.SV_T1_SceneID,1,tsbll_sv_tri_level_during_light.progress.toInt(),tsbll_sv_tri_level_during_cct.progress.toInt())
        val t2Scene = DbDataUtil.svSimpleBeanToSigScene(lightElement!!,sVSimpleJsonBean!!,DbDataUtil.SV_T2_SceneID,staT2,tsbll_sv_tri_level_during_stand_light.progress.toInt(),tsbll_sv_tri_level_during_stand_cct.progress.toInt())
        sendMeshList.add(SendMeshMessageState(SendMessageUtil.getSendSetScene(t1Scene,lightElement!!.unicast),216,SendSceneOrderBean.SEND_DEFAULT_CODE,DbDataUtil.SV_T1_SceneID))
        sendMeshList.add(SendMeshMessageState(SendMessageUtil.getSendSetScene(t2Scene,lightElement!!.unicast),216,SendSceneOrderBean.SEND_DEFAULT_CODE,DbDataUtil.SV_T2_SceneID))

    }
    /**设置节律*/
    private fun setRhythmParams(){
        sendMeshList.clear()
        if (noConstantRhythmSceneFragment == null) return
        // The fragment's point set 1 becomes the lux rhythm and point set 3 becomes the CCT
        // rhythm. These are the same sets initCurveAndUi loaded into it.
        sVSimpleJsonBean!!.luxRhythm = DbDataUtil.sigThythmToSvThythm(noConstantRhythmSceneFragment?.sigScene?.rhythmPoints1)
        sVSimpleJsonBean!!.CCTRhythm = DbDataUtil.sigThythmToSvThythm(noConstantRhythmSceneFragment?.sigScene?.rhythmPoints3)
        sVSimpleJsonBean!!.t2Lightness = tsbll_sv_tri_level_during_stand_light.progress.toInt()
        sVSimpleJsonBean!!.t2CCT = tsbll_sv_tri_level_during_stand_cct.progress.toInt()
        val scene1 = DbDataUtil.svSimpleBeanToSigScene(lightElement!!,sVSimpleJsonBean!!,DbDataUtil.SV_T1_SceneID,1,sVSimpleJsonBean!!.t2Lightness,sVSimpleJsonBean!!.t2onOff)
        // In this mode, T2 starts from a fixed base scene and is shaped only by t2Lightness and
        // t2onOff, so the stand CCT slider is stored in the bean but not sent.
        val scene2 = DbDataUtil.svGetT2Basic()
        sendMeshList.add(SendMeshMessageState(SendMessageUtil.getSendSetScene(scene1,lightElement!!.unicast),216,SendSceneOrderBean.SEND_DEFAULT_CODE,DbDataUtil.SV_T1_SceneID))
        sendMeshList.add(SendMeshMessageState(SendMessageUtil.getSvBasicSendSetScene(scene2,sVSimpleJsonBean!!.t2Lightness,sVSimpleJsonBean!!.t2onOff),216,SendSceneOrderBean.SEND_DEFAULT_CODE,DbDataUtil.SV_T2_SceneID))
        // Curves are rebuilt from the bean's rhythms, with 1 and 3 passed to match the lux and CCT
        // point sets.
        sendMeshList.add(SendMeshMessageState(SendMessageUtil.getSendSetCurve(DbDataUtil.svThythmToSigThythm(sVSimpleJsonBean!!.luxRhythm),1),212,SendSceneOrderBean.SEND_DEFAULT_CODE,sVSimpleJsonBean!!.rhythmId))
        sendMeshList.add(SendMeshMessageState(SendMessageUtil.getSendSetCurve(DbDataUtil.svThythmToSigThythm(sVSimpleJsonBean!!.CCTRhythm),3),212,SendSceneOrderBean.SEND_DEFAULT_CODE,sVSimpleJsonBean!!.rhythmId2))
    }


    /**
     * Tab labels come from bit flags in svSensorFunction. A dial-and-on/off load whose element has
     * hasCCT 0 gets no tabs. The daylight label depends on whether SV_COMMON_CONSTANT is set or
     * only SV_INTERACTION_CONSTANT. Example: tri and rhythm flags only give [GeneralDim,
     * CircadianRhythm].
     */
    private fun refreshTitleTab(){
        val titleList = ArrayList<String>()
        if(deviceInfo!!.loadType==DeviceManager.LoadType.LoadType_Dail_And_OnOff && lightElement!!.hasCCT == 0){
            //不走这里都是可调灯 加传感器头
        }else{
            if((deviceInfo!!.svSensorFunction and DeviceInfo.SV_TRI_VALUE)!=0){
                titleList.add(getString(R.string.HY_GeneralDim))//三档功能
            }
            if((deviceInfo!!.svSensorFunction and DeviceInfo.SV_COMMON_CONSTANT)!=0 || (deviceInfo!!.svSensorFunction and DeviceInfo.SV_INTERACTION_CONSTANT)!=0){
                if((deviceInfo!!.svSensorFunction and DeviceInfo.SV_COMMON_CONSTANT)!=0 ){
                    titleList.add(getString(R.string.HY_DaylighHarvestTitle))//二档功能
                }else{
                    titleList.add(getString(R.string.HY_DaylightHarvest))//二档功能
                }
            }
            if((deviceInfo!!.svSensorFunction and DeviceInfo.SV_RHYTHM)!=0){
                titleList.add(getString(R.string.HY_CircadianRhythm))//昼夜节律
            }
        }
        // With fewer than two tabs the bar is hidden and no selection listener is registered, so
        // sceneType keeps its stored value.
        if(titleList.size == 0 || titleList.size == 1){
            btsll_sv_tri_level_title.visibility = View.GONE
        }else{
            btsll_sv_tri_level_title.setArrStr(titleList)
            // The listener matches tabs by label text, not position, and stores a sceneType code
            // in the bean. GeneralDim gives 1 without a motion sensor and 2 with one. Daylight
            // gives 4 with SV_COMMON_CONSTANT and 3 otherwise. Rhythm gives 6.
            btsll_sv_tri_level_title.setOnItemSelectedListener { position, titleString ->
                tv_sv_device_sensor_save.visibility = View.VISIBLE
                if(titleString == getString(R.string.HY_GeneralDim)){
                    sVSimpleJsonBean!!.sceneType = if (motionSensorElement == null) 1 else 2
                    if(noConstantRhythmSceneFragment!=null){
                        supportFragmentManager.beginTransaction().hide(noConstantRhythmSceneFragment!!)
                    }
                }else if(titleString == getString(R.string.HY_DaylightHarvest) || titleString == getString(R.string.HY_DaylighHarvestTitle)){
                    if((deviceInfo!!.svSensorFunction and DeviceInfo.SV_COMMON_CONSTANT)!=0 ){
                        sVSimpleJsonBean!!.sceneType = 4
                    }else{
                        sVSimpleJsonBean!!.sceneType = 3
                    }
                    if(noConstantRhythmSceneFragment!=null){
                        supportFragmentManager.beginTransaction().hide(noConstantRhythmSceneFragment!!)
                    }
                }else if(titleString == getString(R.string.HY_CircadianRhythm)){
                    sVSimpleJsonBean!!.sceneType = 6
                }
                refreshContentUi()
            }
        }
        // Restores the tab from the stored sceneType. Rhythm is the last tab, and daylight is
        // assumed to be index 1. Other values keep the bar's default. Example: tabs [GeneralDim,
        // CircadianRhythm] with sceneType 6 select position 1.
        when(sVSimpleJsonBean!!.sceneType) {
            6 -> {
                btsll_sv_tri_level_title.selectPosition = btsll_sv_tri_level_title.getTitleList().size - 1
            }
            3 -> {
                btsll_sv_tri_level_title.selectPosition = 1
            }
            4 -> {
                btsll_sv_tri_level_title.selectPosition = 1
            }
        }
    }

    /**
     * Shared by the lux-on and lux-off sliders. It keeps off at least 50 above on and pushes the
     * other slider when they get closer.
     */
    private val onTextSeekBarChangeListener = object : TextSeekBarLL.OnTextSeekBarChangeListener{
        override fun onSeeking(seekParams: SeekParams) {

        }

        override fun onSeekingInterval(seekParams: SeekParams) {
        }

        override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
            tv_sv_device_sensor_save.visibility = View.VISIBLE
            when(textSeekBarLL.id){
                R.id.tsbll_sv_tri_level_scene_lux_off -> {
                    // Example: on is 300 and off is released at 320. 320 - 50 = 270 is below 300,
                    // so on is pulled to 270, luxMin becomes 270 and luxMax becomes 320.
                    val off =  textSeekBarLL.progress -50
                    if(findViewById<TextSeekBarLL>(R.id.tsbll_sv_tri_level_scene_lux_on).progress>off){
                        findViewById<TextSeekBarLL>(R.id.tsbll_sv_tri_level_scene_lux_on).progress = off
                        sVSimpleJsonBean!!.luxMin = off.toInt()
                    }
                    sVSimpleJsonBean!!.luxMax = textSeekBarLL.progress.toInt()
                }
                R.id.tsbll_sv_tri_level_scene_lux_on -> {
                    // Example: off is 400 and on is released at 380. 380 + 50 = 430 is above 400,
                    // so off is pushed to 430, luxMax becomes 430 and luxMin becomes 380.
                    val on =  textSeekBarLL.progress +50
                    if(findViewById<TextSeekBarLL>(R.id.tsbll_sv_tri_level_scene_lux_off).progress<on){
                        findViewById<TextSeekBarLL>(R.id.tsbll_sv_tri_level_scene_lux_off).progress = on
                        sVSimpleJsonBean!!.luxMax = on.toInt()
                    }
                    sVSimpleJsonBean!!.luxMin = textSeekBarLL.progress.toInt()
                }
            }
        }

    }

    /**初始化节律UI显示和曲线数据*/
    private fun initCurveAndUi(){
        fl_sv_sensor_function_rhythm.visibility = View.VISIBLE
        var rhythmPoints1: SigThythm? = null
        var rhythmPoints3: SigThythm? = null
        // The curves stay null when there is no bean. The constructor call below still
        // dereferences the bean.
        if(sVSimpleJsonBean!=null){
            rhythmPoints1 = AppInitUtil.sVThythmToSigThythm(sVSimpleJsonBean!!.luxRhythm)
            rhythmPoints3 = AppInitUtil.sVThythmToSigThythm(sVSimpleJsonBean!!.CCTRhythm)
        }
        val luxRhythm = SigScene(DbDataUtil.SV_T1_SceneID,6,sVSimpleJsonBean!!.rhythmId,sVSimpleJsonBean!!.rhythmId2, rhythmPoints1,rhythmPoints3)
        val ft = supportFragmentManager.beginTransaction()
        if(noConstantRhythmSceneFragment == null || ft.show(noConstantRhythmSceneFragment!!)==null){
            noConstantRhythmSceneFragment = NoConstantRhythmSceneFragment(luxRhythm, false
            ) { _, _ ->
                tv_sv_device_sensor_save.visibility = View.VISIBLE
            }
            ft.add(R.id.fl_sv_sensor_function_rhythm,noConstantRhythmSceneFragment!!,"noConstantRhythmSceneFragment")
        }
        ft.commit()
    }

    /**
     * Shows the hold-time title when any of the sections it heads is visible. It must run after
     * those views' visibility has been set.
     */
    private fun refreshDuringTitle(){
        if(fl_sv_sensor_function_rhythm.visibility == View.VISIBLE || tsbll_sv_tri_level_during_light.visibility== View.VISIBLE || tsbll_sv_tri_level_during_cct.visibility== View.VISIBLE){
            tv_ll_sv_sensor_function_during_hold_time.visibility = View.VISIBLE
        }else{
            tv_ll_sv_sensor_function_during_hold_time.visibility = View.GONE
        }
    }

    /**
     * The default argument is the bar's selection when the call is made. Position 0 is
     * three-level, 1 is daylight and 2 is rhythm. Later steps override some visibilities set early
     * on (the lux-off slider, and the lux-off switch in daylight mode), so the order of steps
     * matters.
     */
    private fun refreshContentUi(pos:Int? = btsll_sv_tri_level_title.selectPosition){
        tsbll_sv_daylight_harvest_lux_keep.visibility = if(pos!=null && pos==1) View.VISIBLE  else  View.GONE
        tsll_sv_tri_level_lux_off.visibility = if(pos!=null && pos==1) View.GONE  else  View.VISIBLE
        //普通二档
        if(motionSensorElement == null){
            ll_sv_tri_level_motion_sensor_setting.visibility = View.GONE//传感器设置
        }else{
            ll_sv_tri_level_motion_sensor_setting.visibility = View.VISIBLE//传感器设置
            // A sensor head that can be changed gets smaller lux ranges (500 for on, 700 for off)
            // than a fixed head (900 and 950).
            if(deviceInfo!!.svCanChangeSensorHead){
                tsbll_sv_tri_level_scene_lux_on.max = 500
                tsbll_sv_tri_level_scene_lux_off.max = 700
            }else{
                tsbll_sv_tri_level_scene_lux_on.max = 900
                tsbll_sv_tri_level_scene_lux_off.max = 950
            }
            if (sVSimpleJsonBean == null){
                LogUtils.e("sVSimpleJsonBean = null")
            }else{
                tsbll_sv_tri_level_scene_lux_on.visibility = if(pos!=null && pos==0) View.VISIBLE  else  View.GONE
                tsbll_sv_tri_level_scene_lux_off.visibility = if(pos!=null && pos==0) View.VISIBLE  else  View.GONE
                tsbll_sv_tri_level_scene_lux_on.progress = sVSimpleJsonBean!!.luxMin.toFloat()
                tsbll_sv_tri_level_scene_lux_off.progress = sVSimpleJsonBean!!.luxMax.toFloat()
                // Listeners are registered again on each refresh. Setting them again replaces them
                // with the same handlers.
                tsbll_sv_tri_level_scene_lux_on.setOnTextSeekBarChangeListener(onTextSeekBarChangeListener)
                tsbll_sv_tri_level_scene_lux_off.setOnTextSeekBarChangeListener(onTextSeekBarChangeListener)
                tsll_sv_tri_level_lux_off.setChecked(sVSimpleJsonBean!!.luxOffEnable)
                // The lux-off slider shows only on the GeneralDim tab (or when no label is
                // selected) and only while the switch is on. The switch listener repeats this test
                // so toggling updates it live.
                if(!TextUtils.isEmpty(btsll_sv_tri_level_title.getSelectStr()) && btsll_sv_tri_level_title.getSelectStr() != getString(R.string.HY_GeneralDim)){
                    tsbll_sv_tri_level_scene_lux_off.visibility = View.GONE
                }else{
                    tsbll_sv_tri_level_scene_lux_off.visibility = if(tsll_sv_tri_level_lux_off.isChecked) View.VISIBLE  else  View.GONE
                }
                tsll_sv_tri_level_lux_off.setOnCheckedChangeListener { _, isChecked ->
                    tv_sv_device_sensor_save.visibility = View.VISIBLE
                    if(!TextUtils.isEmpty(btsll_sv_tri_level_title.getSelectStr()) && btsll_sv_tri_level_title.getSelectStr() != getString(R.string.HY_GeneralDim)){
                        tsbll_sv_tri_level_scene_lux_off.visibility = View.GONE
                    }else{
                        tsbll_sv_tri_level_scene_lux_off.visibility = if(tsll_sv_tri_level_lux_off.isChecked) View.VISIBLE  else  View.GONE
                    }
                    sVSimpleJsonBean!!.luxOffEnable = if (isChecked) 1 else 0
                }
            }
        }
        // Runs for every tab, because the stand lightness and CCT sliders are shown regardless of
        // position.
        refreshTriLightCct()
        //日光采集
        if(pos!=null && pos==1){
            refreshDayLightHarvest()
        }else{
            fl_sv_daylight_harvest_constant.visibility = View.GONE
        }
        //节律曲线
        if(pos!=null && pos==2){
            initCurveAndUi()
        }else{
            fl_sv_sensor_function_rhythm.visibility = View.GONE
        }

        refreshDuringTitle()

    }
    /**三档和光照CCT的处理*/
    private fun refreshTriLightCct(pos:Int? = btsll_sv_tri_level_title.selectPosition){
        if((deviceInfo!!.svSensorFunction and DeviceInfo.SV_TRI_VALUE)!=0 && !( deviceInfo!!.loadType==DeviceManager.LoadType.LoadType_Dail_And_OnOff && lightElement!!.hasCCT == 0)){
            ll_sv_sensor_function_light_cct.visibility = View.VISIBLE
            tsbll_sv_tri_level_during_light.visibility = if(pos!=null && pos == 0) View.VISIBLE else View.GONE
            //min max
            tsbll_sv_tri_level_during_light.min = lightElement!!.minLightness
            tsbll_sv_tri_level_during_light.max = lightElement!!.maxLightness
            tsbll_sv_tri_level_during_stand_light.min = lightElement!!.minLightness
            tsbll_sv_tri_level_during_stand_light.max = lightElement!!.maxLightness

            tsbll_sv_tri_level_during_light.progress = sVSimpleJsonBean!!.t1Lightness.toFloat()
            tsbll_sv_tri_level_during_stand_light.progress = sVSimpleJsonBean!!.t2Lightness.toFloat()
            tsbll_sv_tri_level_during_light.setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener{
                override fun onSeeking(seekParams: SeekParams) {
                }

                override fun onSeekingInterval(seekParams: SeekParams) {
                }

                override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                    tv_sv_device_sensor_save.visibility = View.VISIBLE
                    sVSimpleJsonBean!!.t1Lightness = textSeekBarLL.progress.toInt()
                }

            })
            tsbll_sv_tri_level_during_stand_light.setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener{
                override fun onSeeking(seekParams: SeekParams) {

                }

                override fun onSeekingInterval(seekParams: SeekParams) {
                }

                override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                    tv_sv_device_sensor_save.visibility = View.VISIBLE
                    sVSimpleJsonBean!!.t2Lightness = textSeekBarLL.progress.toInt()
                }

            })
            //设置cct
            if(lightElement!!.loadType==1 && DeviceManager.isHasCct(selectNode) ){
                tsbll_sv_tri_level_during_cct.visibility = if( (pos!=null && pos == 0) || (pos!=null && pos == 1) ) View.VISIBLE else View.GONE
                tsbll_sv_tri_level_during_stand_cct.visibility = View.VISIBLE

                //min max
                tsbll_sv_tri_level_during_cct.min = lightElement!!.minCCT
                tsbll_sv_tri_level_during_cct.max = lightElement!!.maxCCT
                tsbll_sv_tri_level_during_stand_cct.min = lightElement!!.minCCT
                tsbll_sv_tri_level_during_stand_cct.max = lightElement!!.maxCCT

                tsbll_sv_tri_level_during_cct.progress = sVSimpleJsonBean!!.t1CCT.toFloat()
                tsbll_sv_tri_level_during_stand_cct.progress = sVSimpleJsonBean!!.t2CCT.toFloat()
                tsbll_sv_tri_level_during_cct.setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener{
                    override fun onSeeking(seekParams: SeekParams) {
                    }

                    override fun onSeekingInterval(seekParams: SeekParams) {

                    }

                    override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                        tv_sv_device_sensor_save.visibility = View.VISIBLE
                        sVSimpleJsonBean!!.t1CCT = textSeekBarLL.progress.toInt()
                    }

                })
                tsbll_sv_tri_level_during_stand_cct.setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener{
                    override fun onSeeking(seekParams: SeekParams) {
                    }

                    override fun onSeekingInterval(seekParams: SeekParams) {

                    }

                    override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                        tv_sv_device_sensor_save.visibility = View.VISIBLE
                        sVSimpleJsonBean!!.t2CCT = textSeekBarLL.progress.toInt()
                    }

                })
            }else{
                tsbll_sv_tri_level_during_cct.visibility = View.GONE
                tsbll_sv_tri_level_during_stand_cct.visibility = View.GONE
            }
        }else{
            ll_sv_sensor_function_light_cct.visibility = View.GONE
        }
    }

    /**
     * With a changeable sensor head, the view depends on the light sensor's pdType: pdType 2 gets
     * the curve chart and any other value gets the lux slider. Without that sensor element it only
     * shows a toast and leaves the views as refreshContentUi set them. A fixed head uses
     * SV_COMMON_CONSTANT to choose the lux slider.
     */
    private fun refreshDayLightHarvest(){
        if(deviceInfo!!.svCanChangeSensorHead ){
            if (lightSensorElement==null){
                ToastUtils.showShort(getString(R.string.HY_SyncFail))
            }else{
                dayLightHarvestShowChart(lightSensorElement!!.pdType != 2)
            }
        }else{
            dayLightHarvestShowChart((deviceInfo!!.svSensorFunction and DeviceInfo.SV_COMMON_CONSTANT)  !=0)
        }
    }

    /**
     * When true, a single target-lux slider is shown and the curve chart is hidden. When false,
     * the chart is shown and both the lux slider and the lux-off switch are hidden.
     */
    private fun dayLightHarvestShowChart(isHide:Boolean){
        if(isHide){
            tsll_sv_tri_level_lux_off.visibility = View.VISIBLE
            fl_sv_daylight_harvest_constant.visibility = View.GONE
            tsbll_sv_daylight_harvest_lux_keep.visibility = View.VISIBLE
            mConstantSettingFragment?.let {
                supportFragmentManager.beginTransaction().hide(it)
            }
            tsbll_sv_daylight_harvest_lux_keep.progress = sVSimpleJsonBean!!.lux.toFloat()

            tsbll_sv_daylight_harvest_lux_keep.setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener{
                override fun onSeeking(seekParams: SeekParams) {
                }

                override fun onSeekingInterval(seekParams: SeekParams) {
                }

                override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                    tv_sv_device_sensor_save.visibility = View.VISIBLE
                    sVSimpleJsonBean!!.lux = textSeekBarLL.progress.toInt()
                }

            })
        }else{
            tsll_sv_tri_level_lux_off.visibility = View.GONE
            fl_sv_daylight_harvest_constant.visibility = View.VISIBLE
            tsbll_sv_daylight_harvest_lux_keep.visibility = View.GONE
            val ft = supportFragmentManager.beginTransaction()
            if(mConstantSettingFragment == null || ft.show(mConstantSettingFragment!!)==null){
                // Seeds four points from the bean: (x1,y1), (x2,y2), (luxOffValue,y2) and
                // (luxOffValue,0). The values 700 and 7 are passed as they are. saveSceneFinish
                // later reads indices 1, 2 and 4 of the fragment's point list, so that list must
                // hold at least five points.
                mConstantSettingFragment = ConstantSettingFragment(mutableListOf(LineChartPoint(sVSimpleJsonBean!!.curveX1.toFloat(),sVSimpleJsonBean!!.curveY1.toFloat()),LineChartPoint(sVSimpleJsonBean!!.curveX2.toFloat(),sVSimpleJsonBean!!.curveY2.toFloat()),LineChartPoint(sVSimpleJsonBean!!.luxOffValue.toFloat(),sVSimpleJsonBean!!.curveY2.toFloat()),LineChartPoint(sVSimpleJsonBean!!.luxOffValue.toFloat(),0f)),700,7)
                    { lineChartPoint ->  tv_sv_device_sensor_save.visibility = View.VISIBLE }
                ft.add(R.id.fl_sv_daylight_harvest_constant,mConstantSettingFragment!!,"mConstantSettingFragment")
            }
            ft.commit()
        }
    }

    /**
     * Runs only after every queued entry has reported success. A failed rhythm saveData returns
     * early and leaves the activity open, even though the device already holds the sent values.
     * Curve or rhythm edits are copied into the bean, which is then serialized into simpleJson
     * before the element is returned.
     */
    private fun saveSceneFinish(){
        val titleString = btsll_sv_tri_level_title.getSelectStr()
        if(titleString == getString(R.string.HY_CircadianRhythm)){
            if (noConstantRhythmSceneFragment!=null && !noConstantRhythmSceneFragment!!.saveData()){
                return
            }
            sVSimpleJsonBean!!.luxRhythm = DbDataUtil.sigThythmToSvThythm(noConstantRhythmSceneFragment?.sigScene?.rhythmPoints1)
            sVSimpleJsonBean!!.CCTRhythm = DbDataUtil.sigThythmToSvThythm(noConstantRhythmSceneFragment?.sigScene?.rhythmPoints3)
        }else if(titleString == getString(R.string.HY_DaylightHarvest) || titleString == getString(R.string.HY_DaylighHarvestTitle)) {
            mConstantSettingFragment?.let { mFragment->
                sVSimpleJsonBean!!.curveX1 = mFragment.point[1].x.toInt()
                sVSimpleJsonBean!!.curveY1 = mFragment.point[1].y.toInt()
                sVSimpleJsonBean!!.curveX2 = mFragment.point[2].x.toInt()
                sVSimpleJsonBean!!.curveY2 = mFragment.point[2].y.toInt()
                sVSimpleJsonBean!!.luxOffValue = mFragment.point[4].x.toInt()
            }
        }
        val intent = Intent()
        motionSensorElement?.let {
            intent.putExtra("motionSensorElement", it)
        }
        // The result carries the edited lightElement and, if present, the motion element whose
        // scene fields were zeroed at save.
        lightElement!!.simpleJson = GsonUtils.toJson(sVSimpleJsonBean)
        intent.putExtra("lightElement", lightElement)
        setResult(Activity.RESULT_OK, intent)
        ToastUtils.showLong(getString(R.string.HY_Done))
        finish()
    }

    companion object{
        val REQUEST_SV_TRI_LEVEL_CODE = 6001
        /**
         * Refuses to open when simpleJson is empty, because initCreate needs to parse it. Sensor
         * extras are added only when non-null, matching the nullable reads in initCreate. The
         * caller receives the result under REQUEST_SV_TRI_LEVEL_CODE.
         */
        fun goSVSensorFunctionActivity(activity: Activity,lightElement: LightElement, selectNode: SigNode,motionSensorElement: MotionSensorElement?,lightSensorElement: LightSensorElement?) {
            if (TextUtils.isEmpty(lightElement.simpleJson)) {
                ToastUtils.showShort(R.string.HY_InitFail)
                return
            }
            val intent = Intent(activity, SVSensorFunctionActivity::class.java)
            intent.putExtra("lightElement", lightElement)
            intent.putExtra("selectNode", selectNode)
            motionSensorElement?.let {
                intent.putExtra("motionSensorElement", it)
            }
            lightSensorElement?.let {
                intent.putExtra("lightSensorElement",it)
            }
            activity.startActivityForResult(intent, REQUEST_SV_TRI_LEVEL_CODE)
        }
    }
}
