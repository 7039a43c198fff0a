package com.lanlelix.sig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.lanlelix.sig.user.LoginActivity;
import com.lanlelix.sig.user.RegisterActivity;
import com.wzb.imagecheckbox.ImageCheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;

/** The program starts: a new user registers, logs in and reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        Hosts.resetDatabase();
    }

    /**
     * Sets the text of an EditText by id; it throws ClassCastException if the view is of another
     * type.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** registers (terms ticked) and returns to the login screen it came from */
    static void register(Activity login, String name, String email, String password) {
        login.findViewById(R.id.tv_login_register).performClick();
        Activity reg = Hosts.next(login, 2000);
        assertTrue(reg instanceof RegisterActivity);
        type(reg, R.id.et_register_name, name);
        type(reg, R.id.et_register_email, email);
        type(reg, R.id.et_register_psd, password);
        // The tap lands on the agree row, not on the checkbox; the next line proves that the row
        // ticks it.
        reg.findViewById(R.id.ll_register_agree).performClick();
        assertTrue(((ImageCheckBox) reg.findViewById(R.id.icb_register)).isChecked());
        reg.findViewById(R.id.tv_register_create).performClick();
        // Registration closes the register screen and returns to login rather than starting a new
        // one, so the wait is on finishing and not on Hosts.next.
        Hosts.waitFor(reg::isFinishing, 10000);
    }

    static Activity login(Activity login, String email, String password) {
        type(login, R.id.et_login_email, email);
        type(login, R.id.et_login_psd, password);
        login.findViewById(R.id.tv_login).performClick();
        // Returns whatever screen login starts; if none starts within 10 s, Hosts.next throws
        // AssertionError.
        return Hosts.next(login, 10000);
    }

    @Test
    public void newUserRegistersLogsInAndIsOfferedANetwork() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity login = Hosts.next(splash, 3000);
        assertTrue(login instanceof LoginActivity);

        register(login, "Ann", "ann@example.com", "secret1");
        assertEquals(1, Hosts.api().userCount());

        Activity main = login(login, "ann@example.com", "secret1");
        assertTrue(main instanceof MainActivity);
        // A user row in the local database shows the login stored the account.
        assertNotNull(MeshNetworkDb.getDatabase().sigUserDao().select());
        // no network yet: the app offers to create one
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog's visible texts, gathered by Hosts.shown, must include the HY_AddNetworkInfo
        // string.
        assertTrue(Hosts.shown(offer.getWindow().getDecorView()).contains(main.getString(R.string.HY_AddNetworkInfo)));
    }

    @Test
    public void mistakesAreToldAndTheScreenStays() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity login = Hosts.next(splash, 3000);
        register(login, "Bob", "bob@example.com", "secret2");

        type(login, R.id.et_login_email, "");
        // An empty email with the password from before must bring the HY_ErrorCode1008 toast; the
        // wait is only 2 s.
        login.findViewById(R.id.tv_login).performClick();
        Hosts.waitFor(() -> login.getString(R.string.HY_ErrorCode1008).equals(Hosts.toast()), 2000);

        type(login, R.id.et_login_email, "bob@example.com");
        type(login, R.id.et_login_psd, "wrong");
        login.findViewById(R.id.tv_login).performClick();
        // A wrong password brings the HY_ErrorCode1004 toast; the 10 s wait leaves room for the
        // server round trip.
        Hosts.waitFor(() -> login.getString(R.string.HY_ErrorCode1004).equals(Hosts.toast()), 10000);
        // After both mistakes the login screen is not finishing, so the user stays on it.
        assertFalse(login.isFinishing());
    }
}
