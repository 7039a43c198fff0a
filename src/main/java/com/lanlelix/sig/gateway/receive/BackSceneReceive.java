/*
 * Reads a scene reply whose status sits in byte 2 of a three-byte payload.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class BackSceneReceive extends BaseReceiveMessage {
    private int status;
    public BackSceneReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("BackSceneReceive parseStatusParameters");

        // A payload of any other length leaves status at its default of 0, the same value a
        // three-byte reply can carry.
        if(getParameters().length == 3) {
            status  = getParameters()[2];
        }
    }

    public final int getStatus() {
        return status;
    }


}
