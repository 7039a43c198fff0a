/*
 * Drives the forgot-password flow with Robolectric. An address typed on the login screen is
 * carried into the forgot-password screen. An address with no account gets the error toast. A
 * registered address gets a confirmation dialog, and its OK closes the screen. The test adds its
 * own user through the object Hosts.api() returns, and JUnit calls the @After method even when the
 * test fails.
 */
package com.lanlelix.sig.user;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reset password: findBackPass for the email the login screen holds, the tip; an unknown email told. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPsdTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        Hosts.resetDatabase();
    }

    @Test
    public void theMailIsAskedForAndTheTipShown() throws Exception {
        Hosts.api().addUser("fay@example.com", "Fay", "secret1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only fay has an account, so this address must be pre-filled on the forgot screen and
        // then rejected there.
        Account.type(login, R.id.et_login_email, "nobody@example.com");
        login.findViewById(R.id.tv_login_forgot_psd).performClick();
        Activity forgot = Hosts.next(login, 2000);
        assertEquals("nobody@example.com", ((EditText) forgot.findViewById(R.id.et_forgot_psd)).getText().toString());

        forgot.findViewById(R.id.tv_forgot_psd_done).performClick();
        // The toast must read exactly the HY_ErrorCode1003 string for the unknown address.
        Hosts.waitFor(() -> forgot.getString(R.string.HY_ErrorCode1003).equals(Hosts.toast()), 10000);

        Account.type(forgot, R.id.et_forgot_psd, "fay@example.com");
        forgot.findViewById(R.id.tv_forgot_psd_done).performClick();
        // The dialog is looked up by its full message: the HY_FindPWInfo string, a colon, a line
        // break, then the address.
        Account.dialog(forgot.getString(R.string.HY_FindPWInfo) + ":\nfay@example.com")
                .findViewById(R.id.tv_dismiss_ok).performClick();
        // Tapping OK on that dialog is what must finish the forgot screen.
        Hosts.waitFor(forgot::isFinishing, 2000);
    }
}
