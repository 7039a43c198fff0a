/*
 * Lets the user pick one light from a SimpleSelectLightFragment and turns that light's stored
 * settings into a new profile. On the next button, the element and node of the single selection
 * are read. Node-type checks and the element's stored values go into a LightProfile, which is
 * stored as JSON inside a ProfileInfo for the current network and user. That ProfileInfo opens
 * OneKeyLightSettingActivity in editable add mode, and this screen closes.
 */
package com.lanlelix.sig.setting.onekey.light

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.http.LightProfile
import com.lanlelix.sig.bean.http.ProfileInfo
import com.lanlelix.sig.device.SimpleSelectLightFragment
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceChildN

class OneKeyCopyNowDeviceActivity : BaseActivity() {

    /**
     * Set in initCreate; the click handler dereferences it with !!, so the fragment must exist
     * before the button is tapped.
     */
    var simpleSelectLightFragment: SimpleSelectLightFragment?=null
    override fun onTitleText(): String {
        return getString(R.string.HY_SelectCopyDevice)
    }

    override fun initCreate() {
        val transaction= supportFragmentManager.beginTransaction()
        simpleSelectLightFragment= SimpleSelectLightFragment(null,true)
        transaction.replace(R.id.fl_one_key_copy_now_device,simpleSelectLightFragment!!)
        transaction.commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_one_key_copy_now_device
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_one_key_copy_now_device_next).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                simpleSelectLightFragment!!.let {
                    var list: List<RoomDeviceChildN> = it.selectDeviceChildNList
                    // Any count other than one, including an empty selection, falls through to the
                    // toast.
                    if(list.size==1) {//需要执行克隆
                        var lightElementDb=list.get(0).lightElement
                        var sigNode=list.get(0).sigNode
                        // Nodes that DeviceManager reports as line-only are forced to 1; for other
                        // nodes the element's stored linearity is copied.
                        var isOnlyLine=if(DeviceManager.isOnlyLine(sigNode)){
                            1
                        }else{
                            lightElementDb.isLinear
                        }
                        var isOneTen = if (DeviceManager.isOneTenV(sigNode)) {
                            1
                        } else {
                            0
                        }
                        var isDali= if (DeviceManager.isDaliDevice(sigNode)) {
                            1
                        } else {
                            0
                        }
                        // Each value comes from the stored element at the moment of the tap, not
                        // from the device itself.
                        var lightProfile= LightProfile(isOnlyLine,0,isOneTen,isDali,
                            lightElementDb.onOff,lightElementDb.lightness,lightElementDb.cct,lightElementDb.maxLightness,lightElementDb.minLightness,0,0,
                            lightElementDb.maxCCT,lightElementDb.minCCT,lightElementDb.powerOnStatus,lightElementDb.powerOnLightness,lightElementDb.powerOnCCT,
                        lightElementDb.clearManualType,lightElementDb.clearManualEndAction,lightElementDb.clearManualEndTime,lightElementDb.clearManualEndSceneId)
                        // Both currentSigNetwork and sigUser are asserted non-null, so a missing
                        // network or user throws here.
                        var profileInfo=ProfileInfo(lightElementDb.name, AppGlobalData.currentSigNetwork!!.nid,
                            GsonUtils.toJson(lightProfile),0,2,AppGlobalData.sigUser!!.uid)

                        var intent: Intent = Intent()
                        intent.setClass(this@OneKeyCopyNowDeviceActivity, OneKeyLightSettingActivity::class.java)
                        // The receiver reads these extras by their string keys, so a renamed key
                        // must be changed in both places.
                        intent.putExtra("profileInfo", profileInfo)
                        intent.putExtra("canEdit", true)
                        intent.putExtra("isAddProfile", true)
                        startActivity(intent)
                        // Finishing removes this picker from the back stack once the settings
                        // screen has opened.
                        finish()
                    }else{
                        ToastUtils.showShort(getString(R.string.HY_DeviceEmptyInfo))
                    }
                }
            }
        })
    }
}
