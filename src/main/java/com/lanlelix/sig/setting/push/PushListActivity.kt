/*
 * Builds and shows the push list for the current mesh network, grouped into one section per
 * publisher. Each load reads the type-1 publishers for the network's nid, keeps those with
 * subscriptions, and emits a flat list: a header bean per publisher followed by one bean per push
 * element found under its publishAddress. A load runs on every resume, and the single `disposable`
 * is replaced each time and released in onDestroy. The first result creates the adapter and later
 * results replace its data.
 */
package com.lanlelix.sig.setting.push

import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseActivity
import com.lanlelix.sig.bean.PushListBean
import com.lanlelix.sig.device.setting.push.PushSettingActivity
import com.galrabex.novel.rx.SchedulerTransformer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class PushListActivity : BaseActivity() {
    var adapter: PushListAdapter? = null
    private var disposable: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_rv
    }

    override fun initCreate() {
    }

    override fun onTitleText(): String {
        return getString(R.string.HY_PushLists)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means the list reflects changes made while the activity was in
        // the background, such as in PushSettingActivity.
        setRoomList()
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops a pending query from delivering a list into a
        // destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }

    private fun setRoomList() {
        val sigPushElementDbTransfer =
            MeshNetworkDb.getSigPublisherDbTransfer()
        // Cancels any load still running from an earlier resume, so two results cannot race to
        // update the adapter.
        disposable?.dispose()
        // The `!!` on getCurrentSigNetwork requires a current network to be set before this screen
        // resumes, otherwise it throws here.
        disposable = sigPushElementDbTransfer
            .selectAllByTypeAndNid(1, AppGlobalData.getCurrentSigNetwork()!!.nid)
            .toObservable()
            .flatMap {
                // Only publishers with subscriptions get a section
                val listFilter: MutableList<SigPublisher> = ArrayList()
                for (sigPushelement in it) {
                    if (sigPushelement.subscriptions != null &&
                        sigPushelement.subscriptions.size > 0
                    ) {
                        listFilter.add(sigPushelement)
                    }
                }
                // For example, publisher A with 3 matching elements and publisher B with none give
                // 4 rows: A's header then A's three items, and B's header alone.
                val list: MutableList<PushListBean> = ArrayList()
                for (sigPush in listFilter) {
                    val sigPushBean =
                        PushListBean(
                            sigPush.name
                        )
                    list.add(sigPushBean)
                    // Elements for a section are queried with the publisher's publishAddress
                    // passed as the room id argument.
                    val listRoomSwitch =
                        MeshNetworkDb
                            .getPushElementDbTransfer()
                            .selectAllByNidAndRoomId(
                                AppGlobalData.getCurrentSigNetwork()!!.nid,
                                sigPush.publishAddress
                            )
                    for (sigPushElement in listRoomSwitch) {
                        val item = PushListBean(sigPushElement)
                        list.add(item)
                    }
                }
                // Observable.just emits exactly one flattened list for each result of the
                // publisher query.
                return@flatMap Observable.just(list)
            }
            .compose(SchedulerTransformer.transformer())
            .subscribe {
                // The layout manager and adapter are created only once; every later emission goes
                // through setList instead.
                if (adapter == null) {
                    findViewById<RecyclerView>(R.id.rv_activity).layoutManager =
                        LinearLayoutManager(this)
                    adapter = PushListAdapter(
                        R.layout.layout_icon_text_ll,
                        R.layout.item_device_main_title,
                        it
                    )
                    adapter!!.setOnItemChildClickListener { adapter, view, position ->
                        val item = adapter.getItem(position) as PushListBean
                        // Only rows that carry `t` open the settings screen, so taps on rows
                        // without it do nothing.
                        if (item.t != null) {
                            PushSettingActivity.goPushSettingActivity(
                                this,
                                item.t!!
                            )
                        }
                    }
                    findViewById<RecyclerView>(R.id.rv_activity).adapter = adapter
                } else {
                    adapter!!.setList(it)
                }
            }
    }
}
