/*
 * Walks a gateway box through first boot as a phone sees it over Bluetooth. With the adapter off,
 * one SplashActivity start turns it on, and a second advertises once and exposes a GATT service.
 * The test writes text frames to the write characteristic and reads the box's replies from the
 * notify characteristic's value. It then plays the Wi-Fi side: it posts a scan result and, once
 * the box has enabled a network, a connected state. The Internet shadow replaces
 * NetworkUtils.isAvailable, so reachability follows the shadowed Wi-Fi state and the up flag.
 */
package com.lanlelix.sig.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.blankj.utilcode.util.NetworkUtils;
import com.lanlelix.sig.AppIdRunner;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.SplashActivity;
import com.lanlelix.sig.setting.gateway.GatewayKit;
import com.lanlelix.sig.util.ble.BleGattManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGattServer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** The gateway box boots: Bluetooth on, advertised, given a phone's Wi-Fi over GATT, started on its topic. */
@RunWith(AppIdRunner.class)
@AppIdRunner.AppId("com.lanlelix.gateway")
@Config(shadows = GatewayOnboardingTest.Internet.class)
public class GatewayOnboardingTest {
    /** the internet as the box finds it (NetworkUtils looks up a public name, out of a test host's reach): there once its Wi-Fi is connected */
    @Implements(NetworkUtils.class)
    public static class Internet {
        /** false: a Wi-Fi network that does not reach the internet */
        static boolean up = true;

        /**
         * True only while up is set and the shadowed Wi-Fi NetworkInfo reports connected.
         */
        @Implementation
        protected static boolean isAvailable() {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            return up && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        }
    }

    /**
     * Filled by boot() for join() and the test methods.
     */
    Context app;
    WifiManager wifi;
    BluetoothGattServer server;
    BluetoothGattCharacteristic notify;

    @Before
    public void hosts() throws Exception {
        // The cached flag is cleared so the package named by AppId decides the program.
        GatewayControlTest.programChanged();
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        // up is static, so it is restored here; otherwise a no-internet test would leave later
        // tests offline.
        Internet.up = true;
        GatewayKit.close();
        Hosts.resetDatabase();
        GatewayControlTest.programChanged();
    }

    /** the box boots with Bluetooth off: its first start turns it on, the next advertises and serves the onboarding */
    void boot() {
        app = RuntimeEnvironment.getApplication();
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.setName("HBGW01");   // a box's short name (Robolectric's long one leaves no room in the advert)
        // Off before the first start, so that start must be the one that turns it on.
        adapter.disable();
        // This first activity is thrown away; the server and the advert come from the second.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(adapter.isEnabled());
        server = Robolectric.buildActivity(SplashActivity.class).setup().get().getMBluetoothGattServer();
        // Exactly one advertising request across both starts.
        assertEquals(1, shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisingSetRequestCount());
        // The replies are read from this characteristic's value.
        notify = server.getService(BleGattManager.INSTANCE.getGATEWAY_UUID_SERVICE()).getCharacteristic(BleGattManager.INSTANCE.getGATEWAY_UUID_CHAR_READ_NOTIFY());
    }

    @Test
    public void aPhoneGivesItsWifiOverGattAndTheGatewayStartsOnItsTopic() throws Exception {
        boot();
        join();
        // A reply starting with 004 carries the box's topic id after its first three characters.
        Hosts.waitFor(() -> GatewayControlTest.subscription() != null && value(notify).startsWith("004"), 30000);
        // For example, a reply 004abc means the box subscribes to gateway/abc/#.
        assertEquals("gateway/" + value(notify).substring(3) + "/#", GatewayControlTest.subscription().getTopicSubscribe());
    }

    @Test
    public void aWifiWithoutInternetIsReportedFailedAndNothingStarts() throws Exception {
        // Set before boot so every reachability check in the run fails.
        Internet.up = false;
        boot();
        join();
        Hosts.waitFor(() -> "0033".equals(value(notify)), 40000);   // 20 tries a second apart
        // No client item means the box never subscribed.
        assertNull(GatewayControlTest.subscription());
    }

    /** the phone's frames (no internet yet, then Office and its password): the box finds Office, joins and connects */
    void join() {
        // Replies to the SSID and password frames are asserted without waiting, so the box sets
        // them during the write call itself.
        write("005");
        Hosts.waitFor(() -> "0050".equals(value(notify)), 10000);   // no internet yet
        write("001Office");
        // The SSID frame is echoed back unchanged.
        assertEquals("001Office", value(notify));
        write("002office-secret");
        assertEquals("0030", value(notify));

        // the box's Wi-Fi scan finds the network and joins it
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Office", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));
        // The broadcast is resent on every poll until the box has enabled a network, so a receiver
        // registered late still gets one.
        Hosts.waitFor(() -> {
            app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            return shadowOf(wifi).getLastEnabledNetwork() != null;
        }, 10000);
        int id = shadowOf(wifi).getLastEnabledNetwork().first;
        WifiConfiguration joined = shadowOf(wifi).getWifiConfiguration(id);
        // WifiConfiguration keeps the SSID and the key in double quotes.
        assertEquals("\"Office\"", joined.SSID);
        assertEquals("\"office-secret\"", joined.preSharedKey);

        // it connects
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The connection info's network id matches the enabled configuration; the connected state
        // is then both shadowed and broadcast.
        shadowOf(info).setNetworkId(id);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo up = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, up);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, up));
    }

    void write(String frame) {
        // Robolectric's GATT server shadow lets the test fire a write request as if from a remote
        // device.
        ShadowBluetoothGattServer s = Shadow.extract(server);
        // A fixed phone address, request id 1, no prepared write, response needed, offset 0.
        s.notifyOnCharacteristicWriteRequest(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("5C:00:00:00:26:01"), 1,
                server.getService(BleGattManager.INSTANCE.getGATEWAY_UUID_SERVICE()).getCharacteristic(BleGattManager.INSTANCE.getGATEWAY_UUID_CHAR_WRITE()),
                false, true, 0, frame.getBytes(StandardCharsets.UTF_8));
    }

    static String value(BluetoothGattCharacteristic c) {
        // An unset value reads as empty, so the startsWith and equals checks stay false instead of
        // throwing.
        return c.getValue() == null ? "" : new String(c.getValue(), StandardCharsets.UTF_8);
    }
}
