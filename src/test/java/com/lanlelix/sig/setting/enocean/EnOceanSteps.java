package com.lanlelix.sig.setting.enocean;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.nfc.INfcTag;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.setting.SimpleQrActivity;
import com.suke.widget.SwitchButton;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.nordicsemi.android.meshprovisioner.table.SigNode;
import standin.ble.Device;
import standin.ble.Devices;

/** Steps of the EnOcean tests: a push-capable stand-in added through the app, the list and editor, an NFC tag, a QR code in front of the camera. */
final class EnOceanSteps {
    private EnOceanSteps() {
    }

    /**
     * Shared by the steps and read directly by the tests; they keep the last test's values until
     * added() sets them again.
     */
    static MainActivity main;
    static Device device;
    static SigNode node;
    static ActivityController<? extends Activity> listC, editorC;

    /** a new user's main screen with a light + 2 pushes stand-in added through the app: its node */
    static SigNode added(String email) throws Exception {
        Hosts.trackScreens();
        DeviceFixture.radioOn();
        main = Hosts.loggedIn(email);
        device = Devices.add("light+push+push", "C0:00:00:00:00:3" + (1 + Devices.all().size()), 1, 11);
        return node = DeviceFixture.add(main, null, device).get(0);
    }

    /** the screens of a test go (the event bus outlives the test) */
    static void close() {
        Hosts.closeScreens();
    }

    /** Setting tab, "EnOcean": the list */
    static Activity list() {
        DeviceFixture.tab(main, R.id.navigation_setting);
        main.findViewById(R.id.itll_more_en_ocean).performClick();
        listC = DeviceFixture.open(Hosts.CONTROLLERS.get(main));
        return listC.get();
    }

    /** the list's "add" and the node picked: the editor */
    static AddSetEnOceanActivity bind() {
        listC.get().findViewById(R.id.tv_en_ocean_list_bind).performClick();
        ActivityController<? extends Activity> pickC = DeviceFixture.open(listC);
        RecyclerView rows = pickC.get().findViewById(R.id.rv_activity);
        // The picker's rows fill in later; row() returns null until a laid-out row shows the
        // node's MAC, so the click waits for it.
        Hosts.waitFor(() -> DeviceFixture.row(rows, node.getMacAddress()) != null, 5000);
        DeviceFixture.row(rows, node.getMacAddress()).findViewById(R.id.ll_device_main_item).performClick();
        editorC = DeviceFixture.open(pickC);
        // The picker gets no screen to return to, because leave() goes from the editor straight
        // back to listC.
        DeviceFixture.back(pickC, null);
        return (AddSetEnOceanActivity) editorC.get();
    }

    /** back from the editor: the list again */
    static Activity leave() {
        editorC.get().finish();
        DeviceFixture.back(editorC, listC);
        return listC.get();
    }

    /** "Add by NFC", and an EnOcean switch's tag (MIFARE Ultralight: MAC tail at page 0x0C, key at 0x14) held to the phone */
    static void nfc(AddSetEnOceanActivity editor, byte[] macTail, byte[] key) {
        // NFC hardware, the system feature and an enabled adapter are all in place before the tap,
        // so the NFC screen finds an adapter to use.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Shadows.shadowOf(editor.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(editor)).setEnabled(true);
        editor.findViewById(R.id.tv_add_set_en_ocean_nfc).performClick();
        ActivityController<? extends Activity> nfcC = DeviceFixture.open(editorC);
        // The tag memory is 64 pages of 4 bytes: the MAC tail goes to bytes 48 to 51 (page 0x0C)
        // and the 16-byte key to bytes 80 to 95 (page 0x14).
        byte[] memory = new byte[4 * 64];
        System.arraycopy(macTail, 0, memory, 4 * 0x0C, 4);
        System.arraycopy(key, 0, memory, 4 * 0x14, 16);
        INfcTag chip = new INfcTag.Default() {
            @Override public TransceiveResult transceive(int handle, byte[] cmd, boolean raw) {
                // The page is the command's second byte read unsigned; a one-byte command uses
                // page 0.
                int page = cmd.length > 1 ? cmd[1] & 0xFF : 0;
                // A 0x30 command answers 16 bytes, four pages from the given page, so reading page
                // 0x0C returns the MAC tail first; copyOfRange pads with zeros past byte 255.
                if (cmd[0] == 0x30) return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, Arrays.copyOfRange(memory, 4 * page, 4 * page + 16));
                // A 0xA2 command stores command bytes 2 to 5 in that page, so later reads see what
                // the app wrote.
                if (cmd[0] == (byte) 0xA2) System.arraycopy(cmd, 2, memory, 4 * page, 4);
                // Every command other than a read is answered with success: 0x1B gets two zero
                // bytes, all the others one byte, 0x0A.
                return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, cmd[0] == 0x1B ? new byte[]{0, 0} : new byte[]{0x0A});
            }
            @Override public boolean isTagUpToDate(long cookie) { return true; }
        };
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0);
        nfcA.putByteArray("atqa", new byte[]{0x44, 0});
        // A 7-byte UID and two technologies, each with its extras bundle in the same order; the
        // first bundle carries the NfcA sak and atqa.
        Tag tag = new Tag(new byte[]{4, 1, 2, 3, 4, 5, 6}, new int[]{1, 9}, new Bundle[]{nfcA, new Bundle()}, 1, 0, chip);
        tag.setConnectedTechnology(9);   // what the NFC service does on connect
        // request is the intent the NFC screen was started with; pending is the intent inside the
        // PendingIntent that screen registered with the adapter, so the tag arrives as foreground
        // dispatch would deliver it.
        Intent request = nfcC.get().getIntent(), pending = Shadows.shadowOf(Shadows.shadowOf(NfcAdapter.getDefaultAdapter(editor)).getIntent()).getSavedIntent();
        nfcC.newIntent(new Intent(pending).setAction(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        Hosts.waitFor(nfcC.get()::isFinishing, 5000);
        // Robolectric does not route the result by itself, so the editor is handed the NFC
        // screen's result code and intent for the original request.
        Shadows.shadowOf(editor).receiveResult(request, Shadows.shadowOf(nfcC.get()).getResultCode(), Shadows.shadowOf(nfcC.get()).getResultIntent());
        DeviceFixture.back(nfcC, editorC);
    }

    /** "Add by QR code", and the code with text in front of the camera */
    static void qr(AddSetEnOceanActivity editor, String text) throws Exception {
        editor.findViewById(R.id.tv_add_set_en_ocean_qr).performClick();
        ActivityController<? extends Activity> qrC = DeviceFixture.open(editorC);
        SurfaceView preview = find(qrC.get().getWindow().getDecorView(), SurfaceView.class);
        SurfaceHolder holder = preview.getHolder();
        // Each registered callback is told the surface exists, as a real preview would, so the
        // capture code goes on to use the camera.
        for (SurfaceHolder.Callback c : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(holder);
        // The capture helper's camera field is read by reflection so that frames can be fed to its
        // preview callback.
        Field f = com.king.zxing.CaptureHelper.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(((SimpleQrActivity) qrC.get()).getCaptureHelper());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code sits 20 pixels in from the top and left: for a 640x480 preview, side is 440 and
        // the code covers pixels 20 to 459 each way.
        int side = Math.min(size.width, size.height) - 40;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // Frame size of width times height luma bytes plus half as many chroma bytes; only the
        // luma plane is drawn on.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++)
            for (int x = 0; x < side; x++) if (code.get(x, y)) frame[(y + 20) * size.width + x + 20] = 0;
        Shadows.shadowOf(camera).invokePreviewCallback(frame);
        Hosts.waitFor(qrC.get()::isFinishing, 10000);
        DeviceFixture.back(qrC, editorC);
    }

    /**
     * Depth-first search in child order, v itself included; returns the first view of type, or
     * null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** taps the switch of a TextSwitchLL (it animates, then tells its listener) */
    static void flip(View switchLL) {
        ((SwitchButton) switchLL.findViewById(R.id.sb_text_switch_button)).toggle();
        // Without this idle the switch's listener would not yet have run when the next step reads
        // the editor.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** whether the TextSwitchLL shows on */
    static boolean on(View switchLL) {
        return ((SwitchButton) switchLL.findViewById(R.id.sb_text_switch_button)).isChecked();
    }
}
