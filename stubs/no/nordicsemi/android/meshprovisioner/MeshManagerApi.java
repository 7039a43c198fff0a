// Stand-in for the Bluetooth-mesh library's MeshManagerApi (not served): plain frames, no security layers.
package no.nordicsemi.android.meshprovisioner;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.protocol.model.MeshProvisionNode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.UUID;

import no.nordicsemi.android.meshprovisioner.dao.transfer.SigNetworkDbTransfer;
import no.nordicsemi.android.meshprovisioner.provisionerstates.UnprovisionedMeshNode;
import no.nordicsemi.android.meshprovisioner.table.SigNetwork;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;
import no.nordicsemi.android.meshprovisioner.transport.ProxyConfigMessage;

/**
 * Frames: every GATT write/notification is one proxy PDU = header byte (SAR &lt;&lt; 6 | type) + data, at most
 * MTU-3 bytes; SAR 0 complete, 1 first, 2 continuation, 3 last segment. Types: 0x00 network PDU, 0x01 beacon
 * (ignored), 0x02 proxy configuration, 0x03 provisioning PDU (type + parameters, big-endian, plain).
 * Network and proxy configuration data: CTL|TTL(1; 0x80 for proxy configuration) SEQ(3) SRC(2) DST(2), all
 * big-endian, then the access payload: opcode (1 or 2 bytes, vendor 3 bytes: opcode, company id LE) +
 * parameters as the Mesh specification lays them out. No segmentation, encryption or MIC.
 * The phone's SRC is 0x7FFF - userIndex; SEQ is read from and persisted to the network row after each send.
 * Advertising: Network ID (0x00 + 8 bytes) = first 8 bytes of the NetKey; Node Identity (0x01 + Hash(8) +
 * Random(8)) with Hash = unicast(2, big-endian) + first 6 bytes of the NetKey.
 */
public class MeshManagerApi implements InternalTransportCallbacks {
    private static final int TTL = 5;
    private final MeshProvisioningHandler mHandler;
    private MeshManagerCallbacks mCallbacks;
    private MeshStatusCallbacks mStatusCallbacks;
    private final ByteArrayOutputStream mRx = new ByteArrayOutputStream();

    public MeshManagerApi(final Context context) {
        mHandler = new MeshProvisioningHandler(context, this);
    }

    public void setMeshManagerCallbacks(final MeshManagerCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public void setProvisioningStatusCallbacks(final MeshProvisioningStatusCallbacks callbacks) {
        mHandler.setProvisioningCallbacks(callbacks);
    }

    public void setMeshStatusCallbacks(final MeshStatusCallbacks callbacks) {
        mStatusCallbacks = callbacks;
    }

    /** Device UUID from provisioning service data: UUID(16) + OOB information(2). */
    public UUID getDeviceUuid(final byte[] serviceData) {
        if (serviceData == null || serviceData.length < 16) return null;
        final ByteBuffer b = ByteBuffer.wrap(serviceData);
        return new UUID(b.getLong(), b.getLong());
    }

    public void identifyNode(final UUID uuid, final String nodeName, final int attentionTimer, final String address, final MeshProvisionNode node) {
        final SigNetwork net = AppGlobalData.getCurrentSigNetwork();
        // Flags bit 1 = IV Update; the unicast is replaced by the allocated one before Start is sent.
        mHandler.identify(uuid, nodeName, net.getNetKey(), net.getProvisioningFlags() != 0 ? 0x02 : 0, net.getIvIndex(),
                0, TTL, src(net), attentionTimer, address, node);
    }

    public boolean isAdvertisingWithNetworkIdentity(final byte[] serviceData) {
        return serviceData != null && serviceData.length == 9 && serviceData[0] == 0x00;
    }

    public boolean networkIdMatches(final String netKeyHex, final byte[] serviceData) {
        return Arrays.equals(Arrays.copyOf(ConvertUtils.hexString2Bytes(netKeyHex), 8), Arrays.copyOfRange(serviceData, 1, 9));
    }

    public boolean isAdvertisedWithNodeIdentity(final byte[] serviceData) {
        return serviceData != null && serviceData.length == 17 && serviceData[0] == 0x01;
    }

    public boolean nodeIdentityMatches(final SigNode node, final byte[] serviceData) {
        final byte[] hash = ByteBuffer.allocate(8).putShort((short) node.getUnicast())
                .put(ConvertUtils.hexString2Bytes(AppGlobalData.getCurrentSigNetwork().getNetKey()), 0, 6).array();
        return Arrays.equals(hash, Arrays.copyOfRange(serviceData, 1, 9));
    }

    public void sendMeshMessage(final int dst, final MeshMessage message) {
        final SigNetwork net = AppGlobalData.getCurrentSigNetwork();
        if (message == null || net == null) return;
        final SigNetworkDbTransfer transfer = MeshNetworkDb.getSigNetworkDbTransfer();
        final int seq = transfer.selectSequenceNumberByNid(net.getNid());
        final boolean proxyConfig = message instanceof ProxyConfigMessage;
        final byte[] access = message.getAccessPayload();
        final ByteBuffer b = ByteBuffer.allocate(8 + access.length);
        b.put((byte) (proxyConfig ? 0x80 : message.getSendTtl() & 0x7F)).put((byte) (seq >> 16)).putShort((short) seq)
                .putShort((short) src(net)).putShort((short) dst).put(access);
        send(proxyConfig ? 0x02 : 0x00, b.array(), 0, null);
        transfer.updateSequenceNumberByNidHttp(net, (seq + 1) & 0xFFFFFF);
        if (mStatusCallbacks != null) mStatusCallbacks.onMeshMessageSent(dst, message);
    }

    public void handleNotifications(final int mtu, final byte[] data) {
        if (data == null || data.length == 0) return;
        final int sar = (data[0] >> 6) & 0x03, type = data[0] & 0x3F;
        if (sar <= 1) mRx.reset();
        mRx.write(data, 1, data.length - 1);
        if (sar == 1 || sar == 2) return;
        final byte[] pdu = mRx.toByteArray();
        mRx.reset();
        if (type == 0x03) {
            final byte[] p = new byte[pdu.length + 1];
            p[0] = 0x03;
            System.arraycopy(pdu, 0, p, 1, pdu.length);
            mHandler.parseProvisioningNotifications(p);
        } else if ((type == 0x00 || type == 0x02) && pdu.length >= 9 && mStatusCallbacks != null) {
            final ByteBuffer b = ByteBuffer.wrap(pdu);
            final int src = b.getShort(4) & 0xFFFF, dst = b.getShort(6) & 0xFFFF;
            mStatusCallbacks.onMeshMessageReceived(src, MeshMessage.decode(src, dst, Arrays.copyOfRange(pdu, 8, pdu.length), type == 0x02));
        }
    }

    /** Splits a provisioning PDU (proxy header 0x03 + type + parameters) and reports the write as done. */
    @Override
    public void sendProvisioningPdu(final UnprovisionedMeshNode node, final byte[] pdu) {
        send(0x03, pdu, 1, node);
        mHandler.handleProvisioningWriteCallbacks();
    }

    private void send(final int type, final byte[] data, final int from, final UnprovisionedMeshNode node) {
        final int max = Math.max(mCallbacks.getMtu(), 23) - 4;
        for (int offset = from; offset < data.length; offset += max) {
            final int len = Math.min(max, data.length - offset);
            final int sar = data.length - from <= max ? 0 : offset == from ? 1 : offset + len == data.length ? 3 : 2;
            final byte[] segment = new byte[len + 1];
            segment[0] = (byte) (sar << 6 | type);
            System.arraycopy(data, offset, segment, 1, len);
            if (node != null) mCallbacks.sendProvisioningPdu(node, segment);
            else mCallbacks.sendMeshPdu(segment);
        }
    }

    private static int src(final SigNetwork net) {
        return 0x7FFF - net.getUserIndex();
    }
}
