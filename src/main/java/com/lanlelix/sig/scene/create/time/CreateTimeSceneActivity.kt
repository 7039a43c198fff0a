/*
 * Lets the user build or edit a time-based scene: a SigScene whose timeScenes list pairs a time
 * with the id of another scene, up to six entries. initCreate takes the scene from the intent
 * (edit) or builds a new one holding one SceneTime (create); refreshList shows the entries in a
 * RecyclerView. Row clicks open a time or scene picker for startActivityForResult, and
 * onActivityResult writes the answer into the entry at currentPosition. Save merges the lights of
 * all referenced scenes into mSigScene.lights, and goSendActivity obtains a scene id if needed
 * before opening SendSceneOrderActivity. Only an OK result from that screen leads to
 * saveSceneFinish, which stores the scene and closes.
 */
package com.lanlelix.sig.scene.create.time

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.gt.doubledisplay.http.rxjava.observable.NetTransformer
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SendMeshMessageState
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.bean.http.ApplicationIdBean
import com.lanlelix.sig.bean.http.Data
import com.lanlelix.sig.scene.create.CreateSceneActivity
import com.lanlelix.sig.scene.create.SelectScenePicActivity
import com.lanlelix.sig.scene.create.sendorder.SendSceneOrderActivity
import com.lanlelix.sig.scene.simple.SimpleSceneSelectActivity
import com.lanlelix.sig.util.AppInitUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.GlideUtils
import com.lanlelix.sig.util.HttpConfig
import com.lanlelix.sig.util.SendMessageUtil
import com.lanlelix.sig.widget.TextEditChangeLL
import com.galrabex.novel.net.HttpCall
import com.galrabex.novel.rx.HttpObserver
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.transformer.DialogTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlin.Pair
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.dao.transfer.LightElementDbTransfer
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.SigScene
import no.nordicsemi.android.meshprovisioner.table.bean.SceneLightElement
import no.nordicsemi.android.meshprovisioner.table.bean.SceneTime

/**
 * mSigScene is the one mutable model every listener and result handler edits in place; nothing is
 * written to the database until saveSceneFinish.
 */
class CreateTimeSceneActivity : BaseActivity() {
    /**
     * Set in initCreate and never cleared, so later code dereferences it with !!.
     */
    var mSigScene: SigScene? = null
    var adapter: CreateTimeSceneAdapter? = null
    /**
     * These codes and the two borrowed from CreateSceneActivity and SendSceneOrderActivity are
     * told apart by an if-else chain in onActivityResult, so an equal value would route to
     * whichever branch comes first.
     */
    private val SELECT_TIME_REQUEST_CODE = 2001
    private val SELECT_SCENE_REQUEST_CODE = 2002
    /**
     * Index of the row whose time or scene is being picked; set on row click and read back when
     * the picker returns.
     */
    var currentPosition = 0
    /**
     * Built once and reused, and its OK listener reads deletePosition when pressed, so
     * deletePosition must be set before each show.
     */
    var deleteDialog: OkCancelDialog? = null
    var deletePosition = 0

    //0创建。1编辑
    var jumpType = 0
    override fun onTitleText(): String {
        return getString(R.string.HY_CreateTimesScene)
    }

    /**
     * Edit mode is chosen by the presence of the "sigScene" extra; otherwise the "sceneTime" extra
     * seeds the first entry.
     */
    override fun initCreate() {
        val sigScene = intent.getSerializableExtra("sigScene")
        val sceneTime = intent.getSerializableExtra("sceneTime")
        if (sigScene != null) {
            jumpType = 1
            mSigScene = sigScene as SigScene?
        } else {
            jumpType = 0
            // The default name is the localized scene word plus the count of scenes already stored
            // for this network, e.g. three stored scenes give a name ending in 3. lights starts
            // empty and timeScenes holds only the passed SceneTime.
            mSigScene = SigScene(
                AppGlobalData.getCurrentSigNetwork()!!.nid,
                getString(R.string.HY_Scene) + MeshNetworkDb.getSigSceneDbTransfer()
                    .selectCountByNid(AppGlobalData.getCurrentSigNetwork()!!.nid),
                "",
                0,
                7,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                100,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                -1,
                -1,
                ArrayList(),
                mutableListOf(sceneTime as SceneTime),
                0,
                0
            )
        }
        val tecll_time_scene_name = findViewById<TextEditChangeLL>(R.id.tecll_time_scene_name)
        // Pre-fills the name field; the save button reads it back and rejects it if empty.
        tecll_time_scene_name.setEtText(mSigScene!!.name)
        setImage()
        refreshList()
    }

    /**
     * Picks the picture source in order: a non-empty custom image path, else the default picture
     * at index imageType when 0 <= imageType <= size - 1, else other_room. With three default
     * pictures, imageType 3 falls through to other_room.
     */
    private fun setImage() {
        if (!TextUtils.isEmpty(mSigScene!!.image)) {
            GlideUtils.load(mSigScene!!.image, findViewById<ImageView>(R.id.iv_time_create_scene_pic))
        } else {
            if (mSigScene!!.imageType >= 0 && mSigScene!!.imageType <= AppInitUtil.getSceneDefaultPic().size - 1) {
                GlideUtils.load(
                    AppInitUtil.getSceneDefaultPic()[mSigScene!!.imageType],
                    findViewById<ImageView>(R.id.iv_time_create_scene_pic)
                )
            } else {
                GlideUtils.load(R.mipmap.other_room, findViewById<ImageView>(R.id.iv_time_create_scene_pic))
            }
        }
    }

    override fun setListener() {
        findViewById<LinearLayout>(R.id.ll_time_create_scene_pic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // In create mode the picker gets an empty path and -1 rather than the scene's
                // current picture values.
                var picPatch = ""
                var defaultPic = -1
                if (jumpType == 1) {
                    picPatch = mSigScene!!.image
                    defaultPic = mSigScene!!.imageType
                }
                SelectScenePicActivity.goSelectScenePicActivity(
                    this@CreateTimeSceneActivity, CreateSceneActivity.SELECT_SCENE_PIC_RESULT,
                    picPatch, defaultPic
                )
            }
        })
        findViewById<ImageView>(R.id.iv_create_time_add).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // New entries start with timeSceneId 0, which the save step treats as unset and
                // refuses until a scene is chosen for that row.
                mSigScene!!.timeScenes.add(SceneTime(0, 0))
                // refreshList also hides this add button once six entries exist.
                refreshList()
            }
        })
        findViewById<TextView>(R.id.tv_create_time_scene_save).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                val etText = findViewById<TextEditChangeLL>(R.id.tecll_time_scene_name).getEtText()
                val name = etText
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort("场景名称不能为空")
                    return
                }
                mSigScene?.name = name
                val lights = ArrayList<SceneLightElement>()
                // Builds the merged light list entry by entry; any entry still at timeSceneId 0
                // aborts the whole save with a toast, leaving the already-applied name change in
                // mSigScene.
                for (itemScene in mSigScene!!.timeScenes) {
                    if (itemScene.timeSceneId == 0) {
                        ToastUtils.showShort(getString(R.string.HY_NotSceneInfo))
                        return
                    }
                    var itemLights: MutableList<SceneLightElement>
                    // The five built-in lightness scene ids are not looked up as stored scenes;
                    // instead every light element of the current network is taken with its current
                    // lightness, cct and on/off values.
                    if (itemScene.timeSceneId == DbDataUtil.K10Lightness_SceneID ||
                        itemScene.timeSceneId == DbDataUtil.K75Lightness_SceneID ||
                        itemScene.timeSceneId == DbDataUtil.KOffLightness_SceneID ||
                        itemScene.timeSceneId == DbDataUtil.KHalfLightness_SceneID ||
                        itemScene.timeSceneId == DbDataUtil.KAllLightness_SceneID
                    ) {
                        itemLights = java.util.ArrayList<SceneLightElement>()
                        val allLocalLightElement: MutableList<LightElement> =
                            MeshNetworkDb.getLightElementDbTransfer()
                                .selectAllByNidNotRx(
                                    AppGlobalData
                                        .getCurrentSigNetwork()!!.getNid()
                                )
                        for (item in allLocalLightElement) {
                            itemLights.add(
                                SceneLightElement(
                                    item.getUnicast(),
                                    item.getLightness(),
                                    item.getCct(),
                                    item.getOnOff()
                                )
                            )
                        }
                    } else {
                        val timeScene = MeshNetworkDb.getSigSceneDbTransfer()
                            .selectSceneByNidAndScene(
                                AppGlobalData.getCurrentSigNetwork()!!.getNid(),
                                itemScene.timeSceneId
                            )
                        // A stored scene that no longer exists contributes no lights.
                        itemLights = timeScene?.lights ?: ArrayList()
                    }

                    // Skips lights already collected from earlier entries, so the first entry to
                    // name an element wins. Entries with lights A,B then B,C give A,B,C with B
                    // from the first. Duplicates within one entry's own list are not checked
                    // against each other.
                    val filterLights = ArrayList<SceneLightElement>()
                    itemLights.forEach {
                        var isExist = false
                        for (existLight in lights) {
                            if (it.elementId == existLight.elementId) {
                                isExist = true
                                break
                            }
                        }
                        if (!isExist) {
                            filterLights.add(it)
                        }
                    }
                    lights.addAll(filterLights)
                }
                // In edit mode, each light the scene had before but that is missing from the new
                // merged list gets a delete-scene message for this sceneId. This runs before the
                // send step and regardless of its outcome.
                if (jumpType == 1) {
                    //编辑的时候需要对删除或跟改的灯具进行数据删除操作
                    mSigScene!!.lights.forEach {
                        var isExist = false
                        for (existLight in lights) {
                            if (it.elementId == existLight.elementId) {
                                isExist = true
                                break
                            }
                        }
                        if (!isExist) {
                            //不存在。要删除原有关联数据
                            SendMessageUtil.deleteScene(it.elementId, mSigScene!!.sceneId)
                        }
                    }
                }
                // Replaces the old lights so goSendActivity builds one message per merged light.
                mSigScene!!.lights = lights
                goSendActivity()

            }
        })
    }

    /**
     * A sceneId of 0 means no id is assigned yet, so one id is requested from the server (count 1,
     * applicationType 3). Otherwise a placeholder bean with -1 is emitted so the existing id is
     * kept. DialogTransformer ties a progress dialog to the request.
     */
    private fun goSendActivity() {
        Observable.just(true)
            .flatMap(object : Function<Boolean, ObservableSource<out ApplicationIdBean>> {
                override fun apply(it: Boolean): ObservableSource<out ApplicationIdBean> {
                    if (mSigScene!!.sceneId == 0) {
                        return HttpCall.getService()
                            .getApplicationId(
                                HttpConfig.getBaseParamSign(
                                    mutableMapOf(
                                        Pair("uid", AppGlobalData.getSigUser()!!.uid),
                                        Pair("nid", AppGlobalData.getCurrentSigNetwork()!!.nid),
                                        Pair("count", 1),
                                        Pair("applicationType", 3)
                                    )
                                )
                            )
                    } else {
                        return Observable.just(ApplicationIdBean(Data(-1, -1)))
                    }
                }

            })
            .compose(NetTransformer.transformer())
            .compose(DialogTransformer(this))
            .subscribe(object : HttpObserver<ApplicationIdBean>() {
                override fun success(result: ApplicationIdBean) {
                    // -1 only comes from the placeholder branch, so an already assigned sceneId is
                    // left untouched.
                    if (result.data.applicationId != -1) {
                        mSigScene!!.sceneId = result.data.applicationId
                    }
                    val sendSceneOrderBeans: ArrayList<SendSceneOrderBean> = ArrayList()
                    // One SendSceneOrderBean per light, each carrying one set-scene message built
                    // for that element from the full scene.
                    for (itemLight in mSigScene!!.lights) {
                        val sendMeshMessageStates: ArrayList<SendMeshMessageState> = ArrayList<SendMeshMessageState>()
                        val setScene: ByteArray = SendMessageUtil.getSendSetScene(mSigScene, itemLight.getElementId())
                        sendMeshMessageStates.add(
                            SendMeshMessageState(
                                setScene,
                                216,
                                SendSceneOrderBean.CREATOR.SEND_DEFAULT_CODE
                            )
                        )

                        val lightElementDbTransfer: LightElementDbTransfer = MeshNetworkDb.getLightElementDbTransfer()
                        // A unicast with no stored name is shown with an empty name instead of
                        // failing.
                        val deviceName: String = lightElementDbTransfer.selectNameByUnicast(
                            mSigScene!!.getNid(),
                            itemLight.getElementId()
                        )
                            ?: ""
                        sendSceneOrderBeans.add(
                            SendSceneOrderBean(
                                deviceName,
                                itemLight.getElementId(),
                                sendMeshMessageStates
                            )
                        )
                    }
                    // When this screen returns OK under SEND_ORDER_REQUEST_CODE, onActivityResult
                    // saves the scene.
                    SendSceneOrderActivity.goSendActivity(this@CreateTimeSceneActivity, sendSceneOrderBeans, SendSceneOrderBean.CREATOR.SEND_JUMP_TYPE_SET_SCENE)
                }

            })
    }

    /**
     * The first call builds the adapter only after the query for all scenes of the network emits,
     * and the adapter receives that list along with the entries. Later calls just push the current
     * timeScenes into the existing adapter.
     */
    private fun refreshList() {
        if (mSigScene == null) {
            return
        }
        if (adapter == null) {
            MeshNetworkDb.getDatabase()
                .sigSceneDao()
                .selectAllByNid(AppGlobalData.getCurrentSigNetwork()!!.nid)
                .subscribe(object : Consumer<List<SigScene>>{
                    override fun accept(allScenes: List<SigScene>?) {
                        val rvCreateTimeScene = findViewById<RecyclerView>(R.id.rv_create_time_scene)
                        rvCreateTimeScene.layoutManager = LinearLayoutManager(this@CreateTimeSceneActivity)
                        adapter = CreateTimeSceneAdapter(
                            R.layout.item_create_time_scene,
                            mSigScene!!.timeScenes, allScenes!!
                        )
                        // Long-press deletion is offered only while more than one entry exists, so
                        // this path never empties the list; returning true consumes the long
                        // click.
                        adapter!!.setOnItemChildLongClickListener { adapter1, view, i ->
                            if (mSigScene!!.timeScenes.size > 1) {
                                if (deleteDialog == null) {
                                    deleteDialog = OkCancelDialog(
                                        this@CreateTimeSceneActivity,
                                        getString(R.string.HY_DeleteConfirm)
                                    )
                                        .setOkOnClickListener {
                                            // Removes by the position recorded at the last long
                                            // press, not by the row the dialog was first built
                                            // for.
                                            mSigScene!!.timeScenes.removeAt(deletePosition)
                                            refreshList()
                                        }
                                }
                                deletePosition = i
                                deleteDialog!!.show()
                            }
                            true
                        }
                        adapter!!.setOnItemChildClickListener { adapter, view, position ->
                            currentPosition = position
                            val item = adapter.getItem(position) as SceneTime
                            when (view.id) {
                                R.id.tctll_item_time_scene_time -> {
                                    val intent =
                                        Intent(this@CreateTimeSceneActivity, CreateTimeSceneTimeSettingActivity::class.java)
                                    intent.putExtra("time", item.time)
                                    startActivityForResult(intent, SELECT_TIME_REQUEST_CODE)
                                }

                                R.id.tctll_item_time_scene_scene -> {
                                    SimpleSceneSelectActivity.goSceneSelectActivity(
                                        this@CreateTimeSceneActivity,
                                        SELECT_SCENE_REQUEST_CODE,
                                        true
                                    )
                                }
                            }
                        }
                        findViewById<RecyclerView>(R.id.rv_create_time_scene).adapter = adapter
                    }

                })

        } else {
            // The add-button visibility below is updated on every call, even while the first
            // adapter is still waiting for its query.
            adapter!!.setList(mSigScene!!.timeScenes)
        }
        // Caps the list at six entries: the add button is gone at six or more and back below six.
        findViewById<ImageView>(R.id.iv_create_time_add).visibility =
            if (mSigScene!!.timeScenes.size < 6) View.VISIBLE else View.GONE
    }

    /**
     * Inserts the scene and posts the main-screen refresh event only when the returned row id is
     * non-null and non-zero. The toast and finish run right away without waiting for the insert to
     * complete.
     */
    @SuppressLint("CheckResult")
    private fun saveSceneFinish() {
        MeshNetworkDb.getSigSceneDbTransfer()
            .insert(mSigScene)
            .subscribe {
                if (it != null && it!=0L) {
                    RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_SCENE_FRAGMENT))
                }
            }
        ToastUtils.showLong(getString(R.string.HY_Done))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any cancelled result is ignored, so backing out of the send screen leaves the scene
        // unsaved.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == CreateSceneActivity.SELECT_SCENE_PIC_RESULT) {
            if (data != null) {
                // The picker returns the custom path in "picPatch" and the default-picture index
                // in "imageType", defaulting to 0.
                mSigScene!!.image = data.getStringExtra("picPatch")
                mSigScene!!.imageType = data.getIntExtra("imageType", 0)
                setImage()
            }
        } else if (requestCode == SELECT_TIME_REQUEST_CODE) {
            if (data != null) {
                val time = data.getIntExtra("time", 0)
                // Walks the list to index currentPosition; if that index no longer exists, no
                // entry changes.
                var i = 0
                for (scene in mSigScene!!.timeScenes) {
                    if (i == currentPosition) {
                        scene.setTime(time)
                        break
                    }
                    i++
                }
                refreshList()
            }
        } else if (requestCode == SELECT_SCENE_REQUEST_CODE) {
            if (data != null) {
                // Only the chosen scene's sceneId is stored in the entry; its lights are looked up
                // again at save time.
                val selectScene = data.getSerializableExtra("selectScene") as SigScene
                var i = 0
                for (scene in mSigScene!!.timeScenes) {
                    if (i == currentPosition) {
                        scene.timeSceneId = selectScene.sceneId
                        break
                    }
                    i++
                }
                refreshList()
            }
        } else if (requestCode == SendSceneOrderActivity.SEND_ORDER_REQUEST_CODE) {
            // Saving happens only after the send screen reports OK.
            saveSceneFinish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_create_time_scene
    }

}
