/*
 * Saves one publisher with what DbDataUtil.removeSigPublisherSubscriptions returns for it and a
 * list of light elements, skipping null publishers and those with no subscriptions.
 */
package com.lanlelix.sig.util

import com.lanlelix.sig.rx.SimpleErrorMaybeObserver
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.SigNode
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class SigPublisherRoomCleaner(
    private val lList: List<LightElement>?,
    private val sigNode: SigNode?
) : Consumer<SigPublisher> {
    override fun accept(it: SigPublisher?) {
        it?.let {
            if(it.subscriptions != null && it.subscriptions.size > 0) {
                // An explicit lList wins; when it is null the node's elements are queried by nid
                // and main unicast, so sigNode must then be non-null.
                val lightList = if(lList == null)
                    MeshNetworkDb.getLightElementDbTransfer()
                        .selectAllByNidAndMainUnicast(sigNode!!.nid, sigNode!!.unicast) else lList
                MeshNetworkDb.getSigPublisherDbTransfer()
                    .update(
                        DbDataUtil.removeSigPublisherSubscriptions(
                            it,
                            lightList
                        )
                    )
                    .subscribe(SimpleErrorMaybeObserver())
            }
        }
    }
}
