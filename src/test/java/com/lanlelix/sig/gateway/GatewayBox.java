package com.lanlelix.sig.gateway;

import com.blankj.utilcode.util.SPUtils;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.MyApplication;
import com.lanlelix.sig.device.DeviceFixture;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.ble.Device;

/**
 * The gateway box after its login: a user's network with stand-in devices added through the phone program's screens
 * (the same code and database), then the gateway program's main screen as it boots (no network chosen yet). The
 * app's Rx timers run on clock, which run() drives. @After: close().
 */
final class GatewayBox {
    static TestScheduler clock;

    private GatewayBox() {
    }

    /** which program the code is: the gateway (true), the phone (false), from the package (null) */
    static void program(Boolean gateway) throws Exception {
        Field f = AppGlobalData.class.getDeclaredField("gatewayApp");
        f.setAccessible(true);
        f.set(null, gateway);
    }

    /** the app's Rx timers from now on run as run() drives them */
    static void clock() {
        clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    static MainActivity boot(String email, Device... devices) throws Exception {
        program(false);
        SPUtils.getInstance().put(AppGlobalData.INSTANCE.getSP_SIMPLE_VERSION_NUM(), 2);   // no mode to choose
        MainActivity phone = Hosts.loggedIn(email);
        if (devices.length > 0) DeviceFixture.add(phone, null, devices);
        Hosts.CONTROLLERS.get(phone).pause().stop().destroy();
        MyApplication.getInstance().getNrfMeshRepository().disconnect();   // the box makes its own link
        program(true);
        AppGlobalData.setCurrentSigNetwork(null);
        clock();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Hosts.CONTROLLERS.put(c.get(), c);
        Hosts.waitFor(() -> AppGlobalData.getCurrentSigNetwork() != null, 30000);
        if (devices.length > 0) run(() -> MyApplication.getInstance().getNrfMeshRepository().isConnectNet(), 30000);
        return c.get();
    }

    /** the app's timers run a second a step until ok */
    static void run(BooleanSupplier ok, long millis) {
        Hosts.waitFor(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return ok.getAsBoolean();
        }, millis);
    }

    static void close() throws Exception {
        RxJavaPlugins.reset();
        standin.ble.Devices.clear();
        Hosts.resetDatabase();
        program(null);
    }
}
