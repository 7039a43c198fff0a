/*
 * Rx consumer that, on each received value, has the application's shared mesh repository connect
 * to the held device and start provisioning.
 */
package com.lanlelix.sig.dfu

import com.lanlelix.sig.MyApplication
import com.lanlelix.sig.mesh.adapter.ExtendedBluetoothDevice
import io.reactivex.functions.Consumer

class ConnectProvisionConsumer(val device: ExtendedBluetoothDevice) :
    Consumer<Long> {
    override fun accept(t: Long?) {
        MyApplication.getInstance().nrfMeshRepository
            .connectAndStartProvision(device)
    }
}
