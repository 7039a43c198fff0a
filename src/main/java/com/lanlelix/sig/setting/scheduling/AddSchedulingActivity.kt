/*
 * Lets the user create a mesh schedule, or edit one passed in through the "sigSchedule" extra. All
 * edits go into one SigSchedule object: each listener changes it, and refreshContent writes it
 * back into the views. The time and the target scene are chosen in other activities started for
 * result, and onActivityResult copies their answers back. Saving checks that a scene is bound,
 * gets a schedule id from the server when the schedule has none, builds one set-scheduling message
 * per light of that scene, and hands them to SendSceneOrderActivity. The schedule is inserted or
 * updated locally only after that activity returns RESULT_OK.
 */
package com.lanlelix.sig.setting.scheduling

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SendMeshMessageState
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.bean.event.FinishAddSchedulingEvent
import com.lanlelix.sig.bean.http.ApplicationIdBean
import com.lanlelix.sig.bean.http.Data
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.scene.create.sendorder.SendSceneOrderActivity
import com.lanlelix.sig.scene.simple.SimpleSceneSelectActivity
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.SigTimeMinuteTextSeekBarLL
import com.lanlelix.sig.widget.TextContentTextLL
import com.lanlelix.sig.widget.TextSwitchLL
import com.warkiz.widget.SeekParams
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import io.reactivex.Observable
import java.util.ArrayList
import java.util.Calendar
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.SigSchedule

/**
 * 功能：添加时间表页面
 */
class AddSchedulingActivity : BaseActivity() {

    /**
     * onActivityResult tells results apart by matching these values, so neither may equal
     * SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE.
     */
    val SCHEDULING_TIME_REQUEST_CODE = 2201
    val SCHEDULING_OBJECT_REQUEST_CODE = 2202

    //列表项对象
    var sigSchedule: SigSchedule? = null
    /**
     * Decides whether the database call after a successful send is an insert (0) or an update (1).
     */
    var jumpType = 0 //0:添加定时器；1：修改定时器

    override fun onTitleText(): String {
        return  getString(R.string.HY_AddSchedule)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_scheduling
    }

    /**
     * Sets sigSchedule before anything else, because refreshContent and every listener dereference
     * it with !!.
     */
    override fun initCreate() {
        val sigSchedulingObj = intent.getSerializableExtra("sigSchedule")
        if (sigSchedulingObj == null){//添加定时器时候添加的数据
            jumpType = 0
            val calendar = Calendar.getInstance()

            // Counts the current network's stored schedules and adds one, so with 3 schedules
            // stored the default name is the schedule label followed by " 4".
            val name = getString(R.string.HY_Schedule)+
                    " "+( MeshNetworkDb.getSigScheduleDbTransfer().selectCountByNid(
                AppGlobalData.getCurrentSigNetwork()!!.nid) + 1).toString()
            // The year is stored as an offset from 2000, so 2025 becomes 25. Calendar.MONTH is
            // zero-based (January is 0) and goes to TimeStringUtil as a one-element set.
            sigSchedule = SigSchedule(name, AppGlobalData.getCurrentSigNetwork()!!.nid, 1,
                2, 1, 0, 0, 0,
                7, 0,
                calendar.get(Calendar.YEAR) - 2000,
                TimeStringUtil.getSigSchedulingMonth(mutableSetOf(calendar.get(Calendar.MONTH))),
                calendar.get(Calendar.DATE),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                0, 1, 0, 0)
        }else{ //修改定时器时候传过来的的数据
            jumpType = 1
            // Edit mode works on the deserialized copy from the intent, so nothing reaches the
            // database until a send succeeds.
            sigSchedule = sigSchedulingObj as SigSchedule?
        }
        findViewById<TextSwitchLL>(R.id.tsll_add_scheduling_sensor_state).initShowInfo(getString(R.string.HY_InfoScheduleSensorStatus))
        refreshContent()
    }

    /**
     * Each listener that edits the schedule also makes the save button visible.
     */
    override fun setListener() {
        //设置开始时间或者结束时间
        findViewById<TextContentTextLL>(R.id.tctll_add_scheduling_time_setting).setOnClickListener {
            val intent = Intent(this@AddSchedulingActivity, SetSchedulingTimeActivity::class.java)
            // Passes the current schedule, and the returned object replaces it whole in
            // onActivityResult.
            intent.putExtra("sigSchedule", sigSchedule)
            startActivityForResult(intent, SCHEDULING_TIME_REQUEST_CODE)
        }
        //是否启用定时器
        findViewById<TextSwitchLL>(R.id.tecll_add_scheduling_active).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tv_add_scheduling_save).visibility = View.VISIBLE
            // The schedule keeps flags as ints, 1 for on and 0 for off.
            sigSchedule!!.isActive = if (isChecked) 1 else 0
        }

        //执行动作
        findViewById<TextContentTextLL>(R.id.tctll_add_scheduling_action).setOnClickListener {
            // Builds the dialog once on the first tap and reuses it after that.
            if (runTypeDialog == null){
                runTypeDialog = ItemsIosStyleDialog(this@AddSchedulingActivity).setTitle(getString(R.string.HY_RunType))
                    .setItems(arrayOf(getString(R.string.HY_AllOff),
                        getString(R.string.HY_OnSceneLight),
                        getString(R.string.HY_RecallScene))
                    ).setOnItemClickListener { position, item ->
                        findViewById<TextView>(R.id.tv_add_scheduling_save).visibility = View.VISIBLE
                        // The item position becomes the action code directly: 0 all off, 1 scene
                        // lights on, 2 recall scene. This matches the item order above and
                        // getActionStr.
                        sigSchedule!!.setAction(position)
                        refreshContent()
                    }
            }
            runTypeDialog!!.show()
        }
        //定时器对象
        findViewById<TextContentTextLL>(R.id.tctll_add_scheduling_object).setOnClickListener {
            // The chosen scene comes back as the "selectScene" extra under
            // SCHEDULING_OBJECT_REQUEST_CODE.
            SimpleSceneSelectActivity.goSceneSelectActivity(this@AddSchedulingActivity, SCHEDULING_OBJECT_REQUEST_CODE, false, true,false)
        }
        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_add_scheduling_transition_time).setOnSigTimeTextSeekBarChangeListener(object : SigTimeMinuteTextSeekBarLL.OnSigTimeTextSeekBarChangeListener{
            override fun onSeeking(seekParams: SeekParams) {
            }

            // onSeeking does nothing, so the transition unit and steps are written only once the
            // user lifts the finger.
            override fun onStopTrackingTouch(timeTextSeekBarLL: SigTimeMinuteTextSeekBarLL) {
                findViewById<TextView>(R.id.tv_add_scheduling_save).visibility = View.VISIBLE
                sigSchedule!!.setTransitionTimeUnit(timeTextSeekBarLL.sigTimeUnit)
                sigSchedule!!.setTransitionTimeSteps(timeTextSeekBarLL.sigTimeStep)
            }

        })
        findViewById<TextSwitchLL>(R.id.tsll_add_scheduling_sensor_state).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<TextView>(R.id.tv_add_scheduling_save).visibility =  View.VISIBLE
            sigSchedule!!.sensorEnable = if (isChecked) 1 else 0
        }

        //保存当前定时器
        findViewById<TextView>(R.id.tv_add_scheduling_save).setOnClickListener {
            // A sceneNumber of 0 means no scene is bound, and the save stops here with a toast.
            if (sigSchedule!!.sceneNumber == 0){
                ToastUtils.showShort(R.string.HY_SceneIsEmpty)
                return@setOnClickListener
            }
            // Reads the name from the view again, so the text on screen is what gets sent.
            sigSchedule!!.name = findViewById<TextContentTextLL>(R.id.tctll_add_scheduling_name).getContentText()
            goSendActivity()
        }

        //设置定时器名称
        findViewById<TextContentTextLL>(R.id.tctll_add_scheduling_name).setOkOnClickListener {
            sigSchedule!!.name = it
            findViewById<TextView>(R.id.tv_add_scheduling_save).visibility = View.VISIBLE
        }

    }

    /**
     * Looks up the bound scene first, because its lights decide which nodes get the schedule
     * message.
     */
    private fun goSendActivity(){
        val sigScene =  MeshNetworkDb.getSigSceneDbTransfer().selectSceneByNidAndScene(
            AppGlobalData.getCurrentSigNetwork()!!.nid, sigSchedule!!.sceneNumber)
        if (null == sigScene){
            LogUtils.e("定时器绑定的场景查询 = null 直接删除该定时器")
            // If the bound scene is gone, the schedule is deleted and the screen closes. The
            // deletion is started without waiting for it.
            MeshNetworkDb.getSigScheduleDbTransfer().delete(sigSchedule).subscribe()
            ToastUtils.showShort(R.string.HY_SceneIsEmpty)
            finish()
            return
        }
        initSendDialog(getString(R.string.HY_Initing))
        sendDialog?.show()
        // flatMap picks at subscription time between a server request and a ready placeholder.
        // Both paths then share the same transformer and observer.
        Observable.just(true).flatMap {
            if (sigSchedule!!.scheduleId == 0){
                // Asks for one id (count 1) of application type 4 for the current user and
                // network.
                HttpCall.getService().getApplicationId(
                    HttpConfig.getBaseParamSign(
                        mutableMapOf(
                            "uid" to AppGlobalData.getSigUser()!!.uid,
                            "nid" to AppGlobalData.getCurrentSigNetwork()!!.nid,
                            "count" to 1,
                            "applicationType" to 4
                        )
                    )
                )
            }else{
                // The -1 placeholder tells success to keep the existing scheduleId.
                Observable.just( ApplicationIdBean(Data(-1, -1)))
            }
        }
            .compose(NetTransformer.transformer())
            .subscribe(object : HttpObserver<ApplicationIdBean>() {
                override fun success(result: ApplicationIdBean) {
                    sendDialog?.dismiss()
                    // The id is assigned before the messages are built, so every message carries
                    // it.
                    if (result.data.applicationId != -1){
                        sigSchedule!!.scheduleId = result.data.applicationId
                    }
                    val sendBeanList = ArrayList<SendSceneOrderBean>()
                    // Makes one SendSceneOrderBean per light in the scene, each with one message.
                    // A scene with 3 lights gives 3 beans.
                    for (light in sigScene.lights){
                        val sendMessageList = java.util.ArrayList<SendMeshMessageState>()
                        // The message is built inside the loop, so each bean gets its own message
                        // object.
                        val sendSceneMeshMessage = SendMessageUtil.getSendSetScheduling(sigSchedule)
                        sendMessageList.add(
                            SendMeshMessageState(
                                sendSceneMeshMessage,
                                222,
                                SendSceneOrderBean.SEND_DEFAULT_CODE,
                                0,
                                0
                            )
                        )
                        sendBeanList.add(
                            SendSceneOrderBean(
                                MeshNetworkDb.getLightElementDbTransfer().selectNameByUnicast(sigSchedule!!.nid, light.elementId)
                                    ?: "", light.elementId, sendMessageList
                            )
                        )
                    }
                    // The outcome comes back to onActivityResult under
                    // SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE.
                    SendSceneOrderActivity.goSendActivity(
                        this@AddSchedulingActivity, sendBeanList, SendSceneOrderBean.SEND_JUMP_TYPE_SET_SCHEDULER
                    )
                }
            })

    }

    /**
     * Stays null until the action row is first tapped.
     */
    var runTypeDialog: ItemsIosStyleDialog? = null

    /**
     * Writes every field of sigSchedule into its view. Call it after any change that alters
     * displayed text, such as the action, the scene or a replaced schedule.
     */
    fun refreshContent(){
        findViewById<TextContentTextLL>(R.id.tctll_add_scheduling_name).setContentText(sigSchedule!!.name)
        findViewById<TextSwitchLL>(R.id.tecll_add_scheduling_active).setChecked(sigSchedule!!.isActive)
        findViewById<TextContentTextLL>(R.id.tctll_add_scheduling_time_setting).setContentText(TimeStringUtil.getTimeSettingStr(sigSchedule!!))
        findViewById<TextContentTextLL>(R.id.tctll_add_scheduling_action).setContentText(getActionStr())
        findViewById<TextContentTextLL>(R.id.tctll_add_scheduling_object).setContentText(getSchedulingObjectStr())
        findViewById<SigTimeMinuteTextSeekBarLL>(R.id.ttsbll_add_scheduling_transition_time).
            setProgressTime(sigSchedule!!.getTransitionTimeUnit(), sigSchedule!!.getTransitionTimeSteps())
        findViewById<TextSwitchLL>(R.id.tsll_add_scheduling_sensor_state).setChecked(sigSchedule!!.sensorEnable)
    }

    /**
     * 获取动作字符串
     */
    private fun getActionStr(): String{
        // Any action code other than 0, 1 or 2 shows as an empty string.
        return when(sigSchedule!!.action){
            0 ->{ getString(R.string.HY_AllOff)}
            1 ->{ getString(R.string.HY_OnSceneLight)}
            2 ->{ getString(R.string.HY_RecallScene)}
            else ->{""}
        }
    }

    private fun getSchedulingObjectStr(): String{
        if (sigSchedule!!.sceneNumber == 0){
            return getString(R.string.HY_NotSet)
        }
        // Gets the scene name from the database; a missing or empty name falls back to the "not
        // set" text.
        val sceneName = MeshNetworkDb.getSigSceneDbTransfer().selectNameByNidAndSceneId(
            AppGlobalData.getCurrentSigNetwork()!!.nid, sigSchedule!!.sceneNumber)
        if(TextUtils.isEmpty(sceneName)){
            LogUtils.e("查询定时器绑定的场景名称为空")
            return getString(R.string.HY_NotSet)
        }
        return sceneName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, which leaves the schedule as it was and saves nothing.
        if (resultCode == RESULT_OK) {
            when(requestCode){
                SCHEDULING_TIME_REQUEST_CODE ->{
                    findViewById<TextView>(R.id.tv_add_scheduling_save).visibility =  View.VISIBLE
                    // Replaces the whole object, so only the edits carried back by the time screen
                    // survive.
                    sigSchedule = data!!.getSerializableExtra("sigSchedule") as SigSchedule
                    refreshContent()
                }
                SCHEDULING_OBJECT_REQUEST_CODE ->{
                    findViewById<TextView>(R.id.tv_add_scheduling_save).visibility =  View.VISIBLE
                    val sigScene = data!!.getSerializableExtra("selectScene") as SigScene
                    // Only the scene id is kept on the schedule; the name is looked up again when
                    // shown.
                    sigSchedule!!.sceneNumber = sigScene.sceneId
                    refreshContent()
                }
                SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE ->{
                    // The database write happens only after the send succeeds. jumpType picks
                    // insert for a new schedule and update for an edited one.
                    if (jumpType == 0){
                        MeshNetworkDb.getSigScheduleDbTransfer().insert(sigSchedule).subscribe()
                    }else{
                        MeshNetworkDb.getSigScheduleDbTransfer().update(sigSchedule).subscribe()
                    }
                    // Posts the event before finishing so other screens can react to the saved
                    // schedule.
                    RxBus.send(FinishAddSchedulingEvent())
                    finish()
                }
            }
        }
    }

}
