/*
 * Lets the user create or edit a mesh lighting scene. The user picks lights grouped by room and
 * sets the scene's name, picture and type. Server ids are then allocated, and per-light mesh
 * messages are handed to a send screen. The scene is written to the local database only after that
 * screen returns success. initCreate chooses edit or create mode from the "sigScene" extra, and
 * refreshLightList builds the two-level room/device list. The save button leads to setBasicScene,
 * then initSendActivity, then initCompleteGoSendActivity, and finally onActivityResult calls
 * saveSceneFinish. All steps read and mutate the shared mSigScene, which is replaced outright when
 * the type-setting screen returns.
 */
package com.lanlelix.sig.scene.create

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.bean.SendMeshMessageState
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.bean.http.ApplicationIdBean
import com.lanlelix.sig.bean.http.Data
import com.lanlelix.sig.scene.create.devicelist.ExpandRoomDeviceTitleN
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceAdapter
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceChildN
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceTitleBean
import com.lanlelix.sig.scene.create.sendorder.SendSceneOrderActivity
import com.lanlelix.sig.scene.create.typesetting.SceneTypeSettingActivity
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.GlideUtils
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.widget.TextContentTextLL
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer

import io.reactivex.Observable

import java.io.Serializable

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.bean.SceneLightElement
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime

class CreateSceneActivity : BaseActivity(), View.OnClickListener  {
    /**
     * Created on the first list emission and null before it, so getBasicsDevicesArray returns an
     * empty list until rooms have loaded.
     */
    var roomDeviceAdapter: RoomDeviceAdapter? = null
    /**
     * 0 means a new scene and 1 means editing an existing one. It controls preselection of lights,
     * deletion of removed lights and copying the scene id into the curves.
     */
    var jumpType = 0
    var jumpCreateType = -1
    /**
     * Non-null once initCreate has run. The name, type and lights are overwritten from the UI at
     * save time.
     */
    var mSigScene: SigScene? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_CreateScene)
    }

    /**
     * Edit mode is chosen solely by the presence of the "sigScene" extra. Otherwise a fresh scene
     * is built for the current network.
     */
    override fun initCreate() {
        val sigScene = intent.getSerializableExtra("sigScene")
        jumpCreateType = intent.getIntExtra("jumpCreateType", -1)
        if (sigScene != null) {
            jumpType = 1
            setTitleText(getString(R.string.HY_EditScene))
            mSigScene = sigScene as SigScene
            // getSceneTypeStr indexes with sceneType-1, so an edited scene must have a sceneType
            // between 1 and the array size.
            findViewById<TextContentTextLL>(R.id.tctll_create_scene_type_setting).setContentText(getSceneTypeStr())
            if(!TextUtils.isEmpty(mSigScene!!.image)){
                GlideUtils.load(mSigScene!!.image,findViewById<ImageView>(R.id.iv_create_scene_pic))
            }else{
                // Accepts only valid indexes. With 4 default pictures, imageType 0..3 is used, and
                // anything else falls back to the other_room picture.
                if(mSigScene!!.imageType>=0&&mSigScene!!.imageType<=AppInitUtil.getSceneDefaultPic().size-1){
                    GlideUtils.load(AppInitUtil.getSceneDefaultPic()[mSigScene!!.imageType],findViewById<ImageView>(R.id.iv_create_scene_pic))
                }else{
                    GlideUtils.load(R.mipmap.other_room,findViewById<ImageView>(R.id.iv_create_scene_pic))
                }
            }
            // Pushes each saved light's on/off state to the devices so they reflect the scene
            // while it is being edited.
            sendEditLightnessCct(mSigScene!!)
        }else{
            jumpType = 0
            val sigNetwork=AppGlobalData.getCurrentSigNetwork()!!
            val nid=sigNetwork.nid
            // The default name is the scene label plus one more than the network's scene count,
            // e.g. 2 existing scenes give a suffix of 3.
            val sceneName=getString(R.string.HY_Scenes)+(MeshNetworkDb.getSigSceneDbTransfer().selectCountByNid(AppGlobalData.getCurrentSigNetwork()!!.nid)+1)
            val scheduleBeanList=ArrayList<SceneLightElement>()
            val sceneTimeList=ArrayList<SceneTime>()
            // Starts with empty light and time lists. Lights are filled from the selection only
            // when saving, by setBasicScene.
            mSigScene= SigScene(nid,sceneName,"",0,1,0,0,1,1,1,0,0,0,0,800,0,400,0,0,5,1,5,2,30,1,10,0,0,scheduleBeanList,sceneTimeList,1,0)
        }
        findViewById<TextContentTextLL>(R.id.tctll_create_scene_name).setContentText(mSigScene!!.name)
        refreshLightList()
        // In the simple version the type row is hidden, but getSceneType still reads its text at
        // save time.
        if(AppGlobalData.getSimpleVersion()){
            findViewById<TextContentTextLL>(R.id.tctll_create_scene_type_setting).visibility=View.GONE
        }
        val visibility=findViewById<TextContentTextLL>(R.id.tctll_create_scene_type_setting).visibility
    }

    private fun refreshLightList(){
        // Rooms are publishers of type 1 for the current network. The whole list is built inside
        // flatMap, and views are touched only in the subscribe callback.
        MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(1,AppGlobalData.getCurrentSigNetwork()!!.nid).toObservable().flatMap {
            val firstList=ArrayList<BaseNode>()
            for(roomBean in it){
                val roomCount=MeshNetworkDb.getSigNodeDbTransfer().selectCountByNidAndRoomId(AppGlobalData.getCurrentSigNetwork()!!.nid,roomBean.publishAddress)
                // Rooms with no nodes are left out of the list entirely.
                if(roomCount==0L){
                    continue
                }
                val elementList=MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndRoomId(AppGlobalData.getCurrentSigNetwork()!!.nid,roomBean.publishAddress)
                var isOpen=false
                // These aggregates are maxima. With lightness 300 and 700 and cct 2700 and 4000,
                // they end at 700 and 4000, so lowestLightness holds the highest cct.
                var highestLightness=0
                var lowestLightness=0
                val deviceList=ArrayList<BaseNode>()
                elementList?.let {
                    for(lightElement in it){
                        isOpen=isOpen.or(lightElement.onOff==1)
                        if(highestLightness<lightElement.lightness){
                            highestLightness=lightElement.lightness
                        }
                        if(lowestLightness<lightElement.cct){
                            lowestLightness=lightElement.cct
                        }
                        var isSelect=false
                        // In edit mode an element is preselected if the scene has a light with the
                        // same unicast. The room aggregates are then replaced by that light's
                        // values, so the last matched light wins. The element is also set to the
                        // scene's values so the list and getBasicsDevicesArray show them. A scene
                        // lightness of 0 forces onOff to 0.
                        if(jumpType==1){
                            for(light in mSigScene!!.lights){
                                if(light.elementId==lightElement.unicast){
                                    isSelect=true
                                    isOpen=light.onOff==1
                                    highestLightness=if(light.lightness>0) light.lightness else 0
                                    lowestLightness=if(light.cct>0) light.cct else 0
                                    lightElement.onOff=if(light.lightness>0) light.onOff else 0
                                    lightElement.lightness=light.lightness
                                    lightElement.cct=light.cct
                                    break
                                }
                            }
                        }
                        deviceList.add(RoomDeviceChildN(isSelect,MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(lightElement.nid,lightElement.mainUnicast),lightElement))
                    }
                }
                // True if any child is selected, which can only happen in edit mode; new scenes
                // start with every room unselected.
                var isAllSelect=false
                val roomDeviceBean=HomeRoomBean(roomBean,isOpen,roomCount.toInt(),highestLightness,lowestLightness)
                if(jumpType==1) {
                    for(deviceRoomChildN in deviceList){
                        isAllSelect=isAllSelect.or((deviceRoomChildN as RoomDeviceChildN).isSelect)
                    }
                }
                var roomDeviceTitleBean=RoomDeviceTitleBean(isAllSelect,roomDeviceBean)
                firstList.add(ExpandRoomDeviceTitleN(deviceList,roomDeviceTitleBean))
            }
            Observable.just(firstList)
        }.compose(SchedulerTransformer.transformer()).subscribe {
            // The first emission sets up the layout manager and adapter, and later emissions only
            // swap the data.
            if(roomDeviceAdapter==null){
                findViewById<RecyclerView>(R.id.rv_create_scene_room).layoutManager=LinearLayoutManager(this)
                roomDeviceAdapter= RoomDeviceAdapter(it)
                findViewById<RecyclerView>(R.id.rv_create_scene_room).adapter=roomDeviceAdapter
            }else{
                roomDeviceAdapter!!.setList(it)
            }
        }
    }


    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_create_scene_pic).setOnClickListener(this)
        findViewById<TextContentTextLL>(R.id.tctll_create_scene_type_setting).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_create_scene_save).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val lightList=getBasicsDevicesArray()
                // Saving is refused when no light is selected.
                if(lightList.isEmpty()){
                    ToastUtils.showShort(getString(R.string.HY_DeviceEmptyInfo))
                    return
                }
                // Lights in the old scene but missing from the new selection get a delete-scene
                // message with the current sceneId. For example, old {A,B} and new {B,C} sends a
                // delete only to A.
                if(jumpType==1){
                    for(lightElement in mSigScene!!.lights){
                        var hasExist=false
                        for(light in lightList){
                            if(lightElement.elementId==light.elementId){
                                hasExist=true
                                break
                            }
                        }
                        if(!hasExist){
                            SendMessageUtil.deleteScene(lightElement.elementId, mSigScene!!.sceneId)
                        }
                    }
                }
                // This must run first, because the id chain and message building read the lights
                // and sceneType it writes.
                setBasicScene()
                initSendActivity()
            }

        })
    }

    /**
     * Sends only on/off, one message per light in the scene.
     */
    private fun sendEditLightnessCct(editScene:SigScene){
        for(item in editScene.lights){
            SendMessageUtil.sendOnOff(item.elementId,item.onOff==1)
        }
    }

    /**
     * Three chained steps each either call the server or emit a placeholder whose applicationId -1
     * means nothing was allocated. Step one gets a scene id (applicationType 3) when sceneId is 0.
     * Step two gets a rhythm id for curve 1 or 2 (applicationType 5). Step three gets a second
     * rhythm id for curve 3.
     */
    private fun initSendActivity(){
        initSendDialog(getString(R.string.HY_Initing))
            sendDialog?.show()
        Observable.just(true).flatMap {
            if(mSigScene!!.sceneId==0){
                HttpCall.getService().getApplicationId(HttpConfig.getBaseParamSign(mutableMapOf(Pair("uid",AppGlobalData.getSigUser()!!.uid),Pair("nid",AppGlobalData.getCurrentSigNetwork()!!.nid),Pair("count",1),Pair("applicationType",3))))
            }else{
                Observable.just(ApplicationIdBean(Data(-1,-1)))
            }
        }.compose(NetTransformer.transformerNoScheduler()).flatMap {
            if(it.data.applicationId!=-1){
                mSigScene!!.sceneId=it.data.applicationId
            }
            // Only new scenes copy the scene id into each curve that exists.
            if(mSigScene!!.rhythmPoints1!=null&&jumpType==0){
                mSigScene!!.rhythmPoints1.sceneId=mSigScene!!.sceneId
            }
            if(mSigScene!!.rhythmPoints2!=null&&jumpType==0){
                mSigScene!!.rhythmPoints2.sceneId=mSigScene!!.sceneId
            }
            if(mSigScene!!.rhythmPoints3!=null&&jumpType==0){
                mSigScene!!.rhythmPoints3.sceneId=mSigScene!!.sceneId
            }
            // For example, sceneType 5 with rhythmPoints2.rhythmId 0 triggers a request, while
            // sceneType 6 checks rhythmPoints1 instead. Curves that already have an id skip the
            // request.
            if((mSigScene!!.rhythmPoints1!=null&&(mSigScene!!.rhythmPoints1.rhythmId<1&&mSigScene!!.sceneType==6))||(mSigScene!!.rhythmPoints2!=null&&(mSigScene!!.rhythmPoints2.rhythmId<1&&mSigScene!!.sceneType==5))){
                HttpCall.getService().getApplicationId(HttpConfig.getBaseParamSign(mutableMapOf(Pair("uid",AppGlobalData.getSigUser()!!.uid),Pair("nid",AppGlobalData.getCurrentSigNetwork()!!.nid),Pair("count",1),Pair("applicationType",5))))
            }else{
                Observable.just(ApplicationIdBean(Data(-1,-1)))
            }
        }.compose(NetTransformer.transformerNoScheduler()).flatMap {
            if(it.data.applicationId!=-1){
                mSigScene!!.rhythmId=it.data.applicationId
                // Step two requests an id only for types 5 and 6, so the else branch stores it on
                // curve 2 of a type-5 scene.
                if(mSigScene!!.sceneType==6){
                    mSigScene!!.rhythmPoints1?.rhythmId=mSigScene!!.rhythmId
                }else{
                    mSigScene!!.rhythmPoints2?.rhythmId=mSigScene!!.rhythmId
                }
            }
            // Curve 3 gets its own id whenever it exists without one, regardless of scene type.
            if(mSigScene!!.rhythmPoints3!=null&&(mSigScene!!.rhythmPoints3.rhythmId<1)){
                HttpCall.getService().getApplicationId(HttpConfig.getBaseParamSign(mutableMapOf(Pair("uid",AppGlobalData.getSigUser()!!.uid),Pair("nid",AppGlobalData.getCurrentSigNetwork()!!.nid),Pair("count",1),Pair("applicationType",5))))
            }else{
                Observable.just(ApplicationIdBean(Data(-1,-1)))
            }
        }.compose(NetTransformer.transformer()).subscribe(object: HttpObserver<ApplicationIdBean>() {
            override fun success(result: ApplicationIdBean) {
                if(result.data.applicationId!=-1){
                    // Non -1 only when step three ran, which required rhythmPoints3 to be
                    // non-null.
                    mSigScene!!.rhythmId2=result.data.applicationId
                    mSigScene!!.rhythmPoints3.rhythmId=result.data.applicationId
                }
                sendDialog?.dismiss()
                initCompleteGoSendActivity()
            }

        })
    }


    /**
     * Builds one order per scene light. The first message is always set-scene with code 216. Types
     * 5 and 6 add curve messages with code 212, each tagged with its rhythm id. A type-6 scene
     * with curves 1 and 3 and rhythmId2 > 0 therefore gives 3 messages per light.
     */
    private fun initCompleteGoSendActivity(){
        val sendSceneOrderList=ArrayList<SendSceneOrderBean>()
        for(item in mSigScene!!.lights){
            val sendMeshMessageList=ArrayList<SendMeshMessageState>()
            sendMeshMessageList.add(SendMeshMessageState(SendMessageUtil.getSendSetScene(mSigScene,item.elementId),
                216, SendSceneOrderBean.SEND_DEFAULT_CODE))
            if(mSigScene!!.sceneType==5||mSigScene!!.sceneType==6){
                LogUtils.i("添加第一条曲线")
                if(mSigScene!!.sceneType==6){
                    if(mSigScene!!.rhythmPoints1!=null){
                        sendMeshMessageList.add(SendMeshMessageState(SendMessageUtil.getSendSetCurve(mSigScene!!.rhythmPoints1,1),212,SendSceneOrderBean.SEND_DEFAULT_CODE,mSigScene!!.rhythmId))
                    }
                }else if(mSigScene!!.rhythmPoints2!=null){
                    sendMeshMessageList.add(SendMeshMessageState(SendMessageUtil.getSendSetCurve(mSigScene!!.rhythmPoints2,2),212,SendSceneOrderBean.SEND_DEFAULT_CODE,mSigScene!!.rhythmId))
                }
                // Curve 3 is sent only if it received a positive id, stored in rhythmId2 by the
                // last step of initSendActivity.
                if(mSigScene!!.rhythmId2>0&&mSigScene!!.rhythmPoints3!=null){
                    sendMeshMessageList.add(SendMeshMessageState(SendMessageUtil.getSendSetCurve(mSigScene!!.rhythmPoints3,3),212,SendSceneOrderBean.SEND_DEFAULT_CODE,mSigScene!!.rhythmId2))
                }
            }
            val lightName=MeshNetworkDb.getLightElementDbTransfer().selectNameByUnicast(mSigScene!!.nid,item.elementId)
            // A light with no stored name gets an empty string, so the order is still created.
            sendSceneOrderList.add(SendSceneOrderBean(lightName?:"",item.elementId,sendMeshMessageList))
        }
        // The send screen's result comes back through onActivityResult with
        // SEND_ORDER_REQUEST_CODE.
        SendSceneOrderActivity.goSendActivity(this,sendSceneOrderList,SendSceneOrderBean.SEND_JUMP_TYPE_SET_SCENE)

    }


    private fun setBasicScene(){
        mSigScene!!.name=findViewById<TextContentTextLL>(R.id.tctll_create_scene_name).getContentText()
        mSigScene!!.sceneType=getSceneType()
        mSigScene!!.lights=getBasicsDevicesArray()
    }

    /**
     * Walks the adapter's flat data and keeps only selected RoomDeviceChildN rows, skipping room
     * title rows. Each kept light carries its current lightness, cct and onOff.
     */
    private fun getBasicsDevicesArray():List<SceneLightElement>{
        val lightArray=ArrayList<SceneLightElement>()
            roomDeviceAdapter?:return lightArray
            for(parentItem in roomDeviceAdapter!!.data){
                if(parentItem is RoomDeviceChildN){
                    if(parentItem.isSelect){
                        lightArray.add(SceneLightElement(parentItem.lightElement.unicast,parentItem.lightElement.lightness,parentItem.lightElement.cct,parentItem.lightElement.onOff))
                    }
                }
            }

        return lightArray
    }






    private fun getSceneType():Int{
        // indexOf gives -1 for text that is not in the array, which yields 0. The second entry
        // yields 2.
        return SceneTypeSettingActivity.sceneTypeStrArr.indexOf(findViewById<TextContentTextLL>(R.id.tctll_create_scene_type_setting).getContentText())+1
    }


    override fun onClick(v: View) {
        when(v.id){
            R.id.ll_create_scene_pic->{
                // Passes the current picture, or an empty path and type 0 when nothing is set yet.
                SelectScenePicActivity.goSelectScenePicActivity(this,SELECT_SCENE_PIC_RESULT,mSigScene?.image?:"",mSigScene?.imageType?:0)
            }
            R.id.tctll_create_scene_type_setting->{
                val intent= Intent(this, SceneTypeSettingActivity::class.java)
                // The type screen returns a whole SigScene, which replaces mSigScene in
                // onActivityResult.
                intent.putExtra("mSigScene",mSigScene as Serializable?)
                intent.putExtra("jumpType",jumpType)
                startActivityForResult(intent, SCENE_TYPE_SETTING)
            }
        }
    }

    private fun getSceneTypeStr():String{
        // Inverse of getSceneType, so sceneType 1 maps to array index 0.
        return SceneTypeSettingActivity.sceneTypeStrArr[mSigScene!!.sceneType-1]
    }

    private fun saveSceneFinish(){
        // A non-null, non-zero insert result counts as stored. Only then are the curves saved for
        // types 5 and 6 and the scene list told to refresh.
        MeshNetworkDb.getSigSceneDbTransfer().insert(mSigScene).subscribe {
            if(it!=null&&it!=0L){
                if(mSigScene!!.sceneType==5||mSigScene!!.sceneType==6){
                    LogUtils.i("saveRhythmPoints:"+it)
                    saveRhythmPoints()
                }
                RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_SCENE_FRAGMENT))
            }
        }

        // Called right after subscribing, not inside the insert callback.
        ToastUtils.showLong(getString(R.string.HY_Done))
        finish()
    }

    private fun saveRhythmPoints(){
        // Curve 1 is stored only for type 6 and curve 2 only for type 5, matching where
        // initSendActivity put the rhythm id. Curve 3 is stored whenever it exists.
        if(mSigScene!!.rhythmPoints1!=null&&mSigScene!!.sceneType==6){
            MeshNetworkDb.getSigThythmDbTransfer().insert(mSigScene!!.rhythmPoints1).subscribe()
        }
        if(mSigScene!!.rhythmPoints2!=null&&mSigScene!!.sceneType==5){
            MeshNetworkDb.getSigThythmDbTransfer().insert(mSigScene!!.rhythmPoints2).subscribe()
        }
        if(mSigScene!!.rhythmPoints3!=null){
            MeshNetworkDb.getSigThythmDbTransfer().insert(mSigScene!!.rhythmPoints3).subscribe()
        }
    }

    override fun onDestroy() {
        // Sent on every exit, saved or cancelled, so the home screen reloads either way.
        RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_HOME_FRAGMENT))
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, so the scene is unchanged and nothing is saved.
        if(resultCode== RESULT_OK){
            when(requestCode){
                SELECT_SCENE_PIC_RESULT->{
                    if(data!=null) {
                        val picPatch = data.getStringExtra("picPatch")
                        val imageType = data.getIntExtra("imageType", 0)
                        if (mSigScene != null) {
                            mSigScene!!.image = picPatch
                            mSigScene!!.imageType = imageType
                        }
                        if (!TextUtils.isEmpty(picPatch)) {
                            GlideUtils.load(picPatch, findViewById<ImageView>(R.id.iv_create_scene_pic))
                        } else {
                            // With no custom path, the picture is the default at the returned
                            // imageType index.
                            GlideUtils.load(
                                AppInitUtil.getSceneDefaultPic()[imageType],
                                findViewById<ImageView>(R.id.iv_create_scene_pic)
                            )
                        }
                    }
                }
                SCENE_TYPE_SETTING->{
                    if(data!=null){
                        // Replaces the whole scene object. Name and lights are still taken from
                        // the UI at save time by setBasicScene.
                        mSigScene=data.getSerializableExtra("mSigScene") as SigScene
                        findViewById<TextContentTextLL>(R.id.tctll_create_scene_type_setting).setContentText(getSceneTypeStr())
                    }
                }
                // The scene reaches the database only after the send screen reports success.
                SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE->{
                    saveSceneFinish()
                }
            }
        }
    }

    companion object{
        /**
         * Request codes for the picture and type screens, matched in onActivityResult.
         */
        val SELECT_SCENE_PIC_RESULT=1101
        val SCENE_TYPE_SETTING=1102
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_scene
    }
}
