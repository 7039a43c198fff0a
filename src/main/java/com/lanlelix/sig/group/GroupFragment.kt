/*
 * Builds the group list from an all-devices row made in memory, followed by the network's stored
 * type-2 publishers, which DbDataUtil turns into HomeRoomBean rows. initCreate sets the add and
 * manage controls, then either clears the list or calls updateGroupList. That method creates the
 * adapter on its first result and only replaces its list on later ones.
 */
package com.lanlelix.sig.group

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.MainActivity
import com.lanlelix.sig.R
import com.lanlelix.sig.base.BaseMainFragment
import com.lanlelix.sig.bean.HomeRoomBean
import com.lanlelix.sig.home.HomeRoomAdapter
import com.lanlelix.sig.util.DbDataUtil
import com.lanlelix.sig.util.SendMessageUtil
import com.galrabex.novel.rx.SchedulerTransformer
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

/**
 * The group tab: "all devices" and the groups of the current network. A group opens its lights in
 * the right drawer; adding and managing groups follow the network's group permission.
 */
class GroupFragment : BaseMainFragment() {
    private var groupAdapter: HomeRoomAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_group
    }

    override fun initCreate() {
        val network = AppGlobalData.getCurrentSigNetwork()
        // Both controls show only when a network exists, its groupEnable is 1 and isLbsPermission
        // holds; INVISIBLE keeps their layout space.
        val editVisibility = if (network != null && network.groupEnable == 1 && AppGlobalData.isLbsPermission()) View.VISIBLE else View.INVISIBLE
        requireView().findViewById<View>(R.id.iv_group_add).visibility = editVisibility
        requireView().findViewById<View>(R.id.tv_group_manager).visibility = editVisibility
        if (network == null) {
            // On the first creation the adapter is still null, so this does nothing.
            groupAdapter?.setList(arrayListOf())
        } else {
            updateGroupList()
        }
    }

    override fun setListener() {
        requireView().findViewById<View>(R.id.iv_group_add).setOnClickListener {
            // jumpType 0 opens CreateGroupActivity for a new group.
            val intent = Intent(activity, CreateGroupActivity::class.java)
            intent.putExtra("jumpType", 0)
            startActivity(intent)
        }
        requireView().findViewById<View>(R.id.tv_group_manager).setOnClickListener {
            goToActivity(GroupManagerActivity::class.java)
        }
    }

    /**
     * Groups without lights are left out, as DbDataUtil.getHomeRoomList does by default.
     */
    fun updateGroupList() {
        // With no network selected this returns at once and leaves the list as it was.
        val network = AppGlobalData.getCurrentSigNetwork() ?: return
        val allGroup = getAllGroup(network.nid)
        // The all-devices row is put in front, so it is the first row even when the network has no
        // groups.
        MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNid(2, network.nid)
            .toObservable()
            .flatMap { groups -> Observable.just(listOf(allGroup) + DbDataUtil.getHomeRoomList(groups)) }
            .compose(SchedulerTransformer.transformer())
            .subscribe(Consumer<List<HomeRoomBean>> { groups ->
                val rvGroup = view?.findViewById<RecyclerView>(R.id.rv_group) ?: return@Consumer
                // The result can arrive after the view is gone, hence the null check above. The
                // adapter is built lazily, so the layout manager and click listener are set only
                // once.
                if (groupAdapter == null) {
                    rvGroup.layoutManager = LinearLayoutManager(activity)
                    groupAdapter = HomeRoomAdapter(R.layout.item_home_room, groups.toMutableList())
                    // For the all-devices row, the drawer gets the publisher built by getAllGroup.
                    groupAdapter!!.setOnItemClickListener { adapter, _, position ->
                        (activity as MainActivity).openRightDrawer((adapter.getItem(position) as HomeRoomBean).sigPublisher!!)
                    }
                    rvGroup.adapter = groupAdapter
                } else {
                    groupAdapter!!.setList(groups)
                }
            })
    }

    /**
     * Every light of the network on the all-lights address. HomeRoomAdapter keeps its switch and
     * bars in SPUtils; a nodeCount of -1 shows "All".
     */
    private fun getAllGroup(nid: Int): HomeRoomBean {
        // The type 2 here matches the query in updateGroupList.
        val sigPublisher = SigPublisher(
            SendMessageUtil.ALL_LIGHTNESS_ADDRESS, 2, "", -1,
            getString(R.string.HY_AllDevice), nid, ArrayList()
        )
        // With nothing saved, the row starts switched off at lightness 100 and CCT 2000, the
        // defaults passed to SPUtils.
        return HomeRoomBean(
            sigPublisher,
            SPUtils.getInstance().getBoolean(AppGlobalData.SP_ALL_GROUP_OPEN),
            -1,
            SPUtils.getInstance().getInt(AppGlobalData.SP_ALL_GROUP_LIGHT, 100),
            SPUtils.getInstance().getInt(AppGlobalData.SP_ALL_GROUP_CCT, 2000)
        )
    }
}
