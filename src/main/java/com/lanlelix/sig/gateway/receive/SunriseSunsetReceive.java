/*
 * Reads a one-byte result code from a sunrise/sunset reply during construction, and isSuccessful
 * reports whether it was zero.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class SunriseSunsetReceive extends BaseReceiveMessage {
    private int status = -1;


    public SunriseSunsetReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }


    /**
     * 解析状态数据
     */
    @Override
    public void parseStatusParameters() {
        LogUtils.i("SunriseSunsetReceive parseStatusParameters");

        // Any length other than one leaves status at -1, so isSuccessful returns false.
        if (getParameters().length == 1) {
            status = getParameters()[0];
        }
    }

    /**
     * status 为 0 表示成功
     */
    public final boolean isSuccessful() {
        return status == 0x00;
    }



}
