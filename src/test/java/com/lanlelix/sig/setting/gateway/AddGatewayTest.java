package com.lanlelix.sig.setting.gateway;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.dialog.LoadingDialog;
import com.lanlelix.sig.gateway.mqtt.MQTTManager;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.setting.gateway.wifi.SelectWifiActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.Arrays;

import standin.gateway.GatewayPeripheral;
import standin.gateway.GatewayStandIn;

/** Adding a gateway: found by BLE scan, given the phone's Wi-Fi and its password, bound, listed and connected. */
@RunWith(RobolectricTestRunner.class)
public class AddGatewayTest {
    GatewayPeripheral radio;

    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        // radio is still null if the test failed before creating it.
        if (radio != null) radio.off();
        GatewayKit.close();
        Hosts.resetDatabase();
    }

    @Test
    public void aNearbyGatewayJoinsTheWifiAndIsBoundListedAndConnected() throws Exception {
        MainActivity main = Hosts.loggedIn("gwadd@example.com");
        GatewayStandIn gw = GatewayKit.track(new GatewayStandIn(Hosts.api(), "A0:00:00:00:00:41"));
        radio = new GatewayPeripheral(gw).wifi("Office", "office-secret").on();
        com.lanlelix.sig.device.DeviceFixture.radioOn();
        Context app = RuntimeEnvironment.getApplication();

        AddGateSettingActivity list = GatewayKit.list(main);
        list.findViewById(R.id.tv_add_gateway_add).performClick();
        Activity nearby = Hosts.next(list, 10000);
        RecyclerView found = nearby.findViewById(R.id.rv_nearby_gateway);
        // Rows show the MAC without colons, here A00000000041.
        String id = gw.mac.replace(":", "");
        Hosts.waitFor(() -> GatewayKit.row(found, id) != null, 15000);
        GatewayKit.row(found, id).performClick();

        // the gateway is offline, so the phone scans for Wi-Fi networks; the scan ends after its 20 s
        SelectWifiActivity select = (SelectWifiActivity) Hosts.next(nearby, 10000);
        Hosts.waitFor(() -> select.getHelper() != null, 15000);
        // The scan results are set before the clock moves past the scan's end and the broadcast
        // goes out, so the picker lists these two networks: one WPA2, one open.
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Office", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:02", "[ESS]", -70, 2437)));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        RecyclerView nets = select.findViewById(R.id.rv_select_wifi);
        Hosts.waitFor(() -> GatewayKit.row(nets, "Cafe") != null && GatewayKit.row(nets, "Office") != null, 5000);

        // a WPA password needs 8 characters
        GatewayKit.row(nets, "Office").performClick();
        // Five characters, under the eight needed, so the app shows the password tip as a toast.
        password("short");
        Hosts.waitFor(() -> select.getString(R.string.HY_GatwayPasswordInfo).equals(Hosts.toast()), 5000);
        // a wrong one: the gateway cannot join, and the countdown closes with the failure tip
        GatewayKit.row(nets, "Office").performClick();
        password("wrong-secret");
        // The wrong password is still written to the radio before the gateway fails to join.
        Hosts.waitFor(() -> radio.frames.contains("002wrong-secret"), 5000);
        // The next try waits until every LoadingDialog has closed, that is, until the countdown
        // has ended.
        Hosts.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()), 5000);
        GatewayKit.row(nets, "Office").performClick();
        password("office-secret");

        Hosts.waitFor(select::isFinishing, 30000);
        // The first six frames, in order, form two rounds of a leading frame, the network name and
        // the password: the first round with 005 and the wrong password, the second with 006 and
        // the right one.
        assertEquals(Arrays.asList("005", "001Office", "002wrong-secret", "006", "001Office", "002office-secret"), radio.frames.subList(0, 6));
        Hosts.waitFor(() -> MQTTManager.getInstance().getConnectMqttEvent() != null, 30000);
        assertEquals(gw.mac, MQTTManager.getInstance().getConnectMqttEvent().getMac());
        RecyclerView listed = list.findViewById(R.id.rv_add_gateway_setting);
        // The bound gateway is listed under a label that starts with HBGW01 and an opening
        // bracket.
        Hosts.waitFor(() -> GatewayKit.row(listed, "HBGW01(") != null, 10000);
    }

    static void password(String text) {
        // Waits for the password dialog, writes text into its field, then taps OK through Screens.
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_add_other_wifi_psd)).setText(text);
        Screens.tap(R.id.tv_add_other_wifi_ok);
    }
}
