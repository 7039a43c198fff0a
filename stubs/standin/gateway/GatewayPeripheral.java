/*
 * Stand-in for the gateway's Bluetooth side (onboarding, not rebuilt), behind Robolectric's Bluetooth shadows (test
 * scope, reached by reflection as standin.ble.Devices does; adverts go to the app's active scans every 100 ms on the
 * main looper): advertises the gateway service and its manufacturer data, takes the ASCII frames 005, 001<ssid>,
 * 002<password>, 006 on its write characteristic and notifies 005x, 001<ssid>, 003x and 004<guid>; on joining a Wi-Fi
 * network it can reach it starts its GatewayStandIn (gateway/start, MQTT). Use: new GatewayPeripheral(gw).wifi(ssid, pw).on().
 */
package standin.gateway;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GatewayPeripheral {
    static final UUID SERVICE = UUID.fromString("6c610002-6e78-4c61-8e2b-5a6c78000000"),
            NOTIFY = UUID.fromString("6c610002-6e78-4c61-8e2b-5a6c78000001"),
            WRITE = UUID.fromString("6c610002-6e78-4c61-8e2b-5a6c78000002"),
            CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final GatewayStandIn gateway;
    /** Wi-Fi networks in reach: ssid -> password */
    public final Map<String, String> wifi = new ConcurrentHashMap<>();
    public String name = "HBGW01";
    public int gatewayType = 1, version = 9, rssi = -50;
    /** has internet (after joining a Wi-Fi network) */
    public volatile boolean online;
    /** the frames the phone wrote, in order */
    public final List<String> frames = new CopyOnWriteArrayList<>();
    final Handler main = new Handler(Looper.getMainLooper());
    final Runnable tick = this::tick;
    String ssid = "";
    BluetoothDevice device;
    BluetoothGatt gatt;
    BluetoothGattCallback app;
    BluetoothGattCharacteristic notify;

    public GatewayPeripheral(GatewayStandIn gateway) { this.gateway = gateway; }

    public GatewayPeripheral wifi(String ssid, String password) { wifi.put(ssid, password); return this; }

    /** starts advertising and taking connections */
    public GatewayPeripheral on() { main.removeCallbacks(tick); main.post(tick); return this; }

    public void off() { main.removeCallbacks(tick); app = null; }

    @SuppressWarnings("unchecked")
    void tick() {
        main.postDelayed(tick, 100);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        ScanResult r = null;
        for (Object scan : new ArrayList<>((List<Object>) call(shadow(scanner), "getActiveScans"))) {
            if (r == null) r = advert(adapter);
            List<ScanFilter> filters = (List<ScanFilter>) call(scan, "scanFilters");
            ScanCallback callback = (ScanCallback) call(scan, "scanCallback");
            boolean match = filters == null || filters.isEmpty();
            for (int i = 0; !match && i < filters.size(); i++) match = filters.get(i).matches(r);
            if (callback != null && match) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
        }
    }

    /** flags, name, manufacturer data (company 0: type, version u16 LE, MAC reversed), service UUID, TX power */
    ScanResult advert(BluetoothAdapter adapter) {
        BluetoothDevice bt = adapter.getRemoteDevice(gateway.mac.toUpperCase());
        if (bt != device) {
            device = bt;
            try {
                Class<?> type = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
                call(shadow(bt), "setGattConnectionInterceptor", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                    if (m.getName().equals("onNewGattConnection")) attach((BluetoothGatt) a[0]);
                    return m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : m.getName().equals("equals") ? (Object) (p == a[0]) : null;
                }));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        String[] mac = gateway.mac.split(":");
        ByteBuffer b = ByteBuffer.allocate(49 + n.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put(new byte[]{2, 0x01, 0x06, (byte) (n.length + 1), 0x09}).put(n);
        b.put(new byte[]{12, (byte) 0xFF, 0, 0, (byte) gatewayType}).putShort((short) version);
        for (int i = 5; i >= 0; i--) b.put((byte) Integer.parseInt(mac[i], 16));
        b.put(new byte[]{17, 0x07}).putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        b.put(new byte[]{2, 0x0A, 0});
        return new ScanResult(bt, ScanRecord.parseFromBytes(Arrays.copyOf(b.array(), b.position())), rssi, SystemClock.elapsedRealtimeNanos());
    }

    /** connectGatt on its device: serve the onboarding service, connect on the main looper */
    void attach(BluetoothGatt g) {
        Object shadow = shadow(g);
        BluetoothGattCallback callback = (BluetoothGattCallback) call(shadow, "getGattCallback");
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        n.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(n);
        s.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        call(shadow, "addDiscoverableService", s);
        call(shadow, "allowCharacteristicNotification", n);
        call(shadow, "setGattCallback", new BluetoothGattCallback() {
            @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) { callback.onConnectionStateChange(g, status, state); }
            @Override public void onMtuChanged(BluetoothGatt g, int mtu, int status) { callback.onMtuChanged(g, mtu, status); }
            @Override public void onServicesDiscovered(BluetoothGatt g, int status) { callback.onServicesDiscovered(g, status); }
            @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) { callback.onDescriptorWrite(g, d, status); }
            @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                String f = new String(c.getValue(), StandardCharsets.UTF_8);
                if (c.getUuid().equals(WRITE)) main.post(() -> frame(f));   // before the app writes its next frame
                callback.onCharacteristicWrite(g, c, status);
            }
        });
        gatt = g; app = callback; notify = n;
        main.post(() -> call(shadow, "notifyConnection", g.getDevice().getAddress()));
    }

    /** a frame the phone wrote, handled as the gateway app does */
    void frame(String f) {
        frames.add(f);
        String body = f.length() > 3 ? f.substring(3) : "";
        switch (f.substring(0, Math.min(3, f.length()))) {
            case "005": send(online ? "0051" : "0050"); if (online) startGateway(); ssid = ""; break;
            case "001": ssid = body; send(f); break;
            case "002":
                if (ssid.isEmpty() || body.isEmpty()) break;
                send("0030");
                String password = wifi.get(ssid);
                if (password == null) send("0032");
                else if (!password.equals(body)) send("0033");
                else { online = true; send("0031"); startGateway(); }
                break;
        }
    }

    /** gateway/start and MQTT off the main thread, then the guid to the phone */
    void startGateway() {
        new Thread(() -> {
            try {
                gateway.start();
                send("004" + gateway.guid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /** a notification on the read/notify characteristic */
    void send(String s) {
        // Delivers each notification whenever a connection is attached, without checking that the
        // app has written the CCCD descriptor, whereas a BLE peripheral notifies a client only
        // after that client has enabled notifications through its CCCD descriptor.
        main.post(() -> {
            if (app == null) return;
            notify.setValue(s.getBytes(StandardCharsets.UTF_8));
            app.onCharacteristicChanged(gatt, notify);
        });
    }

    static Object shadow(Object o) {
        try {
            return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object call(Object o, String name, Object... args) {
        try {
            for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
                for (Method m : c.getDeclaredMethods())
                    if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                        m.setAccessible(true);
                        return m.invoke(o, args);
                    }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
