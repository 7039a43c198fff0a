/*
 * Receives the network list and brings the main screen and the shared current-network selection in
 * `AppGlobalData.currentSigNetwork` in line with it. A null or empty list clears the left-hand
 * list and the selection, then shows the create-network prompts. A non-empty list picks the
 * current network and, if the choice changed, calls a sequence-number update on it. It then builds
 * or refreshes the `RecyclerView` adapter and broadcasts `UpdateMainFragmentEvent`. Last, it
 * either checks for a gateway or starts a mesh connection.
 */
package com.lanlelix.sig

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.jalmelin.blelightnew.dialog.OkCancelDialog
import com.lanlelix.sig.base.RecycleViewDivider
import com.lanlelix.sig.bean.event.UpdateMainFragmentEvent
import com.lanlelix.sig.home.net.MainNetworkListAdapter
import com.lanlelix.sig.util.AnimationUtil
import com.lanlelix.sig.widget.TipChatBgTextViewLL
import com.galrabex.novel.rx.RxBus

import io.reactivex.functions.Consumer

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNetwork

internal class MainActivityNetworkListConsumer(
    private val mainActivity: MainActivity,
    private val isCheckUseGateway: Boolean
) :
    Consumer<List<SigNetwork>> {
    override fun accept(list: List<SigNetwork>?) {
        // Captured before any reassignment so the new choice can be compared with it; -1 means no
        // network was selected before.
        val lastNId = if (AppGlobalData.currentSigNetwork == null) {
            -1
        } else {
            AppGlobalData.currentSigNetwork!!.nid
        }
        // A null list and an empty list are handled the same way.
        if (list == null || list.isEmpty()) {
            // The adapter exists only after a non-empty list has been shown, so it is emptied only
            // if it was already created.
            if (mainActivity.findViewById<RecyclerView>(R.id.rv_main_left_network).adapter != null) {
                (mainActivity.findViewById<RecyclerView>(R.id.rv_main_left_network).adapter as MainNetworkListAdapter).setList(
                    ArrayList()
                )
            }
            AppGlobalData.currentSigNetwork = null
            RxBus.send(UpdateMainFragmentEvent())
            if (mainActivity.mHomeFragment != null) {
                mainActivity.mHomeFragment!!.showCreateNetPopup(true)
            }
            mainActivity.findViewById<TipChatBgTextViewLL>(R.id.tcbtvll_net_list_create_net_tip).setVisibility(
                View.VISIBLE
            )
            AnimationUtil.tipBounce(mainActivity.findViewById<TipChatBgTextViewLL>(R.id.tcbtvll_net_list_create_net_tip))
            // The flag on the activity is set before the dialog is built, so later empty lists do
            // not open it again while the flag stays true.
            if (!mainActivity.isShowCreateNetDialog) {
                mainActivity.isShowCreateNetDialog = true
                // Exceptions from building or showing the dialog are only printed, so they do not
                // escape `accept`.
                try {
                    OkCancelDialog(mainActivity,
                        mainActivity.getString(R.string.HY_AddNetworkInfo) + "?",
                        okStr = mainActivity.getString(R.string.HY_Next))
                        .setOkOnClickListener(mainActivity.CreateNetClickListener())
                        .show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            if (mainActivity.mHomeFragment != null)
                mainActivity.mHomeFragment!!.showCreateNetPopup(false)
            mainActivity.findViewById<TipChatBgTextViewLL>(R.id.tcbtvll_net_list_create_net_tip).setVisibility(
                View.GONE
            )
            // With exactly one network it is chosen directly and the saved id is not read.
            if (list!!.size == 1) {
                AppGlobalData.currentSigNetwork = list!![0]
            } else {
                val currentNId =
                    SPUtils.getInstance().getInt(AppGlobalData.SP_CURRENT_NEWWORK_KEY, -1)
                LogUtils.i("upload nId:$currentNId")
                // A saved id of -1 (the default when nothing is saved) or 0 falls back to the
                // first entry.
                if (currentNId == -1 || currentNId == 0) {
                    AppGlobalData.currentSigNetwork = list!![0]
                } else {
                    // Takes the first network whose `nid` equals the saved id; if none matches,
                    // the previous selection is left as it was.
                    for (network in list) {
                        if (currentNId == network.nid) {
                            AppGlobalData.currentSigNetwork = network
                            break
                        }
                    }
                }
                // Reached only when no selection exists at this point, for example when nothing
                // was selected before and the saved id matched no entry; with three networks this
                // takes index 2.
                if (AppGlobalData.currentSigNetwork == null) {
                    AppGlobalData.currentSigNetwork = list!![list!!.size - 1]
                }
            }
            // Skipped when there was no earlier network or the same `nid` is still selected.
            // Example: previous `nid` 5, new `nid` 7, `sequenceNumber` 100 passes 120.
            if (lastNId != -1 && lastNId != AppGlobalData.currentSigNetwork!!.nid) {
                MeshNetworkDb.getSigNetworkDbTransfer().updateSequenceNumberByNidHttp(
                    AppGlobalData.currentSigNetwork,
                    AppGlobalData.currentSigNetwork!!.sequenceNumber + 20
                )
            }
            // The first non-empty list sets the layout manager, divider, adapter and click
            // listener once. Later lists only replace the data, so the divider is not added again.
            if (mainActivity.findViewById<RecyclerView>(R.id.rv_main_left_network).adapter == null) {
                mainActivity.findViewById<RecyclerView>(R.id.rv_main_left_network).layoutManager =
                    LinearLayoutManager(mainActivity)
                // `toMutableList` hands the adapter its own mutable copy of the list.
                val adapter =
                    MainNetworkListAdapter(R.layout.item_main_network_list, list.toMutableList())
                mainActivity.findViewById<RecyclerView>(R.id.rv_main_left_network).addItemDecoration(
                    RecycleViewDivider(mainActivity,
                        LinearLayoutManager.HORIZONTAL))
                mainActivity.findViewById<RecyclerView>(R.id.rv_main_left_network).adapter = adapter
                adapter.setOnItemClickListener(
                    mainActivity.NetworkItemClickListener(adapter))
            } else {
                (mainActivity.findViewById<RecyclerView>(R.id.rv_main_left_network).adapter as MainNetworkListAdapter).setList(
                    list)
            }
            // Sent after the selection is final, so subscribers see the new current network.
            RxBus.send(UpdateMainFragmentEvent())
            if (AppGlobalData.isGatewayApp()) {
                AppGlobalData.updateMeshStatus()
            }

            // The gateway check runs only when it was requested and `mainActivity` is the current
            // activity; otherwise a mesh connection is started only if one is not already open.
            if (isCheckUseGateway && MyApplication.getInstance().currentActivity == mainActivity) {
                mainActivity.checkHasNormalGateway()
            } else {
                if (!MyApplication.getInstance().getNrfMeshRepository().isConnectNet) {
                    mainActivity.connectMesh()
                }
            }
        }
    }

}
