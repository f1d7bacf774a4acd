/*
 * Stand-in for the SDK's account server (the base URL of com.s1.lib.internal.RequestHelper), on
 * 127.0.0.1 at a free port. It knows the players and tokens it was asked to create, answers from
 * what it is sent and refuses (4xx) what is missing or unknown. The game id is the app's
 * consumer_key, which every call must carry.
 * <ul>
 * <li>GET channel/login: uid [nickname, phone] → a new token pair for that channel user.</li>
 * <li>GET account/verify_credentials: access_token → the player and game.</li>
 * <li>POST account/check_game_uid: player_id, game_uid → ok.</li>
 * <li>POST account/openid_sessionid: player_id (of the access_token) → open id and a new session id.</li>
 * <li>POST login: type (1 = guest, a new player; else the player of access_token) → the IDS_* values.</li>
 * </ul>
 */
package com.s1.lib.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccountServer {

    private static class Player {
        String id, nickname, phone, openId;
    }

    private final Map<String, Player> byUid = new HashMap<>();
    private final Map<String, Player> byId = new HashMap<>();
    private final Map<String, Player> byToken = new HashMap<>();
    private HttpServer server;

    /** Starts the server and returns its base URL. */
    public synchronized String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        try {
            body = answer(ex.getRequestURI().getPath(), params(ex)).toString();
        } catch (Refused e) {
            code = e.code;
            body = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes("UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> p) throws Exception {
        String game = need(p, "consumer_key");
        switch (path) {
            case "/channel/login": {
                String uid = need(p, "uid");
                Player player = byUid.get(uid);
                if (player == null) {
                    player = newPlayer(p.getOrDefault("nickname", uid), p.getOrDefault("phone", ""));
                    byUid.put(uid, player);
                }
                String token = token(player);
                return new JSONObject().put("access_token", token).put("token_secret", UUID.randomUUID().toString());
            }
            case "/account/verify_credentials": {
                Player player = player(p);
                return new JSONObject()
                        .put("player", new JSONObject().put("id", player.id).put("nickname", player.nickname).put("phone", player.phone))
                        .put("game", new JSONObject().put("id", game));
            }
            case "/account/check_game_uid":
                need(p, "player_id");
                return new JSONObject().put("game_uid", need(p, "game_uid"));
            case "/account/openid_sessionid": {
                Player player = player(p);
                if (!player.id.equals(need(p, "player_id"))) {
                    throw new Refused(403, "player_id is not the token's player");
                }
                return new JSONObject().put("open_id", player.openId).put("session_id", UUID.randomUUID().toString());
            }
            case "/login": {
                boolean guest = "1".equals(need(p, "type"));
                Player player = guest ? newPlayer("guest" + (byId.size() + 1), "") : player(p);
                String token = guest ? token(player) : p.get("access_token");
                return new JSONObject().put("IDS_CODE", player.openId).put("ACCESS_TOKEN", token).put("GAMEID", game)
                        .put("IDS_NICKNAME", player.nickname)
                        .put("IDS_LOGINNAME", player.phone.isEmpty() ? player.nickname : player.phone);
            }
            default:
                throw new Refused(404, "no such path " + path);
        }
    }

    private Player newPlayer(String nickname, String phone) {
        Player player = new Player();
        player.id = "P" + (byId.size() + 1);
        player.nickname = nickname;
        player.phone = phone;
        player.openId = UUID.randomUUID().toString();
        byId.put(player.id, player);
        return player;
    }

    private String token(Player player) {
        String token = UUID.randomUUID().toString();
        byToken.put(token, player);
        return token;
    }

    private Player player(Map<String, String> p) throws Refused {
        Player player = byToken.get(need(p, "access_token"));
        if (player == null) {
            throw new Refused(401, "unknown access_token");
        }
        return player;
    }

    private static String need(Map<String, String> p, String key) throws Refused {
        String value = p.get(key);
        if (value == null || value.isEmpty()) {
            throw new Refused(400, key + " missing");
        }
        return value;
    }

    /** The query and form-body fields of a request, decoded (the sign-in and UDID stand-ins read theirs with it too). */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            in.transferTo(body);
        }
        for (String form : new String[]{query, body.toString("UTF-8")}) {
            if (form == null || form.isEmpty()) {
                continue;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
