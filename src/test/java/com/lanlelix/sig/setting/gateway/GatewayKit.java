package com.lanlelix.sig.setting.gateway;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.gateway.mqtt.MQTTManager;

import java.util.ArrayList;
import java.util.List;

import standin.gateway.GatewayStandIn;

/**
 * Gateway steps of the tests: a stand-in gateway online in the current network, the gateway list reached from the
 * Setting tab, a connect through it. close() in @After drops the app's MQTT link, the stand-ins and the default switch.
 */
public final class GatewayKit {
    static final List<GatewayStandIn> started = new ArrayList<>();

    private GatewayKit() {
    }

    /** a gateway stand-in that ran gateway/start, bound to the signed-in user's current network */
    public static GatewayStandIn online(String mac) throws Exception {
        GatewayStandIn gw = new GatewayStandIn(Hosts.api(), mac).start();
        started.add(gw);
        Hosts.api().bindGateway(mac, AppGlobalData.getSigUser().getUid(), AppGlobalData.getCurrentSigNetwork().getNid());
        return gw;
    }

    /** a stand-in that close() ends too */
    public static GatewayStandIn track(GatewayStandIn gw) {
        started.add(gw);
        return gw;
    }

    /** Setting tab, then "gateway": the gateway list */
    public static AddGateSettingActivity list(MainActivity main) {
        tab(main, R.id.navigation_setting);
        main.findViewById(R.id.itll_more_gateway_setting).performClick();
        return (AddGateSettingActivity) Hosts.next(main, 10000);
    }

    /** shows a tab of the main screen, as a tap on it does */
    public static void tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        Hosts.waitFor(() -> true, 0);
    }

    /** the laid-out row of list that shows text (null if none) */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (Hosts.shown(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** the list's row of the gateway once it shows */
    public static View row(AddGateSettingActivity list, GatewayStandIn gw) {
        RecyclerView rows = list.findViewById(R.id.rv_add_gateway_setting);
        Hosts.waitFor(() -> row(rows, gw.mac) != null, 10000);
        return row(rows, gw.mac);
    }

    /** taps the gateway's row and "connect"; returns once the app sends through it */
    public static void connect(AddGateSettingActivity list, GatewayStandIn gw) {
        row(list, gw).performClick();
        list.findViewById(R.id.tv_add_gateway_connect).performClick();
        Hosts.waitFor(() -> MQTTManager.getInstance().getConnectMqttEvent() != null, 30000);
    }

    public static void close() throws Exception {
        if (MQTTManager.INSTANCE != null) MQTTManager.INSTANCE.disconnect(null);
        MQTTManager.INSTANCE = null;
        for (GatewayStandIn g : started) g.close();
        started.clear();
        SPUtils.getInstance().put(AppGlobalData.INSTANCE.getSP_IS_DEFAULT_USE_GATEWAY(), false);
    }
}
