package com.lanlelix.sig.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What a person does on the room, group and light screens: tap list rows and dialog items, type, answer other apps. */
public final class Ui {
    private Ui() {
    }

    /** the row view of list position pos, once the list has laid it out */
    public static View row(RecyclerView rv, int pos) {
        RecyclerView.ViewHolder[] h = new RecyclerView.ViewHolder[1];
        Hosts.waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            return (h[0] = rv.findViewHolderForAdapterPosition(pos)) != null;
        }, 5000);
        return h[0].itemView;
    }

    /** the laid-out row of the list that shows text */
    public static View row(RecyclerView rv, String text) {
        View[] r = new View[1];
        Hosts.waitFor(() -> {
            row(rv, 0);
            for (int i = 0; i < rv.getChildCount(); i++)
                if (Hosts.shown(rv.getChildAt(i)).contains(text)) return (r[0] = rv.getChildAt(i)) != null;
            return false;
        }, 5000);
        return r[0];
    }

    /** the first view showing text under root, or null */
    public static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** the dialog on top, once one shows */
    public static View dialog() {
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** taps the item with this text in the dialog on top */
    public static void pick(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        dialog();
        withText(d.getWindow().getDecorView(), item).performClick();
        Hosts.waitFor(() -> true, 0);
    }

    /** types into the edit field of the dialog on top */
    public static void type(String text) {
        find(dialog(), EditText.class).setText(text);
    }

    /** waits for the activity to start cls (skipping other starts), then launches it */
    public static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent[] next = new Intent[1];
        Hosts.waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent() != null && cls.getName().equals(next[0].getComponent().getClassName()), 10000);
        return Robolectric.buildActivity(cls, next[0]).setup().get();
    }

    /** the intent (by action or target class) the activity started for a result */
    public static ShadowActivity.IntentForResult started(Activity from, String what) {
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        Hosts.waitFor(() -> (r[0] = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null
                && (what.equals(r[0].intent.getAction()) || r[0].intent.getComponent() != null
                && what.equals(r[0].intent.getComponent().getClassName())), 5000);
        return r[0];
    }

    /** runs the activity from started for its result and hands that result back */
    public static void runForResult(Activity from, ShadowActivity.IntentForResult started) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        Activity child = Robolectric.buildActivity(cls, started.intent).setup().get();
        Hosts.waitFor(child::isFinishing, 5000);
        answer(from, started, Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
    }

    /** a screen started for a result finished: its starter gets the result */
    public static void finished(Activity child, Activity from) {
        Hosts.waitFor(child::isFinishing, 10000);
        Shadows.shadowOf(from).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        Hosts.waitFor(() -> true, 0);
    }

    public static void answer(Activity from, ShadowActivity.IntentForResult started, int code, Intent data) {
        Shadows.shadowOf(from).receiveResult(started.intent, code, data);
        Hosts.waitFor(() -> true, 0);
    }
}
