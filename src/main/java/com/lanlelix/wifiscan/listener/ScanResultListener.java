package com.lanlelix.wifiscan.listener;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Results of a Wi-Fi scan and of joining a network found by it.
 */
public interface ScanResultListener {

    /**
     * @param isTimeOut true for the last result of a scan that ran out of time
     */
    void scanResult(List<ScanResult> list, boolean isTimeOut);

    /**
     * The target network is not in this scan's results.
     */
    void filterFailure();

    void connectedWifiCallback(boolean isConnected);
}
