/*
 * Decodes a model publication status payload and then logs each value. The fields filled are
 * status, element and publish addresses, app key index, credential flag, TTL, period and
 * retransmit values, and a SIG or vendor model identifier. All of them are filled in one pass from
 * the constructor, and only the status has a getter.
 */
package com.lanlelix.sig.gateway.receive;

import com.blankj.utilcode.util.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;
import no.nordicsemi.android.meshprovisioner.utils.MeshAddress;
import no.nordicsemi.android.meshprovisioner.utils.MeshParserUtils;

public final class ConfigModelPublicationReceive extends BaseReceiveMessage {

    /**
     * Twelve bytes is the shortest payload that is parsed and the exact size that carries a
     * two-byte SIG model id. A payload of 14 or more bytes carries a four-byte vendor id.
     */
    private static final int CONFIG_MODEL_PUBLICATION_STATUS_SIG_MODEL_PDU_LENGTH = 12;
    private static final int CONFIG_MODEL_APP_BIND_STATUS_VENDOR_MODEL_PDU_LENGTH = 14;

    private int status;
    private int mElementAddress;
    private int publishAddress;
    private int mAppKeyIndex;
    private boolean credentialFlag;

    private int publishTtl;

    private int publicationSteps;
    private int publicationResolution;

    private int publishRetransmitCount;
    private int publishRetransmitIntervalSteps;
    private int mModelIdentifier;

    public ConfigModelPublicationReceive(MeshMessage meshMessage) {
        super(meshMessage);
        parseStatusParameters();
    }

    /**
     * Parses the model publication status message arguments and logs them.
     */
    @Override
    public void parseStatusParameters() {
        LogUtils.i("ConfigModelPublicationReceive parseStatusParameters");
        // Any payload under 12 bytes, including a five-byte one, returns before any field is set,
        // so getStatus then reports 0.
        if (getParameters().length == 5
                || getParameters().length < CONFIG_MODEL_PUBLICATION_STATUS_SIG_MODEL_PDU_LENGTH) {
            return;
        }
        final ByteBuffer buffer = ByteBuffer.wrap(getParameters()).order(ByteOrder.LITTLE_ENDIAN);
        status = getParameters()[0];
        // This byte-swapped copy is used only to log the element address as hex.
        byte[] elementAddress = new byte[]{getParameters()[2], getParameters()[1]};
        mElementAddress = MeshParserUtils.unsignedBytesToInt(getParameters()[1], getParameters()[2]);

        publishAddress = MeshParserUtils.unsignedBytesToInt(getParameters()[3], getParameters()[4]);
        // Byte 6 holds the credential flag in its high nibble and the top of the 12-bit key index
        // in its low nibble. With byte 5 = 0x34 and byte 6 = 0x12, the key index is 0x0234 = 564
        // and the flag value is 1, so credentialFlag is true.
        byte[] appKeyIndex = new byte[]{(byte) (getParameters()[6] & 0x0F), getParameters()[5]};
        mAppKeyIndex = ByteBuffer.wrap(appKeyIndex).order(ByteOrder.BIG_ENDIAN).getShort();
        int credentialFlagValue = (getParameters()[6] & 0xF0) >> 4;
        credentialFlag = (credentialFlagValue == 1);
        publishTtl = getParameters()[7];

        // Byte 8 is kept whole for the period log line. It is also split into a steps part taken
        // from its upper bits and a resolution part taken from its two lowest bits.
        byte value = getParameters()[8];
        publicationSteps = value >> 6;
        publicationResolution = value & 0x03;

        // Byte 9 is split the same way, with its low five bits kept as the interval steps.
        byte intervalSteps = getParameters()[9];
        publishRetransmitCount = intervalSteps >> 5;
        publishRetransmitIntervalSteps = intervalSteps & 0x1F;

        // A 13-byte payload matches neither branch and leaves the model id at 0. In the vendor
        // case, the id is rebuilt from bytes 11, 10, 13 and 12 in that order and read big-endian.
        if (getParameters().length == CONFIG_MODEL_PUBLICATION_STATUS_SIG_MODEL_PDU_LENGTH) {
            mModelIdentifier = MeshParserUtils.unsignedBytesToInt(getParameters()[10], getParameters()[11]);
        } else if (getParameters().length >= CONFIG_MODEL_APP_BIND_STATUS_VENDOR_MODEL_PDU_LENGTH) {
            byte[] modelId = new byte[]{
                    getParameters()[11],
                    getParameters()[10],
                    getParameters()[13],
                    getParameters()[12]};
            mModelIdentifier = ByteBuffer.wrap(modelId).order(ByteOrder.BIG_ENDIAN).getInt();
        }
        LogUtils.i("Status code: " + status);
        LogUtils.i("Element address: " + MeshParserUtils.bytesToHex(elementAddress, false));

        LogUtils.i("Publish Address: " + MeshAddress.formatAddress(publishAddress, false));
        LogUtils.i("App key index: " + MeshParserUtils.bytesToHex(appKeyIndex, false));
        LogUtils.i("Credential Flag: " + credentialFlag);
        LogUtils.i("Publish TTL: " + publishTtl);
        LogUtils.i("Publish Period: " + value);

        LogUtils.i("Publish Retransmit Count: " + publishRetransmitCount);
        LogUtils.i("Publish Publish Interval Steps: " + publishRetransmitIntervalSteps);

        LogUtils.i("Model Identifier: " + Integer.toHexString(mModelIdentifier));

    }

    /**
     * Returns the status code of the model publication status message
     */
    public final int getStatus() {
        return status;
    }

}
