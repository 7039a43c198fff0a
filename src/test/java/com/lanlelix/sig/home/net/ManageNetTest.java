/*
 * Covers the owner's side of network management, from the Nets helpers for login, relogin and the
 * manage screen. Each test seeds users and networks through Hosts.api() and drives screens by view
 * ids and taps. Outcomes are read from the member list text, the QR key texts, toasts and
 * AppGlobalData's current network. @Before sets the phone's location for every test. @After ends
 * the main screens still open before resetting the database. Tests that switch users go through
 * Nets.relogin, which logs out and ends that main screen before the next login.
 */
package com.lanlelix.sig.home.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

/** The owner manages the network's members and name; the member's phone follows. */
@RunWith(RobolectricTestRunner.class)
public class ManageNetTest {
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

    /** the add-device button of the Device tab */
    static int scanButton(MainActivity main) {
        main.findViewById(R.id.navigation_device).performClick();
        // The button is read only after the tab tap and this wait, since findViewById returns null
        // while it is not yet in the view tree.
        Hosts.waitFor(() -> main.findViewById(R.id.btn_home_device_scan) != null, 5000);
        return main.findViewById(R.id.btn_home_device_scan).getVisibility();
    }

    @Test
    public void theOwnersChangesShowOnTheMembersPhone() throws Exception {
        MainActivity guest = Nets.guestOfLoft("owner-m@example.com", "guest-m@example.com");
        Hosts.waitFor(AppGlobalData.INSTANCE::isLbsPermission, 10000);
        assertEquals(View.VISIBLE, scanButton(guest));

        MainActivity owner = Nets.relogin(guest, "owner-m@example.com");
        Hosts.waitFor(() -> Nets.rows(owner).equals("Loft\n"), 10000);
        Nets.ManagerNetScreen m = Nets.manage(owner, "Loft");
        assertEquals("Owner\nOlga\nowner-m@example.com\nSub-user\nGus\nguest-m@example.com\n", m.members());
        Activity rights = m.member("guest-m@example.com");
        // Tapping the add-device checkbox changes the guest's right. The end of the test checks
        // the effect: add-device enable 0 and an INVISIBLE scan button.
        rights.findViewById(R.id.icb_child_account_add_device).performClick();
        rights.findViewById(R.id.tv_child_account_setting_save).performClick();
        Hosts.waitFor(rights::isFinishing, 10000);

        m.activity.findViewById(R.id.tctll_manager_net_network_name).performClick();
        // The rename field opens a dialog, and getLatestDialog returns it because nothing else
        // opened one between the tap and this line.
        Dialog d = ShadowDialog.getLatestDialog();
        ((com.lanlelix.sig.widget.YellowClearEditTextLL) d.findViewById(R.id.ycet_edit_text_tip)).getEtView().setText("Attic");
        d.findViewById(R.id.tv_edit_text_ok).performClick();
        // Waiting for the owner's drawer to show Attic puts the rename ahead of the guest's
        // relogin on the next line.
        Hosts.waitFor(() -> Nets.rows(owner).equals("Attic\n"), 10000);

        MainActivity again = Nets.relogin(owner, "guest-m@example.com");
        Hosts.waitFor(() -> "Attic".equals(((TextView) again.findViewById(R.id.tv_home_net_name)).getText().toString()), 10000);
        // The guest keeps user type 3 after the rename. The removed right shows as add-device
        // enable 0, and the scan button becomes INVISIBLE rather than GONE.
        assertEquals(3, AppGlobalData.INSTANCE.getCurrentSigNetwork().getUserType());
        assertEquals(0, AppGlobalData.INSTANCE.getCurrentSigNetwork().getAddDeviceEnable());
        assertEquals(View.INVISIBLE, scanButton(again));
    }

    @Test
    public void invitesShowTheirCodesAndTheTransferAsksThePassword() throws Exception {
        Hosts.api().addNetwork(Hosts.api().addUser("owner-i@example.com", "Olga", "secret1"), "Loft");
        MainActivity main = Nets.login("owner-i@example.com");
        Hosts.waitFor(() -> Nets.rows(main).equals("Loft\n"), 10000);
        Nets.ManagerNetScreen m = Nets.manage(main, "Loft");
        assertEquals("Owner\nOlga\nowner-i@example.com\n", m.members());
        // Each open() taps a manage-screen button and returns the activity it started. Two codes
        // are read here; the third comes only after the password.
        String installer = Nets.code(m.open(R.id.tv_manager_net_add_install));
        Activity sub = m.open(R.id.tv_manager_net_add_account);
        String user = Nets.code(sub);

        // With an owner present, add-account shows the QR screen itself. Its out button leads to a
        // password check before the ownership code appears.
        sub.findViewById(R.id.tv_qr_make_over_out).performClick();
        Activity check = Hosts.next(sub, 5000);
        // The wrong password has to produce a toast equal to string HY_ErrorCode1018. The same
        // check screen is then reused for the right password.
        Nets.type(check, R.id.ycet_delete_net, "wrong1");
        check.findViewById(R.id.tv_delete_net).performClick();
        assertEquals(main.getString(R.string.HY_ErrorCode1018), Hosts.toast());
        Nets.type(check, R.id.ycet_delete_net, "secret1");
        check.findViewById(R.id.tv_delete_net).performClick();
        Activity transfer = Hosts.next(check, 5000);
        String owner = Nets.code(transfer);
        assertNotNull(((ImageView) transfer.findViewById(R.id.iv_qr_make_over_qr)).getDrawable());
        // A HashSet of the three strings has size 3 only if all three codes differ. Any repeat
        // gives 2 or 1.
        assertEquals(3, new HashSet<>(Arrays.asList(installer, user, owner)).size());
    }

    @Test
    public void anInstallerOfANetworkWithNoOwnerInvitesInstallersAndHandsItOver() throws Exception {
        MainActivity main = Nets.login("inst-i@example.com");
        // A new login with no network shows a dialog whose Next item starts the create-network
        // screen that Hosts.next returns.
        Nets.pick(main.getString(R.string.HY_Next));
        Activity create = Hosts.next(main, 5000);
        Nets.type(create, R.id.ycet_create_net_name, "Depot");
        // Screens.text finds the Installer option in the role control by its label. The member
        // list below then shows this user under the Installer header.
        com.lanlelix.sig.scene.Screens.text(create.findViewById(R.id.btsll_create_net), create.getString(R.string.HY_Installer)).performClick();
        create.findViewById(R.id.tv_create_net_establish).performClick();
        Hosts.waitFor(() -> Shadows.shadowOf(create).peekNextStartedActivity() != null, 10000);
        // Consumes the activity the create screen started, once the wait above has seen it queued.
        Shadows.shadowOf(create).getNextStartedActivity();   // the room manager it opens next
        Hosts.waitFor(() -> Nets.rows(main).equals("Depot\n"), 10000);
        Nets.ManagerNetScreen m = Nets.manage(main, "Depot");
        assertEquals("Installer\nTester\ninst-i@example.com\n", m.members());
        String installer = Nets.code(m.open(R.id.tv_manager_net_add_install));

        // with no owner, "Transfer": the password, then the owner's code
        Activity check = m.open(R.id.tv_manager_net_add_account);
        Nets.type(check, R.id.ycet_delete_net, "secret1");
        check.findViewById(R.id.tv_delete_net).performClick();
        String owner = Nets.code(Hosts.next(check, 5000));
        // The installer invite and the ownership code must differ, so the set of the two has size
        // 2.
        assertEquals(2, new HashSet<>(Arrays.asList(installer, owner)).size());

        // another user joins with the installer's code, as an installer
        Hosts.api().addNetwork(Hosts.api().addUser("inst-j@example.com", "Jo", "secret1"), "Home");
        MainActivity other = Nets.relogin(main, "inst-j@example.com");
        Hosts.waitFor(() -> Nets.rows(other).equals("Home\n"), 30000);
        Nets.join(other, installer);
        Hosts.waitFor(() -> Nets.rows(other).equals("Depot\nHome\n") && "Depot".equals(AppGlobalData.INSTANCE.getCurrentSigNetwork().getName()), 30000);
        // Joining with the installer code gives user type 1, where the sub-user code gave 3 in the
        // other tests.
        assertEquals(1, AppGlobalData.INSTANCE.getCurrentSigNetwork().getUserType());
    }

    @Test
    public void theOwnerRemovesAMember() throws Exception {
        MainActivity guest = Nets.guestOfLoft("owner-r@example.com", "guest-r@example.com");
        MainActivity owner = Nets.relogin(guest, "owner-r@example.com");
        Hosts.waitFor(() -> Nets.rows(owner).equals("Loft\n"), 10000);
        Nets.ManagerNetScreen m = Nets.manage(owner, "Loft");
        Activity member = m.member("guest-r@example.com");
        // The member screen's right bar action asks for confirmation, and only the dialog's OK
        // removes the member.
        member.findViewById(R.id.tv_bar_right_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_cancel_ok).performClick();
        Hosts.waitFor(member::isFinishing, 10000);

        // back on the list, which reloads from the server
        Shadows.shadowOf(m.activity).receiveResult(member.getIntent(), Activity.RESULT_CANCELED, null);
        // The list must lose the Sub-user header along with the guest's lines, leaving only the
        // owner's three.
        Hosts.waitFor(() -> m.members().equals("Owner\nOlga\nowner-r@example.com\n"), 10000);
    }
}
