package com.lanlelix.sig.setting.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.gateway.mqtt.MQTTManager;
import com.lanlelix.sig.scene.Screens;
import com.suke.widget.SwitchButton;
import com.wzb.imagecheckbox.ImageCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigPublisher;
import standin.ble.Devices;
import standin.gateway.GatewayStandIn;

/** The gateway list (Setting, "gateway"): connect to an online gateway and control lights through it, the row menu, the default switch. */
@RunWith(RobolectricTestRunner.class)
public class GatewayListTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
        Hosts.trackScreens();
    }

    /** the test's screens go first: a gateway list left open would hear the next test's connect */
    @After
    public void reset() throws Exception {
        Hosts.closeScreens();
        GatewayKit.close();
        Devices.clear();
        Hosts.resetDatabase();
    }

    @Test
    public void aRoomIsSwitchedOnThroughTheGateway() throws Exception {
        MainActivity main = Hosts.loggedIn("gwroom@example.com");
        DeviceFixture.add(main, null, Devices.add("cct", "C0:00:00:00:00:31", 0, 1));
        // The first type-1 publisher of the current network without Rx; the room is found by its
        // name and checked at the gateway by its publish address.
        SigPublisher room = MeshNetworkDb.getSigPublisherDbTransfer()
                .selectAllByTypeAndNidNoRx(1, AppGlobalData.getCurrentSigNetwork().getNid()).get(0);
        GatewayStandIn gw = GatewayKit.online("A0:00:00:00:00:31");

        AddGateSettingActivity list = GatewayKit.list(main);
        GatewayKit.connect(list, gw);
        Hosts.waitFor(() -> !MyApplication.getInstance().getNrfMeshRepository().isConnectNet(), 5000);
        list.finish();

        GatewayKit.tab(main, R.id.navigation_home);
        RecyclerView rooms = main.findViewById(R.id.rv_home_room);
        Hosts.waitFor(() -> GatewayKit.row(rooms, room.getName()) != null, 10000);
        // the new light is on: off, then on again
        for (boolean on : new boolean[]{false, true}) {
            ImageCheckBox sw = GatewayKit.row(rooms, room.getName()).findViewById(R.id.icb_home_room_item);
            assertEquals(!on, sw.isChecked());
            sw.performClick();
            Hosts.waitFor(() -> Boolean.valueOf(on).equals(gw.onOff(room.getPublishAddress())), 10000);
        }
    }

    @Test
    public void theRowMenuRenamesDisconnectsAndUnbinds() throws Exception {
        MainActivity main = Hosts.loggedIn("gwmenu@example.com");
        GatewayStandIn gw = GatewayKit.online("A0:00:00:00:00:32"), other = GatewayKit.online("A0:00:00:00:00:34");
        AddGateSettingActivity list = GatewayKit.list(main);
        GatewayKit.connect(list, gw);

        RecyclerView rows = list.findViewById(R.id.rv_add_gateway_setting);
        menu(rows, gw.mac, list.getString(R.string.HY_ChangeName));
        ((com.lanlelix.sig.widget.YellowClearEditTextLL) ShadowDialog.getLatestDialog().findViewById(R.id.ycet_edit_text_tip)).setEtText("Hall");
        Screens.tap(R.id.tv_edit_text_ok);
        Hosts.waitFor(() -> GatewayKit.row(rows, "Hall(") != null, 10000);

        menu(rows, "Hall(", list.getString(R.string.HY_Disconnect));
        Hosts.waitFor(() -> MQTTManager.getInstance().getConnectMqttEvent() == null, 10000);

        menu(rows, "Hall(", list.getString(R.string.HY_DeleteDevice));
        Screens.tap(R.id.tv_ok_cancel_ok);
        // After the first gateway is unbound, one row is left: the other gateway.
        Hosts.waitFor(() -> rows.getAdapter().getItemCount() == 1, 10000);
        // the menu of another row acts on that row's gateway
        menu(rows, other.mac, list.getString(R.string.HY_DeleteDevice));
        Screens.tap(R.id.tv_ok_cancel_ok);
        Hosts.waitFor(() -> rows.getAdapter().getItemCount() == 0, 10000);
    }

    /** the row's "more" menu, then item (the list reloads behind a loading dialog: a tap on a row it has just replaced goes nowhere) */
    static void menu(RecyclerView rows, String row, String item) {
        // A one-element array holds the found dialog, since the lambda can only capture
        // effectively final locals.
        android.app.Dialog[] menu = new android.app.Dialog[1];
        Hosts.waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof com.lanlelix.sig.dialog.ItemsIosStyleDialog && d.isShowing()) return (menu[0] = d) != null;
            android.view.View r = GatewayKit.row(rows, row);
            // Until then each poll finds the row anew and taps its more icon again, because a
            // reload may have replaced the row's view.
            if (r != null) r.findViewById(R.id.iv_gateway_list_more).performClick();
            return false;
        }, 10000);
        Screens.text(menu[0].getWindow().getDecorView(), item).performClick();
        Hosts.waitFor(() -> true, 0);
    }

    @Test
    public void useGatewayByDefaultConnectsTheMainScreenOnSync() throws Exception {
        MainActivity main = Hosts.loggedIn("gwdefault@example.com");
        GatewayStandIn gw = GatewayKit.online("A0:00:00:00:00:33");
        AddGateSettingActivity list = GatewayKit.list(main);
        ((SwitchButton) list.findViewById(R.id.sb_text_switch_button)).toggle(false);
        list.finish();
        assertNull(MQTTManager.getInstance().getConnectMqttEvent());

        // the next start of the main screen syncs and connects through the online gateway
        Robolectric.buildActivity(MainActivity.class).setup();
        Hosts.waitFor(() -> MQTTManager.getInstance().getConnectMqttEvent() != null, 30000);
        assertEquals(gw.mac, MQTTManager.getInstance().getConnectMqttEvent().getMac());
    }
}
