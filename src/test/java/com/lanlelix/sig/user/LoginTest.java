/*
 * Checks login with Robolectric. A logged-in account must leave its SigUser row and its networks
 * in MeshNetworkDb. The second test first opens the account through Account.otherPhone, so the
 * app's login meets a session held elsewhere and needs the force-login dialog. Once the session is
 * taken back again, the next request the app makes must return it to LoginActivity and clear the
 * stored user.
 */
package com.lanlelix.sig.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigNetwork;
import no.nordicsemi.android.meshprovisioner.table.SigUser;

/** Log in: the user and its networks stored, the main screen; a session elsewhere; a stale token. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        Hosts.resetDatabase();
    }

    @Test
    public void theUserAndItsNetworksAreStored() throws Exception {
        // The expected "Tester" and "Home" are not set in this test; they must come from the
        // account Hosts.loggedIn prepares.
        Hosts.loggedIn("lena@example.com");
        SigUser user = MeshNetworkDb.getDatabase().sigUserDao().select();
        assertEquals("lena@example.com", user.getEmail());
        assertEquals("Tester", user.getName());
        // blockingGet() holds the test until the query's result is in, so the size check sees the
        // stored rows.
        List<SigNetwork> nets = MeshNetworkDb.getDatabase().sigNetworkDao().selectAll().blockingGet();
        assertEquals(1, nets.size());
        assertEquals("Home", nets.get(0).getName());
    }

    @Test
    public void elsewhereAsksToForceAndAStaleTokenLeadsBackToLogin() throws Exception {
        int uid = Hosts.api().addUser("max@example.com", "Max", "secret1");
        Hosts.api().addNetwork(uid, "Home");
        // Account.otherPhone opens the account first and must answer with code 0 in its JSON
        // reply, so the app's own login below finds a session elsewhere.
        assertEquals(0, Account.otherPhone("max@example.com", "secret1", 0).get("code").getAsInt());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Account.type(login, R.id.et_login_email, "max@example.com");
        Account.type(login, R.id.et_login_psd, "secret1");
        login.findViewById(R.id.tv_login).performClick();
        // The login goes through only after the dialog, found by its HY_ForceLoginInfo text, is
        // confirmed.
        Account.dialog(login.getString(R.string.HY_ForceLoginInfo)).findViewById(R.id.tv_ok_cancel_ok).performClick();
        // The cast fails the test with a ClassCastException if any other screen follows the login.
        MainActivity main = (MainActivity) Hosts.next(login, 30000);

        // the other phone takes the account back: the app's next request meets a stale token
        assertEquals(0, Account.otherPhone("max@example.com", "secret1", 1).get("code").getAsInt());
        // The password change is only a vehicle for a request made after the takeover; its outcome
        // is judged by where the app lands.
        Activity settings = Account.userSettings(main);
        settings.findViewById(R.id.itll_user_setting_change_psd).performClick();
        Activity psd = Hosts.next(settings, 5000);
        Account.type(psd, R.id.et_update_user_psd_old_psd, "secret1");
        Account.type(psd, R.id.et_update_user_psd_new_psd, "secret2");
        Account.type(psd, R.id.et_update_user_psd_new_psd_affirm, "secret2");
        psd.findViewById(R.id.et_update_user_psd_done).performClick();
        // A stale token must both bring back LoginActivity and delete the stored user, so select()
        // yields null.
        assertTrue(Hosts.next(psd, 30000) instanceof LoginActivity);
        assertNull(MeshNetworkDb.getDatabase().sigUserDao().select());
    }
}
