package com.lanlelix.sig.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.add.AddDeviceActivity;
import com.lanlelix.sig.widget.CircleProgressView;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.LightElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;
import standin.http.ApiServer;

/** Adding devices: scan, pick a room, provision and configure each, store and upload them. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
        // Reset before as well as after each test: a thread of the previous test may have reopened
        // the database on that test's files.
        Hosts.resetDatabase();   // a thread of the last test may have reopened it
    }

    @After
    public void reset() throws Exception {
        Devices.clear();
        Hosts.resetDatabase();
    }

    @Test
    public void theScanScreenListsTheDevicesAroundFiltersAndIdentifies() throws Exception {
        MainActivity main = Hosts.loggedIn("scan@example.com");
        Device near = Devices.add("cct+push+push", "C0:00:00:00:00:11", 1, 13);
        Device far = Devices.add("light+motion+lux", "C0:00:00:00:00:12", 1, 20);
        // At -80 dB this device must show its RSSI in the list, then be filtered out by the 40 %
        // bar below.
        far.rssi = -80;
        DeviceFixture.radioOn();
        LocationManager lm = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // Location is off, so opening the scan screen must ask for the location settings screen.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);   // location off: the scan opens its settings
        DeviceFixture.tab(main, R.id.navigation_device);
        main.findViewById(R.id.btn_home_device_scan).performClick();
        Activity scan = DeviceFixture.open(Hosts.CONTROLLERS.get(main)).get();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // Each poll takes the next started-for-result intent from the queue, so the loop skips any
        // others until the location settings request appears.
        Hosts.waitFor(() -> (asked[0] = Shadows.shadowOf(scan).getNextStartedActivityForResult()) != null
                && Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(asked[0].intent.getAction()), 5000);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Location is already on again, so the cancelled result alone must let the scan go on.
        Shadows.shadowOf(scan).receiveResult(asked[0].intent, Activity.RESULT_CANCELED, null);   // that screen gives no OK
        RecyclerView list = scan.findViewById(R.id.rv_scan_device);
        // Rows are matched by the MAC without colons, as the list shows it.
        Hosts.waitFor(() -> DeviceFixture.row(list, "C00000000011") != null && DeviceFixture.row(list, "C00000000012") != null, 10000);
        assertTrue(Hosts.shown(list).contains("HBTD8200D"));
        assertTrue(Hosts.shown(list).contains("-80 dB"));

        // the RSSI bar at 40 %: only devices at -60 dB or nearer stay
        IndicatorSeekBar bar = scan.findViewById(R.id.isb_scan_scope);
        // Places the touch at 40 % of the track between the thumb radius at each end. For example,
        // with density 1 and a width of 200, r = 8 and x = 8 + 0.4 × 184 = 81.6.
        float r = 8 * bar.getResources().getDisplayMetrics().density, x = r + 0.4f * (bar.getWidth() - 2 * r);   // the thumb's radius
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        // The filter relays the list; checks wait until no layout is pending.
        Hosts.waitFor(() -> !list.isLayoutRequested(), 2000);
        assertEquals("-60 dB", ((TextView) scan.findViewById(R.id.tv_scan_scope_str)).getText().toString());
        assertNotNull(DeviceFixture.row(list, "C00000000011"));
        // The -80 dB device is gone, while the nearer one stays.
        assertNull(DeviceFixture.row(list, "C00000000012"));

        // "all" ticks what is listed and offers to add it
        scan.findViewById(R.id.ll_scan_select_all).performClick();
        Hosts.waitFor(() -> !list.isLayoutRequested(), 2000);
        // With every listed row ticked, the bottom bar that offers to add them is shown.
        assertEquals(View.VISIBLE, scan.findViewById(R.id.ll_scan_bottom).getVisibility());

        // identify: the device is told over GATT to show itself
        DeviceFixture.row(list, "C00000000011").findViewById(R.id.tv_new_scan_dev_identify).performClick();
        // Identify must reach the device exactly once and leave it disconnected again afterwards.
        Hosts.waitFor(() -> near.identified == 1 && !near.isConnected(), 10000);
        // Identifying must not provision the device.
        assertFalse(near.isProvisioned());
    }

    @Test
    public void twoDevicesOfDifferentKindsAreAddedToARoom() throws Exception {
        MainActivity main = Hosts.loggedIn("add@example.com");
        Device cct = Devices.add("cct+push+push", "C0:00:00:00:00:01", 1, 13);
        Device sensor = Devices.add("light+motion+lux", "C0:00:00:00:00:02", 1, 20);
        // A null room picks the first room, creating one from the first tile if the network has
        // none.
        List<SigNode> nodes = DeviceFixture.add(main, null, cct, sensor);

        assertEquals(2, nodes.size());
        int nid = AppGlobalData.getCurrentSigNetwork().getNid(), room = nodes.get(0).getRoomId();
        // unicasts from the server, one per element; lights in the room (CCT in room + 1), pushes and sensor publish to it
        assertEquals(nodes.get(0).getUnicast(), cct.unicast);
        // Unicasts go one per element; the asserted elements 0 to 3 of the first device put the
        // second one 4 higher. For example, U gives U to U+3, then U+4.
        assertEquals(cct.unicast + 4, sensor.unicast);
        assertTrue(cct.element(0).subscriptions.contains(room));
        // The first device's second element subscribes one above the room, and its third and
        // fourth elements publish to the room itself.
        assertTrue(cct.element(1).subscriptions.contains(room + 1));
        assertEquals(room, (int) cct.element(2).publications.get(0x1001));
        assertEquals(room, (int) cct.element(3).publications.get(0x1001));
        assertTrue(sensor.element(0).subscriptions.contains(room));
        assertEquals(room, (int) sensor.element(1).publications.get(0x1100));
        // the elements stored and uploaded; both listed on the Device tab
        List<LightElement> lights = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(nid, cct.unicast);
        assertEquals(1, lights.size());
        // Exactly one light row is stored, and it has its CCT flag set.
        assertEquals(1, lights.get(0).getHasCCT());
        assertEquals(2, MeshNetworkDb.getPushElementDbTransfer().selectAllByNidAndMainUnicast(nid, cct.unicast).size());
        assertEquals(1, MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNidAndMainUnicast(nid, sensor.unicast).size());
        ApiServer api = Hosts.api();
        // Only the sensor's upload is awaited; the light's object is then expected to be there
        // already.
        Hosts.waitFor(() -> api.object(nid, "1:" + sensor.unicast) != null, 10000);
        assertNotNull(api.object(nid, "2:" + cct.unicast));
        String shown = Hosts.shown(main.findViewById(R.id.rv_main_device));
        // The shown text is the failure message, so a failing run prints what the tab listed.
        assertTrue(shown, shown.contains(nodes.get(0).getName()) && shown.contains(nodes.get(1).getName()));
    }

    @Test
    public void aDeviceSilentAfterProvisioningFailsThenARetryAddsIt() throws Exception {
        MainActivity main = Hosts.loggedIn("silent@example.com");
        Device d = Devices.add("cct+push+push", "C0:00:00:00:00:21", 1, 13);
        // Stops after the tap on "add" so the test can act while the add screen runs.
        ActivityController<? extends Activity> addC = DeviceFixture.start(main, null, d);
        Hosts.waitFor(d::isProvisioned, 10000);
        // Power goes off only after provisioning, so the step that follows gets no answer.
        d.power(false);
        CircleProgressView progress = ShadowDialog.getLatestDialog().findViewById(R.id.cpv_dfu_load);
        // The progress circle reaching PROVISION_RESCANER shows the screen went back to scanning
        // for the silent device.
        Hosts.waitFor(() -> progress.getProgress() == AddDeviceActivity.Companion.getPROVISION_RESCANER(), 5000);
        TextView start = addC.get().findViewById(R.id.tv_add_device_start_add);
        Hosts.waitFor(() -> start.getText().toString().equals(main.getString(R.string.HY_SyncFailRetry)), 30000);
        // No app key on the device shows configuration never reached it.
        assertNull(d.appKey);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        d.power(true);
        // The same button now retries; done() waits up to 30 s for the add screen to finish and
        // returns to the main screen.
        start.performClick();
        DeviceFixture.done(main, addC, 30000);
        // The retry stored the node, and the device's first element subscribes to that node's
        // room.
        assertTrue(d.element(0).subscriptions.contains(MeshNetworkDb.getSigNodeDbTransfer()
                .selectByNidAndUnicast(AppGlobalData.getCurrentSigNetwork().getNid(), d.unicast).getRoomId()));
    }
}
