/*
 * Walks the light profile list of the one-key settings. The default profile opens read-only and
 * passes on to the light picker without saving. A new profile named Office is saved to the server
 * on next, reappears after the list screen's lifecycle is replayed, is renamed in place, and is
 * then deleted by long press. The emergency module is checked to open no editor at all.
 */
package com.lanlelix.sig.setting.onekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.setting.onekey.light.OneKeySelectLightActivity;
import com.lanlelix.sig.widget.TextSpinnerLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.http.ApiServer;

/** One-key light profiles: the default one, a new one saved, listed, edited and deleted; emergency ones. */
@RunWith(RobolectricTestRunner.class)
public class ProfileListTest {
    @Before
    public void hosts() throws Exception {
        // No database reset runs before the test, only after it.
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        OneKey.close();
        Hosts.resetDatabase();
    }

    @Test
    public void aLightProfileIsSavedListedAndDeleted() throws Exception {
        ApiServer api = Hosts.api();
        MainActivity main = Hosts.loggedIn("profiles@example.com");
        // The controller is kept rather than just its activity, so the list can be paused and
        // resumed later to reload its rows.
        ActivityController<? extends Activity> listC = OneKey.profiles(main, R.id.itll_one_key_module_light);
        Activity list = listC.get();

        // the default profile opens read-only and goes on to the device picker unsaved
        list.findViewById(R.id.itll_one_key_profile_default).performClick();
        // The default profile's screen; tapping its next moves on to the light picker.
        Activity shown = OneKey.open(list).get();
        shown.findViewById(R.id.tv_one_key_light_next).performClick();
        assertTrue(OneKey.open(shown).get() instanceof OneKeySelectLightActivity);
        // Going through the default profile saved nothing on the server.
        assertTrue(api.profiles().isEmpty());

        list.findViewById(R.id.tv_add_new_profile).performClick();
        Activity edit = OneKey.open(list).get();
        // OneKey.name taps the name row, types into the dialog and confirms, so the name is set
        // before next is tapped.
        OneKey.name(edit, R.id.tctll_one_key_light_name, "Office");
        Screens.spin(((TextSpinnerLL) edit.findViewById(R.id.tsll_one_key_light_line)).getSpinner(), edit.getString(R.string.HY_LineDim));
        edit.findViewById(R.id.tv_one_key_light_next).performClick();
        assertTrue(OneKey.open(edit).get() instanceof OneKeySelectLightActivity);
        assertEquals(1, api.profiles().size());
        JsonObject saved = api.profiles().get(0);
        assertEquals("Office", saved.get("name").getAsString());
        // The server keeps the profile body as a JSON string inside the record, so it is parsed a
        // second time to read isLinear; the line-dim choice gives 1.
        assertEquals(1, JsonParser.parseString(saved.get("profile").getAsString()).getAsJsonObject().get("isLinear").getAsInt());

        // listed on return; opened again it is edited in place
        listC.pause().stop().restart().resume();
        RecyclerView rows = list.findViewById(R.id.rv_one_key_profile_list);
        // Rows load asynchronously, so the test waits up to 30 s for the Office row to be bound.
        Hosts.waitFor(() -> DeviceFixture.row(rows, "Office") != null, 30000);
        DeviceFixture.row(rows, "Office").performClick();
        edit = OneKey.open(list).get();
        OneKey.name(edit, R.id.tctll_one_key_light_name, "Hall");
        edit.findViewById(R.id.tv_one_key_light_next).performClick();
        // Only waits for the next screen to start; the save made on next has happened by then.
        OneKey.open(edit);
        // There is still one profile, now named Hall, so editing an existing profile updates it
        // rather than adding a copy.
        assertEquals(1, api.profiles().size());
        assertEquals("Hall", api.profiles().get(0).get("name").getAsString());

        listC.pause().stop().restart().resume();
        Hosts.waitFor(() -> DeviceFixture.row(rows, "Hall") != null, 30000);
        // A long press asks for confirmation, and tapping OK deletes the profile.
        DeviceFixture.row(rows, "Hall").performLongClick();
        Screens.tap(R.id.tv_ok_cancel_ok);
        // The deletion must reach both the server and the shown list.
        Hosts.waitFor(() -> api.profiles().isEmpty() && DeviceFixture.row(rows, "Hall") == null, 30000);

        // emergency profiles have no editor: neither "add" nor the default profile opens a screen
        OneKey.modules.findViewById(R.id.itll_one_key_module_emergency).performClick();
        Activity emergency = OneKey.open(OneKey.modules).get();
        emergency.findViewById(R.id.tv_add_new_profile).performClick();
        emergency.findViewById(R.id.itll_one_key_profile_default).performClick();
        // getNextStartedActivity removes what it returns, so null here means neither tap on this
        // screen started anything.
        assertNull(Shadows.shadowOf(emergency).getNextStartedActivity());
    }
}
