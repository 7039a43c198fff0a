package com.lanlelix.sig;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import standin.http.ApiServer;

/** What the app talks to in a test run (the HTTP stand-in, the MQTT broker), and the waits a run needs. */
public final class Hosts {
    private static ApiServer api;
    private static Process broker;

    /** the HTTP stand-in (the app pointed at it) and mosquitto, on free ports */
    public static synchronized ApiServer api() throws IOException {
        grantPermissions();
        if (api == null) {
            api = ApiServer.start(Integer.getInteger("standin.http.port", 0));
            com.lanlelix.sig.util.HttpConfig.INSTANCE.setBASE_URL(api.baseUrl);
            try (ServerSocket s = new ServerSocket(0)) { api.mqttPort = s.getLocalPort(); }
            File target = new File(System.getProperty("basedir", "."), "target");   // the tests run in /
            target.mkdirs();
            broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(api.mqttPort))
                    .redirectErrorStream(true).redirectOutput(new File(target, "mosquitto.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        }
        return api;
    }

    /** a user who owns a network on the server, logged in through the app's login screen: the main screen */
    public static MainActivity loggedIn(String email) throws IOException {
        int uid = api().addUser(email, "Tester", "secret1");
        api().addNetwork(uid, "Home");
        AppGlobalData.setCurrentSigNetwork(null);   // a static: the previous test's network would end the wait below at once
        try { resetDatabase(); } catch (Exception e) { throw new IOException(e); }   // a late thread of the previous test may have reopened it on that test's files
        Activity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), 3000);
        ((android.widget.EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((android.widget.EditText) login.findViewById(R.id.et_login_psd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        MainActivity main = (MainActivity) next(login, 10000);
        waitFor(() -> AppGlobalData.getCurrentSigNetwork() != null, 10000);
        return main;
    }

    /** what the user grants when the app asks (the run has no one to tap "allow") */
    public static void grantPermissions() {
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.BLUETOOTH_SCAN",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE");
    }

    /** the text of the latest toast (the app's toasts carry their text in a custom view) */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text != null ? text : t.getView() == null ? null : shown(t.getView()).trim();
    }

    /** the database singleton outlives the test's application: drop it so each test opens its own */
    /** the screens opened since trackScreens() */
    static final java.util.List<Activity> OPENED = new java.util.ArrayList<>();

    /** from now on the screens the app opens are kept, for closeScreens() */
    public static void trackScreens() {
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, android.os.Bundle b) { OPENED.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }

    /** the screens of a test go (the event bus outlives the test: they would hear the next test's messages) */
    public static void closeScreens() {
        for (int i = OPENED.size() - 1; i >= 0; i--)
            if (!OPENED.get(i).isDestroyed()) org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(OPENED.get(i));
        OPENED.clear();
    }

    public static void resetDatabase() throws Exception {
        Field f = MeshNetworkDb.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        MeshNetworkDb db = (MeshNetworkDb) f.get(null);
        if (db != null) {
            try {
                db.getOpenHelper().getWritableDatabase();   // a first open under way on another thread (creating the tables) ends first
            } catch (RuntimeException gone) {
                // its files went with an earlier test
            }
            db.close();
        }
        f.set(null, null);
        Field u = AppGlobalData.class.getDeclaredField("isUpoladIng");   // an upload whose answer the test did not wait for
        u.setAccessible(true);
        u.set(null, false);
    }

    /** runs the main looper and waits (real time: Rx timers and HTTP run on their own threads) until ok */
    public static void waitFor(BooleanSupplier ok, long millis) {
        long end = System.currentTimeMillis() + millis, last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();   // the looper's clock kept in step with real time
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
            if (ok.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out after " + millis + " ms");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** the controllers of the activities next() started (to drive their life: pause, stop, restart...) */
    public static final java.util.Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new java.util.WeakHashMap<>();

    /** waits for the activity to start another one, then launches that one */
    public static Activity next(Activity from, long millis) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, millis);
        ActivityController<? extends Activity> c;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            c = Robolectric.buildActivity(cls, next[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        CONTROLLERS.put(c.get(), c);
        return c.get();
    }

    /** the texts a person sees on the screen, one per line */
    public static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t != null && t.length() > 0) sb.append(t).append('\n');
            else if (h != null && h.length() > 0) sb.append('[').append(h).append("]\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
