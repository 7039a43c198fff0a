/*
 * Robolectric tests that open a device row's menu on the main screen's device list and check what
 * each menu item does to the Device objects from Devices, to the mesh database and to the
 * ApiServer. Each test logs in with its own account and adds devices through DeviceFixture.add. It
 * then calls menu(), which waits for the row, taps the row's arrow, and taps the item in the
 * newest dialog by its visible text through tap() and find(). Screens started from a menu item are
 * driven through DeviceFixture.open and DeviceFixture.back on ActivityControllers kept in
 * Hosts.CONTROLLERS. Teardown empties Devices and resets the database, so each test starts with no
 * nodes.
 */
package com.lanlelix.sig.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.widget.YellowClearEditTextLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;
import standin.http.ApiServer;

/** The menu of a device on the Device tab: identify, rename, change room, replace, delete. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMenuTest {
    @Before
    public void hosts() throws Exception {
        // The ApiServer returned here is not kept; identifyAndRename calls Hosts.api() again when
        // it needs to read uploaded objects.
        Hosts.api();
        Hosts.resetDatabase();   // a thread of the last test may have reopened it
    }

    @After
    public void reset() throws Exception {
        // Devices registered through Devices.add stay registered across tests until they are
        // cleared here.
        Devices.clear();
        Hosts.resetDatabase();
    }

    /** taps the menu arrow of the device row showing name, then the menu item */
    static void menu(MainActivity main, String name, int item) {
        RecyclerView list = main.findViewById(R.id.rv_main_device);
        // Waits until the row is bound and no layout pass is pending, because a click on a row
        // view before layout may land on a view that the next pass rebinds. The row is looked up
        // again after the wait for the same reason.
        Hosts.waitFor(() -> DeviceFixture.row(list, name) != null && !list.isLayoutRequested(), 5000);
        DeviceFixture.row(list, name).findViewById(R.id.iv_scan_dev_go).performClick();
        // The menu dialog is taken as the newest dialog Robolectric has recorded, so the arrow
        // click must already have shown it. The item resource is turned into its text, which is
        // what find matches.
        tap(ShadowDialog.getLatestDialog(), main.getString(item));
    }

    /** taps the view of the dialog that shows text */
    static void tap(Dialog d, String text) {
        View v = find(d.getWindow().getDecorView(), text);
        // The failure message lists what the dialog shows, so a wrong or missing label can be told
        // apart from a dialog that never opened.
        if (v == null) throw new AssertionError(text + " not in " + Hosts.shown(d.getWindow().getDecorView()));
        v.performClick();
        // The condition holds at once and the limit is zero, so this only gives Hosts.waitFor a
        // single turn after the click before the caller goes on.
        Hosts.waitFor(() -> true, 0);
    }

    /**
     * Searches depth-first, parent before children, and returns the first view that is a TextView
     * with exactly this text and is shown. isShown also needs every ancestor to be visible, so a
     * hidden copy of the same label is passed over. contentEquals compares characters, so styled
     * text matches too. Returns null when no view qualifies.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void identifyAndRename() throws Exception {
        MainActivity main = Hosts.loggedIn("menu@example.com");
        Device cct = Devices.add("cct+push+push", "C0:00:00:00:00:31", 1, 13);
        // DeviceFixture.add returns the added nodes in argument order; here that is the single
        // node for cct.
        SigNode node = DeviceFixture.add(main, null, cct).get(0);

        menu(main, node.getName(), R.string.HY_Identify);
        // Identify is confirmed by the device's identified counter reaching exactly one.
        Hosts.waitFor(() -> cct.identified == 1, 5000);

        ApiServer api = Hosts.api();
        int nid = AppGlobalData.getCurrentSigNetwork().getNid();
        Hosts.waitFor(() -> api.object(nid, "1:" + cct.unicast) != null, 10000);   // uploaded on the way back
        // The correct key is kept so it can be put back before the second rename.
        String key = ApiServer.key;
        ApiServer.key = "not the app's";   // the server refuses the first try: the old name stays, and the same name can be tried again
        menu(main, node.getName(), R.string.HY_ChangeName);
        Dialog refused = ShadowDialog.getLatestDialog();
        ((YellowClearEditTextLL) refused.findViewById(R.id.ycet_edit_text_tip)).getEtView().setText("Desk lamp");
        // Clearing the recorded toasts makes the wait below see only the toast from this refused
        // rename.
        ShadowToast.reset();
        refused.findViewById(R.id.tv_edit_text_ok).performClick();
        Hosts.waitFor(() -> Hosts.toast() != null, 10000);   // the refusal told
        ApiServer.key = key;
        // The same name is tried again, which can only succeed if the refused attempt left the
        // stored name unchanged.
        menu(main, node.getName(), R.string.HY_ChangeName);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((YellowClearEditTextLL) edit.findViewById(R.id.ycet_edit_text_tip)).getEtView().setText("Desk lamp");
        edit.findViewById(R.id.tv_edit_text_ok).performClick();
        // The new name is checked in three places in turn: the node row in the database, the
        // device list on screen, then the object on the server.
        Hosts.waitFor(() -> "Desk lamp".equals(MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(nid, cct.unicast).getName()), 10000);
        Hosts.waitFor(() -> Hosts.shown(main.findViewById(R.id.rv_main_device)).contains("Desk lamp"), 5000);
        Hosts.waitFor(() -> api.object(nid, "1:" + cct.unicast) != null
                && "Desk lamp".equals(api.object(nid, "1:" + cct.unicast).get("name").getAsString()), 10000);
        // The node's first push element takes the node's new name with "(1)" appended.
        assertEquals("Desk lamp(1)", MeshNetworkDb.getPushElementDbTransfer().selectAllByNidAndMainUnicast(nid, cct.unicast).get(0).getName());
    }

    @Test
    public void changeRoomMovesTheSubscriptions() throws Exception {
        MainActivity main = Hosts.loggedIn("move@example.com");
        Device cct = Devices.add("cct+push+push", "C0:00:00:00:00:41", 1, 13);
        SigNode node = DeviceFixture.add(main, null, cct).get(0);
        // The old room id is kept to prove below that the node has left that room.
        int nid = AppGlobalData.getCurrentSigNetwork().getNid(), old = node.getRoomId();

        menu(main, node.getName(), R.string.HY_ChangeRoom);
        // DeviceFixture.open takes the controller of the current screen and returns one for the
        // screen the menu item started.
        ActivityController<? extends Activity> moveC = DeviceFixture.open(Hosts.CONTROLLERS.get(main));
        Activity move = moveC.get();
        move.findViewById(R.id.tv_device_change_room_create).performClick();
        ActivityController<? extends Activity> createC = DeviceFixture.open(moveC);
        RecyclerView tiles = createC.get().findViewById(R.id.rv_create_room);
        // At least two tiles are needed, since the second tile (index 1) is the one tapped.
        Hosts.waitFor(() -> tiles.getChildCount() > 1, 5000);
        tiles.getChildAt(1).performClick();
        createC.get().findViewById(R.id.tv_create_room_done).performClick();
        Hosts.waitFor(createC.get()::isFinishing, 10000);
        // Control returns from the finished create screen to the move screen, where the new room
        // should now be listed.
        DeviceFixture.back(createC, moveC);
        RecyclerView rooms = move.findViewById(R.id.rv_device_change_room);
        // The room made from the second tile is expected to be listed under the conference hall
        // name.
        String name = main.getString(R.string.HY_ConferenceHall);
        Hosts.waitFor(() -> DeviceFixture.row(rooms, name) != null && !rooms.isLayoutRequested(), 5000);
        DeviceFixture.row(rooms, name).performClick();
        move.findViewById(R.id.tv_device_change_room_create_done).performClick();
        Hosts.waitFor(move::isFinishing, 10000);
        DeviceFixture.back(moveC, Hosts.CONTROLLERS.get(main));

        int room = MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(nid, cct.unicast).getRoomId();
        assertTrue(room != old);
        // Element 0 follows the room id and element 1 follows the id plus one. For example, a move
        // from room 3 to room 7 leaves element 1 subscribed to 8 and no longer to 4.
        assertTrue(cct.element(0).subscriptions.contains(room) && !cct.element(0).subscriptions.contains(old));
        assertTrue(cct.element(1).subscriptions.contains(room + 1) && !cct.element(1).subscriptions.contains(old + 1));
        // The light element's database row carries the new room too, not only the node row.
        assertEquals(room, MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(nid, cct.unicast).get(0).getRoomId());
        Hosts.waitFor(() -> Hosts.shown(main.findViewById(R.id.rv_main_device)).contains(name), 5000);
    }

    @Test
    public void deleteResetsTheDeviceAndRemovesIt() throws Exception {
        MainActivity main = Hosts.loggedIn("delete@example.com");
        Device cct = Devices.add("cct+push+push", "C0:00:00:00:00:51", 1, 13);
        // A second device lets the end of the test check that only the deleted device left the
        // list.
        Device sensor = Devices.add("light+motion+lux", "C0:00:00:00:00:52", 1, 20);
        List<SigNode> nodes = DeviceFixture.add(main, null, cct, sensor);
        int nid = AppGlobalData.getCurrentSigNetwork().getNid(), unicast = sensor.unicast;

        // nodes follows the order given to DeviceFixture.add, so index 1 is the sensor.
        menu(main, nodes.get(1).getName(), R.string.HY_DeleteDevice);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_cancel_ok).performClick();
        Hosts.waitFor(() -> MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(nid, unicast) == null, 10000);
        // The device itself was reset, not only forgotten by the app.
        assertFalse(sensor.isProvisioned());
        // The sensor's motion element rows are removed along with the node.
        assertTrue(MeshNetworkDb.getMotionSensorElementDbTransfer().selectAllByNidAndMainUnicast(nid, unicast).isEmpty());
        RecyclerView list = main.findViewById(R.id.rv_main_device);
        Hosts.waitFor(() -> !Hosts.shown(list).contains(nodes.get(1).getName()), 5000);
        assertTrue(Hosts.shown(list).contains(nodes.get(0).getName()));
    }

    @Test
    public void aDeviceThatDoesNotAnswerTheResetIsDeletedByForce() throws Exception {
        MainActivity main = Hosts.loggedIn("force@example.com");
        Device cct = Devices.add("cct+push+push", "C0:00:00:00:00:61", 1, 13);
        Device sensor = Devices.add("light+motion+lux", "C0:00:00:00:00:62", 1, 20);
        List<SigNode> nodes = DeviceFixture.add(main, null, cct, sensor);
        int nid = AppGlobalData.getCurrentSigNetwork().getNid();
        // Switched off, cct cannot answer the reset, and that is what leads the app to offer
        // deletion by force.
        cct.power(false);

        menu(main, nodes.get(0).getName(), R.string.HY_DeleteDevice);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_cancel_ok).performClick();
        String force = main.getString(R.string.HY_DeleteForce);
        // Waits up to 20 s for the newest dialog to be showing and to contain the force-delete
        // text, since that dialog only appears after the reset gets no answer.
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && Hosts.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(force), 20000);
        // The node stays in the database until the force delete is confirmed.
        assertTrue(MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(nid, cct.unicast) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_cancel_ok).performClick();
        Hosts.waitFor(() -> MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(nid, cct.unicast) == null, 10000);
        // The device was never reset, so it still counts as provisioned after the forced delete.
        assertTrue(cct.isProvisioned());
        // its light has left its room too
        Hosts.waitFor(() -> MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNidNoRx(1, nid).get(0).getSubscriptions()
                .stream().noneMatch(s -> s.getElementAddress() == cct.unicast), 10000);
    }

    @Test
    public void replaceProvisionsANewDeviceOfTheTypeWithTheStoredSettings() throws Exception {
        MainActivity main = Hosts.loggedIn("replace@example.com");
        Device old = Devices.add("cct+push+push", "C0:00:00:00:00:71", 1, 13);
        SigNode node = DeviceFixture.add(main, null, old).get(0);
        // With the old device off, the scan can only find fresh and the other device.
        old.power(false);
        Device fresh = Devices.add("cct+push+push", "C0:00:00:00:00:72", 1, 13);
        // This device is of another type, and the scan list must leave it out.
        Devices.add("light+motion+lux", "C0:00:00:00:00:73", 1, 20);

        menu(main, node.getName(), R.string.HY_ReplaceNode);
        ActivityController<? extends Activity> scanC = DeviceFixture.open(Hosts.CONTROLLERS.get(main));
        RecyclerView list = scanC.get().findViewById(R.id.rv_scan_device);
        // Scan rows are labelled by the MAC address without colons.
        Hosts.waitFor(() -> DeviceFixture.row(list, "C00000000072") != null && !list.isLayoutRequested(), 10000);
        DeviceFixture.row(list, "C00000000072").performClick();
        // The tap can change the list, so its layout is allowed to settle before the list is
        // checked.
        Hosts.waitFor(() -> !list.isLayoutRequested(), 2000);
        assertTrue(DeviceFixture.row(list, "C00000000073") == null);
        scanC.get().findViewById(R.id.tv_scan_add).performClick();
        ActivityController<? extends Activity> sendC = DeviceFixture.open(scanC);
        // Provisioning runs on the screen opened by tv_scan_add, which finishes itself when done;
        // up to 30 s is allowed.
        Hosts.waitFor(sendC.get()::isFinishing, 30000);
        DeviceFixture.back(sendC, scanC);
        Hosts.waitFor(scanC.get()::isFinishing, 5000);
        DeviceFixture.back(scanC, Hosts.CONTROLLERS.get(main));

        // The replacement takes the replaced node's unicast address and, as checked below, its
        // room subscriptions.
        assertEquals(node.getUnicast(), fresh.unicast);
        assertTrue(fresh.element(0).subscriptions.contains(node.getRoomId()));
        assertTrue(fresh.element(1).subscriptions.contains(node.getRoomId() + 1));
        // an add after it is an add again
        Device next = Devices.add("light+motion+lux", "C0:00:00:00:00:74", 1, 20);
        // The later add yields exactly one new node, and it is subscribed to the old node's room.
        assertEquals(1, DeviceFixture.add(main, null, next).size());
        assertTrue(next.element(0).subscriptions.contains(node.getRoomId()));
    }
}
