/*
 * Stand-in for the app's server, which is not part of this project: a small HTTP server on
 * localhost:8765 that answers the app's requests from its own state. The state starts from
 * data.json beside this file; chat messages, comments, votes and registrations change it.
 * The README's start class and the tests start it.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppServer {
    public static final int PORT = 8765;

    private final JSONObject data;
    private final HttpServer http;

    private AppServer() throws IOException, JSONException {
        // The path is relative to the working directory, so the server must be started from the
        // project root.
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/appserver/data.json")), StandardCharsets.UTF_8));
        // Notification choices always start empty, whatever data.json holds; only /register fills
        // them.
        data.put("notifications", new JSONObject());
        // Bound to loopback only; a backlog of 0 leaves the queue length to the system.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        http.start();
    }

    public static AppServer start() throws IOException, JSONException {
        return new AppServer();
    }

    public void stop() {
        // Zero delay: open exchanges are not waited for.
        http.stop(0);
    }

    /** The server's whole state: events, tips with their votes, chat, comments, devices, notifications. */
    public synchronized JSONObject state() {
        return data;
    }

    /**
     * Requests and state() share this lock, so a reader of state() never sees a request half
     * applied.
     */
    private synchronized void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body;
        String type = "application/json";
        try {
            switch (path) {
                case "/events":
                    body = new JSONObject().put("data", data.getJSONArray("events")).toString();
                    break;
                case "/tips":
                    JSONArray tips = new JSONArray();
                    // Only four fields go out here; likes and unlikes are served by /prediction
                    // alone.
                    for (int i = 0; i < data.getJSONArray("tips").length(); i++) {
                        JSONObject tip = data.getJSONArray("tips").getJSONObject(i);
                        tips.put(new JSONObject().put("tip_id", tip.getString("tip_id")).put("name", tip.getString("name"))
                                .put("prediction", tip.getString("prediction")).put("result", tip.getString("result")));
                    }
                    body = new JSONObject().put("data", tips).toString();
                    break;
                case "/chat":
                    // A request with a comment appends and then lists; without one it only lists.
                    if (query.containsKey("comment")) {
                        data.getJSONArray("chat").put(new JSONObject().put("name", query.get("name"))
                                .put("comment", query.get("comment")).put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
                    }
                    body = new JSONObject().put("chat", data.getJSONArray("chat")).toString();
                    break;
                case "/prediction":
                    // A missing or unknown tip_id still answers 200, with an empty data array.
                    JSONObject tip = tip(query.get("tip_id"));
                    JSONArray prediction = new JSONArray();
                    if (tip != null) {
                        prediction.put(new JSONObject().put("name", tip.getString("name")).put("prediction", tip.getString("prediction"))
                                .put("likes", tip.getInt("likes")).put("unlikes", tip.getInt("unlikes")));
                    }
                    body = new JSONObject().put("data", prediction).toString();
                    break;
                case "/comments":
                    JSONArray comments = data.getJSONObject("comments").optJSONArray(query.get("tip_id"));
                    if (comments == null) {
                        comments = new JSONArray();
                    }
                    // Comments for an unknown tip are echoed but never stored.
                    if (query.containsKey("comment") && tip(query.get("tip_id")) != null) {
                        comments.put(new JSONObject().put("name", query.get("name")).put("comment", query.get("comment")));
                        data.getJSONObject("comments").put(query.get("tip_id"), comments);
                    }
                    body = new JSONObject().put("data", comments).toString();
                    break;
                case "/like":
                case "/unlike":
                    JSONObject voted = tip(query.get("tip_id"));
                    if (voted == null) {
                        send(exchange, 404, "text/plain", "no such tip");
                        return;
                    }
                    // "/like" counts into "likes", "/unlike" into "unlikes"; a tip without that
                    // integer field ends in 400.
                    String count = path.substring(1) + "s";
                    voted.put(count, voted.getInt(count) + 1);
                    body = "ok";
                    type = "text/plain";
                    break;
                case "/register":
                    String name = freeName(query.get("name"), query.get("id"));
                    data.getJSONObject("devices").put(query.get("id"), name);
                    // Notifications are on only for the exact value "1".
                    data.getJSONObject("notifications").put(query.get("id"), "1".equals(query.get("notifications")));
                    body = name;
                    type = "text/plain";
                    break;
                case "/tv":
                case "/match":
                    // A /match without id looks up the id "null" instead of listing every match.
                    body = page("/tv".equals(path) ? null : String.valueOf(query.get("id")));
                    if (body == null) {
                        send(exchange, 404, "text/plain", "no such match");
                        return;
                    }
                    type = "text/html";
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found");
                    return;
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()));
            return;
        }
        send(exchange, 200, type, body);
    }

    private JSONObject tip(String tipId) throws JSONException {
        JSONArray tips = data.getJSONArray("tips");
        for (int i = 0; i < tips.length(); i++) {
            if (tips.getJSONObject(i).getString("tip_id").equals(tipId)) {
                return tips.getJSONObject(i);
            }
        }
        return null;
    }

    // A name is held by one device: another device asking for it gets it with the lowest free number.
    private String freeName(String name, String deviceId) throws JSONException {
        JSONObject devices = data.getJSONObject("devices");
        String free = name;
        for (int n = 2; ; n++) {
            boolean taken = false;
            for (Iterator<String> ids = devices.keys(); ids.hasNext(); ) {
                String id = ids.next();
                taken |= !id.equals(deviceId) && devices.getString(id).equalsIgnoreCase(free);
            }
            if (!taken) {
                return free;
            }
            free = name + n;
        }
    }

    // The matches of the day (matchId null), or the one match with that id; null when there is none.
    private String page(String matchId) throws JSONException {
        StringBuilder html = new StringBuilder("<html><body><h1>").append(matchId == null ? "Today's matches" : "Match").append("</h1><table>");
        boolean found = false;
        JSONArray categories = data.getJSONArray("events");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray events = category.getJSONArray("events");
            for (int j = 0; j < events.length(); j++) {
                JSONObject event = events.getJSONObject(j);
                if (matchId == null || matchId.equals(event.getString("_id"))) {
                    found = true;
                    html.append("<tr><td>").append(category.getString("tournament")).append("</td><td>").append(event.getString("time"))
                            .append("</td><td>").append(event.getString("home")).append("</td><td>").append(event.getString("score"))
                            .append("</td><td>").append(event.getString("away")).append("</td></tr>");
                }
            }
        }
        // Null lets the caller answer 404 when no event matched.
        return found ? html.append("</table></body></html>").toString() : null;
    }

    private static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs without '=' or with an empty key are dropped; a repeated key keeps its
                // last value, and '+' decodes to a space.
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        // The length sent is the UTF-8 byte count, not the character count.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        // A length of 0 makes HttpServer use chunked encoding, so an empty body still ends
        // properly.
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
