/*
 * Stand-in for the game's web API (the game's server is not rebuilt): a small HTTP server on this
 * machine that answers the three calls of utils.AppDataStore from its own data file
 * ({"accounts": [{"account_id": "...", "roles": [{role fields..., "note": {note fields...}}]}]}).
 * The caller is the account_id in the Cookie header. GET /game/roles lists its roles; GET
 * /game/note?role_id=&server= gives a role's note, with the resin recovery computed from the resin
 * left; POST /game/checkin {"role_id","server"} checks a role in once per day (retcode 0), and
 * again that day answers -5003. start() points the app's game.api.base setting at it.
 */
package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

public class GameNoteServer {
    /** Seconds one point of resin takes to come back. */
    static final int RESIN_SECONDS = 480;

    private final JSONObject data;
    private final Map<String, LocalDate> checkedIn = new HashMap<>();
    private HttpServer server;

    public GameNoteServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /** Serves the data file on a free loopback port and points the app at it. */
    public static GameNoteServer start(File dataFile) throws IOException {
        GameNoteServer game = new GameNoteServer(dataFile);
        game.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        game.server.createContext("/game/", game::handle);
        game.server.start();
        System.setProperty("game.api.base", "http://127.0.0.1:" + game.server.getAddress().getPort());
        return game;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject reply;
        JSONObject account = account(ex.getRequestHeaders().getFirst("Cookie"));
        String path = ex.getRequestURI().getPath();
        if (account == null) {
            reply = answer(-100, "Please login", null);
        } else if (path.equals("/game/roles")) {
            JSONArray roles = new JSONArray();
            for (Object r : account.getJSONArray("roles")) {
                JSONObject role = (JSONObject) ((JSONObject) r).clone();
                role.remove("note");
                roles.add(role);
            }
            JSONObject list = new JSONObject();
            list.put("list", roles);
            reply = answer(0, "OK", list);
        } else if (path.equals("/game/note")) {
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            JSONObject role = role(account, query.get("role_id"), query.get("server"));
            JSONObject note = role == null ? null : role.getJSONObject("note");
            if (note == null) {
                reply = answer(1008, "Data not exists", null);
            } else {
                note = (JSONObject) note.clone();
                note.put("resinRecoveryTime", "" + (note.getIntValue("maxResin") - note.getIntValue("currentResin")) * RESIN_SECONDS);
                reply = answer(0, "OK", note);
            }
        } else if (path.equals("/game/checkin") && "POST".equals(ex.getRequestMethod())) {
            JSONObject body = JSON.parseObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JSONObject role = role(account, body.getString("role_id"), body.getString("server"));
            if (role == null) {
                reply = answer(-10, "role not found", null);
            } else if (LocalDate.now().equals(checkedIn.get(role.getString("gameUid")))) {
                reply = answer(-5003, "already checked in today", null);
            } else {
                checkedIn.put(role.getString("gameUid"), LocalDate.now());
                reply = answer(0, "OK", null);
            }
        } else {
            reply = answer(-1, "no such call", null);
        }
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject account(String cookies) {
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String[] kv = cookie.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals("account_id")) {
                for (Object a : data.getJSONArray("accounts")) {
                    if (kv[1].equals(((JSONObject) a).getString("account_id"))) {
                        return (JSONObject) a;
                    }
                }
            }
        }
        return null;
    }

    private static JSONObject role(JSONObject account, String gameUid, String region) {
        for (Object r : account.getJSONArray("roles")) {
            JSONObject role = (JSONObject) r;
            if (role.getString("gameUid").equals(gameUid) && role.getString("region").equals(region)) {
                return role;
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = part.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static JSONObject answer(int retcode, String message, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("retcode", retcode);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }
}
