// Stand-in for the Bluetooth-mesh library's ConfigModelPublicationSet (not served): 0x03 ElementAddress(2) PublishAddress(2) AppKeyIndex(12 bits)|CredentialFlag(2) TTL(1) Period(1) Retransmit(1) ModelID(2 or 4).
package no.nordicsemi.android.meshprovisioner.transport;

public class ConfigModelPublicationSet extends MeshMessage {

    public ConfigModelPublicationSet(final int dst, final int elementAddress, final int publishAddress, final int appKeyIndex, final boolean credentialFlag,
                                     final int publishTtl, final int publicationSteps, final int publicationResolution, final int retransmitCount,
                                     final int retransmitIntervalSteps, final int modelIdentifier, final int receiveOpCode, final int oneKeyType) {
        this(putModelId(le(9 + modelIdSize(modelIdentifier)).putShort((short) elementAddress).putShort((short) publishAddress)
                .putShort((short) ((appKeyIndex & 0xFFF) | (credentialFlag ? 0x1000 : 0))).put((byte) publishTtl)
                .put(transition(publicationSteps, publicationResolution)).put((byte) ((retransmitCount & 0x07) | (retransmitIntervalSteps & 0x1F) << 3)),
                modelIdentifier).array(), receiveOpCode);
        setUncaist(dst);
        setOneKeyType(oneKeyType);
    }

    public ConfigModelPublicationSet(final byte[] parameters, final int receiveOpCode) {
        super(0x03, parameters, receiveOpCode);
    }
}
