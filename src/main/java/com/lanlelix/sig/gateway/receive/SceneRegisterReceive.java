package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

/**
 * Scene Register Status: a status byte, then the current scene and the stored scenes. Only the
 * status is read; it stays -1 when the payload is empty.
 */
public final class SceneRegisterReceive extends BaseReceiveMessage {

    private int status = -1;

    public SceneRegisterReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("SceneRegisterReceive parseStatusParameters");
        if (getParameters().length > 0) {
            status = getParameters()[0] & 0xFF;
        }
    }

    public int getStatus() {
        return status;
    }
}
