/*
 * Drives the one-key light flow end to end against two test lights from Devices.add. From the
 * Setting tab's profile list, a profile is copied from one light and two of its choices are
 * changed. Tapping next saves the edit to the API server, and the profile is then sent to both
 * lights. The first light is powered off for the first send, so the send screen shows one failed
 * row and one done row. It is then powered on and the send retried, and the test checks the last
 * messages each light received and the fields stored in the local mesh database.
 */
package com.lanlelix.sig.setting.onekey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.widget.TextSpinnerLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.LightElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** A light profile copied from one light, edited, saved and sent to two lights. */
@RunWith(RobolectricTestRunner.class)
public class CopyToLightsTest {
    /**
     * Clearing the database both before and after each test keeps one test's nodes out of the
     * next.
     */
    @Before
    public void hosts() throws Exception {
        Hosts.api();
        Hosts.resetDatabase();
    }

    @After
    public void reset() throws Exception {
        // OneKey.close runs Hosts.closeScreens, the counterpart of the Hosts.trackScreens call
        // made in OneKey.profiles.
        OneKey.close();
        // Removes the lights added with Devices.add, so the next test starts with none.
        Devices.clear();
        Hosts.resetDatabase();
    }

    @Test
    public void aProfileCopiedFromALightReachesBothLights() throws Exception {
        standin.http.ApiServer api = Hosts.api();
        MainActivity main = Hosts.loggedIn("copy@example.com");
        // Two lights of the same kind that differ only in address, so the picker rows differ only
        // in name.
        Device a = Devices.add("cct", "C0:00:00:00:33:01", 1, 37), b = Devices.add("cct", "C0:00:00:00:33:02", 1, 37);
        // The test relies on nodes following the order a, b: index 0 is the light later powered
        // off, whose row must read failed.
        List<SigNode> nodes = DeviceFixture.add(main, null, a, b);
        // Opens the light module's profile list by way of the Setting tab and the one-key module
        // list.
        Activity list = OneKey.profiles(main, R.id.itll_one_key_module_light).get();

        list.findViewById(R.id.itll_one_key_profile_copy).performClick();
        Activity copy = OneKey.open(list).get();
        // Ticks the first of the two rows as the light to copy from; boxes waits until both rows
        // are bound.
        OneKey.boxes(copy, R.id.icb_room_device_child_select, 2).get(0).performClick();
        copy.findViewById(R.id.tv_one_key_copy_now_device_next).performClick();
        Activity edit = OneKey.open(copy).get();
        // These two choices are checked at the end as isLinear 1 and powerOnStatus 2 in each
        // stored light element.
        Screens.spin(((TextSpinnerLL) edit.findViewById(R.id.tsll_one_key_light_line)).getSpinner(), edit.getString(R.string.HY_LineDim));
        Screens.spin(((TextSpinnerLL) edit.findViewById(R.id.tsll_one_key_light_re_electrify)).getSpinner(), edit.getString(R.string.HY_BeforeNoPowerStatus));
        edit.findViewById(R.id.tv_one_key_light_next).performClick();
        Activity select = OneKey.open(edit).get();
        // Tapping next saved the edited profile, so by the time the picker opens the server holds
        // exactly one.
        assertEquals(1, api.profiles().size());

        // a is off: its row fails, b's succeeds; a on again, a retry brings it the profile too
        a.power(false);
        // Ticks both lights, so the send screen gets one row per light.
        for (View box : OneKey.boxes(select, R.id.icb_room_device_child_select, 2)) box.performClick();
        select.findViewById(R.id.tv_simple_select_light_activity_next).performClick();
        Activity send = OneKey.open(select).get();
        View retry = send.findViewById(R.id.tv_send_scene_order_retry);
        // The retry button becoming visible is the signal that the first round has ended; the
        // round may take up to a minute.
        Hosts.waitFor(() -> retry.getVisibility() == View.VISIBLE, 60000);
        String[] names = new String[2];
        // Row names come from each node's light element, looked up by network id and unicast, in
        // node order.
        for (int i = 0; i < 2; i++) names[i] = MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(nodes.get(i).getNid(), nodes.get(i).getUnicast()).getName();
        assertEquals(names[0] + " failed\n" + names[1] + " done\n", OneKey.results(send));
        // The powered-off light never received an f1/4 message, so its failed mark matches what
        // reached it.
        assertNull(a.element(0).last.get("f1/4"));
        a.power(true);
        retry.performClick();
        // Once every row has succeeded after the retry, the send screen finishes itself.
        Hosts.waitFor(send::isFinishing, 60000);
        assertEquals(names[0] + " done\n" + names[1] + " done\n", OneKey.results(send));
        for (Device d : new Device[]{a, b}) {
            // After the retry, both lights hold the same bytes in their last f1/4 and 8213
            // messages.
            assertArrayEquals(new byte[]{4, 0, 0, 1}, d.element(0).last.get("f1/4"));
            assertArrayEquals(new byte[]{2}, d.element(0).last.get("8213"));
        }
        // The picker finishes after the send screen, and the stored elements are read only after
        // that.
        Hosts.waitFor(select::isFinishing, 10000);
        for (SigNode n : nodes) {
            LightElement e = MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(n.getNid(), n.getUnicast());
            assertEquals(1, e.getIsLinear());
            assertEquals(2, e.getPowerOnStatus());
        }
    }
}
