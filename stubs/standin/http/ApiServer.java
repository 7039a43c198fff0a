/*
 * Stand-in for the app's HTTP API server (the real one cannot be had): a small working replacement on this
 * machine that keeps real state in memory (users and sessions, networks and memberships, share codes, the mirror
 * that patchUpload fills, address allocators, profiles, gateways, uploaded files, the OTA catalogue) and answers
 * every endpoint the app calls from it. It checks the request's sign and token as the app computes them.
 * Start: ApiServer.start(port), or `main` (port, MQTT host and port as arguments).
 */
package standin.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlelix.sig.util.AES256Cipher;
import com.lanlelix.sig.util.MD5Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class ApiServer {
    /** the shared key the app signs and encrypts with (its SharedPreferences "hkey_x", else the app's default) */
    public static String key = System.getProperty("standin.key", "DEFAULT_KEY_PLACEHOLDER");

    static final int OK = 0, BAD_SIGN = 1001, EMAIL_USED = 1002, NO_USER = 1003, BAD_PASSWORD = 1004,
            BAD_CODE = 1005, NO_RIGHT = 1022, NO_NETWORK = 1023, TOKEN = 1012, ELSEWHERE = 1043;

    static class User { int uid; String email, name, password, token = "", mac = ""; }
    static class Member { int uid, userType, userIndex, sequenceNumber; int[] flags = {1, 1, 1, 1, 1, 1}; }
    static class Network {
        int nid; JsonObject info; Map<Integer, Member> members = new LinkedHashMap<>();
        Map<String, JsonObject> objects = new LinkedHashMap<>();   // "type:id" -> entity of patchUpload
        Map<Integer, Integer> next = new HashMap<>();             // getApplicationId allocators
        Map<String, Integer> codes = new HashMap<>();             // share code -> userType it gives
    }
    static class Gateway { int guid, gnid, uid, status = 2, meshStatus = 1, onlineNumber; String mac, name, companyId, gatewayType, version; }

    static final String[] FLAGS = {"addDeviceEnable", "scenesEnable", "groupEnable", "schedulingEnable", "manageDeviceEnable", "roomEnable"};

    final Gson gson = new Gson();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Network> networks = new LinkedHashMap<>();
    final Map<Integer, JsonObject> profiles = new LinkedHashMap<>();
    final Map<String, Gateway> gateways = new LinkedHashMap<>();   // by mac
    final Map<String, byte[]> files = new HashMap<>();
    /** firmware on offer: company, productType, productVersion, softwareVersion, fileUrl, zipCode ... */
    public final List<JsonObject> otaFiles = new ArrayList<>();
    public final List<JsonObject> locations = new ArrayList<>();
    public final List<JsonObject> telemetry = new ArrayList<>();
    /** the gateway build gateway/checkVersion offers to an older one (bundle, fileUrl, forceUpdate, message, versionCode); null: none */
    public JsonObject gatewayVersion;
    public String mqttHost = "127.0.0.1";
    public int mqttPort = 1883;
    int lastUid = 100, lastNid = 0, lastProfile = 0, lastGuid = 0;
    HttpServer server;
    public String baseUrl;

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        s.baseUrl = "http://127.0.0.1:" + s.server.getAddress().getPort() + "/";
        return s;
    }

    public void stop() { server.stop(0); }

    public synchronized int userCount() { return users.size(); }

    /** an account as `register` makes it (for a run that starts with one); returns its uid */
    public synchronized int addUser(String email, String name, String password) {
        JsonObject req = new JsonObject();
        req.addProperty("email", email); req.addProperty("name", name);
        req.addProperty("password", AES256Cipher.INSTANCE.AES_Encode(password, key));
        register(req);
        return byEmail(email).uid;
    }

    /** a network owned by uid as `addNetwork` makes it, with fresh keys; returns its nid */
    public synchronized int addNetwork(int uid, String name) {
        JsonObject req = new JsonObject();
        req.addProperty("name", name); req.addProperty("netKey", hex16()); req.addProperty("appKey", hex16());
        req.addProperty("image", ""); req.addProperty("ivIndex", 0); req.addProperty("netKeyIndex", 0); req.addProperty("ivUpdateFlag", 0);
        return i(addNetwork(users.get(uid), req).getAsJsonObject("data"), "nid");
    }

    /** binds the gateway that ran gateway/start with mac to uid's network nid, as gateway/bindNetwork does; its guid */
    public synchronized int bindGateway(String mac, int uid, int nid) { Gateway g = gateways.get(mac); g.gnid = nid; g.uid = uid; return g.guid; }

    /** the mesh state the gateway with mac last reported (gateway/updateMeshStatus: 1 connected, 0 not), -1 if unknown */
    public synchronized int meshStatus(String mac) { Gateway g = gateways.get(mac); return g == null ? -1 : g.meshStatus; }

    /** what patchUpload keeps of an object of network nid ("objectType:objectId", a node: "1:" + unicast), else null */
    public synchronized JsonObject object(int nid, String key) { Network n = networks.get(nid); return n == null ? null : n.objects.get(key); }

    /** the one-key profiles kept, as getProfiles gives them */
    public synchronized List<JsonObject> profiles() { return new ArrayList<>(profiles.values()); }

    static String hex16() { return UUID.randomUUID().toString().replace("-", "").toUpperCase(); }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        if (args.length > 2) { s.mqttHost = args[1]; s.mqttPort = Integer.parseInt(args[2]); }
        System.out.println("HTTP stand-in at " + s.baseUrl);
    }

    /** a file served back at the returned URL (e.g. a firmware zip for the OTA catalogue) */
    public synchronized String putFile(String name, byte[] data) {
        String path = "files/" + UUID.randomUUID() + "/" + name;
        files.put(path, data);
        return baseUrl + path;
    }

    // ---------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = readAll(ex.getRequestBody());
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            body = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(body)));
        }
        byte[] out;
        String type = "application/json";
        synchronized (this) {
            if (ex.getRequestMethod().equals("GET")) {
                out = files.get(path);
                if (out == null) { ex.sendResponseHeaders(404, -1); ex.close(); return; }
                type = "application/octet-stream";
            } else if (path.equals("file/upload")) {
                out = gson.toJson(upload(body, ex.getRequestHeaders().getFirst("Content-Type"))).getBytes(StandardCharsets.UTF_8);
            } else {
                boolean aes = ex.getRequestHeaders().getFirst("Content-AES") != null;
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (aes) {
                    if (text.startsWith("\"")) text = JsonParser.parseString(text).getAsString();
                    text = AES256Cipher.INSTANCE.AES_Decode(text, key);
                }
                JsonObject req = JsonParser.parseString(text).getAsJsonObject();
                JsonObject reply = answer(path.startsWith("v1/") ? path.substring(3) : path, req);
                String s = gson.toJson(reply);
                // lbs and ota/check answer with an encrypted String, the other Content-AES calls with JSON
                if (aes && (path.endsWith("lbs") || path.endsWith("ota/check"))) {
                    s = AES256Cipher.INSTANCE.AES_Encode(s, key);
                    type = "text/plain";
                }
                out = s.getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", code == OK ? "success" : "error " + code);
        return o;
    }

    /** the sign as the app makes it: sorted keys (less sign and devices), raw scalars, JSON otherwise, then the key */
    static String sign(JsonObject req, List<String> only) {
        TreeMap<String, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (e.getKey().equals("sign") || e.getKey().equals("devices")) continue;
            if (only == null || only.contains(e.getKey())) sorted.put(e.getKey(), e.getValue());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : sorted.entrySet()) {
            JsonElement v = e.getValue();
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return MD5Util.INSTANCE.getMD5(sb.append("&key=").append(key).toString());
    }

    static int i(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }
    static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    JsonObject answer(String path, JsonObject req) {
        List<String> only = path.equals("patchUpload") ? Arrays.asList("bundle", "mac", "version", "uid", "token", "platform", "nid") : null;
        if (req.has("sign") && !sign(req, only).equalsIgnoreCase(s(req, "sign"))) return code(BAD_SIGN);
        if (path.equals("register")) return register(req);
        if (path.equals("login")) return login(req);
        if (path.equals("findBackPass")) return code(byEmail(s(req, "email")) == null ? NO_USER : OK);
        if (path.startsWith("gateway/") && !path.equals("gateway/list") && !path.equals("gateway/bindNetwork")
                && !path.equals("gateway/updateName") && !path.equals("gateway/unbindNetwork")) return gateway(path, req);
        if (path.equals("lbs") || path.equals("addLbs")) { locations.add(req); return code(OK); }
        User u = users.get(i(req, "uid"));
        if (path.equals("logout")) {   // a stale session logs out too (the app logs out on 1012)
            if (u != null && u.token.equals(s(req, "token"))) u.token = "";
            return code(OK);
        }
        if (u == null || u.token.isEmpty() || !u.token.equals(s(req, "token"))) return code(TOKEN);
        if (path.startsWith("powerConsume/")) { telemetry.add(req); return code(OK); }
        switch (path) {
            case "updatePassword":
                if (!plain(u.password).equals(plain(s(req, "password")))) return code(BAD_PASSWORD);
                u.password = s(req, "newPassword"); return code(OK);
            case "updateEmail":
                if (!plain(u.password).equals(plain(s(req, "password")))) return code(BAD_PASSWORD);
                if (byEmail(s(req, "newEmail")) != null) return code(EMAIL_USED);
                u.email = s(req, "newEmail"); return code(OK);
            case "updateUsername": u.name = s(req, "name"); return code(OK);
            case "addNetwork": return addNetwork(u, req);
            case "getAllNetwork": {
                JsonObject r = code(OK);
                r.add("data", netInfos(u));
                r.addProperty("uid", u.uid); r.addProperty("token", u.token); r.addProperty("name", u.name);
                return r;
            }
            case "bindNetwork": return bind(u, s(req, "netCode"));
            case "ota/check": {
                JsonObject r = code(OK);
                r.add("otaFiles", gson.toJsonTree(otaFiles));
                r.add("bootloaderFiles", new JsonArray());
                return r;
            }
            case "gateway/list": return gatewayList(u, i(req, "nid"));
            case "gateway/bindNetwork": {
                Gateway g = null;
                for (Gateway x : gateways.values()) if (x.guid == i(req, "guid")) g = x;
                if (g == null) return code(BAD_CODE);
                if (!networks.containsKey(i(req, "nid"))) return code(NO_NETWORK);
                g.gnid = i(req, "nid"); g.uid = u.uid;
                if (req.has("gatewayName")) g.name = s(req, "gatewayName");
                if (req.has("gatewayVersion")) { g.companyId = s(req, "companyId"); g.gatewayType = s(req, "gatewayType"); g.version = s(req, "gatewayVersion"); }
                return code(OK);
            }
        }
        Network n = networks.get(i(req, "nid"));
        if (n == null) return code(NO_NETWORK);
        Member me = n.members.get(u.uid);
        if (me == null) return code(NO_NETWORK);
        switch (path) {
            case "getNetworkCode": {
                if (me.userType != 2 && me.userType != 1) return code(NO_RIGHT);
                JsonObject r = code(OK);
                r.addProperty("ownerKey", shareCode(n, 2));
                r.addProperty("installerKey", shareCode(n, 1));
                r.addProperty("userKey", shareCode(n, 3));
                return r;
            }
            case "getAllUserInfo": {
                JsonObject r = code(OK);
                JsonArray a = new JsonArray();
                for (Member m : n.members.values()) {
                    User mu = users.get(m.uid);
                    JsonObject o = new JsonObject();
                    o.addProperty("uid", m.uid); o.addProperty("email", mu.email); o.addProperty("name", mu.name);
                    o.addProperty("userType", m.userType); o.addProperty("userIndex", m.userIndex);
                    o.addProperty("sequenceNumber", m.sequenceNumber);
                    for (int k = 0; k < FLAGS.length; k++) o.addProperty(FLAGS[k], m.flags[k]);
                    a.add(o);
                }
                r.add("data", a);
                return r;
            }
            case "setUserPermission": case "updateUserType": case "deleteUserOfNet": {
                Member m = n.members.get(i(req, "userId"));
                if (me.userType != 2 || m == null) return code(NO_RIGHT);
                if (path.equals("deleteUserOfNet")) n.members.remove(m.uid);
                else {
                    if (req.has("userType")) m.userType = i(req, "userType");
                    for (int k = 0; k < FLAGS.length; k++) if (req.has(FLAGS[k])) m.flags[k] = i(req, FLAGS[k]);
                }
                return code(OK);
            }
            case "deleteNetwork":
                if (me.userType != 2) return code(NO_RIGHT);
                if (!plain(u.password).equals(plain(s(req, "password")))) return code(BAD_PASSWORD);
                networks.remove(n.nid);
                return code(OK);
            case "updateNetworkName": {
                n.info.addProperty("name", s(req, "name"));
                JsonObject row = n.objects.get("10:" + n.nid);   // an uploaded network row must not bring the old name back
                if (row != null) row.addProperty("name", s(req, "name"));
                return code(OK);
            }
            case "setNodeName": {
                JsonObject node = n.objects.get("1:" + i(req, "unicast"));
                if (node != null) node.addProperty("name", s(req, "name"));
                return code(OK);
            }
            case "patchUpload": return patch(n, me, req.getAsJsonArray("data"));
            case "getApplicationId": {
                int type = i(req, "applicationType"), count = Math.max(1, i(req, "count"));
                int[] first = {0, 1, 0xC001, 1, 1, 1};   // group sends pair replies by parity: address odd, CCT address+1 even
                int id = n.next.containsKey(type) ? n.next.get(type) : first[Math.min(type, 5)];
                n.next.put(type, id + (type == 2 ? 2 * count : count));   // rooms/groups: address and address+1 (CCT)
                JsonObject r = code(OK), d = new JsonObject();
                d.addProperty("applicationId", id); d.addProperty("applicationType", type);
                r.add("data", d);
                return r;
            }
            case "addProfile": case "updateProfile": {
                int id = path.equals("addProfile") ? ++lastProfile : i(req, "profileId");
                JsonObject p = new JsonObject();
                p.addProperty("profileId", id); p.addProperty("name", s(req, "name")); p.addProperty("nid", n.nid);
                p.addProperty("uid", u.uid); p.addProperty("type", i(req, "type")); p.addProperty("profile", s(req, "profile"));
                profiles.put(id, p);
                return code(OK);
            }
            case "getProfiles": {
                JsonArray a = new JsonArray();
                for (JsonObject p : profiles.values()) if (i(p, "nid") == n.nid && i(p, "type") == i(req, "type")) a.add(p);
                JsonObject r = code(OK);
                r.add("data", a);
                return r;
            }
            case "deleteProfile": profiles.remove(i(req, "profileId")); return code(OK);
            case "gateway/updateName": case "gateway/unbindNetwork": {
                Gateway g = gateways.get(s(req, "gatewayMac"));
                if (g == null || g.gnid != n.nid) return code(BAD_CODE);
                if (path.equals("gateway/updateName")) g.name = s(req, "name"); else g.gnid = 0;
                return code(OK);
            }
        }
        return code(BAD_SIGN);
    }

    String plain(String aes) { String p = AES256Cipher.INSTANCE.AES_Decode(aes, key); return p == null ? "" : p; }

    User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    JsonObject register(JsonObject req) {
        if (s(req, "email").isEmpty() || s(req, "password").isEmpty()) return code(BAD_SIGN);
        if (byEmail(s(req, "email")) != null) return code(EMAIL_USED);
        User u = new User();
        u.uid = ++lastUid; u.email = s(req, "email"); u.name = s(req, "name"); u.password = s(req, "password");
        users.put(u.uid, u);
        return code(OK);
    }

    JsonObject login(JsonObject req) {
        User u = byEmail(s(req, "email"));
        if (u == null) return code(NO_USER);
        if (!plain(u.password).equals(plain(s(req, "password")))) return code(BAD_PASSWORD);
        if (!u.token.isEmpty() && !u.mac.equals(s(req, "mac")) && i(req, "forceLogin") != 1) return code(ELSEWHERE);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.mac = s(req, "mac");
        JsonObject r = code(OK);
        r.addProperty("uid", u.uid); r.addProperty("token", u.token); r.addProperty("name", u.name);
        r.add("data", netInfos(u));
        return r;
    }

    JsonObject addNetwork(User u, JsonObject req) {
        Network n = new Network();
        n.nid = ++lastNid;
        n.info = new JsonObject();
        for (String k : new String[]{"name", "netKey", "appKey", "image", "flags", "ivIndex", "netKeyIndex", "ttl", "ivUpdateFlag"})
            if (req.has(k)) n.info.add(k, req.get(k));
        n.info.addProperty("nid", n.nid);
        networks.put(n.nid, n);
        Member m = join(n, u.uid, req.has("userType") ? i(req, "userType") : 2);
        JsonObject r = code(OK), d = n.info.deepCopy();
        d.addProperty("userType", m.userType);
        d.addProperty("phoneUnicast", 0x7FFF - m.userIndex);
        d.add("permission", permission(m));
        r.add("data", d);
        return r;
    }

    Member join(Network n, int uid, int userType) {
        Member m = n.members.get(uid);
        if (m == null) {
            m = new Member();
            m.uid = uid;
            for (Member o : n.members.values()) m.userIndex = Math.max(m.userIndex, o.userIndex + 1);
            n.members.put(uid, m);
        }
        m.userType = userType;
        return m;
    }

    String shareCode(Network n, int userType) {
        for (Map.Entry<String, Integer> e : n.codes.entrySet()) if (e.getValue() == userType) return e.getKey();
        String c = n.nid + "-" + UUID.randomUUID().toString().substring(0, 8);
        n.codes.put(c, userType);
        return c;
    }

    JsonObject bind(User u, String code) {
        for (Network n : networks.values()) {
            Integer type = n.codes.get(code);
            if (type == null) continue;
            if (type == 2) {   // the owner's code hands the network over: the old owner becomes an installer
                for (Member m : n.members.values()) if (m.userType == 2) m.userType = 1;
                n.codes.remove(code);
            }
            Member m = join(n, u.uid, type);
            JsonObject r = code(OK);
            r.add("data", netInfo(n, m));
            return r;
        }
        return code(BAD_CODE);
    }

    JsonObject permission(Member m) {
        JsonObject p = new JsonObject();
        for (int k = 0; k < FLAGS.length; k++) p.addProperty(FLAGS[k], m.userType == 2 ? 1 : m.flags[k]);
        return p;
    }

    JsonArray netInfos(User u) {
        JsonArray a = new JsonArray();
        for (Network n : networks.values()) {
            Member m = n.members.get(u.uid);
            if (m != null) a.add(netInfo(n, m));
        }
        return a;
    }

    /** NetInfo: the network with this member's view, and the patchUpload mirror projected into its result lists */
    JsonObject netInfo(Network n, Member m) {
        JsonObject o = n.info.deepCopy();
        o.addProperty("userType", m.userType);
        o.addProperty("userIndex", m.userIndex);
        o.addProperty("sequenceNumber", m.sequenceNumber);
        o.addProperty("originUnicast", 0x7FFF - m.userIndex);
        o.add("permission", permission(m));
        JsonArray nodes = new JsonArray(), pubs = new JsonArray(), scenes = new JsonArray(), rhythms = new JsonArray(), schedules = new JsonArray();
        String[] lists = {null, null, "lightElements", "motionSensorElements", "luxSensorElements", "pushElements",
                null, null, null, null, null, "bpElements", "enOceans", "emergencyElements"};
        for (Map.Entry<String, JsonObject> e : n.objects.entrySet()) {
            int type = Integer.parseInt(e.getKey().split(":")[0]);
            JsonObject v = e.getValue().deepCopy();
            switch (type) {
                case 1:
                    for (int t = 2; t < lists.length; t++) if (lists[t] != null) v.add(lists[t], new JsonArray());
                    for (Map.Entry<String, JsonObject> c : n.objects.entrySet()) {
                        int ct = Integer.parseInt(c.getKey().split(":")[0]);
                        if (ct >= lists.length || lists[ct] == null) continue;
                        JsonObject el = c.getValue();
                        int owner = ct == 12 ? i(el, "nodeUnicast") : i(el, "mainUnicast");
                        if (owner != i(v, "unicast")) continue;
                        JsonObject copy = el.deepCopy();
                        if (ct == 13) {
                            JsonArray logs = new JsonArray();
                            for (Map.Entry<String, JsonObject> l : n.objects.entrySet())
                                if (l.getKey().startsWith("14:") && i(l.getValue(), "unicast") == i(el, "unicast")) logs.add(l.getValue());
                            copy.add("logs", logs);
                        }
                        v.getAsJsonArray(lists[ct]).add(copy);
                    }
                    nodes.add(v);
                    break;
                case 6: pubs.add(v); break;
                case 7: schedules.add(v); break;
                case 8: scenes.add(v); break;
                case 9: rhythms.add(v); break;
                case 10:
                    for (String k : new String[]{"name", "image", "ivIndex", "ivUpdateFlag"}) if (v.has(k)) o.add(k, v.get(k));
                    break;
            }
        }
        o.add("nodeResults", nodes);
        o.add("publisherResults", pubs);
        o.add("sceneResults", scenes);
        o.add("rhythmResults", rhythms);
        o.add("scheduleResults", schedules);
        return o;
    }

    JsonObject patch(Network n, Member me, JsonArray rows) {
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement e : rows) sorted.add(e.getAsJsonObject());
        sorted.sort((a, b) -> Long.compare(a.get("operationTime").getAsLong(), b.get("operationTime").getAsLong()));
        for (JsonObject row : sorted) {
            String k = i(row, "objectType") + ":" + row.get("objectId").getAsLong();
            JsonObject data = row.has("operationData") && row.get("operationData").isJsonObject() ? row.getAsJsonObject("operationData") : new JsonObject();
            if (i(row, "objectType") == 10) {   // the network row carries this user's sequence number
                if (data.has("sequenceNumber")) me.sequenceNumber = data.get("sequenceNumber").getAsInt();
            }
            if (i(row, "operationType") == 0) n.objects.remove(k);   // the app queues 0 delete, 1 add, 2 update
            else n.objects.put(k, data);
        }
        return code(OK);
    }

    // --- gateways ----------------------------------------------------------------------------------

    /** the gateway's MQTT topics: it subscribes to its own, the phones publish there and listen on theirs */
    static String topic(Gateway g) { return "gateway/" + g.guid; }

    JsonObject gateway(String path, JsonObject req) {
        String mac = s(req, "mac");
        Gateway g = gateways.get(mac);
        switch (path) {
            case "gateway/start": {
                if (g == null) {
                    g = new Gateway();
                    g.guid = ++lastGuid; g.mac = mac; g.name = mac; g.companyId = "1"; g.gatewayType = "1"; g.version = s(req, "version");
                    gateways.put(mac, g);
                }
                g.status = 2;
                JsonObject r = code(OK);
                r.addProperty("gnid", g.gnid); r.addProperty("guid", g.guid);
                r.addProperty("mqttHost", mqttHost); r.addProperty("mqttPort", String.valueOf(mqttPort));
                r.addProperty("clientId", "gw-" + g.guid);
                r.addProperty("topicSubscribe", topic(g)); r.addProperty("topicPublish", topic(g) + "/app");
                r.addProperty("status", g.status);
                return r;
            }
            case "gateway/login": {
                for (Gateway x : gateways.values()) if (x.guid == i(req, "guid")) g = x;
                if (g == null || g.gnid == 0 || !networks.containsKey(g.gnid)) return code(NO_NETWORK);
                Network n = networks.get(g.gnid);
                User owner = users.get(g.uid);
                owner.token = owner.token.isEmpty() ? UUID.randomUUID().toString().replace("-", "") : owner.token;
                JsonObject r = code(OK);
                r.addProperty("uid", owner.uid); r.addProperty("token", owner.token); r.addProperty("name", owner.name);
                JsonArray a = new JsonArray();
                a.add(netInfo(n, n.members.get(owner.uid)));
                r.add("data", a);
                return r;
            }
            case "gateway/updateMeshStatus":
                if (g != null) g.meshStatus = i(req, "meshStatus");
                return code(OK);
            case "gateway/checkVersion": {
                if (gatewayVersion == null || i(gatewayVersion, "versionCode") <= i(req, "versionCode")) return code(BAD_CODE);
                JsonObject r = code(OK);
                r.add("version", gatewayVersion);
                return r;
            }
        }
        return code(BAD_SIGN);
    }

    JsonObject gatewayList(User u, int nid) {
        JsonArray a = new JsonArray();
        for (Gateway g : gateways.values()) {
            if (g.gnid != nid || nid == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uid", g.guid); o.addProperty("mac", g.mac); o.addProperty("name", g.name);
            o.addProperty("companyId", g.companyId); o.addProperty("gatewayType", g.gatewayType); o.addProperty("version", g.version);
            o.addProperty("status", g.status); o.addProperty("meshStatus", g.meshStatus);
            o.addProperty("topicSubscribe", topic(g)); o.addProperty("topicPublish", topic(g) + "/app");
            o.addProperty("onlineNumber", g.onlineNumber); o.addProperty("nid", g.gnid); o.addProperty("id", g.guid);
            a.add(o);
        }
        JsonObject r = code(OK), d = new JsonObject();
        d.addProperty("mqttHost", mqttHost); d.addProperty("mqttPort", String.valueOf(mqttPort));
        d.addProperty("clientId", "app-" + u.uid + "-" + UUID.randomUUID().toString().substring(0, 6));
        d.add("gatewayDevices", a);
        r.add("data", d);
        return r;
    }

    // --- file/upload ---------------------------------------------------------------------------------

    JsonObject upload(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int head = text.indexOf("\r\n\r\n");
        int end = text.indexOf("\r\n" + boundary, head);
        String disposition = text.substring(0, head);
        int fn = disposition.indexOf("filename=\"");
        String name = fn < 0 ? "file" : disposition.substring(fn + 10, disposition.indexOf('"', fn + 10));
        byte[] data = Arrays.copyOfRange(body, head + 4, end);
        JsonObject r = code(OK);
        r.addProperty("fileUrl", putFile(name, data));
        return r;
    }
}
