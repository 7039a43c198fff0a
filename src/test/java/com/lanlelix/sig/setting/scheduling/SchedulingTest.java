/*
 * Builds one schedule through the scheduling screens and follows it to a test light: a named
 * schedule for weekdays, thirty minutes after sunrise, recalling a scene with a transition. After
 * saving, the test decodes the 11-byte message the light last received under the schedule's key.
 * It then pauses, resumes, edits and deletes the schedule, checking both the light's message and
 * the schedules stored for the network after each step. The static helpers read the stored
 * schedules and drive the row menu.
 */
package com.lanlelix.sig.setting.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.scene.TimeSceneTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigScene;
import no.nordicsemi.android.meshprovisioner.table.SigSchedule;
import standin.ble.Device;
import standin.ble.Devices;

/** Schedules: added on the schedule screens, sent to the lights of their scene, paused, resumed, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SchedulingTest {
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
     * All schedules stored locally for network nid; the list is empty when there are none, which
     * the delete step waits for.
     */
    static List<SigSchedule> stored(int nid) {
        return MeshNetworkDb.getSigScheduleDbTransfer().selectAllByNid(nid);
    }

    /** the row's menu entry, sent to the lights, the list read again */
    static void menu(Activity list, RecyclerView rows, String entry, boolean confirm) {
        // Only the first row is used, since the list holds a single schedule in this test.
        rows.getChildAt(0).performClick();
        Screens.pick(entry);
        // Only delete is passed confirm true; pause and resume show no confirmation.
        if (confirm) Screens.tap(R.id.tv_ok_cancel_ok);
        // Waits on the screen the list starts for the command, allowing 20 s, so the light has its
        // message before the caller reads it.
        Screens.open(list).back(20000);
    }

    @Test
    public void aWeekdayScheduleAtSunriseIsSentPausedResumedEditedAndDeleted() throws Exception {
        MainActivity main = Hosts.loggedIn("schedule@example.com");
        Device d = Devices.add("cct", "C0:00:00:00:07:01", 0, 1);
        DeviceFixture.add(main, null, d);
        Device.Element light = d.element(0);
        // TimeSceneTest.generic supplies the scene the schedule will recall; its nid names the
        // network whose schedules are read.
        SigScene scene = TimeSceneTest.generic(main);
        int nid = scene.getNid();

        DeviceFixture.tab(main, R.id.navigation_setting);
        main.findViewById(R.id.itll_more_scheduling).performClick();
        Activity list = Screens.open(main).activity;
        list.findViewById(R.id.tv_bar_right_iv).performClick();
        Activity add = Screens.open(list).activity;
        // its name, typed first, stays through the later choices
        add.findViewById(R.id.tctll_add_scheduling_name).performClick();
        com.lanlelix.sig.home.Ui.type("Wake up");
        Screens.pick(main.getString(R.string.text_ok));

        // when: Monday to Friday, half an hour after sunrise
        add.findViewById(R.id.tctll_add_scheduling_time_setting).performClick();
        Screens.Child time = Screens.open(add);
        // Week mode: the days are then chosen from a seven-row dialog list.
        Screens.text(time.activity.findViewById(R.id.btsll_time_setting_date_select), main.getString(R.string.HY_Week)).performClick();
        time.activity.findViewById(R.id.tctll_date_select_text).performClick();
        Hosts.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_more_select) != null, 5000);
        RecyclerView days = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rv_more_select);
        // All seven day rows must be bound before child indexes can be used.
        Hosts.waitFor(() -> days.getChildCount() == 7, 5000);
        // After the taps on rows 5 and 6, the weekday mask sent is 0x1F, the five low bits.
        days.getChildAt(5).performClick();
        // The first tap makes the list lay out again; waiting for that keeps the second tap on a
        // laid-out row.
        Hosts.waitFor(() -> !days.isLayoutRequested(), 2000);
        days.getChildAt(6).performClick();
        Screens.tap(R.id.tv_more_select_ok);
        Screens.text(time.activity.findViewById(R.id.btsll_time_setting_time), main.getString(R.string.HY_Sunrise)).performClick();
        Screens.text(time.activity.findViewById(R.id.btsll_time_setting_direction), main.getString(R.string.HY_AfterSunrise)).performClick();
        time.activity.findViewById(R.id.tctll_time_scene_time).performClick();
        // The offset wheels, set here to 0 and 30, are checked as hour 0 and minute 30 in the
        // message.
        Screens.wheels(0, 30);
        time.activity.findViewById(R.id.tv_set_scheduling_time_save).performClick();
        time.back(5000);
        // what: recall the scene, with a transition
        add.findViewById(R.id.tctll_add_scheduling_action).performClick();
        Screens.pick(main.getString(R.string.HY_RecallScene));
        add.findViewById(R.id.tctll_add_scheduling_object).performClick();
        Screens.Child select = Screens.open(add);
        RecyclerView scenes = select.activity.findViewById(R.id.rv_simple_scene_select);
        Hosts.waitFor(() -> DeviceFixture.row(scenes, scene.getName()) != null, 5000);
        DeviceFixture.row(scenes, scene.getName()).performClick();
        select.back(5000);
        // Slides the transition bar halfway, so the transition sent is non-zero.
        Screens.slide(add.findViewById(R.id.ttsbll_add_scheduling_transition_time).findViewById(R.id.isb_text_seek_bar_ll), 0.5f);
        add.findViewById(R.id.tv_add_scheduling_save).performClick();
        // Waits up to 20 s on the screen started by save, then for the form to close and exactly
        // one schedule to be stored.
        Screens.open(add).back(20000);
        Hosts.waitFor(() -> add.isFinishing() && stored(nid).size() == 1, 10000);

        SigSchedule s = stored(nid).get(0);
        assertEquals("Wake up", s.getName());
        assertTrue(s.getScheduleId() > 0);
        // The light's messages are keyed by dc/ and the low byte of the schedule id in lowercase
        // hex, for example id 26 gives dc/1a and id 3 gives dc/3.
        String key = "dc/" + Integer.toHexString(s.getScheduleId() & 0xFF);
        byte[] sent = light.last.get(key);
        assertEquals(11, sent.length);
        assertEquals(0x1F, (sent[6] & 0xFF) >> 1);           // weekdays
        assertEquals(0, sent[4] & 0x1F);                      // hour and minute: the offset from sunrise
        // The minute spans six bits: bits 5 to 7 of byte 4 and bits 0 to 2 of byte 5. For 30
        // (binary 11110), byte 4 holds 110 = 6 from bit 5 up and byte 5 holds 11 = 3, so 6 | 3 <<
        // 3 = 30.
        assertEquals(30, (sent[4] & 0xFF) >> 5 | (sent[5] & 7) << 3);
        assertEquals(2, sent[7] & 0x0F);                      // recall the scene
        // The scene id spans the high nibble of byte 8, all of byte 9 and the low nibble of byte
        // 10. For id 0x1234 these hold 4, 0x23 and 1, giving 4 | 0x230 | 0x1000 = 0x1234.
        assertEquals(scene.getSceneId(), (sent[8] & 0xFF) >> 4 | (sent[9] & 0xFF) << 4 | (sent[10] & 0x0F) << 12);
        assertEquals(1, (sent[10] & 0xFF) >> 6);              // sunrise
        assertEquals(1, sent[10] >> 5 & 1);                   // after it
        // The transition is the high nibble of byte 7 joined with the low nibble of byte 8; only
        // its being non-zero is checked.
        assertTrue(((sent[7] & 0xFF) >> 4 | (sent[8] & 0x0F) << 4) != 0);   // a transition

        // pause, resume, delete: each is sent to the light first
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        // The list must show its single row before the row menu is used.
        Hosts.waitFor(() -> rows.getChildCount() == 1, 5000);
        menu(list, rows, main.getString(R.string.HY_Puase), false);
        // Pausing resends the schedule with 0x0F in the low nibble of byte 7, and the stored
        // isActive then drops to 0.
        assertEquals(0x0F, light.last.get(key)[7] & 0x0F);
        Hosts.waitFor(() -> stored(nid).get(0).getIsActive() == 0, 5000);
        menu(list, rows, main.getString(R.string.HY_Active), false);
        // Resuming sends action 2 again, and isActive goes back to 1.
        assertEquals(2, light.last.get(key)[7] & 0x0F);
        Hosts.waitFor(() -> stored(nid).get(0).getIsActive() == 1, 5000);

        // edited: on the 15th of the month at 20:15:00
        rows.getChildAt(0).performClick();
        // Edit from the row menu opens the form on the existing schedule, so no second schedule is
        // stored.
        Screens.pick(main.getString(R.string.HY_Edit));
        Activity edit = Screens.open(list).activity;
        edit.findViewById(R.id.tctll_add_scheduling_time_setting).performClick();
        Screens.Child date = Screens.open(edit);
        Screens.text(date.activity.findViewById(R.id.btsll_time_setting_date_select), main.getString(R.string.HY_Day)).performClick();
        date.activity.findViewById(R.id.tctll_date_select_text).performClick();
        // The day wheel is set to 15, which is later read from the top five bits of byte 3.
        Screens.wheels(15);
        Screens.text(date.activity.findViewById(R.id.btsll_time_setting_time), main.getString(R.string.HY_DetailTime)).performClick();
        date.activity.findViewById(R.id.tctll_time_scene_time).performClick();
        Screens.wheels(2 + 20, 4 + 15, 4);
        date.activity.findViewById(R.id.tv_set_scheduling_time_save).performClick();
        date.back(5000);
        edit.findViewById(R.id.tv_add_scheduling_save).performClick();
        Screens.open(edit).back(20000);
        // Day 15 in storage shows the edit was saved; the form closing alone does not prove that.
        Hosts.waitFor(() -> edit.isFinishing() && stored(nid).get(0).getDay() == 15, 10000);
        byte[] edited = light.last.get(key);
        // With a day of the month, the weekday mask becomes 0, the hour moves to the low five bits
        // of byte 4 as 20, and the top two bits of byte 10 drop from 1 for sunrise to 0.
        assertEquals(15, (edited[3] & 0xFF) >> 3);
        assertEquals(0, (edited[6] & 0xFF) >> 1);
        assertEquals(20, edited[4] & 0x1F);
        assertEquals(15, (edited[4] & 0xFF) >> 5 | (edited[5] & 7) << 3);
        assertEquals(0, (edited[10] & 0xFF) >> 6);
        // The edit replaced the schedule in place, so one is still stored.
        assertEquals(1, stored(nid).size());

        // Deleting sends the same 0x0F action under the same key as pausing, then removes both the
        // stored schedule and its row.
        menu(list, rows, main.getString(R.string.HY_Delete), true);
        assertEquals(0x0F, light.last.get(key)[7] & 0x0F);
        Hosts.waitFor(() -> stored(nid).isEmpty() && rows.getChildCount() == 0, 5000);
    }
}
