/*
 * Lets the user choose a control target and a reporting interval for one light sensor element, and
 * pushes the interval to the device over the mesh. initCreate loads the element from the mesh
 * database using the node in the incoming bean, and finishes at once if either is missing.
 * setListener then sends a sensor descriptor query. Its reply stores pdType and asks for the
 * sensor setting, and that reply is kept in sensorSettingReceive. Pressing done writes the
 * setting; the next setting reply saves the interval locally and writes the cadence, and a cadence
 * reply closes the activity with RESULT_OK.
 */
package com.lanlelix.sig.scene.create.selectlight

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.SensorCadenceReceive
import com.lanlelix.sig.gateway.receive.SensorDescriptorReceive
import com.lanlelix.sig.gateway.receive.SensorSettingReceive
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.util.TimeStringUtil
import com.lanlelix.sig.widget.TextContentTextLL
import com.lanlelix.sig.widget.TextSeekBarLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.warkiz.widget.SeekParams
import com.galrabex.novel.rx.RxBus
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.log2
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.LightSensorElement

class SelectControlObjectActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_select_control_object
    }

    /**
     * Arrives in the intent and is replaced by whatever the group/room picker returns; it carries
     * the node plus the chosen control object's address and name.
     */
    var selectLightSensorItemBean: SelectLightSensorItemBean? = null

    /**
     * Row matched by the node's nid and main unicast; initCreate finishes when it is null, and
     * every later !! depends on that.
     */
    var lightSensorElement: LightSensorElement? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_LuxSensorsSetting)
    }

    /**
     * -1 means not yet captured; the first refreshUi stores the starting address, and the done
     * button shows only once the chosen address differs from it.
     */
    var initAddress = -1

    /**
     * Bit flags. queryOrder starts as 1 or 2 = 3, and each matching reply clears its own bit, e.g.
     * 3 and PUBLICATION_GET.inv() leaves 2.
     */
    val PUBLICATION_GET = 1
    val SENSOR_GET = 2

    override fun queryOrder(): Int {
        return PUBLICATION_GET or SENSOR_GET
    }

    companion object {
        /**
         * Started with SELECT_CONTROL_OBJECT so the caller gets RESULT_OK only after a cadence
         * reply arrives.
         */
        fun goControlActivity(activity: Activity, selectLightSensorItemBean: SelectLightSensorItemBean) {
            val intent = Intent(activity, SelectControlObjectActivity::class.java)
            intent.putExtra("selectLightSensorItemBean", selectLightSensorItemBean)
            activity. startActivityForResult(intent, SelectLightSensorActivity.SELECT_CONTROL_OBJECT)
        }
    }

    override fun initCreate() {
        val intentExtra = intent.getSerializableExtra("selectLightSensorItemBean")
        if (intentExtra == null) {
            ToastUtils.showShort("The query is wrong")
            finish()
            return
        }
        //能拿到一个light sensor，根据publication里的地址来决定选择的内容

        selectLightSensorItemBean = intentExtra as SelectLightSensorItemBean
        lightSensorElement = MeshNetworkDb.getLightSensorElementDbTransfer()
            .selectByNidAndMainUnicast(selectLightSensorItemBean!!.sigNode!!.nid, selectLightSensorItemBean!!.sigNode!!.unicast)
        if (lightSensorElement == null) {
            ToastUtils.showShort("The query is wrong")
            finish()
            return
        }

        refreshUi()
        lightSensorElement!!.publishAddress = selectLightSensorItemBean!!.controlObjectAddress
        setTitleText(getString(R.string.HY_LuxSensorsSetting) + ":" + lightSensorElement!!.name)
    }

    private fun refreshUi() {
        // Captured only once, so later calls from onActivityResult compare the new address against
        // the original one.
        if (initAddress == -1) {
            initAddress = selectLightSensorItemBean!!.controlObjectAddress
        }
        findViewById<TextView>(R.id.tv_select_control_object_done).visibility =
            if (selectLightSensorItemBean != null && selectLightSensorItemBean!!.controlObjectAddress != initAddress) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Copies the element's main unicast into the bean so the picker and the caller receive it.
        selectLightSensorItemBean!!.elementUnicast = lightSensorElement!!.mainUnicast
        if (lightSensorElement != null) {
            lightSensorElement!!.publishAddress = selectLightSensorItemBean!!.controlObjectAddress
        }

        if (!TextUtils.isEmpty(selectLightSensorItemBean!!.controlObjectName)) {
            findViewById<TextContentTextLL>(R.id.tctll_select_control_object)
                .setContentText(selectLightSensorItemBean!!.controlObjectName)
        }

        // The seek bar position is rebuilt from the stored interval unit and steps.
        findViewById<TextSeekBarLL>(R.id.tsbll_select_control_object_time)
            .setProgress(TimeStringUtil.getTimeUnitStep(lightSensorElement!!.luxIntervalUnit, lightSensorElement!!.luxIntervalSteps).toInt())

    }

    override fun setListener() {
        // One handler drives the whole query/save chain; replies are handled on the main thread
        // until the lifecycle binding disposes the subscription.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this).observeOn(AndroidSchedulers.mainThread())
            .subscribe { baseReceiveMessage ->
                if (baseReceiveMessage is SensorDescriptorReceive) {
                    successReceive()
                    queryOrder = queryOrder and PUBLICATION_GET.inv()

                    val sensorDescriptorReceive = baseReceiveMessage
                    // Takes the low byte of the property id, shifts it right by 4 and keeps two
                    // bits, e.g. 0x71 gives 7, then 7 and 3 = 3.
                    var temp = sensorDescriptorReceive.sensorPropertyId and 0xFF
                    var pd_type = temp shr 4
                    var pd_value = pd_type and 0x3
                    lightSensorElement!!.pdType = pd_value
                    MeshNetworkDb.getLightSensorElementDbTransfer().update(lightSensorElement)
                        .subscribe()

                    // Asks for the setting of the same property id, which leads to the
                    // SensorSettingReceive branch.
                    SendMessageUtil.getSensorSetting(
                        lightSensorElement!!.unicast,
                        sensorDescriptorReceive.sensorPropertyId, 1
                    )

                } else if (baseReceiveMessage is SensorSettingReceive) {
                    // Set by the done button, so a setting reply after a save counts as
                    // confirmation of the write rather than the initial query.
                    if (isSaveSetting) {
                        startOrAnewTimeOut(isShowDialog = true)
                        //修改value
                        val progress = findViewById<TextSeekBarLL>(R.id.tsbll_select_control_object_time).progress
                        val signTime =
                            TimeStringUtil.intTimeTransitionSigTime(progress)

                        lightSensorElement!!.luxIntervalUnit =
                            TimeStringUtil.getTimeUnit(signTime.toInt())
                        lightSensorElement!!.luxIntervalSteps =
                            TimeStringUtil.getTimeStep(signTime.toInt())
                        MeshNetworkDb.getLightSensorElementDbTransfer().update(lightSensorElement)
                            .subscribe()

                        // Cadence value: progress up to 6 sends 10; otherwise it is log2 of
                        // progress times 1024, truncated, e.g. progress 8 gives log2(8192) = 13.
                        var temp = if (progress <= 6) 10 else log2(progress * 1024).toInt()


                        // Uses the property id from the setting reply stored during the initial
                        // query.
                        SendMessageUtil.setSensorCadence(
                            lightSensorElement!!.unicast,
                            sensorSettingReceive!!.sensorPropertyId,
                            temp
                        )
                    } else {
                        successReceive()
                        queryOrder = queryOrder and SENSOR_GET.inv()
                        // Kept for the done button, which refuses to save until this is set.
                        sensorSettingReceive = baseReceiveMessage
                    }


                } else if (baseReceiveMessage is SensorCadenceReceive) {
                    // The cadence reply is the last step of a save and ends the activity.
                    successReceive()
                    ToastUtils.showShort(getString(R.string.HY_SyncSuccess))
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }

        // Opens the group/room picker; its result comes back through onActivityResult under
        // REQUEST_SELECT_CONTROL_CODE.
        findViewById<TextContentTextLL>(R.id.tctll_select_control_object).setOnClickListener {
            SelectGroupOrRoomActivity.goSelectControlActivity(
                this,
                selectLightSensorItemBean!!,
                lightSensorElement!!,
                0,
                lightSensorElement!!.unicast
            )
        }

        findViewById<TextView>(R.id.tv_select_control_object_done).setOnClickListener {
            // The write needs the property ids from the earlier setting reply, so nothing is sent
            // without it.
            if (sensorSettingReceive == null) {
                ToastUtils.showShort(getString(R.string.HY_SaveFail))
                return@setOnClickListener
            }
            val progress = findViewById<TextSeekBarLL>(R.id.tsbll_select_control_object_time).progress
            isSaveSetting = true
            startOrAnewTimeOut(isShowDialog = true)
            // Sends the seek bar position converted by intTimeTransitionSigTime, together with the
            // setting property ids from the stored reply.
            SendMessageUtil.setLightSensorSetting(
                lightSensorElement!!.unicast, sensorSettingReceive!!.sensorPropertyId,
                sensorSettingReceive!!.sensorSettingPropertyIds,
                TimeStringUtil.intTimeTransitionSigTime(progress).toInt()
            )
        }

        findViewById<TextSeekBarLL>(R.id.tsbll_select_control_object_time)
            .setOnTextSeekBarChangeListener(object : TextSeekBarLL.OnTextSeekBarChangeListener {
                override fun onSeeking(seekParams: SeekParams) {

                }

                override fun onSeekingInterval(seekParams: SeekParams) {

                }

                // Any finished drag shows done, even if the value is unchanged.
                override fun onStopTrackingTouch(textSeekBarLL: TextSeekBarLL) {
                    findViewById<TextView>(R.id.tv_select_control_object_done).visibility =
                        View.VISIBLE
                }

            })
        // Sent only after the bus subscription above exists, so the descriptor reply has a
        // handler.
        SendMessageUtil.getSensorDescriptor(lightSensorElement!!.unicast)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Replaces the bean with the picker's result; refreshUi then compares it with the
        // unchanged initAddress.
        if (requestCode == SelectGroupOrRoomActivity.REQUEST_SELECT_CONTROL_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                selectLightSensorItemBean =
                    data.getSerializableExtra("selectLightSensorItemBean") as SelectLightSensorItemBean
                refreshUi()
            }
        }
    }

    /**
     * Reply from the initial setting query; null until it arrives.
     */
    var sensorSettingReceive: SensorSettingReceive? = null

    /**
     * Stays true after done is pressed, so any later setting reply also leads to a cadence write.
     */
    private var isSaveSetting = false
}
