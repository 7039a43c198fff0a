/*
 * Runs the one-key motion sensor flow against one combined device. A profile is copied from its
 * sensor, set to semi-auto with corridor mode toggled, saved to the server on next, then sent back
 * to the same sensor. The checks cover the server's stored profile type, the bytes and publication
 * the device's element 1 last received, and the motion element stored locally.
 */
package com.lanlelix.sig.setting.onekey;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.widget.TextSpinnerLL;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;
import standin.http.ApiServer;

/** A motion sensor profile copied from a sensor, edited, saved and sent to it. */
@RunWith(RobolectricTestRunner.class)
public class MotionProfileTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
        Hosts.resetDatabase();
    }

    @After
    public void reset() throws Exception {
        OneKey.close();
        Devices.clear();
        Hosts.resetDatabase();
    }

    @Test
    public void aCopiedMotionProfileReachesTheSensor() throws Exception {
        ApiServer api = Hosts.api();
        MainActivity main = Hosts.loggedIn("motionprofile@example.com");
        // Every sensor check below reads this device's element 1.
        Device d = Devices.add("light+motion+lux", "C0:00:00:00:33:11", 1, 20);
        // Only one node is added, so get(0) is this device's node.
        SigNode node = DeviceFixture.add(main, null, d).get(0);
        Activity list = OneKey.profiles(main, R.id.itll_one_key_module_motion_sensor).get();

        list.findViewById(R.id.itll_one_key_profile_copy).performClick();
        Activity copy = OneKey.open(list).get();
        // The picker holds a single sensor row, which becomes the copy source.
        OneKey.boxes(copy, R.id.icb_room_motion_sensor_child_select, 1).get(0).performClick();
        copy.findViewById(R.id.tv_one_key_copy_now_device_next).performClick();
        Activity edit = OneKey.open(copy).get();
        Screens.spin(((TextSpinnerLL) edit.findViewById(R.id.tspll_one_key_motion_auto)).getSpinner(), edit.getString(R.string.HY_SemiAuto));
        ((SwitchButton) edit.findViewById(R.id.tsll_one_key_motion_corridor).findViewById(R.id.sb_text_switch_button)).toggle();
        // Advances the main looper by one second, so work the toggled switch posts with a delay
        // runs before next is tapped.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        edit.findViewById(R.id.tv_one_key_motion_next).performClick();
        Activity select = OneKey.open(edit).get();
        // The first saved profile on the server carries type 3, the type the motion editor saved.
        assertEquals(3, api.profiles().get(0).get("type").getAsInt());

        OneKey.boxes(select, R.id.icb_room_motion_sensor_child_select, 1).get(0).performClick();
        select.findViewById(R.id.tv_simple_select_light_activity_next).performClick();
        Activity send = OneKey.open(select).get();
        // Waits up to a minute for the send screen to finish itself after its single row
        // completes.
        Hosts.waitFor(send::isFinishing, 60000);
        // The motion element is keyed by network id and the node's main unicast; its name is the
        // row label.
        MotionSensorElement e = MeshNetworkDb.getMotionSensorElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());
        assertEquals(e.getName() + " done\n", OneKey.results(send));
        // Bit 0 of byte 16 and all of byte 17 of the last ce message follow the semi-auto and
        // corridor choices, which the stored element checks again below.
        byte[] ce = d.element(1).last.get("ce");
        assertEquals(0, ce[16] & 1);
        assertEquals(1, ce[17]);
        // The sensor element's publication under 0x1100 is set to the element's room id.
        assertEquals(e.getRoomId(), (int) d.element(1).publications.get(0x1100));
        // The stored element is read a second time, after the picker finishes, for the autoType
        // and corridor fields.
        Hosts.waitFor(select::isFinishing, 10000);
        e = MeshNetworkDb.getMotionSensorElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());
        assertEquals(0, e.getAutoType());
        assertEquals(1, e.getCorridorEnable());
    }
}
