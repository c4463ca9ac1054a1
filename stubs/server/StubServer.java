/*
 * STAND-IN, not the real backend. The app's backend is a game's server that can't be had here, so
 * this plain HTTP server (the JDK's HttpServer on 127.0.0.1, a free port) answers the .php endpoints
 * that the app calls, from state kept in memory and loaded from seed.json beside this file. It
 * stores what the app sends, so its answers follow the input. The tests and the start run it and
 * point Constants.SERVER_URL and Constants.Thumb_Team_URL at apiUrl() and thumbUrl().
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** One endpoint: the request's form fields in, the JSON answer out. */
    public interface Endpoint {
        JsonObject answer(Map<String, String> p) throws Exception;
    }

    static final File HOME = new File("stubs/server");
    static final String API = "/app/api/";
    static final String THUMB = "/app/img/member_thumb/";
    static final String PHOTOS = "profileimages/";

    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, Integer> calls = new HashMap<>();
    final JsonObject state;
    final File uploads;

    private StubServer() throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(new File(HOME, "seed.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement m : state.getAsJsonArray("matches")) {
            JsonObject match = m.getAsJsonObject();
            long start = System.currentTimeMillis() + match.remove("start_in_hours").getAsLong() * 3600_000L;
            match.addProperty("start_date", date(new Date(start)));
        }
        uploads = Files.createTempDirectory("stub-uploads").toFile();
        endpoints.put("login.php", this::login);
        endpoints.put("get_match_list.php", this::matchList);
        Wallet.register(this);
        Contests.register(this);
        Accounts.register(this);
        Notifications.register(this);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start() throws IOException {
        return new StubServer();
    }

    public void stop() {
        http.stop(0);
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + API;
    }

    public String thumbUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + THUMB;
    }

    /** Lets a test read or change the stored state; the server's own changes hold the same lock. */
    public synchronized JsonObject state() {
        return state;
    }

    /** How many requests an endpoint has had. */
    public synchronized int calls(String name) {
        return calls.getOrDefault(name, 0);
    }

    void register(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(THUMB)) {
                send(ex, "image/png", fileIn(new File(HOME, "img"), path.substring(THUMB.length())));
                return;
            }
            if (path.startsWith(API + PHOTOS)) {
                send(ex, "image/jpeg", fileIn(uploads, path.substring((API + PHOTOS).length())));
                return;
            }
            Endpoint endpoint = path.startsWith(API) ? endpoints.get(path.substring(API.length())) : null;
            if (endpoint == null) {
                send(ex, "text/plain", null);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = type != null && type.startsWith("multipart/form-data") ? multipart(body, type) : form(new String(body, StandardCharsets.UTF_8));
            JsonObject answer;
            synchronized (this) {
                calls.merge(path.substring(API.length()), 1, Integer::sum);
                answer = endpoint.answer(params);
            }
            send(ex, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, "text/plain", null);
        } finally {
            ex.close();
        }
    }

    private static byte[] fileIn(File dir, String name) throws IOException {
        File file = new File(dir, name);
        return file.isFile() && file.getParentFile().equals(dir) ? Files.readAllBytes(file.toPath()) : null;
    }

    /** A null body answers 404. */
    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * A multipart/form-data body: text parts become fields; a file part is kept in uploads and its
     * field holds the stored file's name, served back under apiUrl() + "profileimages/".
     */
    private Map<String, String> multipart(byte[] body, String type) throws IOException {
        Map<String, String> params = new HashMap<>();
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            String head = split < 0 ? "" : part.substring(0, split);
            Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - 2);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                File stored = File.createTempFile("photo", "_" + new File(file.group(1)).getName().replaceAll("[^\\w.-]", ""), uploads);
                Files.write(stored.toPath(), value.getBytes(StandardCharsets.ISO_8859_1));
                value = stored.getName();
            } else {
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            params.put(name.group(1), value);
        }
        return params;
    }

    // ---- answers ----

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "200");
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "400");
        o.addProperty("message", message);
        return o;
    }

    static JsonObject withData(JsonObject answer, JsonElement... rows) {
        JsonArray data = new JsonArray();
        for (JsonElement row : rows) {
            data.add(row);
        }
        answer.add("data", data);
        return answer;
    }

    static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    // ---- state ----

    JsonArray table(String name) {
        return state.getAsJsonArray(name);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The rows of a table whose key holds value. */
    List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    JsonObject row(String table, String key, String value) {
        List<JsonObject> found = rows(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One more than the largest numeric id in the table's key column. */
    String nextId(String table, String key) {
        long max = 0;
        for (JsonElement e : table(table)) {
            max = Math.max(max, Long.parseLong(str(e.getAsJsonObject(), key)));
        }
        return String.valueOf(max + 1);
    }

    static double money(JsonObject o, String key) {
        String v = str(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    // ---- points and ranks ----

    /** A team's points: each player's point, the captain's twice, the vice captain's 1.5 times. */
    double teamPoints(JsonObject team) {
        double total = 0;
        for (JsonElement key : team.getAsJsonArray("players")) {
            total += playerPoints(team, key.getAsString());
        }
        return total;
    }

    double playerPoints(JsonObject team, String key) {
        double point = row("players", "players_key", key).get("point").getAsDouble();
        if (key.equals(str(team, "captain"))) {
            return point * 2;
        }
        return key.equals(str(team, "vice_captain")) ? point * 1.5 : point;
    }

    /**
     * The contest's joins ordered by points, each a copy with its point, rank and, once the match
     * is completed, the prize of its rank's slot.
     */
    List<JsonObject> standings(JsonObject contest) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject join : rows("joins", "contest_id", str(contest, "contest_id"))) {
            JsonObject entry = join.deepCopy();
            entry.addProperty("point", teamPoints(row("teams", "team_id", str(join, "team_id"))));
            list.add(entry);
        }
        list.sort((a, b) -> Double.compare(b.get("point").getAsDouble(), a.get("point").getAsDouble()));
        boolean completed = str(row("matches", "match_id", str(contest, "match_id")), "status").equals("completed");
        for (int i = 0; i < list.size(); i++) {
            JsonObject entry = list.get(i);
            double point = entry.get("point").getAsDouble();
            int rank = i > 0 && point == list.get(i - 1).get("point").getAsDouble() ? list.get(i - 1).get("rank").getAsInt() : i + 1;
            entry.addProperty("point", money(point));
            entry.addProperty("rank", rank);
            entry.addProperty("winning_amount", completed ? prize(contest, rank) : "0");
        }
        return list;
    }

    /** The amount of the slot whose rank_range ("3" or "4-10") holds rank, else "0". */
    static String prize(JsonObject contest, int rank) {
        for (JsonElement s : contest.getAsJsonArray("slot")) {
            String[] range = str(s.getAsJsonObject(), "rank_range").split("-");
            int low = Integer.parseInt(range[0].trim());
            int high = Integer.parseInt(range[range.length - 1].trim());
            if (rank >= low && rank <= high) {
                return str(s.getAsJsonObject(), "winner_amount");
            }
        }
        return "0";
    }

    // ---- log-in and matches ----

    private JsonObject login(Map<String, String> p) {
        JsonObject user = row("users", "mobileNo", p.getOrDefault("mobileNo", ""));
        if (user == null || !str(user, "password").equals(p.get("password"))) {
            return fail("Invalid mobile number or password");
        }
        return withData(ok(), session(user));
    }

    /** What log-in hands the app: the user without the password, with the contest counts. */
    JsonObject session(JsonObject user) {
        JsonObject s = user.deepCopy();
        s.remove("password");
        int played = 0;
        int won = 0;
        for (JsonObject join : rows("joins", "user_id", str(user, "userId"))) {
            played++;
            for (JsonObject entry : standings(row("contests", "contest_id", str(join, "contest_id")))) {
                if (str(entry, "user_contest_id").equals(str(join, "user_contest_id")) && Double.parseDouble(str(entry, "winning_amount")) > 0) {
                    won++;
                }
            }
        }
        s.addProperty("total_contest", String.valueOf(played));
        s.addProperty("total_winner_contest", String.valueOf(won));
        return s;
    }

    private JsonObject matchList(Map<String, String> p) {
        JsonObject answer = ok();
        JsonArray data = new JsonArray();
        for (JsonElement m : table("matches")) {
            data.add(m.deepCopy());
        }
        answer.add("data", data);
        return answer;
    }
}
