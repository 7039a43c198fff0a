package com.lanlelix.sig.setting.enocean;

import static com.lanlelix.sig.setting.enocean.EnOceanSteps.added;
import static com.lanlelix.sig.setting.enocean.EnOceanSteps.bind;
import static com.lanlelix.sig.setting.enocean.EnOceanSteps.device;
import static com.lanlelix.sig.setting.enocean.EnOceanSteps.flip;
import static com.lanlelix.sig.setting.enocean.EnOceanSteps.leave;
import static com.lanlelix.sig.setting.enocean.EnOceanSteps.list;
import static com.lanlelix.sig.setting.enocean.EnOceanSteps.on;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceAdapter;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.scene.Screens;
import com.lanlelix.sig.widget.TextSpinnerLL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import no.nordicsemi.android.meshprovisioner.MeshNetworkDb;
import no.nordicsemi.android.meshprovisioner.table.EnOcean;
import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Devices;
import standin.http.ApiServer;

/** EnOcean switches bound to a push-capable node from an NFC tag or a QR code, activated and mapped. */
@RunWith(RobolectricTestRunner.class)
public class EnOceanTest {
    /**
     * The 16-byte key both cases expect back in the device's slot: written into the NFC tag in the
     * first case, carried in the QR text in the second.
     */
    static final byte[] KEY = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, (byte) 0x88, (byte) 0x99, 0, 1, 2, 3, 4, 5, 6};

    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        EnOceanSteps.close();
        Devices.clear();
        Hosts.resetDatabase();
    }

    @Test
    public void switchFromAnNfcTagIsBoundActivatedAndMapped() throws Exception {
        SigNode node = added("nfc@example.com");
        list();
        AddSetEnOceanActivity editor = bind();
        EnOceanSteps.nfc(editor, new byte[]{0x01, 0x02, 0x03, 0x04}, KEY);
        // the device holds MAC E2:15 + the tag's 4 bytes and the key, in slot 0; the app stores it
        Hosts.waitFor(() -> device.enOceans.size() == 1, 5000);
        // The slot holds 22 bytes: the 6-byte MAC, E2 15 followed by the tag's 4 bytes, then the
        // key.
        assertArrayEquals(concat(new byte[]{(byte) 0xE2, 0x15, 1, 2, 3, 4}, KEY), device.enOceans.get(0));
        RecyclerView rows = editor.findViewById(R.id.rv_add_set_en_ocean);
        Hosts.waitFor(() -> rows.getChildCount() == 1 && Hosts.shown(rows).contains(editor.getString(R.string.HY_Inactive)), 5000);
        // The stored switch is looked up by its MAC read as a 48-bit number, E2:15:01:02:03:04
        // giving 0xE21501020304, and is expected at node index 0.
        EnOcean stored = MeshNetworkDb.getEnOceanDbTransfer().selectAllByNidAndMacAddress(node.getNid(), 0xE21501020304L);
        assertEquals(0, stored.getNodeIndex());

        // a tap on the switch activates it
        rows.getChildAt(0).performClick();
        Hosts.waitFor(() -> device.enOceanActive[0] && Hosts.shown(rows).contains(editor.getString(R.string.HY_Active)), 10000);

        // button A0: single click on, press on, the second push; saved to the node
        flip(editor.findViewById(R.id.tsll_add_set_en_ocean_single));
        flip(editor.findViewById(R.id.tsll_add_set_en_ocean_press));
        TextSpinnerLL push = editor.findViewById(R.id.tspll_add_set_en_ocean_push);
        // Picks the spinner's second item, index 1, which the reopened editor is checked for
        // below.
        Screens.spin(push.getSpinner(), String.valueOf(push.getSpinner().getItems().get(1)));
        editor.findViewById(R.id.tv_add_set_en_ocean_save).performClick();
        // Both the f1/15 message at element 0 and the save button going away are awaited, so the
        // save has finished before the payload is read.
        Hosts.waitFor(() -> device.element(0).last.get("f1/15") != null
                && editor.findViewById(R.id.tv_add_set_en_ocean_save).getVisibility() == View.GONE, 10000);
        // Byte 2 carries the three A0 choices made above together, 1 | 16 | 64 = 0x51; apart from
        // the leading 0x0F the other bytes stay 0.
        assertArrayEquals(new byte[]{0x0F, 0, 1 | 1 << 4 | 1 << 6, 0, 0, 0}, device.element(0).last.get("f1/15"));

        // the list shows the node and its switch; the switch's row opens the editor with the mapping
        Activity list = leave();
        RecyclerView bound = list.findViewById(R.id.rv_en_ocean_list_bind);
        // The list labels a switch as EnOcean1 followed by its MAC in hex inside brackets.
        Hosts.waitFor(() -> DeviceFixture.row(bound, "EnOcean1(E21501020304)") != null, 5000);
        assertTrue(Hosts.shown(bound).contains(node.getName()));
        AddSetEnOceanActivity again = (AddSetEnOceanActivity) tapRow(list, DeviceFixture.row(bound, "EnOcean1(E21501020304)"));
        assertTrue(on(again.findViewById(R.id.tsll_add_set_en_ocean_single)));
        assertTrue(on(again.findViewById(R.id.tsll_add_set_en_ocean_press)));
        assertEquals(1, ((TextSpinnerLL) again.findViewById(R.id.tspll_add_set_en_ocean_push)).getSpinner().getSelectedIndex());

        // uploaded: the switch and the node's mapping
        int nid = AppGlobalData.getCurrentSigNetwork().getNid();
        ApiServer api = Hosts.api();
        again.finish();
        list.finish();
        DeviceFixture.back(EnOceanSteps.listC, Hosts.CONTROLLERS.get(EnOceanSteps.main));
        // Uploads are found by keys made of a prefix and an id, the switch's MAC as a decimal long
        // or the node's unicast address; the wait ends once the node's singleA0 reads 1.
        Hosts.waitFor(() -> api.object(nid, "12:" + 0xE21501020304L) != null
                && api.object(nid, "1:" + node.getUnicast()).get("singleA0").getAsInt() == 1, 30000);
        assertEquals(1, api.object(nid, "12:" + 0xE21501020304L).get("active").getAsInt());
    }

    @Test
    public void switchFromAQrCodeIsBoundAndMapped() throws Exception {
        SigNode node = added("qr@example.com");
        list();
        AddSetEnOceanActivity editor = bind();
        EnOceanSteps.qr(editor, "30SE215000ABCDE+Z11223344556677889900010203040506+30PS3221-A215+2PDC06+S01234567890");
        Hosts.waitFor(() -> device.enOceans.size() == 1, 10000);
        // The expected slot is the MAC the app takes from the QR text, followed by KEY.
        assertArrayEquals(concat(new byte[]{(byte) 0xE2, 0x15, 0, 0x0A, (byte) 0xBC, (byte) 0xDE}, KEY), device.enOceans.get(0));
        RecyclerView rows = editor.findViewById(R.id.rv_add_set_en_ocean);
        Hosts.waitFor(() -> rows.getChildCount() == 1, 5000);

        // button B1: press on
        Screens.spin(((TextSpinnerLL) editor.findViewById(R.id.tspll_add_set_en_ocean_button)).getSpinner(), "B1");
        flip(editor.findViewById(R.id.tsll_add_set_en_ocean_press));
        editor.findViewById(R.id.tv_add_set_en_ocean_save).performClick();
        Hosts.waitFor(() -> device.element(0).last.get("f1/15") != null
                && editor.findViewById(R.id.tv_add_set_en_ocean_save).getVisibility() == View.GONE, 10000);
        // Only the last byte changes for press on B1, 1 << 4 = 0x10, while byte 2 for A0 stays 0.
        assertArrayEquals(new byte[]{0x0F, 0, 0, 0, 0, 1 << 4}, device.element(0).last.get("f1/15"));
        // The mapping also reaches the local node row, read back by network id and MAC.
        assertEquals(1, MeshNetworkDb.getSigNodeDbTransfer().selectByNidAndMacAddress(node.getNid(), node.getMacAddress()).get(0).getPressB1());

        Activity list = leave();
        RecyclerView bound = list.findViewById(R.id.rv_en_ocean_list_bind);
        Hosts.waitFor(() -> DeviceFixture.row(bound, "EnOcean1(E215000ABCDE)") != null, 5000);
        AddSetEnOceanActivity again = (AddSetEnOceanActivity) tapRow(list, DeviceFixture.row(bound, "EnOcean1(E215000ABCDE)"));
        // Until B1 is picked again, the editor reflects button A0, whose press was never set.
        assertFalse(on(again.findViewById(R.id.tsll_add_set_en_ocean_press)));   // A0 shown
        Screens.spin(((TextSpinnerLL) again.findViewById(R.id.tspll_add_set_en_ocean_button)).getSpinner(), "B1");
        assertTrue(on(again.findViewById(R.id.tsll_add_set_en_ocean_press)));

        // the Device tab hands on the node as saved: its settings' EnOcean shows the mapping
        again.finish();
        list.finish();
        DeviceFixture.back(EnOceanSteps.listC, Hosts.CONTROLLERS.get(EnOceanSteps.main));
        DeviceFixture.tab(EnOceanSteps.main, R.id.navigation_device);
        RecyclerView devices = EnOceanSteps.main.findViewById(R.id.rv_main_device);
        // The Device tab's adapter data is awaited until its copy of the node has pressB1 set, so
        // the tap below opens settings for the node as saved.
        Hosts.waitFor(() -> ((DeviceAdapter) devices.getAdapter()).getData().stream()
                .anyMatch(b -> b.getT() != null && b.getT().getPressB1() == 1), 5000);
        DeviceFixture.row(devices, node.getMacAddress()).findViewById(R.id.ll_device_main_item).performClick();
        Activity settings = Screens.open(EnOceanSteps.main).activity;
        AddSetEnOceanActivity fromDevice = (AddSetEnOceanActivity) tapRow(settings, settings.findViewById(R.id.itll_device_setting_en_ocean));
        Screens.spin(((TextSpinnerLL) fromDevice.findViewById(R.id.tspll_add_set_en_ocean_button)).getSpinner(), "B1");
        assertTrue(on(fromDevice.findViewById(R.id.tsll_add_set_en_ocean_press)));
    }

    /**
     * Taps the row and returns the activity that Screens.open reports as opened from list.
     */
    private static Activity tapRow(Activity list, View row) {
        row.performClick();
        return Screens.open(list).activity;
    }

    /**
     * Joins a and b into a new array; each expected slot is built as MAC bytes followed by KEY
     * this way.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
