package com.lanlelix.sig;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlelix.sig.gateway.GatewayOnboardingTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.ble.Air;
import standin.ble.Devices;

/**
 * The README's start command (not one of the tests: surefire runs it only by name): starts what the app talks to,
 * launches the manifest's launcher activity and prints what the screen that comes up shows. With
 * -Dstandin.air=tcp://host:port (the broker of a run) and -Dstandin.http.url (its HTTP server) it joins that run
 * instead, online on a Wi-Fi network, its Bluetooth (and the stand-in devices of -Dstandin.ble.devices) reached over
 * the air, and stays up, following the screens it opens, until it is ended.
 */
@RunWith(AppIdRunner.class)
@Config(shadows = {AirShadows.Advertiser.class, AirShadows.Server.class, GatewayOnboardingTest.Internet.class})
public class AppStart {
    @Test
    public void start() throws Exception {
        String air = System.getProperty("standin.air");
        if (air == null) {
            System.setProperty("standin.http.port", "18080");   // where R.string.base_url points
            Hosts.api();
        } else {
            Hosts.grantPermissions();
            com.lanlelix.sig.util.HttpConfig.INSTANCE.setBASE_URL(System.getProperty("standin.http.url"));
            Context app = RuntimeEnvironment.getApplication();
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
            Air.export(app, air);
            Devices.addAll(System.getProperty(Devices.PROPERTY));
        }
        BluetoothAdapter.getDefaultAdapter().enable();   // on, as on a device (the gateway app only turns it on)
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity shown = splash;
        try {
            shown = Hosts.next(splash, 3000);
        } catch (AssertionError stays) {
            // the launcher screen is what shows
        }
        System.out.println("=== " + shown.getClass().getSimpleName() + " ===");
        System.out.println(Hosts.shown(shown.getWindow().getDecorView()));
        while (air != null) {
            try {
                shown = Hosts.next(shown, 60000);
                System.out.println("=== " + shown.getClass().getSimpleName() + " ===");
            } catch (AssertionError stays) {
                // no other screen yet
            }
        }
    }
}
