/*
 * Stand-in for the Wi-Fi gateway device (not rebuilt): registers itself with the HTTP stand-in (gateway/start),
 * takes the phone's BaseGatewayCmd JSON from MQTT, acts as the mesh devices behind it (keeps the state each command
 * sets per address) and answers on the command's appInfoList[].tsc topic with the JSON of the app's
 * gateway/receive classes, as the gateway app does. A command it can build as the gateway app does (mesh()) goes on to
 * the device stand-in (standin.ble) that has the address, which answers. Use: new GatewayStandIn(api, mac).start(); close() at the end.
 */
package standin.gateway;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlelix.sig.gateway.receive.BaseReceiveMessage;
import com.lanlelix.sig.gateway.receive.ParseMessageUtil;
import com.lanlelix.sig.util.MD5Util;
import com.lanlelix.sig.util.SendMessageUtil;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import no.nordicsemi.android.meshprovisioner.transport.MeshMessage;
import standin.ble.Devices;
import standin.http.ApiServer;

public class GatewayStandIn implements MqttCallback {
    static final Gson GSON = new Gson();
    /** bean fields naming the address a command goes to (the first one present; element beans use their unicast) */
    static final String[] TARGETS = {"mainAddress", "mainUicast", "roomOrUncaist", "lightAddress", "address",
            "lightUicast", "lightElement", "elementAddress"};
    /** 0xF1 secondCmdType -> device-state sub-command the device echoes in 0xEC (identify, 3, has no reply) */
    static final int[] F1_SUB = {0, 0x04, 0x08, 0, 0x07, 0x09, 0x05, 0x06, 0x0C, 0x0E, 0x0F};

    public final String baseUrl, mac;
    public int guid;
    /** its own address in the mesh */
    public int unicast = 0x7F00;
    public String topicSubscribe;
    /** every command taken, in arrival order */
    public final List<JsonObject> commands = new CopyOnWriteArrayList<>();
    final Map<Integer, Map<String, Object>> state = new ConcurrentHashMap<>();
    /** the devices' clock runs from 0 at power-up until a set-time command */
    volatile long clockOffset = -localSeconds();
    MqttAsyncClient client;

    public GatewayStandIn(ApiServer api, String mac) { this(api.baseUrl, mac); }

    public GatewayStandIn(String baseUrl, String mac) { this.baseUrl = baseUrl; this.mac = mac; }

    /** gateway/start, then connects to the broker it names and subscribes to topicSubscribe/# */
    public synchronized GatewayStandIn start() throws Exception {
        if (client != null) return this;
        JsonObject req = new JsonObject();
        req.addProperty("mac", mac); req.addProperty("version", "9"); req.addProperty("platform", 1);
        req.addProperty("uid", 0); req.addProperty("token", "");
        TreeMap<String, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) sorted.put(e.getKey(), e.getValue());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : sorted.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue().getAsString()).append('&');
        req.addProperty("sign", MD5Util.INSTANCE.getMD5(sb.append("key=").append(ApiServer.key).toString()));
        JsonObject r = post("gateway/start", req);
        if (r.get("code").getAsInt() != 0) throw new IllegalStateException("gateway/start: " + r);
        guid = r.get("guid").getAsInt();
        topicSubscribe = r.get("topicSubscribe").getAsString();
        MqttAsyncClient c = new MqttAsyncClient("tcp://" + r.get("mqttHost").getAsString() + ":" + r.get("mqttPort").getAsString(),
                r.get("clientId").getAsString(), new MemoryPersistence());
        c.setCallback(this);
        MqttConnectOptions o = new MqttConnectOptions();
        o.setCleanSession(true); o.setKeepAliveInterval(13); o.setUserName("gateway"); o.setPassword(new char[0]);
        c.connect(o).waitForCompletion(30000);
        c.subscribe(topicSubscribe + "/#", 2).waitForCompletion(30000);
        client = c;
        return this;
    }

    public synchronized void close() throws Exception {
        if (client == null) return;
        client.disconnectForcibly(1000, 1000);
        client.close();
        client = null;
    }

    // --- state of the devices, for tests ----------------------------------------------------------

    /** what a command set at an address: onOff, level (0..100), cct (K), scene<id>/curve<id>/schedule<id> (payload),
     *  pub<model hex>, onPowerUp, defaultLight, defaultCct, min/maxLightness, min/maxCct, timeRole, sensorSetting,
     *  cadence, pushFunction, push2/push3, em<code>, sunriseSunset, and each command's bean as "<cmdType hex>[/<second>]" */
    public Object setting(int address, String key) {
        Map<String, Object> n = state.get(address);
        return n == null ? null : n.get(key);
    }

    /** presets a device value, e.g. put(0x0005, "sensorPropertyId", 0x05) for a sensor head the device has */
    public void put(int address, String key, Object value) { state.computeIfAbsent(address, k -> new ConcurrentHashMap<>()).put(key, value); }

    public Boolean onOff(int address) { return (Boolean) setting(address, "onOff"); }

    public Integer level(int address) { return (Integer) setting(address, "level"); }

    public Integer cct(int address) { return (Integer) setting(address, "cct"); }

    public byte[] scene(int address, int id) { return (byte[]) setting(address, "scene" + id); }

    public byte[] schedule(int address, int id) { return (byte[]) setting(address, "schedule" + id); }

    @SuppressWarnings("unchecked")
    public Set<Integer> subscriptions(int address) {
        Object s = setting(address, "subscriptions");
        if (s == null) put(address, "subscriptions", s = Collections.newSetFromMap(new ConcurrentHashMap<>()));
        return (Set<Integer>) s;
    }

    /** the devices' clock, local seconds as the time commands carry it */
    public long deviceTime() { return localSeconds() + clockOffset; }

    static long localSeconds() { long now = System.currentTimeMillis(); return (now + TimeZone.getDefault().getOffset(now)) / 1000; }

    // --- MQTT -------------------------------------------------------------------------------------

    @Override public void connectionLost(Throwable cause) { }

    @Override public void deliveryComplete(IMqttDeliveryToken token) { }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        try {
            take(JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            e.printStackTrace();   // a command it cannot read gets no answer; the link stays up
        }
    }

    void take(JsonObject cmd) throws Exception {
        int type = i(cmd, "cmdType"), second = i(cmd, "secondCmdType");
        if (type == 0) return;   // its own replies come back on the parent topic
        commands.add(cmd);
        JsonObject b = cmd.has("cmdBean") && cmd.get("cmdBean").isJsonObject() ? cmd.getAsJsonObject("cmdBean") : new JsonObject();
        int src = 0;
        for (String k : TARGETS) if (b.has(k)) { src = i(b, k); break; }
        for (String k : new String[]{"sigPushElement", "motionSensorElement"}) if (b.has(k)) src = i(b.getAsJsonObject(k), "unicast");
        put(src, Integer.toHexString(type).toUpperCase() + (second > 0 ? "/" + second : ""), b);
        MeshMessage m = mesh(type, second, b);
        if (m != null && Devices.fromNode(unicast, src, m.getAccessPayload(), (from, a) -> heard(cmd, from, a))) return;
        int op = -1;
        ByteBuffer out = le(64);
        byte[] p = bytes(b, b.has("param") ? "param" : "parameters");
        switch (type) {
            case 0x8203: put(src, "onOff", b.get("isOn").getAsBoolean()); break;
            case 0x8207:
                if (second == 1) { int l = clamp(i(b, "level"), 0, 100); put(src, "level", l); put(src, "onOff", l > 0); }
                if (second == 2) put(src, "cct", clamp(i(b, "level"), 2000, 8000));
                break;
            case 0x8243: put(0xFEFB, "recall", i(b, "sceneId")); break;
            case 0x8269: put(src, "defaultLight", i(b, "light")); put(src, "defaultCct", i(b, "cct")); break;
            case 0x829E: {
                state.computeIfAbsent(src, k -> new ConcurrentHashMap<>()).remove("scene" + (p == null || p.length < 2 ? i(b, "sceneId") : u16(p, 0)));
                op = 0x8245; out.put((byte) 0).putShort((short) 0);
                for (String k : state.get(src).keySet()) if (k.matches("scene\\d+")) out.putShort((short) Integer.parseInt(k.substring(5)));
                break;
            }
            case 0xD6: put(src, "scene" + u16(p, 0), p); op = 0xD8; out.put(p[0]).put(p[1]).put((byte) 0); break;
            case 0xD2: put(src, "curve" + (u16(p, 0) >> 6), p); op = 0xD4; out.put((byte) (p[0] & ~3)).put(p[1]); break;
            case 0xDC: put(src, "schedule" + (p[0] & 0xFF), p); op = 0xDE; out.put(p[0]).put((byte) 0); break;
            case 0xE0: put(src, "sunriseSunset", b.get("listSun")); op = 0xE2; out.put((byte) 0); break;
            case 0xE4: clockOffset = 0;   // the devices take the gateway's local time
            case 0xE3: op = 0xE6; out.putInt((int) deviceTime()).put((byte) 2); break;
            case 0xE8: put(src, "timeRole", i(b, "timeRole")); op = 0xEA; out.put((byte) i(b, "timeRole")); break;
            case 0x03: {
                if (p == null || p.length == 0) {
                    int model = i(b, "modelIdentifier");
                    ByteBuffer s = le(model > 0xFFFF ? 13 : 11).putShort((short) i(b, "elementAddress")).putShort((short) i(b, "publishAddress"))
                            .putShort((short) 0).put((byte) 20).put((byte) 0).put((byte) 0);
                    if (model > 0xFFFF) s.putShort((short) (model >> 16));
                    p = s.putShort((short) model).array();
                }
                int model = p.length >= 13 ? u16(p, 9) << 16 | u16(p, 11) : u16(p, 9);
                put(u16(p, 0), String.format("pub%04X", model), u16(p, 2));
                op = 0x8019; out.put((byte) 0).put(p);
                break;
            }
            case 0x801B: case 0x801C: {
                if (p == null || p.length == 0)
                    p = le(6).putShort((short) i(b, "elementAddress")).putShort((short) i(b, "publisherAddress")).putShort((short) 0x1002).array();
                if (type == 0x801B) subscriptions(u16(p, 0)).add(u16(p, 2)); else subscriptions(u16(p, 0)).remove(u16(p, 2));
                op = 0x801F; out.put((byte) 0).put(p);
                break;
            }
            case 0xCB: {
                int light = i(b, "lightAddress");
                subscriptions(light).remove(i(b, "oldAddress"));
                subscriptions(light).add(i(b, "newAddress"));
                op = 0x801F; out.put((byte) 0).putShort((short) light).putShort((short) i(b, "newAddress")).putShort((short) 0x1002);
                break;
            }
            case 0x8049: state.remove(src); op = 0x804A; break;
            case 0x8213: put(src, "onPowerUp", i(b, "onPowerUp")); op = 0x8212; out.put((byte) i(b, "onPowerUp")); break;
            case 0x825B: case 0x826B: {
                boolean l = type == 0x825B;
                int lo = l ? 0 : 2000, hi = l ? 100 : 8000;
                int max = clamp(i(b, l ? "maxLightness" : "maxCct"), lo, hi), min = Math.min(clamp(i(b, l ? "minLightness" : "minCct"), lo, hi), max);
                put(src, l ? "minLightness" : "minCct", min); put(src, l ? "maxLightness" : "maxCct", max);
                op = l ? 0x8258 : 0x8263;
                out.put((byte) 0).putShort((short) ((min - lo) * 65535.0 / (hi - lo))).putShort((short) ((max - lo) * 65535.0 / (hi - lo)));
                break;
            }
            case 0xC1: op = 0xC3; out.put((byte) 0); break;
            case 0xC8: op = 0xCA; out.put((byte) 0); break;
            case 0xF1:
                if (second < 1 || second >= F1_SUB.length || second == 3) break;
                op = 0xEC; out.putShort((short) F1_SUB[second]).put((byte) 0);
                break;
            case 0xED: {
                int q = i(b, "pspid");
                Object f = setting(src, "pushFunction"), v = setting(src, "push" + q);
                op = 0xF0; out.putShort((short) q);
                if (q == 1) out.put((byte) (f == null ? 1 : (Integer) f));
                else out.put(v != null ? (byte[]) v : new byte[q == 2 ? 12 : 13]);
                break;
            }
            case 0xEE: {
                int sub = second;
                if (second == 1) put(src, "pushFunction", i(b, "function"));
                if (second == 2) {
                    JsonObject e = b.getAsJsonObject("sigPushElement");
                    boolean key = i(e, "function") == 1;
                    ByteBuffer s = le(key ? 12 : 13);
                    if (key) s.put(t(e, "onTransitionTime")).put(t(e, "offTransitionTime")).put(t(e, "sceneTransitionTime"))
                            .put((byte) (i(e, "clickFunction") & 0x0F | i(e, "doubleClickFunction") << 4)).putShort((short) i(e, "click"))
                            .putShort((short) i(e, "doubleClick")).put((byte) i(e, "press")).putShort((short) i(e, "deltaLevel")).put(t(e, "deltaTransitionTime"));
                    else s.put(t(e, "t1FadeOnTime")).put(t(e, "t1Time")).put(t(e, "t1FadeOffTime")).put(t(e, "t2Time")).putShort((short) i(e, "t1Scene1"))
                            .putShort((short) i(e, "t1Scene2")).putShort((short) i(e, "t2Scene1")).putShort((short) i(e, "t2Scene2"))
                            .put((byte) (i(e, "autoType") | i(e, "manualClear") << 1));
                    sub = key ? 2 : 3;
                    put(src, "push" + sub, s.array());
                }
                op = 0xF0; out.putShort((short) sub).put((byte) 0);
                break;
            }
            case 0xCE: {
                ByteBuffer s;
                int prop = i(b, "propertyId"), setProp = 1;
                if (second == 1) {
                    JsonObject e = b.getAsJsonObject("motionSensorElement");
                    boolean lock = i(b, "selectNodeProductVersion") >= 14;
                    s = le(lock ? 15 : 14).put(t(e, "t1FadeOnTime")).put(whole(e, "t1Time")).put(t(e, "t1FadeOffTime")).put(whole(e, "t2Time"))
                            .putShort((short) i(e, "t1Scene1")).putShort((short) i(e, "t1Scene2")).putShort((short) i(e, "t2Scene1")).putShort((short) i(e, "t2Scene2"))
                            .put((byte) (i(e, "autoType") & 1 | (i(e, "manualClear") & 1) << 1 | (i(e, "activeType") & 7) << 2 | (i(e, "hfRange") & 7) << 5))
                            .put((byte) i(e, "corridorEnable"));
                    if (lock) s.put(whole(e, "sensorLockTime"));
                } else if (second == 2) {
                    setProp = i(b, "sensorSettingPropertyIds");
                    s = le(5).putInt(0).put((byte) i(b, "sendIntervalTime"));
                } else break;
                put(src, "sensorSetting", s.array());
                op = 0x5B; out.putShort((short) prop).putShort((short) setProp).put((byte) 3).put(s.array());
                break;
            }
            case 0x8236: {
                Object v = setting(src, "sensorSetting");
                op = 0x5B; out.putShort((short) i(b, "propertyId")).putShort((short) i(b, "sensorSettingPropertyIds")).put((byte) 3)
                        .put(v != null ? (byte[]) v : new byte[4]);
                break;
            }
            case 0x8230: {
                Object v = setting(src, "sensorPropertyId");
                op = 0x51; out.putShort((short) (v == null ? 0 : (Integer) v)).put(new byte[6]);
                break;
            }
            case 0x55: put(src, "cadence", i(b, "statusMinInterval")); op = 0x57; out.putShort((short) i(b, "propertyId")); break;
            case 0xF4: case 0xF5: {
                int code = i(b, "openCode");
                byte[] sp = bytes(b, "secondParam");
                op = 0xF7; out.put((byte) code);
                if (type == 0xF5) { put(src, "em" + code, sp == null ? new byte[0] : sp); out.put(sp == null ? new byte[0] : sp); break; }
                // a query answers with what the matching setting stored (mode 1->2, extend time 0x0B->0x0C, self check 0xFB->0xFC)
                Object v = setting(src, "em" + code);
                int[] q = {2, 1, 0x0C, 0x0B, 0xFC, 0xFB};
                for (int k = 0; k < q.length; k += 2) if (v == null && code == q[k]) v = setting(src, "em" + q[k + 1]);
                byte[] d = v == null ? new byte[0] : (byte[]) v;
                int n = code == 0x0C ? 2 : code == 0xFC ? 6 : 1;
                for (int k = 0; k < n; k++) out.put(k + d.length - n >= 0 ? d[k + d.length - n] : 0);
                break;
            }
        }
        if (op < 0) return;
        byte[] params = new byte[out.position()];
        ((ByteBuffer) out.flip()).get(params);
        reply(cmd, op, src, params);
    }

    /** the mesh message the gateway app sends for a command, by the app's own builder (null: it answers itself) */
    static MeshMessage mesh(int type, int second, JsonObject b) {
        return type == 0xF1 && second == 1 ? SendMessageUtil.getSetIsLineMessage(i(b, "mainUicast"), i(b, "isLine"), i(b, "lightIndex")) : null;
    }

    /** a device's answer (access: opcode, parameters) passed on */
    void heard(JsonObject cmd, int src, byte[] a) {
        int b0 = a[0] & 0xFF, n = b0 < 0x80 ? 1 : b0 < 0xC0 ? 2 : 3;
        try {
            reply(cmd, n == 2 ? b0 << 8 | a[1] & 0xFF : b0, src, Arrays.copyOfRange(a, n, a.length));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** the answer as the gateway app sends it: the receive class of the opcode, parsed from the parameters, as JSON */
    void reply(JsonObject cmd, int op, int src, byte[] params) throws Exception {
        JsonObject m = new JsonObject();
        m.addProperty("src", src); m.addProperty("dst", 0); m.addProperty("opCode", op); m.add("parameters", GSON.toJsonTree(params));
        if (op == 0x5B) m.addProperty("mSensorSettingPropertyIds", 1);   // field defaults the constructor sets
        if (op == 0xF0) m.addProperty("status", -1);
        BaseReceiveMessage r = ParseMessageUtil.appParseMessageFromGateway(m.toString());
        r.parseStatusParameters();
        if (!cmd.has("appInfoList") || !cmd.get("appInfoList").isJsonArray()) return;
        for (JsonElement a : cmd.getAsJsonArray("appInfoList")) {
            String tsc = a.getAsJsonObject().has("tsc") ? a.getAsJsonObject().get("tsc").getAsString() : "";
            if (tsc.isEmpty()) continue;
            client.publish(tsc, GSON.toJson(r).getBytes(StandardCharsets.UTF_8), 2, false);
            return;
        }
    }

    // --- helpers ----------------------------------------------------------------------------------

    JsonObject post(String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream os = c.getOutputStream()) { os.write(body.toString().getBytes(StandardCharsets.UTF_8)); }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) { byte[] buf = new byte[4096]; for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n); }
        return JsonParser.parseString(bo.toString("UTF-8")).getAsJsonObject();
    }

    static ByteBuffer le(int n) { return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN); }

    static int u16(byte[] p, int at) { return (p[at] & 0xFF) | (p[at + 1] & 0xFF) << 8; }

    static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    static int i(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }

    static byte[] bytes(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonArray() ? GSON.fromJson(o.get(k), byte[].class) : null; }

    /** a transition time byte from <name>Unit/<name>Steps: unit in bits 7-6, steps in bits 5-0 */
    static byte t(JsonObject e, String name) { return (byte) (i(e, name + "Unit") << 6 | i(e, name + "Steps") & 0x3F); }

    /** the same, whole seconds only when the unit is 100 ms */
    static byte whole(JsonObject e, String name) {
        int u = i(e, name + "Unit"), s = i(e, name + "Steps");
        return (byte) (u << 6 | (u == 0 ? s / 10 * 10 : s) & 0x3F);
    }
}
