package com.lanlelix.sig.device.setting;

import static com.lanlelix.sig.device.setting.SettingScreens.added;
import static com.lanlelix.sig.device.setting.SettingScreens.device;
import static com.lanlelix.sig.device.setting.SettingScreens.main;
import static com.lanlelix.sig.device.setting.SettingScreens.pick;
import static com.lanlelix.sig.device.setting.SettingScreens.tap;
import static com.lanlelix.sig.device.setting.SettingScreens.waitQueued;
import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.device.setting.light.LightSettingActivity;
import com.lanlelix.sig.setting.gateway.GatewayKit;
import com.lanlelix.sig.widget.TextSpinnerLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;
import standin.gateway.GatewayStandIn;

/** A light's setting sent through the gateway (MQTT) instead of BLE. */
@RunWith(RobolectricTestRunner.class)
public class GatewaySettingTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        SettingScreens.close();
        GatewayKit.close();
        Devices.clear();
        Hosts.resetDatabase();
    }

    @Test
    public void linearDimmingGoesThroughTheGatewayToTheLight() throws Exception {
        SigNode node = added("gwlight@example.com", "cct+push+push", 1, 13);
        Device.Element light = device.element(0);
        GatewayStandIn gw = GatewayKit.online("A0:00:00:00:00:61");
        GatewayKit.connect(GatewayKit.list(main), gw);
        Hosts.waitFor(() -> !device.isConnected(), 30000);   // the BLE link is dropped: only the gateway reaches the light

        DeviceFixture.tab(main, R.id.navigation_setting);
        Activity list = tap(main, main.findViewById(R.id.itll_more_light_setting)).activity;
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        Hosts.waitFor(() -> rows.getChildCount() == 2, 5000);
        LightSettingActivity ls = (LightSettingActivity) tap(list, rows.getChildAt(1).findViewById(R.id.ll_layout_icon_text)).activity;
        // The last "f1/4" payload is kept before the pick so the wait below can tell when a new
        // one arrives.
        byte[] before = light.last.get("f1/4");
        pick(((TextSpinnerLL) ls.findViewById(R.id.tsll_light_setting_line_logarithm)).getSpinner(), ls.getString(R.string.HY_LineDim));

        // The != compares array references, so any newly recorded payload ends the wait even if
        // its bytes equal the old one; the contents are then checked separately.
        Hosts.waitFor(() -> light.last.get("f1/4") != before, 30000);
        assertArrayEquals(new byte[]{4, 0, 0, 1}, light.last.get("f1/4"));
        Hosts.waitFor(() -> MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(node.getNid(), light.address).getIsLinear() == 1, 30000);
        waitQueued(light.address, "isLinear", 1);
    }
}
