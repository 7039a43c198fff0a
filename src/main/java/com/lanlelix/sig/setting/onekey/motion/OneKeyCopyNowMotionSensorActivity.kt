/*
 * Starts a new motion-sensor profile from the current settings of one sensor the user picks.
 * initCreate places a selection fragment in the layout container. The Next button then reads that
 * fragment's selection and turns the chosen sensor's element into a MotionSensorProfile. It wraps
 * the profile as JSON inside a ProfileInfo and opens OneKeyMotionSettingActivity as an editable
 * new profile. The fragment field links these two steps, so initCreate must have run before the
 * button is tapped.
 */
package com.lanlelix.sig.setting.onekey.motion

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.http.MotionSensorProfile
import com.lanlelix.sig.bean.http.ProfileInfo
import com.lanlelix.sig.device.simplemotion.SimpleSelectMotionSensorFragment

class OneKeyCopyNowMotionSensorActivity : BaseActivity() {
    /**
     * Set only in initCreate and read with !! in the click handler, so a tap before initCreate
     * would throw.
     */
    var simpleSelectMotionSensorFragment: SimpleSelectMotionSensorFragment? = null
    override fun onTitleText(): String {
        return getString(R.string.HY_SelectCopyDevice)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_one_key_copy_now_device
    }

    override fun initCreate() {
        val transaction = supportFragmentManager.beginTransaction()
        simpleSelectMotionSensorFragment = SimpleSelectMotionSensorFragment(null, true)
        transaction.replace(R.id.fl_one_key_copy_now_device, simpleSelectMotionSensorFragment!!)
        // commit() is asynchronous, so the fragment is attached later, not by the time this method
        // returns.
        transaction.commit()
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_one_key_copy_now_device_next).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val selectDeviceList = simpleSelectMotionSensorFragment!!.selectDeviceChildNList
                // Exactly one sensor must be selected; an empty list or two or more selections
                // both show the same toast and leave the screen open.
                if (selectDeviceList.size != 1) {
                    ToastUtils.showShort(getString(R.string.HY_DeviceEmptyInfo))
                    return
                }
                val motionSensorElement = selectDeviceList[0].motionSensorElement
                val sigNode = selectDeviceList[0].sigNode

                // 0: publishes to itself, 1: publishes to its room, 2: publishes elsewhere
                var iEnable: Int
                // The branches are checked in order, so if publishAddress equals both unicast and
                // roomId, the result is 0.
                iEnable = if (motionSensorElement.publishAddress == motionSensorElement.unicast){
                    0
                } else if (motionSensorElement.publishAddress == motionSensorElement.roomId) {
                    1
                } else {
                    2
                }
                // Every setting is copied unchanged from the selected element; only the publish
                // mode is computed.
                val motionProfile = MotionSensorProfile(
                    motionSensorElement.activeType,
                    motionSensorElement.autoType,
                    iEnable,
                    motionSensorElement.corridorEnable,
                    motionSensorElement.hfRange,
                    motionSensorElement.manualClear,
                    motionSensorElement.publishAddress,
                    motionSensorElement.sensorLockTimeSteps,
                    motionSensorElement.sensorLockTimeUnit,
                    motionSensorElement.t1FadeOffTimeSteps,
                    motionSensorElement.t1FadeOffTimeUnit,
                    motionSensorElement.t1FadeOnTimeSteps,
                    motionSensorElement.t1FadeOnTimeUnit,
                    motionSensorElement.t1Scene1,
                    motionSensorElement.t1Scene2,
                    motionSensorElement.t1TimeSteps,
                    motionSensorElement.t1TimeUnit,
                    motionSensorElement.t2Scene1,
                    motionSensorElement.t2Scene2,
                    motionSensorElement.t2TimeSteps,
                    motionSensorElement.t2TimeUnit,
                )
                // The profile travels as a JSON string, and the !! on the current network and user
                // throws if either global is unset.
                val profileInfo = ProfileInfo(
                    motionSensorElement.name,
                    AppGlobalData.currentSigNetwork!!.nid,
                    GsonUtils.toJson(motionProfile),
                    0,
                    3,
                    AppGlobalData.sigUser!!.uid
                )
                val intent = Intent()
                intent.setClass(this@OneKeyCopyNowMotionSensorActivity, OneKeyMotionSettingActivity::class.java)
                intent.putExtra("profileInfo", profileInfo)
                intent.putExtra("canEdit",true)
                intent.putExtra("isAddProfile",true)
                startActivity(intent)
                // Finishing removes this picker from the back stack, so returning from the
                // settings screen skips it.
                finish()
            }

        })
    }
}
