/*
 * Lets the user pick motion sensors and applies one motion sensor profile to each of them as a
 * batch of mesh messages, then saves the values that were confirmed. initCreate reads the profile
 * from the launching intent and embeds a selection fragment. The next button builds three messages
 * per selected sensor: set publication address, get sensor descriptor and set motion sensor
 * setting. It hands them to the send screen. Its callback matches each message sent once back to a
 * sensor by unicast address, updates that sensor's element by the message's oneKeyType, and writes
 * it to the database.
 */
package com.lanlelix.sig.setting.onekey.motion

import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SendOrderBean
import com.lanlelix.sig.bean.http.MotionSensorProfile
import com.lanlelix.sig.bean.http.ProfileInfo
import com.lanlelix.sig.device.sendorder.SendOrderActivity
import com.lanlelix.sig.device.simplemotion.SimpleSelectMotionSensorFragment
import com.lanlelix.sig.scene.create.devicelist.RoomMotionSensorChildN
import com.lanlelix.sig.util.SendMessageUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage

class OneKeySelectMotionSensorActivity : BaseActivity() {
    override fun onTitleText(): String {
        return getString(R.string.HY_SelectDevice)
    }


    /**
     * Read only in initCreate, where its profile string is parsed into motionSensorProfile.
     */
    private var profileInfo: ProfileInfo? = null
    /**
     * Holds the parsed profile. The click listener, its callback and storePublishAddress all
     * dereference it with !!, so initCreate must have set it before any of them runs.
     */
    internal var motionSensorProfile: MotionSensorProfile? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_simple_select_light
    }

    /**
     * Created in initCreate. The click listener reads its selectDeviceChildNList to know which
     * sensors to configure.
     */
    var simpleSelectMotionSensorFragment: SimpleSelectMotionSensorFragment? = null

    override fun initCreate() {
        // The "profileInfo" extra must be present and must be a ProfileInfo, because this non-null
        // cast throws otherwise.
        profileInfo = intent.getSerializableExtra("profileInfo") as ProfileInfo
        motionSensorProfile = GsonUtils.fromJson(profileInfo?.profile, MotionSensorProfile::class.java)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // The constructor arguments are passed as they stand; the activity relies only on the
        // fragment's selection list.
        simpleSelectMotionSensorFragment = SimpleSelectMotionSensorFragment(null, false)
        fragmentTransaction.replace(R.id.fl_simple_select_light_activity, simpleSelectMotionSensorFragment!!)
        fragmentTransaction.commit()
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_simple_select_light_activity_next).setOnClickListener {
            // A null or empty selection makes the click do nothing: no messages are built and the
            // screen stays open.
            val selectDeviceChildNList = simpleSelectMotionSensorFragment!!.selectDeviceChildNList
            if (!selectDeviceChildNList.isNullOrEmpty()) {
                val sendOrderBeans = ArrayList<SendOrderBean>()
                selectDeviceChildNList.forEach {
                    val messageList = ArrayList<MeshMessage>()
                    // Stays 0 when controlType is none of 0, 1 or 2, or when type 0 finds no light
                    // element. The publication message is then built with address 0.
                    var address = 0
                    // Chooses the publish target. Type 0 uses a light element with the same nid
                    // and mainUnicast, type 1 uses the sensor's roomId, and type 2 uses the
                    // profile's own publishAddress.
                    when (motionSensorProfile!!.controlType) {
                        0 -> {
                            val selectAllByNidAndMainUnicast =
                                MeshNetworkDb.getLightElementDbTransfer()
                                    .selectAllByNidAndMainUnicast(
                                        it.motionSensorElement.nid,
                                        it.motionSensorElement.mainUnicast
                                    )
                            if (!selectAllByNidAndMainUnicast.isNullOrEmpty()) {
                                // Only the first matching light element is used, even when the
                                // query returns several.
                                val lightElement = selectAllByNidAndMainUnicast[0]
                                address = lightElement!!.unicast
                            }
                        }
                        1 -> {
                            address = it.motionSensorElement.roomId
                        }
                        2 -> {
                            address = motionSensorProfile!!.publishAddress
                        }
                    }
                    // Addressed to the sensor's mainUnicast, with its element unicast and the
                    // chosen address. The literal arguments are passed through unchanged.
                    messageList.add(
                        SendMessageUtil.getSetPublicationAddress(
                            it.motionSensorElement.mainUnicast,
                            it.motionSensorElement.unicast,
                            0,
                            0,
                            address,
                            4352,
                            9
                        )
                    )

                    messageList.add(SendMessageUtil.getGetSensorDescriptor(it.motionSensorElement.unicast))

                    // bits 0-1: hfType, bits 2-3: pirType
                    val sensorConfig = (it.motionSensorElement.pirType shl 2) or it.motionSensorElement.hfType
                    // With pirType 2 and hfType 1, sensorConfig is (2 shl 2) or 1 = 9. This
                    // packing holds only while each type fits in two bits, matching the 0x3 masks
                    // used when the tag 10 reply is decoded.
                    messageList.add(
                        SendMessageUtil.getSetMotionSensorSetting(
                            it.motionSensorElement.unicast,
                            sensorConfig,
                            motionSensorProfile!!.t1FadeOnTimeUnit,
                            motionSensorProfile!!.t1FadeOnTimeSteps,
                            motionSensorProfile!!.t1TimeUnit,
                            motionSensorProfile!!.t1TimeSteps,
                            motionSensorProfile!!.t1FadeOffTimeUnit,
                            motionSensorProfile!!.t1FadeOffTimeSteps,
                            motionSensorProfile!!.t2TimeUnit,
                            motionSensorProfile!!.t2TimeSteps,
                            motionSensorProfile!!.t1Scene1,
                            motionSensorProfile!!.t1Scene2,
                            motionSensorProfile!!.t2Scene1,
                            motionSensorProfile!!.t2Scene2,
                            motionSensorProfile!!.autoType,
                            motionSensorProfile!!.manualClear,
                            motionSensorProfile!!.activeType,
                            motionSensorProfile!!.hfRange,
                            motionSensorProfile!!.corridorEnable,
                            motionSensorProfile!!.sensorLockTimeUnit,
                            motionSensorProfile!!.sensorLockTimeSteps,
                            it.sigNode.productVersion
                        )
                    )

                    // One bean per sensor, named after the element, carrying its three messages in
                    // the order they were added.
                    val sendOrderBean = SendOrderBean(it.motionSensorElement.name, false, messageList)
                    sendOrderBeans.add(sendOrderBean)
                }
                // The callback gets the beans back after sending. A null or empty list returns at
                // once, so no element is saved and the activity does not finish.
                SendOrderActivity.goSendActivityWithLightElementList(this, sendOrderBeans) { sendOrderBeans: ArrayList<SendOrderBean>? ->
                    if (sendOrderBeans.isNullOrEmpty()) {
                        return@goSendActivityWithLightElementList
                    }
                    sendOrderBeans.forEach {
                        val messageList = it.messageList
                        messageList.forEach {
                            // Only messages whose successSendNum is exactly 1 update stored
                            // elements; every other count is skipped.
                            if (it.successSendNum == 1) {
                                // A message matches a sensor by element unicast, and tag 9
                                // messages also match by mainUnicast. Every sensor that matches is
                                // updated, so one message can change several elements.
                                selectDeviceChildNList.forEach { n: RoomMotionSensorChildN ->
                                    if (it.uncaist == n.motionSensorElement.unicast || (it.oneKeyType == 9 && it.uncaist == n.motionSensorElement.mainUnicast)) {

                                        when (it.oneKeyType) {
                                            9 -> {
                                                // Recomputes the publish address at reply time. For
                                                // type 0 the light element is therefore looked up
                                                // again here rather than reused from the send.
                                                storePublishAddress(n.motionSensorElement)
                                            }
                                            10 -> {
                                                if (it.backParameters != null) {
                                                    // The reply bytes are read as a little-endian short.
                                                    // For example, bytes 0x09 0x00 give 9, which is
                                                    // hfType 9 and 0x3 = 1 and pirType (9 shr 2) and 0x3
                                                    // = 2.
                                                    val buffer = ByteBuffer.wrap(it.backParameters)
                                                        .order(ByteOrder.LITTLE_ENDIAN)
                                                    // At least two bytes are needed for getShort(0). A
                                                    // shorter or null reply leaves both types unchanged,
                                                    // but the element is still saved below.
                                                    if (buffer.limit() > 1) {
                                                        val sensorType = buffer.getShort(0).toInt()
                                                        n.motionSensorElement.hfType = sensorType and 0x3
                                                        n.motionSensorElement.pirType = (sensorType shr 2) and 0x3

                                                        LogUtils.i("修改 hfType：${n.motionSensorElement.hfType}")
                                                        LogUtils.i("修改 pirType：${n.motionSensorElement.pirType}")
                                                    }
                                                }
                                            }
                                            // Copies every profile field that was sent in the
                                            // setting message into the element, and also stores
                                            // the publish address, so the saved record mirrors the
                                            // whole profile.
                                            11 -> {
                                                n.motionSensorElement.activeType = motionSensorProfile!!.activeType
                                                n.motionSensorElement.autoType = motionSensorProfile!!.autoType

                                                storePublishAddress(n.motionSensorElement)

                                                n.motionSensorElement.corridorEnable = motionSensorProfile!!.corridorEnable
                                                n.motionSensorElement.hfRange = motionSensorProfile!!.hfRange
                                                n.motionSensorElement.manualClear = motionSensorProfile!!.manualClear
                                                n.motionSensorElement.sensorLockTimeSteps = motionSensorProfile!!.sensorLockTimeSteps
                                                n.motionSensorElement.sensorLockTimeUnit = motionSensorProfile!!.sensorLockTimeUnit
                                                n.motionSensorElement.t1FadeOffTimeSteps = motionSensorProfile!!.t1FadeOffTimeSteps
                                                n.motionSensorElement.t1FadeOffTimeUnit = motionSensorProfile!!.t1FadeOffTimeUnit
                                                n.motionSensorElement.t1FadeOnTimeSteps = motionSensorProfile!!.t1FadeOnTimeSteps
                                                n.motionSensorElement.t1FadeOnTimeUnit = motionSensorProfile!!.t1FadeOnTimeUnit
                                                n.motionSensorElement.t1Scene1 = motionSensorProfile!!.t1Scene1
                                                n.motionSensorElement.t1Scene2 = motionSensorProfile!!.t1Scene2
                                                n.motionSensorElement.t1TimeSteps = motionSensorProfile!!.t1TimeSteps
                                                n.motionSensorElement.t1TimeUnit = motionSensorProfile!!.t1TimeUnit
                                                n.motionSensorElement.t2Scene1 = motionSensorProfile!!.t2Scene1
                                                n.motionSensorElement.t2Scene2 = motionSensorProfile!!.t2Scene2
                                                n.motionSensorElement.t2TimeSteps = motionSensorProfile!!.t2TimeSteps
                                                n.motionSensorElement.t2TimeUnit = motionSensorProfile!!.t2TimeUnit
                                            }
                                        }

                                        LogUtils.i("修改 感应器元素:${n.motionSensorElement.unicast}")
                                        // Runs for every matching message, including tags not
                                        // handled above, so the same element may be written
                                        // several times. The returned stream is subscribed without
                                        // result or error handlers.
                                        MeshNetworkDb.getMotionSensorElementDbTransfer().update(n.motionSensorElement).subscribe()
                                    }
                                }
                            }
                        }
                        // Called once for each returned bean, after that bean's messages have been
                        // processed.
                        finish()

                    }
                }
            }
        }
    }

    /** The tag 9 and tag 11 replies store the publish address the send chose for the element. */
    private fun storePublishAddress(element: MotionSensorElement) {
        // Uses the same controlType choice as the click listener. When controlType is outside 0 to
        // 2, or type 0 finds no light element, publishAddress keeps its previous value, although
        // the message was built with address 0.
        when (motionSensorProfile!!.controlType) {
            0 -> {
                val selectAllByNidAndMainUnicast =
                    MeshNetworkDb.getLightElementDbTransfer()
                        .selectAllByNidAndMainUnicast(
                            element.nid,
                            element.mainUnicast
                        )
                if (!selectAllByNidAndMainUnicast.isNullOrEmpty()) {
                    val lightElement = selectAllByNidAndMainUnicast[0]
                    element.publishAddress = lightElement!!.unicast
                }
            }
            1 -> {
                element.publishAddress = element.roomId
            }
            2 -> {
                element.publishAddress = motionSensorProfile!!.publishAddress
            }
        }
    }
}
