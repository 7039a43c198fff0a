/*
 * For each publisher received, saves what DbDataUtil.removeSigPublisherSubscriptions returns for
 * it and lightList; a null publisher list does nothing.
 */
package com.lanlelix.sig.util

import com.lanlelix.sig.rx.SimpleErrorMaybeObserver
import io.reactivex.functions.Consumer
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb
import no.nordicsemi.android.meshprovisioner.table.LightElement
import no.nordicsemi.android.meshprovisioner.table.SigPublisher

class SigPublisherGroupCleaner(private val lightList: List<LightElement>?) :
    Consumer<List<SigPublisher>> {
    override fun accept(publishers: List<SigPublisher>?) {
        publishers?.let {
            for (publisher in publishers) {
                // Each update is its own subscription with SimpleErrorMaybeObserver, so publishers
                // are written independently and accept returns without waiting for them.
                MeshNetworkDb.getSigPublisherDbTransfer()
                    .update(
                        DbDataUtil.removeSigPublisherSubscriptions(
                            publisher,
                            lightList
                        )
                    )
                    .subscribe(SimpleErrorMaybeObserver())
            }
        }
    }
}
