package com.lanlelix.sig.device.setting;

import static com.lanlelix.sig.device.setting.SettingScreens.added;
import static com.lanlelix.sig.device.setting.SettingScreens.device;
import static com.lanlelix.sig.device.setting.SettingScreens.main;
import static com.lanlelix.sig.device.setting.SettingScreens.pick;
import static com.lanlelix.sig.device.setting.SettingScreens.scene;
import static com.lanlelix.sig.device.setting.SettingScreens.sent;
import static com.lanlelix.sig.device.setting.SettingScreens.tap;
import static com.lanlelix.sig.device.setting.SettingScreens.waitQueued;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.device.setting.push.PushSettingActivity;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.util.DbDataUtil;
import com.lanlelix.sig.widget.TextSpinnerLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import no.nordicsemi.android.meshprovisioner.table.SigPushElement;
import standin.ble.Device;
import standin.ble.Devices;

/** A push-button's settings, from the Setting tab's push list. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        SettingScreens.close();
        Devices.clear();
        Hosts.resetDatabase();
    }

    @Test
    public void actionsAndIoTypeReachThePushAndAreStored() throws Exception {
        SigNode node = added("push@example.com", "light+push+push", 1, 11);
        Device.Element push = device.element(1);
        DeviceFixture.tab(main, R.id.navigation_setting);
        Activity list = tap(main, main.findViewById(R.id.itll_more_push_setting)).activity;
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        // The list is awaited until all three rows exist, then the second is opened.
        Hosts.waitFor(() -> rows.getChildCount() == 3, 5000);
        PushSettingActivity ps = (PushSettingActivity) tap(list, rows.getChildAt(1).findViewById(R.id.ll_layout_icon_text)).activity;
        java.util.function.Supplier<SigPushElement> db = () -> MeshNetworkDb.getPushElementDbTransfer().selectByNidAndUnicast(node.getNid(), push.address);
        // never read: the screen reads the function (1, a push), then its push setting
        Hosts.waitFor(() -> push.last.get("ed/2") != null && db.get().getFunction() == 1, 5000);

        // click: the 50% scene; double click: on only; long press: CCT, published to the CCT address
        Screens.Child click = tap(ps, ps.findViewById(R.id.tctll_push_setting_one_click));
        scene(tap(click.activity, click.activity.findViewById(R.id.ll_push_click_select_scene)), R.string.HY_HalfOn);
        click.activity.findViewById(R.id.tv_push_click_select_save).performClick();
        click.back(2000);
        Screens.Child twice = tap(ps, ps.findViewById(R.id.tctll_push_setting_double_click));
        twice.activity.findViewById(R.id.ll_push_click_select_on).performClick();
        twice.activity.findViewById(R.id.tv_push_click_select_save).performClick();
        twice.back(2000);
        Screens.Child press = tap(ps, ps.findViewById(R.id.tctll_push_setting_long_press));
        press.activity.findViewById(R.id.ts_push_press_cct).performClick();
        press.activity.findViewById(R.id.tv_push_press_select_save).performClick();
        press.back(2000);
        // level is read from the screen's element; the long-press CCT address is expected to be
        // one above it, published under key 0x1003.
        int level = ps.getSigPushElement().getLevelPublishAddress();
        Hosts.waitFor(() -> Integer.valueOf(level + 1).equals(push.publications.get(0x1003)), 5000);

        // half is the half-on scene id: it appears low byte first in the payload and as the stored
        // click value.
        int half = DbDataUtil.getKHalfLightness_SceneID();
        byte[] ee = sent(1, "ee/2", () -> ps.findViewById(R.id.tv_push_setting_save).performClick());
        // The payload is 14 bytes; bytes 5 to 10 are 3 | 2 << 4 = 35, the scene id's low byte
        // ((byte) half) and high byte (half >> 8), two zeros, then 1.
        assertEquals(14, ee.length);
        assertArrayEquals(new byte[]{3 | 2 << 4, (byte) half, (byte) (half >> 8), 0, 0, 1}, java.util.Arrays.copyOfRange(ee, 5, 11));
        // The save button hides once the write completes, so the stored values checked next are
        // the saved ones.
        Hosts.waitFor(() -> ps.findViewById(R.id.tv_push_setting_save).getVisibility() == View.GONE, 5000);
        assertEquals(half, db.get().getClick());
        assertEquals(2, db.get().getDoubleClickFunction());
        assertEquals(1, db.get().getPress());
        waitQueued(push.address, "click", half);

        // IO type: sensor
        assertArrayEquals(new byte[]{1, 0, 2}, sent(1, "ee/1", () -> pick(((TextSpinnerLL) ps.findViewById(R.id.tsll_push_setting_function)).getSpinner(), ps.getString(R.string.HY_PushSensor))));
        Hosts.waitFor(() -> db.get().getFunction() == 2, 5000);
        waitQueued(push.address, "function", 2);
    }
}
