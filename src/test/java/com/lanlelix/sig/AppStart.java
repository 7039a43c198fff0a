package com.lanlelix.sig;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (not one of the tests: surefire runs it only by name): starts what the app talks to,
 * launches the manifest's launcher activity and prints what the screen that comes up shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.setProperty("standin.http.port", "18080");   // where R.string.base_url points
        Hosts.api();
        android.bluetooth.BluetoothAdapter.getDefaultAdapter().enable();   // on, as on a device (the gateway app only turns it on)
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity shown = splash;
        try {
            shown = Hosts.next(splash, 3000);
        } catch (AssertionError stays) {
            // the launcher screen is what shows
        }
        System.out.println("=== " + shown.getClass().getSimpleName() + " ===");
        System.out.println(Hosts.shown(shown.getWindow().getDecorView()));
    }
}
