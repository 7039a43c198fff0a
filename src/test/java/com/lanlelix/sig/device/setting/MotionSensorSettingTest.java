package com.lanlelix.sig.device.setting;

import static com.lanlelix.sig.device.setting.SettingScreens.added;
import static com.lanlelix.sig.device.setting.SettingScreens.device;
import static com.lanlelix.sig.device.setting.SettingScreens.flip;
import static com.lanlelix.sig.device.setting.SettingScreens.main;
import static com.lanlelix.sig.device.setting.SettingScreens.pick;
import static com.lanlelix.sig.device.setting.SettingScreens.sent;
import static com.lanlelix.sig.device.setting.SettingScreens.tap;
import static com.lanlelix.sig.device.setting.SettingScreens.waitQueued;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.device.setting.motion.MotionSensorSettingActivity;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.widget.TextSpinnerLL;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** A motion sensor's settings and control object, from the Setting tab's motion sensor list. */
@RunWith(RobolectricTestRunner.class)
public class MotionSensorSettingTest {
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
    public void settingsAreReadWrittenAndTheControlObjectPublished() throws Exception {
        SigNode node = added("motion@example.com", "light+motion+lux", 1, 20);
        Device.Element motion = device.element(1);
        DeviceFixture.tab(main, R.id.navigation_setting);
        Activity list = tap(main, main.findViewById(R.id.itll_more_action_sensor)).activity;
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        Hosts.waitFor(() -> rows.getChildCount() == 2, 5000);
        MotionSensorSettingActivity ms = (MotionSensorSettingActivity) tap(list, rows.getChildAt(1).findViewById(R.id.ll_layout_icon_text)).activity;
        java.util.function.Supplier<MotionSensorElement> db = () -> MeshNetworkDb.getMotionSensorElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());

        // read: descriptor, then the setting (the device's head types: PIR and HF)
        sent(1, "8236", () -> ((SmartRefreshLayout) ms.findViewById(R.id.srl_motion_sensor_setting)).autoRefresh());
        // The refresh must first send "8236" to element 1; the success toast then marks the end of
        // the reads, after which both head types are stored as 1.
        Hosts.waitFor(() -> ms.getString(R.string.HY_SyncSuccess).equals(Hosts.toast()), 5000);
        assertEquals(1, db.get().getHfType());
        assertEquals(1, db.get().getPirType());

        // control object: every device
        Screens.Child select = tap(ms, ms.findViewById(R.id.tctll_motion_sensor_control_object));
        select.activity.findViewById(R.id.ll_select_group_or_room_item).performClick();
        select.activity.findViewById(R.id.tv_select_group_or_room_save).performClick();
        // back waits up to 10 s for the selection screen to close before the publication under key
        // 0x1100 and the stored address are checked.
        select.back(10000);
        assertEquals(0xFEFD, (int) motion.publications.get(0x1100));
        assertEquals(0xFEFD, db.get().getPublishAddress());
        waitQueued(motion.address, "publishAddress", 0xFEFD);
        assertEquals(ms.getString(R.string.HY_AllDevice), ((com.lanlelix.sig.widget.TextContentTextLL) ms.findViewById(R.id.tctll_motion_sensor_control_object)).getContentText());

        // write: auto mode and corridor on
        pick(((TextSpinnerLL) ms.findViewById(R.id.tspll_motion_sensor_auto)).getSpinner(), ms.getString(R.string.HY_Auto));
        // flip toggles the corridor switch; nothing is sent until save.
        flip(ms.findViewById(R.id.tsll_motion_sensor_corridor));
        byte[] ce = sent(1, "ce", () -> ms.findViewById(R.id.tv_motion_sensor_save).performClick());
        // The setting payload is 19 bytes; the low bit of byte 16 is checked for auto mode and
        // byte 17 for corridor, matching the stored autoType 1 and corridorEnable 1.
        assertEquals(19, ce.length);
        assertEquals(1, ce[16] & 1);
        assertEquals(1, ce[17]);
        // The save button hides once the write completes, so the row reads that follow see the new
        // values.
        Hosts.waitFor(() -> ms.findViewById(R.id.tv_motion_sensor_save).getVisibility() == View.GONE, 5000);
        assertEquals(1, db.get().getAutoType());
        assertEquals(1, db.get().getCorridorEnable());
        waitQueued(motion.address, "corridorEnable", 1);
    }
}
