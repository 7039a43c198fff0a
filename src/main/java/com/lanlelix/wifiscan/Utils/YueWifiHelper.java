/*
 * Ties Wi-Fi scanning to an activity, which it holds in a WeakReference. A WifiDelegateImpl does
 * the scan and connect work. A WifiBroadcastReceiver, built with that delegate and the
 * ScanResultListener, is registered on the activity so broadcast results reach the listener. The
 * receiver must be registered for startScan results to arrive. destroy stops scanning and
 * unregisters it.
 */
package com.lanlelix.wifiscan.Utils;

import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlelix.wifiscan.broadcast.WifiBroadcastReceiver;
import com.lanlelix.wifiscan.delegate.WifiDelegate;
import com.lanlelix.wifiscan.impl.WifiDelegateImpl;
import com.lanlelix.wifiscan.listener.ScanResultListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class YueWifiHelper {

    private WeakReference<AppCompatActivity> mContext;
    private WifiDelegate delegate;
    private IntentFilter filter;
    private WifiBroadcastReceiver receiver;
    private ScanResultListener listener;

    public YueWifiHelper(AppCompatActivity context, ScanResultListener listener) {
        init(context, listener);
    }

    /**
     * Any receiver from an earlier init is unregistered first, so calling init again replaces the
     * registration instead of adding a second one. On the call from the constructor receiver is
     * still null and nothing is unregistered.
     */
    public void init(AppCompatActivity context, ScanResultListener listener) {
        unregisterReceiver();
        mContext = new WeakReference<AppCompatActivity>(context);
        delegate = new WifiDelegateImpl();
        receiver = new WifiBroadcastReceiver(delegate, listener);
        filter = WifiUtil.initFilter();
        if (mContext != null && mContext.get() != null) {
            mContext.get().registerReceiver(receiver, filter);
        }
        this.listener = listener;
    }

    /**
     * 重新注册WiFi广播接收器
     */
    public void registerReceiver(){
        if (mContext != null && mContext.get() != null) {
            mContext.get().registerReceiver(receiver, filter);
        }
    }

    /**
     * 开始进行wifi扫描
     */
    public void startScan(){
        if(delegate !=null){
            Log.i("WIFI_LIST","startScan");
            delegate.wifiScan(mContext.get());
        }
    }

    public void filterAndConnectTargetWifi(List<ScanResult> list, String name, String pwd) {
        // Passes the stored delegate and listener along, so the connect attempt uses the same
        // objects as scanning.
        WifiUtil.filterAndConnectTargetWifi(mContext.get(), delegate, list, name, pwd, listener);
    }

    public boolean isConnected(WifiInfo info) {
        return WifiUtil.ensureConnectSuc(mContext.get(), info);
    }

    public void stop() {
        delegate.stopScan();
    }

    public void unregisterReceiver(){
        // Android throws when a receiver that is not registered is unregistered; any exception
        // here is printed and swallowed, so repeated calls do not crash.
        try {
            if (receiver != null)
                mContext.get().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, registerReceiver or init must be called again before scan results are delivered.
     */
    public void destroy() {
        delegate.stopScan();
        unregisterReceiver();
    }
}
