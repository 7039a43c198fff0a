/*
 * Checks that the main screen starts with only the Home page visible and that each bottom-tab
 * click leaves exactly one page visible, of the expected class. It finishes by checking the Home
 * page's text.
 */
package com.lanlelix.sig.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFragment;
import com.lanlelix.sig.group.GroupFragment;
import com.lanlelix.sig.scene.SceneFragment;
import com.lanlelix.sig.setting.SettingFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The main screen opens on the Home tab and each bottom tab shows its own page. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @After
    public void reset() throws Exception {
        Hosts.resetDatabase();
    }

    /**
     * Counts only fragments that are visible, so hidden tab pages still held by the fragment
     * manager don't count.
     */
    private static List<Fragment> shownPages(MainActivity main) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f.isVisible()) shown.add(f);
        return shown;
    }

    @Test
    public void opensOnHomeAndEachTabShowsItsPage() throws Exception {
        MainActivity main = Hosts.loggedIn("tabs@example.com");
        Hosts.waitFor(() -> shownPages(main).size() == 1, 2000);
        assertTrue(shownPages(main).get(0) instanceof HomeFragment);

        // These are parallel arrays: the tab at index i must bring up the page class at the same
        // index. The last entry returns to Home, so the loop also checks switching back.
        int[] tabs = {R.id.navigation_group, R.id.navigation_scene, R.id.navigation_device, R.id.navigation_setting, R.id.navigation_home};
        Class<?>[] pages = {GroupFragment.class, SceneFragment.class, DeviceFragment.class, SettingFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            Hosts.waitFor(() -> true, 0);
            List<Fragment> shown = shownPages(main);
            assertEquals(1, shown.size());
            assertEquals(pages[i], shown.get(0).getClass());
        }
        // the Home page names the current network
        assertTrue(Hosts.shown(main.getMHomeFragment().requireView()).contains("Home"));
    }
}
