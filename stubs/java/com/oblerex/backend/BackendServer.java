/*
 * Replacement for the servers the app talks to, which can't be reached here: the club's app
 * platform (settings, home page url, push registration, podcasts and their media) and the Twitter
 * API that the Twitter Kit replacement calls. It answers on this machine from its data files
 * (stubs/data, on the class path under backend/) and from the requests; devices, tweets, retweets
 * and favourites are kept in memory.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=com.oblerex.backend.BackendServer [-Dexec.args=PORT]
 */
package com.oblerex.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private static final Pattern TWEET_ACTION = Pattern.compile("/twitter/1\\.1/statuses/(retweet|unretweet)/(\\d+)\\.json");
    /** Sample rate of the silent WAV media: bytes per second, 8-bit mono. */
    private static final int MEDIA_RATE = 100;

    private final HttpServer server;
    /** Groups by id: settings, experienceUrls (latest last), categories and entries. */
    public final JsonObject groups;
    public final List<JsonObject> tweets = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, JsonObject> devices = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Every request received, as "METHOD path?query". */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private BackendServer(int port) throws IOException {
        groups = read("platform.json").getAsJsonObject();
        for (JsonElement tweet : read("tweets.json").getAsJsonArray()) tweets.add(tweet.getAsJsonObject());
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("backend replacement on http://localhost:" + port);
    }

    private static JsonElement read(String name) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend/" + name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/media/")) {
                sendMedia(exchange, path);
            } else if (path.startsWith("/twitter/")) {
                twitter(exchange, path, params);
            } else {
                platform(exchange, path, params, base);
            }
        } catch (RuntimeException e) {
            // Any failure becomes status 400 with a body of {"error": message}, where the Twitter
            // API answers with an "errors" array carrying numeric codes.
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        }
    }

    private void platform(HttpExchange exchange, String path, Map<String, String> params, String base) throws IOException {
        JsonObject group = groups.getAsJsonObject(String.valueOf(params.get("groupId")));
        if (group == null) {
            send(exchange, 404, error("unknown group " + params.get("groupId")));
            return;
        }
        switch (path) {
            case "/htx/getappsettings":
                send(exchange, 200, withBase(group.get("settings"), base));
                break;
            case "/htx/rest/GetLatestExperienceUrl": {
                JsonArray urls = group.getAsJsonArray("experienceUrls");
                JsonObject answer = new JsonObject();
                answer.add("url", urls.get(urls.size() - 1));
                send(exchange, 200, answer);
                break;
            }
            case "/htpushnotifications/adddevice":
                send(exchange, 200, addDevice(params));
                break;
            case "/htmultimedia/rest/getMultimedias":
                if ("getCategories".equals(params.get("action"))) {
                    send(exchange, 200, group.get("categories"));
                } else if ("getCategoryEntries".equals(params.get("action"))) {
                    JsonArray entries = new JsonArray();
                    for (JsonElement entry : group.getAsJsonArray("entries")) {
                        if (entry.getAsJsonObject().get("multimediaCategoryId").getAsString().equals(params.get("categoryId"))) {
                            entries.add(entry);
                        }
                    }
                    send(exchange, 200, withBase(entries, base));
                } else {
                    send(exchange, 400, error("unknown action " + params.get("action")));
                }
                break;
            default:
                send(exchange, 404, error("no such path " + path));
        }
    }

    private JsonObject addDevice(Map<String, String> params) {
        String udid = params.get("UDID");
        if (udid == null) throw new IllegalArgumentException("UDID is required");
        JsonObject answer = new JsonObject();
        synchronized (devices) {
            JsonObject device = devices.get(udid);
            answer.addProperty("message", device == null ? "Device registered" : "Device updated");
            if (device == null) {
                device = new JsonObject();
                device.addProperty("pk", devices.size() + 1);
                devices.put(udid, device);
            }
            device.addProperty("type", params.get("type"));
            device.addProperty("token", params.get("token"));
            device.addProperty("appId", params.get("groupId"));
            device.addProperty("production", !"1".equals(params.get("test")));
            device.addProperty("udid", udid);
            answer.add("device", device);
        }
        return answer;
    }

    /**
     * No OAuth signature or credentials are checked on any Twitter path, unlike the Twitter API,
     * which rejects unauthorized calls.
     */
    private void twitter(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        Matcher action = TWEET_ACTION.matcher(path);
        synchronized (tweets) {
            if (path.equals("/twitter/1.1/statuses/user_timeline.json")) {
                List<JsonObject> timeline = new ArrayList<>();
                for (JsonObject tweet : tweets) {
                    boolean reply = tweet.has("in_reply_to_status_id");
                    if (tweet.getAsJsonObject("user").get("screen_name").getAsString().equalsIgnoreCase(params.get("screen_name"))
                            && !(reply && "true".equals(params.get("exclude_replies")))) {
                        timeline.add(tweet);
                    }
                }
                timeline.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
                // The count is applied after replies are dropped, so up to count tweets come back;
                // the Twitter API applies count before excluding replies and may return fewer.
                int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 20;
                JsonArray answer = new JsonArray();
                timeline.stream().limit(count).forEach(answer::add);
                send(exchange, 200, answer);
            } else if (path.equals("/twitter/1.1/statuses/update.json")) {
                long id = 1;
                // Ids here are one above the highest known id, for example 105 after 104, not the
                // large time-based ids Twitter issues.
                for (JsonObject tweet : tweets) id = Math.max(id, tweet.get("id").getAsLong() + 1);
                JsonObject tweet = new JsonObject();
                tweet.addProperty("id", id);
                tweet.addProperty("id_str", String.valueOf(id));
                // The text is stored without any length check, where Twitter rejects a status that
                // is too long.
                tweet.addProperty("text", params.get("status"));
                if (params.containsKey("in_reply_to_status_id")) {
                    tweet.addProperty("in_reply_to_status_id", Long.parseLong(params.get("in_reply_to_status_id")));
                }
                JsonObject user = new JsonObject();
                // The author comes from the X-Screen-Name header, or "guest" if it is absent, and
                // the user holds only screen_name; Twitter takes the author from the authorized
                // account and returns a full user object.
                String screenName = exchange.getRequestHeaders().getFirst("X-Screen-Name");
                user.addProperty("screen_name", screenName != null ? screenName : "guest");
                tweet.add("user", user);
                tweets.add(tweet);
                send(exchange, 200, tweet);
            } else if (action.matches()) {
                // A retweet here only sets "retweeted" on the original and returns it; the Twitter
                // API creates a new retweet status and returns that.
                flag(exchange, action.group(2), "retweeted", action.group(1).equals("retweet"));
            } else if (path.equals("/twitter/1.1/favorites/create.json") || path.equals("/twitter/1.1/favorites/destroy.json")) {
                // Favouriting an already favourited tweet just sets the flag again and answers
                // 200, where Twitter returns an error for a duplicate favourite.
                flag(exchange, params.get("id"), "favorited", path.endsWith("create.json"));
            } else {
                send(exchange, 404, error("no such path " + path));
            }
        }
    }

    private void flag(HttpExchange exchange, String id, String name, boolean value) throws IOException {
        for (JsonObject tweet : tweets) {
            if (tweet.get("id_str").getAsString().equals(id)) {
                tweet.addProperty(name, value);
                send(exchange, 200, tweet);
                return;
            }
        }
        send(exchange, 404, error("No status found with that ID."));
    }

    /** Silence of the entry's durationSeconds, as a WAV file. */
    private void sendMedia(HttpExchange exchange, String path) throws IOException {
        String id = path.substring("/media/".length()).replace(".wav", "");
        for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
            for (JsonElement entry : group.getValue().getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject audio = entry.getAsJsonObject();
                if (audio.get("multimediaId").getAsString().equals(id)) {
                    int size = audio.get("durationSeconds").getAsInt() * MEDIA_RATE;
                    ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
                    wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size)
                            .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
                            .putShort((short) 1).putShort((short) 1).putInt(MEDIA_RATE).putInt(MEDIA_RATE)
                            .putShort((short) 1).putShort((short) 8)
                            .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size);
                    while (wav.hasRemaining()) wav.put((byte) 0x80);
                    sendBytes(exchange, 200, "audio/wav", wav.array());
                    return;
                }
            }
        }
        send(exchange, 404, error("no such media " + id));
    }

    /** Media addresses in the data name this server as {host}. */
    private static JsonElement withBase(JsonElement data, String base) {
        return new JsonParser().parse(data.toString().replace("http://{host}", base));
    }

    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        sendBytes(exchange, status, "application/json; charset=utf-8",
                new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
