/*
 * Switches the language to German from the user settings. Checks that the app restarts through the
 * splash screen into a main screen that shows German text.
 */
package com.lanlelix.sig.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.SplashActivity;
import com.lanlelix.sig.user.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Language: the pick is applied, the app starts again and its screens speak it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        Hosts.resetDatabase();
        SPUtils.getInstance("Utils").remove("KEY_LOCALE");   // the library's store of the pick outlives the test's app
    }

    @Test
    public void germanIsAppliedAndShown() throws Exception {
        Activity settings = Account.userSettings(Hosts.loggedIn("ute@example.com"));
        settings.findViewById(R.id.itll_user_setting_change_language).performClick();
        Activity language = Hosts.next(settings, 5000);
        language.findViewById(R.id.language_ts_de).performClick();

        // Picking German restarts the app: the splash screen comes first, then the main screen.
        Activity splash = Hosts.next(language, 5000);
        assertTrue(splash instanceof SplashActivity);
        Activity main = Hosts.next(splash, 5000);
        assertTrue(main instanceof MainActivity);
        // Einstellungen is German for settings, so finding it shows the pick took effect.
        assertTrue(Hosts.shown(main.getWindow().getDecorView()).contains("Einstellungen"));
    }
}
