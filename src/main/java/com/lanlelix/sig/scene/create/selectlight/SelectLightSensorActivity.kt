/*
 * Lists lux-sensor elements grouped under their publisher and returns the one the user picks.
 * initCreate queries type-1 publishers in the current network and turns each one that has
 * light-sensor elements into a header followed by one row per element. It then hands the list to
 * SelectLightSensorAdapter. Tapping a row opens SelectControlObjectActivity for that element, and
 * an OK result rebuilds the list through initCreate with selectInitCreate set, so no row comes
 * back preselected. The done button returns the adapter's chosen item as the
 * "selectLightSensorItemBean" extra with RESULT_OK.
 */
package com.lanlelix.sig.scene.create.selectlight

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.SelectLightSensorBean
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.util.DbDataUtil
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Maybe
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class SelectLightSensorActivity : BaseActivity() {

    /**
     * Set after a control object is picked, so the reloaded list does not preselect from the
     * incoming bean. It is cleared after the whole list is built.
     */
    private var selectInitCreate = false

    override fun onTitleText(): String {
        return getString(R.string.HY_SelectLuxSensor)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_light_sensor
    }

    /**
     * Item passed in by the caller; its sigNode unicast decides which row starts checked.
     */
    private var mSelectLightSensorItemBean: SelectLightSensorItemBean? = null

    override fun initCreate() {
        // Without this extra the bean stays null and no row is preselected.
        intent.getSerializableExtra("mSelectLightSensorItemBean")?.also {
            mSelectLightSensorItemBean = it as SelectLightSensorItemBean
        }
        MeshNetworkDb.getSigPublisherDbTransfer()
            .selectAllByTypeAndNid(1, AppGlobalData.getCurrentSigNetwork()!!.nid)
            .flatMap {
                val list: MutableList<SelectLightSensorBean> = mutableListOf()
                for (sigPublisher: SigPublisher in it) {
                    // Elements are looked up by the publisher's nid and its publishAddress.
                    val selectAllByNidAndRoomId =
                        MeshNetworkDb.getLightSensorElementDbTransfer().selectAllByNidAndRoomId(
                            sigPublisher.nid,
                            sigPublisher.publishAddress
                        )
                    // A publisher with no elements adds neither a header nor rows.
                    if (selectAllByNidAndRoomId == null || selectAllByNidAndRoomId.isEmpty()) {
                        continue
                    }
                    list.add(SelectLightSensorBean(sigPublisher.name))
                    selectAllByNidAndRoomId.forEach { sig ->
                        //控制对象名称
                        val name = DbDataUtil.getControlName(sig.publishAddress)

                        val isSelect =
                            if (!selectInitCreate) (mSelectLightSensorItemBean?.sigNode?.let {
                                it.unicast == sig.unicast
                            } ?: false) else false
                        val sigNode = MeshNetworkDb.getSigNodeDbTransfer()
                            .selectByNidAndUnicast(sig.nid, sig.mainUnicast)
                        // An element whose main node (mainUnicast) is not found is skipped, which
                        // can leave a header with no rows beneath it.
                        sigNode ?: return@forEach
                        list.add(
                            SelectLightSensorBean(
                                SelectLightSensorItemBean(
                                    sigNode,
                                    sig.unicast,
                                    name,
                                    sig.publishAddress,
                                    isSelect
                                )
                            )
                        )
                    }
                }
                // Reset here so a later load preselects from the incoming bean again, unless
                // onActivityResult sets the flag once more.
                selectInitCreate = false
                Maybe.just(list)
            }
            .compose(SchedulerTransformer.transformerMayBe<MutableList<SelectLightSensorBean>>())
            .subscribe {
                // An empty result leaves the view and any earlier adapter as they were.
                if (it.isNotEmpty()) {
                    val recyclerView: RecyclerView =
                        findViewById<RecyclerView>(R.id.rv_select_light_sensor)
                    recyclerView.layoutManager = LinearLayoutManager(this)
                    adapter = SelectLightSensorAdapter(
                        R.layout.item_select_light_room_light,
                        R.layout.item_device_main_title,
                        it,
                        findViewById<TextView>(R.id.tv_select_light_sensor_done)
                    )
                    adapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
                        override fun onItemChildClick(
                            adapter: BaseQuickAdapter<*, *>,
                            view: View,
                            position: Int
                        ) {
                            // bean.t is asserted non-null; header entries are built from a name
                            // only and carry no item.
                            val bean = adapter.getItem(position) as SelectLightSensorBean
                            SelectControlObjectActivity.goControlActivity(
                                this@SelectLightSensorActivity,
                                bean.t!!
                            )
                        }
                    })
                    recyclerView.adapter = adapter
                }
            }
    }

    var adapter: SelectLightSensorAdapter? = null
    override fun setListener() {
        findViewById<TextView>(R.id.tv_select_light_sensor_done).setOnClickListener {
            // Without an adapter, nothing counts as selected.
            val selectLightSensorBean = adapter?.selectLightSensorBean
            // A missing adapter and no checked row both end here with the empty-device toast.
            if (selectLightSensorBean == null) {
                ToastUtils.showShort(getString(R.string.HY_DeviceEmptyInfo))
                return@setOnClickListener
            }
            // A chosen item whose controlObjectAddress is 0 is refused the same way.
            if (selectLightSensorBean.controlObjectAddress == 0) {
                ToastUtils.showShort(getString(R.string.HY_DeviceEmptyInfo))
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("selectLightSensorItemBean", selectLightSensorBean)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    companion object {
        /**
         * Request code constant; onActivityResult below reads only resultCode.
         */
        val SELECT_CONTROL_OBJECT = 1105
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any RESULT_OK reloads the list whatever the request code; other results keep the current
        // list.
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Set before the reload so the rebuilt rows ignore the incoming bean; the returned
                // data is not read here.
                selectInitCreate = true
                initCreate()
            }
            else -> {

            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
