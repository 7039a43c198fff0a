package com.lanlelix.sig.device.setting;

import static com.lanlelix.sig.device.setting.SettingScreens.added;
import static com.lanlelix.sig.device.setting.SettingScreens.device;
import static com.lanlelix.sig.device.setting.SettingScreens.drag;
import static com.lanlelix.sig.device.setting.SettingScreens.main;
import static com.lanlelix.sig.device.setting.SettingScreens.tap;
import static com.lanlelix.sig.device.setting.SettingScreens.waitQueued;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.util.TimeStringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.LightSensorElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** A light sensor's control object, setting and cadence, from the Setting tab's light sensor list. */
@RunWith(RobolectricTestRunner.class)
public class LightSensorTest {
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
    public void controlObjectSettingAndCadenceReachTheSensor() throws Exception {
        SigNode node = added("lux@example.com", "light+motion+lux", 1, 20);
        Device.Element lux = device.element(2);
        DeviceFixture.tab(main, R.id.navigation_setting);
        Activity list = tap(main, main.findViewById(R.id.itll_more_light_sensor)).activity;
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        // The list rows are awaited before use: the test waits for its two rows and opens the
        // second.
        Hosts.waitFor(() -> rows.getChildCount() == 2, 5000);
        Screens.Child control = tap(list, rows.getChildAt(1).findViewById(R.id.ll_layout_icon_text));
        Activity sc = control.activity;
        // the screen reads the sensor's descriptor and setting
        Hosts.waitFor(() -> lux.last.get("8236") != null, 5000);

        // publish to every device
        Screens.Child select = tap(sc, sc.findViewById(R.id.tctll_select_control_object));
        select.activity.findViewById(R.id.ll_select_group_or_room_item).performClick();
        select.activity.findViewById(R.id.tv_select_group_or_room_save).performClick();
        // back waits up to 10 s for the selection screen to close; only then are the publication
        // under key 0x1100 and the stored address checked.
        select.back(10000);
        assertEquals(0xFEFD, (int) lux.publications.get(0x1100));
        java.util.function.Supplier<LightSensorElement> db = () -> MeshNetworkDb.getLightSensorElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());
        assertEquals(0xFEFD, db.get().getPublishAddress());
        waitQueued(lux.address, "publishAddress", 0xFEFD);
        assertEquals(sc.getString(R.string.HY_AllDevice), ((com.lanlelix.sig.widget.TextContentTextLL) sc.findViewById(R.id.tctll_select_control_object)).getContentText());

        // a longer interval: setting, then cadence, then the screen closes
        drag(sc.findViewById(R.id.tsbll_select_control_object_time).findViewById(R.id.isb_text_seek_bar_ll), 0.5f);
        sc.findViewById(R.id.tv_select_control_object_done).performClick();
        // Done finishes the screen after its writes, so waiting for isFinishing puts the checks
        // that follow after them.
        Hosts.waitFor(sc::isFinishing, 10000);
        LightSensorElement stored = db.get();
        assertTrue(stored.getLuxIntervalUnit() + stored.getLuxIntervalSteps() > 0);
        // Byte 8 of the "ce" payload must equal the stored unit and steps merged into one byte by
        // TimeStringUtil, which ties the interval sent to the one stored.
        assertEquals(TimeStringUtil.mergeTimeUnitStepByte(stored.getLuxIntervalUnit(), stored.getLuxIntervalSteps()), lux.last.get("ce")[8]);
        assertEquals(12, lux.last.get("55").length);
        waitQueued(lux.address, "luxIntervalSteps", stored.getLuxIntervalSteps());
        assertEquals(sc.getString(R.string.HY_SyncSuccess), Hosts.toast());
    }
}
