/*
 * Screen for creating a light group or editing an existing one. It loads rooms and their light
 * elements into an expandable list and marks the elements the group already subscribes to. On save
 * it turns the selection into subscribe and unsubscribe mesh messages and hands them to
 * SendSceneOrderActivity. The group is written to the local database only after that activity
 * returns RESULT_OK. sigPublisher is the working object that every step reads and changes;
 * initSigPublisher keeps the subscriptions as they were when editing began.
 */
package com.lanlelix.sig.group

import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.bean.SendGroupLightElementBean
import com.lanlelix.sig.bean.SendMeshMessageState
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.bean.http.ApplicationIdBean
import com.lanlelix.sig.bean.http.Data
import com.lanlelix.sig.scene.create.CreateSceneActivity
import com.lanlelix.sig.scene.create.SelectScenePicActivity
import com.lanlelix.sig.scene.create.devicelist.ExpandRoomDeviceTitleN
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceAdapter
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceChildN
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceTitleBean
import com.lanlelix.sig.scene.create.sendorder.SendSceneOrderActivity
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.GlideUtils
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.SendMessageUtil
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.Observable

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

import kotlinx.android.synthetic.main.activity_create_group.*

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.SigPublisher
import no.nordicsemi.android.meshprovisioner.table.bean.SigSubscriptions

class CreateGroupActivity : BaseActivity() {

    /**
     * Working group object. It is built fresh or taken from the intent in initCreate, then changed
     * by the name field, the picture result and goSendActivity, and finally inserted or updated.
     */
    private var sigPublisher: SigPublisher? = null

    /**
     * 0 creates a new group; any other value takes the edit branch, and the selection checks test
     * for 1 explicitly.
     */
    private var jumpType = 0

    /**
     * Deep copy of the group made at edit start. It stays unchanged, so getBasicsDevicesArray can
     * tell which old subscriptions have been dropped.
     */
    var initSigPublisher: SigPublisher? = null

    /**
     * Created on the first setRoomList result; later results only replace its data.
     */
    var roomDeviceAdapter:RoomDeviceAdapter ? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_AddNewGroup)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_group
    }

    @SuppressLint("CheckResult")
    override fun initCreate() {
        // With no extra, the default 0 makes this a new group.
        jumpType = intent.getIntExtra("jumpType",0)
        if (jumpType == 0) {
            sigPublisher = SigPublisher(
                0,2,
                R.mipmap.other_room.toString(), 0,
                getString(R.string.HY_Group), AppGlobalData.getCurrentSigNetwork()!!.nid,
                ArrayList()
            )
        } else {
            setBarRightText(getString(R.string.HY_EditGroup))
            // Edit mode needs a Serializable "sigPublisher" extra; the cast fails if it is
            // missing.
            sigPublisher = intent.getSerializableExtra("sigPublisher") as SigPublisher
            // A separate copy is needed because sigPublisher.subscriptions is replaced in
            // goSendActivity, while the original list must still be readable.
            initSigPublisher = copyPublisher(sigPublisher!!)
        }
        tctll_create_group_name.setContentText(sigPublisher!!.name)
        setImage()
        setRoomList()
    }

    private fun copyPublisher(publisher: SigPublisher): SigPublisher {
        // A Java serialization round trip builds new objects for the whole graph, so later changes
        // to the source cannot reach the copy.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject(publisher) } }.toByteArray()
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as SigPublisher }
    }

    /**
     * Picture priority is a custom image path first, then the default picture at index imageType,
     * then other_room. With five default pictures, imageType 4 loads the last one, while 5 or -1
     * falls back to other_room.
     */
    private fun setImage() {
        if (!TextUtils.isEmpty(sigPublisher!!.image)) {
            GlideUtils.load(sigPublisher!!.image, iv_create_group_pic)
        } else {
            if (sigPublisher!!.imageType>=0&&sigPublisher!!.imageType<=(AppInitUtil.getSceneDefaultPic().size-1)) {
                GlideUtils.load(AppInitUtil.getSceneDefaultPic()[sigPublisher!!.imageType], iv_create_group_pic)
            } else {
                GlideUtils.load(R.mipmap.other_room, iv_create_group_pic)
            }
        }
    }

    /**
     * Publishers of type 1 for the current network become list headers, and each publishAddress is
     * used as the room id for node and element lookups.
     */
    private fun setRoomList() {
        MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(1, AppGlobalData.getCurrentSigNetwork()!!.nid)
            .toObservable().flatMap { singleName ->
                val groupLightElementBeans = ArrayList<BaseNode>()
                for(sigPublisherIndex in singleName.indices){

                    val sigPublisher = singleName[sigPublisherIndex]

                    // Rooms with no nodes are skipped, so they never appear in the list.
                    val selectCount = MeshNetworkDb.getSigNodeDbTransfer().selectCountByNidAndRoomId(AppGlobalData.getCurrentSigNetwork()!!.nid,sigPublisher.publishAddress)

                    if (selectCount != 0L) {
                        val lightElements =
                            MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndRoomId(
                                AppGlobalData.getCurrentSigNetwork()!!.nid,
                                sigPublisher.publishAddress
                            )

                        // Header summary: on if any element is on, with the highest lightness and
                        // CCT among the elements. For example, elements at lightness 30 and 80
                        // give 80.
                        var hasOn = false
                        var maxLightness = 0
                        var maxCct = 0
                        val roomDeviceChildBean = ArrayList<BaseNode>()
                        for (indexLightElement in lightElements.indices) {
                            val lightElement = lightElements[indexLightElement]
                            if (lightElement.onOff == 1) {
                                hasOn = true
                            }
                            if (maxLightness < lightElement.lightness) {
                                maxLightness = lightElement.lightness
                            }
                            if (maxCct < lightElement.cct) {
                                maxCct = lightElement.cct
                            }
                            var isSelect = false
                            // An element starts checked only in edit mode, when any of the group's
                            // subscriptions has its unicast address.
                            if (jumpType==1&&this@CreateGroupActivity.sigPublisher!=null){
                                for(subscription in this@CreateGroupActivity.sigPublisher!!.subscriptions) {
                                    if (subscription.elementAddress == lightElement.unicast) {
                                        isSelect = true
                                    }
                                }
                            }
                            val nodes =
                                MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(lightElement.nid, lightElement.mainUnicast)

                            roomDeviceChildBean.add(RoomDeviceChildN(isSelect,nodes,lightElement))
                        }
                        val homeRoomBean =
                            HomeRoomBean(sigPublisher, hasOn, selectCount.toInt(), maxLightness, maxCct)

                        var allDeviceIsSelect = false

                        // The header flag is an OR over the children, so in edit mode it is true
                        // when at least one element is checked. In create mode it stays false.
                        if (jumpType==1){
                            for(indexLightElement in roomDeviceChildBean.indices) {
                                allDeviceIsSelect =   allDeviceIsSelect or (roomDeviceChildBean[indexLightElement] as RoomDeviceChildN).isSelect
                            }
                        }

                        groupLightElementBeans.add(ExpandRoomDeviceTitleN(roomDeviceChildBean,RoomDeviceTitleBean(allDeviceIsSelect,homeRoomBean)))
                    }
                }
                Observable.just(groupLightElementBeans)
            }.compose(SchedulerTransformer.transformer()).subscribe {
                // The first result sets up the RecyclerView. Later calls reuse the adapter so the
                // view is not rebuilt.
                if (roomDeviceAdapter == null) {
                    rv_create_group_room.layoutManager = LinearLayoutManager(this)
                    roomDeviceAdapter = RoomDeviceAdapter(it)
                    rv_create_group_room.adapter = roomDeviceAdapter
                } else {
                    roomDeviceAdapter!!.setList(it)
                }
            }
    }


    override fun setListener() {
        ll_create_group_pic.setOnClickListener {
            // Only edit mode passes the current image and imageType; create mode passes "" and -1.
            SelectScenePicActivity.goSelectScenePicActivity(this,CreateSceneActivity.SELECT_SCENE_PIC_RESULT,if (jumpType==1&&sigPublisher!=null) (sigPublisher!!.image ?: "") else "",if (jumpType==1&&sigPublisher!=null) sigPublisher!!.imageType else -1)
        }
        tv_create_group_save.setOnClickListener {
            val groupLightElements = getBasicsDevicesArray()
            // In edit mode, unchecking every former member still produces delete entries, so this
            // toast appears only when there is nothing to add or remove.
            if (groupLightElements.isEmpty()){
                ToastUtils.showShort(getString(R.string.HY_DeviceEmptyInfo))
                return@setOnClickListener
            }
            // The name is copied in before sending, so the object saved after the send result
            // carries the edited name.
            sigPublisher!!.name = tctll_create_group_name.getContentText()
            goSendActivity(groupLightElements)
        }
    }

   @SuppressLint("CheckResult")
    private fun goSendActivity(devices:ArrayList<SendGroupLightElementBean> ){
       initSendDialog(getString(R.string.HY_Initing))
       sendDialog?.show()
       // publishAddress 0 marks a group with no address yet. One application id is requested from
       // the server. Otherwise a placeholder id of -1 goes down the same success path and leaves
       // the address unchanged.
       Observable.just(
           sigPublisher!!.publishAddress
       ).flatMap {
           // Once an address is assigned it stays on sigPublisher, even if the send is later
           // cancelled. Saving again then skips this request.
           if (it==0){
               val params = LinkedHashMap<String, Any>()
               params["uid"] = AppGlobalData.getSigUser()!!.uid
               params["nid"] = AppGlobalData.getCurrentSigNetwork()!!.nid //网络
               params["count"] = 1
               params["applicationType"] = 2
               HttpCall.getService().getApplicationId(HttpConfig.getBaseParamSign(params))
           }else{
               Observable.just(ApplicationIdBean(Data(-1,-1)))
           }
       }.compose(NetTransformer.transformer())
           .subscribe(object : HttpObserver<ApplicationIdBean>() {
               @SuppressLint("CheckResult")
               override fun success(sdkBean: ApplicationIdBean) {
                  // The single-line if guards only the assignment; all the message building below
                  // runs in both cases.
                  if (sdkBean.data.applicationId!=-1)
                     sigPublisher!!.publishAddress = sdkBean.data.applicationId
                   val sendSceneOrderBeans = ArrayList<SendSceneOrderBean>()
                   val sigSubscriptions = ArrayList<SigSubscriptions>()
                   // Each device gets a subscribe or an unsubscribe message from its
                   // operationType, addressed from its element unicast to the group address.
                   devices.forEach {
                       val sendMeshMessageState =
                           ArrayList<SendMeshMessageState>()
                       sendMeshMessageState.add(
                           SendMeshMessageState(
                               if (it.operationType==1)
                               SendMessageUtil.getSendSetSubscription(
                                   it.unicast,
                                   sigPublisher!!.publishAddress
                               )
                               else
                                   SendMessageUtil.getSendDeleteSubscription(
                                       it.unicast,
                                       sigPublisher!!.publishAddress
                                   ),
                               // expected reply: config model subscription status
                               32799,
                               SendSceneOrderBean.SEND_DEFAULT_CODE,
                               it.unicast,
                               it.operationType
                           )
                       )
                       // Elements with hasCCT 1 get a second message one address higher on both
                       // sides. For example, element 10 and group 200 also produce 11 → 201. It
                       // still reports it.unicast.
                       if (it.isHasCCt==1)
                           sendMeshMessageState.add(
                               SendMeshMessageState(
                                   if (it.operationType==1)
                                       SendMessageUtil.getSendSetSubscription(
                                           it.unicast+1,
                                           sigPublisher!!.publishAddress+1
                                       )
                                   else
                                       SendMessageUtil.getSendDeleteSubscription(
                                           it.unicast+1,
                                           sigPublisher!!.publishAddress+1
                                       ),
                                   32799,
                                   SendSceneOrderBean.SEND_DEFAULT_CODE,
                                   it.unicast,
                                   it.operationType
                               )
                           )
                       sendSceneOrderBeans.add(SendSceneOrderBean(it.nodeName,it.mainUnicast, sendMeshMessageState))
                       // Only additions go into the new subscription list, so removed elements
                       // drop out when it replaces the old one.
                       if (it.operationType==1)
                           sigSubscriptions.add(SigSubscriptions(it.unicast))
                   }
                   sigPublisher!!.subscriptions =sigSubscriptions
                   // Nothing is saved here. Persistence waits for the SEND_ORDER_REQUEST_CODE
                   // result in onActivityResult.
                   SendSceneOrderActivity.goSendActivity(this@CreateGroupActivity, sendSceneOrderBeans,SendSceneOrderBean.SEND_JUMP_TYPE_SET_GROUP)
               }
           })

    }

    /**
     * Builds the send list from the adapter's flat data, which only RoomDeviceChildN entries feed.
     * Each checked element becomes operationType 1 (subscribe). In edit mode, each original
     * subscription with no add entry becomes operationType 0 (unsubscribe). For example, original
     * members {10, 12} with {10, 14} checked give add 10, add 14 and delete 12.
     */
    private fun getBasicsDevicesArray(): ArrayList<SendGroupLightElementBean> {

        val groupLightElementBeans = ArrayList<SendGroupLightElementBean>()

        // Before the room list has loaded there is nothing to send, so the caller shows the
        // empty-list toast.
        if (roomDeviceAdapter==null){
            return groupLightElementBeans
        }

        for (roomDeviceIndex in roomDeviceAdapter!!.data.indices) {
            if (roomDeviceAdapter!!.data[roomDeviceIndex] is RoomDeviceChildN&&(roomDeviceAdapter!!.data[roomDeviceIndex] as RoomDeviceChildN).isSelect) {
                groupLightElementBeans.add(
                    SendGroupLightElementBean(
                    (roomDeviceAdapter!!.data[roomDeviceIndex] as RoomDeviceChildN).lightElement!!.name,
                    (roomDeviceAdapter!!.data[roomDeviceIndex] as RoomDeviceChildN).lightElement!!.mainUnicast,
                    (roomDeviceAdapter!!.data[roomDeviceIndex] as RoomDeviceChildN).lightElement!!.unicast,
                    (roomDeviceAdapter!!.data[roomDeviceIndex] as RoomDeviceChildN).lightElement!!.hasCCT,
                    1))
            }
        }

        if (jumpType==1&&initSigPublisher!=null){
            val sigSubscriptions = initSigPublisher!!.subscriptions
            for (subscriptionsIndex in sigSubscriptions.indices) {
                val sigSubscription = sigSubscriptions[subscriptionsIndex]
                // An original member that is still checked already has an operationType 1 entry.
                // Such members are skipped, so no delete message is built for them.
                if (groupLightElementBeans.none {
                        it.unicast==sigSubscription.elementAddress&&it.operationType!=0
                }) {
                   for (roomDeviceIndex in roomDeviceAdapter!!.data.indices) {
                           // Declared inside the loop, so it resets for each adapter item. A
                           // delete entry is added only for the item whose element matches this
                           // subscription.
                           var lightElement:LightElement ?=null
                   if (roomDeviceAdapter!!.data[roomDeviceIndex] is RoomDeviceChildN){

                           if ((roomDeviceAdapter!!.data[roomDeviceIndex]as RoomDeviceChildN).lightElement!=null&&(roomDeviceAdapter!!.data[roomDeviceIndex] as RoomDeviceChildN).lightElement!!.unicast==sigSubscription.elementAddress
                           )
                                   {
                               lightElement =  (roomDeviceAdapter!!.data[roomDeviceIndex]as RoomDeviceChildN).lightElement
                           }

                           // If no list item has this subscription's element address, no delete
                           // message is built for it.
                           if (lightElement!=null){
                               groupLightElementBeans.add(
                                   SendGroupLightElementBean(
                                       lightElement.name, lightElement.mainUnicast, lightElement.unicast, lightElement.hasCCT, 0
                                   )
                               )
                           }
                       }
                   }
                }
            }
        }

        return groupLightElementBeans
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picture picks and cancelled sends leave the database unchanged. In-memory
        // changes such as an assigned publishAddress remain.
        if (resultCode != RESULT_OK) return
        if (requestCode == CreateSceneActivity.SELECT_SCENE_PIC_RESULT) {
            if (data == null) return
            // The "picPatch" key is used as the picking activity sets it. imageType defaults to 0
            // if absent.
            sigPublisher!!.image = data.getStringExtra("picPatch")
            sigPublisher!!.imageType = data.getIntExtra("imageType",0)
            setImage()
        }else if (requestCode ==SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE){
            if (jumpType==0)
                // New groups are inserted and edited groups updated. subscribe() only starts the
                // database write; this code does not wait for it to finish.
                MeshNetworkDb.getSigPublisherDbTransfer().insert(sigPublisher!!).subscribe()
            else
                MeshNetworkDb.getSigPublisherDbTransfer().update(sigPublisher!!).subscribe()
            // Other screens are told to refresh their group view, then this screen closes.
            RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_GROUP_FRAGMENT))
            finish()
        }
    }

}
