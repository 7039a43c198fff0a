/*
 * Decodes a model subscription status payload step by step, as far as its length allows. It stores
 * status, element address, subscription address and a SIG or vendor model identifier, and each has
 * a getter.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;
import no.nordicsemi.android.meshprovisioner.utils.MeshParserUtils;

public final class ConfigModelSubscriptReceive extends BaseReceiveMessage {
    private static final int CONFIG_MODEL_PUBLICATION_STATUS_SIG_MODEL_PDU_LENGTH = 7;
    private int status;
    private int subscriptionAddress;
    private int elementAddress;
    private int modelIdentifier;

    public ConfigModelSubscriptReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    /**
     * Parses the model subscription status message arguments.
     */
    @Override
    public void parseStatusParameters() {
        LogUtils.i("BackSceneReceive parseStatusParameters");

        // With fewer than three bytes nothing is set, and every getter returns 0.
        if (getParameters().length < 3) {
            return;
        }

        status = getParameters()[0];

        elementAddress = MeshParserUtils.unsignedBytesToInt(getParameters()[1], getParameters()[2]);

        // Three or four bytes yield only status and element address. Five or six bytes add the
        // subscription address but no model id.
        if (getParameters().length < 5) {
            return;
        }

        subscriptionAddress = MeshParserUtils.unsignedBytesToInt(getParameters()[3], getParameters()[4]);

        // Seven bytes carry a two-byte SIG model id, and eight bytes leave it at 0. Nine or more
        // bytes give a vendor id built from bytes 6, 5, 8 and 7 in that order.
        if (getParameters().length == CONFIG_MODEL_PUBLICATION_STATUS_SIG_MODEL_PDU_LENGTH) {
            modelIdentifier = MeshParserUtils.unsignedBytesToInt(getParameters()[5], getParameters()[6]);
        } else if (getParameters().length >= 9) {
            modelIdentifier = MeshParserUtils.bytesToInt(new byte[]{
                    getParameters()[6],
                    getParameters()[5],
                    getParameters()[8],
                    getParameters()[7]});
        }

    }

    /**
     * Returns the status code of the model subscription status message
     */
    public final int getStatus() {
        return status;
    }

    public int getElementAddress() {
        return elementAddress;
    }

    public int getModelIdentifier() {
        return modelIdentifier;
    }

    public int getSubscriptionAddress() {
        return subscriptionAddress;
    }

    public final boolean isSuccessful() {
        return status == 0x00;
    }
}
