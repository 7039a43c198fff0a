/*
 * Takes a user with no network through the creation offer. The flow picks Next, names the network
 * "Studio", chooses the Installer role and establishes it. It then checks the next screen, the
 * current network and the drawer rows. A server-side network is added afterwards and the list
 * reloaded, to show that the server keeps the same network id, key, user type and one default
 * scene. The `@Before` method starts the API host before each test.
 */
package com.lanlelix.sig.home.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.home.room.RoomManagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.SigNetwork;
import no.nordicsemi.android.meshprovisioner.table.SigScene;

/** A user with no network takes the offer and creates one. */
@RunWith(RobolectricTestRunner.class)
public class CreateNetTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        Hosts.resetDatabase();
    }

    @Test
    public void theOfferLeadsToANewNetworkOnTheServer() throws Exception {
        // A location is set before login so it is in place when the offer appears.
        Nets.locate(48.85, 2.35, "FR");
        MainActivity main = Nets.login("create@example.com");
        // Confirms the offer dialog; the next activity started from the main screen must be
        // `CreateNetActivity`.
        Nets.pick(main.getString(R.string.HY_Next));
        Activity create = Hosts.next(main, 5000);
        assertTrue(create instanceof CreateNetActivity);
        Nets.type(create, R.id.ycet_create_net_name, "Studio");
        com.lanlelix.sig.scene.Screens.text(create.findViewById(R.id.btsll_create_net), create.getString(R.string.HY_Installer)).performClick();
        create.findViewById(R.id.tv_create_net_establish).performClick();

        // A peek waits without consuming the started intent, and the following get then takes it
        // for the check.
        Hosts.waitFor(() -> Shadows.shadowOf(create).peekNextStartedActivity() != null, 10000);
        Intent next = Shadows.shadowOf(create).getNextStartedActivity();
        assertEquals(RoomManagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(create.isFinishing());
        SigNetwork made = AppGlobalData.INSTANCE.getCurrentSigNetwork();
        assertEquals("Studio", made.getName());
        // Choosing the Installer role earlier gives user type 1, both now and after the reload.
        assertEquals(1, made.getUserType());
        Hosts.waitFor(() -> Nets.rows(main).equals("Studio\n"), 5000);

        // a reload brings back what the server keeps: the same network, keys and installer's place, and
        // the default scene that the upload queue carried there
        Hosts.api().addNetwork(Nets.uid(), "Annex");
        Nets.pull(main);
        Hosts.waitFor(() -> Nets.rows(main).equals("Studio\nAnnex\n"), 10000);
        SigNetwork back = AppGlobalData.INSTANCE.getCurrentSigNetwork();
        assertEquals(made.getNid(), back.getNid());
        assertEquals(made.getNetKey(), back.getNetKey());
        assertEquals(1, back.getUserType());
        List<SigScene> scenes = MeshNetworkDb.getSigSceneDbTransfer().selectAllByNidNoRx(made.getNid());
        // Exactly one scene, named "Night time", must come back for the new network after the
        // reload.
        assertEquals(1, scenes.size());
        assertEquals("Night time", scenes.get(0).getName());
    }
}
