/*
 * Checks the device-relations list reached from the Setting tab. It adds a device through the app,
 * then inserts straight into the mesh database a group holding its light, a scene with the light,
 * a schedule and a wall panel on its room. It walks every row of the list, keeping the last
 * section heading seen. For each other row it taps it and records heading, shown text and the
 * activity class that the tap started. Afterwards each of eight expected triples must match some
 * recorded entry, so row order and extra rows do not matter. Runs under the plain Robolectric
 * runner with quick mode untouched.
 */
package com.lanlelix.sig.device.setting;

import static com.lanlelix.sig.device.setting.SettingScreens.added;
import static com.lanlelix.sig.device.setting.SettingScreens.device;
import static com.lanlelix.sig.device.setting.SettingScreens.main;
import static com.lanlelix.sig.device.setting.SettingScreens.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.device.changeroom.DeviceChangeRoomActivity;
import com.lanlelix.sig.device.setting.light.DeviceSettingActivity;
import com.lanlelix.sig.device.setting.push.PushSettingActivity;
import com.lanlelix.sig.group.CreateGroupActivity;
import com.lanlelix.sig.scene.create.CreateSceneActivity;
import com.lanlelix.sig.scene.create.selectlight.SelectGroupOrRoomActivity;
import com.lanlelix.sig.setting.scheduling.AddSchedulingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigBpElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import no.nordicsemi.android.meshprovisioner.table.SigPublisher;
import no.nordicsemi.android.meshprovisioner.table.SigScene;
import no.nordicsemi.android.meshprovisioner.table.SigSchedule;
import no.nordicsemi.android.meshprovisioner.table.bean.SceneLightElement;
import no.nordicsemi.android.meshprovisioner.table.bean.SigSubscriptions;
import standin.ble.Devices;

/** What a device is linked to, from the Setting tab: each link listed and opening its editor. */
@RunWith(RobolectricTestRunner.class)
public class SocialRelationsTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        SettingScreens.close();
        Devices.clear();
        Hosts.resetDatabase();
    }

    @Test
    public void everyLinkIsListedAndOpensItsEditor() throws Exception {
        SigNode node = added("links@example.com", "cct+push+push+motion+lux", 1, 3);
        int nid = node.getNid(), light = device.element(0).address;
        // The room's publisher supplies the name expected in two rows and the publish address the
        // panel is pointed at.
        SigPublisher room = MeshNetworkDb.getSigPublisherDbTransfer().selectByNidAndRoomId(nid, node.getRoomId());
        // made elsewhere: a group and a scene with the light, a schedule of the scene, a panel on the room
        MeshNetworkDb.getDatabase().sigPublisherDao().insert(new SigPublisher(0xD001, 2, "", 0, "Desk", nid,
                new ArrayList<>(Collections.singletonList(new SigSubscriptions(light))))).blockingGet();
        // Scene number 77 is the same 77 passed to the schedule below, which is what ties
        // "Nightly" to this scene.
        SigScene scene = new SigScene("Evening", 77, 1);
        scene.setSceneType(1);
        scene.getLights().add(new SceneLightElement(light, 50, 3000, 1));
        MeshNetworkDb.getDatabase().sigSceneDao().insert(scene).blockingGet();
        MeshNetworkDb.getDatabase().sigScheduleDao().insert(new SigSchedule("Nightly", nid, 1, 0, 0, 5, 77, 0, 0, 0,
                2024, 1, 1, 22, 0, 0, 0, 0, 0, 0)).blockingGet();
        // Unicast 20 above the node's own, sharing its device key and publishing to the room.
        SigBpElement panel = new SigBpElement(node.getDeviceKey(), node.getUnicast() + 20, node.getUnicast(), room.getPublishAddress(), nid, "Wall panel", "");
        // The on/off publish address also goes to the room, like the panel's main one.
        panel.setOnOffPublishAddress(room.getPublishAddress());
        MeshNetworkDb.getDatabase().sigBpElementDao().insert(panel).blockingGet();

        DeviceFixture.tab(main, R.id.navigation_setting);
        Activity pick = tap(main, main.findViewById(R.id.itll_more_social)).activity;
        RecyclerView nodes = pick.findViewById(R.id.rv_activity);
        Hosts.waitFor(() -> DeviceFixture.row(nodes, node.getMacAddress()) != null, 5000);
        Activity links = tap(pick, DeviceFixture.row(nodes, node.getMacAddress()).findViewById(R.id.ll_device_main_item)).activity;
        RecyclerView list = links.findViewById(R.id.rv_sv_social_relations);

        // Each entry is heading, text the row must contain, and the class its tap must start.
        // Sensor control and panel control both lead to DeviceSettingActivity, and the push row
        // reads the node name followed by "(1)".
        String[][] expected = {
                {links.getString(R.string.HY_ZoneOfTheDevice), room.getName(), DeviceChangeRoomActivity.class.getName()},
                {links.getString(R.string.HY_SensorControlTarget), room.getName(), SelectGroupOrRoomActivity.class.getName()},
                {links.getString(R.string.HY_GroupOfTheDevice), "Desk", CreateGroupActivity.class.getName()},
                {links.getString(R.string.HY_SceneOfTheDevice), "Evening", CreateSceneActivity.class.getName()},
                {links.getString(R.string.HY_ScheduleOfTheDevice), "Nightly", AddSchedulingActivity.class.getName()},
                {links.getString(R.string.HY_SensorControlOfTheDevice), node.getName(), DeviceSettingActivity.class.getName()},
                {links.getString(R.string.HY_PanelControlOfTheDevice), "Wall panel", DeviceSettingActivity.class.getName()},
                {links.getString(R.string.HY_PushControlOfTheDevice), node.getName() + "(1)", PushSettingActivity.class.getName()}};
        // each row under its title, tapped: the screen it starts
        List<String> opened = new ArrayList<>();
        // Rows of view type 0 are headings; each later row is filed under the last one, and rows
        // before any heading get an empty title.
        String title = "";
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows on screen, so without scrolling the holder lookup for a
            // far position stays null.
            list.scrollToPosition(i);
            // A copy of `i` because the lambda needs an effectively final value.
            int at = i;
            Hosts.waitFor(() -> list.findViewHolderForAdapterPosition(at) != null, 2000);
            View row = list.findViewHolderForAdapterPosition(at).itemView;
            if (list.getAdapter().getItemViewType(i) == 0) {
                title = Hosts.shown(row);
                continue;
            }
            row.performClick();
            // Taking the next started intent removes it, so each row sees only what its own click
            // launched. A click that starts nothing is recorded as the text "null" and cannot
            // match a class.
            Intent started = Shadows.shadowOf(links).getNextStartedActivity();
            opened.add(title + "|" + Hosts.shown(row) + "|" + (started == null ? null : started.getComponent().getClassName()));
        }
        for (String[] l : expected) {
            boolean found = false;
            for (String o : opened) {
                String[] f = o.split("\\|");
                // Heading and text are matched by containment, the class exactly. Any one recorded
                // entry is enough.
                found |= f[0].contains(l[0]) && f[1].contains(l[1]) && f[2].equals(l[2]);
            }
            // On failure the message prints the missing pair along with everything that was
            // recorded.
            assertTrue(l[0] + " " + l[1] + " in " + opened, found);
        }
    }
}
