/*
 * Lets the user pick a room, group or single light as the target that a sensor or switch element
 * publishes to, then configures that element over the mesh and returns the choice to the caller.
 * Two tabs fill one adapter: tab 0 lists SigPublisher rows with a header per publishType, and tab
 * 1 lists the light elements of each room that has nodes. Saving turns the adapter's selectAddress
 * into a queue of publication messages in sendMeshList, sent strictly one at a time. Each
 * successful ConfigModelPublicationReceive from RxBus writes the address into the database, marks
 * the current entry done and sends the next. Timeouts mark the entry failed and resend it, and
 * once every entry has succeeded saveFinish returns the bean and modelId as the activity result.
 */
package com.lanlelix.sig.scene.create.selectlight

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectGroupOrRoomBean
import com.lanlelix.sig.bean.SelectGroupOrRoomContentBean
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.bean.SendMeshMessageState
import com.lanlelix.sig.bean.SendSceneOrderBean
import com.lanlelix.sig.dialog.CircleProgressDialog
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage
import com.lanlelix.sig.gateway.receive.ConfigModelPublicationReceive
import com.lanlelix.sig.util.SendMessageUtil
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_select_group_or_room.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigElement
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

/**
 * Results reach the caller through onActivityResult with REQUEST_SELECT_CONTROL_CODE; the bean and
 * modelId are the only extras returned.
 */
class SelectGroupOrRoomActivity : BaseActivity() {

    var selectLightSensorItemBean: SelectLightSensorItemBean? = null
    var jumpType: Int = 0 //0:光传感器;1:运动传感器;2:推刀开关;3:峰刀
    var adapter: SelectGroupOrRoomAdapter? = null
    var elementAddress: Int = 0//选择第几个Element节点
    var modelId: Int = 0//当前model
    var isCct: Boolean = false//当前传感器是否支持Cct
    /**
     * Set once the first successful reply in a modelId -1 batch has written all of the element's
     * publish addresses, so later replies in the same batch skip the database;
     * clickSendOrderFromSendMeshList clears it before each batch.
     */
    var isUpdateDb = false

    /**
     * Element row handed to every MeshNetworkDb update call; it is read from the intent and not
     * changed here.
     */
    var sigElement: SigElement? = null

    var isStartFinish = false
    /**
     * Created on the first save and reused afterwards; its maximum is the queue length and its
     * progress is the count of entries in SEND_SUCCESS_CODE.
     */
    var progressDialog: CircleProgressDialog? = null
    /**
     * Entry most recently sent and awaiting a reply; replies and timeouts find it in sendMeshList
     * by onlyId. Set to null when it times out.
     */
    var currentSendBean: SendMeshMessageState? = null
    /**
     * Counts automatic resends in the current batch. Values 0, 1 and 2 allow a resend, so the
     * fourth timeout in a batch shows the retry dialog. It is reset only when the user taps save.
     */
    private var autoRetryNum: Int = 0

    /**
     * Ordered publication messages for one save. The first entry not in SEND_SUCCESS_CODE is
     * always the next one sent, so list order is send order. refreshSendList rebuilds it from
     * scratch.
     */
    private val sendMeshList = mutableListOf<SendMeshMessageState>()

    companion object {
        // Request code callers should match in onActivityResult; saveFinish sets RESULT_OK with
        // the updated bean and modelId.
        val REQUEST_SELECT_CONTROL_CODE = 1101
        // initCreate reads back these exact extra keys, so any other way of starting the screen
        // must use the same names. Passing modelId -1 asks for every model of the element to be
        // configured in one batch.
        fun goSelectControlActivity(
            activity: Activity,
            selectLightSensorItemBean: SelectLightSensorItemBean,
            sigElement: SigElement,
            jumpType: Int,
            elementAddress: Int,
            modelId: Int = 0,
            isCct: Boolean = false
        ) {
            val intent = Intent(activity, SelectGroupOrRoomActivity::class.java)
            intent.putExtra("selectLightSensorItemBean", selectLightSensorItemBean)
            intent.putExtra("jumpType", jumpType)
            intent.putExtra("sigElement", sigElement)
            intent.putExtra("elementAddress", elementAddress)
            intent.putExtra("modelId", modelId)
            intent.putExtra("isCct", isCct)
            activity.startActivityForResult(intent, REQUEST_SELECT_CONTROL_CODE)
        }
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_SelectControlObject)
    }

    override fun getLayoutId(): Int = R.layout.activity_select_group_or_room

    override fun initCreate() {
        // The as casts throw if either Serializable extra is missing or of another type, so the
        // screen cannot start without both.
        selectLightSensorItemBean = intent.getSerializableExtra("selectLightSensorItemBean") as SelectLightSensorItemBean
        jumpType = intent.getIntExtra("jumpType", 0)
        sigElement = intent.getSerializableExtra("sigElement") as SigElement
        modelId = intent.getIntExtra("modelId", 0)
        elementAddress = intent.getIntExtra("elementAddress", 0)
        isCct = intent.getBooleanExtra("isCct", false)

        btsll_select_group_or_room_devices.setArrStr(
            arrayOf(getString(R.string.HY_RoomOrGroup), getString(R.string.HY_SingleDevice))
        )
        // The starting tab comes from the stored target. An address of 49153 or more opens tab 0,
        // any other non-zero address opens tab 1, and 0 opens tab 0. For example, 49160 gives tab
        // 0 and 5 gives tab 1.
        selectLightSensorItemBean!!.let {
            if (it.controlObjectAddress >= 49153) {
                btsll_select_group_or_room_devices.setSelectPosition(0)
            } else if (it.controlObjectAddress != 0) {
                btsll_select_group_or_room_devices.setSelectPosition(1)
            } else {
                btsll_select_group_or_room_devices.setSelectPosition(0)
            }
        }
        // Loads the list for the tab just selected; the adapter is created there on the first
        // non-empty result.
        refreshTabSelect()
    }

    override fun setListener() {
        // The all checkbox only reflects state set through setAllIsCheck; taps are handled by the
        // surrounding row instead.
        icb_select_group_or_room_all.isClickable = false
        // Receives mesh replies on the main thread for as long as the activity lifecycle lasts.
        // Only ConfigModelPublicationReceive is handled, and it is taken as the answer to
        // currentSendBean.
        RxBus.toObservable(BaseReceiveMessage::class.java)
            .bindToLifecycle(this)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { baseReceiveMessage: BaseReceiveMessage ->
                if (baseReceiveMessage is ConfigModelPublicationReceive) {
                    val configModelPublicationSet = baseReceiveMessage
                    // A non-zero status leaves the current entry in SEND_SENDING_CODE and does not
                    // advance the queue, so only the send timeout can retry it.
                    if (configModelPublicationSet.status != 0) {
                        ToastUtils.showShort(getString(R.string.HY_SetFail))
                        return@subscribe
                    }
                    // Persists the chosen address, or 0 when no adapter exists, in the element's
                    // table. jumpType 0 and 1 ignore modelId, while 2 and 3 update only the column
                    // matching the model just configured. Any modelId not listed writes nothing,
                    // but the reply still counts as a success below.
                    when (jumpType) {
                        0 -> MeshNetworkDb.getLightSensorElementDbTransfer().updatePublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                        1 -> MeshNetworkDb.getMotionSensorElementDbTransfer().updatePublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                        2 -> when (modelId) {
                            -1 -> {
                                // In a send-all batch every reply lands here, so the flag lets
                                // only the first reply write all four columns.
                                if (!isUpdateDb) {
                                    MeshNetworkDb.getPushElementDbTransfer().updateOnOffPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                                    MeshNetworkDb.getPushElementDbTransfer().updateLevelPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                                    MeshNetworkDb.getPushElementDbTransfer().updateSensorPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                                    MeshNetworkDb.getPushElementDbTransfer().updateScenePublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                                    isUpdateDb = true
                                }
                            }
                            4352 -> {
                                MeshNetworkDb.getPushElementDbTransfer().updateSensorPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                            }
                            4097 -> {
                                MeshNetworkDb.getPushElementDbTransfer().updateOnOffPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                            }
                            4099 -> {
                                MeshNetworkDb.getPushElementDbTransfer().updateLevelPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                            }
                            4613 -> {
                                MeshNetworkDb.getPushElementDbTransfer().updateScenePublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                            }
                        }
                        // Same scheme as jumpType 2 but with the SigBp table, where the fourth
                        // column is written for 4881 instead of 4352.
                        3 -> when (modelId) {
                            -1 -> {
                                if (!isUpdateDb) {
                                    MeshNetworkDb.getSigBpElementDbTransfer().updateOnOffPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                                    MeshNetworkDb.getSigBpElementDbTransfer().updateLevelPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                                    MeshNetworkDb.getSigBpElementDbTransfer().updateScenePublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                                    MeshNetworkDb.getSigBpElementDbTransfer().updateManualPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                                    isUpdateDb = true
                                }
                            }
                            4097 -> {
                                MeshNetworkDb.getSigBpElementDbTransfer().updateOnOffPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                            }
                            4099 -> {
                                MeshNetworkDb.getSigBpElementDbTransfer().updateLevelPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                            }
                            4613 -> {
                                MeshNetworkDb.getSigBpElementDbTransfer().updateScenePublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                            }
                            4881 -> {
                                MeshNetworkDb.getSigBpElementDbTransfer().updateManualPublishAddressByIdHttp(adapter?.selectAddress ?: 0, sigElement)
                            }
                        }
                    }
                    // Marks the waiting entry done and updates the progress, then either sends the
                    // next pending entry or, when none is left, saves and closes. With an empty
                    // queue nothing is marked and the save path runs straight away.
                    changeCurrentDeviceStatus(SendSceneOrderBean.SEND_SUCCESS_CODE)
                    sendNoSuccessOrComplete()
                }
            }

        ll_select_group_or_room_item.setOnClickListener {
            // No list has loaded yet, so there is no selection to toggle.
            adapter ?: return@setOnClickListener
            tv_select_group_or_room_save.visibility = View.VISIBLE
            //取反，取all与0，来回点击
            if (adapter!!.selectAddress == 0xFEFD) {
                adapter!!.selectAddress = 0
            } else {
                adapter!!.selectAddress = 0xFEFD
            }
            adapter!!.clearSelectNameNotify()
        }

        // Saving always rebuilds and sends the whole queue from the current selection, even if an
        // earlier batch partly succeeded.
        tv_select_group_or_room_save.setOnClickListener {
            clickSendOrderFromSendMeshList()
        }

        // The adapter is kept across tabs; refreshRv only replaces its list.
        btsll_select_group_or_room_devices.setOnItemSelectedListener { position, msg ->
            adapter?.clearSelectNameNotify(0, true)
            refreshTabSelect()
        }
    }

    /**
     * Handles expiry of the timer that sendNoSuccessOrComplete starts for each message. Only the
     * current entry is marked failed, and only while it is still in SEND_SENDING_CODE; if a reply
     * has already moved it to success, nothing happens.
     */
    override fun sendTimeOut() {
        super.sendTimeOut()
        if (sendMeshList.isNullOrEmpty() || currentSendBean == null) {
            return
        }
        for (sendMeshMessageState: SendMeshMessageState in sendMeshList) {
            if (sendMeshMessageState.onlyId == currentSendBean!!.onlyId && sendMeshMessageState.stateCode == SendSceneOrderBean.SEND_SENDING_CODE) {
                sendMeshMessageState.stateCode = SendSceneOrderBean.SEND_FAILURE_CODE
                currentSendBean = null
                // Failed entries count as not done, so sendNoSuccessOrComplete picks this same
                // entry again and resends it.
                if (autoRetryNum <= 2) {
                    LogUtils.i("sendTimeOut -> autoRetryNum:$autoRetryNum")
                    autoRetryNum++
                    sendNoSuccessOrComplete()
                } else {
                    // Once the automatic retries are used up, the user decides. OK resumes the
                    // queue from the first unfinished entry, and because autoRetryNum is not
                    // reset, any further timeout in this batch goes straight back to this dialog.
                    successReceive()
                    OkCancelDialog(this, getString(R.string.HY_SyncFailRetry), "", getString(R.string.HY_TryAgain))
                        .setOkOnClickListener {
                            sendNoSuccessOrComplete()
                        }
                        .show()
                }
                return
            }
        }
    }

    /**
     * Positions other than 0 and 1 load nothing and leave the row visibility as it was.
     */
    private fun refreshTabSelect() {
        when (btsll_select_group_or_room_devices.selectPosition) {
            0 -> {
                setZoneOrGroupToRv()
                ll_select_group_or_room_item.visibility = View.VISIBLE
            }
            1 -> {
                setLightToRv()
                ll_select_group_or_room_item.visibility = View.GONE
            }
        }
    }

    /**
     * Builds tab 0. It first shows the total node count of the current network on the all row,
     * then lists every SigPublisher of that network, inserting a header item before the first
     * publisher of each publishType 1, 2 or 3.
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    private fun setZoneOrGroupToRv() {
        val listBean: MutableList<SelectGroupOrRoomBean> = ArrayList()
        MeshNetworkDb.getSigNodeDbTransfer()
            .selectCountByNid(AppGlobalData.getCurrentSigNetwork()!!.nid)
            .compose(SchedulerTransformer.transformerMayBe())
            .flatMap { sigNodeCount: Long ->
                tv_select_group_or_room_name_count.text = getString(R.string.HY_AllDevice) + "(" + sigNodeCount + ")"
                //拿去SigPublisher然后进行分类
                MeshNetworkDb.getSigPublisherDbTransfer().selectAllByNidOrderByType(AppGlobalData.getCurrentSigNetwork()!!.nid)
            }
            .compose(SchedulerTransformer.transformerMayBe())
            .subscribe { sigPublishers: List<SigPublisher> ->
                var hasRoom = false
                var hasGroup = false
                var hasPush = false
                // Headers are added the first time a type is seen, so grouping relies on the query
                // returning publishers sorted by type. Types other than 1 to 3 get rows but no
                // header.
                for (sigPublisher: SigPublisher in sigPublishers) {
                    var deviceCount:Int
                   //publishType 1:房间;2:分组;3:通用推送
                   if( sigPublisher.publishType == 1){
                       // Rooms count the light elements in the room at query time, while groups
                       // and pushes count their subscription list. For example, a group with three
                       // subscriptions shows 3.
                       deviceCount = MeshNetworkDb.getLightElementDbTransfer().selectCountByNidAndRoomId(sigPublisher.nid, sigPublisher.publishAddress).toInt()
                   }else{
                       deviceCount = sigPublisher.subscriptions.size
                   }
                    when (sigPublisher.publishType) {
                        1 -> if (!hasRoom) {
                            listBean.add(SelectGroupOrRoomBean(getString(R.string.HY_Room)))
                            hasRoom = true
                        }
                        2 -> if (!hasGroup) {
                            listBean.add(SelectGroupOrRoomBean(getString(R.string.HY_Group)))
                            hasGroup = true
                        }
                        3 -> if (!hasPush) {
                            listBean.add(SelectGroupOrRoomBean(getString(R.string.HY_GenericPush)))
                            hasPush = true
                        }
                    }

                    listBean.add(
                        SelectGroupOrRoomBean(
                            SelectGroupOrRoomContentBean(
                                sigPublisher.name,
                                sigPublisher.publishAddress,
                                deviceCount
                            )
                        )
                    )
                }

                // Creates the adapter or reuses the existing one; an empty listBean clears the
                // list.
                refreshRv(listBean)               
            }
    }

    /**
     * Builds tab 1 from publishers of type 1. Rooms with no nodes are dropped, and each remaining
     * room adds a header named after it, followed by one row per light element whose unicast
     * becomes the selectable address. These rows carry -1 as their count.
     */
    @SuppressLint("NotifyDataSetChanged", "CheckResult")
    private fun setLightToRv() {
        MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(1, AppGlobalData.getCurrentSigNetwork()!!.nid)
            .flatMap { sigPublishers: List<SigPublisher> ->
                val haveDeviceRooms: MutableList<SigPublisher> = ArrayList()
                for (sigPublisher: SigPublisher in sigPublishers) {
                    val controlCount = MeshNetworkDb.getSigNodeDbTransfer().selectCountByNidAndRoomId(sigPublisher.nid, sigPublisher.publishAddress)
                    if (controlCount > 0) {
                        haveDeviceRooms.add(sigPublisher)
                    }
                }
                val listBean: MutableList<SelectGroupOrRoomBean> = ArrayList()
                for (sigPublisher: SigPublisher in haveDeviceRooms) {
                    listBean.add(SelectGroupOrRoomBean(sigPublisher.name))
                    val sigNodeList = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndRoomId(AppGlobalData.getCurrentSigNetwork()!!.nid, sigPublisher.publishAddress)
                    if (null != sigNodeList) {
                        for (sigNode in sigNodeList) {
                            listBean.add(
                                SelectGroupOrRoomBean(
                                    SelectGroupOrRoomContentBean(
                                        sigNode.name,
                                        sigNode.unicast,
                                        -1
                                    )
                                )
                            )
                        }
                    }
                }
                Maybe.just(listBean)
            }
            .subscribe { listBean: List<SelectGroupOrRoomBean> ->
                if (listBean.isEmpty()) {
                    // An empty result clears an existing adapter; if no adapter exists yet,
                    // nothing is shown.
                    adapter?.setList(ArrayList())
                    return@subscribe
                }
                refreshRv(listBean)
            }
    }

    /**
     * On the first non-empty list the adapter is created with the stored target address as the
     * initial selection, and the click handler is attached. Later calls only swap the data. The
     * final call runs in every case, including for empty lists.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun refreshRv(listBean: List<SelectGroupOrRoomBean>) {
        if (listBean.isNotEmpty()) {
            if (adapter == null) {
                rv_select_group_or_room.layoutManager = LinearLayoutManager(this)
                adapter = SelectGroupOrRoomAdapter(R.layout.item_select_group_or_room, R.layout.item_device_main_title, listBean, selectLightSensorItemBean?.controlObjectAddress ?: 0)
                rv_select_group_or_room.adapter = adapter
                adapter!!.setOnItemChildClickListener { ad: BaseQuickAdapter<*, *>, view: View, position: Int ->
                    tv_select_group_or_room_save.visibility = View.VISIBLE
                    // The casts assume the clicked item holds a SelectGroupOrRoomContentBean in t;
                    // a header item would throw here.
                    val selectGroupOrRoomBean = adapter!!.getItem(position) as SelectGroupOrRoomBean
                    //取反，取all与0，来回点击
                    val address: Int = (selectGroupOrRoomBean.t!! as SelectGroupOrRoomContentBean).address
                    // Tapping the selected row again deselects it by passing 0; tapping another
                    // row selects its address. Either way the save button is shown.
                    if (address == adapter!!.selectAddress) {
                        adapter!!.clearSelectNameNotify(0)
                    } else {
                        adapter!!.selectAddress = (selectGroupOrRoomBean.t!! as SelectGroupOrRoomContentBean).address
                        adapter!!.clearSelectNameNotify()
                    }
                }
            } else {
                adapter!!.setList(listBean)
            }
        } else if (adapter != null) {
            adapter!!.setList(ArrayList())
        }
        // After every load, clearSelectNameNotify receives the address stored in the bean, not the
        // adapter's current selection.
        adapter?.clearSelectNameNotify(selectLightSensorItemBean?.controlObjectAddress ?: 0)
    }

    /**
     * Lets other code set the all checkbox, whose own taps are disabled in setListener.
     */
    fun setAllIsCheck(isChecked: Boolean) {
        icb_select_group_or_room_all.isChecked = isChecked
    }

    /**
     * Must run before any send. It resets the queue and builds one entry per model to configure,
     * each built from elementAddress, the bean's controlObjectAddress (read after setControl has
     * been given the current selection) and a model value. With modelId -1 it adds 3 entries for
     * jumpType 0 or 1, 4 for jumpType 2 and 5 for jumpType 3; otherwise it adds 1, or 2 for
     * jumpType 3 with model 4099.
     */
    private fun refreshSendList() {
        sendMeshList.clear()
        selectLightSensorItemBean!!.setControl(adapter?.selectAddress ?: 0)
        var sceneModeId: Int = 0
        // The model for a single-model send: 4352 for jumpType 0 or 1 whatever modelId holds, the
        // passed modelId for 2 and 3, and 0 otherwise. It is not used when modelId is -1.
        sceneModeId = when (jumpType) {
            0 -> 4352
            1 -> 4352
            2, 3 -> modelId
            else -> 0
        }
        //采用全部发送，所以modelId = -1
        if (modelId == -1) {
            sendMeshList.add(
                SendMeshMessageState(
                    SendMessageUtil.getPublicationAddressBytes(elementAddress, selectLightSensorItemBean!!.controlObjectAddress, 4097, 0, 0),
                    32793,
                    SendSceneOrderBean.SEND_DEFAULT_CODE, 4097
                )
            )
            // Among the send-all entries for elementAddress, only this 4099 entry shifts its
            // target when isCct is set; the 4097, 4352, 4881 and 4613 entries always use the plain
            // address.
            sendMeshList.add(
                SendMeshMessageState(
                    SendMessageUtil.getPublicationAddressBytes(
                        elementAddress, selectLightSensorItemBean!!.controlObjectAddress + if (isCct) 1 else 0,  //灯的cct地址时普通地址+1，这里要做兼容。
                        4099, 0, 0
                    ),
                    32793,
                    SendSceneOrderBean.SEND_DEFAULT_CODE, 4099
                )
            )


            if(jumpType == 2){
                // 推刀增加sensor配置
                sendMeshList.add(
                    SendMeshMessageState(
                        SendMessageUtil.getPublicationAddressBytes(elementAddress, selectLightSensorItemBean!!.controlObjectAddress, 4352, 0, 0),
                        32793,
                        SendSceneOrderBean.SEND_DEFAULT_CODE, 4352
                    )
                )
            }

            if (jumpType == 3) { // 峰刀增加cct
                // 峰刀cct地址在其led地址+1
                sendMeshList.add(
                    SendMeshMessageState(
                        SendMessageUtil.getPublicationAddressBytes(elementAddress + 1, selectLightSensorItemBean!!.controlObjectAddress + 1,
                            4099, 0, 0),
                        32793,
                        SendSceneOrderBean.SEND_DEFAULT_CODE, 4099
                    )
                )
                sendMeshList.add(
                    SendMeshMessageState(
                        SendMessageUtil.getPublicationAddressBytes(elementAddress, selectLightSensorItemBean!!.controlObjectAddress,
                            4881, 0, 0),
                        32793,
                        SendSceneOrderBean.SEND_DEFAULT_CODE, 4881
                    )
                )
            }

            sendMeshList.add(
                SendMeshMessageState(
                    SendMessageUtil.getPublicationAddressBytes(elementAddress, selectLightSensorItemBean!!.controlObjectAddress, 4613, 0, 0),
                    32793,
                    SendSceneOrderBean.SEND_DEFAULT_CODE, 4613
                )
            )
        } else {
            // Example: jumpType 0, controlObjectAddress 49160 and isCct true give one entry for
            // model 4352 published to 49161; with isCct false it goes to 49160.
            sendMeshList.add(
                SendMeshMessageState(
                    SendMessageUtil.getPublicationAddressBytes(
                        elementAddress, selectLightSensorItemBean!!.controlObjectAddress + if (isCct) 1 else 0,  //灯的cct地址时普通地址+1，这里要做兼容。
                        sceneModeId, 0, 0
                    ),
                    32793,
                    SendSceneOrderBean.SEND_DEFAULT_CODE, sceneModeId
                )
            )
            // This second entry sits after the first in the list, so it is sent only once the
            // first has succeeded.
            if (jumpType == 3 && sceneModeId == 4099) { // 峰刀led还控制cct,配置cct地址
                // 峰刀cct地址在其led地址+1
                sendMeshList.add(
                    SendMeshMessageState(
                        SendMessageUtil.getPublicationAddressBytes(elementAddress + 1, selectLightSensorItemBean!!.controlObjectAddress + 1,
                            4099, 0, 0),
                        32793,
                        SendSceneOrderBean.SEND_DEFAULT_CODE, 4099
                    )
                )
            }
        }
    }

    /**
     * Starts a fresh batch. The queue, retry count and database flag are reset before the first
     * message goes out, and the dialog's maximum is set from the new queue size.
     */
    private fun clickSendOrderFromSendMeshList() {
        refreshSendList()
        autoRetryNum = 0
        isUpdateDb = false
        if (progressDialog == null) {
            progressDialog = CircleProgressDialog(this, getString(R.string.HY_Setting))
            progressDialog!!.show()
            progressDialog!!.setMax(sendMeshList.size)
        } else {
            progressDialog!!.show()
            progressDialog!!.setMax(sendMeshList.size)
        }
        // Shows the starting progress before the first message is sent.
        refreshProgressDialog()
        sendNoSuccessOrComplete()
    }

    private fun refreshProgressDialog() {
        // Leaves the dialog untouched when there is no queue.
        if (sendMeshList.isNullOrEmpty()) {
            return
        }
        var finishNum = 0
        for (sendMeshMessageState in sendMeshList) {
            if (sendMeshMessageState.stateCode == SendSceneOrderBean.SEND_SUCCESS_CODE) {
                finishNum++
            }
        }
        progressDialog?.setProgress(finishNum)
    }

    /**
     * Drives the queue by sending the first entry not in SEND_SUCCESS_CODE, whether it is still in
     * its default state or has failed. If none remains, including when the queue is empty, it
     * saves and finishes. Each call sends at most one entry, so only one message is in flight at a
     * time.
     */
    private fun sendNoSuccessOrComplete() {
        var allSend = true
        var findNoSendFinish: SendMeshMessageState? = null
        for (sendMeshMessageState: SendMeshMessageState in sendMeshList) {
            if (sendMeshMessageState.stateCode != SendSceneOrderBean.SEND_SUCCESS_CODE) {
                allSend = false
            }
            if (findNoSendFinish == null && sendMeshMessageState.stateCode != SendSceneOrderBean.SEND_SUCCESS_CODE) {
                findNoSendFinish = sendMeshMessageState
            }
        }
        if (allSend) {
            saveFinish()
        } else {
            findNoSendFinish?.let {
                // currentSendBean and the timer are set before the message leaves, so that a reply
                // or timeout arriving afterwards can find this entry.
                currentSendBean = it
                startSendTimeOut(isShowDialog = false)
                it.stateCode = SendSceneOrderBean.SEND_SENDING_CODE
                LogUtils.i("SendMessageUtil.setPublicationAddress")
                // The message goes to the element unicast stored in the bean, not to
                // elementAddress.
                SendMessageUtil.setPublicationAddress(selectLightSensorItemBean!!.elementUnicast, it.meshMessage)
            }
        }
    }

    /**
     * Matches the entry by onlyId, updates both it and currentSendBean, then recounts progress. If
     * no entry matches, only the progress is refreshed.
     */
    private fun changeCurrentDeviceStatus(sceneStatus: Int) {
        for (sendMeshMessageState in sendMeshList) {
            if (sendMeshMessageState.onlyId == currentSendBean?.onlyId) {
                sendMeshMessageState.stateCode = sceneStatus
                currentSendBean!!.stateCode = sceneStatus
                break
            }
        }
        refreshProgressDialog()
    }

    /**
     * Ends the screen with RESULT_OK. The bean is given the final selection again (0 if no list
     * was ever loaded) and returned together with modelId, and the dialog is closed before finish.
     */
    private fun saveFinish() {
        if (null != selectLightSensorItemBean) {
            selectLightSensorItemBean!!.setControl(adapter?.selectAddress ?: 0)
        }
        val intent = Intent()
        intent.putExtra("selectLightSensorItemBean", selectLightSensorItemBean)
        intent.putExtra("modelId", modelId)
        setResult(Activity.RESULT_OK, intent)
        if (progressDialog != null) {
            progressDialog!!.dismiss()
        }
        LogUtils.i("saveFinish")
        finish()
    }


}
