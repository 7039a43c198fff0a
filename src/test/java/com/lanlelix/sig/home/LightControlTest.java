/*
 * Checks that the lights follow the controls of a room on the Home tab, of a single light in the
 * right drawer, and of the all-devices row on the Group tab. Two simulated CCT lights are added
 * and the mesh connection is awaited. The test then taps switches and sliders and polls each
 * device's element state, and for the room it also polls the stored light elements. The steps
 * build on each other: each starts from the on/off state the previous one left behind.
 */
package com.lanlelix.sig.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.R;
import com.lanlelix.sig.bean.HomeLightBean;
import com.lanlelix.sig.device.DeviceFixture;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.LightElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** Everyday light control from the Home and Group tabs and the right drawer. */
@RunWith(RobolectricTestRunner.class)
public class LightControlTest {
    @After
    public void reset() throws Exception {
        Devices.clear();
        Hosts.resetDatabase();
    }

    /** a tap on a slider at this fraction of its width */
    static void slide(View bar, float at) {
        // DOWN and UP land on the same point 50 ms apart, so the bar sees a tap at fraction at of
        // its width, vertically centred. For example, at 0.5 on a 400-pixel-wide bar gives x =
        // 200.
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() * at, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Hosts.waitFor(() -> true, 0);
    }

    /**
     * On/off and lightness are read from element 0 of the simulated device and colour temperature
     * from element 1.
     */
    static boolean lit(Device d, boolean on, int lightness, int cct) {
        return d.element(0).onOff == on && d.element(0).lightness == lightness && d.element(1).cct == cct;
    }

    @Test
    public void roomLightsOneLightAndAllLightsFollowTheControls() throws Exception {
        MainActivity main = Hosts.loggedIn("lights@example.com");
        Device a = Devices.add("cct", "C0:00:00:00:00:11", 1, 37), b = Devices.add("cct", "C0:00:00:00:00:12", 1, 37);
        List<SigNode> nodes = DeviceFixture.add(main, null, a, b);
        int nid = AppGlobalData.getCurrentSigNetwork().getNid(), room = nodes.get(0).getRoomId();
        Hosts.waitFor(() -> MyApplication.getInstance().getNrfMeshRepository().isConnectNet(), 30000);

        // the room: off, then half brightness, then the coolest white (CCT to the room address + 1)
        DeviceFixture.tab(main, R.id.navigation_home);
        RecyclerView rooms = main.findViewById(R.id.rv_home_room);
        Ui.row(rooms, 0).findViewById(R.id.icb_home_room_item).performClick();
        Hosts.waitFor(() -> !a.element(0).onOff && !b.element(0).onOff, 5000);
        slide(Ui.row(rooms, 0).findViewById(R.id.isb_home_room_light), 0.5f);
        // Raising the brightness also switches the lights on, while CCT stays at 2700 until its
        // own slider moves.
        Hosts.waitFor(() -> lit(a, true, 50, 2700) && lit(b, true, 50, 2700), 5000);
        slide(Ui.row(rooms, 0).findViewById(R.id.isb_home_room_cct), 1f);
        // The CCT slider tapped at its right end gives 8000.
        Hosts.waitFor(() -> lit(a, true, 50, 8000) && lit(b, true, 50, 8000), 5000);
        // Every light element stored for the first node's room must also show lightness 50, CCT
        // 8000 and on/off 1, not just the devices.
        Hosts.waitFor(() -> {
            for (LightElement l : MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndRoomId(nid, room))
                if (l.getLightness() != 50 || l.getCct() != 8000 || l.getOnOff() != 1) return false;
            return true;
        }, 5000);

        // one light of the room, from the right drawer
        Ui.row(rooms, 0).performClick();
        RecyclerView lights = main.findViewById(R.id.rv_main_right_light_list);
        Hosts.waitFor(() -> lights.getAdapter() != null && lights.getAdapter().getItemCount() == 2, 5000);
        List<HomeLightBean> shown = ((HomeLightListAdapter) lights.getAdapter()).getData();
        // The drawer order isn't fixed, so b's row is picked by unicast: if row 0 holds b use 0,
        // otherwise 1.
        int bRow = shown.get(0).getLightElement().getMainUnicast() == b.unicast ? 0 : 1;
        View light = Ui.row(lights, bRow);
        light.findViewById(R.id.icb_home_light_node_open).performClick();
        Hosts.waitFor(() -> !b.element(0).onOff, 5000);
        assertTrue(a.element(0).onOff);

        // every light at once: the Group tab's first row
        DeviceFixture.tab(main, R.id.navigation_group);
        RecyclerView groups = main.findViewById(R.id.rv_group);
        assertTrue(Hosts.shown(Ui.row(groups, 0)).contains(main.getString(R.string.HY_AllDevice)));
        // Before this tap a is on and b is off; the all-devices switch turns both on.
        Ui.row(groups, 0).findViewById(R.id.icb_home_room_item).performClick();
        Hosts.waitFor(() -> a.element(0).onOff && b.element(0).onOff, 5000);
        // Tapping the brightness slider at 0 switches both lights off and leaves lightness 0.
        slide(Ui.row(groups, 0).findViewById(R.id.isb_home_room_light), 0f);
        Hosts.waitFor(() -> !a.element(0).onOff && !b.element(0).onOff, 5000);
        assertEquals(0, a.element(0).lightness);
    }
}
