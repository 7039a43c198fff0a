/*
 * Robolectric test of a panel's settings screen. SettingScreens.added logs in and adds one device,
 * kept in SettingScreens.device. The test reaches BpSettingActivity both from the node and from
 * the Setting tab's panel list, then drives the control object, button option, scene, dimming and
 * CCT screens. After each save it checks the payload captured by sent, the publication addresses
 * recorded on the device's elements, the text on the settings screen, and the stored change
 * through waitQueued. Sub-screens open and return through Screens.Child, whose back waits for the
 * child screen to end.
 */
package com.lanlelix.sig.device.setting;

import static com.lanlelix.sig.device.setting.SettingScreens.added;
import static com.lanlelix.sig.device.setting.SettingScreens.device;
import static com.lanlelix.sig.device.setting.SettingScreens.drag;
import static com.lanlelix.sig.device.setting.SettingScreens.flip;
import static com.lanlelix.sig.device.setting.SettingScreens.main;
import static com.lanlelix.sig.device.setting.SettingScreens.open;
import static com.lanlelix.sig.device.setting.SettingScreens.pick;
import static com.lanlelix.sig.device.setting.SettingScreens.scene;
import static com.lanlelix.sig.device.setting.SettingScreens.sent;
import static com.lanlelix.sig.device.setting.SettingScreens.tap;
import static com.lanlelix.sig.device.setting.SettingScreens.waitQueued;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.device.setting.bp.BpSettingActivity;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.util.DbDataUtil;
import com.lanlelix.sig.widget.ImageSpinnerLL;
import com.lanlelix.sig.widget.TextContentTextLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** A panel's settings, from the Device tab and the Setting tab's panel list. */
@RunWith(RobolectricTestRunner.class)
public class BpSettingTest {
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

    /**
     * Resolves the view by id in a and taps it through SettingScreens.tap, returning the child
     * screen it opened.
     */
    static Screens.Child tapId(Activity a, int id) {
        return tap(a, a.findViewById(id));
    }

    @Test
    public void panelSettingsReachThePanelAndAreStored() throws Exception {
        SigNode node = added("panel@example.com", "panel", 1, 2);
        Device.Element panel = device.element(0);
        // open(node) returns the screen the node's settings lead to; a panel goes straight to
        // BpSettingActivity.
        assertTrue(open(node) instanceof BpSettingActivity);
        DeviceFixture.tab(main, R.id.navigation_setting);
        Activity list = tapId(main, R.id.itll_more_bp_setting).activity;
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        // Exactly two rows are expected, and the second (index 1) is the panel opened next.
        Hosts.waitFor(() -> rows.getChildCount() == 2, 5000);
        BpSettingActivity bp = (BpSettingActivity) tap(list, rows.getChildAt(1).findViewById(R.id.ll_layout_icon_text)).activity;
        // The screen loads its panel element after it starts, so nothing is touched until that
        // element is set.
        Hosts.waitFor(() -> bp.getSigBpElement() != null, 5000);

        // the on/off button's "all devices", preselected, is unticked; then "all buttons" ticks it for every button,
        // the CCT buttons' Level client on the next element included
        Screens.Child control = tapId(bp, R.id.tctll_bp_setting_control_object);
        // The on/off row runs first, then the row for all buttons. The order matters because the
        // check after the first pass expects the preselection to be unticked.
        for (int row : new int[]{R.id.itll_bp_control_on_off, R.id.itll_bp_control_all}) {
            Screens.Child select = tapId(control.activity, row);
            select.activity.findViewById(R.id.ll_select_group_or_room_item).performClick();
            select.activity.findViewById(R.id.tv_select_group_or_room_save).performClick();
            select.back(10000);
            // the finished screen ends, as Android ends it (else it would hear the next screen's replies)
            org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(select.activity);
            // Once the preselection is unticked, the on/off publication on element 0 reads 0.
            if (row == R.id.itll_bp_control_on_off) assertEquals(0, (int) panel.publications.get(0x1001));
        }
        control.activity.findViewById(R.id.tv_bp_control_save).performClick();
        control.back(2000);
        // Saving sets the same publication address on all four models of element 0, and the next
        // element gets its own address.
        for (int model : new int[]{0x1001, 0x1003, 0x1205, 0x1311}) assertEquals(0xFEFD, (int) panel.publications.get(model));
        assertEquals(0xFEFE, (int) device.element(1).publications.get(0x1003));
        assertEquals(bp.getString(R.string.HY_AllDevice), ((TextContentTextLL) bp.findViewById(R.id.tctll_bp_setting_control_object)).getContentText());
        // waitQueued is given the panel's unicast, a field name and the value expected for that
        // field.
        waitQueued(panel.address, "onOffPublishAddress", 0xFEFD);

        // beep on, strong vibration, on only, a clear time
        flip(bp.findViewById(R.id.tsll_bp_setting_sounds));
        Screens.text(bp.findViewById(R.id.btsll_vibration), bp.getString(R.string.HY_ShakeStrong)).performClick();
        Screens.text(bp.findViewById(R.id.btsll_on_off_type), bp.getString(R.string.HY_OnlyON)).performClick();
        // The drag moves the seek bar to its middle. The resulting clear time is read back from
        // the element rather than assumed.
        drag(bp.findViewById(R.id.tsbll_bp_setting_out_clear_time).findViewById(R.id.isb_text_seek_bar_ll), 0.5f);
        int clear = bp.getSigBpElement().getQuitCleanTime();
        // The clear time ends the payload, low byte first: a clear time of 300 gives 44 then 1.
        assertArrayEquals(new byte[]{9, 0, 1, 3, 1, (byte) clear, (byte) (clear >> 8)},
                sent(0, "f1/9", () -> bp.findViewById(R.id.tv_bp_panel_save).performClick()));
        // The save button is hidden once the save has gone through.
        Hosts.waitFor(() -> bp.findViewById(R.id.tv_bp_panel_save).getVisibility() == View.GONE, 5000);
        waitQueued(panel.address, "vibrate", 3);

        // scenes: button 1 recalls 50 %, button 2 quits manual mode
        Screens.Child scenes = tapId(bp, R.id.tctll_bp_setting_scene_setting);
        scene(tapId(scenes.activity, R.id.tctll_bp_scene_select_one), R.string.HY_HalfOn);
        pick(((ImageSpinnerLL) scenes.activity.findViewById(R.id.isll_bp_scene_setting_two)).getSpinner(), bp.getString(R.string.HY_QuitMaual));
        int half = DbDataUtil.getKHalfLightness_SceneID();
        // The scene payload is 16 bytes long. Bytes 3 and 4 hold the half-lightness scene id, low
        // byte first, and the last byte is 2.
        byte[] f7 = sent(0, "f1/7", () -> scenes.activity.findViewById(R.id.tv_bp_scene_save).performClick());
        assertEquals(16, f7.length);
        assertArrayEquals(new byte[]{(byte) half, (byte) (half >> 8)}, new byte[]{f7[3], f7[4]});
        assertEquals(2, f7[15]);
        scenes.back(5000);
        waitQueued(panel.address, "scene1", half);

        // dimming and CCT: set adjust
        Screens.Child dim = tapId(bp, R.id.tctll_bp_setting_dimming);
        dim.activity.findViewById(R.id.tsll_bp_dimming_press_set).performClick();
        // With press set ticked, byte 4 of the dimming payload is 1.
        assertEquals(1, sent(0, "f1/5", () -> dim.activity.findViewById(R.id.tv_bp_dimming_save).performClick())[4]);
        dim.back(5000);
        Screens.Child cct = tapId(bp, R.id.tctll_bp_setting_cct_delta);
        cct.activity.findViewById(R.id.tsll_bp_cct_press_set).performClick();
        // On the CCT screen the same choice shows up as byte 2 of its payload.
        assertEquals(1, sent(0, "f1/6", () -> cct.activity.findViewById(R.id.tv_bp_cct_save).performClick())[2]);
        cct.back(5000);
        // The hub row summarises the CCT choice as set adjust.
        assertEquals(bp.getString(R.string.HY_SetAdjust), ((TextContentTextLL) bp.findViewById(R.id.tctll_bp_setting_cct_delta)).getContentText());
        waitQueued(panel.address, "cctType", 1);
        waitQueued(panel.address, "levelType", 1);
    }
}
