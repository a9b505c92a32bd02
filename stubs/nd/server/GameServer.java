/*
 * Stand-in for the game's servers (account, pay, device, update, hot update, cheat list and the
 * live-stream API): a plain HTTP server on 127.0.0.1 at the port of the API_HEAD setting. Every
 * answer is computed from the request and the state kept here. The example and the tests start it
 * in-process.
 */
package nd.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GameServer {

    /** One answer: the request's query and form fields, and its raw body. */
    public interface Route {
        Object answer(Map<String, String> params, byte[] body) throws Exception;
    }

    static HttpServer server;
    static final Map<String, Route> routes = new HashMap<>();

    /** Starts the server (once) on the port of apiHead, a URL such as http://127.0.0.1:18321/. */
    public static synchronized void start(String apiHead) throws IOException {
        if (server != null) return;
        routes.clear();
        launchRoutes();
        loginRoutes();
        mainRoutes();
        zhiboRoutes();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(apiHead).getPort()), 0);
        server.createContext("/", GameServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Routes are keyed by the path without its leading slash, e.g. "account/login/login_normal.php". */
    static void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Route route = routes.get(path);
        int status = 200;
        byte[] out;
        try {
            if (route == null) {
                status = 404;
                out = ("no route " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer = route.answer(params, body);
                out = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- update, hot update, cheat list

    static void launchRoutes() {
        // Forced update: an apk newer than the caller's versioncode is offered once one is published.
        for (String path : new String[]{"update/getUpdate.php", "update1/getUpdate.php", "update2/getUpdate.php"}) {
            launchRoute(path, (p, body) -> {
                boolean newer = latestApk > Integer.parseInt(p.get("versioncode"));
                return new org.json.JSONObject().put("apkurl", newer ? launchHead() + "apk/" + p.get("packagename") + "-" + latestApk + ".apk" : "")
                        .put("isforce", newer ? "1" : "0").put("versioncode", latestApk)
                        .put("updateword", newer ? "Version " + latestApk + " is out, please update." : "");
            });
        }
        // Hot update: the newest dll of the caller's type, its link and the md5 of the bytes served there.
        launchRoute("cmbox/dll/checkDll.php", (p, body) -> {
            String type = p.get("type");
            if (type == null || type.isEmpty()) return new org.json.JSONObject().put("result", 1);
            return new org.json.JSONObject().put("result", 0).put("version", dllVersion)
                    .put("link", launchHead() + "cmbox/dll/Assembly-CSharp.dll?type=" + type + "&version=" + dllVersion)
                    .put("md5", md5Hex(dllBytes(type, dllVersion)));
        });
        launchRoute("cmbox/dll/Assembly-CSharp.dll", (p, body) -> {
            byte[] bytes = dllBytes(p.get("type"), Integer.parseInt(p.get("version")));
            if (dllCorrupt) bytes[bytes.length / 2] ^= 1;
            return bytes;
        });
        // Cheat list: the check interval in seconds and the listed packages, comma separated.
        launchRoute("cmbox/waigua/getWaiGua.php", (p, body) ->
                new org.json.JSONObject().put("s", cheatInterval).put("pack", String.join(",", cheatPackages)));
    }

    /** Published state: newest apk versioncode (0: none), newest dll version, the cheat list. */
    public static int latestApk = 0;
    public static int dllVersion = 1;
    public static int cheatInterval = 5;
    public static final java.util.Set<String> cheatPackages = new java.util.concurrent.CopyOnWriteArraySet<>(java.util.Arrays.asList("com.cheat.speedhack", "com.gameguardian"));
    /** Faults a run can switch on: launch routes that fail (500), a dll whose bytes do not match its md5. */
    public static final java.util.Set<String> launchDown = new java.util.concurrent.CopyOnWriteArraySet<>();
    public static volatile boolean dllCorrupt;

    static void launchRoute(String path, Route route) {
        routes.put(path, (p, body) -> {
            if (launchDown.contains(path)) throw new IOException("down: " + path);
            return route.answer(p, body);
        });
    }

    static String launchHead() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The dll of a type and version: 64 KiB made from both. */
    static byte[] dllBytes(String type, int version) {
        StringBuilder text = new StringBuilder();
        while (text.length() < 65536) text.append("Assembly-CSharp ").append(type).append(" v").append(version).append('\n');
        return text.substring(0, 65536).getBytes(StandardCharsets.UTF_8);
    }

    static String md5Hex(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b & 0xff));
        return hex.toString();
    }



    // ---------------------------------------------------------------- account: login, fast registration

    static void loginRoutes() {
        // Login: 10 for a bad signature, 7 for an unknown name, 9 for a locked account, 8 for a wrong password.
        routes.put("account/login/login_normal.php", (p, body) -> {
            String name = p.get("username"), password = p.get("password");
            String[] account = name == null ? null : accounts.get(name);
            int result = !signed(p, p.get("gameid") + name + password) ? 10 : account == null ? 7
                    : lockedAccounts.contains(name) ? 9 : !account[0].equals(password) ? 8 : 0;
            return new org.json.JSONObject().put("result", result).put("uid", result == 0 ? account[1] : "");
        });
        // Fast registration: this device's account, made on its first registration.
        routes.put("account/login/fast_reg_mcode.php", (p, body) -> {
            String mcode = p.get("mcode");
            if (!signed(p, p.get("gameid") + mcode) || mcode == null || mcode.isEmpty()) {
                return new org.json.JSONObject().put("result", 10);
            }
            String name = deviceAccounts.computeIfAbsent(p.get("gameid") + "/" + mcode, k -> {
                String made = "nd" + (100000 + accounts.size());
                accounts.put(made, new String[]{String.format("%06d", new java.util.Random().nextInt(1000000)), "" + (10000000 + accounts.size())});
                return made;
            });
            return new org.json.JSONObject().put("result", 0).put("uname", name).put("psw", accounts.get(name)[0]);
        });
    }

    /** The key the account API shares with the app (CommonAPI.secretkey). */
    static final String ACCOUNT_KEY = "SECRET_KEY_PLACEHOLDER";
    /** Accounts by name: {password, uid}; the account made for each game and device; locked names. */
    public static final Map<String, String[]> accounts = new java.util.concurrent.ConcurrentHashMap<>();
    static final Map<String, String> deviceAccounts = new java.util.concurrent.ConcurrentHashMap<>();
    public static final java.util.Set<String> lockedAccounts = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Whether "sign" is the MD5 of the signed values, "time" and the key. */
    static boolean signed(Map<String, String> p, String values) throws Exception {
        return md5Hex((values + p.get("time") + ACCOUNT_KEY).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(p.get("sign"));
    }



    // ---------------------------------------------------------------- pay, device, pay records

    static void mainRoutes() {
        // Temp order: a new order id for the caller's player and server, kept with the request.
        routes.put("cmbox/pay/getTempOrder.php", (p, body) -> {
            org.json.JSONObject q = mainJson(body);
            String orderid = "T" + q.optString("serverid") + "-" + q.optString("playerid") + "-" + tempOrders.size();
            tempOrders.put(orderid, q);
            return mainResult(0).put("orderid", orderid);
        });
        // Pay report: the order's state as the client saw it, kept by order id (result 2: bad appkey).
        routes.put("account/purchase/pur.php", (p, body) -> {
            org.json.JSONObject q = mainJson(body);
            if (!mainSigned(q, "appkey", q.optString("uid") + q.optString("gameid") + q.optString("amount")
                    + q.optString("orderid") + q.optString("timestamp") + PAY_KEY)) return mainResult(2);
            payReports.put(q.optString("orderid"), q);
            return mainResult(0);
        });
        // Deliver goods: each store order once (result 3 after); it becomes a pay record of the role
        // (ext1 player, ext2 server), with the amount of its pay report and the channel of its temp order.
        routes.put("account/purchase/delivergoods.php", (p, body) -> {
            org.json.JSONObject q = mainJson(body);
            String orderid = q.optString("orderid");
            if (!mainSigned(q, "appkey", orderid + q.optString("gameid") + q.optString("uid") + q.optString("timestamp") + PAY_KEY)) {
                return mainResult(2);
            }
            if (!delivered.add(orderid)) return mainResult(3);
            org.json.JSONObject report = payReports.getOrDefault(orderid, new org.json.JSONObject());
            org.json.JSONObject temp = tempOrders.getOrDefault(q.optString("referenceId"), new org.json.JSONObject());
            org.json.JSONObject record = new org.json.JSONObject().put("currency", report.optString("currency", "USD"))
                    .put("price", report.optString("amount")).put("svrid", q.optString("ext2")).put("paytype", "google")
                    .put("uid", q.optString("ext1")).put("gid", q.optString("gameid")).put("sid", temp.optString("channelid"))
                    .put("paytime", q.optString("timestamp"));
            payRecords.computeIfAbsent(q.optString("ext2") + "/" + q.optString("ext1"), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(record);
            return mainResult(0).put("orderid", orderid);
        });
        // Pay records: those after the caller's flag (the count it has seen); the new flag is the count now.
        routes.put("cmbox/pay/getPayDetailInfo.php", (p, body) -> {
            org.json.JSONObject q = mainJson(body);
            if (!mainSigned(q, "key", q.optString("gameid") + q.optString("serverid") + q.optString("uid")
                    + q.optString("timestamp") + RECORD_KEY)) return mainResult(2);
            java.util.List<org.json.JSONObject> list = payRecords.getOrDefault(q.optString("serverid") + "/" + q.optString("uid"), new java.util.ArrayList<>());
            int from = Math.min(Math.max(0, q.optInt("flag", 0)), list.size());
            return mainResult(0).put("flag", String.valueOf(list.size())).put("data", new org.json.JSONArray(list.subList(from, list.size())));
        });
        // Device activation: "exist" is "0" the first time a device asks, "1" after.
        routes.put("cmbox/device/getDeviceActivate.php", (p, body) -> {
            org.json.JSONObject q = mainJson(body);
            if (!mainSigned(q, "appkey", q.optString("time") + RECORD_KEY)) return mainResult(2);
            return mainResult(0).put("exist", devices.add(q.optString("device")) ? "0" : "1");
        });
    }

    /** The keys the pay and the device/record calls are signed with (CommonAPI's secretkey, secretkeyCmswat). */
    static final String PAY_KEY = "SECRET_KEY_PLACEHOLDER", RECORD_KEY = "SECRET_KEY_CMSWAT_PLACEHOLDER";
    static final Map<String, org.json.JSONObject> tempOrders = new java.util.concurrent.ConcurrentHashMap<>();
    /** Pay reports by order id, as pur.php received them. */
    public static final Map<String, org.json.JSONObject> payReports = new java.util.concurrent.ConcurrentHashMap<>();
    static final java.util.Set<String> delivered = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Devices seen; a run may clear it to start as a new device. */
    public static final java.util.Set<String> devices = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** Delivered orders by "serverid/playerid", oldest first. */
    static final Map<String, java.util.List<org.json.JSONObject>> payRecords = new java.util.concurrent.ConcurrentHashMap<>();

    static org.json.JSONObject mainJson(byte[] body) throws Exception {
        return new org.json.JSONObject(new String(body, StandardCharsets.UTF_8));
    }

    static org.json.JSONObject mainResult(int result) throws Exception {
        return new org.json.JSONObject().put("result", result);
    }

    static boolean mainSigned(org.json.JSONObject q, String field, String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString().equals(q.optString(field));
    }



    // ---------------------------------------------------------------- live stream ("zhibo")

    static void zhiboRoutes() {
        routes.put("getuserinfo.php", (p, b) -> zhiboAnswer(zhiboWallet(zhiboBody(b).get("playerid").getAsInt())));
        routes.put("getpage1.php", (p, b) -> {
            zhiboBody(b);
            java.util.List<Object> tabs = new java.util.ArrayList<>();
            String[] titles = {"Live", "Game", "Arms"};
            for (int i = 0; i < titles.length; i++) {
                Map<String, Object> tab = new java.util.LinkedHashMap<>();
                tab.put("index", i);
                tab.put("title", titles[i]);
                tab.put("url", zhiboBase() + "zhibopage.php?tab=" + titles[i]);
                if (i == 0) tab.put("data", zhiboRooms(java.util.Arrays.asList(ZHIBO_ANCHORS)));
                tabs.add(tab);
            }
            return zhiboAnswer(zhiboData(tabs));
        });
        routes.put("zhibopage.php", (p, b) -> "<html><body><h1>" + p.get("tab") + "</h1></body></html>");
        // Images: an 8x8 PNG of one solid colour, given as RRGGBB.
        routes.put("zhiboimage.php", (p, b) -> {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, Integer.parseInt(p.get("color"), 16));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", png);
            return png.toByteArray();
        });
        routes.put("getroominfo.php", (p, b) -> {
            com.google.gson.JsonObject q = zhiboBody(b);
            int anchor = q.get("anchorUid").getAsInt();
            if (!java.util.Arrays.asList(ZHIBO_ANCHORS).contains(anchor)) return zhiboRefuse(2, "No such room");
            zhiboSet(zhiboViewers, anchor).add(q.get("playerid").getAsInt());
            Map<String, Object> room = zhiboRoom(anchor);
            room.put("liveurl", zhiboBase() + "zhibolive.php?anchorUid=" + anchor);
            room.put("upnum", "" + zhiboLikes.getOrDefault(anchor, 0));
            room.put("accentionnumber", "" + zhiboSet(zhiboFans, anchor).size());
            room.put("isattention", zhiboSet(zhiboFans, anchor).contains(q.get("playerid").getAsInt()) ? 1 : 0);
            return zhiboAnswer(room);
        });
        routes.put("up.php", (p, b) -> {
            com.google.gson.JsonObject q = zhiboBody(b);
            int anchor = q.get("anchorUid").getAsInt();
            zhiboLikes.merge(anchor, 1, Integer::sum);
            Map<String, Object> a = zhiboWallet(q.get("playerid").getAsInt());
            a.put("upnum", "" + zhiboLikes.get(anchor));
            return zhiboAnswer(a);
        });
        routes.put("attentionAnchor.php", (p, b) -> {
            com.google.gson.JsonObject q = zhiboBody(b);
            java.util.Set<Integer> fans = zhiboSet(zhiboFans, q.get("anchorUid").getAsInt());
            boolean follow = q.get("action").getAsInt() == 1;
            if (follow ? !fans.add(q.get("playerid").getAsInt()) : !fans.remove(q.get("playerid").getAsInt())) {
                return zhiboRefuse(3, follow ? "Already followed" : "Not followed");
            }
            Map<String, Object> a = new java.util.LinkedHashMap<>();
            a.put("accentionnumber", "" + fans.size());
            return zhiboAnswer(a);
        });
        routes.put("sendDanmaku.php", (p, b) -> {
            com.google.gson.JsonObject q = zhiboBody(b);
            if (!q.has("danmaku") || q.get("danmaku").getAsString().trim().isEmpty()) return zhiboRefuse(4, "Empty comment");
            Map<String, Object> d = new java.util.LinkedHashMap<>();
            d.put("id", zhiboComments.size() + 1);
            d.put("playerid", q.get("playerid").getAsInt());
            d.put("playername", q.has("playername") ? q.get("playername").getAsString() : "");
            d.put("viplevel", q.get("viplevel").getAsInt());
            d.put("danmakutext", q.get("danmaku").getAsString());
            d.put("sendtime", "" + System.currentTimeMillis());
            zhiboComments.add(new Object[]{q.get("anchorUid").getAsInt(), System.currentTimeMillis(), d, q.get("playerid").getAsInt()});
            return zhiboAnswer(new java.util.LinkedHashMap<>());
        });
        routes.put("getDanmaku.php", (p, b) -> {
            com.google.gson.JsonObject q = zhiboBody(b);
            int anchor = q.get("anchorUid").getAsInt();
            long since = System.currentTimeMillis() - q.get("second").getAsInt() * 1000L;
            int number = q.get("number").getAsInt();
            int player = q.get("playerid").getAsInt();
            Map<String, Object> a = new java.util.LinkedHashMap<>();
            a.put("danmaku", zhiboRecent(zhiboComments, anchor, since, number, player));
            a.put("gift", zhiboRecent(zhiboGiftsSent, anchor, since, number, player));
            return zhiboAnswer(a);
        });
        routes.put("getAnchorRank.php", (p, b) -> {
            zhiboBody(b);
            java.util.List<Integer> anchors = new java.util.ArrayList<>(java.util.Arrays.asList(ZHIBO_ANCHORS));
            anchors.sort((x, y) -> zhiboLikes.getOrDefault(y, 0) - zhiboLikes.getOrDefault(x, 0));
            java.util.List<Object> rank = new java.util.ArrayList<>();
            for (int anchor : anchors) {
                Map<String, Object> row = new java.util.LinkedHashMap<>();
                row.put("anchorNickname", "Anchor " + anchor);
                row.put("upnum", "" + zhiboLikes.getOrDefault(anchor, 0));
                rank.add(row);
            }
            return zhiboAnswer(zhiboData(rank));
        });
        routes.put("sendgift.php", (p, b) -> {
            com.google.gson.JsonObject q = zhiboBody(b);
            Map<String, Object> gift = null;
            for (Map<String, Object> g : zhiboGiftList()) if (g.get("id").equals(q.get("giftid").getAsInt())) gift = g;
            int num = q.get("giftnum").getAsInt();
            if (gift == null || num <= 0) return zhiboRefuse(5, "No such gift");
            long[] wallet = zhiboPurse(q.get("playerid").getAsInt());
            int pay = (Integer) gift.get("paytype") == 1 ? 1 : 0;
            long cost = (long) (Integer) gift.get("price") * num;
            if (wallet[pay] < cost) return zhiboRefuse(6, "Balance too low");
            wallet[pay] -= cost;
            Map<String, Object> g = new java.util.LinkedHashMap<>();
            g.put("giftid", gift.get("id"));
            g.put("giftnum", num);
            g.put("effect", gift.get("effect"));
            g.put("playername", q.has("playername") ? q.get("playername").getAsString() : "");
            g.put("giftname", gift.get("name"));
            g.put("gifticon", gift.get("icon"));
            g.put("iconItem", gift.get("iconItem"));
            g.put("nameItem", gift.get("nameItem"));
            zhiboGiftsSent.add(new Object[]{q.get("anchorUid").getAsInt(), System.currentTimeMillis(), g, q.get("playerid").getAsInt()});
            return zhiboAnswer(zhiboWallet(q.get("playerid").getAsInt()));
        });
        routes.put("getGiftList.php", (p, b) -> {
            zhiboBody(b);
            return zhiboAnswer(zhiboData(zhiboGiftList()));
        });
        routes.put("getrooms.php", (p, b) -> {
            int player = zhiboBody(b).get("playerid").getAsInt();
            java.util.List<Integer> followed = new java.util.ArrayList<>();
            for (int anchor : ZHIBO_ANCHORS) if (zhiboSet(zhiboFans, anchor).contains(player)) followed.add(anchor);
            java.util.List<Object> types = new java.util.ArrayList<>();
            for (Object[] type : new Object[][]{{"All", java.util.Arrays.asList(ZHIBO_ANCHORS)}, {"Followed", followed}}) {
                Map<String, Object> t = new java.util.LinkedHashMap<>();
                t.put("title", type[0]);
                @SuppressWarnings("unchecked") java.util.List<Integer> ids = (java.util.List<Integer>) type[1];
                t.put("rooms", zhiboRooms(ids));
                types.add(t);
            }
            return zhiboAnswer(zhiboData(types));
        });
    }

    static final Integer[] ZHIBO_ANCHORS = {1001, 1002, 1003, 1004};
    /** Gift catalogue: id, name, price, paytype (1 gold, else diamonds), item name, item seconds. */
    static final Object[][] ZHIBO_GIFTS = {{101, "Rose", 1, 0, "EXP card", 3600}, {102, "Medal", 10, 1, "Gold card", 3600},
            {104, "Aircraft", 100, 0, "Aircraft skin", 86400 * 3}, {105, "Rocket", 200, 0, "Rocket skin", 86400 * 7}};
    /** Player id to {diamonds, gold}; a new player starts with 1000 diamonds and 200 gold. */
    static final Map<Integer, long[]> zhiboWallets = new java.util.concurrent.ConcurrentHashMap<>();
    static final Map<Integer, Integer> zhiboLikes = new java.util.concurrent.ConcurrentHashMap<>();
    static final Map<Integer, java.util.Set<Integer>> zhiboFans = new java.util.concurrent.ConcurrentHashMap<>();
    static final Map<Integer, java.util.Set<Integer>> zhiboViewers = new java.util.concurrent.ConcurrentHashMap<>();
    /** Comments and gifts given, each {anchorUid, time ms, record, playerid}. */
    static final java.util.List<Object[]> zhiboComments = new java.util.concurrent.CopyOnWriteArrayList<>();
    static final java.util.List<Object[]> zhiboGiftsSent = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The live-stream requests post their fields as a JSON object. */
    static com.google.gson.JsonObject zhiboBody(byte[] body) {
        return com.google.gson.JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static String zhiboBase() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static String zhiboAnswer(Map<String, Object> answer) {
        Map<String, Object> all = new java.util.LinkedHashMap<>();
        all.put("result", 0);
        all.put("msg", "");
        all.putAll(answer);
        return new com.google.gson.Gson().toJson(all);
    }

    static String zhiboRefuse(int result, String msg) {
        Map<String, Object> all = new java.util.LinkedHashMap<>();
        all.put("result", result);
        all.put("msg", msg);
        return new com.google.gson.Gson().toJson(all);
    }

    static Map<String, Object> zhiboData(Object data) {
        Map<String, Object> a = new java.util.LinkedHashMap<>();
        a.put("data", data);
        return a;
    }

    static long[] zhiboPurse(int player) {
        return zhiboWallets.computeIfAbsent(player, k -> new long[]{1000, 200});
    }

    static Map<String, Object> zhiboWallet(int player) {
        long[] wallet = zhiboPurse(player);
        Map<String, Object> a = new java.util.LinkedHashMap<>();
        a.put("diamondnum", wallet[0]);
        a.put("goldnum", wallet[1]);
        return a;
    }

    static java.util.Set<Integer> zhiboSet(Map<Integer, java.util.Set<Integer>> sets, int anchor) {
        return sets.computeIfAbsent(anchor, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    static Map<String, Object> zhiboRoom(int anchor) {
        Map<String, Object> room = new java.util.LinkedHashMap<>();
        room.put("anchorUid", anchor);
        room.put("anchorNickname", "Anchor " + anchor);
        room.put("title", "Room " + anchor);
        room.put("seenum", "" + zhiboSet(zhiboViewers, anchor).size());
        room.put("thumbnail", zhiboImage(anchor * 0x2f1d % 0x1000000));
        return room;
    }

    static java.util.List<Object> zhiboRooms(java.util.List<Integer> anchors) {
        java.util.List<Object> rooms = new java.util.ArrayList<>();
        for (int anchor : anchors) rooms.add(zhiboRoom(anchor));
        return rooms;
    }

    static java.util.List<Map<String, Object>> zhiboGiftList() {
        java.util.List<Map<String, Object>> gifts = new java.util.ArrayList<>();
        for (Object[] g : ZHIBO_GIFTS) {
            Map<String, Object> gift = new java.util.LinkedHashMap<>();
            gift.put("id", g[0]);
            gift.put("name", g[1]);
            gift.put("price", g[2]);
            gift.put("paytype", g[3]);
            gift.put("effect", g[0]);
            gift.put("nameItem", g[4]);
            gift.put("timeItem", g[5]);
            gift.put("icon", zhiboImage((Integer) g[0] * 0x51a3 % 0x1000000));
            gift.put("iconItem", zhiboImage((Integer) g[0] * 0x7c35 % 0x1000000));
            gifts.add(gift);
        }
        return gifts;
    }

    /** The address of a solid-colour image. */
    static String zhiboImage(int rgb) {
        return zhiboBase() + "zhiboimage.php?color=" + String.format("%06x", rgb);
    }

    /** The last number records given to the anchor since the time by other players than the asking one, oldest first. */
    static java.util.List<Object> zhiboRecent(java.util.List<Object[]> given, int anchor, long since, int number, int player) {
        java.util.List<Object> recent = new java.util.ArrayList<>();
        for (Object[] r : given) if ((Integer) r[0] == anchor && (Long) r[1] >= since && (Integer) r[3] != player) recent.add(r[2]);
        return recent.subList(Math.max(0, recent.size() - number), recent.size());
    }
}
