/*
 * Keeps the scan and join state of the wifiscan flow. wifiScan turns Wi-Fi on if needed and starts
 * the first scan and the time-out clock. nextScan chains further scans while scanning is set.
 * connecting only stores what the receiver and WifiUtil set.
 */
package com.lanlelix.wifiscan.impl;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.lanlelix.wifiscan.delegate.WifiDelegate;

import java.util.ArrayList;
import java.util.List;

public class WifiDelegateImpl implements WifiDelegate {

    /**
     * Scans go on for this long, then the last result is reported as timed out.
     */
    private static final long SCAN_TIME_OUT = 20000;

    private WifiManager wifiManager;
    private boolean scanning;
    private boolean connecting;
    private long scanStartTime;

    @Override
    public void wifiScan(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        scanning = true;
        // elapsedRealtime keeps a wall-clock change from shifting the time-out.
        scanStartTime = SystemClock.elapsedRealtime();
        wifiManager.startScan();
    }

    @Override
    public void stopScan() {
        // Only the flag changes. A scan already running still finishes, and the receiver ignores
        // its broadcast.
        scanning = false;
    }

    @Override
    public boolean isScanning() {
        return scanning;
    }

    @Override
    public boolean isTimeOut() {
        // Example: a scan begun at 100000 ms times out once elapsed time exceeds 120000.
        return SystemClock.elapsedRealtime() - scanStartTime > SCAN_TIME_OUT;
    }

    @Override
    public void nextScan() {
        if (scanning) {
            wifiManager.startScan();
        }
    }

    @Override
    public List<ScanResult> getScanResults() {
        // Before wifiScan has run, an empty list is returned.
        return wifiManager == null ? new ArrayList<>() : wifiManager.getScanResults();
    }

    @Override
    public WifiManager getWifiManager() {
        return wifiManager;
    }

    @Override
    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }
}
