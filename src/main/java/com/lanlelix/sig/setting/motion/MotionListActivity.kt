/*
 * Lists the current network's motion sensor elements grouped under section headers, and on tap
 * either opens a sensor's settings or starts picking what it controls. Every onResume reruns a
 * database chain: type-1 publishers of the current network that have at least one subscription
 * become headers, each followed by the motion sensor elements found by that publisher's
 * publishAddress. The first result builds the adapter and later results only replace its data. A
 * tap stores the element in selectMotionSensorElement, which onActivityResult later updates with
 * the chosen control address and saves.
 */
package com.lanlelix.sig.setting.motion

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.MotionSensorBean
import com.lanlelix.sig.bean.MotionSensorListBean
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.device.setting.motion.MotionSensorSettingActivity
import com.lanlelix.sig.scene.create.selectlight.SelectGroupOrRoomActivity
import com.lanlelix.sig.util.DbDataUtil
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.layout_rv.*
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class MotionListActivity : BaseActivity() {
    var adapter: MotionSensorListAdapter? = null
    /**
     * Read from the intent in initCreate; 0 opens the settings screen and 1 starts control
     * selection, while any other value makes a tap only record the element.
     */
    var jumpType = 0
    /**
     * Set on every item tap and read again in onActivityResult, so it must still hold the tapped
     * element when the selection screen returns.
     */
    var selectMotionSensorElement: MotionSensorElement? = null
    /**
     * Kept so each reload and onDestroy can dispose the query still in flight.
     */
    private var roomListDisposable: Disposable? = null
    override fun onTitleText(): String {
        return getString(R.string.HY_MotionSensorLists)
    }

    override fun initCreate() {
        jumpType = intent.getIntExtra("jumpType", 0)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_rv
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume makes edits from the settings screen or from onActivityResult
        // show up on return.
        setRoomList()
    }

    override fun onDestroy() {
        roomListDisposable?.dispose()
        super.onDestroy()
    }

    private fun setRoomList() {
        // Dropping the previous subscription first stops an older result from reaching the adapter
        // after a newer one.
        roomListDisposable?.dispose()
        roomListDisposable = MeshNetworkDb.getSigPublisherDbTransfer()
            .selectAllByTypeAndNid(1, AppGlobalData.getCurrentSigNetwork()!!.nid)
            .toObservable()
            .flatMap { l ->
                val subList: MutableList<SigPublisher> =
                    ArrayList()
                run {
                    var i = 0
                    val j = l.size
                    while (i < j) {
                        // Publishers whose subscriptions are null or empty are skipped, so they
                        // produce no header at all.
                        if (l[i].subscriptions != null && l[i].subscriptions.size > 0) subList.add(
                            l[i]
                        )
                        i++
                    }
                }
                // Flat section list where each header is followed by its sensors, e.g. publisher A
                // with 2 sensors and B with none gives [header A, A1, A2, header B].
                val motions: MutableList<MotionSensorListBean> = ArrayList()
                for (room in subList) {
                    motions.add(MotionSensorListBean(room.name))
                    val motionSensorElements =
                        MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNidAndRoomId(
                            AppGlobalData.getCurrentSigNetwork()!!.nid,
                            room.publishAddress
                        )
                    for (motionSensorElement in motionSensorElements) {
                        val bean = MotionSensorBean(
                            motionSensorElement,
                            getControlBean(motionSensorElement)
                        )
                        motions.add(MotionSensorListBean(bean))
                    }
                }
                Observable.just(motions)
            }
            .compose(SchedulerTransformer.transformer())
            .subscribe { motionSensorElements ->
                if (adapter == null) {
                    rv_activity.layoutManager = LinearLayoutManager(this@MotionListActivity)
                    adapter = MotionSensorListAdapter(
                        R.layout.layout_icon_text_ll,
                        R.layout.item_device_main_title,
                        motionSensorElements
                    )
                    adapter!!.setOnItemChildClickListener { a, view, position ->
                        selectMotionSensorElement = (a.getItem(position) as MotionSensorListBean).t!!.motionSensorElement
                        val node = (a.getItem(position) as MotionSensorListBean).t!!.selectLightSensorItemBean.sigNode
                        if (jumpType == 0) {
                            val intent =
                                Intent(this@MotionListActivity, MotionSensorSettingActivity::class.java)
                            intent.putExtra("motionSensorElement", selectMotionSensorElement)
                            intent.putExtra("selectNode",node)
                            startActivity(intent)
                        } else if (jumpType == 1) {
                            // Passes the tapped item's control descriptor, the element, 1 and the
                            // element's unicast; the reply is handled in onActivityResult under
                            // REQUEST_SELECT_CONTROL_CODE.
                            SelectGroupOrRoomActivity.goSelectControlActivity(
                                this@MotionListActivity,
                                (a.getItem(position) as MotionSensorListBean).t!!.selectLightSensorItemBean,
                                selectMotionSensorElement!!,
                                1,
                                selectMotionSensorElement!!.unicast
                            )
                        }
                    }
                    rv_activity.adapter = adapter
                } else {
                    adapter!!.setList(motionSensorElements)
                }
            }
    }

    /**
     * Builds the control descriptor for a row: the display name comes from the element's
     * publishAddress, and the node is looked up by the element's deviceKey.
     */
    private fun getControlBean(motionSensorElement: MotionSensorElement): SelectLightSensorItemBean {
        val controlObjectName = DbDataUtil.getControlName(motionSensorElement.publishAddress)
        val sigNode =
            MeshNetworkDb.getSigNodeDbTransfer().selectByDevKey(motionSensorElement.deviceKey)
        return SelectLightSensorItemBean(
            sigNode,
            motionSensorElement.mainUnicast,
            controlObjectName,
            motionSensorElement.publishAddress
        )
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                SelectGroupOrRoomActivity.REQUEST_SELECT_CONTROL_CODE -> {
                    val selectLightSensorItemBean =
                        data.getSerializableExtra("selectLightSensorItemBean") as SelectLightSensorItemBean
                    // Points the stored element at the chosen control object and starts the
                    // database update; the list picks up the change when setRoomList runs again.
                    selectMotionSensorElement!!.publishAddress =
                        selectLightSensorItemBean!!.controlObjectAddress
                    MeshNetworkDb.getMotionSensorElementDbTransfer()
                        .update(selectMotionSensorElement).subscribe()
                }
            }
        }
    }

    companion object {
        /**
         * Launch helper; the jumpType it puts in the intent decides what a tap does in the new
         * screen.
         */
        fun goMotionListActivity(
            activity: Activity,
            jumpType: Int
        ) {
            val intent = Intent(activity, MotionListActivity::class.java)
            intent.putExtra("jumpType", jumpType)
            activity.startActivity(intent)
        }
    }
}
