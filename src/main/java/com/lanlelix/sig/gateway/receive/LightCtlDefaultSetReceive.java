/*
 * Reads default lightness, colour temperature and delta UV from a six-byte reply as three two-byte
 * values, each with a getter.
 */
package com.lanlelix.sig.gateway.receive;

import com.lanlelix.sig.util.ByteUtil;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;

public final class LightCtlDefaultSetReceive extends BaseReceiveMessage {

    private int Lightness;
    private int cct;
    private int deltaUV;
    public LightCtlDefaultSetReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    @Override
    public void parseStatusParameters() {

        // A payload of any length other than six leaves all three values at 0. The pairs are bytes
        // 0–1, 2–3 and 4–5, each combined by ByteUtil.twoByteToIntReversal.
        if(getParameters().length != 6) {
           return;
        }
        Lightness = ByteUtil.twoByteToIntReversal(getParameters()[0],getParameters()[1]);
        cct = ByteUtil.twoByteToIntReversal(getParameters()[2],getParameters()[3]);
        deltaUV = ByteUtil.twoByteToIntReversal(getParameters()[4],getParameters()[5]);

    }

    public int getLightness() {
        return Lightness;
    }

    public int getCct() {
        return cct;
    }

    public int getDeltaUV() {
        return deltaUV;
    }
}
