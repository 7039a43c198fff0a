/*
 * Plays the server's side of the gateway's control channel. The API server creates a user and
 * network, the gateway program starts on its MQTT topic, and the API binds the box's MAC. A
 * one-off Paho client then publishes a login command to the topic base. Success is read three
 * ways: SplashActivity starts MainActivity, the stored user has the owner's uid, and the app
 * reports itself the gateway. The restart test reuses that login, closes the gateway side and
 * fakes a connected Wi-Fi. The app's own Rx timers, driven a second at a time, must then restore
 * the subscription with no new login.
 */
package com.lanlelix.sig.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.AppIdRunner;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.SplashActivity;
import com.lanlelix.sig.gateway.model.ClientItem;
import com.lanlelix.sig.gateway.mqtt.MQTTManager;
import com.lanlelix.sig.setting.gateway.GatewayKit;
import com.lanlelix.sig.util.HttpConfig;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import io.reactivex.plugins.RxJavaPlugins;
import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import standin.http.ApiServer;

/** The server's control commands reach the gateway app's handler over MQTT: login signs it in; a restarted box rejoins. */
@RunWith(AppIdRunner.class)
@AppIdRunner.AppId("com.lanlelix.gateway")
@Config(shadows = GatewayOnboardingTest.Internet.class)
public class GatewayControlTest {
    @Before
    public void hosts() throws Exception {
        // Cleared before as well as after, since an earlier test may leave it set.
        programChanged();
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        // Undoes the computation handler that GatewayBox.clock() installs in the restart test, so
        // later tests get real Rx timers.
        RxJavaPlugins.reset();
        GatewayKit.close();
        Hosts.resetDatabase();
        programChanged();
    }

    /** the app caches which program it is; the next test may be the other one */
    static void programChanged() throws Exception {
        Field f = AppGlobalData.class.getDeclaredField("gatewayApp");
        f.setAccessible(true);
        // Null makes the app work the program out again on its next check.
        f.set(null, null);
    }

    /**
     * Reads MQTTManager's private clientItem. It returns null when there is no instance or no
     * client item yet, which the tests treat as not subscribed. A reflection failure becomes an
     * AssertionError, so a renamed field fails the test outright.
     */
    static ClientItem subscription() {
        try {
            Field f = MQTTManager.class.getDeclaredField("clientItem");
            f.setAccessible(true);
            return MQTTManager.INSTANCE == null ? null : (ClientItem) f.get(MQTTManager.INSTANCE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theLoginCommandSignsTheGatewayInToItsOwnersNetwork() throws Exception {
        // All the checks live in login().
        login();
    }

    @Test
    public void aRestartedGatewayWithItsUserRejoinsItsTopicAfterAMinute() throws Exception {
        login().destroy();
        GatewayKit.close();   // the box goes off and comes back, online
        // The Internet shadow reports the internet only while this Wi-Fi NetworkInfo is connected,
        // so it is set before the new boot screen starts.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        GatewayBox.clock();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The 90000 limit goes to Hosts.waitFor as real waiting time, while each poll moves the
        // app's clock one second.
        GatewayBox.run(() -> subscription() != null, 90000);   // the app's clock a second a step
        Intent[] next = new Intent[1];
        // The array holds the intent caught inside the lambda, since a lambda cannot assign a
        // local; getNextStartedActivity removes what it returns, so it is read once.
        Hosts.waitFor(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null, 20000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** a gateway box signed in by the server's login command; its boot screen's controller */
    ActivityController<SplashActivity> login() throws Exception {
        ApiServer api = Hosts.api();
        int uid = api.addUser("owner@example.com", "Owner", "secret1");
        int nid = api.addNetwork(uid, "Home");
        // Bluetooth is on before the boot screen starts; a start with it off only turns it on, as
        // the onboarding test shows.
        BluetoothAdapter.getDefaultAdapter().enable();
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = c.get();
        splash.gatewayStart(true);
        Hosts.waitFor(() -> subscription() != null, 30000);
        // The box is bound under the MAC the app reports from HttpConfig. The returned id goes
        // into the login command as uid, yet the stored user must then hold the owner's uid.
        int guid = api.bindGateway(HttpConfig.getPhoneMac(), uid, nid);

        MqttClient server = new MqttClient("tcp://127.0.0.1:" + api.mqttPort, "server-test", new MemoryPersistence());
        server.connect();
        String login = "{\"cmdType\":1,\"cmdBean\":{\"uid\":" + guid + ",\"nid\":" + nid + "}}";
        // The command goes to the topic base without the '/#' wildcard, e.g. gateway/abc.
        server.publish(subscription().getTopicSubscribe().replace("/#", ""), login.getBytes(StandardCharsets.UTF_8), 2, false);
        // MqttClient.publish blocks until the QoS 2 delivery completes, so disconnecting at once
        // loses nothing.
        server.disconnect();
        server.close();

        Intent[] next = new Intent[1];
        Hosts.waitFor(() -> (next[0] = Shadows.shadowOf(splash).getNextStartedActivity()) != null, 20000);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(uid, MeshNetworkDb.getDatabase().sigUserDao().select().getUid());
        assertTrue(AppGlobalData.isGatewayApp());
        return c;
    }
}
