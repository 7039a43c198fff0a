/*
 * Collects the helpers the account tests share. They set an EditText's text, wait for a dialog
 * that shows a given text, find the first EditText in a view tree, and open the user settings
 * screen from the Setting tab. They also log in as a second phone by posting straight to the API
 * server's login endpoint instead of going through the app's screens.
 */
package com.lanlelix.sig.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.util.AES256Cipher;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.http.ApiServer;

/** Shared steps of the account tests: typing, dialogs, the settings screen, and a second phone on the same account. */
public final class Account {
    /**
     * Sets the text directly, with no key events.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** waits for a dialog showing this text and returns it */
    public static Dialog dialog(String text) {
        // Polls for up to 30 s until the latest dialog is showing and the text Hosts.shown
        // collects from its window contains text; an older dialog showing other text does not
        // count.
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Hosts.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text), 30000);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A depth-first walk with children in order, v itself included: returns the first EditText
     * met, or null when there is none.
     */
    public static EditText firstEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** Setting tab, then its gear: the user settings screen */
    public static Activity userSettings(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.nav_main_tab_container)).setSelectedItemId(R.id.navigation_setting);
        // The gear is not there the moment the tab is selected, so the test waits for it to
        // appear.
        Hosts.waitFor(() -> main.findViewById(R.id.iv_setting_setting) != null, 5000);
        main.findViewById(R.id.iv_setting_setting).performClick();
        // Hosts.next waits up to 5 s for the screen the gear starts.
        return Hosts.next(main, 5000);
    }

    /** another phone logs in to the account (forceLogin 0/1): the server's reply */
    public static JsonObject otherPhone(String email, String password, int forceLogin) throws IOException {
        JsonObject req = new JsonObject();
        req.addProperty("email", email);
        // The password is sent AES-encoded with ApiServer.key.
        req.addProperty("password", AES256Cipher.INSTANCE.AES_Encode(password, ApiServer.key));
        // A fixed MAC identifies the second phone to the server.
        req.addProperty("mac", "02:00:00:00:00:B2");
        req.addProperty("forceLogin", forceLogin);
        // Calling setDoOutput makes HttpURLConnection send the JSON body as a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(Hosts.api().baseUrl + "login").openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) { o.write(req.toString().getBytes(StandardCharsets.UTF_8)); }
        // getInputStream throws IOException for an error status, so only a successful reply
        // reaches the parser.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
