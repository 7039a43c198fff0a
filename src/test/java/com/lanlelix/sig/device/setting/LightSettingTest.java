package com.lanlelix.sig.device.setting;

import static com.lanlelix.sig.device.setting.SettingScreens.added;
import static com.lanlelix.sig.device.setting.SettingScreens.device;
import static com.lanlelix.sig.device.setting.SettingScreens.drag;
import static com.lanlelix.sig.device.setting.SettingScreens.main;
import static com.lanlelix.sig.device.setting.SettingScreens.pick;
import static com.lanlelix.sig.device.setting.SettingScreens.scene;
import static com.lanlelix.sig.device.setting.SettingScreens.sent;
import static com.lanlelix.sig.device.setting.SettingScreens.step;
import static com.lanlelix.sig.device.setting.SettingScreens.tap;
import static com.lanlelix.sig.device.setting.SettingScreens.waitQueued;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.device.setting.light.LightSettingActivity;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.util.DbDataUtil;
import com.lanlelix.sig.widget.TextSpinnerLL;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.LightElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** The settings of a light, from the Setting tab's light list. */
@RunWith(RobolectricTestRunner.class)
public class LightSettingTest {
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
     * Packs each value as a 16-bit little-endian short, two bytes per value; the (short) cast
     * keeps the low 16 bits, so values 0..65535 encode unsigned, e.g. le(8738, 48059) gives {0x22,
     * 0x22, 0xBB, 0xBB}.
     */
    static byte[] le(int... shorts) {
        ByteBuffer b = ByteBuffer.allocate(2 * shorts.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int s : shorts) b.putShort((short) s);
        return b.array();
    }

    @Test
    public void eachSettingReachesTheLightAndIsStored() throws Exception {
        SigNode node = added("light@example.com", "cct+push+push", 1, 13);
        Device.Element light = device.element(0), temp = device.element(1);
        DeviceFixture.tab(main, R.id.navigation_setting);
        Activity list = tap(main, main.findViewById(R.id.itll_more_light_setting)).activity;
        RecyclerView rows = list.findViewById(R.id.rv_activity);
        Hosts.waitFor(() -> rows.getChildCount() == 2, 5000);
        LightSettingActivity ls = (LightSettingActivity) tap(list, rows.getChildAt(1).findViewById(R.id.ll_layout_icon_text)).activity;
        int unicast = light.address, nid = node.getNid();
        // The unicast and network id are fixed once, and the supplier re-queries the row on each
        // call so every wait sees fresh stored values.
        java.util.function.Supplier<LightElement> db = () -> MeshNetworkDb.getLightElementDbTransfer().selectByNidAndUnicast(nid, unicast);

        // off, then a level: the light goes on at that level
        ls.findViewById(R.id.icb_light_setting_node_open).performClick();
        Hosts.waitFor(() -> !light.onOff && db.get().getOnOff() == 0, 5000);
        drag(ls.findViewById(R.id.isb_light_setting_node_light), 0.5f);
        Hosts.waitFor(() -> light.onOff && light.lightness == ls.getLightElement().getLightness() && db.get().getLightness() == light.lightness, 5000);

        // CCT (the load type is dim + CCT), then its range: 2800..6400 K
        IndicatorSeekBar cct = ls.findViewById(R.id.isb_light_setting_node_cct);
        assertEquals(View.VISIBLE, cct.getVisibility());
        // Dragging to the end of the bar gives 8000 K on the temperature element.
        drag(cct, 1f);
        Hosts.waitFor(() -> temp.cct == 8000 && db.get().getCct() == 8000, 5000);
        Screens.Child cctRange = tap(ls, ls.findViewById(R.id.tctll_light_setting_cct));
        // Two steps up on the minimum and two down on the maximum are expected to land on 2800 and
        // 6400 K, as the database check below confirms.
        step(cctRange.activity.findViewById(R.id.stall_max_min_cct_setting_min), true, 2);
        step(cctRange.activity.findViewById(R.id.stall_max_min_cct_setting_max), false, 2);
        cctRange.activity.findViewById(R.id.tv_max_min_cct_setting_save).performClick();
        // CCT maps as (K - 2000) * 65535 / 6000: 2800 K gives 800 * 65535 / 6000 = 8738 and 6400 K
        // gives 4400 * 65535 / 6000 = 48059; the command is captured while the range screen is
        // backed out of.
        assertArrayEquals(le(800 * 65535 / 6000, 4400 * 65535 / 6000), sent(0, "826b", () -> cctRange.back(2000)));
        Hosts.waitFor(() -> db.get().getMinCCT() == 2800 && db.get().getMaxCCT() == 6400, 5000);

        // lightness range 12..98 %
        Screens.Child range = tap(ls, ls.findViewById(R.id.tctll_light_setting_light));
        step(range.activity.findViewById(R.id.stall_max_min_light_setting_min), true, 2);
        step(range.activity.findViewById(R.id.stall_max_min_light_setting_max), false, 2);
        range.activity.findViewById(R.id.tv_max_min_light_setting_save).performClick();
        // Percent maps as p * 65535 / 100 with integer division: 12 % gives 7864 and 98 % gives
        // 64224.
        assertArrayEquals(le(12 * 65535 / 100, 98 * 65535 / 100), sent(0, "825b", () -> range.back(2000)));
        Hosts.waitFor(() -> db.get().getMinLightness() == 12 && db.get().getMaxLightness() == 98, 5000);

        // linear dimming; load type dim only: the CCT bar goes
        TextSpinnerLL load = ls.findViewById(R.id.tsll_light_setting_load_type), line = ls.findViewById(R.id.tsll_light_setting_line_logarithm);
        // The first payload byte matches the key's suffix (4 for "f1/4", 8 for "f1/8"); the last
        // byte follows the pick, 1 with isLinear 1 and 0 with loadType 0.
        assertArrayEquals(new byte[]{4, 0, 0, 1}, sent(0, "f1/4", () -> pick(line.getSpinner(), ls.getString(R.string.HY_LineDim))));
        waitQueued(unicast, "isLinear", 1);
        assertArrayEquals(new byte[]{8, 0, 0, 0}, sent(0, "f1/8", () -> pick(load.getSpinner(), ls.getString(R.string.HY_OnlyDim))));
        Hosts.waitFor(() -> cct.getVisibility() == View.GONE, 5000);
        waitQueued(unicast, "loadType", 0);

        // power on at a custom level and CCT; leave manual mode at a set time with the 50% scene
        pick(((TextSpinnerLL) ls.findViewById(R.id.tsll_light_setting_re_electrify)).getSpinner(), ls.getString(R.string.HY_CustomDimAndCCT));
        drag(ls.findViewById(R.id.tsbll_light_setting_custom_light).findViewById(R.id.isb_text_seek_bar_ll), 0.5f);
        pick(((TextSpinnerLL) ls.findViewById(R.id.tsll_light_setting_out_auto_way)).getSpinner(), ls.getString(R.string.HY_DetailTime));
        scene(tap(ls, ls.findViewById(R.id.ll_light_setting_select_scene)), R.string.HY_HalfOn);
        // edited is the screen's element before saving, so its power-on and clear-manual values
        // give the expected bytes.
        LightElement edited = ls.getLightElement();
        assertEquals(DbDataUtil.getKHalfLightness_SceneID(), edited.getClearManualEndSceneId());
        byte[] c1 = sent(0, "c1", () -> ls.findViewById(R.id.tv_light_setting_save).performClick());
        // 4 | 2 << 4 is 4 | 32 = 36, because << binds tighter than |; its low nibble 4 equals the
        // clear-manual type checked below.
        assertEquals(4 | 2 << 4, c1[0]);
        // Bytes 1 to 4 are two little-endian shorts: the end time, then the half-on scene id.
        assertArrayEquals(le(edited.getClearManualEndTime(), DbDataUtil.getKHalfLightness_SceneID()), java.util.Arrays.copyOfRange(c1, 1, 5));
        assertArrayEquals(new byte[]{1}, light.last.get("8213"));
        // Power-on lightness scales percent to 0..65535 and CCT as (K - 2000) * 65535 / 6000,
        // followed by a zero short; 50 % would give 50 * 65535 / 100 = 32767.
        assertArrayEquals(le(edited.getPowerOnLightness() * 65535 / 100, (edited.getPowerOnCCT() - 2000) * 65535 / 6000, 0), light.last.get("8269"));
        // The save button hides once the write completes, so the database checks after it read the
        // stored values.
        Hosts.waitFor(() -> ls.findViewById(R.id.tv_light_setting_save).getVisibility() == View.GONE, 5000);
        assertEquals(1, db.get().getPowerOnStatus());
        assertEquals(edited.getPowerOnLightness(), db.get().getPowerOnLightness());
        assertEquals(4, db.get().getClearManualType());
        waitQueued(unicast, "clearManualEndSceneId", DbDataUtil.getKHalfLightness_SceneID());
    }
}
