/*
 * Exercises scene creation, editing, recall and deletion through the app's screens, with simulated
 * lights from standin.ble.Devices. The helpers open the create screen from the Scene or Setting
 * tab, tick lights and choose a type on the type screen. save then waits for the send screen to
 * close and polls the mesh database for the stored SigScene. Each test checks the SigScene fields
 * and the bytes each simulated element stored under the scene id, reading 16-bit fields with u16.
 * @After clears the simulated devices and resets the database.
 */
package com.lanlelix.sig.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.widget.TextContentTextLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigScene;
import standin.ble.Device;
import standin.ble.Devices;

/** Scenes: made on the scene screens, sent to each light, recalled by a tap, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SceneTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        Devices.clear();
        Hosts.resetDatabase();
    }

    /**
     * Reads two bytes as little-endian, masking each to 0..255 first so negative bytes do not
     * sign-extend. For example, {0x34, 0x12} gives 0x1234 = 4660, and {(byte)0xFF, (byte)0xFF}
     * gives 65535.
     */
    static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }

    /** the scene screen of the main screen, "+" tapped: the create screen */
    static Activity createScreen(MainActivity main) {
        DeviceFixture.tab(main, R.id.navigation_scene);
        View add = main.findViewById(R.id.iv_main_add_scene);
        Hosts.waitFor(() -> add.getVisibility() == View.VISIBLE, 5000);
        add.performClick();
        Activity create = Screens.open(main).activity;
        RecyclerView rooms = create.findViewById(R.id.rv_create_scene_room);
        // The create screen counts as ready once at least one light checkbox is in its room list.
        Hosts.waitFor(() -> !Screens.all(rooms, R.id.icb_room_device_child_select).isEmpty(), 5000);
        return create;
    }

    /** the scene creation that the Setting tab's circadian rhythm entry opens */
    static Activity rhythmScreen(MainActivity main) {
        DeviceFixture.tab(main, R.id.navigation_setting);
        // The rhythm entry is tapped only after the location-permission flag is set.
        Hosts.waitFor(AppGlobalData.INSTANCE::isLbsPermission, 10000);
        main.findViewById(R.id.itll_more_circadian_rhythm).performClick();
        Activity create = Screens.open(main).activity;
        // Jump type 5 is also the byte-2 value that rhythmScenesSendTheirCurves expects for the
        // light-rhythm scene opened this way.
        assertEquals(5, ((com.lanlelix.sig.scene.create.CreateSceneActivity) create).getJumpCreateType());
        Hosts.waitFor(() -> !Screens.all(create.findViewById(R.id.rv_create_scene_room), R.id.icb_room_device_child_select).isEmpty(), 5000);
        return create;
    }

    /** ticks every light of the list */
    static void tickAll(Activity create) {
        // A tap on a ticked box unticks it, as the edit test relies on, so this is used only on
        // freshly opened create screens.
        for (View box : Screens.all(create.findViewById(R.id.rv_create_scene_room), R.id.icb_room_device_child_select)) box.performClick();
    }

    /** opens the type screen, picks the type by its name and returns the screen */
    static Screens.Child typeScreen(Activity create, String type) {
        // The returned type screen stays open. Callers press its own save and then back it out,
        // and the rhythm test draws curves on it first.
        create.findViewById(R.id.tctll_create_scene_type_setting).performClick();
        Screens.Child t = Screens.open(create);
        t.activity.findViewById(R.id.tctll_scene_type_setting).performClick();
        Screens.pick(type);
        return t;
    }

    /** saves, lets the send screen run and returns the stored scene once it is as wanted */
    static SigScene save(Activity create, java.util.function.Predicate<SigScene> wanted) {
        create.findViewById(R.id.tv_create_scene_save).performClick();
        // The save starts a send screen, and back(20000) waits on it with a 20-second limit.
        Screens.open(create).back(20000);
        int nid = AppGlobalData.getCurrentSigNetwork().getNid();
        SigScene[] s = new SigScene[1];
        Hosts.waitFor(() -> {
            // Every scene of the current network's nid is tested, and the last match wins. The
            // wait also needs the create screen to be finishing.
            for (SigScene x : MeshNetworkDb.getSigSceneDbTransfer().selectAllByNidNoRx(nid))
                if (wanted.test(x)) s[0] = x;
            return s[0] != null && create.isFinishing();
        }, 10000);
        return s[0];
    }

    static String name(Activity create) {
        // The create screen fills in a name by itself. The tests never type one and use this text
        // to find the stored scene and its tile.
        return ((TextContentTextLL) create.findViewById(R.id.tctll_create_scene_name)).getContentText();
    }

    @Test
    public void genericSceneIsSentRecalledAndDeleted() throws Exception {
        MainActivity main = Hosts.loggedIn("scenes@example.com");
        Device d = Devices.add("cct", "C0:00:00:00:05:01", 0, 1);
        DeviceFixture.add(main, null, d);
        Device.Element light = d.element(0);

        Activity create = createScreen(main);
        String name = name(create);
        create.findViewById(R.id.ll_create_scene_pic).performClick();
        Screens.Child pic = Screens.open(create);
        RecyclerView pics = pic.activity.findViewById(R.id.rv_select_scene_pic);
        Hosts.waitFor(() -> pics.getChildCount() > 2, 5000);
        // Picks the third picture (index 2), which the stored scene later reports as image type 2.
        pics.getChildAt(2).performClick();
        pic.activity.findViewById(R.id.tv_select_scene_pic_done).performClick();
        pic.back(5000);
        tickAll(create);
        SigScene scene = save(create, x -> x.getName().equals(name));
        int id = scene.getSceneId();
        assertTrue(id > 0);
        assertEquals(2, scene.getImageType());
        byte[] sent = light.scenes.get(id);
        assertNotNull(sent);
        // The generic scene's payload is 7 bytes with 1 in byte 2. Bytes 3 and 4 are read below as
        // the recalled lightness.
        assertEquals(7, sent.length);
        assertEquals(1, sent[2]);
        assertEquals(1, scene.getLights().size());
        assertEquals(light.address, scene.getLights().get(0).getElementId());

        // a tap on the tile recalls it on every light
        RecyclerView tiles = main.findViewById(R.id.rv_main_scene);
        Hosts.waitFor(() -> DeviceFixture.row(tiles, name) != null, 5000);
        // Setting lightness to 5 first makes the recall's change visible. The expected value is
        // round(u16 * 100 / 65535): 65535 gives 100 and 32768 gives 50.
        light.lightness = 5;
        DeviceFixture.row(tiles, name).findViewById(R.id.ll_item_create_room).performClick();
        Hosts.waitFor(() -> light.lightness == Math.round(u16(sent, 3) * 100f / 65535), 5000);
        // The element's last message under key "8243" must begin with the scene id, little-endian.
        assertEquals(id, u16(light.last.get("8243"), 0));

        // long press: delete, confirmed: each light drops it, then the app
        DeviceFixture.row(tiles, name).findViewById(R.id.ll_item_create_room).performLongClick();
        Screens.pick(main.getString(R.string.HY_DeleteScene));
        Screens.tap(R.id.tv_ok_cancel_ok);
        // The delete also goes through a send screen, backed out with the same 20-second limit as
        // in save.
        Screens.open(main).back(20000);
        // The database record goes first, then the element must have forgotten the id, then the
        // tile disappears.
        Hosts.waitFor(() -> MeshNetworkDb.getSigSceneDbTransfer().selectSceneByNidAndScene(scene.getNid(), id) == null, 10000);
        assertFalse(light.scenes.containsKey(id));
        Hosts.waitFor(() -> DeviceFixture.row(tiles, name) == null, 5000);
    }

    @Test
    public void editingChangesTheTypeAndDropsTheLightsLeftOut() throws Exception {
        MainActivity main = Hosts.loggedIn("sceneedit@example.com");
        Device d1 = Devices.add("cct", "C0:00:00:00:05:11", 0, 1), d2 = Devices.add("cct", "C0:00:00:00:05:12", 0, 1);
        DeviceFixture.add(main, null, d1, d2);
        Activity create = createScreen(main);
        String name = name(create);
        tickAll(create);
        SigScene scene = save(create, x -> x.getName().equals(name));
        int id = scene.getSceneId();
        assertEquals(2, scene.getLights().size());
        // Both lights were ticked, so both elements must hold the new scene id.
        assertTrue(d1.element(0).scenes.containsKey(id) && d2.element(0).scenes.containsKey(id));

        RecyclerView tiles = main.findViewById(R.id.rv_main_scene);
        Hosts.waitFor(() -> DeviceFixture.row(tiles, name) != null, 5000);
        DeviceFixture.row(tiles, name).findViewById(R.id.ll_item_create_room).performLongClick();
        Screens.pick(main.getString(R.string.HY_EditScene));
        Activity edit = Screens.open(main).activity;
        RecyclerView rooms = edit.findViewById(R.id.rv_create_scene_room);
        Hosts.waitFor(() -> Screens.all(rooms, R.id.icb_room_device_child_select).size() == 2, 5000);
        // Unticks the second checkbox. Which device that is depends on list order, so the kept and
        // dropped lights are worked out by address below.
        Screens.all(rooms, R.id.icb_room_device_child_select).get(1).performClick();
        Screens.Child type = typeScreen(edit, main.getString(R.string.HY_OnOffScene));
        type.activity.findViewById(R.id.tv_scene_type_setting_save).performClick();
        type.back(5000);
        // Matching on the same id and scene type 2 ends the wait only once the stored scene
        // carries the new type.
        SigScene edited = save(edit, x -> x.getSceneId() == id && x.getSceneType() == 2);
        assertEquals(1, edited.getLights().size());
        // The kept device is the one whose element-0 address equals the only light left in the
        // edited scene.
        Device kept = d1.element(0).address == edited.getLights().get(0).getElementId() ? d1 : d2;
        Device dropped = kept == d1 ? d2 : d1;
        // The on/off payload is 16 bytes with 2 in byte 2, the same number as the scene type
        // matched above.
        assertEquals(16, kept.element(0).scenes.get(id).length);
        assertEquals(2, kept.element(0).scenes.get(id)[2]);
        // This is waited for rather than asserted, since the dropped light's removal need not have
        // happened when save returns.
        Hosts.waitFor(() -> !dropped.element(0).scenes.containsKey(id), 5000);
    }

    @Test
    public void rhythmScenesSendTheirCurves() throws Exception {
        MainActivity main = Hosts.loggedIn("rhythm@example.com");
        Device d = Devices.add("cct", "C0:00:00:00:05:21", 0, 1);
        DeviceFixture.add(main, null, d);
        Device.Element light = d.element(0);
        // Each row holds the type's string id, the expected byte 2 of the payload, and the
        // expected bits 4-5 of the first curve's message. Rows with 5 open from the Setting tab's
        // rhythm entry, and the others from the Scene tab.
        int[][] types = {{R.string.HY_LightRhythm, 5, 2}, {R.string.HY_LuxRhythm, 6, 1}};
        for (int[] t : types) {
            Activity create = t[1] == 5 ? rhythmScreen(main) : createScreen(main);
            String name = name(create);
            tickAll(create);
            Screens.Child type = typeScreen(create, main.getString(t[0]));
            Screens.draw(type.activity);
            type.activity.findViewById(R.id.tv_scene_type_setting_save).performClick();
            type.back(5000);
            SigScene s = save(create, x -> x.getName().equals(name));
            byte[] sent = light.scenes.get(s.getSceneId());
            assertEquals(t[1], sent[2]);
            // Bytes 3-4 and 5-6 carry two curve ids, which must be non-zero, distinct, and equal
            // to the scene's rhythmId and rhythmId2.
            int curve = u16(sent, 3), cct = u16(sent, 5);
            assertTrue(curve > 0 && cct > 0 && curve != cct);
            assertEquals(s.getRhythmId(), curve);
            assertEquals(s.getRhythmId2(), cct);
            // the light holds both curves, told apart by their ids: light (or lux) values and CCT values
            assertEquals(t[2], u16(light.last.get("d2/" + curve), 0) >> 4 & 3);
            assertEquals(3, u16(light.last.get("d2/" + cct), 0) >> 4 & 3);
        }
    }

    @Test
    public void daylightScenesUseTheLuxSensorPickedOrTheLightsOwn() throws Exception {
        MainActivity main = Hosts.loggedIn("luxscene@example.com");
        Device d = Devices.add("cct", "C0:00:00:00:05:31", 0, 1), sensor = Devices.add("light+motion+lux", "C0:00:00:00:05:32", 1, 20);
        DeviceFixture.add(main, null, d, sensor);
        // Element 2 of the sensor device is the one whose address the daylight payload must carry.
        Device.Element light = d.element(0), lux = sensor.element(2);

        // daylight harvest, from the Setting tab: its explanation's "Next" opens the scene creation for that type
        DeviceFixture.tab(main, R.id.navigation_setting);
        Hosts.waitFor(AppGlobalData.INSTANCE::isLbsPermission, 10000);
        main.findViewById(R.id.itll_more_daylight_harvest).performClick();
        Screens.pick(main.getString(R.string.HY_Next));
        Activity create = Screens.open(main).activity;
        // Opened from the daylight-harvest entry, the create screen must have jump type 3.
        assertEquals(3, ((com.lanlelix.sig.scene.create.CreateSceneActivity) create).getJumpCreateType());
        Hosts.waitFor(() -> !Screens.all(create.findViewById(R.id.rv_create_scene_room), R.id.icb_room_device_child_select).isEmpty(), 5000);
        // steered by the lux sensor of the other device: it is set to the room first
        String name = name(create);
        // Only the first light in the list is ticked.
        Screens.all(create.findViewById(R.id.rv_create_scene_room), R.id.icb_room_device_child_select).get(0).performClick();
        Screens.Child type = typeScreen(create, main.getString(R.string.HY_DaylightHarvestScene));
        // Switches the strategy to the external sensor; otherwise the light's own sensor is used,
        // as the photocell part below shows.
        Screens.spin(((com.lanlelix.sig.widget.TextSpinnerLL) type.activity.findViewById(R.id.tsll_scene_type_setting_strategy)).getSpinner(),
                main.getString(R.string.HY_UseExternSensor));
        type.activity.findViewById(R.id.tctll_scene_type_setting_light_sensor).performClick();
        Screens.Child pick = Screens.open(type.activity);
        RecyclerView sensors = pick.activity.findViewById(R.id.rv_select_light_sensor);
        Hosts.waitFor(() -> !Screens.all(sensors, R.id.ll_item_select_light_room_light).isEmpty(), 5000);
        // Keeps the current adapter so the wait below can tell when the sensor list has been
        // rebuilt.
        Object list = sensors.getAdapter();
        // Tapping a sensor row opens its control screen. From there a room is chosen and saved,
        // and done is pressed once it becomes visible.
        Screens.all(sensors, R.id.ll_item_select_light_room_light).get(0).performClick();
        Screens.Child control = Screens.open(pick.activity);
        control.activity.findViewById(R.id.tctll_select_control_object).performClick();
        Screens.Child room = Screens.open(control.activity);
        RecyclerView rooms = room.activity.findViewById(R.id.rv_select_group_or_room);
        Hosts.waitFor(() -> !Screens.all(rooms, R.id.ll_select_group_or_room_item).isEmpty(), 5000);
        Screens.all(rooms, R.id.ll_select_group_or_room_item).get(0).performClick();
        room.activity.findViewById(R.id.tv_select_group_or_room_save).performClick();
        room.back(10000);
        Hosts.waitFor(() -> control.activity.findViewById(R.id.tv_select_control_object_done).getVisibility() == View.VISIBLE, 5000);
        control.activity.findViewById(R.id.tv_select_control_object_done).performClick();
        control.back(10000);
        // the list is read again, the sensor now shows its room
        Hosts.waitFor(() -> sensors.getAdapter() != list && !sensors.isLayoutRequested(), 5000);
        Screens.all(sensors, R.id.icb_select_light_room_light).get(0).performClick();
        pick.activity.findViewById(R.id.tv_select_light_sensor_done).performClick();
        pick.back(5000);
        type.activity.findViewById(R.id.tv_scene_type_setting_save).performClick();
        type.back(5000);
        SigScene harvest = save(create, x -> x.getName().equals(name));
        byte[] sent = light.scenes.get(harvest.getSceneId());
        // The daylight payload is 23 bytes with 3 in byte 2 and the lux element's address in bytes
        // 3-4. The sensor's own element 0 gets no copy.
        assertEquals(23, sent.length);
        assertEquals(3, sent[2]);
        assertEquals(lux.address, u16(sent, 3));
        assertFalse(sensor.element(0).scenes.containsKey(harvest.getSceneId()));

        // photocell, with the light's own sensor (the default)
        Activity create2 = createScreen(main);
        String name2 = name(create2);
        Screens.all(create2.findViewById(R.id.rv_create_scene_room), R.id.icb_room_device_child_select).get(0).performClick();
        Screens.Child type2 = typeScreen(create2, main.getString(R.string.HY_PhotocellScene));
        type2.activity.findViewById(R.id.tv_scene_type_setting_save).performClick();
        type2.back(5000);
        SigScene photocell = save(create2, x -> x.getName().equals(name2));
        byte[] sent2 = light.scenes.get(photocell.getSceneId());
        // The photocell payload is 16 bytes with 4 in byte 2, zero in bytes 5-6, and 1 in the
        // upper four bits of byte 11; for example, 0x1F >> 4 gives 1.
        assertEquals(16, sent2.length);
        assertEquals(4, sent2[2]);
        assertEquals(0, u16(sent2, 5));
        assertEquals(1, sent2[11] >> 4);
    }
}
