/*
 * Checks the registration screen with Robolectric. The terms link must open UserConditionActivity
 * showing the terms text. Then three submissions are each rejected with a toast and leave no
 * account behind. The toasts show the order in which the form checks its fields: terms first, then
 * email format, then password length.
 */
package com.lanlelix.sig.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Register: the terms screen, and the checks the form makes before an account is asked for. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        Hosts.resetDatabase();
    }

    @Test
    public void theTermsShowAndTheFormIsCheckedFirst() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        Activity reg = Hosts.next(login, 2000);

        reg.findViewById(R.id.tv_register_user_condition).performClick();
        Activity terms = Hosts.next(reg, 2000);
        assertTrue(terms instanceof UserConditionActivity);
        assertTrue(Hosts.shown(terms.getWindow().getDecorView()).contains("By signing up you accept these terms."));

        // The user count is read before any submission and compared at the end, so none of the
        // rejected tries may create an account.
        int users = Hosts.api().userCount();
        Account.type(reg, R.id.et_register_name, "Ida");
        Account.type(reg, R.id.et_register_email, "ida@example.com");
        // Three characters is meant to fail the length check, but the first submit stops earlier,
        // on the unticked terms.
        Account.type(reg, R.id.et_register_psd, "abc");
        reg.findViewById(R.id.tv_register_create).performClick();
        assertEquals(reg.getString(R.string.HY_TermsNotCheckInfo), Hosts.toast());
        // Ticking the agree row lets the next submit past the terms check, so it stops at the
        // short password.
        reg.findViewById(R.id.ll_register_agree).performClick();
        reg.findViewById(R.id.tv_register_create).performClick();
        assertEquals(reg.getString(R.string.HY_PWLengthInfo), Hosts.toast());
        // The password is still "abc", yet the expected toast is the email error. So the email is
        // checked before the password length.
        Account.type(reg, R.id.et_register_email, "ida@");
        reg.findViewById(R.id.tv_register_create).performClick();
        assertEquals(reg.getString(R.string.HY_ErrorCode1044), Hosts.toast());
        // None of the rejections may close the registration screen.
        assertFalse(reg.isFinishing());
        assertEquals(users, Hosts.api().userCount());
    }
}
