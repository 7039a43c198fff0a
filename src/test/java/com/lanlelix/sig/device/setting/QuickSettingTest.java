/*
 * Drives the quick-mode settings screen of a device added through the app, with element 0 acting
 * as the light and element 4 as the motion sensor. It picks a dimming curve, turns the sensor off
 * and saves, saves the sensor function, then opens the device's links, checking at each step what
 * the device received and what the app stored or queued. The statics `main` and `device` in
 * SettingScreens are set by `added` and then read by `open`, `sent` and the assertions, so `added`
 * must come first.
 */
package com.lanlelix.sig.device.setting;

import static com.lanlelix.sig.device.setting.SettingScreens.added;
import static com.lanlelix.sig.device.setting.SettingScreens.device;
import static com.lanlelix.sig.device.setting.SettingScreens.flip;
import static com.lanlelix.sig.device.setting.SettingScreens.open;
import static com.lanlelix.sig.device.setting.SettingScreens.pick;
import static com.lanlelix.sig.device.setting.SettingScreens.sent;
import static com.lanlelix.sig.device.setting.SettingScreens.tap;
import static com.lanlelix.sig.device.setting.SettingScreens.waitQueued;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.AppIdRunner;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.setting.simplesetting.SVDeviceSettingActivity;
import com.lanlelix.sig.device.setting.simplesetting.socialrelations.DeviceSocialRelationsActivity;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.util.DbDataUtil;
import com.lanlelix.sig.widget.TextSpinnerLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.MotionSensorElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** The quick-mode settings of a device and its sensor function, from the Device tab. */
@RunWith(AppIdRunner.class)
@AppIdRunner.AppId("com.lanlelix.sig")   // quick mode is on only under another id than BuildConfig.APPLICATION_ID
public class QuickSettingTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
        // Both flags on before any screen opens, so the device's settings open in their quick
        // form.
        AppGlobalData.INSTANCE.setSimpleVersion(true, true);
    }

    @After
    public void reset() throws Exception {
        // Screens are closed before the device list and database they show are wiped.
        SettingScreens.close();
        Devices.clear();
        Hosts.resetDatabase();
        // The global singleton outlives the test, so quick mode is switched back off for whatever
        // runs next in this JVM.
        AppGlobalData.INSTANCE.setSimpleVersion(false, false);
    }

    @Test
    public void quickSettingsReachTheDeviceAndAreStored() throws Exception {
        // Firmware version 16 rather than the default 14 that the shorter overload passes.
        SigNode node = added("quick@example.com", "cct+push+push+motion+lux", 1, 3, 16);
        Device.Element light = device.element(0), motion = device.element(4);
        SVDeviceSettingActivity sv = (SVDeviceSettingActivity) open(node);
        // the sensor heads are read first and the sensor setting written
        Hosts.waitFor(() -> motion.last.get("ce") != null, 5000);
        // A supplier rather than a value, so each poll reads the current database row instead of a
        // snapshot.
        java.util.function.Supplier<MotionSensorElement> db = () -> MeshNetworkDb.getMotionSensorElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());

        TextSpinnerLL line = sv.findViewById(R.id.tsll_sv_device_line_logarithm_1);
        // `sent` runs the pick and returns the first new "f1/4" parameters on element 0; the
        // linear curve must come out as 4,0,0,1.
        assertArrayEquals(new byte[]{4, 0, 0, 1}, sent(0, "f1/4", () -> pick(line.getSpinner(), sv.getString(R.string.HY_LineDim))));
        // The same choice must also be queued for upload against the light's address with isLinear
        // = 1.
        waitQueued(light.address, "isLinear", 1);

        // the sensor off, saved
        flip(sv.findViewById(R.id.tsll_sv_device_sensor_status));
        byte[] ce = sent(4, "ce", () -> sv.findViewById(R.id.tv_sv_device_save).performClick());
        // Since `>>` binds tighter than `&`, this takes bits 2–4 of byte 16: for example 20
        // (0b10100) >> 2 = 5, & 7 = 5. With the sensor off they must read 0.
        assertEquals(0, ce[16] >> 2 & 7);
        // Saving ends when the save button is hidden and the stored active type has become 0.
        Hosts.waitFor(() -> sv.findViewById(R.id.tv_sv_device_save).getVisibility() == View.GONE && db.get().getActiveType() == 0, 5000);

        // the sensor function: its two scenes go to the light
        Screens.Child function = tap(sv, sv.findViewById(R.id.tctll_sv_device_sensor_fun_1));
        function.activity.findViewById(R.id.tv_sv_device_sensor_save).performClick();
        // Waits up to 20 s for the function screen to finish and hand its result back.
        function.back(20000);
        assertTrue(light.scenes.containsKey(DbDataUtil.getSV_T1_SceneID()));
        assertTrue(light.scenes.containsKey(DbDataUtil.getSV_T2_SceneID()));

        // the device's links
        assertTrue(tap(sv, sv.findViewById(R.id.tctll_sv_device_social_relations)).activity instanceof DeviceSocialRelationsActivity);
    }
}
