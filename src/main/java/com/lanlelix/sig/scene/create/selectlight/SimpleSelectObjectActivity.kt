/*
 * Lets the user pick one control target address, such as a room, group, generic publisher or
 * single light from the current mesh network, and hands it back through a static callback. A
 * caller uses goSelectObjectActivity, which stores the callback and starts this screen with the
 * current address as an extra. initCreate wraps that address in a SelectLightSensorItemBean and
 * chooses the starting tab. Each tab change runs refreshTabSelect, which loads rows from the mesh
 * database through RxJava chains into one shared SelectGroupOrRoomAdapter; the adapter's
 * selectAddress holds the pending choice. Save copies selectAddress into the bean, finishes the
 * screen, then calls and clears the callback.
 */
package com.lanlelix.sig.scene.create.selectlight

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectGroupOrRoomBean
import com.lanlelix.sig.bean.SelectGroupOrRoomContentBean
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.widget.BlueTabSelectLinearLayout
import com.wzb.imagecheckbox.ImageCheckBox
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class SimpleSelectObjectActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_select_group_or_room
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_SelectControlObject)
    }

    /**
     * Holds the address being edited. It is created in initCreate, read by refreshRv for the first
     * highlight and read by saveFinish for the result.
     */
    var selectLightSensorItemBean: SelectLightSensorItemBean? = null


    companion object {

        /**
         * Request code for startActivityForResult; the chosen address comes back through
         * selectObjectCallBack, not through a result intent.
         */
        val REQUEST_SIMPLE_SELECT_OBJECT_CODE = 4006

        /**
         * Static so it outlives the activity instance. Only one pending caller fits here, so a
         * second launch overwrites the first. It is cleared after its single call in saveFinish,
         * or in onDestroy when the activity is finishing.
         */
        var selectObjectCallBack: ((Int) -> Unit)? = null
        fun goSelectObjectActivity(
            activity: Activity,
            publishAddress: Int, callBack: (Int) -> Unit
        ) {
            selectObjectCallBack = callBack
            var goSceneActivity =
                Intent(activity, SimpleSelectObjectActivity::class.java)
            goSceneActivity.putExtra("publishAddress", publishAddress)
            activity.startActivityForResult(
                goSceneActivity,
                REQUEST_SIMPLE_SELECT_OBJECT_CODE
            )
        }
    }


    override fun initCreate() {

        // Falls back to 65277 when the extra is missing, the same value the header row toggles to.
        var publishAddress = intent.getIntExtra("publishAddress", 65277);
        selectLightSensorItemBean = SelectLightSensorItemBean()
        selectLightSensorItemBean!!.setControl(publishAddress)
        var arr = arrayOf(getString(R.string.HY_RoomOrGroup), getString(R.string.HY_SingleDevice))
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_select_group_or_room_devices).setArrStr(
            arr
        )
        var selectLightSensorObject = selectLightSensorItemBean!!
        // Single device tab for a non-zero unicast address, otherwise room/group tab
        if (!(selectLightSensorObject.controlObjectAddress < 49153 && selectLightSensorObject.controlObjectAddress != 0)) {
            findViewById<BlueTabSelectLinearLayout>(R.id.btsll_select_group_or_room_devices).setSelectPosition(
                0
            )
        } else {
            findViewById<BlueTabSelectLinearLayout>(R.id.btsll_select_group_or_room_devices).setSelectPosition(
                1
            )
        }
        // Must come after setSelectPosition, because refreshTabSelect reads that position to
        // decide which list to load.
        refreshTabSelect()
    }

    override fun setListener() {
        // The check box only displays state; taps land on the enclosing row below, and
        // setAllIsCheck is the way its checked state changes.
        findViewById<ImageCheckBox>(R.id.icb_select_group_or_room_all).apply { isClickable = false }
        findViewById<LinearLayout>(R.id.ll_select_group_or_room_item)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The adapter exists only after refreshRv has received a non-empty list, so
                    // taps before that are ignored.
                    adapter ?: return
                    // The save button shows only once the user has changed the selection.
                    findViewById<TextView>(R.id.tv_select_group_or_room_save).visibility =
                        View.VISIBLE
                    // Toggle between "all devices" and no selection
                    if (adapter!!.selectAddress == 65277) {
                        adapter!!.selectAddress = 0
                    } else {
                        adapter!!.selectAddress = 65277
                    }
                    adapter!!.clearSelectNameNotify()
                }
            });
        findViewById<TextView>(R.id.tv_select_group_or_room_save).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                saveFinish()
            }
        });
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_select_group_or_room_devices)
            .setOnItemSelectedListener { _, _ ->
                adapter?.clearSelectNameNotify(0, true)
                refreshTabSelect()
            };
    }

    /**
     * One adapter serves both tabs: refreshRv builds it for the first non-empty list and only
     * swaps its data afterwards.
     */
    var adapter: SelectGroupOrRoomAdapter? = null
    /**
     * Collects both database subscriptions so onDestroy can drop any that are still pending.
     */
    private val disposables = CompositeDisposable()
    /**
     * Position 0 lists rooms, groups and generic publishers and shows the header row; position 1
     * lists lights grouped by room and hides the header row.
     */
    private fun refreshTabSelect() {
        when (findViewById<BlueTabSelectLinearLayout>(R.id.btsll_select_group_or_room_devices).getSelectPosition()) {
            0 -> {
                setZoneOrGroupToRv()
                findViewById<LinearLayout>(R.id.ll_select_group_or_room_item).visibility =
                    View.VISIBLE
            }
            1 -> {
                setLightToRv()
                findViewById<LinearLayout>(R.id.ll_select_group_or_room_item).visibility =
                    View.GONE
            }
        }
    }

    private fun setZoneOrGroupToRv() {
        // Two chained queries. First the node count for the network fills the header row label,
        // then flatMap switches to all publishers ordered by type, so each section's rows arrive
        // together.
        disposables.add(MeshNetworkDb.getSigNodeDbTransfer()
            .selectCountByNid(AppGlobalData.getCurrentSigNetwork()!!.nid)
            .compose(SchedulerTransformer.transformerMayBe()).flatMap(Function<Long, MaybeSource<List<SigPublisher>>> {
                // Example: a count of 12 gives the all-devices string followed by "(12)".
                findViewById<TextView>(R.id.tv_select_group_or_room_name_count).text =
                    getString(R.string.HY_AllDevice) + "(" + it + ")"
                return@Function MeshNetworkDb.getSigPublisherDbTransfer().selectAllByNidOrderByType(AppGlobalData.getCurrentSigNetwork()!!.nid)
            }).compose(SchedulerTransformer.transformerMayBe()).subscribe(object :
                Consumer<List<SigPublisher>> {
                override fun accept(listSubscribe: List<SigPublisher>?) {
                    var listBean = ArrayList<SelectGroupOrRoomBean>()
                    var isRoom = false
                    var iSGroup = false
                    var isGeneral = false
                    for (itemSubscribe in listSubscribe!!) {
                        // The row count comes from different sources. Rooms (type 1) use the
                        // number of light elements in that room, queried synchronously here; every
                        // other type uses the size of the publisher's subscription list.
                        var size = if (itemSubscribe.publishType == 1) {
                            // 房间
                            MeshNetworkDb.getLightElementDbTransfer()
                                .selectCountByNidAndRoomId(
                                    itemSubscribe.nid,
                                    itemSubscribe.publishAddress
                                )
                                .toInt()
                        } else {
                            itemSubscribe.subscriptions.size
                        }
                        // A section header is added only the first time each type appears. Because
                        // rows are ordered by type, types [1, 1, 2] yield Room header, room, room,
                        // Group header, group. Types other than 1 to 3 get no header.
                        when (itemSubscribe.publishType) {
                            1 -> {
                                // 房间
                                if (!isRoom) {
                                    listBean.add(SelectGroupOrRoomBean(getString(R.string.HY_Room)))
                                    isRoom = true
                                }
                            }
                            2 -> {
                                // 组
                                if (!iSGroup) {
                                    listBean.add(SelectGroupOrRoomBean(getString(R.string.HY_Group)))
                                    iSGroup = true
                                }
                            }
                            3 -> {

                                // 泛型
                                if (!isGeneral) {
                                    listBean.add(SelectGroupOrRoomBean(getString(R.string.HY_GenericPush)))
                                    isGeneral = true
                                }
                            }
                        }


                        // Every publisher becomes a content row carrying its name, address and the
                        // count worked out above.
                        listBean.add(
                            SelectGroupOrRoomBean(
                                t = SelectGroupOrRoomContentBean(
                                    itemSubscribe.name,
                                    itemSubscribe.publishAddress,
                                    size
                                )
                            )
                        )
                    }
                    refreshRv(listBean)
                }

            }))
    }

    private fun setLightToRv() {

        // Builds the single-device list: room publishers (type 1) as headers, each followed by
        // that room's lights.
        disposables.add(MeshNetworkDb.getSigPublisherDbTransfer()
            .selectAllByTypeAndNid(1, AppGlobalData.getCurrentSigNetwork()!!.nid)
            .flatMap { sigRoom ->
                val selectRooms: MutableList<SigPublisher> = ArrayList()
                // Keeps only rooms whose node count is above zero, so no room header appears with
                // nothing under it.
                for (i in sigRoom.indices) {
                    if (MeshNetworkDb.getSigNodeDbTransfer()
                            .selectCountByNidAndRoomId(
                                sigRoom[i].nid, sigRoom[i].publishAddress
                            ) > 0
                    ) {
                        selectRooms.add(sigRoom[i])
                    }
                }
                val listBean: MutableList<SelectGroupOrRoomBean> = ArrayList()
                for (i in selectRooms.indices) {
                    // The room name becomes a header row. Its lights follow with their unicast
                    // address, and -1 takes the place of a count.
                    listBean.add(SelectGroupOrRoomBean(selectRooms[i].name))
                    val roomLights = MeshNetworkDb.getLightElementDbTransfer()
                        .selectAllByNidAndRoomId(
                            AppGlobalData.getCurrentSigNetwork()!!.nid, selectRooms[i].publishAddress
                        )
                    if (roomLights != null) {
                        for (j in roomLights.indices) {
                            listBean.add(
                                SelectGroupOrRoomBean(
                                    t =
                                    SelectGroupOrRoomContentBean(
                                        roomLights[j].name,
                                        roomLights[j].unicast,
                                        -1
                                    )
                                )
                            )
                        }
                    }
                }
                return@flatMap Maybe.just(listBean)
            }.subscribe { listBean ->
                if (listBean.isNullOrEmpty()) {
                    adapter?.setList(ArrayList())
                } else {
                    refreshRv(listBean)
                }

            })
    }


    /**
     * Creates the adapter for the first non-empty list and replaces its data on later calls. An
     * empty list clears it. Every call ends by reapplying the bean's saved address as the
     * highlight.
     */
    private fun refreshRv(listBean: List<SelectGroupOrRoomBean>) {
        if (!listBean.isNullOrEmpty()) {
            if (adapter == null) {
                findViewById<RecyclerView>(R.id.rv_select_group_or_room).layoutManager =
                    LinearLayoutManager(this)
                // The first selection is the bean's address, or 0 if there is no bean.
                adapter = SelectGroupOrRoomAdapter(
                    R.layout.item_select_group_or_room,
                    R.layout.item_device_main_title,
                    listBean,
                    selectLightSensorItemBean?.controlObjectAddress ?: 0
                );

                findViewById<RecyclerView>(R.id.rv_select_group_or_room).adapter =
                    adapter;
                adapter!!.setOnItemChildClickListener(object :
                    OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapterRv: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        findViewById<TextView>(R.id.tv_select_group_or_room_save).visibility =
                            View.VISIBLE
                        var itemData = adapter!!.getItem(position)
                        // Tapping the row that is already selected passes 0 to clear the
                        // highlight; tapping any other row makes its address the new
                        // selectAddress.
                        if (itemData.t!!.address == adapter!!.selectAddress) {
                            adapter!!.clearSelectNameNotify(0)

                        } else {
                            adapter!!.selectAddress = itemData.t!!.address
                            adapter!!.clearSelectNameNotify()
                        }
                    }
                });
            } else {
                listBean?.run {
                    adapter!!.setList(listBean)
                }

            }
        } else {
            if (adapter != null) adapter!!.setList(ArrayList())
        }
        // Runs after every load, even an empty one, so the highlight goes back to the saved
        // address instead of an unsaved tap from the other tab.
        adapter?.clearSelectNameNotify(selectLightSensorItemBean?.controlObjectAddress ?: 0)
    }

    /**
     * This is the only way to change the all-devices check box, since setListener makes it
     * non-clickable.
     */
    fun setAllIsCheck(isCheck: Boolean) {
        findViewById<ImageCheckBox>(R.id.icb_select_group_or_room_all).isChecked = isCheck
    }


    private fun saveFinish() {
        // If no adapter was ever created, 0 is saved as the control address.
        selectLightSensorItemBean?.setControl(adapter?.selectAddress ?: 0)
        this.finish()
        // The callback is nulled right after its one call, so onDestroy or a repeated save cannot
        // deliver twice.
        selectObjectCallBack?.let {
            it(selectLightSensorItemBean!!.controlObjectAddress)
            selectObjectCallBack = null
        }
    }

    override fun onDestroy() {
        // clear disposes pending queries, so their subscribers no longer run after destruction;
        // the container itself stays usable.
        disposables.clear()
        // The callback is dropped only on a real finish; when the activity is destroyed to be
        // recreated, the pending callback is kept so the new instance can still deliver it.
        if (isFinishing) selectObjectCallBack = null
        super.onDestroy()
    }

}
