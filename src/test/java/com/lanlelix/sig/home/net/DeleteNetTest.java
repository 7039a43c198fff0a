package com.lanlelix.sig.home.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Deleting a network from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class DeleteNetTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
        Nets.locate(48.85, 2.35, "FR");
    }

    @After
    public void reset() throws Exception {
        Nets.closeMains();
        Hosts.resetDatabase();
    }

    /** drawer row's edit icon, "Delete", the password typed in and confirmed */
    static Activity delete(MainActivity main, String network, String password) {
        Nets.row(main, network).findViewById(R.id.tv_main_network_edit).performClick();
        Nets.pick(main.getString(R.string.HY_DeleteNetwork));
        Activity d = Hosts.next(main, 5000);
        Nets.type(d, R.id.ycet_delete_net, password);
        d.findViewById(R.id.tv_delete_net).performClick();
        return d;
    }

    @Test
    public void theOwnerDeletesTheCurrentNetwork() throws Exception {
        int uid = Hosts.api().addUser("del@example.com", "Dora", "secret1");
        Hosts.api().addNetwork(uid, "Home");
        Hosts.api().addNetwork(uid, "Office");
        MainActivity main = Nets.login("del@example.com");
        Hosts.waitFor(() -> Nets.rows(main).equals("Home\nOffice\n"), 30000);
        assertEquals("Home", AppGlobalData.INSTANCE.getCurrentSigNetwork().getName());

        Activity wrong = delete(main, "Home", "secret2");
        assertEquals(main.getString(R.string.HY_ErrorCode1018), Hosts.toast());
        wrong.finish();
        Activity d = delete(main, "Home", "secret1");
        Hosts.waitFor(d::isFinishing, 30000);
        Hosts.waitFor(() -> Nets.rows(main).equals("Office\n") && "Office".equals(AppGlobalData.INSTANCE.getCurrentSigNetwork().getName()), 30000);
        // gone on the server too: a reload (which brings a network made elsewhere) does not bring it back
        Hosts.api().addNetwork(uid, "Annex");
        Nets.pull(main);
        Hosts.waitFor(() -> Nets.rows(main).equals("Office\nAnnex\n"), 30000);
    }

    @Test
    public void aMemberIsOfferedALocalDelete() throws Exception {
        MainActivity guest = Nets.guestOfLoft("owner-d@example.com", "guest-d@example.com");
        Activity d = delete(guest, "Loft", "secret1");
        // the server refuses (not the owner): the app offers to drop it from this phone only
        Hosts.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_cancel_ok) != null, 30000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_cancel_ok).performClick();
        Hosts.waitFor(d::isFinishing, 5000);
        Hosts.waitFor(() -> Nets.rows(guest).equals("Home\n"), 30000);

        // still a member on the server: a reload brings it back
        Nets.pull(guest);
        Hosts.waitFor(() -> Nets.rows(guest).equals("Loft\nHome\n"), 30000);
    }
}
