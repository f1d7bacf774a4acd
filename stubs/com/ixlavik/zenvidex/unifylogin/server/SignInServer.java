/*
 * Stand-in for the unify-login sign-in server, which can't be had: a small HTTP server on
 * 127.0.0.1 (JDK HttpServer) keeping players, tokens, SMS codes and switch settings in memory and
 * answering the SDK's form posts with {"code":0,"result":..} or {"code":n,"msg":..}.
 * SMS codes are not sent anywhere: smsCode(phone) is the phone's inbox.
 */
package com.ixlavik.zenvidex.unifylogin.server;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.s1.lib.server.AccountServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SignInServer implements HttpHandler {
    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Player> players = new HashMap<>();   // by player id
    private final Map<String, Player> logins = new HashMap<>();    // by "guest:device" or "third:code"
    private final Map<String, String> smsCodes = new HashMap<>();  // phone -> last code sent
    private String switches = "{}";
    private int nextId = 1001;

    private static class Player {
        String id, loginType, token, secret, phone = "", realName = "";
        long lastLogin;
        final Map<String, String> gameData = new HashMap<>();
    }

    private SignInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Port 0 picks a free one. */
    public static SignInServer start(int port) throws IOException {
        return new SignInServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The game data of that type the player's game sent last, or null. */
    public synchronized String gameData(String playerId, String type) {
        Player player = players.get(playerId);
        return player == null ? null : player.gameData.get(type);
    }

    /** The switch settings JSON answered to switch/info. */
    public synchronized void setSwitches(String json) {
        switches = json;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> p = AccountServer.params(exchange);
        Object reply;
        synchronized (this) {
            reply = answer(exchange.getRequestURI().getPath().substring(1), p);
        }
        byte[] body = (reply == null ? "not found" : new Gson().toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Object answer(String path, Map<String, String> p) {
        if (path.equals("login/guest") || path.equals("login/third")) {
            boolean guest = path.equals("login/guest");
            String key = guest ? p.get("device_id") : p.get("code");
            String type = p.get("type");
            if (empty(key) || !guest && !"qq".equals(type) && !"wechat".equals(type)) return error(1004, "missing device_id, type or code");
            Player player = logins.get(path + ":" + key);
            if (player == null) {
                player = new Player();
                player.id = String.valueOf(nextId++);
                player.loginType = guest ? "Guest" : "qq".equals(type) ? "Hqq" : "Hwx";
                players.put(player.id, player);
                logins.put(path + ":" + key, player);
            }
            player.token = UUID.randomUUID().toString();
            player.secret = UUID.randomUUID().toString();
            return ok(result(player, p));
        }
        if (path.equals("antiaddiction/paylimit")) {
            Player player = players.get(p.get("player_id"));
            if (player == null) return error(1001, "unknown player");
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("prevent", empty(player.realName) ? 1 : 0);
            r.put("prevent_msg", "");
            return ok(r);
        }
        if (path.equals("switch/info")) return ok(JsonParser.parseString(switches));
        if (path.equals("sms/send")) {
            String phone = p.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return error(1004, "bad phone number");
            smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
            return ok(new HashMap<>());
        }
        if (!path.startsWith("account/")) return null;
        Player player = byToken(p);
        if (player == null) return error(1001, "invalid token");
        switch (path) {
            case "account/verify_credentials":
                return ok(result(player, p));
            case "account/worth":
                return ok(java.util.Collections.singletonMap("worth", empty(player.phone) ? 1 : 0));
            case "account/bind_phone":
                String phone = p.get("phone");
                if (empty(phone) || p.get("code") == null || !p.get("code").equals(smsCodes.get(phone))) return error(1002, "wrong verification code");
                smsCodes.remove(phone);
                player.phone = phone;
                return ok(new HashMap<>());
            case "account/verify_id":
                if (empty(p.get("name")) || !validIdNumber(p.get("idcard"))) return error(1003, "name or ID number is not valid");
                player.realName = p.get("name");
                return ok(new HashMap<>());
            case "account/game_data":
                player.gameData.put(p.get("type"), p.get("data"));
                return ok(new HashMap<>());
            default:
                return null;
        }
    }

    private Player byToken(Map<String, String> p) {
        for (Player each : players.values()) {
            if (each.token != null && each.token.equals(p.get("token_key")) && each.secret.equals(p.get("token_secret"))) return each;
        }
        return null;
    }

    /** 18-character Chinese resident ID number with a valid ISO 7064 MOD 11-2 check character. */
    private static boolean validIdNumber(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private Map<String, Object> result(Player player, Map<String, String> p) {
        player.lastLogin = System.currentTimeMillis();
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("phone", player.phone);
        account.put("last_login_time", player.lastLogin);
        Map<String, Object> pl = new LinkedHashMap<>();
        pl.put("player_id", player.id);
        pl.put("nickname", "");
        pl.put("image", "");
        pl.put("login_type", player.loginType);
        pl.put("real_name", player.realName);
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("game_id", p.get("app_key"));
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("token_key", player.token);
        r.put("tokenSecret", player.secret);
        r.put("open_id", "o" + player.id);
        r.put("session_id", UUID.randomUUID().toString());
        r.put("account", account);
        r.put("player", pl);
        r.put("game", game);
        return r;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> ok(Object result) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("result", result);
        return m;
    }

    private static Map<String, Object> error(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }
}
