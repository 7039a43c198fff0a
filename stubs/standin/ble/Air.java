// Stand-in for the air between two programs of a run (not rebuilt): the phone app and the gateway app each run in a JVM of their own under Robolectric, whose Bluetooth shadows reach only their own process; this carries adverts and GATT traffic between them over the run's MQTT broker.
package standin.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.ParcelUuid;
import android.os.SystemClock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gateway's side, export(app, broker): every 200 ms the adverts of its app's GATT server (as its advertiser
 * started them) and of its stand-in devices go to air/adv/MAC; a peer's connect, MTU, writes and disconnect on
 * air/gatt/MAC reach the server (as a central's requests) or a connection of its own to the device, whose
 * notifications and end go back on air/app/MAC. The phone's side, listen(broker): offers those adverts to its app's
 * scans and relays its app's connectGatt to them. Everything runs on the main looper.
 */
public final class Air {
    private static MqttClient client;
    private static Context app;
    private static boolean exporting;
    /** export side: the app's GATT server and its advert; connections to local devices by their MAC */
    private static BluetoothGattServer server;
    private static byte[] serverAdvert;
    private static final Map<String, BluetoothGatt> links = new ConcurrentHashMap<>();
    /** listen side: last advert heard of each MAC, the app's connections to them and their callbacks */
    private static final Map<String, JsonObject> heard = new ConcurrentHashMap<>();
    private static final Map<String, BluetoothGatt> remote = new ConcurrentHashMap<>();
    private static final Map<String, BluetoothGattCallback> apps = new ConcurrentHashMap<>();
    private static final Map<String, BluetoothDevice> intercepted = new ConcurrentHashMap<>();

    private Air() {
    }

    public static void export(final Context context, final String broker) throws MqttException {
        app = context;
        exporting = true;
        connect(broker);
        client.subscribe("air/gatt/+", 1, (t, m) -> {
            final JsonObject o = json(m);
            Devices.post(() -> served(t.substring(9), o));
        });
        Devices.post(Air::adverts);
    }

    public static void listen(final String broker) throws MqttException {
        connect(broker);
        client.subscribe("air/adv/+", 0, (t, m) -> {
            final JsonObject o = json(m);
            o.addProperty("at", System.currentTimeMillis());
            heard.put(t.substring(8), o);
        });
        client.subscribe("air/app/+", 1, (t, m) -> {
            final JsonObject o = json(m);
            Devices.post(() -> answered(t.substring(8), o));
        });
        Devices.post(Air::scans);
    }

    /** an advert of mac was heard in the last second */
    public static boolean near(final String mac) {
        final JsonObject o = heard.get(mac);
        return o != null && System.currentTimeMillis() - o.get("at").getAsLong() < 1000;
    }

    /** what an advertiser of this program starts: its data and scan response as one record */
    public static void advertised(final AdvertiseData data, final AdvertiseData response) {
        final ByteArrayOutputStream b = new ByteArrayOutputStream();
        ad(b, 0x01, new byte[]{0x06});
        for (AdvertiseData a : new AdvertiseData[]{data, response}) {
            if (a == null) continue;
            if (a.getIncludeDeviceName()) ad(b, 0x09, BluetoothAdapter.getDefaultAdapter().getName().getBytes(StandardCharsets.UTF_8));
            // TX power is always advertised as 0 here, unlike Android, which puts the advertiser's
            // actual level into the record.
            if (a.getIncludeTxPowerLevel()) ad(b, 0x0A, new byte[]{0});
            for (int i = 0; i < a.getManufacturerSpecificData().size(); i++) {
                final byte[] v = a.getManufacturerSpecificData().valueAt(i);
                ad(b, 0xFF, ByteBuffer.allocate(2 + v.length).order(ByteOrder.LITTLE_ENDIAN)
                        .putShort((short) a.getManufacturerSpecificData().keyAt(i)).put(v).array());
            }
            // Each service UUID is written as a full 128-bit entry of type 0x07 here, whereas
            // Android writes 16-bit and 32-bit UUIDs in their short forms, types 0x03 and 0x05.
            for (ParcelUuid u : a.getServiceUuids()) ad(b, 0x07, ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(u.getUuid().getLeastSignificantBits()).putLong(u.getUuid().getMostSignificantBits()).array());
        }
        serverAdvert = b.toByteArray();
    }

    /** the GATT server of this program, once it has a service */
    public static void serve(final BluetoothGattServer s) {
        server = s;
    }

    /** the app's server notifies the central it serves */
    public static void notified(final BluetoothGattCharacteristic c) {
        if (client == null || server == null) return;
        publish("air/app/" + self(), written("notify", c, c.getValue()), 1);
    }

    // ---- export side ----

    private static void adverts() {
        Devices.post(Air::adverts, 200);
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!adapter.isEnabled()) return;
        if (server != null && serverAdvert != null) advertise(self(), serverAdvert, -50);
        for (Device d : Devices.all()) {
            final ScanResult r = d.advert(adapter);
            if (r != null) advertise(d.mac, r.getScanRecord().getBytes(), d.rssi);
        }
    }

    private static void advertise(final String mac, final byte[] record, final int rssi) {
        final JsonObject o = new JsonObject();
        o.addProperty("record", Base64.getEncoder().encodeToString(record));
        o.addProperty("rssi", rssi);
        publish("air/adv/" + mac, o, 0);
    }

    /** a peer's request for mac: to the app's server, else to the local device of that MAC */
    private static void served(final String mac, final JsonObject o) {
        final String op = o.get("op").getAsString();
        final BluetoothDevice peer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(o.get("peer").getAsString());
        if (server != null && mac.equals(self())) {
            final Object shadow = Devices.shadow(server);
            // Only connect, write, descriptor and disconnect reach the app's server: an mtu
            // request for it is dropped, so its callback never gets the onMtuChanged that Android
            // would deliver.
            if (op.equals("connect")) {
                Devices.call(shadow, "notifyConnection", peer);
                answer(mac, services(server.getServices()));
            } else if (op.equals("write")) {
                // Every write arrives with responseNeeded true, preparedWrite false and offset 0
                // whatever write type the peer used, whereas Android passes responseNeeded false
                // for a write without response.
                Devices.call(shadow, "notifyOnCharacteristicWriteRequest", peer, 0, characteristic(server.getService(uuid(o, "service")), o), false, true, 0, value(o));
            } else if (op.equals("descriptor")) {
                ((BluetoothGattServerCallback) Devices.call(shadow, "getGattServerCallback")).onDescriptorWriteRequest(peer, 0,
                        characteristic(server.getService(uuid(o, "service")), o).getDescriptor(uuid(o, "descriptor")), false, true, 0, value(o));
            } else if (op.equals("disconnect")) {
                Devices.call(shadow, "notifyDisconnection", peer);
            }
            return;
        }
        final BluetoothGatt g = links.get(mac);
        if (op.equals("connect")) {
            if (g != null) g.close();
            links.put(mac, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).connectGatt(app, false, relay(mac)));
        } else if (g == null) {
            answer(mac, op("disconnected"));
        } else if (op.equals("mtu")) {
            g.requestMtu(o.get("mtu").getAsInt());
        } else if (op.equals("write")) {
            final BluetoothGattCharacteristic c = characteristic(g.getService(uuid(o, "service")), o);
            c.setValue(value(o));
            g.writeCharacteristic(c);
        } else if (op.equals("descriptor")) {
            final BluetoothGattDescriptor d = characteristic(g.getService(uuid(o, "service")), o).getDescriptor(uuid(o, "descriptor"));
            d.setValue(value(o));
            g.writeDescriptor(d);
        } else if (op.equals("disconnect")) {
            links.remove(mac);
            g.disconnect();
            g.close();
        }
    }

    /** this side's connection to a local device on behalf of the peer */
    private static BluetoothGattCallback relay(final String mac) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt g, final int status, final int state) {
                if (state == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (links.remove(mac, g)) {
                    g.close();
                    answer(mac, op("disconnected"));
                }
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt g, final int status) {
                answer(mac, services(g.getServices()));
            }

            @Override
            public void onCharacteristicChanged(final BluetoothGatt g, final BluetoothGattCharacteristic c) {
                answer(mac, written("notify", c, c.getValue()));
            }
        };
    }

    private static void answer(final String mac, final JsonObject o) {
        publish("air/app/" + mac, o, 1);
    }

    /** "connected" with the services, characteristics (properties, permissions) and descriptors served */
    private static JsonObject services(final Iterable<BluetoothGattService> services) {
        final JsonArray list = new JsonArray();
        for (BluetoothGattService s : services) {
            final JsonObject so = new JsonObject();
            so.addProperty("uuid", s.getUuid().toString());
            final JsonArray cs = new JsonArray();
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                final JsonObject co = new JsonObject();
                co.addProperty("uuid", c.getUuid().toString());
                co.addProperty("properties", c.getProperties());
                co.addProperty("permissions", c.getPermissions());
                final JsonArray ds = new JsonArray();
                for (BluetoothGattDescriptor d : c.getDescriptors()) ds.add(d.getUuid().toString());
                co.add("descriptors", ds);
                cs.add(co);
            }
            so.add("characteristics", cs);
            list.add(so);
        }
        final JsonObject o = op("connected");
        o.add("services", list);
        return o;
    }

    // ---- listen side ----

    private static void scans() {
        Devices.post(Air::scans, 100);
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return;
        for (Map.Entry<String, BluetoothGatt> e : remote.entrySet())   // closed without a disconnect
            if (Boolean.TRUE.equals(Devices.call(Devices.shadow(e.getValue()), "isClosed")) && remote.remove(e.getKey(), e.getValue()))
                send(e.getKey(), op("disconnect"));
        for (Map.Entry<String, JsonObject> e : heard.entrySet()) {
            final String mac = e.getKey();
            if (!near(mac)) continue;
            final BluetoothDevice bt = adapter.getRemoteDevice(mac);
            if (intercepted.get(mac) != bt) {
                intercepted.put(mac, bt);
                Devices.intercept(bt, gatt -> attach(mac, gatt));
            }
            Devices.offer(adapter, new ScanResult(bt, ScanRecord.parseFromBytes(Base64.getDecoder().decode(e.getValue().get("record").getAsString())),
                    e.getValue().get("rssi").getAsInt(), SystemClock.elapsedRealtimeNanos()));
        }
    }

    /** the app's connectGatt to a device heard over the air: it connects once the other side has connected it */
    private static void attach(final String mac, final BluetoothGatt gatt) {
        final Object shadow = Devices.shadow(gatt);
        final BluetoothGattCallback callback = (BluetoothGattCallback) Devices.call(shadow, "getGattCallback");
        Devices.call(shadow, "setGattCallback", new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(final BluetoothGatt g, final int status, final int state) {
                if (state == BluetoothProfile.STATE_DISCONNECTED && remote.remove(mac, g)) send(mac, op("disconnect"));
                callback.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onMtuChanged(final BluetoothGatt g, final int mtu, final int status) {
                final JsonObject o = op("mtu");
                o.addProperty("mtu", mtu);
                send(mac, o);
                callback.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt g, final int status) {
                callback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
                final JsonObject o = written("descriptor", d.getCharacteristic(), d.getValue());
                o.addProperty("descriptor", d.getUuid().toString());
                send(mac, o);
                callback.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
                // The value leaves for the peer only after the app's local write has completed, so
                // the app's onCharacteristicWrite runs before the other side has anything, unlike
                // a real remote write.
                send(mac, written("write", c, c.getValue()));
                callback.onCharacteristicWrite(g, c, status);
            }
        });
        final BluetoothGatt old = remote.put(mac, gatt);
        if (old != null) Devices.call(Devices.shadow(old), "notifyDisconnection", mac);
        apps.put(mac, callback);
        send(mac, op("connect"));
    }

    /** the other side's answer for the connection to mac */
    private static void answered(final String mac, final JsonObject o) {
        final BluetoothGatt gatt = remote.get(mac);
        if (gatt == null) return;
        final Object shadow = Devices.shadow(gatt);
        switch (o.get("op").getAsString()) {
            case "connected":
                for (JsonElement se : o.getAsJsonArray("services")) {
                    final JsonObject so = se.getAsJsonObject();
                    // Every service is rebuilt as primary because the JSON from services carries
                    // no service type, whereas Android's discovery reports a secondary service as
                    // secondary.
                    final BluetoothGattService s = new BluetoothGattService(uuid(so, "uuid"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    for (JsonElement ce : so.getAsJsonArray("characteristics")) {
                        final JsonObject co = ce.getAsJsonObject();
                        final BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(co, "uuid"), co.get("properties").getAsInt(), co.get("permissions").getAsInt());
                        for (JsonElement d : co.getAsJsonArray("descriptors"))
                            c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(d.getAsString()), BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
                        s.addCharacteristic(c);
                        if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) Devices.call(shadow, "allowCharacteristicNotification", c);
                    }
                    Devices.call(shadow, "addDiscoverableService", s);
                }
                Devices.call(shadow, "notifyConnection", mac);
                break;
            case "notify":
                final BluetoothGattService s = gatt.getService(uuid(o, "service"));
                if (s == null) break;
                final BluetoothGattCharacteristic c = characteristic(s, o);
                c.setValue(value(o));
                apps.get(mac).onCharacteristicChanged(gatt, c);
                break;
            case "disconnected":
                remote.remove(mac);
                Devices.call(shadow, "notifyDisconnection", mac);
                break;
        }
    }

    /** op on a characteristic with its value (a write, or a notification) */
    private static JsonObject written(final String op, final BluetoothGattCharacteristic c, final byte[] value) {
        final JsonObject o = op(op);
        o.addProperty("service", c.getService().getUuid().toString());
        o.addProperty("char", c.getUuid().toString());
        o.addProperty("value", Base64.getEncoder().encodeToString(value == null ? new byte[0] : value));
        return o;
    }

    private static void send(final String mac, final JsonObject o) {
        o.addProperty("peer", self());
        publish("air/gatt/" + mac, o, 1);
    }

    // ---- both ----

    private static void connect(final String broker) throws MqttException {
        client = new MqttClient(broker, MqttClient.generateClientId(), new MemoryPersistence());
        client.connect();
    }

    /** this side's Bluetooth address (one of its own when the adapter has none) */
    private static String self() {
        final String a = BluetoothAdapter.getDefaultAdapter().getAddress();
        return a != null ? a : exporting ? "02:00:00:00:00:02" : "02:00:00:00:00:01";
    }

    private static void publish(final String topic, final JsonObject o, final int qos) {
        try {
            client.publish(topic, o.toString().getBytes(StandardCharsets.UTF_8), qos, false);
        } catch (MqttException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void ad(final ByteArrayOutputStream b, final int type, final byte[] data) {
        b.write(data.length + 1);
        b.write(type);
        b.write(data, 0, data.length);
    }

    private static JsonObject op(final String op) {
        final JsonObject o = new JsonObject();
        o.addProperty("op", op);
        return o;
    }

    private static JsonObject json(final MqttMessage m) {
        return JsonParser.parseString(new String(m.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static UUID uuid(final JsonObject o, final String name) {
        return UUID.fromString(o.get(name).getAsString());
    }

    private static byte[] value(final JsonObject o) {
        return Base64.getDecoder().decode(o.get("value").getAsString());
    }

    private static BluetoothGattCharacteristic characteristic(final BluetoothGattService s, final JsonObject o) {
        return s.getCharacteristic(uuid(o, "char"));
    }
}
