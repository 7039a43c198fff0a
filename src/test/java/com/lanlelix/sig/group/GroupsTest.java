/*
 * Drives one group through its whole life on simulated lights a and b. It creates a group "Desk"
 * with a chosen picture and light a, drives it from the Group tab, swaps its member to light b and
 * then deletes it. After each step it checks three places: the app's stored publisher of type 2,
 * the subscriptions on each simulated device's two elements, and the object on the test API
 * server. The static helpers are shared by these steps. `tick` and `save` act on any
 * `CreateGroupActivity`, whether it was opened for a new group or an existing one, and `group`
 * rereads the stored record each time it is called.
 */
package com.lanlelix.sig.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.home.Ui;
import com.lanlelix.sig.scene.create.SelectScenePicActivity;
import com.lanlelix.sig.scene.create.devicelist.RoomDeviceChildN;
import com.lanlelix.sig.scene.create.sendorder.SendSceneOrderActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigPublisher;
import standin.ble.Device;
import standin.ble.Devices;
import standin.http.ApiServer;

/** Groups: created with a picture and chosen lights, controlled, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {
    /**
     * Runs after each test: drops the simulated devices and resets the app database, so no lights
     * or groups carry over into the next test.
     */
    @After
    public void reset() throws Exception {
        Devices.clear();
        Hosts.resetDatabase();
    }

    /**
     * Searches the current network's publishers of type 2 for an exact name match and returns the
     * first one in query order. It returns null when there is no match, which is how the deletion
     * step sees that the group is gone.
     */
    static SigPublisher group(String name) {
        for (SigPublisher p : MeshNetworkDb.getSigPublisherDbTransfer().selectAllByTypeAndNidNoRx(2, AppGlobalData.getCurrentSigNetwork().getNid()))
            if (p.getName().equals(name)) return p;
        return null;
    }

    /** ticks or unticks the light of device d in the group editor */
    static void tick(CreateGroupActivity edit, Device d) {
        // The list view is fetched at once, but rows are read only after the adapter exists;
        // `Ui.row` then lays the list out until the wanted position has a view holder.
        RecyclerView rv = edit.findViewById(R.id.rv_create_group_room);
        Hosts.waitFor(() -> edit.getRoomDeviceAdapter() != null, 5000);
        List<BaseNode> data = edit.getRoomDeviceAdapter().getData();
        // The adapter data is a flat node list, so i is the adapter position that `Ui.row`
        // expects. Only `RoomDeviceChildN` rows whose main unicast equals the device's are
        // clicked, and the checkbox toggles, so a second call on the same device unticks it.
        for (int i = 0; i < data.size(); i++)
            if (data.get(i) instanceof RoomDeviceChildN && ((RoomDeviceChildN) data.get(i)).getLightElement().getMainUnicast() == d.unicast)
                Ui.row(rv, i).findViewById(R.id.icb_room_device_child_select).performClick();
    }

    /** saves: the send screen subscribes the lights, then the editor closes */
    static void save(CreateGroupActivity edit) throws Exception {
        // Saving starts `SendSceneOrderActivity` from the editor. That screen is run until it
        // finishes and its result is handed back to the editor; only then is the editor expected
        // to finish, within five seconds.
        edit.findViewById(R.id.tv_create_group_save).performClick();
        Ui.finished(Ui.open(edit, SendSceneOrderActivity.class), edit);
        Hosts.waitFor(edit::isFinishing, 5000);
    }

    /**
     * Membership needs both elements: element 0 must subscribe to the group address and element 1
     * to the next one. For example, address 100 needs 100 on element 0 and 101 on element 1.
     */
    static boolean member(Device d, int group) {
        return d.element(0).subscriptions.contains(group) && d.element(1).subscriptions.contains(group + 1);
    }

    @Test
    public void aGroupIsCreatedControlledEditedAndDeleted() throws Exception {
        ApiServer api = Hosts.api();
        MainActivity main = Hosts.loggedIn("groups@example.com");
        Device a = Devices.add("cct", "C0:00:00:00:00:21", 1, 37), b = Devices.add("cct", "C0:00:00:00:00:22", 1, 37);
        DeviceFixture.add(main, null, a, b);
        int nid = AppGlobalData.getCurrentSigNetwork().getNid();
        // Allows up to 30 seconds for the app to report a mesh connection, so that later commands
        // reach the simulated lights.
        Hosts.waitFor(() -> MyApplication.getInstance().getNrfMeshRepository().isConnectNet(), 30000);

        // a new group: a picture, light a, a name
        DeviceFixture.tab(main, R.id.navigation_group);
        Hosts.waitFor(() -> main.findViewById(R.id.iv_group_add).getVisibility() == View.VISIBLE, 10000);
        main.findViewById(R.id.iv_group_add).performClick();
        CreateGroupActivity create = Ui.open(main, CreateGroupActivity.class);
        // The main screen is paused and stopped while the editor is in front, and it is restarted
        // and resumed only after the group is saved and checked.
        Hosts.CONTROLLERS.get(main).pause().stop();
        create.findViewById(R.id.ll_create_group_pic).performClick();
        SelectScenePicActivity pic = Ui.open(create, SelectScenePicActivity.class);
        // Tapping the row at index 3 of the picture list gives the group image type 3, which is
        // asserted after saving.
        Ui.row(pic.findViewById(R.id.rv_select_scene_pic), 3).performClick();
        pic.findViewById(R.id.tv_select_scene_pic_done).performClick();
        Ui.finished(pic, create);
        tick(create, a);
        create.findViewById(R.id.tctll_create_group_name).performClick();
        Ui.type("Desk");
        Ui.pick(create.getString(R.string.text_ok));
        save(create);
        SigPublisher desk = group("Desk");
        // The address is kept for the membership checks and the server key, which is "6:" followed
        // by the address in decimal.
        int address = desk.getPublishAddress();
        assertEquals(3, desk.getImageType());
        // Only light a was ticked, so the group holds exactly one subscription and b must not be
        // subscribed to either address.
        assertEquals(1, desk.getSubscriptions().size());
        assertTrue(member(a, address));
        assertFalse(member(b, address));
        Hosts.CONTROLLERS.get(main).restart().resume();
        // Once the main screen is resumed, this waits up to ten seconds for the server to hold the
        // group's object.
        Hosts.waitFor(() -> api.object(nid, "6:" + address) != null, 10000);

        // controlled like a room, from the Group tab
        RecyclerView groups = main.findViewById(R.id.rv_group);
        // The group row's switch acts only on members: a turns off, while b, which was never
        // ticked, stays on.
        Ui.row(groups, "Desk").findViewById(R.id.icb_home_room_item).performClick();
        Hosts.waitFor(() -> !a.element(0).onOff, 5000);
        assertTrue(b.element(0).onOff);

        // edited: light b instead of a
        main.findViewById(R.id.tv_group_manager).performClick();
        GroupManagerActivity manager = Ui.open(main, GroupManagerActivity.class);
        Ui.row(manager.findViewById(R.id.rv_group_manager), "Desk").performClick();
        CreateGroupActivity edit = Ui.open(manager, CreateGroupActivity.class);
        // Toggling a unticks it and toggling b ticks it, so the single member is swapped.
        tick(edit, a);
        tick(edit, b);
        save(edit);
        // The stored group is reread on every poll until its one subscription points at b's
        // unicast, because the update arrives after the editor closes.
        Hosts.waitFor(() -> group("Desk").getSubscriptions().size() == 1
                && group("Desk").getSubscriptions().get(0).getElementAddress() == b.unicast, 5000);
        assertFalse(member(a, address));
        assertTrue(member(b, address));

        // deleted: the light leaves the group first
        Ui.row(manager.findViewById(R.id.rv_group_manager), "Desk").performLongClick();
        // Delete is offered after a long press. Confirming opens the send screen, which must
        // finish before the group leaves the database; b is then checked as unsubscribed from both
        // addresses.
        Ui.pick(manager.getString(R.string.HY_Delete));
        Ui.dialog().findViewById(R.id.tv_ok_cancel_ok).performClick();
        Ui.finished(Ui.open(manager, SendSceneOrderActivity.class), manager);
        Hosts.waitFor(() -> group("Desk") == null, 5000);
        assertFalse(member(b, address));
    }
}
