// Stand-in for the BLE radio around the phone (devices are not rebuilt): the mesh devices of a run, advertised to the app's scans every 100 ms and reached through BluetoothDevice.connectGatt, behind Robolectric's Bluetooth shadows; carries the mesh traffic between them.
package standin.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Tests: Devices.add("cct", "C0:00:00:00:00:01", 0, 1) (kind, MAC = static address, company key, device type; see
 * Device for the kinds), then read Devices.get(mac).element(i) state; Devices.clear() after each test. A run started
 * by hand: -Dstandin.ble.devices="cct/C0:00:00:00:00:01/0/1;motion+lux/C0:00:00:00:00:02/1/3", read by addAll.
 * Everything runs on the main looper: adverts and answers come as the test idles it.
 */
public final class Devices {
    public static final String PROPERTY = "standin.ble.devices";
    private static final List<Device> DEVICES = new CopyOnWriteArrayList<>();
    private static final Runnable TICK = Devices::tick;
    /** Nodes outside this radio (the gateway stand-in) by their address: what they hear (src, access). */
    private static final Map<Integer, BiConsumer<Integer, byte[]>> NODES = new ConcurrentHashMap<>();
    private static Handler handler;

    private Devices() {
    }

    public static Device add(final String kind, final String mac, final int company, final int deviceType) {
        final Device d = new Device(kind, mac.toUpperCase(Locale.ROOT), company, deviceType);
        DEVICES.add(d);
        main().removeCallbacks(TICK);
        main().post(TICK);
        return d;
    }

    /** "kind/MAC/company/deviceType;..." (the value of -Dstandin.ble.devices); null adds none. */
    public static void addAll(final String spec) {
        if (spec == null) return;
        for (String s : spec.split(";")) {
            final String[] f = s.trim().split("/");
            if (f.length == 4) add(f[0], f[1], Integer.decode(f[2]), Integer.decode(f[3]));
        }
    }

    public static Device get(final String mac) {
        for (Device d : DEVICES) if (d.mac.equalsIgnoreCase(mac)) return d;
        return null;
    }

    public static List<Device> all() {
        return Collections.unmodifiableList(DEVICES);
    }

    public static void clear() {
        for (Device d : DEVICES) d.power(false);
        DEVICES.clear();
        NODES.clear();
        main().removeCallbacks(TICK);
    }

    /** Node (an address outside the devices) sends access to dst: it reaches the network of the device that has dst 40 ms later, the answers to node go to heard. False if no device has dst. */
    public static boolean fromNode(final int node, final int dst, final byte[] access, final BiConsumer<Integer, byte[]> heard) {
        for (Device d : DEVICES)
            for (Device.Element e : d.elements)
                if (e.address == dst && d.isProvisioned()) {
                    NODES.put(node, heard);
                    later(() -> relay(d, 5, node, dst, access));
                    return true;
                }
        return false;
    }

    static void post(final Runnable r) {
        main().post(r);
    }

    static void post(final Runnable r, final long ms) {
        main().postDelayed(r, ms);
    }

    /** A write of the phone reaches the device a radio round trip (40 ms) later. */
    static void later(final Runnable r) {
        main().postDelayed(r, 40);
    }

    private static Handler main() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    @SuppressWarnings("unchecked")
    private static void tick() {
        main().postDelayed(TICK, 100);
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final BluetoothLeScanner scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) return;
        if (((List<Object>) call(shadow(scanner), "getActiveScans")).isEmpty()) return;
        for (Device d : DEVICES) {
            final ScanResult r = d.advert(adapter);
            if (r != null) offer(adapter, r);
        }
    }

    /** An advert reaches the app's active scans whose filters it passes. */
    @SuppressWarnings("unchecked")
    static void offer(final BluetoothAdapter adapter, final ScanResult r) {
        for (Object scan : new ArrayList<>((List<Object>) call(shadow(adapter.getBluetoothLeScanner()), "getActiveScans"))) {
            final List<ScanFilter> filters = (List<ScanFilter>) call(scan, "scanFilters");
            final ScanCallback callback = (ScanCallback) call(scan, "scanCallback");
            boolean match = filters == null || filters.isEmpty();
            for (int i = 0; !match && i < filters.size(); i++) match = filters.get(i).matches(r);
            if (callback != null && match) callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
        }
    }

    /** A network PDU the phone gave to a proxy reaches the proxy and, with TTL above 1, every node of its network. */
    static void relay(final Device proxy, final int ttl, final int src, final int dst, final byte[] access) {
        for (Device d : DEVICES) if (d == proxy || ttl > 1 && d.sameNetwork(proxy)) d.receive(src, dst, access);
    }

    /** A message of a node reaches the phone through the proxy links of its network, or the outside node it is sent to. */
    static void toPhone(final Device from, final byte[] pdu, final int dst) {
        final BiConsumer<Integer, byte[]> node = NODES.get(dst);
        if (node != null) node.accept((pdu[4] & 0xFF) << 8 | pdu[5] & 0xFF, Arrays.copyOfRange(pdu, 8, pdu.length));
        for (Device d : DEVICES) if (d.sameNetwork(from)) d.proxyOut(pdu, dst);
    }

    // ---- Robolectric's shadows (test scope, so reached by reflection) ----

    static Object shadow(final Object o) {
        try {
            return Class.forName("org.robolectric.shadow.api.Shadow").getMethod("extract", Object.class).invoke(null, o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object call(final Object o, final String name, final Object... args) {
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

    /** connectGatt on bt hands the new BluetoothGatt to attach. */
    static void intercept(final BluetoothDevice bt, final Consumer<BluetoothGatt> attach) {
        try {
            final Class<?> type = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
            call(shadow(bt), "setGattConnectionInterceptor", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
                if (m.getName().equals("onNewGattConnection")) attach.accept((BluetoothGatt) a[0]);
                return m.getName().equals("hashCode") ? (Object) System.identityHashCode(p) : m.getName().equals("equals") ? (Object) (p == a[0]) : null;
            }));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
