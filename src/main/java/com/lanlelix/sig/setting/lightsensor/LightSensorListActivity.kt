/*
 * Lists the current network's light sensors under publisher headers, and each sensor row also
 * names the object it controls. Tapping a row opens the control-object selection screen. Loading
 * works as in the light list: publishers with subscriptions become headers, and their sensor
 * elements become rows. The first result creates the adapter, and later results replace its data.
 * For each sensor, getControlBean looks up the node and control name inside the query pipeline, so
 * binding only reads prepared beans. The query runs from onResume until onPause disposes it.
 */
package com.lanlelix.sig.setting.lightsensor

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.LightSensorBean
import com.lanlelix.sig.bean.LightSensorListBean
import com.lanlelix.sig.bean.SelectLightSensorItemBean
import com.lanlelix.sig.scene.create.selectlight.SelectControlObjectActivity
import com.lanlelix.sig.util.DbDataUtil
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import android.view.View
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.LightSensorElement
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class LightSensorListActivity : BaseActivity() {
    /**
     * Stays null until the first result arrives and is then reused across reloads.
     */
    var adapter: LightSensorListAdapter? = null;
    /**
     * Tracks the current load so it can be cancelled on pause or by the next load.
     */
    private var loadDisposable: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.layout_rv
    }

    override fun initCreate() {

    }

    override fun onTitleText(): String {
        return getString(R.string.HY_LuxSensorLists);
    }

    override fun onResume() {
        super.onResume()
        // Rebuilt on every resume, so control names and sensor lists reflect the database as it is
        // now.
        setRoomList();
    }

    override fun onPause() {
        // Disposing the load stops a result arriving after pause from updating this screen's
        // views.
        loadDisposable?.dispose()
        loadDisposable = null
        super.onPause()
    }

    private fun setRoomList() {
        // Ensures only the newest load delivers results.
        loadDisposable?.dispose()
        loadDisposable = MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(1,
            AppGlobalData.getCurrentSigNetwork()!!.nid).toObservable()
            .flatMap {
                val sigPublishers = ArrayList<SigPublisher>();
                for (sigPublisher in it) {
                    // For example, publishers A (one subscription, two sensors) and B (no
                    // subscriptions) yield [header A, sensor1, sensor2].
                    if (sigPublisher.subscriptions != null && sigPublisher.subscriptions.size > 0) {
                        sigPublishers.add(sigPublisher)
                    }
                }
                val LightSensorListBeans = ArrayList<LightSensorListBean>();
                for (sigPublisher in sigPublishers) {
                    val header = sigPublisher.name;
                    LightSensorListBeans.add(LightSensorListBean(header))
                    // Sensors are matched by passing the publisher's publishAddress as the room
                    // id.
                    val lightLightSensorElements = MeshNetworkDb.getLightSensorElementDbTransfer()
                        .selectAllByNidAndRoomId(
                            AppGlobalData.getCurrentSigNetwork()!!.nid,
                            sigPublisher.publishAddress
                        )
                    for (lightLightSensorElement in lightLightSensorElements) {
                      // Runs one node lookup and one control-name lookup per sensor, so the cost
                      // grows with the sensor count on every resume.
                      val bean = getControlBean(lightLightSensorElement);
                        val lightSensorBean = LightSensorBean(lightLightSensorElement,bean);
                        LightSensorListBeans.add(LightSensorListBean(lightSensorBean));
                    }
                }

                // Emits the finished list once per load.
                Observable.just(LightSensorListBeans);
            }.compose(SchedulerTransformer.transformer())
            .subscribe{
                if (adapter == null) {
                    findViewById<RecyclerView>(R.id.rv_activity).layoutManager=
                        LinearLayoutManager(this);
                    adapter = LightSensorListAdapter(
                        R.layout.layout_icon_text_ll,
                        R.layout.item_device_main_title,
                        it
                    );
                    adapter!!.setOnItemChildClickListener{ adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                        val LightSensorListBean = adapter.getItem(position) as LightSensorListBean;
                        // Assumes the tapped row is a sensor row; the bean built earlier by
                        // getControlBean is what gets passed on.
                        val selectLightSensorItemBean = (LightSensorListBean!!.t!! as LightSensorBean).selectLightSensorItemBean;
                        SelectControlObjectActivity.goControlActivity(this,selectLightSensorItemBean);
                    }
                    findViewById<RecyclerView>(R.id.rv_activity).adapter=adapter;
                } else {
                    adapter!!.setList(it);
                }
            }
    }

    private fun getControlBean(lightLightSensorElement: LightSensorElement):SelectLightSensorItemBean {
       // The node is found by the element's deviceKey, and the result goes into the bean
       // unchecked.
       val sigNode = MeshNetworkDb.getSigNodeDbTransfer().selectByDevKey(lightLightSensorElement.deviceKey);
        val selectLightSensorItemBean = SelectLightSensorItemBean(
            sigNode,
            lightLightSensorElement.unicast,
            DbDataUtil.getControlName(lightLightSensorElement.publishAddress),
            lightLightSensorElement.publishAddress
        );
        return selectLightSensorItemBean;
    }

}
