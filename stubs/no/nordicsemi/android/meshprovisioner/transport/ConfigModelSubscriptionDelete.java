// Stand-in for the Bluetooth-mesh library's ConfigModelSubscriptionDelete (not served): 0x801C ElementAddress(2) Address(2) ModelID(2 or 4).
package no.nordicsemi.android.meshprovisioner.transport;

public class ConfigModelSubscriptionDelete extends MeshMessage {

    public ConfigModelSubscriptionDelete(final int elementAddress, final int subscriptionAddress, final int modelIdentifier, final int receiveOpCode) {
        this(putModelId(le(4 + modelIdSize(modelIdentifier)).putShort((short) elementAddress).putShort((short) subscriptionAddress), modelIdentifier).array(),
                receiveOpCode, modelIdentifier);
    }

    public ConfigModelSubscriptionDelete(final byte[] parameters, final int receiveOpCode, final int modelIdentifier) {
        super(0x801C, parameters, receiveOpCode);
    }
}
