/*
 * Applies a saved light profile to several selected lights over the mesh. initCreate reads a
 * ProfileInfo from the intent and parses its JSON profile into a LightProfile. It then hosts a
 * selection fragment. On the next button, each selected element gets its own list of mesh messages
 * built from that one profile. The lists go to SendOrderActivity. Its callback writes the profile
 * values into the local light-element records, but only for messages that report a successful
 * send, and then closes the screen.
 */
package com.lanlelix.sig.setting.onekey.light

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SendOrderBean
import com.lanlelix.sig.bean.http.LightProfile
import com.lanlelix.sig.bean.http.ProfileInfo
import com.lanlelix.sig.device.SimpleSelectLightFragment
import com.lanlelix.sig.device.sendorder.SendOrderActivity
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceChildN
import com.lanlelix.sig.util.SendMessageUtil

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage

class OneKeySelectLightActivity : BaseActivity() {

    var simpleSelectLightFragment:SimpleSelectLightFragment?=null
    /**
     * Read from the intent in initCreate; later code uses !! on both this and lightProfile, so
     * initCreate must run first.
     */
    private var profileInfo: ProfileInfo? = null
    private var lightProfile: LightProfile? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_SelectDevice)
    }

    override fun initCreate() {
        // A missing extra makes this non-null cast throw.
        profileInfo = intent.getSerializableExtra("profileInfo") as ProfileInfo
        // Parsed once; every outgoing message and every database update uses this same object.
        lightProfile = GsonUtils.fromJson(profileInfo!!.profile, LightProfile::class.java)
        val transaction= supportFragmentManager.beginTransaction()
        simpleSelectLightFragment= SimpleSelectLightFragment(null,false)
        transaction.replace(R.id.fl_simple_select_light_activity,simpleSelectLightFragment!!)
        transaction.commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_simple_select_light
    }

    override fun setListener() {
        findViewById<TextView>(R.id.tv_simple_select_light_activity_next).setOnClickListener(object : View.OnClickListener{


            override fun onClick(view: View) {
                simpleSelectLightFragment!!.let {
                    var nodeInfoNList: List<RoomDeviceChildN>? = it.selectDeviceChildNList
                    // A null or empty selection does nothing: no toast and no navigation.
                    if(!nodeInfoNList.isNullOrEmpty()){
                        var sendList=ArrayList<SendOrderBean>()
                        for (nodeInfoN: RoomDeviceChildN in nodeInfoNList) {
                            // Per element the order is as follows. Linearity goes first, unless
                            // the node is line-only. The load type comes next, then min/max
                            // lightness. Min/max CCT follows, unless the node is line-only. Then
                            // comes power-on status, then the default lightness/CCT only when
                            // power-on status is 1, and last the manual-mode exit settings.
                            var msgList= ArrayList<MeshMessage>()
                            if(!DeviceManager.isOnlyLine(nodeInfoN.sigNode)){
                                // Addressed to the node's main unicast, with the element's offset
                                // from it as the last argument; an element at unicast 6 on main 4
                                // passes offset 2.
                                msgList.add(SendMessageUtil.getSetIsLineMessage(nodeInfoN.lightElement.mainUnicast,lightProfile!!.isLinear,nodeInfoN.lightElement.unicast-nodeInfoN.lightElement.mainUnicast))
                            }
                            if(DeviceManager.isOneTenV(nodeInfoN.sigNode)){
                                // The trailing 2 here and 3 below equal the oneKeyType cases that
                                // copy loadType10V and loadTypeDali in the callback.
                                msgList.add(SendMessageUtil.getSetLoadTypeMessage(nodeInfoN.lightElement.mainUnicast,lightProfile!!.loadType10V,nodeInfoN.lightElement.unicast-nodeInfoN.lightElement.mainUnicast,2))
                                LogUtils.i("添加0-10 1-10 LoadType")

                            }else if(DeviceManager.isHasCct(nodeInfoN.sigNode)&&!DeviceManager.isDoubleDevice(nodeInfoN.sigNode)){
                                msgList.add(SendMessageUtil.getSetLoadTypeMessage(nodeInfoN.lightElement.mainUnicast,lightProfile!!.loadTypeDali,nodeInfoN.lightElement.unicast-nodeInfoN.lightElement.mainUnicast,3))
                                LogUtils.i("添加dali LoadType")
                            }
                            // From here on, messages target the element's own unicast, not the
                            // main one.
                            msgList.add(SendMessageUtil.getSetMinMaxLightnessMessage(nodeInfoN.lightElement.unicast,lightProfile!!.maxLightness,lightProfile!!.minLightness))
                            if(!DeviceManager.isOnlyLine(nodeInfoN.sigNode)){
                                msgList.add(SendMessageUtil.getSetMinMaxCct(nodeInfoN.lightElement.unicast,lightProfile!!.maxCCT,lightProfile!!.minCCT))
                            }
                            msgList.add(SendMessageUtil.getSetPowerOnStatus(nodeInfoN.lightElement.unicast,lightProfile!!.powerOnStatus))
                            // The default lightness/CCT message is sent only for power-on status
                            // 1; for any other status the stored powerOnLightness/CCT are left
                            // untouched later.
                            if(lightProfile!!.powerOnStatus==1){
                                msgList.add(SendMessageUtil.getSetDefaultLightCct(nodeInfoN.lightElement.unicast,lightProfile!!.powerOnLightness,lightProfile!!.powerOnCCT))
                            }
                            msgList.add(SendMessageUtil.getSetOutManualMode(nodeInfoN.lightElement.unicast,lightProfile!!.clearManualType,lightProfile!!.clearManualEndAction,lightProfile!!.clearManualEndTime,lightProfile!!.clearManualEndSceneId))
                            // One bean per selected element, labelled with the element name.
                            sendList.add(SendOrderBean(nodeInfoN.lightElement.name, false, msgList))
                        }
                        // The lambda parameter shadows the outer sendList. A null or empty result
                        // returns before finish(), so the screen stays open.
                        SendOrderActivity.goSendActivityWithLightElementList(this@OneKeySelectLightActivity, sendList) { sendList: ArrayList<SendOrderBean>? ->
                                if(sendList.isNullOrEmpty()){
                                    return@goSendActivityWithLightElementList
                                }
                                for (sendOrderBean in sendList!!) {
                                    for (message:MeshMessage in sendOrderBean.messageList) {
                                        // Only messages with successSendNum equal to 1 change
                                        // local data; a failed send leaves the stored element
                                        // values as they were.
                                        if(message.successSendNum==1){
                                            for (nodeInfoN: RoomDeviceChildN in nodeInfoNList!!) {
                                                // Linearity and load-type messages match on mainUnicast,
                                                // because they are addressed to the node's main
                                                // unicast. Every selected element sharing that main
                                                // unicast is therefore updated. Others match on unicast.
                                                if((message.oneKeyType in 1..3&&message.uncaist==nodeInfoN.lightElement.mainUnicast)||(message.oneKeyType !in 1..3&&message.uncaist==nodeInfoN.lightElement.unicast)){
                                                    // oneKeyType 1 to 8 each copy their own profile
                                                    // fields. Any other type that passes the unicast
                                                    // match copies nothing but is still logged and
                                                    // written back.
                                                    when(message.oneKeyType){
                                                        1->{
                                                            nodeInfoN.lightElement.isLinear=lightProfile!!.isLinear
                                                        }
                                                        2->{
                                                            nodeInfoN.lightElement.loadType=lightProfile!!.loadType10V
                                                        }
                                                        3->{
                                                            nodeInfoN.lightElement.loadType=lightProfile!!.loadTypeDali
                                                        }
                                                        4->{
                                                            nodeInfoN.lightElement.maxLightness=lightProfile!!.maxLightness
                                                            nodeInfoN.lightElement.minLightness=lightProfile!!.minLightness
                                                        }
                                                        5->{
                                                            nodeInfoN.lightElement.maxCCT=lightProfile!!.maxCCT
                                                            nodeInfoN.lightElement.minCCT=lightProfile!!.minCCT
                                                        }
                                                        6->{
                                                            nodeInfoN.lightElement.powerOnStatus=lightProfile!!.powerOnStatus
                                                        }
                                                        7->{
                                                            nodeInfoN.lightElement.powerOnLightness=lightProfile!!.powerOnLightness
                                                            nodeInfoN.lightElement.powerOnCCT=lightProfile!!.powerOnCCT
                                                        }
                                                        8->{
                                                            nodeInfoN.lightElement.clearManualType=lightProfile!!.clearManualType
                                                            nodeInfoN.lightElement.clearManualEndAction=lightProfile!!.clearManualEndAction
                                                            nodeInfoN.lightElement.clearManualEndTime=lightProfile!!.clearManualEndTime
                                                            nodeInfoN.lightElement.clearManualEndSceneId=lightProfile!!.clearManualEndSceneId
                                                        }
                                                    }
                                                    LogUtils.i("更新灯元素:"+nodeInfoN.lightElement.unicast)
                                                    // The update is subscribed without result or error
                                                    // handlers. It runs once per matching successful
                                                    // message, so one element can be written several
                                                    // times.
                                                    MeshNetworkDb.getLightElementDbTransfer().update(nodeInfoN.lightElement).subscribe()
                                                }
                                            }
                                        }
                                    }
                                    // Runs after every returned bean has been processed, closing
                                    // the screen whether or not any message succeeded.
                                    finish()
                                }
                        }
                    }
                }
            }

        })
    }
}
