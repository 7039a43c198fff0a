package com.lanlelix.sig.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.util.ble.BleScannerManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;

/**
 * Adds stand-in devices through the app's own add-device flow, from Hosts.loggedIn(email)'s main screen:
 * {@code List<SigNode> nodes = DeviceFixture.add(main, null, Devices.add("cct+push+push", "C0:00:00:00:00:01", 1, 13),
 * Devices.add("light+motion+lux", "C0:00:00:00:00:02", 1, 20))} turns Bluetooth and GPS on, opens the Device tab,
 * taps "add", waits for the devices in the scan list, ticks them, picks the room named (null: the first; with no room
 * it creates one from the first room tile), taps "add", waits until all are added (30 s a device) and returns to the
 * main screen with their stored nodes, in the order given. The Device tab stays shown and the last device stays the
 * proxy. start(main, room, devices...) stops at the tap on "add" and returns the add screen; done(main, addC, ms)
 * waits for its end. For other screens: open(from) starts the activity from started, back(finished, below) returns;
 * tab(main, id) shows a tab; row(list, text) finds a shown row; radioOn(). Hosts.CONTROLLERS.get(main) drives main.
 * Company 0 devices are unknown to this app id (use company 1 types of DeviceManager). @After: Devices.clear(),
 * Hosts.resetDatabase(); @Before also Hosts.resetDatabase() (a thread of the last test may have reopened it).
 */
public final class DeviceFixture {
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private DeviceFixture() {
    }

    /** Bluetooth and the GPS provider on, as the scan screens need */
    public static void radioOn() {
        try {   // the app's scanner outlives the test's Bluetooth adapter
            java.lang.reflect.Field f = BleScannerManager.class.getDeclaredField("mBLEScanner");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        BluetoothAdapter.getDefaultAdapter().enable();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** add() up to the tap on "add" on the add screen, whose controller it returns */
    public static ActivityController<? extends Activity> start(MainActivity main, String room, Device... devices) {
        return start(main, room, macs(devices));
    }

    /** start() for devices by their MAC (ones of another program's radio, over standin.ble.Air) */
    public static ActivityController<? extends Activity> start(MainActivity main, String room, String... macs) {
        radioOn();
        OPENED.clear();
        ActivityController<? extends Activity> mainC = Hosts.CONTROLLERS.get(main);
        tab(main, R.id.navigation_device);
        Hosts.waitFor(() -> main.findViewById(R.id.btn_home_device_scan).getVisibility() == View.VISIBLE, 10000);
        main.findViewById(R.id.btn_home_device_scan).performClick();
        ActivityController<? extends Activity> scanC = open(mainC);
        Activity scan = scanC.get();
        RecyclerView list = scan.findViewById(R.id.rv_scan_device);
        Hosts.waitFor(() -> {
            for (String mac : macs) if (row(list, mac.replace(":", "")) == null) return false;
            return true;
        }, 10000);
        for (String mac : macs) {
            row(list, mac.replace(":", "")).performClick();
            Hosts.waitFor(() -> !list.isLayoutRequested(), 2000);
        }
        scan.findViewById(R.id.tv_scan_add).performClick();
        ActivityController<? extends Activity> selectC = open(scanC);
        Activity select = selectC.get();
        RecyclerView rooms = select.findViewById(R.id.rv_select_room);
        Hosts.waitFor(() -> rooms.getAdapter() != null && !rooms.isLayoutRequested(), 5000);
        if (rooms.getAdapter().getItemCount() == 0) {
            select.findViewById(R.id.tv_select_room_create_room).performClick();
            ActivityController<? extends Activity> createC = open(selectC);
            RecyclerView tiles = createC.get().findViewById(R.id.rv_create_room);
            Hosts.waitFor(() -> tiles.getChildCount() > 0, 5000);
            tiles.getChildAt(0).performClick();
            createC.get().findViewById(R.id.tv_create_room_done).performClick();
            Hosts.waitFor(createC.get()::isFinishing, 10000);
            back(createC, selectC);
            Hosts.waitFor(() -> rooms.getChildCount() > 0 && !rooms.isLayoutRequested(), 5000);
        }
        (room == null ? rooms.getChildAt(0) : row(rooms, room)).performClick();
        select.findViewById(R.id.tv_select_room_next).performClick();
        ActivityController<? extends Activity> addC = open(selectC);
        addC.get().findViewById(R.id.tv_add_device_start_add).performClick();
        return addC;
    }

    public static List<SigNode> add(MainActivity main, String room, Device... devices) {
        return add(main, room, macs(devices));
    }

    public static List<SigNode> add(MainActivity main, String room, String... macs) {
        ActivityController<? extends Activity> addC = start(main, room, macs);
        done(main, addC, 30000L * macs.length);
        int nid = AppGlobalData.getCurrentSigNetwork().getNid();
        List<SigNode> nodes = new ArrayList<>();
        for (String mac : macs) nodes.addAll(MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndMacAddress(nid, mac.replace(":", "")));
        return nodes;
    }

    static String[] macs(Device... devices) {
        String[] macs = new String[devices.length];
        for (int i = 0; i < devices.length; i++) macs[i] = devices[i].mac;
        return macs;
    }

    /** waits until the add screen closes (all added), then goes back to the main screen through the screens left */
    public static void done(MainActivity main, ActivityController<? extends Activity> addC, long millis) {
        Hosts.waitFor(addC.get()::isFinishing, millis);
        back(addC, null);
        for (ActivityController<? extends Activity> c : OPENED) if (c.get().isFinishing() && !c.get().isDestroyed()) back(c, null);
        OPENED.clear();
        Hosts.CONTROLLERS.get(main).restart().resume();
        Hosts.waitFor(() -> true, 0);
    }

    /** shows a tab of the main screen, as a tap on it does */
    public static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        Hosts.waitFor(() -> true, 0);
    }

    /** waits for the activity of from to start another one; that one starts and from stops */
    public static ActivityController<? extends Activity> open(ActivityController<? extends Activity> from) {
        Intent[] next = new Intent[1];
        Hosts.waitFor(() -> (next[0] = Shadows.shadowOf(from.get()).getNextStartedActivity()) != null, 10000);
        from.pause();
        ActivityController<? extends Activity> c;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            c = Robolectric.buildActivity(cls, next[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        from.stop();
        OPENED.add(c);
        return c;
    }

    /** a finished screen goes; the one below (if given) comes back */
    public static void back(ActivityController<? extends Activity> finished, ActivityController<? extends Activity> below) {
        finished.pause();
        if (below != null) below.restart().resume();
        finished.stop().destroy();
        Hosts.waitFor(() -> true, 0);
    }

    /** the laid-out row of list that shows text (null if none) */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (Hosts.shown(v).contains(text)) return v;
        }
        return null;
    }
}
