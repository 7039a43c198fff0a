package com.lanlelix.wifiscan.delegate;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Runs the Wi-Fi scans: one scan after the other until stopScan or the time is up.
 */
public interface WifiDelegate {

    void wifiScan(Context context);

    void stopScan();

    boolean isScanning();

    boolean isTimeOut();

    /**
     * Starts the next scan while scanning.
     */
    void nextScan();

    List<ScanResult> getScanResults();

    WifiManager getWifiManager();

    /**
     * Set while a network found by the scan is being joined; only then are connection changes
     * reported.
     */
    boolean isConnecting();

    void setConnecting(boolean connecting);
}
