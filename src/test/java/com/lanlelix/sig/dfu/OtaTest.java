package com.lanlelix.sig.dfu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.AppIdRunner;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.util.AES256Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;
import standin.http.ApiServer;

/** OTA: firmware the server offers is downloaded, decrypted and sent to a light over Nordic Secure DFU; the light is added again on its unicast with its settings. */
@RunWith(AppIdRunner.class)
@AppIdRunner.AppId("com.lanlelix.sig")   // OTA is on for a phone app under another id than BuildConfig.APPLICATION_ID
public class OtaTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
        SPUtils.getInstance().put(AppGlobalData.INSTANCE.getSP_SIMPLE_VERSION_NUM(), 2);   // advanced mode, chosen before
    }

    @After
    public void reset() throws Exception {
        Devices.clear();
        Hosts.resetDatabase();
        Hosts.api().otaFiles.clear();
        SPUtils.getInstance().remove(AppGlobalData.INSTANCE.getSP_SIMPLE_VERSION_NUM());
    }

    @Test
    public void aLightIsUpdatedToTheOfferedFirmware() throws Exception {
        MainActivity main = Hosts.loggedIn("ota@example.com");
        Device light = Devices.add("cct", "C0:00:00:00:00:41", 1, 1);
        SigNode node = DeviceFixture.add(main, null, light).get(0);
        // version 20 for company 1, type 1, hardware 1; a light at version 14 or below leaves its network with it
        Hosts.api().otaFiles.add(offer("1", "1", "1", "20", "14", firmware(20, 1, 6000)));

        DeviceFixture.tab(main, R.id.navigation_setting);
        main.findViewById(R.id.itll_more_ota).performClick();
        ActivityController<? extends Activity> otaC = DeviceFixture.open(Hosts.CONTROLLERS.get(main));
        NeedDfuDeviceActivity ota = (NeedDfuDeviceActivity) otaC.get();
        RecyclerView list = ota.findViewById(R.id.rv_need_dfu_device);
        String row = node.getMacAddress() + ")1.1.1.14 ";
        Hosts.waitFor(() -> DeviceFixture.row(list, row) != null   // its row, lit up once the scan found the light
                && DeviceFixture.row(list, row).findViewById(R.id.iv_scan_dev_go).getVisibility() == View.VISIBLE, 20000);
        DeviceFixture.row(list, row).performClick();
        int identified = light.identified;
        ota.findViewById(R.id.tv_need_identify).performClick();   // the light blinks to show which one it is
        Hosts.waitFor(() -> light.identified == identified + 1 && !ota.getMIdentifyDialog().isShowing(), 10000);
        ota.findViewById(R.id.tv_need_start_upgrade).performClick();

        download();
        runService(ota);
        Activity send = Hosts.next(ota, 60000);   // the light's settings sent again
        Hosts.waitFor(send::isFinishing, 30000);

        assertEquals(20, light.version);
        assertEquals(node.getUnicast(), light.unicast);
        assertTrue(light.element(0).subscriptions.contains(node.getRoomId()));
        assertTrue(light.element(1).subscriptions.contains(node.getRoomId() + 1));
        Hosts.waitFor(() -> DeviceFixture.row(list, row) == null, 10000);   // nothing left to update
        // its settings screen shows the new version
        ActivityController<? extends Activity> mainC = Hosts.CONTROLLERS.get(main);
        DeviceFixture.back(otaC, mainC);
        DeviceFixture.tab(main, R.id.navigation_device);
        RecyclerView devices = main.findViewById(R.id.rv_main_device);
        Hosts.waitFor(() -> DeviceFixture.row(devices, node.getMacAddress()) != null, 5000);
        DeviceFixture.row(devices, node.getMacAddress()).findViewById(R.id.ll_device_main_item).performClick();
        Activity settings = DeviceFixture.open(mainC).get();
        assertTrue(Hosts.shown(settings.getWindow().getDecorView()), Hosts.shown(settings.getWindow().getDecorView()).contains("V：1.1.1.20"));
    }

    /** an entry of the ota/check catalogue: a file served at fileUrl, encrypted with the key that zipCode carries */
    static JsonObject offer(String company, String type, String hardware, String version, String quitNetworkVersion, byte[] zip) throws Exception {
        String key = "fw-key-" + version;
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(Arrays.copyOf(k, 16)));
        JsonObject f = new JsonObject();
        for (String[] p : new String[][]{{"id", "1"}, {"company", company}, {"productType", type}, {"productVersion", hardware},
                {"softwareVersion", version}, {"quitNetworkVersion", quitNetworkVersion}, {"updateType", "2"}, {"description", ""}, {"message", ""}})
            f.addProperty(p[0], p[1]);
        f.addProperty("test", 0);
        f.addProperty("zipCode", AES256Cipher.INSTANCE.AES_Encode(key, ApiServer.key));
        f.addProperty("fileUrl", Hosts.api().putFile("light-" + version + ".zip", c.doFinal(zip)));
        return f;
    }

    /** a DFU zip: application.bin and its init packet (protobuf Packet{command{op_code INIT, init{fw_version, hw_version, type APPLICATION, app_size}}}) */
    static byte[] firmware(int version, int hardware, int size) throws Exception {
        byte[] init = pb(1, pb(1, 1L, 2, pb(1, (long) version, 2, (long) hardware, 4, 1L, 7, (long) size)));
        byte[] app = new byte[size];
        new java.util.Random(version).nextBytes(app);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(o)) {
            zip.putNextEntry(new ZipEntry("application.dat"));
            zip.write(init);
            zip.putNextEntry(new ZipEntry("application.bin"));
            zip.write(app);
        }
        return o.toByteArray();
    }

    /** a protobuf message of (field number, Long varint | byte[] message) pairs */
    static byte[] pb(Object... fields) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < fields.length; i += 2) {
            boolean nested = fields[i + 1] instanceof byte[];
            varint(o, (Integer) fields[i] << 3 | (nested ? 2 : 0));
            varint(o, nested ? ((byte[]) fields[i + 1]).length : (Long) fields[i + 1]);
            if (nested) o.write((byte[]) fields[i + 1], 0, ((byte[]) fields[i + 1]).length);
        }
        return o.toByteArray();
    }

    static void varint(ByteArrayOutputStream o, long v) {
        for (; v > 0x7F; v >>>= 7) o.write((int) (v & 0x7F) | 0x80);
        o.write((int) v);
    }

    /** what the system's download manager does with the app's request: fetches the file to its destination and announces it */
    static void download() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager dm = Shadows.shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        Hosts.waitFor(() -> dm.getRequestCount() > 0, 10000);
        long id = dm.getRequestCount() - 1;
        ShadowDownloadManager.ShadowRequest r = Shadows.shadowOf(dm.getRequest(id));
        File to = new File(r.getDestination().getPath());
        to.getParentFile().mkdirs();
        try (InputStream in = new URL(r.getUri().toString()).openStream()) {
            Files.write(to.toPath(), in.readAllBytes());
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    /** what the system does with the service the app starts: creates it and hands it the intent (it works on its own thread) */
    static void runService(Activity from) {
        Intent[] i = new Intent[1];
        Hosts.waitFor(() -> (i[0] = Shadows.shadowOf(from).getNextStartedService()) != null, 30000);
        Robolectric.buildService(DfuService.class, i[0]).create().startCommand(0, 1);
    }
}
