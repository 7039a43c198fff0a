/*
 * Runs the whole join on simulated phones, with the owner and then the guest logged in on the same
 * app. The owner's app shows a sub-user code and its QR image. That image is saved as a PNG that
 * Nets.photograph serves under the media provider's authority. After a relogin, the guest's app
 * picks that picture and decodes it. The test compares the printed code with the text the scan
 * screen decoded, then waits for Loft to become the guest's current network.
 */
package com.lanlelix.sig.home.net;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.widget.YellowClearEditTextLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A second user joins the owner's network with the QR code the owner shows. */
@RunWith(RobolectricTestRunner.class)
public class JoinNetTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        Hosts.resetDatabase();
    }

    @Test
    public void theSubUserCodeJoinsTheNetwork() throws Exception {
        int owner = Hosts.api().addUser("owner-j@example.com", "Olga", "secret1");
        Hosts.api().addNetwork(owner, "Loft");
        Nets.locate(48.85, 2.35, "FR");
        MainActivity ownerMain = Nets.login("owner-j@example.com");
        Hosts.waitFor(() -> Nets.rows(ownerMain).equals("Loft\n"), 30000);
        Nets.ManagerNetScreen m = Nets.manage(ownerMain, "Loft");
        // The add-account button opens the screen with the sub-user code, and Nets.code waits
        // until its key text is non-empty.
        Activity qr = m.open(R.id.tv_manager_net_add_account);
        String code = Nets.code(qr);
        Nets.photograph(qr.findViewById(R.id.iv_qr_make_over_qr));

        Hosts.api().addNetwork(Hosts.api().addUser("guest-j@example.com", "Gus", "secret1"), "Home");
        MainActivity main = Nets.relogin(ownerMain, "guest-j@example.com");
        Hosts.waitFor(() -> Nets.rows(main).equals("Home\n"), 30000);
        // the guest picks the photo of the owner's QR code from the gallery
        Activity scan = Nets.scanScreen(main);
        scan.findViewById(R.id.top_openpicture).performClick();
        Intent[] pick = new Intent[1];
        // Polls the scan screen's started intents until one with ACTION_PICK appears. The
        // one-element array lets the lambda hand that intent out.
        Hosts.waitFor(() -> (pick[0] = Shadows.shadowOf(scan).getNextStartedActivity()) != null && Intent.ACTION_PICK.equals(pick[0].getAction()), 5000);
        // The URI ends in id 1, but Gallery.query ignores the URI and always returns the single
        // row pointing at the PNG saved above, so any image id leads to it.
        Shadows.shadowOf(scan).receiveResult(pick[0], Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        Hosts.waitFor(scan::isFinishing, 30000);
        // The scan field must hold exactly the text the owner's QR screen printed, so the picture
        // was decoded, not typed.
        assertEquals(code, ((YellowClearEditTextLL) scan.findViewById(R.id.ycetll_scan_content)).getEtText());
        Hosts.waitFor(() -> Nets.rows(main).equals("Loft\nHome\n") && "Loft".equals(AppGlobalData.INSTANCE.getCurrentSigNetwork().getName()), 30000);
        // The guest joined through the sub-user code, and the network it now has as current must
        // report user type 3.
        assertEquals(3, AppGlobalData.INSTANCE.getCurrentSigNetwork().getUserType());
    }
}
