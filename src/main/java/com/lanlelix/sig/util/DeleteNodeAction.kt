/*
 * Deletes a node and its dependent records from the local mesh database, ignoring the Boolean it
 * receives. The node's light elements are looked up once and drive the group, room and scene
 * cleanup. Scenes are stripped by SceneLightRemover in doOnNext, so the node row is deleted and
 * the upload started only after that pass.
 */
package com.lanlelix.sig.util

import com.lanlelix.sig.AppGlobalData
import com.lanlelix.sig.rx.SimpleErrorMaybeObserver
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigScene

class DeleteNodeAction(private val node: SigNode?) : Consumer<Boolean> {
    override fun accept(result: Boolean) {
        // node must be non-null here; this same lightList feeds every cleanup step below.
        val lightList =
            MeshNetworkDb.getLightElementDbTransfer()
                .selectAllByNidAndMainUnicast(node!!.nid, node!!.unicast)
        DbDataUtil.deleteNodeToGroup(node, lightList)
        DbDataUtil.deleteNodeToRoom(node, lightList)
        DbDataUtil.deleteEnOcean(node)
        DbDataUtil.deleteFaultLog(node)
        MeshNetworkDb.getSigSceneDbTransfer()
            .selectAllByNid(AppGlobalData.getCurrentSigNetwork()!!.nid)
            .toObservable()
            .doOnNext(SceneLightRemover(lightList))
            .subscribe(object : Consumer<List<SigScene>> {
                override fun accept(t: List<SigScene>?) {
                    // The delete is subscribed without waiting, and the upload is started right
                    // after it rather than chained to its completion.
                    MeshNetworkDb.getSigNodeDbTransfer().delete(node)
                        .subscribe(SimpleErrorMaybeObserver())
                    AppGlobalData.uploadHttpFromDb(IgnoreBooleanResult)
                }

            })
    }
}
