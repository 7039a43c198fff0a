/*
 * Reacts to the two broadcasts from WifiUtil.initFilter, reading and changing the scan and connect
 * state through the WifiDelegate it was given.
 */
package com.lanlelix.wifiscan.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.lanlelix.wifiscan.Utils.WifiUtil;
import com.lanlelix.wifiscan.delegate.WifiDelegate;
import com.lanlelix.wifiscan.listener.ScanResultListener;

/**
 * Hands scan results to the listener and scans again until the time is up; reports the
 * connection once a network joined by WifiUtil is connected.
 */
public class WifiBroadcastReceiver extends BroadcastReceiver {

    private final WifiDelegate delegate;
    private final ScanResultListener listener;

    public WifiBroadcastReceiver(WifiDelegate delegate, ScanResultListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
            // Results that arrive after stopScan are dropped.
            if (!delegate.isScanning()) return;
            boolean isTimeOut = delegate.isTimeOut();
            // On time-out the scan stops and this last batch goes out flagged true. Otherwise the
            // next scan is started before the results are handed on.
            if (isTimeOut) {
                delegate.stopScan();
            } else {
                delegate.nextScan();
            }
            listener.scanResult(delegate.getScanResults(), isTimeOut);
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only the first connected state after a join is reported, because connecting is
            // cleared right after.
            if (!delegate.isConnecting() || info == null || !info.isConnected()) return;
            delegate.setConnecting(false);
            // The result still re-checks the current connection info through ensureConnectSuc.
            listener.connectedWifiCallback(WifiUtil.ensureConnectSuc(context, delegate.getWifiManager().getConnectionInfo()));
        }
    }
}
