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
                    .put("md5", dllMd5(dllBytes(type, dllVersion)));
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

    static String dllMd5(byte[] bytes) throws Exception {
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
        return dllMd5((values + p.get("time") + ACCOUNT_KEY).getBytes(StandardCharsets.UTF_8)).equalsIgnoreCase(p.get("sign"));
    }



    // ---------------------------------------------------------------- pay, device, pay records

    static void mainRoutes() {
    }



    // ---------------------------------------------------------------- live stream ("zhibo")

    static void zhiboRoutes() {
    }
}
