/*
 * Wraps a sensor cadence reply; the constructor runs parseStatusParameters, which only logs, so no
 * fields are decoded beyond what the base class holds.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class SensorCadenceReceive extends BaseReceiveMessage {


    public SensorCadenceReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }


    /**
     * 解析状态数据
     */
    @Override
    public void parseStatusParameters() {
        LogUtils.i("SensorCadenceReceive parseStatusParameters");


    }


}
