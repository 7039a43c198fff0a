package com.lanlelix.sig.scene;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlelix.sig.Hosts;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Steps of the scene and setting screens: screens opened for a result, dialog rows, views by text or id. */
public final class Screens {
    private Screens() {
    }

    /** A screen started by another for a result; back() hands its result to the starter once it finished. */
    public static final class Child {
        final Activity from;
        final Intent intent;
        public final Activity activity;

        Child(Activity from, Intent intent, Activity activity) {
            this.from = from;
            this.intent = intent;
            this.activity = activity;
        }

        public Activity back(long millis) {
            Hosts.waitFor(activity::isFinishing, millis);
            ShadowActivity s = Shadows.shadowOf(activity);
            Shadows.shadowOf(from).receiveResult(intent, s.getResultCode(), s.getResultIntent());
            Hosts.waitFor(() -> true, 0);
            return from;
        }
    }

    public static Child open(Activity from) {
        Intent[] next = new Intent[1];
        Hosts.waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, 10000);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            ActivityController<? extends Activity> a = Robolectric.buildActivity(c, next[0]).setup();
            return new Child(from, next[0], a.get());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** draws the screen once, as the display does before a person can act on it */
    public static void draw(Activity a) {
        Hosts.waitFor(() -> true, 0);
        View v = a.getWindow().getDecorView();
        v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** opens the spinner and taps the row that reads text */
    public static void spin(com.jaredrummler.materialspinner.MaterialSpinner s, String text) {
        s.expand();
        android.widget.ListView l = s.getListView();
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (text.equals(String.valueOf(l.getAdapter().getItem(i)))) {
                l.performItemClick(null, i, i);
                Hosts.waitFor(() -> true, 0);
                return;
            }
        throw new AssertionError("no row " + text);
    }

    /** turns the wheels of the picker now showing to the values, in order, and taps its submit button */
    public static void wheels(int... values) {
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        java.util.List<View> w = new java.util.ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.NumberPicker.class, w);
        for (int i = 0; i < values.length; i++) ((android.widget.NumberPicker) w.get(i)).setValue(values[i]);
        ViewGroup bar = (ViewGroup) ((ViewGroup) w.get(0).getParent().getParent()).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        Hosts.waitFor(() -> true, 0);
    }

    private static void collect(View v, Class<?> type, java.util.List<View> out) {
        if (type.isInstance(v)) out.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** drags the seek bar (a com.warkiz IndicatorSeekBar) from its start to the fraction of its width and lets go */
    public static void slide(View bar, float fraction) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = bar.getWidth() * fraction, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Hosts.waitFor(() -> true, 0);
    }

    /** the shown view whose text is text (null if none) */
    public static View text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = text(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** every view with the id under root, in layout order */
    public static java.util.List<View> all(View root, int id) {
        java.util.List<View> out = new java.util.ArrayList<>();
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** taps the row of the dialog now showing that reads text */
    public static void pick(String text) {
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null, 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        text(d.getWindow().getDecorView(), text).performClick();
        Hosts.waitFor(() -> true, 0);
    }

    /** taps the view with the id in the dialog now showing */
    public static void tap(int id) {
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Hosts.waitFor(() -> true, 0);
    }
}
