package com.lanlelix.sig.home.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Steps the network tests share: where the phone is, the left drawer, the sheets the app shows. */
final class Nets {
    /** the geocoder the app creates itself: answers with the address the test set */
    @Implements(Geocoder.class)
    public static class Places {
        static List<Address> found = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() { return true; }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) { return found; }
    }

    /** the phone's last fix and the country the geocoder finds there */
    static void locate(double latitude, double longitude, String country) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(latitude);
        l.setLongitude(longitude);
        l.setAccuracy(10);
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(lm).simulateLocation(l);
        Address a = new Address(Locale.US);
        a.setCountryCode(country);
        Places.found = Collections.singletonList(a);
    }

    static RecyclerView drawer(Activity main) {
        return main.findViewById(R.id.rv_main_left_network);
    }

    /** the network names in the drawer, one per line */
    static String rows(Activity main) {
        RecyclerView rv = drawer(main);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 1600);
        return rv.getAdapter() == null ? "" : Hosts.shown(rv);
    }

    /** the drawer row of the network with this name */
    static View row(Activity main, String name) {
        rows(main);
        RecyclerView rv = drawer(main);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_main_network_name);
            if (t.getText().toString().equals(name)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name + " in " + rows(main));
    }

    /** the user drags the drawer's list down and lets go */
    static void pull(Activity main) {
        View v = main.findViewById(R.id.srl_main_left_refresh);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 1000; y += 100) v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    /** taps the item with this text in the sheet or dialog on top */
    static void pick(String text) {
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30000);
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in " + Hosts.shown(d.getWindow().getDecorView()));
        v.performClick();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** the user logs in through the login screen: the main screen */
    static MainActivity login(String email) throws Exception {
        AppGlobalData.setCurrentSigNetwork(null);   // statics: the previous test's network and screens
        mains.clear();
        return login(Robolectric.buildActivity(com.lanlelix.sig.user.LoginActivity.class).setup().get(), email);
    }

    static MainActivity login(Activity login, String email) throws Exception {
        Hosts.api().addUser(email, "Tester", "secret1");
        ((android.widget.EditText) login.findViewById(R.id.et_login_email)).setText(email);
        ((android.widget.EditText) login.findViewById(R.id.et_login_psd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        Intent[] next = new Intent[1];
        Hosts.waitFor(() -> (next[0] = Shadows.shadowOf(login).getNextStartedActivity()) != null, 30000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        mains.add(main);
        return main.get();
    }

    /** the main screens launched: logging out clears the task, which ends them */
    static final List<ActivityController<MainActivity>> mains = new ArrayList<>();

    /** Settings tab, the user's settings, "log out": the login screen the app goes back to */
    static Activity logout(MainActivity main) {
        main.findViewById(R.id.navigation_setting).performClick();
        Hosts.waitFor(() -> main.findViewById(R.id.iv_setting_setting) != null, 5000);
        main.findViewById(R.id.iv_setting_setting).performClick();
        Activity settings = Hosts.next(main, 5000);
        settings.findViewById(R.id.tv_user_setting_login_out).performClick();
        Activity login = Hosts.next(settings, 30000);
        closeMains();
        return login;
    }

    /** the main screens the test opened end (@After too: their bus subscriptions would act on the next test's events) */
    static void closeMains() {
        for (ActivityController<MainActivity> c : mains) c.pause().stop().destroy();
        mains.clear();
    }

    /** the user logs out and the next one logs in on the same phone */
    static MainActivity relogin(MainActivity main, String email) throws Exception {
        return login(logout(main), email);
    }

    static void type(Activity a, int id, String text) {
        ((com.lanlelix.sig.widget.YellowClearEditTextLL) a.findViewById(id)).getEtView().setText(text);
    }

    /** drawer row's edit icon, then "Manage": the member screen of that network */
    static ManagerNetScreen manage(Activity main, String network) {
        row(main, network).findViewById(R.id.tv_main_network_edit).performClick();
        pick(main.getString(R.string.HY_MangerNetwork));
        Activity m = Hosts.next(main, 5000);
        return new ManagerNetScreen((com.lanlelix.sig.home.net.manager.ManagerNetActivity) m);
    }

    /** the manage screen once the server's member list is shown */
    static final class ManagerNetScreen {
        final com.lanlelix.sig.home.net.manager.ManagerNetActivity activity;

        ManagerNetScreen(com.lanlelix.sig.home.net.manager.ManagerNetActivity a) {
            activity = a;
            Hosts.waitFor(() -> members().length() > 0, 30000);
        }

        RecyclerView list() {
            RecyclerView rv = activity.findViewById(R.id.rv_manager_net_user_list);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 1600);
            return rv;
        }

        /** headers and members (name, email) as shown */
        String members() {
            return list().getAdapter() == null ? "" : Hosts.shown(list());
        }

        /** taps a button of the screen: the screen it opens */
        Activity open(int button) {
            activity.findViewById(button).performClick();
            return Hosts.next(activity, 5000);
        }

        /** taps the member row with this email: the member's settings */
        Activity member(String email) {
            RecyclerView rv = list();
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = rv.getChildAt(i).findViewById(R.id.tv_manager_net_user_email);
                if (t != null && t.getText().toString().equals(email)) {
                    rv.getChildAt(i).findViewById(R.id.ll_item_manager_net).performClick();
                    return Hosts.next(activity, 5000);
                }
            }
            throw new AssertionError("no member " + email + " in " + members());
        }
    }

    /** the code a QR screen shows once the server answered */
    static String code(Activity qr) {
        TextView key = qr.findViewById(R.id.tv_qr_make_over_key);
        Hosts.waitFor(() -> key.getText().length() > 0, 30000);
        return key.getText().toString();
    }

    /** drawer "+" and "get shared network": the scan screen */
    static Activity scanScreen(MainActivity main) {
        main.findViewById(R.id.main_add_net).performClick();
        pick(main.getString(R.string.HY_GetSharingNetwork));
        return Hosts.next(main, 5000);
    }

    /** the scan screen with the code typed in and done */
    static void join(MainActivity main, String code) {
        Activity scan = scanScreen(main);
        type(scan, R.id.ycetll_scan_content, code);
        scan.findViewById(R.id.tv_get_share_net_done).performClick();
        Hosts.waitFor(scan::isFinishing, 30000);
    }

    /** the gallery: one picture, the file at path, behind the media store's content URI */
    public static class Gallery extends android.content.ContentProvider {
        static String path;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(android.net.Uri u) { return "image/png"; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** the picture shown in this image view, saved as a PNG file the gallery holds */
    static void photograph(android.widget.ImageView qr) throws Exception {
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap();
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.path = f.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /** the owner's "Loft" and a guest who joined it with the sub-user code: the guest's main screen */
    static MainActivity guestOfLoft(String owner, String guest) throws Exception {
        Hosts.api().addNetwork(Hosts.api().addUser(owner, "Olga", "secret1"), "Loft");
        MainActivity main = login(owner);
        Hosts.waitFor(() -> rows(main).equals("Loft\n"), 30000);
        String code = code(manage(main, "Loft").open(R.id.tv_manager_net_add_account));
        Hosts.api().addNetwork(Hosts.api().addUser(guest, "Gus", "secret1"), "Home");
        MainActivity g = relogin(main, guest);
        Hosts.waitFor(() -> rows(g).equals("Home\n"), 30000);
        join(g, code);
        Hosts.waitFor(() -> rows(g).equals("Loft\nHome\n") && "Loft".equals(AppGlobalData.INSTANCE.getCurrentSigNetwork().getName()), 30000);
        return g;
    }

    static int uid() {
        return AppGlobalData.INSTANCE.getSigUser().getUid();
    }
}
