/*
 * Unpacks the first two bytes of a curve reply into four bit fields: status, transitional effect,
 * type and curve id. Each field has a getter.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;
import com.lanlelix.sig.util.ByteUtil;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class CurveBackReceive extends BaseReceiveMessage {
    private int status;

    private int TransitionalEffect;
    private int Type;
    private int curveId;


    public CurveBackReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("CurveBackReceive parseStatusParameters");

        // A shorter payload leaves all four fields at 0. Bytes past the first two are ignored.
        if(getParameters().length<2){
            LogUtils.e("曲线返回数据 解析size异常");
            return;
        }

        int deviceType = ByteUtil.twoByteToIntReversal(getParameters()[0]
                , getParameters()[1]);

        // Bits 0–1 hold the status, bits 2–3 the effect, bits 4–5 the type, and the rest the curve
        // id. For example, a combined value of 230 gives status 2, effect 1, type 2 and curve id
        // 3.
        status =  deviceType & 0x03;
        TransitionalEffect =  (deviceType>>2) & 0x03;
        Type =  (deviceType>>4) & 0x03;
        curveId =  (deviceType>>6);

    }

    public final int getStatus() {
        return status;
    }

    public int getTransitionalEffect() {
        return TransitionalEffect;
    }

    public int getType() {
        return Type;
    }

    public int getCurveId() {
        return curveId;
    }
}
