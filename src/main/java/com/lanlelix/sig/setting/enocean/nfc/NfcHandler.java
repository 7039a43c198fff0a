/*
 * Reads a block and an address from an NFC tag by sending raw MifareUltralight commands. enableNfc
 * turns on foreground dispatch for the host activity. The host then passes the tag intent to
 * beginReadData, which connects and runs four commands as a chain: pwdAuth, readKey, writeConfig
 * and searchMac. Each command is started from the success callback of the one before it. A failure
 * at any step stops the chain and reports the error. The shared fields are the ultralight
 * connection and keyData/macData, which are reset on each read. Every result reaches
 * ScanEnOceanCallBack through runOnUiThread, and disableNfc closes the connection.
 */
package com.lanlelix.sig.setting.enocean.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareUltralight;

import com.blankj.utilcode.util.ToastUtils;
import com.lanlelix.sig.R;

import java.io.IOException;

public class NfcHandler {

    /**
     * hexStringToBytes turns these hex strings into raw bytes for transceive. Each must have an
     * even length, or the conversion returns null.
     */
    private static final String pwdAuthCmd = "1B0000E215";
    private static final String readKeyCmd = "3014";
    private static final String writeConfigCmd = "A20E00080000";
    private static final String searchMacCmd = "300C";

    private ScanEnOceanCallBack scanEnOceanCallBack = null;
    private MifareUltralight ultralight;
    private Activity activity;
    /**
     * Makes checkNfc open the NFC settings screen at most once for each handler. Later checks on a
     * disabled adapter just return false.
     */
    private boolean isRequestNfcSetting = false;
    private NfcAdapter mNfcAdapter;

    private String keyData;
    private String macData;

    public NfcHandler(Activity act) {
        activity = act;
        mNfcAdapter = NfcAdapter.getDefaultAdapter(act);
    }

    private boolean checkNfc(Context context) {
        // A null default adapter means the device has no NFC hardware.
        if (mNfcAdapter == null) {
            ToastUtils.showLong(context.getString(R.string.HY_NotSupportNFC));
            return false;
        }
        if (!mNfcAdapter.isEnabled()) {
            if (!isRequestNfcSetting) {
                activity.startActivity(new Intent("android.settings.NFC_SETTINGS"));
                ToastUtils.showLong(context.getString(R.string.HY_GoOpen) + "NFC");
                isRequestNfcSetting = true;
            }
            return false;
        }
        return true;
    }

    public void enableNfc(Activity act) {
        if (checkNfc(act)) {
            // The PendingIntent points back at the same activity class, so tag intents are
            // delivered to it. Null filters and tech lists make Android send every tag to this
            // activity while it is in the foreground.
            PendingIntent pendingIntent = PendingIntent.getActivity(act, 0,
                    new Intent(act, act.getClass()), 0);
            mNfcAdapter.enableForegroundDispatch(
                    act, pendingIntent, null, null);
        }
    }

    private void connectNfc(Intent intent) {
        // For any other intent action, ultralight keeps whatever value it held before.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())
                || NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {

            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {
                // MifareUltralight.get returns null for tags without Ultralight support. The
                // exception then thrown by connect is caught and ultralight stays null, so
                // beginReadData reports an error. If connect fails on a supported tag, ultralight
                // is kept, and sendCommand tries to connect again.
                ultralight = MifareUltralight.get(tag);
                try {
                    ultralight.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void disableNfc(Activity act) {
        if (ultralight != null && ultralight.isConnected()) {
            try {
                // ultralight is cleared only after a successful close. If close throws, the field
                // keeps the old object.
                ultralight.close();
                ultralight = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs synchronously: transceive blocks, and the callback runs before this method returns.
     * Because every step of the chain starts from inside such a callback, the whole read blocks
     * the thread that called beginReadData. Exactly one of response and error is non-null.
     */
    private void sendCommand(String cmd, SendCallBack callBack) {
        if (ultralight == null) {
            if (callBack != null) {
                callBack.sendResponse(null, new Throwable("NFC设备未连接！"));
            }
            return;
        }
        try {
            if (!ultralight.isConnected()) {
                ultralight.connect();
            }
            byte[] response = ultralight.transceive(hexStringToBytes(cmd));
            if (callBack != null) {
                callBack.sendResponse(response, null);
            }
        } catch (IOException e) {
            // Clearing the connection on an IOException makes any later command fail at once with
            // the not-connected error, until connectNfc runs again.
            ultralight = null;
            if (callBack != null) {
                callBack.sendResponse(null, new Throwable("NFC连接中断！"));
            }
        }
    }

    /**
     * Writes the first size bytes as two-digit lowercase hex. For example, {0x0A, 0xFF} with size
     * 2 gives "0aff". Returns null for a null or empty array and "" when size is zero or less.
     * size must not be larger than src.length.
     */
    public static String bytesToHexString(byte[] src, int size) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        if (size <= 0)
            return "";
        for (int i = 0; i < size; i++) {
            String v = Integer.toHexString(src[i] & 0xFF);
            if (v.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(v);
        }
        return stringBuilder.toString();
    }

    /**
     * Reads two hex characters for each byte, high nibble first. For example, "3014" gives {0x30,
     * 0x14}.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString.length() % 2 != 0) {
            return null;
        }
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    public void setScanEnOceanCallBack(ScanEnOceanCallBack scanEnOceanCallBack) {
        this.scanEnOceanCallBack = scanEnOceanCallBack;
    }

    public void beginReadData(Intent intent) {
        connectNfc(intent);
        // Both results are reset before every read, so data from an earlier tag is never reported.
        keyData = "";
        macData = "";
        if (ultralight != null) {
            pwdAuth();
        } else {
            if (scanEnOceanCallBack != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When no connection exists, the error message depends on whether the NFC
                        // switch is currently on.
                        if (!mNfcAdapter.isEnabled()) {
                            scanEnOceanCallBack.scanResponse(null, null, new Throwable("请在设置中打开NFC开关！"));
                        } else {
                            scanEnOceanCallBack.scanResponse(null, null, new Throwable("NFC 设备未连接！"));
                        }
                    }
                });
            }
        }
    }

    private void pwdAuth() {
        sendCommand(pwdAuthCmd, new SendCallBack() {
            @Override
            public void sendResponse(byte[] response, final Throwable error) {
                if (error == null) {
                    readKey();
                } else {
                    if (scanEnOceanCallBack != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scanEnOceanCallBack.scanResponse(null, null, error);
                            }
                        });
                    }
                }
            }
        });
    }

    private void readKey() {
        sendCommand(readKeyCmd, new SendCallBack() {
            @Override
            public void sendResponse(byte[] response, final Throwable error) {
                // Accepts only a reply of 16 bytes or more, and stores the whole reply as hex in
                // keyData. If the reply is short but error is null, scanResponse receives three
                // nulls.
                if (error == null && response != null && response.length >= 16) {
                    keyData = bytesToHexString(response, response.length);
                    writeConfig();
                } else {
                    if (scanEnOceanCallBack != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scanEnOceanCallBack.scanResponse(null, null, error);
                            }
                        });
                    }
                }
            }
        });
    }

    private void writeConfig() {
        sendCommand(writeConfigCmd, new SendCallBack() {
            @Override
            public void sendResponse(byte[] response, final Throwable error) {
                // Any reply without an error counts as success here; the reply content is not
                // checked.
                if (error == null) {
                    searchMac();
                } else {
                    if (scanEnOceanCallBack != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scanEnOceanCallBack.scanResponse(null, null, error);
                            }
                        });
                    }
                }
            }
        });
    }

    private void searchMac() {
        sendCommand(searchMacCmd, new SendCallBack() {
            @Override
            public void sendResponse(byte[] response, final Throwable error) {
                if (error == null && response != null && response.length >= 16) {
                    // Builds a 6-byte address from two fixed leading bytes and the first four
                    // reply bytes. For a reply that starts 01 02 03 04, bytesToHexString gives
                    // "e215" + "01020304", that is "e21501020304".
                    byte[] mac = new byte[6];
                    mac[0] = -30;
                    mac[1] = 21;
                    mac[2] = response[0];
                    mac[3] = response[1];
                    mac[4] = response[2];
                    mac[5] = response[3];
                    macData = bytesToHexString(mac, 6);
                    if (scanEnOceanCallBack != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scanEnOceanCallBack.scanResponse(macData, keyData, null);
                            }
                        });
                    }
                } else {
                    if (scanEnOceanCallBack != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scanEnOceanCallBack.scanResponse(null, null, error);
                            }
                        });
                    }
                }
            }
        });
    }

    public ScanEnOceanCallBack getScanEnOceanCallBack() {
        return scanEnOceanCallBack;
    }

    public interface ScanEnOceanCallBack {
        /**
         * On success, mac and defaultKey are set and error is null. On failure, mac and defaultKey
         * are null.
         */
        void scanResponse(String mac, String defaultKey, final Throwable error);
    }

    public interface SendCallBack {
        void sendResponse(byte[] response, final Throwable error);
    }
}
