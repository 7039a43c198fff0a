/*
 * Robolectric test of the reset screen reached from the scan screen. The screen lists found
 * devices under a current-network heading and an other-network heading. It resets a chosen device
 * of this network once that device flickers and is switched off and on. The test checks the list
 * order, the device's provisioned state, the database node and the list row, and that a device of
 * another network is left alone.
 */
package com.lanlelix.sig.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** Factory reset of a device of this or another network: flicker, power cycle, reset. */
@RunWith(RobolectricTestRunner.class)
public class ResetDeviceTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
        Hosts.resetDatabase();   // a thread of the last test may have reopened it
    }

    @After
    public void reset() throws Exception {
        // Devices stays filled across tests until it is cleared here.
        Devices.clear();
        Hosts.resetDatabase();
    }

    @Test
    public void aDeviceFoundFlickersAndIsResetAfterAPowerCycle() throws Exception {
        MainActivity main = Hosts.loggedIn("reset@example.com");
        Device mine = Devices.add("cct+push+push", "C0:00:00:00:00:81", 1, 13);
        SigNode node = DeviceFixture.add(main, null, mine).get(0);
        Device foreign = Devices.add("light+motion+lux", "C0:00:00:00:00:82", 1, 20);
        foreign.netKey = new byte[16];   // provisioned into another network
        foreign.unicast = 0x20;

        main.findViewById(R.id.btn_home_device_scan).performClick();
        ActivityController<? extends Activity> scanC = DeviceFixture.open(Hosts.CONTROLLERS.get(main));
        // The gray text link appears once the scan screen is laid out; tapping it opens the reset
        // screen.
        Hosts.waitFor(() -> scanC.get().findViewById(R.id.tv_layout_text_view_gray) != null, 5000);
        scanC.get().findViewById(R.id.tv_layout_text_view_gray).performClick();
        ActivityController<? extends Activity> resetC = DeviceFixture.open(scanC);
        Activity reset = resetC.get();
        RecyclerView list = reset.findViewById(R.id.rv_reset_device);
        Hosts.waitFor(() -> DeviceFixture.row(list, "C00000000081") != null && DeviceFixture.row(list, "C00000000082") != null
                && !list.isLayoutRequested(), 10000);
        String shown = Hosts.shown(list);
        int current = shown.indexOf(reset.getString(R.string.HY_CurrentNetwork)), other = shown.indexOf(reset.getString(R.string.HY_OtherNetwork));
        // The expected order on screen is: current-network heading, own device, other-network
        // heading, foreign device. The whole shown text is the failure message.
        assertTrue(shown, current < shown.indexOf("C00000000081") && shown.indexOf("C00000000081") < other && other < shown.indexOf("C00000000082"));

        // Tapping this part of the row picks the device for the reset started below.
        DeviceFixture.row(list, "C00000000081").findViewById(R.id.ll_new_add_dev_list_time).performClick();
        reset.findViewById(R.id.tv_reset_start).performClick();
        // The reset begins with exactly one flicker of the chosen device.
        Hosts.waitFor(() -> mine.flickered == 1, 10000);
        mine.power(false);   // the user switches it off and on within the countdown
        // Keeps the device off for about 1000 ms before switching it back on.
        Hosts.waitFor(() -> true, 1000);
        mine.power(true);
        Hosts.waitFor(() -> !mine.isProvisioned(), 15000);
        int nid = AppGlobalData.getCurrentSigNetwork().getNid();
        Hosts.waitFor(() -> MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(nid, node.getUnicast()) == null, 5000);
        Hosts.waitFor(() -> DeviceFixture.row(list, "C00000000081") == null, 5000);
        // Only the chosen device is reset.
        assertTrue(foreign.isProvisioned());
    }
}
