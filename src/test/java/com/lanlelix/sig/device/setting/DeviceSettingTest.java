/*
 * Robolectric tests of the device settings hub and its fade time screen. After
 * SettingScreens.added logs in and adds one device, open(node) starts the hub. The first test
 * checks the version and bridge rows, sends a time role, and follows each element row to its own
 * settings screen. It then adds a second node and switches the phone's mesh connection to it
 * through the bridge row. The second test drags the fade on time, checks the captured payload
 * against the node's stored units and steps, and follows the value into the database and the
 * change queue.
 */
package com.lanlelix.sig.device.setting;

import static com.lanlelix.sig.device.setting.SettingScreens.added;
import static com.lanlelix.sig.device.setting.SettingScreens.device;
import static com.lanlelix.sig.device.setting.SettingScreens.drag;
import static com.lanlelix.sig.device.setting.SettingScreens.main;
import static com.lanlelix.sig.device.setting.SettingScreens.open;
import static com.lanlelix.sig.device.setting.SettingScreens.pick;
import static com.lanlelix.sig.device.setting.SettingScreens.sent;
import static com.lanlelix.sig.device.setting.SettingScreens.tap;
import static com.lanlelix.sig.device.setting.SettingScreens.waitQueued;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.device.setting.light.DeviceFadeTimeSettingActivity;
import com.lanlelix.sig.device.setting.light.DeviceSettingActivity;
import com.lanlelix.sig.device.setting.light.LightSettingActivity;
import com.lanlelix.sig.device.setting.motion.MotionSensorSettingActivity;
import com.lanlelix.sig.device.setting.push.PushSettingActivity;
import com.lanlelix.sig.mesh.viewmodels.NrfMeshRepository;
import com.lanlelix.sig.scene.create.selectlight.SelectControlObjectActivity;
import com.lanlelix.sig.util.TimeStringUtil;
import com.lanlelix.sig.widget.TextSpinnerLL;
import com.lanlelix.sig.widget.TimeTextSeekBarLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Devices;

/** The device settings hub and the fade time it leads to. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingTest {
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
    public void hubShowsTheDeviceSetsItsTimeRoleAndLeadsToItsElements() throws Exception {
        SigNode node = added("hub@example.com", "cct+push+push+motion+lux", 1, 3);
        Activity hub = open(node);
        assertTrue(hub instanceof DeviceSettingActivity);
        // The version text uses a full-width colon, so the expected string does too.
        assertEquals("V：1.3.1.14", ((TextView) hub.findViewById(R.id.tv_device_setting_version)).getText().toString());
        // the phone reaches the mesh through this node: the bridge row says so
        ImageView bridge = hub.findViewById(R.id.iv_device_setting_bridge);
        // The bridge icon is identified by the resource it was created from.
        assertEquals(R.mipmap.success, Shadows.shadowOf(bridge.getDrawable()).getCreatedFromResId());

        TextSpinnerLL role = hub.findViewById(R.id.tspll_device_setting_authority_time);
        // Picking the time role sends one message whose payload is the single byte 2.
        assertArrayEquals(new byte[]{2}, sent(0, "e8", () -> pick(role.getSpinner(), hub.getString(R.string.HY_YESAuthorityTime))));
        // The role also sets element 0's publication for model 0x1200.
        assertEquals(0xFEFF, (int) device.element(0).publications.get(0x1200));
        waitQueued(node.getUnicast(), "timeRole", 1);

        RecyclerView lights = hub.findViewById(R.id.rv_device_setting_light), pushes = hub.findViewById(R.id.rv_device_setting_push);
        // The rows match the device type, with one light element and two push elements; they are
        // checked only once both lists are bound.
        Hosts.waitFor(() -> lights.getChildCount() == 1 && pushes.getChildCount() == 2, 5000);
        assertTrue(tap(hub, lights.getChildAt(0)).activity instanceof LightSettingActivity);
        assertTrue(tap(hub, pushes.getChildAt(1)).activity instanceof PushSettingActivity);
        assertTrue(tap(hub, hub.findViewById(R.id.itll_device_setting_motion)).activity instanceof MotionSensorSettingActivity);
        assertTrue(tap(hub, hub.findViewById(R.id.itll_device_setting_lux)).activity instanceof SelectControlObjectActivity);
        // This device type has no emergency element, so its row is hidden.
        assertEquals(View.GONE, hub.findViewById(R.id.itll_device_setting_emergency).getVisibility());

        // a second device: its bridge row connects the phone to it
        SigNode other = DeviceFixture.add(main, null, Devices.add("light+push+push", "C0:00:00:00:00:29", 1, 11)).get(0);
        NrfMeshRepository mesh = MyApplication.getInstance().getNrfMeshRepository();
        // far is whichever node the phone is not connected through. The connected address has its
        // colons removed before it is compared with node.getMacAddress().
        SigNode far = mesh.getMeshConnectDevice().getAddress().replace(":", "").equals(node.getMacAddress()) ? other : node;
        Activity farHub = open(far);
        ImageView farBridge = farHub.findViewById(R.id.iv_device_setting_bridge);
        // A node that is not the bridge shows the next icon.
        assertEquals(R.mipmap.next, Shadows.shadowOf(farBridge.getDrawable()).getCreatedFromResId());
        farHub.findViewById(R.id.ll_device_setting_bridge).performClick();
        // Waits up to 20 s for the connection to move to far and for far's icon to change to
        // success.
        Hosts.waitFor(() -> mesh.isConnectNet() && mesh.getMeshConnectDevice().getAddress().replace(":", "").equals(far.getMacAddress())
                && Shadows.shadowOf(farBridge.getDrawable()).getCreatedFromResId() == R.mipmap.success, 20000);
    }

    @Test
    public void fadeTimeIsSentStoredAndUploaded() throws Exception {
        SigNode node = added("fade@example.com", "light+push+push", 1, 11);
        Activity hub = open(node);
        DeviceFadeTimeSettingActivity fade = (DeviceFadeTimeSettingActivity) tap(hub, hub.findViewById(R.id.itll_device_setting_fade_time)).activity;
        TimeTextSeekBarLL on = fade.findViewById(R.id.tsbll_device_fade_on_time);
        // Moves the on time bar to its middle; the steps this gives are read from the node rather
        // than assumed.
        drag(on.getIndicatorSeekBar(), 0.5f);
        byte[] c8 = sent(0, "c8", () -> fade.findViewById(R.id.tv_device_fade_save).performClick());
        SigNode n = fade.getNode();
        // Steps above zero show that the drag changed the on time.
        assertTrue(n.getOnFadeTimeSteps() > 0);
        // Each byte merges a unit and a step count with TimeStringUtil.mergeTimeUnitStepByte, on
        // time first, then off time.
        assertArrayEquals(new byte[]{TimeStringUtil.mergeTimeUnitStepByte(n.getOnFadeTimeUnit(), n.getOnFadeTimeSteps()),
                TimeStringUtil.mergeTimeUnitStepByte(n.getOffFadeTimeUnit(), n.getOffFadeTimeSteps())}, c8);
        // The screen closes itself after the save.
        Hosts.waitFor(fade::isFinishing, 5000);
        SigNode stored = MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(node.getNid(), node.getUnicast());
        assertEquals(n.getOnFadeTimeSteps(), stored.getOnFadeTimeSteps());
        // The same steps reach the change queue under onFadeTimeSteps.
        waitQueued(node.getUnicast(), "onFadeTimeSteps", n.getOnFadeTimeSteps());
    }
}
