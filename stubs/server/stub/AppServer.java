// Stand-in for the app's server (/app/app/*.html, JSON in form field param), on 127.0.0.1 at the port of
// http.proxyPort, the proxy of every request of the app. Anchors from anchors.json; coins start at 0.
package stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class AppServer {
    public final List<JsonObject> anchors = new ArrayList<>();
    public final Map<Integer, Integer> coins = new HashMap<>();
    // anchor id -> the user whose timed chat holds it
    public final Map<Integer, Integer> busy = new HashMap<>();
    private final Set<String> follows = new HashSet<>();
    private final Map<Integer, Integer> turns = new HashMap<>();
    private HttpServer http;

    public AppServer() throws IOException {
        for (JsonElement e : JsonParser.parseString(Files.readString(Path.of("stubs/server/anchors.json"))).getAsJsonArray()) {
            anchors.add(e.getAsJsonObject());
        }
    }

    public AppServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort")), 0);
        http.createContext("/app/app/", this::api);
        http.createContext("/app/img/head.png", ex -> send(ex, Files.readAllBytes(Path.of("stubs/server/head.png"))));
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void api(HttpExchange ex) throws IOException {
        String form = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        JsonObject p = JsonParser.parseString(URLDecoder.decode(form.substring(form.indexOf("param=") + 6), UTF_8)).getAsJsonObject();
        int user = p.get("userId").getAsInt();
        String path = ex.getRequestURI().getPath();
        int status = 1;
        String message = "";
        JsonObject object = null;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "getSpeedDatingAnchor.html":
                if (anchors.isEmpty()) {
                    status = 0;
                    message = "暂无主播";
                } else {
                    object = anchors.get((turns.merge(user, 1, Integer::sum) - 1) % anchors.size()).deepCopy();
                    object.addProperty("isFollow", follows.contains(user + ":" + object.get("t_id")) ? 1 : 0);
                }
                break;
            case "saveFollow.html":
                JsonObject followed = find(p.get("coverFollowUserId").getAsInt());
                if (followed == null) {
                    status = 0;
                    message = "主播不存在";
                } else {
                    follows.add(user + ":" + followed.get("t_id"));
                    message = "关注成功";
                }
                break;
            case "videoCharBeginTiming.html":
                JsonObject anchor = find(p.get("anthorId").getAsInt());
                if (anchor == null || anchor.get("roomId").getAsInt() != p.get("roomId").getAsInt()) {
                    status = 0;
                    message = "房间不存在";
                } else if (!busy.getOrDefault(anchor.get("t_id").getAsInt(), user).equals(user)) {
                    status = -4;
                    message = "主播正忙";
                } else if (coins.getOrDefault(user, 0) < anchor.get("price").getAsInt()) {
                    status = -1;
                    message = "金币不足";
                } else {
                    busy.put(anchor.get("t_id").getAsInt(), user);
                    message = "开始计时";
                }
                break;
            default:
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
        }
        JsonObject r = new JsonObject();
        r.addProperty("m_istatus", status);
        r.addProperty("m_strMessage", message);
        r.add("m_object", object);
        send(ex, r.toString().getBytes(UTF_8));
    }

    private JsonObject find(int anchorId) {
        for (JsonObject a : anchors) {
            if (a.get("t_id").getAsInt() == anchorId) {
                return a;
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
