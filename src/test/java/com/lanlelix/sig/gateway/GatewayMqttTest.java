/*
 * Round-trips one lightness command. The logged-in phone app, connected through GatewayKit to an
 * online gateway, sends the command over the broker, and the gateway object records the JSON.
 * Feeding that JSON to GatewayMqttCmdConverter.gatewayReceive makes the same call again, which
 * must publish an identical command.
 */
package com.lanlelix.sig.gateway;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.gateway.mqtt.MQTTManager;
import com.lanlelix.sig.setting.gateway.GatewayKit;
import com.lanlelix.sig.util.SendMessageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.gateway.GatewayStandIn;

/** The phone's commands on the real broker read back by the gateway's converter. */
@RunWith(RobolectricTestRunner.class)
public class GatewayMqttTest {
    @Before
    public void hosts() throws Exception {
        Hosts.api();
    }

    @After
    public void reset() throws Exception {
        GatewayKit.close();
        Hosts.resetDatabase();
    }

    @Test
    public void aCommandTheAppSendsIsReadBackIntoTheSameFields() throws Exception {
        MainActivity main = Hosts.loggedIn("mqtt@example.com");
        GatewayStandIn gw = GatewayKit.online("A0:00:00:00:00:51");
        GatewayKit.connect(GatewayKit.list(main), gw);

        // Level 40 for address 0xC003; the recorded command must carry the phone's subscribed
        // topic as its reply topic.
        SendMessageUtil.setLightness(0xC003, 40, true);
        Hosts.waitFor(() -> gw.commands.size() == 1, 10000);
        JsonObject sent = gw.commands.get(0);
        assertEquals(0x8207, sent.get("cmdType").getAsInt());
        assertEquals(1, sent.get("secondCmdType").getAsInt());
        assertEquals(MQTTManager.getInstance().getConnectMqttEvent().getTopicSubscribe(),
                sent.getAsJsonArray("appInfoList").get(0).getAsJsonObject().get("tsc").getAsString());
        assertEquals(Integer.valueOf(40), gw.level(0xC003));

        // the gateway's converter parses it and makes the same call, which (over MQTT) sends the same command again
        GatewayMqttCmdConverter.gatewayReceive(gw.topicSubscribe, sent.toString());
        Hosts.waitFor(() -> gw.commands.size() == 2, 10000);
        // JsonObject equality compares every member, so any field lost in parsing fails here.
        assertEquals(sent, gw.commands.get(1));
    }
}
