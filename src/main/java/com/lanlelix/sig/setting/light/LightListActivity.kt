/*
 * Shows the current mesh network's lights as a list, grouped under publisher headers, and reloads
 * it from the mesh database on every resume. setRoomList reads the publishers and keeps only those
 * with at least one subscription. It flattens each kept publisher into a header row followed by
 * that publisher's light elements and hands the list to LightListAdapter. The first result builds
 * the adapter and its click handler, and later results only replace its data. The query
 * subscription lives from onResume until onPause disposes it.
 */
package com.lanlelix.sig.setting.light

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.LightListBean
import com.lanlelix.sig.device.setting.light.LightSettingActivity
import com.lanlelix.sig.R
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class LightListActivity : BaseActivity() {
    /**
     * Stays null until the first query result arrives; after that it is reused, so later reloads
     * only swap the list.
     */
    var adapter: LightListAdapter? = null;
    /**
     * Holds the running database query so it can be cancelled on pause or before a new load
     * starts.
     */
    private var disposable: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.layout_rv
    }

    override fun initCreate() {

    }

    override fun onTitleText(): String {
        return getString(R.string.HY_LightLists);
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list in step with database changes made while
        // another screen was in front.
        setRoomList();
    }

    override fun onPause() {
        // Dropping the subscription here stops a late result from touching the views of a paused
        // screen.
        disposable?.dispose()
        disposable = null
        super.onPause()
    }

    private fun setRoomList() {
        // Cancels any load still in flight, so at most one result set reaches the adapter.
        disposable?.dispose()
        // The !! on getCurrentSigNetwork() throws if no current network is set.
        disposable = MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(1,
            AppGlobalData.getCurrentSigNetwork()!!.nid).toObservable()
            .flatMap {
                val sigPublishers = ArrayList<SigPublisher>();
                for (sigPublisher in it) {
                    // Publishers with null or empty subscriptions get no section. For example,
                    // publisher A with two subscriptions and three lights, plus publisher B with
                    // none, gives [header A, light1, light2, light3].
                    if (sigPublisher.subscriptions != null && sigPublisher.subscriptions.size > 0) {
                        sigPublishers.add(sigPublisher)
                    }
                }
                val lightListBeans = ArrayList<LightListBean>();
                for (sigPublisher in sigPublishers) {
                    val header = sigPublisher.name;
                    lightListBeans.add(LightListBean(header))
                    // Each light is matched by passing the publisher's publishAddress as the room
                    // id.
                    val lightElements = MeshNetworkDb.getLightElementDbTransfer()
                        .selectAllByNidAndRoomId(
                            AppGlobalData.getCurrentSigNetwork()!!.nid,
                            sigPublisher.publishAddress
                        )
                    for (lightElement in lightElements) {
                        lightListBeans.add(LightListBean(lightElement));
                    }
                }

                // The whole flattened list goes out as a single emission, so the adapter always
                // receives a complete list per load.
                Observable.just(lightListBeans);
            }.compose(SchedulerTransformer.transformer())
            .subscribe{
                if (adapter == null) {
                    findViewById<RecyclerView>(R.id.rv_activity).layoutManager=
                        LinearLayoutManager(this);
                    adapter = LightListAdapter(
                        R.layout.layout_icon_text_ll,
                        R.layout.item_device_main_title,
                        it
                    );
                    // The lambda's adapter parameter shadows the field, and getItem(position)
                    // returns the tapped row.
                    adapter!!.setOnItemChildClickListener{ adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
                        val intent = Intent(this,LightSettingActivity::class.java);
                        val lightListBean = adapter.getItem(position) as LightListBean;
                        // The row's t value is handed to LightSettingActivity under the
                        // "lightElement" extra.
                        intent.putExtra("lightElement",lightListBean.t);
                        startActivity(intent);
                    }
                    findViewById<RecyclerView>(R.id.rv_activity).adapter=adapter;
                } else {
                    // setList replaces the existing rows with the fresh result rather than
                    // appending to them.
                    adapter!!.setList(it);
                }
            }
    }
}
