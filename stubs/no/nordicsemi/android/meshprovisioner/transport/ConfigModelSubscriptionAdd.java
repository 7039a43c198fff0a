// Stand-in for the Bluetooth-mesh library's ConfigModelSubscriptionAdd (not served): 0x801B ElementAddress(2) Address(2) ModelID(2 or 4).
package no.nordicsemi.android.meshprovisioner.transport;

public class ConfigModelSubscriptionAdd extends MeshMessage {

    public ConfigModelSubscriptionAdd(final int elementAddress, final int subscriptionAddress, final int modelIdentifier, final int receiveOpCode) {
        this(putModelId(le(4 + modelIdSize(modelIdentifier)).putShort((short) elementAddress).putShort((short) subscriptionAddress), modelIdentifier).array(),
                receiveOpCode, modelIdentifier);
    }

    public ConfigModelSubscriptionAdd(final byte[] parameters, final int receiveOpCode, final int modelIdentifier) {
        super(0x801B, parameters, receiveOpCode);
    }
}
