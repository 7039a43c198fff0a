package com.lanlelix.sig.device.setting;

import static com.lanlelix.sig.device.setting.SettingScreens.added;
import static com.lanlelix.sig.device.setting.SettingScreens.device;
import static com.lanlelix.sig.device.setting.SettingScreens.open;
import static com.lanlelix.sig.device.setting.SettingScreens.sent;
import static com.lanlelix.sig.device.setting.SettingScreens.tap;
import static com.lanlelix.sig.device.setting.SettingScreens.waitQueued;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.setting.emergency.EmergencyActivity;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.widget.IconTextLinearLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.EmergencyElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** An emergency light: its modes, times, self-checks and fault log, from the settings hub. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyTest {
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
    public void modesTimesAndChecksReachTheLightAndItsLogIsReadPageByPage() throws Exception {
        SigNode node = added("emergency@example.com", "emergency", 1, 26);
        Device.Element em = device.element(0);
        // the add set its fault publication and health period
        assertEquals(Integer.valueOf(0xFEF9), em.publications.get(0x0002));
        assertArrayEquals(new byte[]{10}, em.last.get("8035"));
        // Six fault-log records are preloaded with indices 1 to 6 and timestamps 60 apart, more
        // than one page of four for the paged read at the end.
        for (int e = 1; e <= 6; e++) em.log.add(new int[]{e, 1700000000 + e * 60});
        // its self-check setting has the discharge bit (0x20) set: the app reads it as type 0x20
        em.last.put("f5/fb", new byte[]{(byte) 0xFB, 0, 0, 0, 0, 0, 0x20});
        // open shows the settings hub for this node; tap follows the emergency item and returns
        // the started child, whose activity is the emergency screen.
        Activity hub = open(node);
        EmergencyActivity ea = (EmergencyActivity) tap(hub, hub.findViewById(R.id.itll_device_setting_emergency)).activity;
        // The supplier re-queries the emergency row on every call, so each Hosts.waitFor below
        // polls fresh database state rather than a snapshot.
        java.util.function.Supplier<EmergencyElement> db = () -> MeshNetworkDb.getEmergencyElementDbTransfer().selectByNidAndMainUnicast(node.getNid(), node.getUnicast());

        // pulled down: type, status, mode, extend time and self-check read from the light
        ((SmartRefreshLayout) ea.findViewById(R.id.srl_emergency_setting)).autoRefresh();
        // Both conditions are needed: the "f4/fc" payload shows the read reached the light, and
        // selfCheckMonth 0 matches the zero bytes after 0xFB in the preset self-check setting.
        Hosts.waitFor(() -> em.last.get("f4/fc") != null && db.get().getSelfCheckMonth() == 0, 5000);
        assertEquals("HBEM01", ((IconTextLinearLayout) ea.findViewById(R.id.itll_device_setting_emergency_type)).getContentText());

        // a ban of 40 s: the light is put in ban mode
        ea.findViewById(R.id.itll_emergency_enter_ban_model).performClick();
        // The ban dialog is the latest dialog until its time row is tapped; that opens the picker,
        // which wheel then finds as the newest dialog, so these steps must stay in this order.
        Dialog ban = ShadowDialog.getLatestDialog();
        ban.findViewById(R.id.tctll_emergency_enter_ban_time).performClick();
        wheel(ea, 40);
        // sent captures what element 0 records under "f5/f" while OK is tapped: the leading 0x0F
        // matches the key's suffix, and the picked 40 seconds is the second byte, followed by a
        // zero.
        assertArrayEquals(new byte[]{0x0F, 40, 0}, sent(0, "f5/f", () -> ban.findViewById(R.id.btn_emergency_enter_ban_time_ok).performClick()));
        Hosts.waitFor(() -> db.get().getCurrentMode() == 3 && db.get().getForbidTime() == 40, 5000);
        // The light also records mode 3 under "f5/1", in the same {1, mode} layout that the
        // return-to-normal and monthly checks send below.
        assertArrayEquals(new byte[]{1, 3}, em.last.get("f5/1"));
        assertEquals(ea.getString(R.string.HY_EmergencyForbitMode), ((IconTextLinearLayout) ea.findViewById(R.id.itll_device_setting_emergency_current_model)).getContentText());
        // back to normal, a monthly check now, back, a yearly check
        assertArrayEquals(new byte[]{1, 0}, sent(0, "f5/1", () -> ea.findViewById(R.id.itll_emergency_return_normal).performClick()));
        // Each wait for mode 0 lets the stored row settle in normal mode before the next check is
        // started from it.
        Hosts.waitFor(() -> db.get().getCurrentMode() == 0, 5000);
        ea.findViewById(R.id.itll_emergency_start_moth).performClick();
        assertArrayEquals(new byte[]{1, 5}, sent(0, "f5/1", () -> Screens.tap(R.id.tv_ok_cancel_ok)));
        Hosts.waitFor(() -> db.get().getCurrentMode() == 5, 5000);
        sent(0, "f5/1", () -> ea.findViewById(R.id.itll_emergency_return_normal).performClick());
        Hosts.waitFor(() -> db.get().getCurrentMode() == 0, 5000);
        ea.findViewById(R.id.itll_emergency_start_year).performClick();
        // Only the mode byte is checked for the first yearly check: index 1 must be 6.
        assertEquals(6, sent(0, "f5/1", () -> Screens.tap(R.id.btn_emergency_start_year_check_ok))[1]);
        Hosts.waitFor(() -> db.get().getCurrentMode() == 6, 5000);
        // the year check again: the dialog sends "discharge over" (bit 0x40) as the first time
        sent(0, "f5/1", () -> ea.findViewById(R.id.itll_emergency_return_normal).performClick());
        Hosts.waitFor(() -> db.get().getCurrentMode() == 0, 5000);
        ea.findViewById(R.id.itll_emergency_start_year).performClick();
        // Index 2 is masked with 0x40 so that only this flag is checked, whatever other bits the
        // byte holds.
        assertEquals(0x40, sent(0, "f5/1", () -> Screens.tap(R.id.btn_emergency_start_year_check_ok))[2] & 0x40);
        Hosts.waitFor(() -> db.get().getCurrentMode() == 6, 5000);

        // extend time 30 s
        ea.findViewById(R.id.itll_emergency_extend_time).performClick();
        // Here the send happens inside wheel: picking Done in the time picker sends "f5/b" at
        // once, with 30 in the same place the ban time used.
        assertArrayEquals(new byte[]{0x0B, 30, 0}, sent(0, "f5/b", () -> wheel(ea, 30)));
        Hosts.waitFor(() -> db.get().getExtendEmergencyTime() == 30, 5000);

        // the monthly self-check schedule: a check in January
        RecyclerView months = ea.findViewById(R.id.rv_emergency_month_setting);
        // The first child of the month list is marked for a monthly check; save then sends
        // "f5/fb", and only its first four bytes, {0xFB, 1, 0, 0}, are compared.
        months.getChildAt(0).performClick();
        ea.findViewById(R.id.tv_emergency_month_setting_month_check).performClick();
        byte[] fb = sent(0, "f5/fb", () -> ea.findViewById(R.id.tv_emergency_save).performClick());
        assertArrayEquals(new byte[]{(byte) 0xFB, 1, 0, 0}, java.util.Arrays.copyOf(fb, 4));
        Hosts.waitFor(() -> db.get().getSelfCheckMonth() == 1, 5000);
        // Beyond the stored row, the new selfCheckMonth of 1 must also be queued for the element's
        // address.
        waitQueued(em.address, "selfCheckMonth", 1);

        // the fault log, read four records a page
        Screens.Child log = tap(ea, ea.findViewById(R.id.itll_device_setting_emergency_log));
        ((SmartRefreshLayout) log.activity.findViewById(R.id.srl_emergency_log)).autoRefresh();
        // Six preloaded records at four a page take two reads (4 + 2); the wait allows 10 s for
        // both pages.
        Hosts.waitFor(() -> MeshNetworkDb.getFaultLogDbTransfer().selectByNidAndUnicast(node.getNid(), em.address).size() == 6, 10000);
        // The next log index is one past the last record read: records 1 to 6 leave it at 7.
        assertEquals(7, db.get().getNextLogIndex());
    }

    /** in the hours/minutes/seconds picker showing: the seconds wheel to s, then "done" */
    static void wheel(Activity a, int s) {
        // Gathers every NumberPicker in the latest dialog's view tree in layout order; index 2 is
        // taken as the seconds wheel, so a dialog with fewer than three wheels makes get throw
        // IndexOutOfBoundsException.
        List<android.view.View> wheels = new java.util.ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        ((NumberPicker) wheels.get(2)).setValue(s);
        // Picking Done by its string commits the new value; the ban dialog still needs its own OK
        // afterwards, while the extend-time screen sends on this pick.
        Screens.pick(a.getString(R.string.HY_Done));
    }

    /**
     * Walks depth-first in child order: a NumberPicker is added without searching inside it, and
     * any other ViewGroup is walked child by child, so the list follows the layout order.
     */
    static void collect(android.view.View v, List<android.view.View> out) {
        if (v instanceof NumberPicker) out.add(v);
        else if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
