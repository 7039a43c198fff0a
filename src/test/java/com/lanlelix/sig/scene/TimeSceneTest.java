package com.lanlelix.sig.scene;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import no.nordicsemi.android.meshprovisioner.table.SigScene;
import standin.ble.Device;
import standin.ble.Devices;

/** Time scenes: a day's sequence of scenes, sent to the lights of those scenes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TimeSceneTest {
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
     * Makes a scene on the create screen with every box ticked; the name is read before saving so
     * save can pick out the stored scene by it.
     */
    public static SigScene generic(MainActivity main) {
        Activity create = SceneTest.createScreen(main);
        String name = SceneTest.name(create);
        SceneTest.tickAll(create);
        return SceneTest.save(create, x -> x.getName().equals(name));
    }

    /**
     * The i-th view with that id in the list, in layout order; it throws if fewer rows are laid
     * out.
     */
    static View row(RecyclerView list, int i, int id) {
        return Screens.all(list, id).get(i);
    }

    @Test
    public void aDaysScenesGoToTheirLights() throws Exception {
        MainActivity main = Hosts.loggedIn("timescene@example.com");
        Device d = Devices.add("cct", "C0:00:00:00:06:01", 0, 1);
        DeviceFixture.add(main, null, d);
        SigScene morning = generic(main), evening = generic(main);

        // long press on the morning scene: a times scene starting with it
        RecyclerView tiles = main.findViewById(R.id.rv_main_scene);
        Hosts.waitFor(() -> DeviceFixture.row(tiles, morning.getName()) != null, 5000);
        DeviceFixture.row(tiles, morning.getName()).findViewById(R.id.ll_item_create_room).performLongClick();
        Screens.pick(main.getString(R.string.HY_CreateTimesScene));
        Activity times = Screens.open(main).activity;
        RecyclerView list = times.findViewById(R.id.rv_create_time_scene);
        // The editor opens with one row, for the long-pressed scene, so only its time is set.
        Hosts.waitFor(() -> Screens.all(list, R.id.tctll_item_time_scene_time).size() == 1, 5000);
        setTime(times, list, 0, 7, 0);
        times.findViewById(R.id.iv_create_time_add).performClick();
        Hosts.waitFor(() -> Screens.all(list, R.id.tctll_item_time_scene_time).size() == 2, 5000);
        setTime(times, list, 1, 18, 30);
        row(list, 1, R.id.tctll_item_time_scene_scene).performClick();
        Screens.Child select = Screens.open(times);
        RecyclerView scenes = select.activity.findViewById(R.id.rv_simple_scene_select);
        Hosts.waitFor(() -> DeviceFixture.row(scenes, evening.getName()) != null, 5000);
        DeviceFixture.row(scenes, evening.getName()).performClick();
        // Waits for the select screen to finish and passes its pick back, which gives row 1 the
        // evening scene.
        select.back(5000);

        times.findViewById(R.id.tv_create_time_scene_save).performClick();
        // Saving starts another screen, which has to finish by itself within 20 seconds before the
        // editor closes.
        Screens.open(times).back(20000);
        Hosts.waitFor(times::isFinishing, 10000);
        SigScene[] t = new SigScene[1];
        // Polls the morning scene's network for a scene of type 7, keeping the last one found.
        Hosts.waitFor(() -> {
            for (SigScene x : no.nordicsemi.android.meshprovisioner.MeshNetworkDb.getSigSceneDbTransfer().selectAllByNidNoRx(morning.getNid()))
                if (x.getSceneType() == 7) t[0] = x;
            return t[0] != null;
        }, 5000);
        byte[] sent = d.element(0).scenes.get(t[0].getSceneId());
        // Offset 2 matches that type 7 and offset 3 the two rows. Each row then follows as a
        // 16-bit time and a 16-bit scene id, the time in minutes from midnight: 07:00 is 7*60 =
        // 420 and 18:30 is 18*60+30 = 1110.
        assertEquals(7, sent[2]);
        assertEquals(2, sent[3]);
        assertEquals(7 * 60, SceneTest.u16(sent, 4));
        assertEquals(morning.getSceneId(), SceneTest.u16(sent, 6));
        assertEquals(18 * 60 + 30, SceneTest.u16(sent, 8));
        assertEquals(evening.getSceneId(), SceneTest.u16(sent, 10));
    }

    /**
     * Taps row i's time, opens the time screen, turns its first two wheels to hour and minute,
     * saves, and hands the result back.
     */
    static void setTime(Activity times, RecyclerView list, int i, int hour, int minute) {
        row(list, i, R.id.tctll_item_time_scene_time).performClick();
        Screens.Child time = Screens.open(times);
        time.activity.findViewById(R.id.tctll_time_scene_time).performClick();
        Screens.wheels(hour, minute);
        time.activity.findViewById(R.id.tv_time_scene_time_setting_save).performClick();
        time.back(5000);
    }
}
