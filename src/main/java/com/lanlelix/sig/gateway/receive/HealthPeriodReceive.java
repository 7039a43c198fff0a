/*
 * Wraps a health period reply without parsing it. The constructor only logs, and callers use the
 * base class's addresses, opcode and raw parameters.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class HealthPeriodReceive extends BaseReceiveMessage {

    public HealthPeriodReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("HealthPeriodReceive parseStatusParameters");

    }

}
