// Stand-in for the Bluetooth-mesh library's AccessMessage (not served): a received access payload, opcode removed.
package no.nordicsemi.android.meshprovisioner.transport;

import android.os.Parcel;
import android.os.Parcelable;

public class AccessMessage implements Parcelable {
    private final int src, dst, opCode;
    private final byte[] parameters;

    public AccessMessage(final int src, final int dst, final int opCode, final byte[] parameters) {
        this.src = src;
        this.dst = dst;
        this.opCode = opCode;
        this.parameters = parameters;
    }

    public int getSrc() {
        return src;
    }

    public int getDst() {
        return dst;
    }

    public int getOpCode() {
        return opCode;
    }

    public byte[] getParameters() {
        return parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(src);
        dest.writeInt(dst);
        dest.writeInt(opCode);
        dest.writeByteArray(parameters);
    }

    public static final Parcelable.Creator<AccessMessage> CREATOR = new Parcelable.Creator<AccessMessage>() {
        @Override
        public AccessMessage createFromParcel(final Parcel in) {
            return new AccessMessage(in.readInt(), in.readInt(), in.readInt(), in.createByteArray());
        }

        @Override
        public AccessMessage[] newArray(final int size) {
            return new AccessMessage[size];
        }
    };
}
