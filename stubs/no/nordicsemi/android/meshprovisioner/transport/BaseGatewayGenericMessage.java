// Stand-in for the Bluetooth-mesh library's BaseGatewayGenericMessage (not served): a raw message from the gateway, cmdType = opcode (0xC0..0xFF = vendor opcode of company 0x0059).
package no.nordicsemi.android.meshprovisioner.transport;

public class BaseGatewayGenericMessage extends MeshMessage {

    private final int mSendAddress;

    public BaseGatewayGenericMessage(final int sendAddress, final byte[] keyData, final int cmdType, final byte[] parameters, final int receiveOpenCode) {
        super(cmdType, parameters, receiveOpenCode);
        mSendAddress = sendAddress;
    }

    public int getSendAddress() {
        return mSendAddress;
    }
}
