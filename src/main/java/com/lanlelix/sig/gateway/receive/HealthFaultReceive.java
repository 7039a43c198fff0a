/*
 * Wraps a health fault reply without parsing it. It adds a send-success flag that callers set and
 * read, plus an equality test on destination and payload.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import java.util.Arrays;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class HealthFaultReceive extends BaseReceiveMessage {
    private boolean isSuccessSend = false;

    public HealthFaultReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {
        LogUtils.i("HealthFaultReceive parseStatusParameters");
    }

    @Override
    public boolean equals(Object obj) {

        // Two instances are equal when their destinations match and their payload bytes match
        // element by element. Source, opcode and the send flag are not compared. Any mismatch
        // falls back to identity comparison.
        if (obj != null && obj instanceof HealthFaultReceive) {
            HealthFaultReceive receive = (HealthFaultReceive) obj;

            if (this.getDst() == receive.getDst() && Arrays.equals(this.getParameters(), receive.getParameters())) {   //匹配返回值
                return true;
            }
            return super.equals(obj);
        }
        return false;
    }

    public boolean isSuccessSend() {
        return isSuccessSend;
    }

    public void setSuccessSend(boolean successSend) {
        isSuccessSend = successSend;
    }
}
