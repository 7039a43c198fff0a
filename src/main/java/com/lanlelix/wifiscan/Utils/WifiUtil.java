/*
 * Helpers for the Wi-Fi scan-and-join flow. initFilter gives the two broadcasts that
 * WifiBroadcastReceiver handles. filterAndConnectTargetWifi picks a network from a scan and joins
 * it, and ensureConnectSuc checks the join afterwards. getWifiCipher and getLevel map a
 * ScanResult's capabilities and RSSI to a cipher type and a 1 to 4 level.
 */
package com.lanlelix.wifiscan.Utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanlelix.wifiscan.bean.WifiCipherType;
import com.lanlelix.wifiscan.delegate.WifiDelegate;
import com.lanlelix.wifiscan.listener.ScanResultListener;

import java.util.List;

public class WifiUtil {

    public static IntentFilter initFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        return filter;
    }

    /**
     * Joins the network named name from list with pwd, or reports filterFailure when this scan
     * did not find it or its configuration could not be added. The scan stops once the network is found.
     */
    public static void filterAndConnectTargetWifi(Context context, WifiDelegate delegate, List<ScanResult> list,
                                                  String name, String pwd, ScanResultListener listener) {
        ScanResult target = null;
        for (ScanResult scanResult : list) {
            // SSIDs are compared exactly and case-sensitively. If an SSID appears more than once,
            // the first result is used.
            if (name.equals(scanResult.SSID)) {
                target = scanResult;
                break;
            }
        }
        if (target == null) {
            listener.filterFailure();
            return;
        }
        delegate.stopScan();
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes SSID and keys as quoted strings, so the name MyNet is stored
        // with its quotes.
        config.SSID = "\"" + name + "\"";
        switch (getWifiCipher(target.capabilities)) {
            case WIFICIPHER_WPA:
                config.preSharedKey = "\"" + pwd + "\"";
                break;
            case WIFICIPHER_WEP:
                config.wepKeys[0] = "\"" + pwd + "\"";
                config.wepTxKeyIndex = 0;
                // WEP uses no key management plus a static key in slot 0.
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 when the system rejects the configuration.
        if (networkId == -1) {
            listener.filterFailure();
            return;
        }
        // connecting is set before the join, so the receiver reports the NETWORK_STATE_CHANGED
        // broadcast that follows.
        delegate.setConnecting(true);
        wifiManager.enableNetwork(networkId, true);
        wifiManager.reconnect();
    }

    /**
     * True when Wi-Fi is connected on the network info describes.
     */
    public static boolean ensureConnectSuc(Context context, WifiInfo info) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Both conditions must hold: info names a network (id not -1), and the Wi-Fi NetworkInfo
        // is connected.
        return info != null && info.getNetworkId() != -1 && networkInfo != null && networkInfo.isConnected();
    }

    public static WifiCipherType getWifiCipher(String capabilities) {
        if (capabilities == null) {
            return WifiCipherType.WIFICIPHER_NOPASS;
        } else if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        } else if (capabilities.contains("PSK") || capabilities.contains("WPA")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        // Anything else, such as [ESS], counts as open.
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    /**
     * The signal strength of an RSSI in dBm as 1 (weak) to 4 (strong).
     */
    public static int getLevel(int level) {
        // Example: -60 dBm fails the test against -55 but passes the test against -70, giving 3.
        if (level >= -55) return 4;
        if (level >= -70) return 3;
        if (level >= -85) return 2;
        return 1;
    }
}
