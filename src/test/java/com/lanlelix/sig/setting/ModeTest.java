/*
 * Logs in for the first time and chooses quick mode. Then checks the stored mode and which
 * settings screen a device row opens, before and after switching to advanced on the Setting tab.
 * The mode is stored under the MODE key: 1 after quick and 2 after advanced. openRow taps the
 * Device tab's first row and returns the started intent without launching it.
 */
package com.lanlelix.sig.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.AppIdRunner;
import com.lanlelix.sig.ChooseSimpleVersionActivity;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.setting.light.DeviceSettingActivity;
import com.lanlelix.sig.device.setting.simplesetting.SVDeviceSettingActivity;
import com.lanlelix.sig.user.Account;
import com.lanlelix.sig.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import no.nordicsemi.android.meshprovisioner.table.SigPublisher;

/** Quick or advanced mode: chosen after the first login, switched on the Setting tab, followed by the Device tab. */
@RunWith(AppIdRunner.class)
@AppIdRunner.AppId("com.lanlelix.sig")   // a phone app under another id than BuildConfig.APPLICATION_ID: the modes are on
public class ModeTest {
    /**
     * Preference key under which the chosen mode is stored; it is cleared before and after each
     * test.
     */
    static final String MODE = AppGlobalData.INSTANCE.getSP_SIMPLE_VERSION_NUM();

    @Before
    public void hosts() throws Exception {
        Hosts.api();
        // With no stored mode, this test expects the first login to lead to the choose screen.
        SPUtils.getInstance().remove(MODE);
        AppGlobalData.setCurrentSigNetwork(null);   // statics a previous test may have left
        // Starts false, so the wait after login passes only once the main screen sets it again.
        AppGlobalData.INSTANCE.setLbsPermission(false);
    }

    @After
    public void reset() throws Exception {
        Hosts.resetDatabase();
        SPUtils.getInstance().remove(MODE);
        // Resets the mode statics so later tests don't inherit them.
        AppGlobalData.INSTANCE.setSimpleVersion(false, false);
    }

    @Test
    public void quickModeIsChosenStoredAndSwitched() throws Exception {
        int uid = Hosts.api().addUser("quinn@example.com", "Quinn", "secret1");
        Hosts.api().addNetwork(uid, "Home");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Account.type(login, R.id.et_login_email, "quinn@example.com");
        Account.type(login, R.id.et_login_psd, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        Activity choose = Hosts.next(login, 30000);
        assertTrue(choose instanceof ChooseSimpleVersionActivity);
        choose.findViewById(R.id.ll_choose_simple_version_quick).performClick();
        choose.findViewById(R.id.tv_choose_simple_version_next).performClick();
        MainActivity main = (MainActivity) Hosts.next(choose, 5000);
        assertEquals(1, SPUtils.getInstance().getInt(MODE));
        // The current network is needed for its nid below.
        Hosts.waitFor(() -> AppGlobalData.getCurrentSigNetwork() != null && AppGlobalData.INSTANCE.isLbsPermission(), 20000);

        // a light in a room: in quick mode its row opens the quick settings
        int nid = AppGlobalData.getCurrentSigNetwork().getNid();
        // A room publishing on 0xC000, then a node carrying the same 0xC000, both in the current
        // network.
        MeshNetworkDb.getDatabase().sigPublisherDao().insert(new SigPublisher(0xC000, 1, "", 0, "Hall", nid, new ArrayList<>())).blockingGet();
        MeshNetworkDb.getDatabase().sigNodeDao().insert(new SigNode(0, 16, 0, 0, "00112233445566778899AABBCCDDEEFF", 2, 0xC000,
                "Lamp", "", "AABBCCDDEEFF", nid, 1, 0, 0, 0, 0, 0, 1, 1, 1, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0)).blockingGet();
        BottomNavigationView tabs = main.findViewById(R.id.nav_main_tab_container);
        tabs.setSelectedItemId(R.id.navigation_device);
        // In quick mode the row starts the quick settings screen.
        assertEquals(SVDeviceSettingActivity.class.getName(), openRow(main).getComponent().getClassName());

        // the Setting tab offers advanced mode; taking it is stored and the Device tab follows
        tabs.setSelectedItemId(R.id.navigation_setting);
        Hosts.waitFor(() -> main.findViewById(R.id.tv_setting_change_sv_mode) != null, 5000);
        TextView change = main.findViewById(R.id.tv_setting_change_sv_mode);
        assertEquals(View.VISIBLE, change.getVisibility());
        assertEquals(main.getString(R.string.HY_ChangeToAdvance), change.getText().toString());
        change.performClick();
        // Confirms the switch in the dialog that shows the change-to-advanced text.
        Account.dialog(main.getString(R.string.HY_ChangeToAdvanceInfo)).findViewById(R.id.tv_ok_cancel_ok).performClick();
        assertEquals(2, SPUtils.getInstance().getInt(MODE));
        // The label now offers the way back to quick mode.
        assertEquals(main.getString(R.string.HY_ChangeToQuick), change.getText().toString());
        tabs.setSelectedItemId(R.id.navigation_device);
        assertEquals(DeviceSettingActivity.class.getName(), openRow(main).getComponent().getClassName());
    }

    /** taps the first device row of the Device tab: the screen it starts */
    static Intent openRow(MainActivity main) {
        // Waits for the list and one of its rows; findViewById returns the first row found.
        Hosts.waitFor(() -> main.findViewById(R.id.rv_main_device) != null
                && main.findViewById(R.id.rv_main_device).findViewById(R.id.ll_device_main_item) != null, 5000);
        main.findViewById(R.id.rv_main_device).findViewById(R.id.ll_device_main_item).performClick();
        Intent[] next = new Intent[1];
        // Reads the next started intent without launching it. Reading removes it from
        // Robolectric's queue, so the second call sees only the newer start.
        Hosts.waitFor(() -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null, 5000);
        return next[0];
    }
}
