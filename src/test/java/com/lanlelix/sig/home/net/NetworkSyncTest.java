package com.lanlelix.sig.home.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.gateway.mqtt.MQTTManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.gateway.GatewayStandIn;

/** The main screen syncs: location unlocks the account, the drawer lists the networks, the user switches. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Nets.Places.class)
public class NetworkSyncTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
        AppGlobalData.INSTANCE.setLbsPermission(false);
    }

    private GatewayStandIn gateway;

    @After
    public void reset() throws Exception {
        Nets.closeMains();
        if (gateway != null) gateway.close();
        if (MQTTManager.INSTANCE != null) MQTTManager.INSTANCE.disconnect(null);
        // The static instance is set to null after disconnecting, so the next test does not find
        // this test's manager through INSTANCE.
        MQTTManager.INSTANCE = null;
        // The preference is kept in SharedPreferences, and
        // aDrawerRowSwitchesTheNetworkAndDropsTheOldLink sets it to true, so it is put back to
        // false here.
        SPUtils.getInstance().put(AppGlobalData.INSTANCE.getSP_IS_DEFAULT_USE_GATEWAY(), false);
        Hosts.resetDatabase();
    }

    @Test
    public void locationUnlocksAndPullReloadsTheNetworks() throws Exception {
        Nets.locate(52.37, 4.89, "NL");
        MainActivity main = Hosts.loggedIn("sync@example.com");
        Hosts.waitFor(AppGlobalData.INSTANCE::isLbsPermission, 10000);
        JsonObject lbs = Hosts.api().locations.get(Hosts.api().locations.size() - 1);
        assertEquals("NL", lbs.get("country").getAsString());
        // Doubles are compared with a tolerance of 1e-6.
        assertEquals(52.37, lbs.get("latitude").getAsDouble(), 1e-6);
        Hosts.waitFor(() -> Nets.rows(main).equals("Home\n"), 10000);

        // another phone of the same user made a network: pulling the list down fetches it
        Hosts.api().addNetwork(Nets.uid(), "Office");
        // The drag goes down at y=10, makes ten moves from 60 to 960 in steps of 100, and goes up
        // at 1000, all at x=100.
        Nets.pull(main);
        Hosts.waitFor(() -> Nets.rows(main).equals("Home\nOffice\n"), 10000);
        // The reload lists Office but leaves Home as the current network.
        assertEquals("Home", AppGlobalData.INSTANCE.getCurrentSigNetwork().getName());
    }

    @Test
    public void aDrawerRowSwitchesTheNetworkAndDropsTheOldLink() throws Exception {
        int uid = Hosts.api().addUser("switch@example.com", "Tester", "secret1");
        int home = Hosts.api().addNetwork(uid, "Home");
        Hosts.api().addNetwork(uid, "Office");
        // Home has a gateway online and the user connects through gateways by default
        gateway = new GatewayStandIn(Hosts.api(), "AA:BB:CC:00:17:01").start();
        // Only Home gets the gateway, bound for this uid, so Office has none.
        Hosts.api().bindGateway(gateway.mac, uid, home);
        SPUtils.getInstance().put(AppGlobalData.INSTANCE.getSP_IS_DEFAULT_USE_GATEWAY(), true);
        Nets.locate(52.37, 4.89, "NL");
        MainActivity main = Nets.login("switch@example.com");
        // Both conditions must hold together: both rows shown, and a non-null MQTT connect event
        // from the link through Home's gateway.
        Hosts.waitFor(() -> Nets.rows(main).equals("Home\nOffice\n") && MQTTManager.getInstance().getConnectMqttEvent() != null, 20000);
        assertEquals("Home", AppGlobalData.INSTANCE.getCurrentSigNetwork().getName());

        Nets.row(main, "Office").performClick();
        Hosts.waitFor(() -> "Office".equals(((TextView) main.findViewById(R.id.tv_home_net_name)).getText().toString()), 10000);
        assertEquals("Office", AppGlobalData.INSTANCE.getCurrentSigNetwork().getName());
        // After switching to Office, which has no gateway bound, the connect event must be null
        // again.
        assertNull(MQTTManager.getInstance().getConnectMqttEvent());
        int theme = main.getResources().getColor(R.color.theme_color);
        // The current network's row is drawn in the theme colour, and the other row in any other
        // colour.
        assertEquals(theme, ((TextView) Nets.row(main, "Office").findViewById(R.id.tv_main_network_name)).getCurrentTextColor());
        assertNotEquals(theme, ((TextView) Nets.row(main, "Home").findViewById(R.id.tv_main_network_name)).getCurrentTextColor());
    }
}
