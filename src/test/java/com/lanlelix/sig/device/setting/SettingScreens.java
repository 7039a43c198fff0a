package com.lanlelix.sig.device.setting;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.util.ble.BleScannerManager;
import com.suke.widget.SwitchButton;
import com.warkiz.widget.IndicatorSeekBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.HttpUpload;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** Steps of the device setting tests: a stand-in added through the app, its screens, spinner picks, drags, what the device got, what the app queued for upload. */
final class SettingScreens {
    private SettingScreens() {
    }

    /** the main screen of a new user who added one stand-in device of kind (company, type) through the app, and its node */
    static SigNode added(String email, String kind, int company, int type) throws Exception {
        return added(email, kind, company, type, 14);
    }

    /** the same with the device's firmware version */
    static SigNode added(String email, String kind, int company, int type, int version) throws Exception {
        // the app keeps the first test's BLE scanner in a static; this test's adapter has another
        Field scanner = BleScannerManager.class.getDeclaredField("mBLEScanner");
        scanner.setAccessible(true);
        scanner.set(null, null);
        Hosts.trackScreens();
        main = Hosts.loggedIn(email);
        device = Devices.add(kind, "C0:00:00:00:00:2" + (1 + Devices.all().size()), company, type);
        device.version = version;
        return DeviceFixture.add(main, null, device).get(0);
    }

    static MainActivity main;
    static Device device;
    static void close() {
        Hosts.closeScreens();
    }

    /** taps the node's row on the Device tab: the settings screen it opens */
    static Activity open(SigNode node) {
        DeviceFixture.tab(main, R.id.navigation_device);
        RecyclerView list = main.findViewById(R.id.rv_main_device);
        Hosts.waitFor(() -> DeviceFixture.row(list, node.getMacAddress()) != null, 5000);
        DeviceFixture.row(list, node.getMacAddress()).findViewById(R.id.ll_device_main_item).performClick();
        return Screens.open(main).activity;
    }

    /** opens the spinner's drop-down and taps the item reading text */
    static void pick(MaterialSpinner s, String text) {
        s.expand();
        ListView l = s.getListView();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(l.getAdapter().getItem(i)))) {
                l.performItemClick(null, i, i);
                Hosts.waitFor(() -> true, 0);
                return;
            }
        throw new AssertionError("no item " + text + " in " + s.getItems());
    }

    /** drags the bar's thumb to fraction of its length and lets go */
    static void drag(IndicatorSeekBar bar, float fraction) {
        Hosts.waitFor(() -> bar.getWidth() > 0, 2000);
        float r = 8 * bar.getResources().getDisplayMetrics().density, x = r + fraction * (bar.getWidth() - 2 * r);
        long t = SystemClock.uptimeMillis();
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, a, a == MotionEvent.ACTION_DOWN ? r : x, bar.getHeight() / 2f, 0));
        Hosts.waitFor(() -> true, 0);
    }

    /** taps the "-" or "+" of a SubTextAddLinearLayout times times */
    static void step(View stall, boolean add, int times) {
        View b = stall.findViewById(add ? R.id.btn_layout_text_add : R.id.btn_layout_text_sub);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++)
            for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
                b.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 1, 1, 0));
    }

    /** taps the switch of a TextSwitchLL (it animates, then tells its listener) */
    static void flip(View switchLL) {
        ((SwitchButton) switchLL.findViewById(R.id.sb_text_switch_button)).toggle();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** opens the screen v leads to (Screens.Child.back hands a result back) */
    static Screens.Child tap(Activity from, View v) {
        v.performClick();
        return Screens.open(from);
    }

    /** in the scene picker opened: taps the scene named by nameRes, back to the screen that asked */
    static void scene(Screens.Child picker, int nameRes) {
        RecyclerView rows = picker.activity.findViewById(R.id.rv_simple_scene_select);
        String name = picker.activity.getString(nameRes);
        Hosts.waitFor(() -> DeviceFixture.row(rows, name) != null, 5000);
        DeviceFixture.row(rows, name).performClick();
        picker.back(2000);
    }

    /** does what a user does and waits for element i of the device to get a new message keyed key ("e8", "f1/4"...): its parameters */
    static byte[] sent(int i, String key, Runnable act) {
        byte[] before = device.element(i).last.get(key);
        act.run();
        Hosts.waitFor(() -> device.element(i).last.get(key) != before, 5000);
        return device.element(i).last.get(key);
    }

    /** waits for the app to queue an upload of the object with field = value */
    static void waitQueued(long objectId, String field, long value) {
        Hosts.waitFor(() -> {
            for (HttpUpload u : MeshNetworkDb.getDatabase().httpUploadDao().selectAllByNid(AppGlobalData.getCurrentSigNetwork().getNid()))
                if (u.getObjectId() == objectId && u.getOperationData() != null && u.getOperationData().has(field)
                        && u.getOperationData().get(field).getAsLong() == value) return true;
            return false;
        }, 5000);
    }
}
