/*
 * Lists BLE panels grouped by room for the current network, and opens a panel's settings screen
 * when its row is tapped. On every resume, setRoomList reads publishers of type 1 and keeps only
 * those with at least one panel element. Each kept room is flattened into a header bean followed
 * by one bean per element, and that list is handed to BpListAdapter. The adapter and its click
 * listener are created on the first load, and later loads replace its data.
 */
package com.lanlelix.sig.setting.bp

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.BpListBean
import com.lanlelix.sig.device.setting.bp.BpSettingActivity
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import kotlinx.android.synthetic.main.layout_rv.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class BpListActivity : BaseActivity() {
    var adapter: BpListAdapter? = null

    override fun onTitleText(): String {
        return getString(R.string.HY_BlePanelList)
    }


    override fun getLayoutId(): Int {
        return R.layout.layout_rv
    }

    override fun initCreate() {

    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the list after returning from BpSettingActivity.
        setRoomList()
    }

    private fun setRoomList() {
        MeshNetworkDb.getSigPublisherDbTransfer()
            .selectAllByTypeAndNid(
                1,
                AppGlobalData.currentSigNetwork!!.nid
            )
            .toObservable()
            .flatMap {
                // Keep only rooms that contain at least one panel
                var rooms = mutableListOf<SigPublisher>()
                for (room in it) {
                    // The room is matched to its panels by network id and its publishAddress, used
                    // as the room id; the same pair is used for the element query below.
                    if (MeshNetworkDb.getSigBpElementDbTransfer().selectCountByNidAndRoomId(
                            room.nid,
                            room.publishAddress
                        ) > 0
                    ) {
                        rooms.add(room)
                    }
                }
                // Room name as section header, followed by its panels
                var entityList = mutableListOf<BpListBean>()
                for (room in rooms) {
                    // The string constructor makes a section header; the element constructor below
                    // makes a normal row.
                    entityList.add(BpListBean(room.getName()))
                    val elements = MeshNetworkDb.getSigBpElementDbTransfer()
                        .selectAllByNidAndRoomId(room.nid,room.publishAddress)
                    for (ele in elements) {
                        entityList.add(BpListBean(ele))
                    }
                }
                Observable.just(entityList)
            }
            .compose(SchedulerTransformer.transformer())
            .subscribe {
                if (adapter == null) {
                    rv_activity.layoutManager = LinearLayoutManager(this)
                    adapter = BpListAdapter(
                        R.layout.layout_icon_text_ll,
                        R.layout.item_device_main_title, it
                    )
                    // This fires only for views registered through addChildClickViewIds in
                    // BpListAdapter. It expects the tapped row to be a panel row whose t holds the
                    // element.
                    adapter!!.setOnItemChildClickListener { adapter, view, position ->
                        val intent = Intent(this, BpSettingActivity::class.java)
                        val item = adapter.getItem(position) as BpListBean
                        val element = item.t
                        // The node is looked up by the element's network id and mainUnicast, so
                        // the settings screen receives the whole node rather than the single
                        // element.
                        val node = MeshNetworkDb.getSigNodeDbTransfer()
                            .selectByNidAndUnicast(element!!.nid, element.mainUnicast)
                        intent.putExtra("selectNode", node)
                        startActivity(intent)
                    }
                    rv_activity.adapter = adapter
                } else adapter!!.setList(it)
            }
    }
}
