package com.lanlelix.sig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.user.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.LightElement;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Devices;

/** The local database and its mirror on the server: what the transfers store comes back on another login. */
@RunWith(RobolectricTestRunner.class)
public class MirrorTest {
    @After
    public void reset() throws Exception {
        Devices.clear();
        Hosts.resetDatabase();
    }

    @Test
    public void aNetworkWithItsNodeElementsAndUserComesBackOnAnotherLogin() throws Exception {
        standin.http.ApiServer api = Hosts.api();
        MainActivity main = Hosts.loggedIn("mirror@example.com");
        int nid = AppGlobalData.getCurrentSigNetwork().getNid();
        // add() returns the stored nodes in the order the devices were given, so one device gives
        // a one-element list.
        SigNode node = DeviceFixture.add(main, null, Devices.add("cct", "C0:00:00:00:00:21", 0, 1)).get(0);
        int unicast = node.getUnicast();
        // The upload runs on its own thread; wiping before the server holds this unicast's object
        // would leave the later login nothing to restore.
        Hosts.waitFor(() -> api.object(nid, "2:" + unicast) != null, 10000);
        // Read before the wipe so its CCT flag and room can be compared with the restored row.
        LightElement light = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(nid, unicast).get(0);

        // another phone: nothing local, then the same account logs in
        MeshNetworkDb.getDatabase().deleteMeshTable();
        // Proves the wipe emptied the node table, so a node found later can only have come from
        // the server.
        assertNull(MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(nid, unicast));
        // Built directly rather than through the splash screen, because the account already exists
        // and only a new login is needed.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_email)).setText("mirror@example.com");
        ((EditText) login.findViewById(R.id.et_login_psd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        // Waits for the login to start the main screen and launches it; that launch starts the
        // sync awaited below.
        Hosts.next(login, 10000);

        // the main screen syncs the network again as it opens: wait for it to settle
        Hosts.waitFor(() -> MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(nid, unicast).size() == 1, 10000);
        // Read only once exactly one light element is back, so the node is not read halfway
        // through the sync.
        SigNode back = MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndUnicast(nid, unicast);
        assertNotNull(back);
        assertEquals(node.getMacAddress(), back.getMacAddress());
        assertEquals(node.getDeviceKey(), back.getDeviceKey());
        List<LightElement> lights = MeshNetworkDb.getLightElementDbTransfer().selectAllByNidAndMainUnicast(nid, unicast);
        assertEquals(1, lights.size());
        assertEquals(light.getHasCCT(), lights.get(0).getHasCCT());
        assertEquals(light.getRoomId(), lights.get(0).getRoomId());
        assertEquals("mirror@example.com", MeshNetworkDb.getDatabase().sigUserDao().select().getEmail());
    }
}
