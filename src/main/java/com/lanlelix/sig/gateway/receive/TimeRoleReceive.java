/*
 * Wraps a time role reply; parseStatusParameters runs in the constructor but only logs, so no
 * fields are decoded here.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class TimeRoleReceive extends BaseReceiveMessage {



    public TimeRoleReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    /**
     * 解析状态数据
     */
    @Override
    public void parseStatusParameters() {
        LogUtils.i("TimeRoleReceive parseStatusParameters");

    }


}
