/*
 * Covers work the gateway program does on its own once booted. GatewayBox.boot gives each test a
 * logged-in box, with any devices passed, and an RxJava test clock. GatewayBox.run moves that
 * clock until a condition holds. Each test then reads the effect from the API server, the mesh
 * database, the shown dialogs or the last toast. After every test the offered gateway version is
 * cleared and GatewayBox.close resets Rx, devices, database and the program flag.
 */
package com.lanlelix.sig.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Environment;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.AppIdRunner;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.R;
import com.lanlelix.sig.SplashActivity;
import com.lanlelix.sig.bean.event.UpdateNetMenuEvent;
import com.lanlelix.sig.dialog.GatewayLogoDialog;
import com.lanlelix.sig.util.HttpConfig;
import com.galrabex.novel.net.HttpCall;
import com.galrabex.novel.rx.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.FaultLog;
import standin.ble.Device;
import standin.ble.Devices;
import standin.http.ApiServer;

/** The gateway program's housekeeping: the logo, the daily collection, the mesh state, its own updates. */
@RunWith(AppIdRunner.class)
@AppIdRunner.AppId("com.lanlelix.gateway")
public class GatewayHousekeepingTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
        Hosts.resetDatabase();
    }

    @After
    public void reset() throws Exception {
        // Only the update test sets it, but the field lives on the API server shared by all tests.
        Hosts.api().gatewayVersion = null;
        GatewayBox.close();
    }

    @Test
    public void withoutANetworkTheLogoCoversTheScreenAndFiveBacksOnItWipeTheBox() throws Exception {
        MainActivity main = GatewayBox.boot("logo@example.com");
        Dialog logo = null;
        // The last GatewayLogoDialog among the shown dialogs is kept; if none was shown, logo
        // stays null and the next line fails.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof GatewayLogoDialog) logo = d;
        assertTrue(logo.isShowing());
        // The logo's window is as tall as the display in pixels.
        assertEquals(main.getResources().getDisplayMetrics().heightPixels, logo.getWindow().getAttributes().height);

        // Back on the logo goes to the screen: the first asks for four more, the fifth signs the box out and wipes it
        logo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The toast comes from the first Back; the user still being stored shows that one press
        // wipes nothing.
        Hosts.waitFor(() -> "Click reset five times in a row".equals(Hosts.toast()), 5000);
        assertNotNull(MeshNetworkDb.getDatabase().sigUserDao().select());
        // Four more make five in a row. The wipe ends asynchronously, so the test waits for the
        // in-memory user to clear before checking the tables.
        for (int i = 0; i < 4; i++) logo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Hosts.waitFor(() -> AppGlobalData.getSigUser() == null, 30000);
        assertNull(MeshNetworkDb.getDatabase().sigUserDao().select());
        assertTrue(MeshNetworkDb.getDatabase().sigNetworkDao().selectAll().blockingGet().isEmpty());

        // The dismiss view still closes the dialog after the wipe.
        logo.findViewById(R.id.tv_gateway_logo_dismiss).performClick();
        assertFalse(logo.isShowing());
    }

    @Test
    public void onceADayThePowerTheEmergencyLogAndTheSensorAreUploaded() throws Exception {
        ApiServer api = Hosts.api();
        // The second device must have at least two elements, since element(1) is used below.
        Device em = Devices.add("emergency", "C0:00:00:00:26:01", 1, 26), ls = Devices.add("light+motion+lux", "C0:00:00:00:26:02", 1, 20);
        // Two log entries, each a pair of ints; after both are uploaded the next log index reads
        // 3.
        em.element(0).log.add(new int[]{3, 1700000000});
        em.element(0).log.add(new int[]{5, 1700000600});
        ls.element(0).value = 1234;   // the light's power use
        ls.element(1).value = 7;      // the motion sensor's reading
        MainActivity main = GatewayBox.boot("collect@example.com", em, ls);
        // Set after boot returns and before the clock is driven further, so the daily round uses
        // this value.
        Field random = MainActivity.class.getDeclaredField("randomDataCollection");   // the second of the day drawn: 0
        random.setAccessible(true);
        random.set(main, 0);
        int nid = AppGlobalData.getCurrentSigNetwork().getNid(), emergency = em.element(0).address;

        // Waits for both telemetry records at the API and both fault logs stored locally.
        GatewayBox.run(() -> telemetry(api).size() == 2 && logs(nid, emergency).size() == 2, 60000);
        List<JsonObject> sent = telemetry(api);
        // The two records may arrive in either order, so the power record is picked by its
        // powerConsume key and the other is the sensor's.
        JsonObject power = sent.get(0).has("powerConsume") ? sent.get(0) : sent.get(1), heat = sent.get(0) == power ? sent.get(1) : sent.get(0);
        assertEquals(ls.element(0).address, power.get("unicast").getAsInt());
        assertEquals(1234, power.get("powerConsume").getAsInt());
        assertEquals(ls.element(1).address, heat.get("unicast").getAsInt());
        // The sensor reading 7 is sent as the string "7" under thermodynamics.
        assertEquals("7", heat.get("thermodynamics").getAsString());
        // Each stored fault log must reach the API as an object keyed "14:" plus its object id,
        // within the network.
        for (FaultLog l : logs(nid, emergency)) Hosts.waitFor(() -> api.object(nid, "14:" + l.getObjectId()) != null, 30000);
        assertEquals(3, MeshNetworkDb.getEmergencyElementDbTransfer().selectByNidAndMainUnicast(nid, emergency).getNextLogIndex());

        // the rest of the day: no second round
        long end = GatewayBox.clock.now(TimeUnit.SECONDS) + 100;
        GatewayBox.run(() -> GatewayBox.clock.now(TimeUnit.SECONDS) > end, 30000);
        assertEquals(2, telemetry(api).size());
    }

    @Test
    public void theBoxTellsTheServerWhenItsMeshLinkDropsAndAfterANetworkChange() throws Exception {
        ApiServer api = Hosts.api();
        Device light = Devices.add("light", "C0:00:00:00:26:11", 1, 1);
        GatewayBox.boot("mesh@example.com", light);
        // Calls the server's gatewayStart endpoint directly and blocks for the reply, with
        // parameters signed by HttpConfig from an empty map.
        HttpCall.INSTANCE.getService().gatewayStart(HttpConfig.getBaseParamSign(new HashMap<>())).blockingFirst();   // the box is known
        String mac = HttpConfig.getPhoneMac();

        // With the light off the box's mesh link drops, and the API must record status 0 for the
        // box's MAC.
        light.power(false);
        Hosts.waitFor(() -> api.meshStatus(mac) == 0, 30000);
        light.power(true);
        // After power returns, the clock is driven until the mesh repository reconnects, then a
        // network-menu event is posted; status 1 is expected after that.
        GatewayBox.run(() -> MyApplication.getInstance().getNrfMeshRepository().isConnectNet(), 30000);
        RxBus.INSTANCE.send(new UpdateNetMenuEvent(true, false));
        Hosts.waitFor(() -> api.meshStatus(mac) == 1, 30000);
    }

    @Test
    public void aNewerBuildOnOfferIsDownloadedAndOneNotSignedLikeTheAppIsDeletedNotInstalled() throws Exception {
        ApiServer api = Hosts.api();
        // No boot here: only the splash screen starts, as the gateway program.
        GatewayBox.program(true);
        api.gatewayVersion = new JsonObject();
        api.gatewayVersion.addProperty("bundle", "gateway");
        // A 40000-byte file of zeros is served; the URL from putFile becomes fileUrl, offered as
        // versionCode 99.
        api.gatewayVersion.addProperty("fileUrl", api.putFile("gateway-99.apk", new byte[40000]));
        api.gatewayVersion.addProperty("forceUpdate", 0);
        api.gatewayVersion.addProperty("message", "");
        api.gatewayVersion.addProperty("versionCode", 99);
        // Bluetooth is on before the splash starts, as in the control test's login.
        BluetoothAdapter.getDefaultAdapter().enable();
        GatewayBox.clock();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // the daily check (20 s after the start): the download reports its progress, then the file is checked
        GatewayBox.run(() -> "download apk:100".equals(Hosts.toast()) && !splash.isDownApk(), 30000);
        // Afterwards the file is gone from the app's Downloads folder.
        assertFalse(new File(splash.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gateway-99.apk").exists());
    }

    static List<JsonObject> telemetry(ApiServer api) {
        // The copy is made while holding the API object's monitor, and callers get a snapshot they
        // can read while uploads continue.
        synchronized (api) {
            return new ArrayList<>(api.telemetry);
        }
    }

    static List<FaultLog> logs(int nid, int unicast) {
        // Fault logs stored locally for one element of one network.
        return MeshNetworkDb.getFaultLogDbTransfer().selectByNidAndUnicast(nid, unicast);
    }
}
