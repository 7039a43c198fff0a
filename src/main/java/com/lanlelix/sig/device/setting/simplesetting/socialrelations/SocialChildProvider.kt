/*
 * Draws and handles clicks for the child rows of a device's relations list, each an
 * ExpandObjectChildN whose childType says what its childObject holds. convert casts childObject to
 * the matching mesh table class and shows its name, and onClick uses the same childType to open
 * the matching screen. Most screens get the related object as an Intent extra. The room row and
 * the sensor or BP rows pass selectNode instead, and the push row opens that push element's
 * settings.
 */
package com.lanlelix.sig.device.setting.simplesetting.socialrelations

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.bean.ExpandObjectChildN
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.device.changeroom.DeviceChangeRoomActivity
import com.lanlelix.sig.device.setting.bp.BpSettingActivity
import com.lanlelix.sig.device.setting.light.DeviceSettingActivity
import com.lanlelix.sig.device.setting.push.PushSettingActivity
import com.lanlelix.sig.device.setting.simplesetting.SVDeviceSettingActivity
import com.lanlelix.sig.group.CreateGroupActivity
import com.lanlelix.sig.protocol.DeviceManager
import com.lanlelix.sig.scene.create.CreateSceneActivity
import com.lanlelix.sig.scene.create.selectlight.SelectGroupOrRoomActivity
import com.lanlelix.sig.scene.create.time.CreateTimeSceneActivity
import com.lanlelix.sig.setting.scheduling.AddSchedulingActivity
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.widget.InfoTextLL
import com.lanlelix.sig.R
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigBpElement
import no.nordicsemi.android.meshprovisioner.table.SigElement
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigPublisher
import no.nordicsemi.android.meshprovisioner.table.SigPushElement
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.SigSchedule

class SocialChildProvider : BaseNodeProvider {

    /**
     * Device whose relations are listed, passed to the room change, control selection and receive
     * settings screens.
     */
    var selectNode: SigNode

    constructor(selectNode: SigNode) {
        this.selectNode = selectNode
    }

    /**
     * Must equal the 1 that DeviceSocialRelationsAdapter.getItemType returns for
     * ExpandObjectChildN, or these rows get no provider.
     */
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = com.lanlelix.sig.R.layout.layout_text_content_text

    /**
     * Each branch casts childObject by childType, so a wrong pairing throws ClassCastException,
     * and a childType matched by no branch leaves the title text unchanged.
     */
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val entity = item as ExpandObjectChildN
        val type = entity.childType
        val object1 = entity.childObject
        if (type == ExpandObjectChildN.ZONE_OF_THIS_DEVICE) { // 房间
            helper.getView<InfoTextLL>(R.id.info_tll_text_content_text).setTitleText((object1 as SigPublisher).name)

        } else if (type == ExpandObjectChildN.CONTROLS_FLLOWIONG_OBJECT) { // sensor
            // Unlike the CONTROLLED_BY_THESE_SENSOR row below, this row shows the control name
            // looked up from the sensor's publish address, not the sensor's own name.
            helper.getView<InfoTextLL>(R.id.info_tll_text_content_text).setTitleText(DbDataUtil.getControlName((object1 as MotionSensorElement).publishAddress))

        } else if (type == ExpandObjectChildN.MEMBERSHIP_INTHE_FOLLOWING_GROUP) { // 群组
            helper.getView<InfoTextLL>(R.id.info_tll_text_content_text).setTitleText((object1 as SigPublisher).name)

        } else if (type == ExpandObjectChildN.MEMBERSHIP_INTHE_FOLLOWING_SCENE) { // 场景
            helper.getView<InfoTextLL>(R.id.info_tll_text_content_text).setTitleText((object1 as SigScene).name)
        } else if (type == ExpandObjectChildN.MEMBERSHIP_INTHE_FOLLOWING_SCHEDULE) { // 日程

            helper.getView<InfoTextLL>(R.id.info_tll_text_content_text).setTitleText((object1 as SigSchedule).name)
        } else if (type == ExpandObjectChildN.CONTROLLED_BY_THESE_SENSOR) { // sensor

            helper.getView<InfoTextLL>(R.id.info_tll_text_content_text).setTitleText((object1 as MotionSensorElement).name)
        } else if (type == ExpandObjectChildN.CONTROLLED_BY_THESE_BP) { // bp

            helper.getView<InfoTextLL>(R.id.info_tll_text_content_text).setTitleText((object1 as SigBpElement).name)
        } else if (type == ExpandObjectChildN.CONTROLLED_BY_THESE_PUSH) { // push

            helper.getView<InfoTextLL>(R.id.info_tll_text_content_text).setTitleText((object1 as SigPushElement).name)
        }
    }


    /**
     * context comes from BaseNodeProvider, and the sensor and push branches cast it to Activity,
     * so this provider must be used inside an Activity.
     */
    override fun onClick(helper: BaseViewHolder, view: View, item: BaseNode, position: Int) {
        val entity = item as ExpandObjectChildN
        val type = entity.childType
        val object1 = entity.childObject

        if (type == ExpandObjectChildN.ZONE_OF_THIS_DEVICE) { // 房间   点击进入房间列表页面
            var intent = Intent(context, DeviceChangeRoomActivity::class.java)
            intent.putExtra("sigNode", selectNode)
            context.startActivity(intent)

        } else if (type == ExpandObjectChildN.CONTROLS_FLLOWIONG_OBJECT) { // sensor  点击sensor 跳转到controls
            var mSigElement = object1 as MotionSensorElement
            // The bean pairs selectNode with the sensor's main unicast, its control name and its
            // publish address, and the element and its unicast are passed separately.
            SelectGroupOrRoomActivity.goSelectControlActivity(context as Activity,SelectLightSensorItemBean(selectNode, mSigElement.mainUnicast,
                DbDataUtil.getControlName(mSigElement.publishAddress),mSigElement.publishAddress),
                mSigElement as SigElement,1,mSigElement.unicast)


        } else if (type == ExpandObjectChildN.MEMBERSHIP_INTHE_FOLLOWING_GROUP) { // 群组   进入创建群组页面
            var intent = Intent(context, CreateGroupActivity::class.java)
            intent.putExtra("sigPublisher", object1 as SigPublisher)
            // jumpType 1 goes to CreateGroupActivity along with the group to open.
            intent.putExtra("jumpType", 1)
            context.startActivity(intent)
        } else if (type == ExpandObjectChildN.MEMBERSHIP_INTHE_FOLLOWING_SCENE) { // 场景   进入创建场景页面
            val sigScene =  object1 as SigScene
            // The intent is assigned in exactly one branch, picking the screen by sceneType, and
            // both screens receive the scene under the same key.
            val intent: Intent
            // 7: 定时场景
            if (sigScene.sceneType != 7) {
                intent = Intent(context, CreateSceneActivity::class.java)
            } else {
                intent = Intent(context, CreateTimeSceneActivity::class.java)
            }
            intent.putExtra("sigScene", sigScene)
            context.startActivity(intent)
        } else if (type == ExpandObjectChildN.MEMBERSHIP_INTHE_FOLLOWING_SCHEDULE) { // 日程   进入创建日程页面
            var intent = Intent(context, AddSchedulingActivity::class.java)
            intent.putExtra("sigSchedule", object1 as SigSchedule)
            context.startActivity(intent)
        } else if (type == ExpandObjectChildN.CONTROLLED_BY_THESE_SENSOR || type == ExpandObjectChildN.CONTROLLED_BY_THESE_BP) { // sensor  进入当前设备的接收设置列表页面
            // Sensor and BP rows both open the selected device's own settings, not the sensor's or
            // BP's. A BP device opens BpSettingActivity, otherwise the simple version flag chooses
            // SVDeviceSettingActivity or DeviceSettingActivity.
            var intent = Intent(
                context,
                if (DeviceManager.isBpDevice(
                        selectNode.companyId,
                        selectNode.deviceType
                    )
                ) BpSettingActivity::class.java else if (AppGlobalData.getSimpleVersion()) SVDeviceSettingActivity::class.java else DeviceSettingActivity::class.java
            )
            // The key here is "selectNode", while the room screen above gets the same node under
            // "sigNode".
            intent.putExtra("selectNode", selectNode)
            context.startActivity(intent)
        }
        else if (type == ExpandObjectChildN.CONTROLLED_BY_THESE_PUSH) { // Push  进入该 Push 的设置页面

            // Goes through the same entry as a row click in PushListConsumer.
            PushSettingActivity.goPushSettingActivity(context as Activity, object1 as SigPushElement)
        }
    }


}
