// Stand-in for one Bluetooth-mesh device (light, sensor, push-button, panel, emergency light; not rebuilt): it advertises, serves its GATT database, is provisioned and answers mesh messages in the plain frames of the mesh stand-in (stubs/no/nordicsemi/android/meshprovisioner/MeshManagerApi.java), from the state it keeps.
package standin.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Kind = element kinds joined by '+': light (OnOff, Level, Scene, Scheduler, 0x1102), cct (light + temp: CTL
 * Temperature, Level), push (0x1001, 0x1003, 0x1205, 0x1100), panel (0x1001, 0x1003, 0x1205, 0x1311; its CCT buttons a
 * Level client on the next element, as the app configures it), motion and
 * lux (Sensor, Sensor Setup; the app takes the first sensor element as motion, later ones as lux), emergency
 * (Health, vendor 0x0059:0x0002). E.g. "cct", "motion+lux", "light+emergency", "cct+push+push+motion+lux".
 * The primary element also has the Config Server; lights hear 0xFEFD and 0xFEFB, temp elements 0xFEFE, the primary 0xFEFF.
 * Provisioning: no OOB; the device's Confirmation is its Random, DeviceKey = both Randoms XORed.
 * OTA: the write [0x05, type] restarts it as a Nordic Secure DFU target (advertising 0xFE59); after the init packet
 * (its fw_version becomes the version) and the firmware it restarts, with type 2 out of its network.
 */
public class Device {
    static final UUID PROV = uuid16(0x1827), PROV_IN = uuid16(0x2ADB), PROV_OUT = uuid16(0x2ADC),
            PROXY = uuid16(0x1828), PROXY_IN = uuid16(0x2ADD), PROXY_OUT = uuid16(0x2ADE), CCCD = uuid16(0x2902),
            RESET = UUID.fromString("6c610001-6e78-4c61-8e2b-5a6c78000000"),
            RESET_WRITE = UUID.fromString("6c610001-6e78-4c61-8e2b-5a6c78000001"),
            RESET_NOTIFY = UUID.fromString("6c610001-6e78-4c61-8e2b-5a6c78000002"), DFU = uuid16(0xFE59),
            DFU_CP = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50"), DFU_PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50");
    private static final int MOTION_PROPERTY = 0x0005, LUX_PROPERTY = 0x004E;
    private static final SecureRandom RANDOM = new SecureRandom();

    public final String kind, mac;
    public final int company, deviceType;
    public int hardwareVersion = 1, version = 14, rssi = -50, compileTime = 1700000000;
    public boolean powered = true;
    /** How often it was told to identify itself (GATT 0x03, vendor 0xF1 0x000A) and to flicker (before a reset). */
    public int identified, flickered;
    /** EnOcean switches bound (vendor 0xF1 0x000C), by slot (4): MAC and key as sent; 0x000E sets active (0x3_) or not. */
    public final List<byte[]> enOceans = new ArrayList<>();
    public final boolean[] enOceanActive = new boolean[4];
    public final List<Element> elements = new ArrayList<>();
    public int unicast = -1, ivIndex, flags;
    public byte[] netKey, appKey, deviceKey;
    private final UUID uuid;
    private byte[] provConfirm, devRandom;
    private long identityUntil, timeBase = System.currentTimeMillis() / 1000, timeAt = SystemClock.uptimeMillis();
    private int seq, ota = -1, dfuType, prn, packets;
    /** The DFU command object (init packet) and data object (firmware) received. */
    private final ByteArrayOutputStream[] dfu = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
    private Link link;
    BluetoothDevice bluetoothDevice;

    /** One element and the state its models keep. */
    public static class Element {
        public final String kind;
        public int address;
        public boolean onOff = true;
        /** Lightness in %, colour temperature in K. */
        public int lightness = 100, cct = 2700;
        /** Sensor reading, power use of a light (0xEB 0x0010), product type of an emergency element. */
        public int value;
        public final Set<Integer> subscriptions = new TreeSet<>();
        /** Model ID (vendor: company << 16 | ID) to publish address. */
        public final Map<Integer, Integer> publications = new TreeMap<>();
        /** Scene ID to the parameters of its 0xD6 set. */
        public final Map<Integer, byte[]> scenes = new TreeMap<>();
        /** The last parameters of each message, keyed by opcode in hex ("8213", "d2/<curve>", "dc/<schedule>", "f1/<sub>", "ee/<sub>", "f5/<command>"...). */
        public final Map<String, byte[]> last = new TreeMap<>();
        /** Emergency log: {event, time in s}. */
        public final List<int[]> log = new ArrayList<>();

        Element(final String kind) {
            this.kind = kind;
            value = kind.equals("emergency") ? 1 : 0;
        }
    }

    Device(final String kind, final String mac, final int company, final int deviceType) {
        this.kind = kind;
        this.mac = mac;
        this.company = company;
        this.deviceType = deviceType;
        uuid = UUID.nameUUIDFromBytes(mac.getBytes());
        build();
    }

    public boolean isProvisioned() {
        return netKey != null;
    }

    public boolean isConnected() {
        return link != null && link.isUp();
    }

    public Element element(final int index) {
        return elements.get(index);
    }

    /** Power off: the link drops, no adverts, no answers; power on: back as it was. */
    public void power(final boolean on) {
        powered = on;
        if (!on) drop();
    }

    /** A sensor reading: kept by the first sensor element and published as Sensor Status (0x52). */
    public void sense(final int value) {
        for (Element e : elements)
            if (e.kind.equals("motion") || e.kind.equals("lux")) {
                e.value = value;
                publish(e, 0x1100, 0x52, sensorStatus(e));
                return;
            }
    }

    /** An emergency event: logged with the device time and published as Health Current Status (0x04). */
    public void fault(final int event) {
        for (Element e : elements)
            if (e.kind.equals("emergency")) {
                e.log.add(new int[]{event, (int) time()});
                publish(e, 0x0002, 0x04, new byte[]{0, 0x59, 0, (byte) event});
                return;
            }
    }

    private void build() {
        elements.clear();
        for (String k : kind.split("\\+"))
            for (String t : k.equals("cct") ? new String[]{"light", "temp"} : k.equals("panel") ? new String[]{"panel", "level"} : new String[]{k}) {
                models(t);
                final Element e = new Element(t);
                if (t.equals("light")) e.subscriptions.addAll(Arrays.asList(0xFEFD, 0xFEFB));
                if (t.equals("temp")) e.subscriptions.add(0xFEFE);
                elements.add(e);
            }
        elements.get(0).subscriptions.add(0xFEFF);
    }

    private static int[] models(final String kind) {
        switch (kind) {
            case "light": return new int[]{0x1000, 0x1002, 0x1203, 0x1206, 0x1102};
            case "temp": return new int[]{0x1306, 0x1002};
            case "push": return new int[]{0x1001, 0x1003, 0x1205, 0x1100};
            case "panel": return new int[]{0x1001, 0x1003, 0x1205, 0x1311};
            case "level": return new int[]{0x1003};
            case "motion": case "lux": return new int[]{0x1100, 0x1101};
            case "emergency": return new int[]{0x0002, 0x590002};
            default: throw new IllegalArgumentException("unknown element kind " + kind);
        }
    }

    private void reset() {
        drop();
        netKey = appKey = deviceKey = null;
        unicast = -1;
        enOceans.clear();
        Arrays.fill(enOceanActive, false);
        build();
    }

    private Element at(final int address) {
        for (Element e : elements) if (e.address == address) return e;
        return null;
    }

    private long time() {
        return timeBase + (SystemClock.uptimeMillis() - timeAt) / 1000;
    }

    boolean sameNetwork(final Device d) {
        return powered && d.powered && isProvisioned() && Arrays.equals(netKey, d.netKey);
    }

    // ---- advertising ----

    /** The advert it sends now, null when off or connected. Unprovisioned: 0x1827 with UUID + OOB; provisioned:
     *  0x1828 with Node Identity for 60 s after provisioning (until a proxy connection), then Network ID. */
    ScanResult advert(final BluetoothAdapter adapter) {
        if (!powered || isConnected()) return null;
        final BluetoothDevice bt = adapter.getRemoteDevice(mac);
        if (bt != bluetoothDevice) {
            bluetoothDevice = bt;
            Devices.intercept(bt, this::attach);
        }
        final ByteBuffer data;
        if (!isProvisioned()) {
            data = ByteBuffer.allocate(18).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).putShort((short) 0);
        } else if (SystemClock.uptimeMillis() < identityUntil) {
            final byte[] random = new byte[8];
            RANDOM.nextBytes(random);
            data = ByteBuffer.allocate(17).put((byte) 1).putShort((short) unicast).put(netKey, 0, 6).put(random);
        } else {
            data = ByteBuffer.allocate(9).put((byte) 0).put(netKey, 0, 8);
        }
        final int service = ota >= 0 ? 0xFE59 : isProvisioned() ? 0x1828 : 0x1827;
        final byte[] m = hex(mac.replace(":", ""));
        final ByteBuffer b = le(3 + 4 + 4 + 18 + 16);
        b.put(new byte[]{2, 0x01, 0x06, 3, 0x03}).putShort((short) service);
        if (ota < 0) b.put((byte) (3 + data.capacity())).put((byte) 0x16).putShort((short) service).put(data.array());
        b.put((byte) 15).put((byte) 0xFF).putShort((short) company).putShort((short) deviceType).put((byte) hardwareVersion)
                .putShort((short) version).put((byte) 0);
        for (int i = 5; i >= 0; i--) b.put(m[i]);
        return new ScanResult(bt, ScanRecord.parseFromBytes(Arrays.copyOf(b.array(), b.position())), rssi, SystemClock.elapsedRealtimeNanos());
    }

    // ---- GATT ----

    /** A connectGatt to this device: its callback is put behind the link, which connects shortly after if powered. */
    void attach(final BluetoothGatt gatt) {
        final Object shadow = Devices.shadow(gatt);
        final Link l = new Link(gatt, (BluetoothGattCallback) Devices.call(shadow, "getGattCallback"));
        Devices.call(shadow, "setGattCallback", l);
        for (BluetoothGattService s : l.services) Devices.call(shadow, "addDiscoverableService", s);
        Devices.post(() -> {
            if (!powered || Boolean.TRUE.equals(Devices.call(shadow, "isClosed"))) return;
            drop();
            link = l;
            gatt.connect();
        });
    }

    /** The device ends the connection (reset, power off). */
    private void drop() {
        final Link l = link;
        link = null;
        if (l != null && l.open) {
            l.open = false;
            l.app.onConnectionStateChange(l.gatt, 19, BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    /** The connection of one connectGatt, between the shadow and the app's callback. */
    final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final List<BluetoothGattService> services = new ArrayList<>();
        final Map<UUID, BluetoothGattCharacteristic> out = new HashMap<>();
        final Set<UUID> notifying = new HashSet<>();
        final ByteArrayOutputStream rx = new ByteArrayOutputStream();
        /** Proxy filter: accept list (else reject list) of addresses. */
        final Set<Integer> filter = new HashSet<>();
        boolean open, accept = true;
        int mtu = 23;

        Link(final BluetoothGatt gatt, final BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
            if (ota >= 0) service(DFU, DFU_PACKET, DFU_CP);
            else if (isProvisioned()) service(PROXY, PROXY_IN, PROXY_OUT);
            else service(PROV, PROV_IN, PROV_OUT);
            if (ota < 0) service(RESET, RESET_WRITE, RESET_NOTIFY);
        }

        private void service(final UUID uuid, final UUID in, final UUID notify) {
            final BluetoothGattService s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            s.addCharacteristic(new BluetoothGattCharacteristic(in, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            final BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(notify, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                    | (notify.equals(DFU_CP) ? BluetoothGattCharacteristic.PROPERTY_WRITE : 0), 0);
            c.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
            s.addCharacteristic(c);
            out.put(notify, c);
            services.add(s);
        }

        boolean isUp() {
            return open && link == this && !Boolean.TRUE.equals(Devices.call(Devices.shadow(gatt), "isClosed"));
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int state) {
            if (state == BluetoothProfile.STATE_CONNECTED) {
                open = true;
                if (isProvisioned()) identityUntil = 0;
            } else if (!open) {
                return;
            } else {
                open = false;
            }
            app.onConnectionStateChange(g, status, state);
        }

        @Override
        public void onMtuChanged(final BluetoothGatt g, final int mtu, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) this.mtu = Math.min(mtu, 517);
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            if (CCCD.equals(d.getUuid()) && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE))
                notifying.add(d.getCharacteristic().getUuid());
            // the DFU library waits for the answer after writing: it comes some connection intervals later
            if (ota >= 0) Devices.post(() -> app.onDescriptorWrite(g, d, status), 100);
            else app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            final UUID u = c.getUuid();
            final byte[] v = c.getValue() == null ? new byte[0] : c.getValue().clone();
            Devices.later(() -> written(this, u, v));
            app.onCharacteristicWrite(g, c, status);
        }
    }

    private void notify(final Link l, final UUID uuid, final byte[] value) {
        if (!l.isUp() || !l.notifying.contains(uuid)) return;
        final BluetoothGattCharacteristic c = l.out.get(uuid);
        c.setValue(value);
        l.app.onCharacteristicChanged(l.gatt, c);
    }

    /** One proxy PDU as notifications of at most MTU-3 bytes (header = SAR << 6 | type). */
    private void send(final Link l, final UUID uuid, final int type, final byte[] data) {
        final int max = l.mtu - 4;
        for (int off = 0; off < data.length; off += max) {
            final int len = Math.min(max, data.length - off);
            final int sar = data.length <= max ? 0 : off == 0 ? 1 : off + len == data.length ? 3 : 2;
            final byte[] segment = new byte[len + 1];
            segment[0] = (byte) (sar << 6 | type);
            System.arraycopy(data, off, segment, 1, len);
            notify(l, uuid, segment);
        }
    }

    private void written(final Link l, final UUID u, final byte[] v) {
        if (!l.isUp() || v.length == 0) return;
        if (u.equals(RESET_WRITE)) {
            if (v[0] == 0x03) identified++;
            if (v[0] == 0x01) {
                flickered++;
                notify(l, RESET_NOTIFY, new byte[]{1, 1});
            }
            if (v[0] == 0x04) {
                notify(l, RESET_NOTIFY, new byte[]{4, 1});
                Devices.post(this::reset);
            }
            if (v[0] == 0x05 && v.length > 1) {
                ota = v[1];
                Devices.post(this::drop);
            }
            return;
        }
        if (u.equals(DFU_CP) || u.equals(DFU_PACKET)) {
            dfu(l, u, v);
            return;
        }
        final int sar = (v[0] >> 6) & 3, type = v[0] & 0x3F;
        if (sar <= 1) l.rx.reset();
        l.rx.write(v, 1, v.length - 1);
        if (sar == 1 || sar == 2) return;
        final byte[] pdu = l.rx.toByteArray();
        if (u.equals(PROV_IN) && type == 0x03 && pdu.length > 0 && !isProvisioned()) {
            provision(l, pdu);
        } else if (u.equals(PROXY_IN) && isProvisioned() && pdu.length >= 9) {
            final int src = u16be(pdu, 4);
            final byte[] access = Arrays.copyOfRange(pdu, 8, pdu.length);
            if (type == 0x02) proxyConfig(l, src, access);
            if (type != 0x00) return;
            if (l.accept) l.filter.add(src);
            Devices.relay(this, pdu[0] & 0x7F, src, u16be(pdu, 6), access);
        }
    }

    private void proxyConfig(final Link l, final int src, final byte[] a) {
        if (a[0] == 0x00 && a.length > 1) {
            l.accept = a[1] == 0;
            l.filter.clear();
        }
        for (int i = 1; a[0] != 0x00 && i + 1 < a.length; i += 2) {
            if (a[0] == 0x01) l.filter.add(u16be(a, i));
            else l.filter.remove(u16be(a, i));
        }
        send(l, PROXY_OUT, 0x02, frame(0x80, unicast, 0, new byte[]{3, (byte) (l.accept ? 0 : 1), (byte) (l.filter.size() >> 8), (byte) l.filter.size()}));
    }

    /** Device side of PB-GATT; pdu = type + parameters. */
    private void provision(final Link l, final byte[] p) {
        final byte[] r;
        switch (p[0]) {
            case 0x00: // Invite -> Capabilities: elements, FIPS P-256, no public key / static / output / input OOB
                r = new byte[]{1, (byte) elements.size(), 0, 1, 0, 0, 0, 0, 0, 0, 0, 0};
                break;
            case 0x03: // Public Key
                r = new byte[65];
                RANDOM.nextBytes(r);
                r[0] = 3;
                break;
            case 0x05: // Confirmation
                provConfirm = Arrays.copyOfRange(p, 1, 17);
                devRandom = new byte[16];
                RANDOM.nextBytes(devRandom);
                r = concat(new byte[]{5}, devRandom);
                break;
            case 0x06: // Random: must give the provisioner's Confirmation, else Failed (Confirmation Failed)
                final byte[] random = Arrays.copyOfRange(p, 1, 17);
                if (Arrays.equals(random, provConfirm)) {
                    deviceKey = new byte[16];
                    for (int i = 0; i < 16; i++) deviceKey[i] = (byte) (random[i] ^ devRandom[i]);
                    r = concat(new byte[]{6}, devRandom);
                } else {
                    r = new byte[]{9, 4};
                }
                break;
            case 0x07: // Data -> Complete
                if (p.length < 26 || deviceKey == null) return;
                final ByteBuffer b = ByteBuffer.wrap(p, 1, 25);
                final byte[] key = new byte[16];
                b.get(key).getShort();
                flags = b.get();
                ivIndex = b.getInt();
                unicast = b.getShort() & 0xFFFF;
                netKey = key;
                for (int i = 0; i < elements.size(); i++) elements.get(i).address = unicast + i;
                identityUntil = SystemClock.uptimeMillis() + 60000;
                r = new byte[]{8};
                break;
            default: // Start: no answer
                return;
        }
        send(l, PROV_OUT, 0x03, r);
    }

    /** Secure DFU: packets add to the selected object; the control point answers [0x60, op, status, ...]. */
    private void dfu(final Link l, final UUID u, final byte[] v) {
        ByteArrayOutputStream o = dfu[dfuType];
        if (u.equals(DFU_PACKET)) {
            o.write(v, 0, v.length);
            if (prn > 0 && ++packets % prn == 0) notify(l, DFU_CP, concat(new byte[]{0x60, 3, 1}, checksum(o)));
            return;
        }
        byte[] r = {0x60, v[0], 1};
        switch (v[0]) {
            case 0x06: // Select: max size, offset, CRC
                o = dfu[dfuType = v[1] - 1];
                r = concat(r, le(4).putInt(dfuType == 0 ? 256 : 4096).array(), checksum(o));
                break;
            case 0x01: // Create: a new init packet, or the next firmware object
                if ((dfuType = v[1] - 1) == 0) dfu[0].reset();
                break;
            case 0x02: // Set PRN: a checksum every prn packets
                prn = u16(v, 1);
                packets = 0;
                break;
            case 0x03:
                r = concat(r, checksum(o));
                break;
            case 0x04: // Execute: after the whole firmware it activates it (0.5 s) and restarts
                if (dfuType == 1 && o.size() >= pb(dfu[0].toByteArray(), 1, 2, 7)) Devices.post(this::restart, 500);
                break;
            default:
                r[2] = 2;
        }
        notify(l, DFU_CP, r);
    }

    private void restart() {
        version = (int) pb(dfu[0].toByteArray(), 1, 2, 1);
        final boolean leave = ota == 2;
        ota = -1;
        dfu[0].reset();
        dfu[1].reset();
        if (leave) reset();
        else drop();
    }

    /** Offset and CRC-32 of an object, little-endian. */
    private static byte[] checksum(final ByteArrayOutputStream o) {
        final java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(o.toByteArray());
        return le(8).putInt(o.size()).putInt((int) crc.getValue()).array();
    }

    /** The varint at a path of field numbers in a protobuf message (init packet: Packet.command.init.fw_version = 1, 2, 1). */
    private static long pb(final byte[] b, final int... path) {
        int i = 0, end = b.length, d = 0;
        while (i < end) {
            long[] x = varint(b, i);
            final int field = (int) (x[0] >>> 3), wire = (int) (x[0] & 7);
            if (wire == 0 || wire == 2) x = varint(b, (int) x[1]);
            i = (int) x[1] + (wire == 1 ? 8 : wire == 5 ? 4 : 0);
            if (field == path[d] && wire == 0 && d == path.length - 1) return x[0];
            if (field == path[d] && wire == 2 && d < path.length - 1) {
                d++;
                end = i + (int) x[0];
            } else if (wire == 2) {
                i += (int) x[0];
            }
        }
        return -1;
    }

    private static long[] varint(final byte[] b, int i) {
        long v = 0;
        for (int s = 0; ; s += 7) {
            v |= (long) (b[i] & 0x7F) << s;
            if ((b[i++] & 0x80) == 0) return new long[]{v, i};
        }
    }

    // ---- mesh ----

    /** Network data: CTL|TTL SEQ(3) SRC DST access, big-endian. */
    private byte[] frame(final int ttl, final int src, final int dst, final byte[] access) {
        final int s = seq++;
        return ByteBuffer.allocate(8 + access.length).put((byte) ttl).put((byte) (s >> 16)).putShort((short) s)
                .putShort((short) src).putShort((short) dst).put(access).array();
    }

    /** A network PDU of the phone, if this device keeps a proxy link whose filter passes dst. */
    void proxyOut(final byte[] pdu, final int dst) {
        final Link l = link;
        if (l != null && l.isUp() && isProvisioned() && l.filter.contains(dst) == l.accept) send(l, PROXY_OUT, 0x00, pdu);
    }

    private void reply(final Element e, final int dst, final int op, final byte[] params) {
        final byte[] o = op >= 0xC0 && op <= 0xFF ? new byte[]{(byte) op, 0x59, 0x00} : op > 0xFF ? new byte[]{(byte) (op >> 8), (byte) op} : new byte[]{(byte) op};
        Devices.toPhone(this, frame(5, e.address, dst, concat(o, params)), dst);
    }

    private void publish(final Element e, final int model, final int op, final byte[] params) {
        final Integer to = e.publications.get(model);
        if (isProvisioned() && to != null && to != 0) reply(e, to, op, params);
    }

    /** An access message that reached this node. */
    void receive(final int src, final int dst, final byte[] a) {
        if (a.length == 0) return;
        final int b0 = a[0] & 0xFF, n = b0 < 0x80 ? 1 : b0 < 0xC0 ? 2 : 3;
        if (a.length < n) return;
        final int op = n == 2 ? b0 << 8 | a[1] & 0xFF : b0;
        final byte[] p = Arrays.copyOfRange(a, n, a.length);
        if (dst == unicast && config(src, op, p)) return;
        for (Element e : new ArrayList<>(elements))
            if (dst == e.address || e.subscriptions.contains(dst) || dst == 0xFFFF && e == elements.get(0)) model(e, src, op, p);
    }

    /** Config Server (and the vendor room move, 0xCB) of the primary element. */
    private boolean config(final int src, final int op, final byte[] p) {
        final Element first = elements.get(0);
        final Element e = p.length >= 2 ? at(u16(p, 0)) : null;
        final byte status = (byte) (e == null ? 1 : 0);
        switch (op) {
            case 0x8008:
                reply(first, src, 0x02, composition());
                return true;
            case 0x00: // AppKey Add: the key is bound to every model
                if (p.length < 19) return true;
                appKey = Arrays.copyOfRange(p, 3, 19);
                reply(first, src, 0x8003, new byte[]{0, p[0], p[1], p[2]});
                return true;
            case 0x03:
                if (p.length < 11) return true;
                if (e != null) e.publications.put(p.length >= 13 ? u16(p, 9) << 16 | u16(p, 11) : u16(p, 9), u16(p, 2));
                reply(first, src, 0x8019, concat(new byte[]{status}, p));
                return true;
            case 0x801B:
            case 0x801C:
                if (p.length < 6) return true;
                if (e != null && op == 0x801B) e.subscriptions.add(u16(p, 2));
                if (e != null && op == 0x801C) e.subscriptions.remove(u16(p, 2));
                reply(first, src, 0x801F, concat(new byte[]{status}, p));
                return true;
            case 0xCB: // [element][old room][new room][model] -> Subscription Status
                if (p.length < 8) return true;
                if (e != null) {
                    e.subscriptions.remove(u16(p, 2));
                    e.subscriptions.add(u16(p, 4));
                }
                reply(first, src, 0x801F, concat(new byte[]{status, p[0], p[1]}, Arrays.copyOfRange(p, 4, p.length)));
                return true;
            case 0x8049:
                reply(first, src, 0x804A, new byte[0]);
                Devices.post(this::reset);
                return true;
            default:
                return false;
        }
    }

    /** Composition Data page 0: CID 0x0059, PID = device type, VID = version, CRPL, features relay|proxy, elements. */
    private byte[] composition() {
        final ByteBuffer b = le(11 + elements.size() * 40);
        b.put((byte) 0).putShort((short) 0x0059).putShort((short) deviceType).putShort((short) version).putShort((short) 0x20).putShort((short) 3);
        for (int i = 0; i < elements.size(); i++) {
            final List<Integer> sig = new ArrayList<>(), vendor = new ArrayList<>();
            if (i == 0) sig.add(0x0000);
            for (int m : models(elements.get(i).kind)) (m > 0xFFFF ? vendor : sig).add(m);
            b.putShort((short) 0).put((byte) sig.size()).put((byte) vendor.size());
            for (int m : sig) b.putShort((short) m);
            for (int m : vendor) b.putShort((short) (m >> 16)).putShort((short) m);
        }
        return Arrays.copyOf(b.array(), b.position());
    }

    private void model(final Element e, final int src, final int op, final byte[] p) {
        final int sub = p.length >= 2 ? u16(p, 0) : -1;
        final Element light = op == 0xF1 && (sub == 4 || sub == 8) && p.length > 2 ? at(e.address + p[2]) : null;
        String key = Integer.toHexString(op);
        if (op == 0xF1 || op == 0xEB || op == 0xED || op == 0xEE) key += "/" + sub;
        if ((op == 0xF4 || op == 0xF5 || op == 0xDC) && p.length > 0) key += "/" + Integer.toHexString(p[0] & 0xFF);
        if (op == 0xD2 && sub >= 0) key += "/" + (sub >> 6);
        (light != null ? light : e).last.put(key, p);
        if (p.length < minLength(op)) return;
        final boolean lux = e.kind.equals("lux");
        switch (op) {
            case 0x8203: e.onOff = p[0] != 0; return;
            case 0x8207: level(e, (short) sub); return;
            case 0x8243: recall(e, sub); return;
            case 0x829E: {
                e.scenes.remove(sub);
                final ByteBuffer b = le(3 + 2 * e.scenes.size()).put((byte) 0).putShort((short) 0);
                for (int id : e.scenes.keySet()) b.putShort((short) id);
                reply(e, src, 0x8245, b.array());
                return;
            }
            case 0x8213: reply(e, src, 0x8212, p); return;
            case 0x825B: reply(e, src, 0x8258, concat(new byte[]{0}, p)); return;
            case 0x826B: reply(e, src, 0x8263, concat(new byte[]{0}, p)); return;
            case 0x8269: reply(e, src, 0x8268, p); return;
            case 0x8035: reply(e, src, 0x8037, p); return;
            case 0x8230: reply(e, src, 0x51, le(8).putShort((short) (lux ? LUX_PROPERTY : MOTION_PROPERTY)).array()); return;
            case 0x8231: reply(e, src, 0x52, sensorStatus(e)); return;
            case 0x8236: reply(e, src, 0x5B, setting(e, e.last.get("ce"))); return;
            case 0x55: reply(e, src, 0x57, p); return;
            case 0xCE: reply(e, src, 0x5B, setting(e, p)); return;
            case 0xD6:
                e.scenes.put(sub, p);
                reply(e, src, 0xD8, new byte[]{p[0], p[1], 0});
                return;
            case 0xD2: reply(e, src, 0xD4, new byte[]{(byte) (p[0] & ~3), p[1]}); return;
            case 0xDC: reply(e, src, 0xDE, new byte[]{p[0], 0}); return;
            case 0xE0: reply(e, src, 0xE2, new byte[]{0}); return;
            case 0xE3: reply(e, src, 0xE6, le(5).putInt((int) time()).put((byte) 2).array()); return;
            case 0xE4:
                timeBase = u32(p, 0);
                timeAt = SystemClock.uptimeMillis();
                reply(e, src, 0xE6, p);
                return;
            case 0xE8: reply(e, src, 0xEA, p); return;
            case 0xC8: reply(e, src, 0xCA, p); return;
            case 0xC1: reply(e, src, 0xC3, p); return;
            case 0xEB: {
                final Element t = p.length > 2 ? at(e.address + p[2]) : null;
                reply(e, src, 0xEC, sub == 0x0B ? le(6).putShort((short) sub).putInt(compileTime).array()
                        : sub == 0x10 && p.length > 2 ? le(7).putShort((short) sub).put(p[2]).putInt(t == null ? 0 : t.value).array()
                        : new byte[]{p[0], p[1], 0});
                return;
            }
            case 0xF1:
                if (sub == 0x0A) identified++;
                else if (sub == 0x0C) reply(e, src, 0xEC, new byte[]{p[0], p[1], (byte) enOcean(Arrays.copyOfRange(p, 2, p.length))});
                else {
                    if (sub == 0x0E && p.length > 2 && (p[2] & 0x0F) < enOceans.size()) enOceanActive[p[2] & 0x0F] = (p[2] & 0xF0) == 0x30;
                    reply(e, src, 0xEC, new byte[]{p[0], p[1], 0});
                }
                return;
            case 0xED: {
                final byte[] s = e.last.get("ee/" + sub);
                reply(e, src, 0xF0, sub == 1 ? new byte[]{1, 0, s != null && s.length > 2 ? s[2] : 1}
                        : s != null ? s : concat(new byte[]{p[0], p[1]}, new byte[sub == 2 ? 12 : 13]));
                return;
            }
            case 0xEE: reply(e, src, 0xF0, new byte[]{p[0], p[1], 0}); return;
            case 0xF4: reply(e, src, 0xF7, emergency(e, p)); return;
            case 0xF5: reply(e, src, 0xF7, new byte[]{p[0]}); return;
            default: // 0xF3 quietness and anything else: kept in last only
        }
    }

    /** The slot of a switch added: its own if held (new key), else the next free one; -1 when all are taken. */
    private int enOcean(final byte[] macKey) {
        for (int i = 0; i < enOceans.size(); i++)
            if (Arrays.equals(Arrays.copyOf(enOceans.get(i), 6), Arrays.copyOf(macKey, 6))) {
                enOceans.set(i, macKey);
                return i;
            }
        if (enOceans.size() == 4) return -1;
        enOceans.add(macKey);
        return enOceans.size() - 1;
    }

    private static int minLength(final int op) {
        switch (op) {
            case 0x8203: case 0xF4: case 0xF5: case 0xDC: return 1;
            case 0x8207: case 0x8243: case 0x829E: case 0xD6: case 0xD2: case 0xEB: case 0xF1: case 0xED: case 0xEE: return 2;
            case 0xE4: return 4;
            case 0xCE: return 8;
            default: return 0;
        }
    }

    private static void level(final Element e, final short level) {
        final double f = (level + 32768) / 65535.0;
        if (e.kind.equals("temp")) {
            e.cct = (int) Math.round(2000 + 6000 * f);
        } else {
            e.lightness = (int) Math.round(100 * f);
            e.onOff = e.lightness > 0;
        }
    }

    /** Scene types 1-6 end with lightness and CCT (0..65535); the CCT goes to the temp element after the light. */
    private void recall(final Element e, final int id) {
        final byte[] s = e.scenes.get(id);
        if (s == null || s.length < 7 || s[2] < 1 || s[2] > 6) return;
        e.lightness = Math.round(u16(s, s.length - 4) * 100f / 65535);
        e.onOff = e.lightness > 0;
        final Element t = at(e.address + 1);
        if (t != null && t.kind.equals("temp")) t.cct = Math.round(2000 + u16(s, s.length - 2) * 6000f / 65535);
    }

    /** Marshalled Sensor Data, format A: property and length in 2 bytes, then the reading (4 bytes). */
    private static byte[] sensorStatus(final Element e) {
        final int property = e.kind.equals("lux") ? LUX_PROPERTY : MOTION_PROPERTY;
        return le(6).putShort((short) (3 << 1 | property << 5)).putInt(e.value).array();
    }

    /** Sensor Setting Status from the last 0xCE set: property, setting property, access, values (motion 14-15, lux 4 bytes). */
    private static byte[] setting(final Element e, byte[] p) {
        final boolean lux = e.kind.equals("lux");
        if (p == null) p = concat(le(4).putShort((short) (lux ? LUX_PROPERTY : MOTION_PROPERTY)).putShort((short) 1).array(), new byte[lux ? 4 : 15]);
        return concat(Arrays.copyOf(p, 4), new byte[]{1}, Arrays.copyOfRange(p, 4, lux ? Math.min(8, p.length) : p.length));
    }

    /** Emergency query [command][parameters] -> [command][data], from the last sets (0xF5) and the log. */
    private static byte[] emergency(final Element e, final byte[] p) {
        final int c = p[0] & 0xFF;
        final byte[] s;
        switch (c) {
            case 0x1A: return new byte[]{(byte) c, (byte) e.value};
            case 0x02:
                s = e.last.get("f5/1");
                return new byte[]{2, s != null && s.length > 1 ? s[1] : 0};
            case 0x0C:
                s = e.last.get("f5/b");
                return s != null && s.length >= 3 ? new byte[]{0x0C, s[1], s[2]} : new byte[]{0x0C, 0, 0};
            case 0xFC: {
                s = e.last.get("f5/fb");
                final byte[] r = new byte[7];
                r[0] = (byte) c;
                if (s != null) System.arraycopy(s, 1, r, 1, Math.min(6, s.length - 1));
                return r;
            }
            case 0xFD: {
                // records are numbered from 1
                final int start = p.length > 1 ? Math.max(1, p[1] & 0xFF) : 1, end = Math.min(e.log.size() + 1, start + (p.length > 2 ? p[2] : 4));
                final ByteBuffer b = le(2 + 6 * Math.max(0, end - start)).put((byte) c).put((byte) start);
                for (int i = start; i < end; i++) b.putShort((short) e.log.get(i - 1)[0]).putInt(e.log.get(i - 1)[1]);
                return b.array();
            }
            default: // 0x16 status, 0x18 battery: all well
                return new byte[]{(byte) c, 0};
        }
    }

    // ---- bytes ----

    private static UUID uuid16(final int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }

    private static ByteBuffer le(final int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static int u16(final byte[] b, final int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    private static long u32(final byte[] b, final int i) {
        return u16(b, i) | (long) u16(b, i + 2) << 16;
    }

    private static int u16be(final byte[] b, final int i) {
        return (b[i] & 0xFF) << 8 | (b[i + 1] & 0xFF);
    }

    private static byte[] hex(final String s) {
        final byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static byte[] concat(final byte[]... parts) {
        final ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] part : parts) o.write(part, 0, part.length);
        return o.toByteArray();
    }
}
