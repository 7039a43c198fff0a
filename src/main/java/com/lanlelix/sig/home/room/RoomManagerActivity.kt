/*
 * Shows the rooms of the current mesh network either as a two-column grid of small items or as a
 * one-column list of large items. From here the user can switch layout, add a room, add a device,
 * or edit or delete a room. initCreate restores the saved layout choice and selects the matching
 * tab before the first refreshUi. After that, the tab listener, the delete action and any
 * RESULT_OK result each call refreshUi again. refreshUi reads the room publishers from
 * MeshNetworkDb, turns them into HomeRoomBean items and builds a new RoomManagerAdapter each time,
 * so imageType must be set before it runs. Layout changes and deletions also post an
 * UpdateMainFragmentEvent on RxBus so the main fragment can reload.
 */
package com.lanlelix.sig.home.room

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.bean.event.CompleteAddDeviceEvent
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.device.scan.ScanActivity
import com.lanlelix.sig.dialog.ItemsIosStyleDialog
import com.lanlelix.sig.room.CreateRoomActivity
import com.lanlelix.sig.util.AnimationUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.widget.BlueTabSelectLinearLayout
import com.lanlelix.sig.widget.TipChatBgTextViewLL
import com.trello.rxlifecycle3.android.lifecycle.kotlin.bindToLifecycle
import com.galrabex.novel.rx.RxBus
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

class RoomManagerActivity : BaseActivity() {
    /**
     * Recreated by every refreshUi that finds rooms, and stays null until the first non-empty
     * load. It is kept so that an empty result can clear the list still on screen.
     */
    var adapter: RoomManagerAdapter? = null

    // 0: small items in a grid, 1: large items in a list
    var imageType = 0

    override fun onTitleText(): String {
        return getString(R.string.HY_RoomManager)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_room_manager
    }

    override fun initCreate() {
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_room_manager).setArrStr(
            arrayOf(
                getString(R.string.HY_Large),
                getString(
                    R.string.HY_Small
                )
            )
        )
        // A missing preference gives 0, the small grid.
        imageType = SPUtils.getInstance().getInt(AppGlobalData.SP_ROOM_IMAGE_TYPE, 0)
        // Tab 0 is labelled Large and tab 1 Small, so the stored type maps the other way round:
        // type 0 selects tab 1 and type 1 selects tab 0. Any other stored value selects no tab.
        when (imageType) {
            0 -> findViewById<BlueTabSelectLinearLayout>(R.id.btsll_room_manager).setSelectPosition(
                1
            )

            1 -> findViewById<BlueTabSelectLinearLayout>(R.id.btsll_room_manager).setSelectPosition(
                0
            )
        }
        refreshUi()
    }

    override fun setListener() {
        // Closes this screen once a device has been added. The subscription ends with this
        // activity's lifecycle.
        RxBus.toObservable(CompleteAddDeviceEvent::class.java)
            .bindToLifecycle(this@RoomManagerActivity)
            .subscribe { finish() }

        // Reverses the mapping in initCreate and saves the choice, so the next launch opens with
        // the same layout.
        findViewById<BlueTabSelectLinearLayout>(R.id.btsll_room_manager).setOnItemSelectedListener { position, `val` ->
            when (position) {
                0 -> {
                    imageType = 1
                    SPUtils.getInstance().put(AppGlobalData.SP_ROOM_IMAGE_TYPE, 1)
                }

                1 -> {
                    imageType = 0
                    SPUtils.getInstance().put(AppGlobalData.SP_ROOM_IMAGE_TYPE, 0)
                }

                else -> {}
            }
            //send room bean change, main fragment update.
            RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_HOME_FRAGMENT))
            // imageType has to be updated before this call, because refreshUi picks both the
            // layout manager and the item layout from it.
            refreshUi()
        }

        findViewById<TextView>(R.id.tv_room_manager_add).setOnClickListener {
            val createRoomIntent = Intent(this, CreateRoomActivity::class.java)
            // When this returns RESULT_OK, onActivityResult reloads the list so the new room
            // appears.
            startActivityForResult(createRoomIntent, REQUEST_DEFAULE_CODE)
        }

        //go to add device
        findViewById<TextView>(R.id.tv_room_manager_add_device).setOnClickListener { goToActivity(ScanActivity::class.java) }
    }

    private fun refreshUi() {
        // Requires currentSigNetwork to be set, otherwise the !! throws. It loads the publishers
        // for that network's nid with type argument 1, converts them with
        // DbDataUtil.getHomeRoomList and applies SchedulerTransformer before the result reaches
        // the UI code below.
        MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(
            1,
            AppGlobalData.currentSigNetwork!!.nid
        ).toObservable()
            .flatMap { publishers ->
                val beans =
                    DbDataUtil.getHomeRoomList(
                        publishers,
                        true
                    )
                Observable.just(beans)
            }
            .compose(SchedulerTransformer.transformer())
            .subscribe { homeRoomBeans ->
                val list = homeRoomBeans.toMutableList()
                // A non-empty list shows the layout tabs and hides the create-zone tip, which the
                // branch below may show again.
                if (list.isNotEmpty()) {
                    findViewById<BlueTabSelectLinearLayout>(R.id.btsll_room_manager).visibility =
                        View.VISIBLE
                    findViewById<TipChatBgTextViewLL>(R.id.tcbtvll_room_manager_create_zone).visibility =
                        View.GONE

                    // Only the last room decides which tip appears. With rooms of 3 and 0 nodes in
                    // that order, the add-device tip shows. With 0 then 3, the create-zone tip
                    // shows again after being hidden above.
                    if (list.last().nodeCount > 0) {
                        //gone add device tip
                        showCreateZoneTip()
                    } else {
                        showAddDevicesTip()
                    }
                    // Type 0 gives two columns with the small item layout. Any other value gives
                    // one column with the big layout.
                    if (imageType == 0) {
                        findViewById<RecyclerView>(R.id.rv_room_manager).layoutManager =
                            GridLayoutManager(this, 2)
                        adapter = RoomManagerAdapter(
                            R.layout.item_room_manager,
                            list
                        )
                    } else {
                        findViewById<RecyclerView>(R.id.rv_room_manager).layoutManager =
                            LinearLayoutManager(this)
                        adapter = RoomManagerAdapter(
                            R.layout.item_room_manager_big,
                            list
                        )
                    }
                    adapter!!.setOnItemClickListener { adapter, view, position ->
                        //if room has no devices, show edit and delete dialog. otherwise, go to edit room activity.
                        val bean = adapter.getItem(position) as HomeRoomBean
                        // Only a room with nodeCount 0 gets the edit/delete choice. A count of -1,
                        // which the adapter shows as All, or any positive count goes straight to
                        // editing.
                        if (bean.nodeCount == 0) {
                            ItemsIosStyleDialog(this)
                                .setTitle(bean.sigPublisher!!.name)
                                .setItems(
                                    arrayOf(
                                        getString(R.string.HY_EditRoom),
                                        getString(
                                            R.string.HY_Delete
                                        )
                                    )
                                )
                                .setOnItemClickListener { position, str ->
                                    when (position) {
                                        0 -> {
                                            // Passes the same mode value, 1, that the direct edit
                                            // path below uses.
                                            CreateRoomActivity.goCreateRoomActivity(
                                                this,
                                                1,
                                                bean.sigPublisher!!
                                            )
                                        }

                                        1 -> {
                                            //only delete the room when no node belongs to it
                                            val selectGroups =
                                                MeshNetworkDb.getSigNodeDbTransfer()
                                                    .selectAllByNidAndRoomIdNotRx(
                                                        AppGlobalData.currentSigNetwork!!.nid,
                                                        bean.sigPublisher!!.publishAddress
                                                    )
                                            // Deletion goes ahead only when the lookup by network
                                            // nid and the room's publish address returns nothing;
                                            // a null result counts as nothing.
                                            if (selectGroups.isNullOrEmpty()) {
                                                MeshNetworkDb.getSigPublisherDbTransfer()
                                                    .deleteByNidPublishAddressHttp(
                                                        AppGlobalData.currentSigNetwork!!.nid,
                                                        bean.sigPublisher!!
                                                    )
                                                //send room bean change, main fragment update.
                                                RxBus.send(UpdateMainFragmentEvent(UpdateMainFragmentEvent.UPDATE_HOME_FRAGMENT))
                                                // Reloads so the deleted room disappears; this
                                                // replaces the current adapter with a new one.
                                                refreshUi()
                                            } else {
                                                ToastUtils.showShort(getString(R.string.HY_DeleteFail))
                                            }
                                        }
                                        else -> {}
                                    }
                                }
                        } else {
                            CreateRoomActivity.goCreateRoomActivity(
                                this,
                                1,
                                bean.sigPublisher!!
                            )
                        }

                    }
                    findViewById<RecyclerView>(R.id.rv_room_manager).adapter =
                        adapter
                } else {
                    // On the first load the adapter is still null and nothing is cleared. On later
                    // loads this empties the list still attached to the RecyclerView.
                    adapter?.setList(ArrayList())
                    findViewById<BlueTabSelectLinearLayout>(R.id.btsll_room_manager).visibility =
                        View.GONE
                    // With no rooms, the only tip offered is the one for creating a room.
                    showCreateZoneTip()
                }
            }
    }

    private fun showCreateZoneTip() {
        findViewById<TipChatBgTextViewLL>(R.id.tcbtvll_room_manager_create_zone).visibility =
            View.VISIBLE
        findViewById<TipChatBgTextViewLL>(R.id.tcbtvll_room_manager_add_device).visibility =
            View.GONE
        AnimationUtil.tipBounce(findViewById(R.id.tcbtvll_room_manager_create_zone))
    }

    private fun showAddDevicesTip() {
        findViewById<TipChatBgTextViewLL>(R.id.tcbtvll_room_manager_create_zone).visibility =
            View.GONE
        findViewById<TipChatBgTextViewLL>(R.id.tcbtvll_room_manager_add_device).visibility =
            View.VISIBLE
        AnimationUtil.tipBounce(findViewById(R.id.tcbtvll_room_manager_add_device))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any activity started for a result that returns RESULT_OK
        // triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            refreshUi()
        }
    }
}
