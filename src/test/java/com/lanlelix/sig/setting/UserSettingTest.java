/*
 * Drives the user settings screen: rename first, then email and password changes. A wrong password
 * is refused with error 1018 before the right one goes through, and the changes are checked in the
 * stored user and on the server. Two logout tests check that the app wipes the stored user,
 * networks and preferences and lands on the login screen, whether or not the server accepts the
 * logout. They also check that queued uploads reach the server first.
 */
package com.lanlelix.sig.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.user.Account;
import com.lanlelix.sig.user.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigNetwork;
import no.nordicsemi.android.meshprovisioner.table.SigUser;
import standin.http.ApiServer;

/** User settings from the Setting tab's gear: rename, email, password, log out. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        Hosts.resetDatabase();
    }

    @Test
    public void renameAndChangeEmailAndPasswordAfterTheLocalCheck() throws Exception {
        Activity settings = Account.userSettings(Hosts.loggedIn("gus@example.com"));

        settings.findViewById(R.id.tctll_user_setting_user_name).performClick();
        // The name field's dialog, the latest one shown after the tap.
        Dialog name = ShadowDialog.getLatestDialog();
        Account.firstEdit(name.getWindow().getDecorView()).setText("Gustav");
        name.findViewById(R.id.tv_edit_text_ok).performClick();
        // The in-memory user changes first; the database is checked next.
        Hosts.waitFor(() -> "Gustav".equals(AppGlobalData.getSigUser().getName()), 10000);
        assertEquals("Gustav", MeshNetworkDb.getDatabase().sigUserDao().select().getName());   // what the next start reads

        settings.findViewById(R.id.itll_user_setting_change_email).performClick();
        Activity email = Hosts.next(settings, 5000);
        Account.type(email, R.id.et_update_user_email_new, "gustav@example.com");
        Account.type(email, R.id.et_update_user_email_psd, "wrong");
        email.findViewById(R.id.et_update_user_email_done).performClick();
        // A wrong password gets the 1018 toast, and the screen stays open for a retry with the
        // same new email.
        assertEquals(email.getString(R.string.HY_ErrorCode1018), Hosts.toast());
        Account.type(email, R.id.et_update_user_email_psd, "secret1");
        email.findViewById(R.id.et_update_user_email_done).performClick();
        // The right password finishes the screen.
        Hosts.waitFor(email::isFinishing, 10000);

        settings.findViewById(R.id.itll_user_setting_change_psd).performClick();
        Activity psd = Hosts.next(settings, 5000);
        Account.type(psd, R.id.et_update_user_psd_old_psd, "wrong");
        Account.type(psd, R.id.et_update_user_psd_new_psd, "secret2");
        Account.type(psd, R.id.et_update_user_psd_new_psd_affirm, "secret2");
        psd.findViewById(R.id.et_update_user_psd_done).performClick();
        assertEquals(psd.getString(R.string.HY_ErrorCode1018), Hosts.toast());
        // Only the old password is retyped; the new one and its confirmation stay as typed.
        Account.type(psd, R.id.et_update_user_psd_old_psd, "secret1");
        psd.findViewById(R.id.et_update_user_psd_done).performClick();
        Hosts.waitFor(psd::isFinishing, 10000);

        SigUser stored = MeshNetworkDb.getDatabase().sigUserDao().select();
        assertEquals("gustav@example.com", stored.getEmail());
        assertEquals("secret2", stored.getPassword());
        // Queries the server through Account.otherPhone with the new email and password; code 0
        // and the name Gustav show the server took all three changes.
        JsonObject server = Account.otherPhone("gustav@example.com", "secret2", 1);
        assertEquals(0, server.get("code").getAsInt());
        assertEquals("Gustav", server.get("name").getAsString());
    }

    @Test
    public void logOutFlushesUploadsAndWipesTheApp() throws Exception {
        MainActivity main = Hosts.loggedIn("hal@example.com");
        SigNetwork net = AppGlobalData.getCurrentSigNetwork();
        net.setName("Flat");
        MeshNetworkDb.getSigNetworkDbTransfer().update(net).blockingGet();
        // Waits until renaming the network has queued an upload for it, so the logout has
        // something to send.
        Hosts.waitFor(() -> !MeshNetworkDb.getDatabase().httpUploadDao().selectAllByNid(net.getNid()).isEmpty(), 5000);
        // A preference the logout must remove.
        SPUtils.getInstance().put(AppGlobalData.INSTANCE.getSP_IS_SHOW_FINGER(), true);

        Activity settings = Account.userSettings(main);
        settings.findViewById(R.id.tv_user_setting_login_out).performClick();
        assertTrue(Hosts.next(settings, 10000) instanceof LoginActivity);
        // The stored user, every network and the preference must all be gone.
        assertNull(MeshNetworkDb.getDatabase().sigUserDao().select());
        assertTrue(MeshNetworkDb.getDatabase().sigNetworkDao().selectAll().blockingGet().isEmpty());
        assertFalse(SPUtils.getInstance().contains(AppGlobalData.INSTANCE.getSP_IS_SHOW_FINGER()));
        // the session ended on the server (no "logged in elsewhere"), and the queued rename reached it
        JsonObject server = Account.otherPhone("hal@example.com", "secret1", 0);
        assertEquals(0, server.get("code").getAsInt());
        // The server's first network carries the queued name.
        assertEquals("Flat", server.getAsJsonArray("data").get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void logOutEndsTheSessionOnThePhoneWhenTheServerRefuses() throws Exception {
        Activity settings = Account.userSettings(Hosts.loggedIn("ida@example.com"));
        // Keeps the real key so the finally block can put it back for later tests.
        String key = ApiServer.key;
        ApiServer.key = "not the app's";   // every signed request is refused, the logout too
        try {
            settings.findViewById(R.id.tv_user_setting_login_out).performClick();
            assertTrue(Hosts.next(settings, 10000) instanceof LoginActivity);
        } finally {
            ApiServer.key = key;
        }
        // Even when the server refuses, the stored user is wiped.
        assertNull(MeshNetworkDb.getDatabase().sigUserDao().select());
    }
}
