/*
 * Shows the current mesh network's scenes in a three-column grid, grouped under a header for each
 * scene type, and lets the user recall, schedule, edit or delete a scene. initCreate decides
 * whether the add button is shown and, when a network exists, calls updateSceneList. That method
 * loads the scenes from MeshNetworkDb, attaches rhythm and light sensor data, groups them, and
 * either builds the adapter with its click handlers or refreshes it. Deleting takes one of two
 * paths: with no linked lights still known, deleteOther removes the scene right away; otherwise
 * the delete commands go through SendSceneOrderActivity, and saveDeleteScene finishes the job from
 * onActivityResult. Both paths reset the sceneNumber of schedules that point at the scene and then
 * upload the database.
 */
package com.lanlelix.sig.scene

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseMainFragment
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.SceneMainBean
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.bean.SendMeshMessageState
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.scene.create.CreateSceneActivity
import com.lanlelix.sig.scene.create.sendorder.SendSceneOrderActivity
import com.lanlelix.sig.scene.create.time.CreateTimeSceneActivity
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.galrabex.novel.rx.RxBus
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime

class SceneFragment : BaseMainFragment() {

    /**
     * Backing list shared with the adapter, in display order. Header rows are built from a string
     * and scene rows from a SigScene.
     */
    private val sceneList: MutableList<SceneMainBean> = arrayListOf()
    /**
     * Created on the first updateSceneList callback. Later callbacks only call setList, so the
     * layout manager, divider and listeners are set up once.
     */
    private var adapter: SceneAdapter? = null
    private var longEditDialog: ItemsIosStyleDialog? = null
    /**
     * Scene whose delete commands are being sent. It is set just before SendSceneOrderActivity
     * opens and read by saveDeleteScene. Null means no delete is pending.
     */
    private var sendDeleteScene : SigScene? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_scene
    }

    override fun initCreate() {
        // With no current network, the add button is hidden and an existing adapter is emptied;
        // updateSceneList is skipped because it dereferences the network with !!.
        if (AppGlobalData.getCurrentSigNetwork() == null) {
            requireView().findViewById<ImageView>(R.id.iv_main_add_scene).visibility = View.INVISIBLE
            adapter?.setList(arrayListOf())
        } else {
            // Adding is offered only when the network's scenesEnable is 1 and location permission
            // is granted. The long-press menu checks the same pair.
            requireView().findViewById<ImageView>(R.id.iv_main_add_scene).visibility = if (AppGlobalData.getCurrentSigNetwork()!!.scenesEnable == 1 && AppGlobalData.isLbsPermission()) View.VISIBLE
            else View.INVISIBLE
            updateSceneList()
        }
    }

    override fun setListener() {
        requireView().findViewById<ImageView>(R.id.iv_main_add_scene).setOnClickListener {
            goToActivity(CreateSceneActivity::class.java)
        }
    }

    private fun updateSceneList() {
        AppInitUtil.initSceneListMainBean(sceneList)
        // Everything below runs inside the subscribe callback, so sceneList and the adapter change
        // only once the query has emitted its rows.
        MeshNetworkDb.getSigSceneDbTransfer().selectAllByNid(AppGlobalData.getCurrentSigNetwork()!!.nid).subscribe { t ->
            t.forEach { sigScene ->
                if (sigScene.sceneType == 5) {//节律
                    sigScene.rhythmPoints2 = MeshNetworkDb.getSigThythmDbTransfer().selectThythmByNidThythmId(sigScene.nid,sigScene.rhythmId)
                } else {
                    sigScene.rhythmPoints1 = MeshNetworkDb.getSigThythmDbTransfer().selectThythmByNidThythmId(sigScene.nid,sigScene.rhythmId)
                }
                sigScene.rhythmPoints3 = MeshNetworkDb.getSigThythmDbTransfer().selectThythmByNidThythmId(sigScene.nid,sigScene.rhythmId2)
                // A sensorAddress of 0 means no light sensor is attached. If the element's publish
                // address has a control name, the bean carries the node found by device key, and
                // no bean is set when that node is missing. With no name, the bean has no node and
                // the "not set" label.
                if(sigScene.sensorAddress != 0){
                    val sensorElement = MeshNetworkDb.getLightSensorElementDbTransfer().selectByNidAndUnicast(AppGlobalData.getCurrentSigNetwork()!!.nid,sigScene.sensorAddress)
                    if(sensorElement != null){
                        val controlName = DbDataUtil.getControlName(sensorElement.publishAddress)
                        if(!controlName.isNullOrEmpty()){
                            val sigNode = MeshNetworkDb.getSigNodeDbTransfer().selectByDevKey(sensorElement.deviceKey)
                            sigNode?.let {
                                sigScene.selectLightSensorItemBean = SelectLightSensorItemBean(it,sigScene.sensorAddress,controlName,sensorElement.publishAddress)
                            }
                        }else{
                            sigScene.selectLightSensorItemBean = SelectLightSensorItemBean(null,sigScene.sensorAddress,getString(R.string.HY_NotSet),sensorElement.publishAddress)
                        }
                    }
                }
            }

            // One bucket per scene type from 1 to 7. Rows of any other type, including 0, are
            // loaded but never shown.
            val list = arrayListOf<SceneMainBean>()
            val onOffList = arrayListOf<SceneMainBean>()
            val sensor = arrayListOf<SceneMainBean>()
            val light = arrayListOf<SceneMainBean>()
            val lightSensor = arrayListOf<SceneMainBean>()
            val hourSensor = arrayListOf<SceneMainBean>()
            val timeList = arrayListOf<SceneMainBean>()
            t.forEach {
                when (it.sceneType) {
                    1 -> list.add(SceneMainBean(it))
                    2 -> onOffList.add(SceneMainBean(it))
                    3 -> sensor.add(SceneMainBean(it))
                    4 -> light.add(SceneMainBean(it))
                    5 -> lightSensor.add(SceneMainBean(it))
                    6 -> hourSensor.add(SceneMainBean(it))
                    7 -> timeList.add(SceneMainBean(it))
                }
            }

            // Each non-empty bucket adds a header row followed by its scenes, always in type order
            // 1 to 7. For example, two type-2 scenes and one type-7 scene give: on/off header, two
            // scenes, times header, one scene.
            if (list.isNotEmpty()) {
                sceneList.add(SceneMainBean(getString(R.string.HY_GenericScene)))
                sceneList.addAll(list)
            }

            if (onOffList.isNotEmpty()) {
                sceneList.add(SceneMainBean(getString(R.string.HY_OnOffScene)))
                sceneList.addAll(onOffList)
            }

            if (sensor.isNotEmpty()) {
                sceneList.add(SceneMainBean(getString(R.string.HY_DaylightHarvestScene)))
                sceneList.addAll(sensor)
            }

            if (light.isNotEmpty()) {
                sceneList.add(SceneMainBean(getString(R.string.HY_PhotocellScene)))
                sceneList.addAll(light)
            }

            if (lightSensor.isNotEmpty()) {
                sceneList.add(SceneMainBean(getString(R.string.HY_LightRhythm)))
                sceneList.addAll(lightSensor)
            }

            if (hourSensor.isNotEmpty()) {
                sceneList.add(SceneMainBean(getString(R.string.HY_LuxRhythm)))
                sceneList.addAll(hourSensor)
            }

            if (timeList.isNotEmpty()) {
                sceneList.add(SceneMainBean(getString(R.string.HY_TimesScene)))
                sceneList.addAll(timeList)
            }
            if (adapter == null) {
                // Three-column grid; header rows use their own item layout, passed as the
                // adapter's second layout id.
                requireView().findViewById<RecyclerView>(R.id.rv_main_scene).layoutManager = GridLayoutManager(activity, 3)
                requireView().findViewById<RecyclerView>(R.id.rv_main_scene).addItemDecoration(RecycleViewDivider(activity, 0))
                adapter = SceneAdapter(R.layout.item_scene_fragment, R.layout.item_device_main_title_not_line, sceneList)
                requireView().findViewById<RecyclerView>(R.id.rv_main_scene).adapter = adapter
                // A tap on a row's child view recalls that scene by its sceneId through
                // SendMessageUtil.
                adapter!!.setOnItemChildClickListener { ad, _, i ->
                    val bean = ad.getItem(i) as SceneMainBean

                    SendMessageUtil.callScene(bean.t!!.sceneId)
                }
                // The long press always returns true, so the event is consumed whether the menu
                // opens or the no-permission toast is shown.
                adapter!!.setOnItemChildLongClickListener { ad, _, i ->
                    if (AppGlobalData.getCurrentSigNetwork()!!.scenesEnable == 1 && AppGlobalData.isLbsPermission()) {
                        val bean = ad.getItem(i) as SceneMainBean
                        // Header rows have no scene, and type 0 scenes get no menu.
                        if (bean != null && bean.t != null && bean.t!!.sceneType != 0) {
                            // Scenes that are not time scenes get edit and delete, plus a leading
                            // "create times scene" item unless the simple version is on. Time
                            // scenes (type 7) get edit only when the app package name equals one
                            // fixed value, and edit and delete otherwise.
                            val ss = if (bean.t!!.sceneType != 7) {//非时间类型
                                if (AppGlobalData.getSimpleVersion()) {
                                    arrayOf(getString(R.string.HY_EditScene), getString(R.string.HY_DeleteScene))
                                } else {
                                    arrayOf(getString(R.string.HY_CreateTimesScene), getString(R.string.HY_EditScene), getString(R.string.HY_DeleteScene))
                                }
                            } else {
                                if(AppUtils.getAppPackageName() == "com.purelighting.sig"){
                                    arrayOf(getString(R.string.HY_EditScene))
                                }else{
                                    arrayOf(getString(R.string.HY_EditScene), getString(R.string.HY_DeleteScene))
                                }
                            }
                            longEditDialog = null
                            if (longEditDialog == null) {
                                longEditDialog = ItemsIosStyleDialog(activity!!).setTitle(bean.t!!.name).setItems(ss).setOnItemClickListener { _, n ->
                                    when (n) {
                                        getString(R.string.HY_CreateTimesScene) -> {
                                            val intent = Intent(activity!!, CreateTimeSceneActivity::class.java)
                                            // The new time scene is passed in with 0 as its first
                                            // value and is bound to this scene's sceneId.
                                            intent.putExtra("sceneTime", SceneTime(0, bean.t!!.sceneId))
                                            startActivity(intent)
                                        }
                                        getString(R.string.HY_EditScene) -> {
                                            // Time scenes open CreateTimeSceneActivity and all
                                            // others open CreateSceneActivity; both receive the
                                            // scene under the "sigScene" extra.
                                            val intent = if (bean.t!!.sceneType != 7) {
                                                Intent(activity, CreateSceneActivity::class.java)
                                            } else {
                                                Intent(activity, CreateTimeSceneActivity::class.java)
                                            }
                                            intent.putExtra("sigScene",bean.t)
                                            startActivity(intent)
                                        }
                                        getString(R.string.HY_DeleteScene) ->{
                                            OkCancelDialog(activity!!, getString(R.string.HY_DeleteConfirm))
                                                .setOkOnClickListener {
                                                    // With no lights on the scene, it is deleted
                                                    // directly. Otherwise b turns true if at least one
                                                    // light's element still has a name in the current
                                                    // network.
                                                    if (bean.t!!.lights != null && bean.t!!.lights.size != 0){
                                                        //判断是否有灯关联此情景
                                                        var b = false
                                                        for (au in bean.t!!.lights){
                                                            if(MeshNetworkDb.getLightElementDbTransfer().selectNameByUnicast(AppGlobalData.getCurrentSigNetwork()!!.nid,au.elementId) != null){
                                                                b = true
                                                            }
                                                        }

                                                        if(b){
                                                            // Kept so that saveDeleteScene can finish the
                                                            // deletion once the send activity reports success.
                                                            sendDeleteScene = bean.t
                                                            goSendDeleteActivity(bean.t!!)//删除关联情景的灯
                                                        }else{
                                                            deleteOther(bean.t!!)//到服务器删除情景
                                                        }
                                                    }else{
                                                        deleteOther(bean.t!!)//到服务器删除情景
                                                    }
                                                }.show()
                                        }
                                    }
                                }
                            } else {
                                longEditDialog!!.setItems(ss)
                            }
                            longEditDialog!!.show()
                        }
                        return@setOnItemChildLongClickListener true
                    }
                    ToastUtils.showShort(getString(R.string.HY_NotPermission))
                    return@setOnItemChildLongClickListener true
                }
            } else {
                adapter!!.setList(sceneList)
            }
        }
    }

    /**
     * Builds one send order per light in the scene, each holding a single delete-scene message for
     * this sceneId. The send list includes lights whose name lookup fails; for those the name is
     * an empty string.
     */
    private fun goSendDeleteActivity(mSigScene: SigScene){
        val l = arrayListOf<SendSceneOrderBean>()
        mSigScene.lights.forEach {
            val ls = arrayListOf<SendMeshMessageState>()
            ls.add(SendMeshMessageState(SendMessageUtil.getSendDeleteScene(mSigScene.sceneId),33349,SendSceneOrderBean.SEND_DEFAULT_CODE))
            l.add(SendSceneOrderBean(MeshNetworkDb.getLightElementDbTransfer().selectNameByUnicast(mSigScene.nid,it.elementId)?:"",it.elementId,ls))
        }
        // The delete jump type marks the run; completion is expected in onActivityResult under
        // SEND_ORDER_REQUEST_CODE.
        SendSceneOrderActivity.goSendActivity(activity!!,l,SendSceneOrderBean.SEND_JUMP_TYPE_DELETE_SCENE)
    }

    /**
     * Deletes the scene row and sets sceneNumber to 0 on each schedule that points at it, so no
     * schedule refers to the removed scene. The list reloads and the success toast shows only
     * inside the upload callback.
     */
    private fun deleteOther(scene : SigScene){
        MeshNetworkDb.getSigSceneDbTransfer().delete(scene).subscribe()
        MeshNetworkDb.getSigScheduleDbTransfer().selectByNidAndSceneNumber(scene.nid,scene.sceneId)?.let {
            it.forEach {
                it.sceneNumber = 0
                MeshNetworkDb.getSigScheduleDbTransfer().update(it).subscribe()
            }
        }
        AppGlobalData.uploadHttpFromDb {
            ToastUtils.showShort(getString(R.string.HY_Success))
            updateSceneList()
        }
    }

    /**
     * Does the same local removal as deleteOther, but refreshes through an RxBus event instead of
     * calling updateSceneList. Its upload callback does nothing.
     */
    private fun saveDeleteScene(){
        // Returns early when no delete is pending, so other results with the same request code
        // change nothing.
        val scene = sendDeleteScene ?: return//为空表示不是删除
        MeshNetworkDb.getSigSceneDbTransfer().delete(scene).subscribe()
        MeshNetworkDb.getSigScheduleDbTransfer().selectByNidAndSceneNumber(scene.nid,scene.sceneId)?.let {
            it.forEach {
                it.sceneNumber = 0
                MeshNetworkDb.getSigScheduleDbTransfer().update(it).subscribe()
            }
        }
        ToastUtils.showShort(getString(R.string.HY_Done))
        RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_SCENE_FRAGMENT))
        AppGlobalData.uploadHttpFromDb {  }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK leave sendDeleteScene unchanged, and the scene stays in the
        // database.
        if(resultCode != Activity.RESULT_OK)return
        if(requestCode == SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE){
            saveDeleteScene()
        }
    }
}
