/*
 * Checks that the gateway box runs a phone's commands from MQTT on its mesh. A phone-side login
 * first adds one light to a network. The gateway program then starts on its MQTT topic and boots
 * its main screen into that network. A plain Paho client acts as the phone: it publishes commands
 * to the box's topic and collects JSON answers from its own reply topic. The first command is
 * checked through the light's changed state, the second through the bytes the light received and
 * the answer the box published.
 */
package com.lanlelix.sig.gateway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlelix.sig.AppGlobalData;
import com.lanlelix.sig.AppIdRunner;
import com.lanlelix.sig.Hosts;
import com.lanlelix.sig.MainActivity;
import com.lanlelix.sig.SplashActivity;
import com.lanlelix.sig.device.DeviceFixture;
import com.lanlelix.sig.setting.gateway.GatewayKit;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ble.Device;
import standin.ble.Devices;

/** The gateway box runs a phone's commands from the broker on its mesh and answers on the phone's topic. */
@RunWith(AppIdRunner.class)
@AppIdRunner.AppId("com.lanlelix.gateway")
public class GatewayCommandTest {
    /**
     * Created only inside the test, so reset() disconnects it only when the test got that far.
     */
    MqttClient phone;

    @Before
    public void hosts() throws Exception {
        Hosts.api();
        Hosts.resetDatabase();
    }

    @After
    public void reset() throws Exception {
        // The phone client goes first, then the box side, devices and database, and last the
        // cached program flag, so the next test's program is worked out afresh.
        if (phone != null) phone.disconnectForcibly();
        GatewayKit.close();
        Devices.clear();
        Hosts.resetDatabase();
        program(null);
    }

    /** which program the code is: the gateway (true), the phone (false), from the package (null) */
    static void program(Boolean gateway) throws Exception {
        // The field is private and static: setAccessible opens it, and set(null, ...) writes the
        // static value.
        Field f = AppGlobalData.class.getDeclaredField("gatewayApp");
        f.setAccessible(true);
        f.set(null, gateway);
    }

    @Test
    public void aLightCommandFromThePhoneIsRunOnTheMeshAndItsAnswerSentBack() throws Exception {
        // a phone adds the light to its network; the box, on its topic, boots into that network
        Device light = Devices.add("light", "C0:00:00:00:26:21", 1, 1);
        // This is like the phone half of GatewayBox.boot, but without the mesh disconnect or the
        // test clock. SplashActivity's gatewayStart(true) also runs before the main screen, so the
        // box holds an MQTT subscription.
        program(false);
        SPUtils.getInstance().put(AppGlobalData.INSTANCE.getSP_SIMPLE_VERSION_NUM(), 2);
        MainActivity main = Hosts.loggedIn("box@example.com");
        DeviceFixture.add(main, null, light);
        // The phone's screen is torn down so that only the box's MainActivity stays live.
        Hosts.CONTROLLERS.get(main).pause().stop().destroy();
        program(true);
        Robolectric.buildActivity(SplashActivity.class).setup().get().gatewayStart(true);
        Hosts.waitFor(() -> GatewayControlTest.subscription() != null, 30000);
        // With no current network the box's main screen picks one itself on boot; the wait below
        // passes only once it has and the light reports connected.
        AppGlobalData.setCurrentSigNetwork(null);
        ActivityController<MainActivity> box = Robolectric.buildActivity(MainActivity.class).setup();
        Hosts.CONTROLLERS.put(box.get(), box);
        Hosts.waitFor(() -> AppGlobalData.getCurrentSigNetwork() != null && light.isConnected(), 30000);

        // The broker port comes from the API server; the client id is fixed, so there is one phone
        // client per test.
        phone = new MqttClient("tcp://127.0.0.1:" + Hosts.api().mqttPort, "phone-26", new MemoryPersistence());
        phone.connect();
        List<JsonObject> answers = new CopyOnWriteArrayList<>();
        // QoS 2 on the reply topic the commands name. Answers go into a copy-on-write list because
        // Paho's callback thread adds while the test thread reads.
        phone.subscribe("phone/26", 2, (t, m) -> answers.add(JsonParser.parseString(new String(m.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject()));
        // The box subscribes with a trailing '#'; for gateway/abc/# the commands go to
        // gateway/abc/app.
        String commands = GatewayControlTest.subscription().getTopicSubscribe().replace("#", "app");
        int address = light.element(0).address;

        // The wait after the second command expects exactly one answer in all, so this command
        // must produce none.
        send(commands, 0x8203, "{\"roomOrUncaist\":" + address + ",\"isOn\":false}");
        Hosts.waitFor(() -> !light.element(0).onOff, 30000);

        send(commands, 0x8213, "{\"lightUicast\":" + address + ",\"onPowerUp\":2}");
        Hosts.waitFor(() -> answers.size() == 1, 30000);
        // The light element keeps the last payload per opcode key; onPowerUp 2 must arrive as the
        // single byte 2.
        assertArrayEquals(new byte[]{2}, light.element(0).last.get("8213"));
        // The answer carries a different opcode from the one sent and names the light's element
        // address as src.
        assertEquals(0x8212, answers.get(0).get("opCode").getAsInt());
        assertEquals(address, answers.get(0).get("src").getAsInt());
    }

    /** a command as the phone app publishes it to the gateway (BaseGatewayCmd), answers wanted on phone/26 */
    void send(String topic, int cmdType, String bean) throws Exception {
        // The bean is spliced in raw, so it must already be valid JSON; the single appInfoList
        // entry gives the reply topic as tsc.
        String cmd = "{\"useParamsType\":0,\"cmdType\":" + cmdType + ",\"cmdBean\":" + bean
                + ",\"appInfoList\":[{\"userIndex\":0,\"tsc\":\"phone/26\"}]}";
        // QoS 2, not retained.
        phone.publish(topic, cmd.getBytes(StandardCharsets.UTF_8), 2, false);
    }
}
