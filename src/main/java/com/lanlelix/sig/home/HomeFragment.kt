package com.lanlelix.sig.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseMainFragment
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.util.AnimationUtil
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.widget.TipChatBgTextViewLL
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

/**
 * The home tab: the rooms of the current network. A room opens its lights in the right drawer,
 * the network name opens the network list in the left drawer.
 */
class HomeFragment : BaseMainFragment() {
    var refreshNet: SmartRefreshLayout? = null
    private var roomAdapter: HomeRoomAdapter? = null
    private var isShowCreateNet = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initCreate() {
        refreshNet = requireView().findViewById(R.id.srl_home_refresh)
        val network = AppGlobalData.getCurrentSigNetwork()
        requireView().findViewById<TextView>(R.id.tv_home_net_name).text = network?.name ?: ""
        showCreateNetPopup(isShowCreateNet)
        if (network == null) {
            roomAdapter?.setList(arrayListOf())
        } else {
            updateRoomList()
        }
    }

    override fun setListener() {
        requireView().findViewById<View>(R.id.ll_home_net).setOnClickListener {
            (activity as MainActivity).openLeftDrawer()
        }
        refreshNet!!.setOnRefreshListener {
            // Without a network there is nothing to reload. Otherwise MainActivity finishes the
            // refresh when the networks come back.
            if (AppGlobalData.getCurrentSigNetwork() == null) {
                refreshNet!!.finishRefresh()
            } else {
                (activity as MainActivity).updateNetworkFromHttp()
            }
        }
    }

    /**
     * Shows the tip that points to the network list while there is no network. The state is kept
     * for a view that does not exist yet.
     */
    fun showCreateNetPopup(isShow: Boolean) {
        isShowCreateNet = isShow
        val tip = view?.findViewById<TipChatBgTextViewLL>(R.id.tcbtvll_home_create_net_tip) ?: return
        tip.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            AnimationUtil.tipBounce(tip)
        }
    }

    /**
     * Rooms without lights are left out, as DbDataUtil.getHomeRoomList does by default.
     */
    fun updateRoomList() {
        val network = AppGlobalData.getCurrentSigNetwork() ?: return
        MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(1, network.nid)
            .toObservable()
            .flatMap { rooms -> Observable.just(DbDataUtil.getHomeRoomList(rooms)) }
            .compose(SchedulerTransformer.transformer())
            .subscribe(Consumer<List<HomeRoomBean>> { rooms ->
                val rvRoom = view?.findViewById<RecyclerView>(R.id.rv_home_room) ?: return@Consumer
                if (roomAdapter == null) {
                    rvRoom.layoutManager = LinearLayoutManager(activity)
                    roomAdapter = HomeRoomAdapter(R.layout.item_home_room, rooms.toMutableList())
                    roomAdapter!!.setOnItemClickListener { adapter, _, position ->
                        (activity as MainActivity).openRightDrawer((adapter.getItem(position) as HomeRoomBean).sigPublisher!!)
                    }
                    rvRoom.adapter = roomAdapter
                } else {
                    roomAdapter!!.setList(rooms)
                }
            })
    }
}
