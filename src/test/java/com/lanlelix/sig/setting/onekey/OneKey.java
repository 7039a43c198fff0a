package com.lanlelix.sig.setting.onekey;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.widget.YellowClearEditTextLL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.List;

/** Steps of the one-key profile tests: the profile list of a type from the Setting tab, screens opened, names typed, rows ticked. */
final class OneKey {
    private OneKey() {
    }

    static void close() {
        Hosts.closeScreens();
    }

    /** the one-key module list profiles() went through */
    static Activity modules;

    /** Setting tab, one-key, then the row rowId of the module list: the profile list's controller */
    static ActivityController<? extends Activity> profiles(MainActivity main, int rowId) {
        Hosts.trackScreens();
        DeviceFixture.tab(main, R.id.navigation_setting);
        main.findViewById(R.id.itll_more_one_key_setting).performClick();
        modules = open(main).get();
        modules.findViewById(rowId).performClick();
        return open(modules);
    }

    /** waits for from to start a screen and starts it */
    static ActivityController<? extends Activity> open(Activity from) {
        Intent[] next = new Intent[1];
        Hosts.waitFor(() -> (next[0] = Shadows.shadowOf(from).getNextStartedActivity()) != null, 30000);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
            return Robolectric.buildActivity(c, next[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** taps a name row, types name into the dialog and taps OK */
    static void name(Activity a, int id, String name) {
        a.findViewById(id).performClick();
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((YellowClearEditTextLL) d.findViewById(R.id.ycet_edit_text_tip)).getEtView().setText(name);
        d.findViewById(R.id.tv_edit_text_ok).performClick();
        Hosts.waitFor(() -> true, 0);
    }

    /** in a device picker: the tick boxes boxId of its rows, once count show */
    static List<android.view.View> boxes(Activity picker, int boxId, int count) {
        RecyclerView list = picker.findViewById(R.id.rv_activity);
        Hosts.waitFor(() -> Screens.all(list, boxId).size() == count, 10000);
        return Screens.all(list, boxId);
    }

    /** the send screen's rows: each row's name and whether it shows the success mark */
    static String results(Activity send) {
        StringBuilder sb = new StringBuilder();
        RecyclerView rows = send.findViewById(R.id.rv_send_scene_order);
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.ViewGroup marks = rows.getChildAt(i).findViewById(R.id.oovg_item_send_order);
            sb.append(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_item_send_order_name)).getText())
                    .append(marks.getChildAt(3).getVisibility() == android.view.View.VISIBLE ? " done\n" : " failed\n");
        }
        return sb.toString();
    }
}
