/*
 * Sends the on/off command to the element's unicast address and stores the same flag by element
 * id; accept ignores its Boolean and uses the state captured when the consumer was built.
 */
package com.lanlelix.sig.device.setting.light

import com.lanlelix.sig.util.SendMessageUtil

import io.reactivex.functions.Consumer

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb

internal class LightSettingOnOffConsumer(
    private val listener: LightSettingCheckedListener,
    private val checked: Boolean
) : Consumer<Boolean> {
    override fun accept(aBoolean: Boolean) {
        SendMessageUtil.sendOnOff(listener.activity.lightElement!!.unicast, checked)
        MeshNetworkDb.getLightElementDbTransfer()
            .updateOnOffById(listener.activity.lightElement!!.id, checked)
    }
}
