// Stand-in for the Bluetooth-mesh library's MeshMessage (not served): own opcode, parameters, awaited reply opcode.
package no.nordicsemi.android.meshprovisioner.transport;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Parameters are little-endian as in the Mesh specification; reply opcode -1 = none. Keys are unused: nothing is encrypted.
 */
public class MeshMessage implements Parcelable {
    public byte[] mParameters;
    public AccessMessage mMessage;
    int mOpCode;
    private int mReceiveOpCode = -1;
    private int uncaist;
    private int oneKeyType = -1;
    private int successSendNum = -1;
    private byte[] backParameters;
    private int sendTtl = 5;

    public MeshMessage() {
    }

    MeshMessage(final int opCode, final byte[] parameters, final int receiveOpCode) {
        mOpCode = opCode;
        mParameters = parameters;
        mReceiveOpCode = receiveOpCode;
    }

    MeshMessage(final AccessMessage message) {
        this(message.getOpCode(), message.getParameters(), -1);
        mMessage = message;
    }

    private MeshMessage(final Parcel in) {
        this(in.readInt(), in.createByteArray(), in.readInt());
        uncaist = in.readInt();
        oneKeyType = in.readInt();
        successSendNum = in.readInt();
        backParameters = in.createByteArray();
        sendTtl = in.readInt();
    }

    public int getOpCode() {
        return mOpCode;
    }

    public int getSrc() {
        return mMessage == null ? 0 : mMessage.getSrc();
    }

    public int getReceiveOpCode() {
        return mReceiveOpCode;
    }

    public int getUncaist() {
        return uncaist;
    }

    public MeshMessage setUncaist(final int uncaist) {
        this.uncaist = uncaist;
        return this;
    }

    public int getOneKeyType() {
        return oneKeyType;
    }

    public void setOneKeyType(final int oneKeyType) {
        this.oneKeyType = oneKeyType;
    }

    public int getSuccessSendNum() {
        return successSendNum;
    }

    public void setSuccessSendNum(final int successSendNum) {
        this.successSendNum = successSendNum;
    }

    public byte[] getBackParameters() {
        return backParameters;
    }

    public void setBackParameters(final byte[] backParameters) {
        this.backParameters = backParameters;
    }

    public int getSendTtl() {
        return sendTtl;
    }

    public void setSendTtl(final int sendTtl) {
        this.sendTtl = sendTtl;
    }

    /** Opcode (1 or 2 bytes; above 0xFFFF 3 bytes; 0xC0..0xFF = vendor opcode of company 0x0059) + parameters. */
    public byte[] getAccessPayload() {
        final int op = getOpCode();
        final byte[] opBytes = op > 0xFFFF ? new byte[]{(byte) (op >> 16), (byte) (op >> 8), (byte) op}
                : op >= 0xC0 && op <= 0xFF ? new byte[]{(byte) op, 0x59, 0x00}
                : op > 0xFF ? new byte[]{(byte) (op >> 8), (byte) op} : new byte[]{(byte) op};
        final byte[] params = mParameters == null ? new byte[0] : mParameters;
        return ByteBuffer.allocate(opBytes.length + params.length).put(opBytes).put(params).array();
    }

    /** The class the app parses for a received access payload; a vendor opcode is reported as its first byte. */
    public static MeshMessage decode(final int src, final int dst, final byte[] access, final boolean proxyConfig) {
        final int b0 = access[0] & 0xFF;
        final int length = proxyConfig || b0 < 0x80 ? 1 : b0 < 0xC0 ? 2 : 3;
        final AccessMessage m = new AccessMessage(src, dst, length == 2 ? b0 << 8 | access[1] & 0xFF : b0,
                Arrays.copyOfRange(access, length, access.length));
        if (proxyConfig) return new ProxyConfigFilterStatus(m);
        switch (m.getOpCode()) {
            case 0x02: return new ConfigCompositionDataStatus(m);
            case 0x8003: return new ConfigAppKeyStatus(m);
            case 0x8019: return new ConfigModelPublicationStatus(m);
            case 0x801F: return new ConfigModelSubscriptionStatus(m);
            case 0x8212: return new GenericOnPowerUpSetStatus(m);
            case 0x51: return new SensorDescriptorStatus(m);
            case 0x5B: return new SensorSettingStatus(m);
            // Unlisted opcodes decode to a plain MeshMessage, an instance only this stub can
            // build, since the library's MeshMessage is abstract.
            default: return new MeshMessage(m);
        }
    }

    static ByteBuffer le(final int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Transition Time: 6 bits of steps, 2 bits of step resolution. */
    static byte transition(final int steps, final int resolution) {
        return (byte) ((steps & 0x3F) | (resolution & 0x03) << 6);
    }

    /** SIG model: ID(2); vendor model (company &lt;&lt; 16 | ID): company(2) ID(2). */
    static ByteBuffer putModelId(final ByteBuffer b, final int modelId) {
        return modelId > 0xFFFF ? b.putShort((short) (modelId >> 16)).putShort((short) modelId) : b.putShort((short) modelId);
    }

    static int modelIdSize(final int modelId) {
        return modelId > 0xFFFF ? 4 : 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(getOpCode());
        dest.writeByteArray(mParameters);
        dest.writeInt(mReceiveOpCode);
        dest.writeInt(uncaist);
        dest.writeInt(oneKeyType);
        dest.writeInt(successSendNum);
        dest.writeByteArray(backParameters);
        dest.writeInt(sendTtl);
    }

    public static final Parcelable.Creator<MeshMessage> CREATOR = new Parcelable.Creator<MeshMessage>() {
        @Override
        public MeshMessage createFromParcel(final Parcel in) {
            return new MeshMessage(in);
        }

        @Override
        public MeshMessage[] newArray(final int size) {
            return new MeshMessage[size];
        }
    };
}
