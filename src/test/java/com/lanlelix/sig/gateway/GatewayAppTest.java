package com.lanlelix.sig.gateway;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.R;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.gateway.mqtt.MQTTManager;
import com.lanlelix.sig.setting.gateway.AddGateSettingActivity;
import com.lanlelix.sig.setting.gateway.GatewayKit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ble.Air;
import standin.http.ApiServer;

/**
 * The two programs together: the gateway app, started by the README's AppStart in a JVM of its own with a
 * stand-in light in its radio, is heard over the air by this phone app, which adds the light, finds the gateway with
 * "add gateway" and binds it; then a client on the broker signs it in as the server does and sends it a light
 * command, which it runs on the light and answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayAppTest {
    static final String LIGHT = "C0:00:00:00:26:31";
    Process box;
    MqttClient client;

    @After
    public void reset() throws Exception {
        if (client != null) client.disconnectForcibly();
        if (box != null) box.destroyForcibly().waitFor();
        GatewayKit.close();
        Hosts.resetDatabase();
    }

    @Test
    public void thePhoneFindsAndBindsTheGatewayAppWhichCarriesALightCommand() throws Exception {
        ApiServer api = Hosts.api();
        String broker = "tcp://127.0.0.1:" + api.mqttPort;
        box = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "-Drobolectric.usePreinstrumentedJars=false",
                "--add-opens", "java.base/java.io=ALL-UNNAMED", "-Dapp.id=com.lanlelix.gateway", "-Dstandin.air=" + broker,
                "-Dstandin.http.url=" + api.baseUrl, "-Dstandin.ble.devices=light/" + LIGHT + "/1/1",
                "org.junit.runner.JUnitCore", "com.lanlelix.sig.AppStart")
                .directory(new File("/")).redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("basedir", "."), "target/gateway-app.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(box::destroyForcibly));   // it runs until ended
        Air.listen(broker);
        MainActivity main = Hosts.loggedIn("e2e@example.com");
        Hosts.waitFor(() -> Air.near(LIGHT), 300000);   // the gateway program is up
        int light = DeviceFixture.add(main, null, LIGHT).get(0).getUnicast();

        AddGateSettingActivity list = GatewayKit.list(main);
        list.findViewById(R.id.tv_add_gateway_add).performClick();
        Activity nearby = Hosts.next(list, 10000);
        RecyclerView found = nearby.findViewById(R.id.rv_nearby_gateway);
        Hosts.waitFor(() -> found.getChildCount() > 0, 15000);
        found.getChildAt(0).performClick();
        Activity select = Hosts.next(nearby, 10000);
        Hosts.waitFor(select::isFinishing, 120000);   // online: 0051, then 004<guid> and bound
        Hosts.waitFor(() -> MQTTManager.getInstance().getConnectMqttEvent() != null, 60000);
        String commands = MQTTManager.getInstance().getConnectMqttEvent().getTopicPublish();

        client = new MqttClient(broker, "server-26", new MemoryPersistence());
        client.connect();
        List<JsonObject> answers = new CopyOnWriteArrayList<>();
        client.subscribe("phone/26e", 2, (t, m) -> answers.add(JsonParser.parseString(new String(m.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject()));
        int guid = Integer.parseInt(commands.split("/")[1]);
        String login = "{\"cmdType\":1,\"cmdBean\":{\"uid\":" + guid + ",\"nid\":" + AppGlobalData.getCurrentSigNetwork().getNid() + "}}";
        client.publish(commands.substring(0, commands.lastIndexOf('/')), login.getBytes(StandardCharsets.UTF_8), 2, false);
        String cmd = "{\"useParamsType\":0,\"cmdType\":" + 0x8213 + ",\"cmdBean\":{\"lightUicast\":" + light + ",\"onPowerUp\":2}"
                + ",\"appInfoList\":[{\"userIndex\":0,\"tsc\":\"phone/26e\"}]}";
        long[] sent = {0};
        Hosts.waitFor(() -> {   // the box signs in, imports the network and connects to the light: sent again until answered
            if (answers.isEmpty() && System.currentTimeMillis() - sent[0] > 10000) {
                sent[0] = System.currentTimeMillis();
                try {
                    client.publish(commands, cmd.getBytes(StandardCharsets.UTF_8), 2, false);
                } catch (MqttException e) {
                    throw new AssertionError(e);
                }
            }
            return !answers.isEmpty();
        }, 240000);
        assertEquals(0x8212, answers.get(0).get("opCode").getAsInt());
        assertEquals(light, answers.get(0).get("src").getAsInt());
    }
}
