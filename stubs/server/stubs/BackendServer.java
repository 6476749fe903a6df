// Stand-in for the app's backend (Tasks/API.java), written for running/testing the app here.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps its state in memory, seeded from one JSON file; every answer is an object carrying
 * StatusCode/StatusMessage plus the fields of the result model the app expects.
 */
public class BackendServer {
    public static final class Recorded {
        public final String method, path, body, base;

        Recorded(String method, String path, String body, String base) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.base = base;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    /** A failed call: HTTP code and body {StatusCode, StatusMessage, extra fields}. */
    static final class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, String message) {
            this(code, message, new JsonObject());
        }

        Fail(int code, String message, JsonObject extra) {
            super(message);
            this.code = code;
            body = extra;
            body.addProperty("StatusCode", code);
            body.addProperty("StatusMessage", message);
        }
    }

    record Raw(String type, byte[] bytes) {}

    static final class Req {
        String method, path, body, base;
        Map<String, String> query = new HashMap<>();
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        String auth;
        Matcher m;
        JsonObject user;

        JsonElement json() {
            return JsonParser.parseString(body.isEmpty() ? "{}" : body);
        }

        JsonObject o() {
            return json().getAsJsonObject();
        }

        String p(int i) {
            return URLDecoder.decode(m.group(i), StandardCharsets.UTF_8);
        }

        int qi(String key, int def) {
            String v = query.get(key);
            return v == null ? def : Integer.parseInt(v);
        }

        String part(String name) {
            byte[] b = parts.get(name);
            return b == null ? null : new String(b, StandardCharsets.UTF_8);
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    record Route(String method, Pattern pattern, boolean open, Handler handler) {}

    static final Gson gson = new GsonBuilder().create();
    static final String DATE = "yyyy-MM-dd HH:mm:ss";
    static final Pattern NOW = Pattern.compile("now([+-]\\d+)m");

    public final List<Recorded> received = Collections.synchronizedList(new ArrayList<>());
    /** Reset mails "sent" by /user/password/reset, by e-mail: {code, token, link}. */
    public final Map<String, JsonObject> mailbox = new HashMap<>();
    /** Registered devices, uploaded files (type/name -> size), uploaded videos, feedback and click logs. */
    public final List<JsonObject> devices = new ArrayList<>(), videos = new ArrayList<>(), feedbacks = new ArrayList<>(), logs = new ArrayList<>();
    public final Map<String, Long> uploads = new LinkedHashMap<>();
    /** Devices registered with an app version below this get HTTP 426 from /v3/journeys. */
    public volatile String minAppVersion;

    final JsonObject data;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<Integer, JsonObject> journeys = new LinkedHashMap<>();
    final Map<Integer, JsonObject> items = new LinkedHashMap<>();
    final Map<Integer, Integer> itemJourney = new HashMap<>();
    final Map<String, JsonObject> itemState = new HashMap<>();
    /** What a manager set up for an employee and both sides read back, keyed "employeeId:topic". */
    final Map<String, JsonElement> shared = new HashMap<>();
    final Map<String, JsonObject> codes = new HashMap<>();
    final Map<String, Integer> resetTokens = new HashMap<>();
    final Map<String, String> resetCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<JsonObject> liveEvents = new ArrayList<>();
    final List<Route> routes = new ArrayList<>();
    final Random random = new Random();
    final HttpServer http;
    final Path media;
    int nextId = 100000;

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, Path.of(System.getProperty("journeyapp.backend.data", "stubs/server/backend-data.json")));
    }

    BackendServer(int port, Path dataFile) throws IOException {
        media = dataFile.resolveSibling("media");
        Matcher mm = NOW.matcher(Files.readString(dataFile));
        StringBuilder text = new StringBuilder();
        while (mm.find())
            mm.appendReplacement(text, date(new Date(System.currentTimeMillis() + Long.parseLong(mm.group(1)) * 60000)));
        mm.appendTail(text);
        data = JsonParser.parseString(text.toString()).getAsJsonObject();
        minAppVersion = gs(data, "min_app_version");
        for (JsonElement e : data.getAsJsonArray("users")) users.put(gi(e.getAsJsonObject(), "user_id"), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("journeys")) {
            JsonObject j = e.getAsJsonObject();
            journeys.put(gi(j, "id"), j);
            for (JsonElement c : ga(j, "contents")) addItem(j, c.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("codes")) codes.put(gs(e.getAsJsonObject(), "code").toUpperCase(), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("live_events")) liveEvents.add(e.getAsJsonObject());
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("shared").entrySet()) shared.put(e.getKey(), e.getValue());
        routes();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public List<Recorded> find(String pathPart) {
        List<Recorded> out = new ArrayList<>();
        synchronized (received) {
            for (Recorded r : received) if (r.path.contains(pathPart)) out.add(r);
        }
        return out;
    }

    /** The stored user with this e-mail (null when none), for tests. */
    public synchronized JsonObject user(String email) {
        for (JsonObject u : users.values()) if (email.equalsIgnoreCase(gs(u, "email"))) return u;
        return null;
    }

    /** The Bearer token of a user, issued on first use. */
    public synchronized String tokenOf(String email) {
        return token(user(email));
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void serve(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.body = new String(raw, StandardCharsets.UTF_8);
        r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null)
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) r.query.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        received.add(new Recorded(r.method, r.path + (q == null ? "" : "?" + q), r.body, r.base));
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/")) multipart(r, raw, ct);

        int code = 200;
        Object out;
        try {
            Route route = null;
            for (Route rt : routes) {
                Matcher m = rt.pattern.matcher(r.path);
                if (rt.method.equals(r.method) && m.matches()) {
                    route = rt;
                    r.m = m;
                    break;
                }
            }
            if (route == null) throw new Fail(404, "Not found");
            synchronized (this) {
                if (!route.open) r.user = auth(r.auth);
                out = route.handler.handle(r);
            }
            if (out instanceof JsonObject o && !o.has("StatusCode")) {
                o.addProperty("StatusCode", 200);
                o.addProperty("StatusMessage", "OK");
            }
        } catch (Fail f) {
            code = f.code;
            out = f.body;
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = new Fail(500, String.valueOf(e)).body;
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        if (out instanceof Raw raw2) {
            bytes = raw2.bytes;
            type = raw2.type;
        } else bytes = gson.toJson((JsonElement) out).replace("{base}", r.base).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Splits a multipart/form-data body into its parts (by name) and file names. */
    static void multipart(Req r, byte[] raw, String contentType) {
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            r.parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) r.fileNames.put(name.group(1), file.group(1));
        }
    }

    JsonObject auth(String header) {
        Integer uid = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7).trim()) : null;
        if (uid == null || !users.containsKey(uid)) throw new Fail(403, "Invalid or expired token");
        return users.get(uid);
    }

    void on(String method, String path, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), false, h));
    }

    void open(String method, String path, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replaceAll("\\{\\w+}", "([^/]+)")), true, h));
    }

    // ---------------------------------------------------------------- routes

    void routes() {
        // Auth
        open("POST", "/login", r -> {
            JsonObject b = r.o();
            JsonObject u = user(String.valueOf(gs(b, "Username")));
            if (u == null || gs(u, "password") == null || !gs(u, "password").equals(gs(b, "Password")))
                throw new Fail(401, "Wrong e-mail or password");
            applyCode(u, gs(b, "code"));
            return userModel(u);
        });
        open("POST", "/user/create", r -> signUp(r.o(), 0));
        open("POST", "/user/demo/create", r -> signUp(r.o(), gi(r.o(), "SelectedJourneyId")));
        open("POST", "/login/pin/{pin}", r -> pin(r.p(1).toUpperCase(), r.base));
        open("POST", "/user/password/reset", r -> {
            JsonObject u = user(String.valueOf(gs(r.o(), "Username")));
            if (u == null) throw new Fail(404, "User not found");
            String token = hex(16), code = newPin();
            resetTokens.put(token, gi(u, "user_id"));
            resetCodes.put(code, token);
            // The link's time stamp is when it expires, an hour from now.
            mailbox.put(gs(u, "email"), obj("code", code, "token", token,
                    "link", "forgot_password/new_password/" + token + "/" + (System.currentTimeMillis() / 1000 + 3600)));
            return obj("StatusCode", 200, "StatusMessage", "A reset link was sent to " + gs(u, "email"));
        });
        open("POST", "/user/password/new", r -> {
            JsonObject b = r.o();
            Integer uid = resetTokens.remove(String.valueOf(gs(b, "Token")));
            if (uid == null) throw new Fail(400, "Invalid or used reset token");
            String pw = gs(b, "NewPassword");
            if (pw == null || pw.isEmpty()) throw new Fail(400, "Password is required");
            users.get(uid).addProperty("password", pw);
            resetCodes.values().removeIf(t -> !resetTokens.containsKey(t));
            return new JsonObject();
        });
        open("POST", "/user/check", r -> {
            String email = gs(r.o(), "email");
            JsonObject u = email == null ? null : user(email);
            if (u == null) throw new Fail(404, "User not found", obj("CreatePassword", 0, "Email", email));
            if (gb(u, "sso"))
                throw new Fail(400, "Sign in with your company account", obj("CreatePassword", 0, "Email", email, "SsoUri", r.base + "/sso/" + gs(u, "email")));
            return obj("CreatePassword", gs(u, "password") == null ? 1 : 0, "Email", gs(u, "email"));
        });
        open("GET", "/sso/{email}", r -> {
            JsonObject u = user(r.p(1));
            if (u == null || !gb(u, "sso")) throw new Fail(404, "Unknown account");
            String html = "<html><body><script>JSBridge.SSOtoken('" + token(u) + "');</script></body></html>";
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        // The media the data names under {base}/media/: files of the folder beside the data, typed by extension.
        open("GET", "/media/{name}", r -> {
            Path file = media.resolve(r.p(1));
            if (!Files.isRegularFile(file)) throw new Fail(404, "Not found");
            String ext = file.toString().replaceAll(".*\\.", "");
            return new Raw(Map.of("png", "image/png", "html", "text/html; charset=utf-8", "pdf", "application/pdf").getOrDefault(ext, "application/octet-stream"),
                    Files.readAllBytes(file));
        });
        open("POST", "/user/device/register", r -> {
            String last = gs(r.o(), "lastAuthToken");
            r.user = auth(r.auth != null || last == null ? r.auth : "Bearer " + last);
            JsonObject b = r.o();
            b.addProperty("user_id", gi(r.user, "user_id"));
            devices.add(b);
            if (gs(b, "DeviceAppVersion") != null) r.user.add("app_version", b.get("DeviceAppVersion"));
            return new JsonObject();
        });
        on("GET", "/user/me", r -> userModel(r.user));
        on("POST", "/user/privacy_policy/approve", r -> {
            r.user.addProperty("is_privacy_policy_needed", 0);
            return new JsonObject();
        });

        // Journeys and contents
        on("GET", "/user/journeys/v2", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject j : userJourneys(r.user)) {
                JsonObject jo = journey(r.user, j);
                JsonArray cs = new JsonArray();
                for (JsonElement c : ga(j, "contents")) cs.add(content(r.user, c.getAsJsonObject(), false));
                jo.add("contents", cs);
                list.add(jo);
            }
            return obj("data", obj("journeys", list, "user_datetime", date(new Date()), "get_local_files", gi(r.user, "get_local_files")),
                    "meta", meta(list.size(), 1, Math.max(1, list.size())));
        });
        on("GET", "/v3/journeys", r -> {
            String have = gs(r.user, "app_version");
            if (minAppVersion != null && have != null && compareVersions(have, minAppVersion) < 0)
                throw new Fail(426, "Please update the app");
            List<JsonObject> all = userJourneys(r.user);
            int page = r.qi("page", 1), per = r.qi("per_page", 10);
            JsonArray list = new JsonArray();
            for (JsonObject j : slice(all, page, per)) list.add(journey(r.user, j));
            return obj("data", obj("data", obj("journeys", list, "user_datetime", date(new Date()), "get_local_files", gi(r.user, "get_local_files")),
                    "meta", meta(all.size(), page, per)));
        });
        on("GET", "/v3/journey_items", r -> {
            JsonObject j = journeys.get(r.qi("journey_id", 0));
            if (j == null || !userJourneys(r.user).contains(j)) throw new Fail(404, "Journey not found");
            String search = r.query.get("search");
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement c : ga(j, "contents")) {
                String name = String.valueOf(gs(c.getAsJsonObject(), "name")).toLowerCase();
                if (search == null || name.contains(search.toLowerCase())) all.add(c.getAsJsonObject());
            }
            int page = r.qi("page", 1), per = r.qi("per_page", Math.max(1, all.size()));
            return contentPage(r.user, all, page, per);
        });
        on("GET", "/user/incomplete_journey_items", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject c : userItems(r.user))
                if (gi(c, "sub_type_id") != 42 && activated(c) && progress(r.user, c) < 85) all.add(c);
            return contentPage(r.user, all, r.qi("page", 1), r.qi("per_page", 10));
        });
        on("GET", "/v3/journey/stats", r -> {
            List<JsonObject> all = userJourneys(r.user);
            int page = r.qi("page", 1), per = r.qi("per_page", 10);
            JsonArray list = new JsonArray();
            for (JsonObject j : slice(all, page, per)) {
                int total = 0, active = 0, done = 0;
                for (JsonElement e : ga(j, "contents")) {
                    JsonObject c = e.getAsJsonObject();
                    if (gi(c, "sub_type_id") == 42) continue;
                    total++;
                    if (activated(c)) active++;
                    if (progress(r.user, c) >= 85) done++;
                }
                list.add(obj("journey_id", gi(j, "id"), "active_items", active, "total_items", total, "completed_items", done));
            }
            return obj("data", obj("data", list, "meta", meta(all.size(), page, per)));
        });
        on("GET", "/v3/journey/completion_rates", r -> {
            List<JsonObject> all = userJourneys(r.user);
            int page = r.qi("page", 1), per = r.qi("per_page", 10), first = 0;
            for (JsonObject c : userItems(r.user))
                if (first == 0 && gi(c, "sub_type_id") != 42 && progress(r.user, c) < 85) first = gi(c, "journey_item_id");
            JsonArray list = new JsonArray();
            for (JsonObject j : slice(all, page, per)) list.add(obj("journey_id", gi(j, "id"), "completion_rate", completion(r.user, j)));
            return obj("data", obj("data", list, "meta", meta(all.size(), page, per), "first_item_id", first));
        });
        on("GET", "/user/item/{id}", r -> obj("data", content(r.user, userItem(r.user, Integer.parseInt(r.p(1))), false)));
        on("GET", "/content/{id}", r -> obj("data", content(r.user, itemByContent(r.user, Integer.parseInt(r.p(1))), false)));
        on("GET", "/user/journey_item/{id}", r -> {
            JsonObject full = content(r.user, userItem(r.user, Integer.parseInt(r.p(1))), true), d = new JsonObject();
            for (String k : new String[]{"quiz", "survey", "target_user", "dev_plan", "checklist", "result", "dev_plan_survey_results",
                    "contacts", "knowledge_requirements", "feedback_samples", "nudge_samples", "related_users", "request", "file_download"})
                if (full.has(k)) d.add(k, full.get(k));
            return obj("data", d);
        });
        on("POST", "/journey/packet/user/add", r -> {
            String code = String.valueOf(gs(r.o(), "code")).trim();
            for (JsonObject j : journeys.values())
                if (code.equalsIgnoreCase(gs(j, "code"))) {
                    if (ga(r.user, "journeys").contains(j.get("id"))) throw new Fail(400, "Journey already added");
                    arr(r.user, "journeys").add(j.get("id"));
                    return new JsonObject();
                }
            throw new Fail(404, "No journey with this code");
        });
        on("GET", "/user/notifications", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (!n.has("user_id") || gi(n, "user_id") == gi(r.user, "user_id")) list.add(n);
            }
            return obj("data", list);
        });

        // Analytics, logs, feedback
        on("POST", "/v2/analytics/content", r -> {
            JsonArray ok = new JsonArray(), failed = new JsonArray();
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                int jiid = gi(a, "JourneyItemId");
                if (!ownsItem(r.user, jiid)) {
                    failed.add(obj("ContentSessionUUID", gs(a, "ContentSessionUUID"), "JourneyItemId", jiid, "StatusMessage", "Unknown journey item"));
                    continue;
                }
                JsonObject st = state(r.user, jiid);
                st.addProperty("progress", Math.min(100, Math.max(gi(st, "progress"), gi(a, "Progress"))));
                if (gi(a, "Rating") != 0) st.addProperty("user_rating", gi(a, "Rating"));
                if (!st.has("first_opened_at")) st.addProperty("first_opened_at", gs(a, "ActivityDate") != null ? gs(a, "ActivityDate") : date(new Date()));
                obj(st, "sessions").addProperty(String.valueOf(gs(a, "ContentSessionUUID")), seconds(gs(a, "Duration")));
                obj(st, "session_dates").addProperty(String.valueOf(gs(a, "ContentSessionUUID")), System.currentTimeMillis());
                ok.add(gs(a, "ContentSessionUUID"));
            }
            return obj("data", obj("success_list", ok, "failed_list", failed));
        });
        on("POST", "/log/click", r -> {
            JsonObject b = r.o();
            b.addProperty("user_id", gi(r.user, "user_id"));
            logs.add(b);
            return new JsonObject();
        });
        on("POST", "/feedback", r -> {
            JsonObject b = r.o();
            userItem(r.user, gi(b, "journey_item_id"));
            b.addProperty("user_id", gi(r.user, "user_id"));
            feedbacks.add(b);
            return new JsonObject();
        });
        on("POST", "/feedback/send", r -> {
            JsonObject b = r.o(), e = employeeOf(r.user, gi(b, "employee_id"));
            shared.put(gi(e, "user_id") + ":tracking_feedback", b.get("feedback"));
            complete(r.user, userItem(r.user, gi(b, "journey_item_id")));
            return new JsonObject();
        });

        // Quiz, survey, checklist, request
        on("POST", "/quiz/result", r -> {
            JsonObject b = r.o(), c = itemFor(r.user, gi(b, "JourneyItemId"), gi(b, "ContentId"));
            JsonObject quiz = c.getAsJsonObject("quiz");
            Map<Integer, List<Integer>> answers = new HashMap<>();
            for (JsonElement e : ga(b, "Questions")) {
                List<Integer> ids = new ArrayList<>();
                for (JsonElement a : ga(e.getAsJsonObject(), "Answers")) ids.add(gi(a.getAsJsonObject(), "Id"));
                answers.put(gi(e.getAsJsonObject(), "Id"), ids);
            }
            List<JsonObject> asked = new ArrayList<>();
            for (JsonElement e : ga(quiz, "questions"))
                if (answers.containsKey(gi(e.getAsJsonObject(), "id"))) asked.add(e.getAsJsonObject());
            int right = 0;
            for (JsonObject q : asked) {
                List<Integer> chosen = answers.get(gi(q, "id"));
                JsonArray choices = ga(q, "choices");
                double part;
                if ("pairs".equals(gs(q, "type"))) part = choices.size() == 0 ? 0 : (double) chosen.size() / choices.size();
                else {
                    int correct = 0, hit = 0, wrong = 0;
                    for (JsonElement ch : choices) {
                        boolean isCorrect = gi(ch.getAsJsonObject(), "is_correct") == 1, picked = chosen.contains(gi(ch.getAsJsonObject(), "id"));
                        if (isCorrect) correct++;
                        if (isCorrect && picked) hit++;
                        if (!isCorrect && picked) wrong++;
                    }
                    part = correct == 0 ? 0 : (double) hit / correct;
                    if (wrong > 0 && part == 1) part = (double) hit / (hit + wrong);
                }
                if (part >= 1) right++;
            }
            JsonObject result = obj("total_question_count", asked.size(), "completed_question_count", right, "score", gi(b, "Score"));
            JsonObject st = state(r.user, gi(c, "journey_item_id"));
            st.add("result", arrOf(result));
            st.add("quiz_answers", b);
            complete(r.user, c);
            return obj("data", arrOf(result));
        });
        on("POST", "/survey/result", r -> {
            JsonObject b = r.o(), c = itemFor(r.user, gi(b, "JourneyItemId"), gi(b, "ContentId"));
            state(r.user, gi(c, "journey_item_id")).add("survey_answers", b);
            if (manager(r.user) != null) planResults(r.user, c, b);
            complete(r.user, c);
            return new JsonObject();
        });
        on("POST", "/checklist/result", r -> {
            JsonObject b = r.o(), c = itemFor(r.user, gi(b, "JourneyItemId"), gi(b, "ContentId"));
            JsonArray resultItems = new JsonArray();
            int checked = 0, total = ga(c.getAsJsonObject("checklist"), "items").size();
            for (JsonElement e : ga(b, "Items")) {
                int state = gi(e.getAsJsonObject(), "IsChecked");
                checked += state;
                resultItems.add(obj("item_id", gi(e.getAsJsonObject(), "Id"), "state", state));
            }
            JsonObject st = state(r.user, gi(c, "journey_item_id"));
            st.add("result", arrOf(obj("total_question_count", total, "completed_question_count", checked,
                    "score", total == 0 ? 0 : checked * 100 / total, "items", resultItems)));
            st.addProperty("progress", Math.max(gi(st, "progress"), total == 0 ? 100 : checked * 100 / total));
            return new JsonObject();
        });
        on("POST", "/request/result", r -> {
            boolean multi = !r.parts.isEmpty();
            JsonObject b = multi ? obj("ContentId", Integer.parseInt(r.part("ContentId").trim()), "QuestionId", Integer.parseInt(r.part("QuestionId").trim())) : r.o();
            JsonObject c = itemByContent(r.user, gi(b, "ContentId"));
            JsonObject answer = obj(obj(state(r.user, gi(c, "journey_item_id")), "answers"), String.valueOf(gi(b, "QuestionId")));
            if (!multi) answer.add("answer", b.get("Answer"));
            else {
                JsonArray urls = new JsonArray();
                for (Map.Entry<String, String> f : r.fileNames.entrySet()) {
                    String key = gi(r.user, "user_id") + "/" + hex(4) + "-" + f.getValue();
                    files.put(key, r.parts.get(f.getKey()));
                    urls.add("{base}/request/files/" + key);
                }
                answer.add("files", urls);
            }
            return new JsonObject();
        });
        on("GET", "/request/files/{uid}/{name}", r -> {
            byte[] b = files.get(r.p(1) + "/" + r.p(2));
            if (b == null || Integer.parseInt(r.p(1)) != gi(r.user, "user_id")) throw new Fail(404, "File not found");
            return new Raw("application/octet-stream", b);
        });

        // Manager / new-hire flows (stored per employee, read back by both sides)
        on("POST", "/content/key_contact", r -> {
            JsonObject b = r.o(), e = employee(r.user), c = itemByContent(r.user, gi(b, "content_id"));
            JsonObject kc = sharedObj(e, "key_contact");
            Map<Integer, Integer> checked = new HashMap<>();
            for (JsonElement x : ga(kc, "contacts")) checked.put(gi(x.getAsJsonObject(), "id"), gi(x.getAsJsonObject(), "is_checked"));
            JsonArray contacts = withIds(ga(b, "key_contacts"));
            for (JsonElement x : contacts) x.getAsJsonObject().addProperty("is_checked", checked.getOrDefault(gi(x.getAsJsonObject(), "id"), 0));
            kc.add("contacts", contacts);
            kc.add("managers_note", b.get("managers_note"));
            complete(r.user, c);
            return new JsonObject();
        });
        on("POST", "/content/key_contact/check", r -> {
            JsonObject b = r.o();
            userItem(r.user, gi(b, "journey_item_id"));
            checkIds(ga(sharedObj(employee(r.user), "key_contact"), "contacts"), ga(b, "contacts"));
            return new JsonObject();
        });
        on("POST", "/content/requirement", r -> {
            JsonObject b = r.o(), e = employee(r.user), c = itemByContent(r.user, gi(b, "content_id"));
            JsonArray list = new JsonArray(), titles = ga(b, "requirements");
            for (int i = 0; i < titles.size(); i++) {
                String k = String.valueOf(i);
                JsonArray contacts = new JsonArray(), assignments = new JsonArray(), documents = new JsonArray();
                for (JsonElement x : mapList(b, "contacts", k)) contacts.add(contact(x.getAsJsonObject()));
                for (JsonElement x : mapList(b, "assignments", k)) assignments.add(assignment(x.getAsJsonObject()));
                for (JsonElement x : mapList(b, "document_urls", k)) documents.add(obj("id", nextId++, "document_url", x));
                list.add(obj("id", nextId++, "as_parent_content_id", gi(b, "content_id"), "create_user_id", gi(r.user, "user_id"),
                        "knowledge_title", titles.get(i), "is_checked", 0,
                        "support_elements", obj("contacts", contacts, "assignments", assignments, "documents", documents)));
            }
            shared.put(gi(e, "user_id") + ":requirements", list);
            complete(r.user, c);
            return new JsonObject();
        });
        on("POST", "/content/key_knowledge_requirement/check", r -> {
            JsonObject b = r.o();
            userItem(r.user, gi(b, "journey_item_id"));
            checkIds(sharedArr(employee(r.user), "requirements"), ga(b, "requirements"));
            return new JsonObject();
        });
        on("POST", "/skill/list", r -> {
            String lang = gs(r.o(), "lang");
            JsonObject skills = data.getAsJsonObject("skills");
            return obj("power_skills", byLang(ga(skills, "power_skills"), lang), "interpersonal_skills", byLang(ga(skills, "interpersonal_skills"), lang));
        });
        on("POST", "/content/skill_requirement", r -> {
            JsonObject b = r.o(), e = employee(r.user), c = itemByContent(r.user, gi(b, "content_id"));
            shared.put(gi(e, "user_id") + ":skill_requirements", ga(b, "skill_requirements"));
            complete(r.user, c);
            return new JsonObject();
        });
        on("POST", "/content/skill_assessment", r -> {
            JsonObject b = r.o(), e = employee(r.user), c = itemByContent(r.user, gi(b, "content_id"));
            JsonObject a = new JsonObject(), ratings = new JsonObject();
            for (JsonElement x : ga(b, "skill_ratings")) for (Map.Entry<String, JsonElement> kv : x.getAsJsonObject().entrySet()) ratings.add(kv.getKey(), kv.getValue());
            JsonArray contacts = new JsonArray(), assignments = new JsonArray(), documents = new JsonArray();
            for (JsonElement x : ga(b, "contacts")) for (JsonElement y : ga(x.getAsJsonObject(), "0")) contacts.add(contact(y.getAsJsonObject()));
            for (JsonElement x : ga(b, "assignments")) for (JsonElement y : ga(x.getAsJsonObject(), "0")) assignments.add(assignment(y.getAsJsonObject()));
            for (JsonElement x : mapList(b, "document_urls", "0")) documents.add(obj("id", nextId++, "document_url", x));
            a.add("ratings", ratings);
            a.add("selected", ga(b, "selected_skills"));
            a.add("support", obj("contacts", contacts, "assignments", assignments, "documents", documents));
            shared.put(gi(e, "user_id") + ":skill_requirements", ga(b, "skill_requirements"));
            shared.put(gi(e, "user_id") + ":skill_assessment", a);
            complete(r.user, c);
            return new JsonObject();
        });
        on("POST", "/content/skill_assessment/check", r -> {
            JsonObject b = r.o(), e = employee(r.user);
            shared.put(gi(e, "user_id") + ":skill_checked", ga(b, "requirements"));
            shared.put(gi(e, "user_id") + ":skill_notify_manager", b.get("notify_manager"));
            return new JsonObject();
        });
        on("POST", "/content/add_skills_and_set_meeting", r -> {
            JsonObject b = r.o(), e = employee(r.user), c = itemByContent(r.user, gi(b, "content_id"));
            JsonArray skills = new JsonArray();
            for (JsonElement x : ga(b, "skills")) {
                JsonObject s = x.getAsJsonObject().deepCopy();
                if (gi(s, "id") == 0) s.addProperty("id", nextId++);
                skills.add(s);
            }
            shared.put(gi(e, "user_id") + ":clarify_skills", skills);
            shared.put(gi(e, "user_id") + ":clarify_meeting", b.get("meeting_date"));
            complete(r.user, c);
            return obj("dev_form_url", "{base}/forms/skills/" + gi(e, "user_id"));
        });
        on("POST", "/skill/samples", r -> obj("Samples", samples(r.o(), "skill_samples")));
        on("POST", "/skill/routine_questions", r -> obj("Samples", samples(r.o(), "nudge_samples")));
        on("POST", "/content/development_plan", r -> {
            JsonObject b = r.o(), e = employee(r.user), c = itemByContent(r.user, gi(b, "content_id"));
            JsonObject skill = b.has("selected_skill") ? b.getAsJsonObject("selected_skill") : new JsonObject();
            JsonObject as = b.has("assignment") ? b.getAsJsonObject("assignment") : new JsonObject();
            JsonArray docs = new JsonArray(), contacts = new JsonArray(), routine = new JsonArray();
            for (JsonElement x : ga(b, "learning_contents")) docs.add(obj("id", nextId++, "document_url", x));
            if (b.has("mentor") && b.get("mentor").isJsonObject()) contacts.add(contact(b.getAsJsonObject("mentor")));
            for (JsonElement x : ga(b, "routine_questions")) routine.add(x.getAsJsonObject().get("question"));
            JsonObject plan = obj("support_elements", obj(
                    "skills", arrOf(obj("id", gi(skill, "id"), "name", gs(skill, "name"), "desc", gs(skill, "desc"))),
                    "documents", docs, "contacts", contacts,
                    "assignments", arrOf(obj("requirement_title", gs(as, "name"), "development_method", gs(as, "development_method"),
                            "success_criteria", gs(as, "success_criteria")))));
            sharedArr(e, "dev_plans").add(plan);
            shared.put(gi(e, "user_id") + ":routine_questions", routine);
            shared.put(gi(e, "user_id") + ":dev_plan_post", b);
            complete(r.user, c);
            return obj("dev_form_url", "{base}/forms/development_plan/" + gi(e, "user_id"));
        });
        on("POST", "/content/mentoring_abc", r -> {
            JsonObject b = r.o(), c = itemFor(r.user, gi(b, "journey_item_id"), gi(b, "content_id"));
            shared.put(gi(employee(r.user), "user_id") + ":mentoring", b);
            complete(r.user, c);
            return new JsonObject();
        });
        Handler buddy = r -> {
            JsonObject b = r.o(), c = itemFor(r.user, gi(b, "journey_item_id"), gi(b, "content_id"));
            JsonObject stored = b.deepCopy();
            stored.add("key_contacts", withIds(ga(b, "key_contacts")));
            shared.put(gi(employee(r.user), "user_id") + ":buddy", stored);
            complete(r.user, c);
            return new JsonObject();
        };
        on("POST", "/content/onboarding_abc", buddy);
        on("POST", "/content/buddy", buddy);

        // Manager and coworkers
        on("GET", "/manager/co-employee/list", r -> {
            JsonArray list = new JsonArray();
            JsonObject m = manager(r.user);
            // "position" is the coworker's side of the link, as the app unlinks by it.
            if (m != null) list.add(withRole(coworker(m), "manager"));
            for (JsonObject e : employees(r.user)) list.add(withRole(coworker(e), "employee"));
            return obj("data", list);
        });
        on("POST", "/manager/employee/link", r -> {
            JsonObject b = r.o(), e = users.get(gi(b, "employee_id")), m = users.get(gi(b, "manager_id"));
            if (e == null || m == null || e == m) throw new Fail(404, "User not found");
            e.addProperty("manager_id", gi(m, "user_id"));
            return new JsonObject();
        });
        on("DELETE", "/manager/employee/unlink", r -> {
            JsonObject b = r.o(), e = users.get(gi(b, "employee_id"));
            if (e == null || gi(e, "manager_id") != gi(b, "manager_id")) throw new Fail(404, "No such link");
            e.remove("manager_id");
            return new JsonObject();
        });
        on("POST", "/reports/user/journeys", r -> {
            JsonObject b = r.o(), e = employeeOf(r.user, gi(b, "employee_id"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject j : userJourneys(e)) {
                int assigned = 0, opened = 0, done = 0;
                for (JsonElement x : ga(j, "contents")) {
                    JsonObject c = x.getAsJsonObject();
                    if (gi(c, "sub_type_id") == 42) continue;
                    assigned++;
                    if (state(e, gi(c, "journey_item_id")).has("first_opened_at")) opened++;
                    if (progress(e, c) >= 85) done++;
                }
                rows.add(obj("id", gi(j, "id"), "name", gs(j, "name"), "assigned_item_count", assigned, "opened_item_count", opened,
                        "completed_item_count", done, "activation_date", gs(j, "activation_date"), "end_date", gs(j, "end_date")));
            }
            return report(rows, b);
        });
        on("POST", "/reports/user/journey/contents", r -> {
            JsonObject b = r.o(), e = employeeOf(r.user, gi(b, "employee_id")), j = journeys.get(gi(b, "journey_id"));
            if (j == null || !userJourneys(e).contains(j)) throw new Fail(404, "Journey not found");
            List<JsonObject> rows = new ArrayList<>();
            int order = 0;
            for (JsonElement x : ga(j, "contents")) {
                JsonObject c = x.getAsJsonObject(), st = state(e, gi(c, "journey_item_id"));
                int p = progress(e, c);
                rows.add(obj("name", gs(c, "name"), "type", gs(c, "sub_type"), "order", order++, "first_opened_at", gs(st, "first_opened_at"),
                        "activation_dt", activation(c), "duration_in_seconds", duration(st),
                        "status", p >= 85 ? "COMPLETED" : st.has("first_opened_at") || p > 0 ? "STARTED" : "NOT_STARTED"));
            }
            return report(rows, b);
        });

        // Live events
        on("GET", "/journey/live_event", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject ev : liveEvents) if (canSee(r.user, ev)) list.add(liveEvent(r.user, ev));
            return obj("data", list, "IsStreamer", gb(r.user, "is_streamer"));
        });
        on("GET", "/journey/live_event/{id}", r -> obj("data", liveEvent(r.user, event(r.user, Integer.parseInt(r.p(1))))));
        on("POST", "/usergroup/fordropdown", r -> {
            JsonObject b = r.o();
            int length = b.has("length") ? gi(b, "length") : Integer.MAX_VALUE;
            JsonArray list = new JsonArray();
            for (JsonElement g : data.getAsJsonArray("user_groups"))
                if (list.size() < length) list.add(obj("id", gi(g.getAsJsonObject(), "id"), "name", gs(g.getAsJsonObject(), "name")));
            return obj("data", list);
        });
        on("POST", "/journey/live_event", r -> {
            if (!gb(r.user, "is_streamer")) throw new Fail(400, "Only streamers can create live events");
            JsonObject b = r.o(), g = group(gi(b, "user_group_id"));
            JsonObject j = journeys.get(gi(data, "live_event_journey_id"));
            JsonObject c = data.getAsJsonObject("live_event_content").deepCopy();
            int jiid = nextId++;
            c.addProperty("id", nextId++);
            c.addProperty("journey_item_id", jiid);
            c.addProperty("name", gs(g, "name") + " live");
            c.add("activation_date", b.get("starting_date"));
            ga(j, "contents").add(c);
            addItem(j, c);
            String key = hex(8);
            JsonObject ev = obj("id", nextId++, "live_event_title", gs(c, "name"), "starting_date", gs(b, "starting_date"),
                    "as_user_group_id", gi(g, "id"), "journey_item_id", jiid, "streamer_id", gi(r.user, "user_id"),
                    "rtmp", "rtmp://" + r.base.substring(7).replaceAll(":\\d+$", "") + "/live", "streamkey", key,
                    "url", "{base}/live/" + key + ".m3u8", "isStreamAvailable", true);
            liveEvents.add(ev);
            return obj("data", liveEvent(r.user, ev));
        });
        on("POST", "/journey/live_event/update", r -> {
            JsonObject b = r.o(), ev = event(r.user, gi(b, "live_event_id"));
            JsonObject g = group(gi(b, "user_group_id"));
            ev.add("starting_date", b.get("starting_date"));
            ev.addProperty("as_user_group_id", gi(g, "id"));
            items.get(gi(ev, "journey_item_id")).add("activation_date", b.get("starting_date"));
            return obj("data", liveEvent(r.user, ev));
        });
        on("DELETE", "/journey/live_event/delete", r -> {
            int jiid = gi(r.o(), "journey_item_id");
            for (JsonObject ev : liveEvents)
                if (gi(ev, "journey_item_id") == jiid && gi(ev, "streamer_id") == gi(r.user, "user_id")) {
                    liveEvents.remove(ev);
                    JsonObject c = items.remove(jiid);
                    ga(journeys.get(itemJourney.remove(jiid)), "contents").remove(c);
                    return new JsonObject();
                }
            throw new Fail(404, "Live event not found");
        });
        on("POST", "/journey/live_event/finish", r -> {
            finishEvent(event(r.user, gi(r.o(), "live_event_id")));
            return new JsonObject();
        });

        // Admin use cases: a linked manager and new hire with their plan journeys
        Handler useCase = r -> {
            JsonObject b = r.o(), uc = data.getAsJsonObject("use_cases").getAsJsonObject(r.path.substring(r.path.lastIndexOf('/') + 1));
            String lang = gs(b, "lang") == null ? "en" : gs(b, "lang");
            JsonObject m = newUser(gs(b, "manager_name"), lang, ga(uc, "manager_journeys"), ga(uc, "manager_menu"));
            JsonObject e = newUser(gs(b, "employee_name"), lang, ga(uc, "employee_journeys"), ga(uc, "employee_menu"));
            e.addProperty("manager_id", gi(m, "user_id"));
            e.add("case_type", uc.get("case_type"));
            // Only the PINs: the users are logged in later by redeeming them.
            return obj("ManagerPin", gs(m, "pin"), "EmployeePin", gs(e, "pin"));
        };
        open("POST", "/useCase/development_plan", useCase);
        open("POST", "/useCase/onboarding", useCase);

        // Uploads
        on("GET", "/check_file_exists/{type}/{name}", r -> {
            if (!uploads.containsKey(r.p(1) + "/" + r.p(2))) throw new Fail(400, "File does not exist");
            return new JsonObject();
        });
        on("POST", "/upload_missing_file/{type}/{name}", r -> {
            if (r.parts.isEmpty()) throw new Fail(400, "No file");
            uploads.put(r.p(1) + "/" + r.p(2), (long) r.parts.values().iterator().next().length);
            return new JsonObject();
        });
        on("POST", "/content/video", r -> {
            JsonObject v;
            if (r.parts.isEmpty()) v = r.o();
            else {
                String fileKey = r.fileNames.keySet().stream().findFirst().orElseThrow(() -> new Fail(400, "No file"));
                v = obj("name", r.part("name"), "duration", r.part("duration"), "file", r.fileNames.get(fileKey), "size", r.parts.get(fileKey).length);
            }
            v.addProperty("user_id", gi(r.user, "user_id"));
            videos.add(v);
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- users, codes, sign-up

    JsonObject userModel(JsonObject u) {
        JsonObject m = obj("Name", name(u), "AuthToken", token(u));
        for (String k : new String[]{"customization", "splash_image_url", "user_id", "email", "Lang", "has_share_permission",
                "has_journey_packet", "is_privacy_policy_needed", "privacy_policy_url", "menu"})
            if (u.has(k)) m.add(k, u.get(k));
        JsonObject p = partner(u);
        if (p != null) m.add("target_user", newHire(p));
        return m;
    }

    String token(JsonObject u) {
        if (!u.has("token")) {
            String t = hex(24);
            u.addProperty("token", t);
            tokens.put(t, gi(u, "user_id"));
        }
        return gs(u, "token");
    }

    static String name(JsonObject u) {
        return (gs(u, "first_name") + " " + (gs(u, "last_name") == null ? "" : gs(u, "last_name"))).trim();
    }

    static JsonObject newHire(JsonObject u) {
        return obj("first_name", gs(u, "first_name"), "last_name", gs(u, "last_name"), "start_date", gs(u, "start_date"),
                "email", gs(u, "email"), "user_id", gi(u, "user_id"));
    }

    JsonObject pin(String pin, String base) {
        if (resetCodes.containsKey(pin)) return obj("password_reset_token", resetCodes.get(pin));
        for (JsonObject u : users.values())
            if (pin.equalsIgnoreCase(gs(u, "pin"))) {
                if (gb(u, "admin")) return obj("position", "admin_login", "user", userModel(u));
                if ("manager".equals(gs(u, "position"))) return obj("position", "Manager", "Token", token(u));
                return obj("user", userModel(u));
            }
        JsonObject code = codes.get(pin);
        if (code == null) throw new Fail(400, "Invalid code");
        if ("code_login".equals(gs(code, "type"))) return obj("type", "code_login", "code", gs(code, "code"));
        if ("SSO".equals(gs(code, "type"))) return obj("type", "SSO", "URI", base + "/sso/" + gs(code, "sso_email"));
        JsonArray members = new JsonArray();
        for (JsonElement e : ga(code, "members")) members.add(obj("email", e, "registered", user(e.getAsString()) == null ? 0 : 1));
        return obj("demo_id", gs(code, "demo_id"), "members", members);
    }

    JsonObject signUp(JsonObject b, int selectedJourney) {
        String email = gs(b, "Username"), pw = gs(b, "Password");
        if (email == null || pw == null || pw.isEmpty()) throw new Fail(400, "E-mail and password are required");
        JsonObject u = user(email);
        if (u != null && gs(u, "password") != null) throw new Fail(400, "This e-mail is already registered");
        if (u == null) {
            u = newUser(gs(b, "FirstName") + " " + gs(b, "LastName"), gs(b, "LanguageCode"), ga(data, "default_journeys"), ga(data, "default_menu"));
            u.addProperty("email", email);
            u.addProperty("first_name", gs(b, "FirstName"));
            u.addProperty("last_name", gs(b, "LastName"));
        }
        u.addProperty("password", pw);
        applyCode(u, gs(b, "code"));
        for (JsonObject code : codes.values())
            if (gs(b, "DemoId") != null && gs(b, "DemoId").equals(gs(code, "demo_id"))) addJourneys(u, ga(code, "journeys"));
        if (selectedJourney != 0 && journeys.containsKey(selectedJourney)) addJourneys(u, arrOf(selectedJourney));
        return userModel(u);
    }

    void applyCode(JsonObject u, String code) {
        JsonObject c = code == null ? null : codes.get(code.toUpperCase());
        if (c != null && "code_login".equals(gs(c, "type"))) addJourneys(u, ga(c, "journeys"));
    }

    void addJourneys(JsonObject u, JsonArray ids) {
        for (JsonElement id : ids) if (!ga(u, "journeys").contains(id)) arr(u, "journeys").add(id);
    }

    JsonObject newUser(String fullName, String lang, JsonArray journeyIds, JsonArray menu) {
        String[] n = String.valueOf(fullName).trim().split("\\s+", 2);
        int id = nextId++;
        JsonObject u = obj("user_id", id, "first_name", n[0], "last_name", n.length > 1 ? n[1] : "", "Lang", lang == null ? "en" : lang,
                "email", (n[0] + "." + id + "@example.com").toLowerCase(), "pin", newPin(), "position", "employee",
                "start_date", date(new Date()), "journeys", journeyIds.deepCopy(), "menu", menu.deepCopy(), "is_privacy_policy_needed", 0);
        users.put(id, u);
        return u;
    }

    String newPin() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < 5; i++) s.append(chars.charAt(random.nextInt(chars.length())));
            String pin = s.toString();
            boolean used = codes.containsKey(pin) || resetCodes.containsKey(pin);
            for (JsonObject u : users.values()) used |= pin.equalsIgnoreCase(gs(u, "pin"));
            if (!used) return pin;
        }
    }

    // ---------------------------------------------------------------- relations

    JsonObject manager(JsonObject u) {
        return u.has("manager_id") ? users.get(gi(u, "manager_id")) : null;
    }

    List<JsonObject> employees(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : users.values()) if (e.has("manager_id") && gi(e, "manager_id") == gi(u, "user_id")) out.add(e);
        return out;
    }

    /** The other side of a manager/new-hire pair: the first employee for a manager, else the manager. */
    JsonObject partner(JsonObject u) {
        List<JsonObject> es = employees(u);
        return es.isEmpty() ? manager(u) : es.get(0);
    }

    /** The employee whose plan data a user's manager/new-hire contents are about. */
    JsonObject employee(JsonObject u) {
        if (manager(u) != null) return u;
        List<JsonObject> es = employees(u);
        if (es.isEmpty()) throw new Fail(400, "No linked employee");
        return es.get(0);
    }

    JsonObject employeeOf(JsonObject u, int employeeId) {
        JsonObject e = users.get(employeeId);
        if (e == null || gi(e, "user_id") != gi(u, "user_id") && gi(e, "manager_id") != gi(u, "user_id"))
            throw new Fail(404, "Employee not found");
        return e;
    }

    static JsonObject withRole(JsonObject c, String role) {
        c.addProperty("position", role);
        return c;
    }

    JsonObject coworker(JsonObject c) {
        int total = 0, done = 0, quizzes = 0, quizScore = 0;
        long week = 0, all = 0, weekAgo = System.currentTimeMillis() - 7L * 24 * 3600 * 1000;
        for (JsonObject item : userItems(c)) {
            if (gi(item, "sub_type_id") == 42) continue;
            JsonObject st = state(c, gi(item, "journey_item_id"));
            total++;
            if (progress(c, item) >= 85) done++;
            if (item.has("quiz") && st.has("result")) {
                quizzes++;
                quizScore += gi(st.getAsJsonArray("result").get(0).getAsJsonObject(), "score");
            }
            for (Map.Entry<String, JsonElement> s : obj(st, "sessions").entrySet()) {
                all += s.getValue().getAsLong();
                if (obj(st, "session_dates").get(s.getKey()).getAsLong() >= weekAgo) week += s.getValue().getAsLong();
            }
        }
        long days = Math.max(1, (System.currentTimeMillis() - parse(gs(c, "start_date")).getTime()) / 86400000 + 1);
        long planDays = c.has("plan_days") ? gi(c, "plan_days") : days;
        return obj("user_id", gi(c, "user_id"), "name", gs(c, "first_name"), "surname", gs(c, "last_name"), "email", gs(c, "email"),
                "position", gs(c, "position"), "time_spend_last_week", hms(week), "average_time_spend", hms(all / days),
                "total_days_of_the_user", planDays, "completion_rate", total == 0 ? 0 : done * 100 / total,
                "completed_days", Math.min(days, planDays), "average_quiz_score", quizzes == 0 ? 0 : quizScore / quizzes,
                "case_type", gs(c, "case_type"), "manager_id", gi(c, "manager_id"));
    }

    // ---------------------------------------------------------------- journeys and contents

    void addItem(JsonObject journey, JsonObject c) {
        items.put(gi(c, "journey_item_id"), c);
        itemJourney.put(gi(c, "journey_item_id"), gi(journey, "id"));
    }

    List<JsonObject> userJourneys(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : ga(u, "journeys")) if (journeys.containsKey(id.getAsInt())) out.add(journeys.get(id.getAsInt()));
        return out;
    }

    List<JsonObject> userItems(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : userJourneys(u)) for (JsonElement c : ga(j, "contents")) out.add(c.getAsJsonObject());
        return out;
    }

    boolean ownsItem(JsonObject u, int jiid) {
        return items.containsKey(jiid) && ga(u, "journeys").contains(new JsonPrimitive(itemJourney.get(jiid)));
    }

    JsonObject userItem(JsonObject u, int jiid) {
        if (!ownsItem(u, jiid)) throw new Fail(404, "Content not found");
        return items.get(jiid);
    }

    JsonObject itemByContent(JsonObject u, int contentId) {
        for (JsonObject c : userItems(u)) if (gi(c, "id") == contentId) return c;
        throw new Fail(404, "Content not found");
    }

    JsonObject itemFor(JsonObject u, int jiid, int contentId) {
        return jiid != 0 ? userItem(u, jiid) : itemByContent(u, contentId);
    }

    JsonObject journey(JsonObject u, JsonObject j) {
        JsonObject o = j.deepCopy();
        o.remove("contents");
        o.remove("code");
        if ("DEVELOPMENT_PLAN".equals(gs(j, "journey_type"))) {
            int done = 0;
            for (JsonElement c : ga(j, "contents")) if (progress(u, c.getAsJsonObject()) >= 85) done++;
            o.addProperty("step", Math.min(4, done + 1));
        }
        return o;
    }

    int completion(JsonObject u, JsonObject j) {
        int total = 0, done = 0;
        for (JsonElement e : ga(j, "contents")) {
            if (gi(e.getAsJsonObject(), "sub_type_id") == 42) continue;
            total++;
            if (progress(u, e.getAsJsonObject()) >= 85) done++;
        }
        return total == 0 ? 0 : done * 100 / total;
    }

    JsonObject contentPage(JsonObject u, List<JsonObject> all, int page, int per) {
        JsonArray list = new JsonArray();
        for (JsonObject c : slice(all, page, per)) list.add(content(u, c, false));
        return obj("data", list, "meta", meta(all.size(), page, per));
    }

    JsonObject state(JsonObject u, int jiid) {
        return itemState.computeIfAbsent(gi(u, "user_id") + ":" + jiid, k -> new JsonObject());
    }

    int progress(JsonObject u, JsonObject c) {
        return gi(state(u, gi(c, "journey_item_id")), "progress");
    }

    void complete(JsonObject u, JsonObject c) {
        state(u, gi(c, "journey_item_id")).addProperty("progress", 100);
    }

    String activation(JsonObject c) {
        String a = gs(c, "activation_date");
        return a != null ? a : gs(journeys.get(itemJourney.get(gi(c, "journey_item_id"))), "activation_date");
    }

    boolean activated(JsonObject c) {
        String a = activation(c);
        return a == null || !parse(a).after(new Date());
    }

    /** A content as the given user sees it; full adds what GET /user/journey_item/{id} returns. */
    JsonObject content(JsonObject u, JsonObject tpl, boolean full) {
        JsonObject c = tpl.deepCopy();
        int jiid = gi(c, "journey_item_id"), sub = gi(c, "sub_type_id");
        JsonObject st = state(u, jiid), e = manager(u) != null ? u : employees(u).isEmpty() ? null : employees(u).get(0);
        JsonObject m = e == null ? null : manager(e);
        c.addProperty("item_id", jiid);
        if (!c.has("lang")) c.add("lang", journeys.get(itemJourney.get(jiid)).get("lang"));
        c.addProperty("progress", gi(st, "progress"));
        c.addProperty("activation_date", activation(c));
        if (st.has("user_rating")) c.add("user_rating", st.get("user_rating"));
        if (st.has("result")) c.add("result", st.get("result"));
        JsonArray repl = new JsonArray();
        if (e != null) repl.add(obj("key", "{newHireName}", "value", gs(e, "first_name")));
        if (m != null) repl.add(obj("key", "{managerName}", "value", gs(m, "first_name")));
        JsonObject d = obj(c, "details");
        d.add("replacement_texts", repl);
        obj(c, "options").add("replacement_texts", repl);
        if (e != null) {
            if (sub == 16 || sub == 17) d.add("managers_note", sharedObj(e, "key_contact").get("managers_note"));
            if (sub == 25 || sub == 26 || sub == 33 || sub == 34) d.add("skills", sharedArr(e, "clarify_skills"));
            JsonElement fb = shared.get(gi(e, "user_id") + ":tracking_feedback");
            if (fb != null) d.add("previous_sprint_feedback", fb);
        }
        boolean dynamicSurvey = false;
        if (c.has("survey")) {
            JsonArray dynamic = new JsonArray();
            for (JsonElement q : ga(c.getAsJsonObject("survey"), "questions")) {
                JsonObject o = q.getAsJsonObject().getAsJsonObject("options");
                if (o != null && gi(o, "has_dynamic_data") == 1) {
                    dynamicSurvey = true;
                    dynamic.add(obj("key", gs(o, "dynamic_key"), "data", e == null ? new JsonArray() : sharedArr(e, "routine_questions")));
                }
            }
            obj(c, "options").add("dynamic_data", dynamic);
        }
        if (sub == 14)
            for (JsonObject ev : liveEvents) if (gi(ev, "journey_item_id") == jiid) c.add("live_event", liveEventOnly(ev));
        // The skill screens open from the card alone, so it carries the new hire they are about too.
        if ((sub == 22 || sub == 23) && e != null) {
            skillOverlays(c, e);
            c.add("target_user", newHire(e));
        }
        if (!full) {
            for (String k : new String[]{"survey", "checklist", "contacts", "knowledge_requirements", "dev_plan", "dev_plan_survey_results",
                    "feedback_samples", "nudge_samples", "related_users", "request", "file_download"}) c.remove(k);
            return c;
        }
        JsonObject p = partner(u);
        if (p != null) c.add("target_user", newHire(p));
        if (e != null && m != null) c.add("related_users", obj("manager", newHire(m), "employee", newHire(e)));
        if (e == null) return c;
        if (sub == 16 || sub == 17) c.add("contacts", ga(sharedObj(e, "key_contact"), "contacts"));
        if (sub == 30 || sub == 31 || sub == 38) c.add("contacts", ga(sharedObj(e, "buddy"), "key_contacts"));
        if (sub == 19 || sub == 20) c.add("knowledge_requirements", sharedArr(e, "requirements"));
        // A plan or survey result list is only sent when there is one: the screens read "present" as "follow-up".
        if ((sub == 33 || sub == 34 || sub == 40 || dynamicSurvey) && sharedArr(e, "dev_plans").size() > 0) c.add("dev_plan", sharedArr(e, "dev_plans"));
        if ((sub == 33 || sub == 35) && sharedObj(e, "plan_results").size() > 0) {
            JsonArray results = new JsonArray();
            for (Map.Entry<String, JsonElement> q : sharedObj(e, "plan_results").entrySet())
                results.add(obj("question", q.getKey(), "answers", q.getValue()));
            c.add("dev_plan_survey_results", results);
        }
        if (sub == 35) {
            c.add("feedback_samples", ga(data, "feedback_samples"));
            c.add("nudge_samples", sharedArr(e, "routine_questions"));
        }
        if (c.has("request"))
            for (JsonElement q : ga(c.getAsJsonObject("request"), "questions")) {
                JsonObject a = obj(obj(st, "answers"), String.valueOf(gi(q.getAsJsonObject(), "id")));
                for (Map.Entry<String, JsonElement> kv : a.entrySet()) q.getAsJsonObject().add(kv.getKey(), kv.getValue());
            }
        return c;
    }

    /** skill_requirements / skill_assessments of a skill-requirement content, from the manager's posts. */
    void skillOverlays(JsonObject c, JsonObject e) {
        JsonObject a = sharedObj(e, "skill_assessment");
        JsonArray reqs = new JsonArray(), assess = new JsonArray(), checked = sharedArr(e, "skill_checked");
        for (JsonElement id : sharedArr(e, "skill_requirements")) {
            JsonObject skill = skill(id.getAsInt());
            if (skill == null) continue;
            boolean selected = ga(a, "selected").contains(id);
            skill.addProperty("is_checked", checked.contains(id) ? 1 : 0);
            skill.add("pivot", obj("rating", obj(a, "ratings").get(id.getAsString()), "selected_type", selected ? 1 : 0));
            JsonObject support = selected ? a.getAsJsonObject("support").deepCopy() : obj("contacts", new JsonArray(), "assignments", new JsonArray(), "documents", new JsonArray());
            support.add("skills", arrOf(skill));
            JsonObject plain = obj("contacts", new JsonArray(), "assignments", new JsonArray(), "documents", new JsonArray(), "skills", arrOf(skill.deepCopy()));
            reqs.add(obj("id", id, "support_elements", plain));
            assess.add(obj("id", id, "support_elements", support));
        }
        c.add("skill_requirements", reqs);
        c.add("skill_assessments", assess);
    }

    JsonObject skill(int id) {
        JsonObject skills = data.getAsJsonObject("skills");
        for (String k : new String[]{"power_skills", "interpersonal_skills"})
            for (JsonElement s : ga(skills, k)) if (gi(s.getAsJsonObject(), "id") == id) return s.getAsJsonObject().deepCopy();
        return null;
    }

    static JsonArray byLang(JsonArray skills, String lang) {
        JsonArray out = new JsonArray();
        for (JsonElement s : skills) if (lang == null || !s.getAsJsonObject().has("lang") || lang.equals(gs(s.getAsJsonObject(), "lang"))) out.add(s);
        return out;
    }

    /** Skill or routine-question samples for a skill id; "user" skills (typed in by the manager) get the general ones (skill_id 0). */
    JsonArray samples(JsonObject b, String kind) {
        int skillId = "user".equals(gs(b, "skill_type")) ? 0 : gi(b, "skill_id");
        String lang = gs(b, "lang");
        JsonArray out = new JsonArray();
        for (JsonElement x : ga(data, kind)) {
            JsonObject s = x.getAsJsonObject().deepCopy();
            if (gi(s, "skill_id") != skillId || lang != null && s.has("lang") && !lang.equals(gs(s, "lang"))) continue;
            if (kind.equals("skill_samples")) {
                int count = 0;
                for (Map.Entry<String, JsonElement> kv : shared.entrySet())
                    if (kv.getKey().endsWith(":dev_plans"))
                        for (JsonElement p : kv.getValue().getAsJsonArray())
                            for (JsonElement as : ga(p.getAsJsonObject().getAsJsonObject("support_elements"), "assignments"))
                                if (gs(s, "name").equals(gs(as.getAsJsonObject(), "requirement_title"))) count++;
                s.addProperty("count", count);
            }
            out.add(s);
        }
        return out;
    }

    /** Answers to the dynamic (routine) survey questions, grouped by routine question text. */
    void planResults(JsonObject e, JsonObject c, JsonObject b) {
        JsonArray routine = sharedArr(e, "routine_questions");
        Map<Integer, Integer> seen = new HashMap<>();
        JsonObject results = sharedObj(e, "plan_results");
        for (JsonElement x : ga(b, "Questions")) {
            JsonObject q = x.getAsJsonObject();
            if (gs(q, "Dynamic_Text") == null) continue;
            int k = seen.merge(gi(q, "Id"), 1, Integer::sum) - 1;
            if (k >= routine.size()) continue;
            String answer = gs(q, "Answer");
            if (answer == null)
                for (JsonElement id : ga(q, "Answers"))
                    for (JsonElement sq : ga(c.getAsJsonObject("survey"), "questions"))
                        for (JsonElement ch : ga(sq.getAsJsonObject(), "choices"))
                            if (gi(sq.getAsJsonObject(), "id") == gi(q, "Id") && gi(ch.getAsJsonObject(), "id") == gi(id.getAsJsonObject(), "Id"))
                                answer = gs(ch.getAsJsonObject(), "choice_text");
            if (answer != null) arr(results, routine.get(k).getAsString()).add(answer);
        }
    }

    JsonObject report(List<JsonObject> rows, JsonObject b) {
        String sort = gs(b, "sort_type");
        if (sort != null) {
            String key = sort.substring(sort.lastIndexOf('.') + 1);
            key = Map.of("as_content_sub_type_id", "type", "user_opened_at", "first_opened_at", "duration", "duration_in_seconds").getOrDefault(key, key);
            String k = key;
            Comparator<JsonObject> cmp = Comparator.comparing((JsonObject o) -> o.has(k) ? o.get(k).getAsString() : null,
                    Comparator.nullsLast(Comparator.<String>naturalOrder()));
            if (!rows.isEmpty() && rows.get(0).has(k) && rows.get(0).get(k).getAsJsonPrimitive().isNumber())
                cmp = Comparator.comparingDouble(o -> o.get(k).getAsDouble());
            rows.sort("DESC".equalsIgnoreCase(gs(b, "order")) ? cmp.reversed() : cmp);
        }
        int page = Math.max(1, gi(b, "page"));
        JsonArray list = new JsonArray();
        for (JsonObject o : slice(rows, page, 10)) list.add(o);
        return obj("data", list, "meta", meta(rows.size(), page, 10));
    }

    // ---------------------------------------------------------------- live events

    boolean canSee(JsonObject u, JsonObject ev) {
        if (gi(ev, "streamer_id") == gi(u, "user_id")) return true;
        JsonObject g = group(gi(ev, "as_user_group_id"));
        return ga(g, "members").contains(u.get("user_id")) && ownsItem(u, gi(ev, "journey_item_id"));
    }

    JsonObject event(JsonObject u, int id) {
        for (JsonObject ev : liveEvents) if (gi(ev, "id") == id && canSee(u, ev)) return ev;
        throw new Fail(404, "Live event not found");
    }

    JsonObject group(int id) {
        for (JsonElement g : data.getAsJsonArray("user_groups")) if (gi(g.getAsJsonObject(), "id") == id) return g.getAsJsonObject();
        throw new Fail(404, "User group not found");
    }

    static JsonObject liveEventOnly(JsonObject ev) {
        JsonObject o = ev.deepCopy();
        o.remove("streamer_id");
        return o;
    }

    JsonObject liveEvent(JsonObject u, JsonObject ev) {
        JsonObject o = liveEventOnly(ev);
        JsonObject c = items.get(gi(ev, "journey_item_id"));
        if (c != null) {
            JsonObject content = content(u, c, false);
            content.remove("live_event");
            o.add("content", content);
        }
        return o;
    }

    /** Marks a live event over: no stream, no viewer url. Also used by the chat server's finish_event. */
    synchronized void finishEvent(JsonObject ev) {
        ev.addProperty("is_finished", 1);
        ev.addProperty("isStreamAvailable", false);
        ev.addProperty("url", "");
    }

    synchronized Integer userIdForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** The live event a user may watch, found by its content id or journey item id (the chat sends either). */
    synchronized JsonObject liveEventFor(int uid, int id) {
        for (JsonObject ev : liveEvents) {
            JsonObject c = items.get(gi(ev, "journey_item_id"));
            if ((gi(ev, "journey_item_id") == id || c != null && gi(c, "id") == id) && canSee(users.get(uid), ev)) return ev;
        }
        return null;
    }

    synchronized String userName(int uid) {
        return name(users.get(uid));
    }

    // ---------------------------------------------------------------- shared per-employee data

    JsonObject sharedObj(JsonObject e, String topic) {
        return shared.computeIfAbsent(gi(e, "user_id") + ":" + topic, k -> new JsonObject()).getAsJsonObject();
    }

    JsonArray sharedArr(JsonObject e, String topic) {
        return shared.computeIfAbsent(gi(e, "user_id") + ":" + topic, k -> new JsonArray()).getAsJsonArray();
    }

    JsonArray withIds(JsonArray contacts) {
        JsonArray out = new JsonArray();
        for (JsonElement x : contacts) {
            JsonObject o = x.getAsJsonObject().deepCopy();
            if (gi(o, "id") == 0) o.addProperty("id", nextId++);
            out.add(o);
        }
        return out;
    }

    static void checkIds(JsonArray list, JsonArray ids) {
        for (JsonElement x : list) x.getAsJsonObject().addProperty("is_checked", ids.contains(x.getAsJsonObject().get("id")) ? 1 : 0);
    }

    /** A posted support contact {name, details, email} as the app's KeyContactModel. */
    JsonObject contact(JsonObject s) {
        return obj("id", nextId++, "key_contact_title", gs(s, "name"), "key_contact_info", gs(s, "details"), "key_contact_email", gs(s, "email"));
    }

    /** A posted assignment {requirement_title, development_method} as SkillRequirementsAssignmentResultModel. */
    JsonObject assignment(JsonObject s) {
        return obj("id", nextId++, "requirement_title", gs(s, "requirement_title"), "developmentMethod", gs(s, "development_method"));
    }

    static JsonArray mapList(JsonObject b, String map, String key) {
        JsonElement m = b.get(map);
        return m != null && m.isJsonObject() ? ga(m.getAsJsonObject(), key) : new JsonArray();
    }

    // ---------------------------------------------------------------- small helpers

    static JsonObject meta(int total, int page, int per) {
        return obj("current_page", page, "last_page", Math.max(1, (total + per - 1) / per), "total", total, "per_page", per);
    }

    static <T> List<T> slice(List<T> all, int page, int per) {
        int from = Math.max(0, (page - 1) * per);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + per));
    }

    static String date(Date d) {
        return new SimpleDateFormat(DATE).format(d);
    }

    static Date parse(String s) {
        try {
            return new SimpleDateFormat(DATE).parse(s);
        } catch (Exception e) {
            return new Date();
        }
    }

    /** Seconds of a duration given as "H:mm:ss", "mm:ss" or plain seconds. */
    static long seconds(String d) {
        if (d == null || d.isBlank()) return 0;
        long s = 0;
        for (String p : d.trim().split(":")) s = s * 60 + Long.parseLong(p.trim());
        return s;
    }

    static long duration(JsonObject st) {
        long s = 0;
        for (Map.Entry<String, JsonElement> kv : obj(st, "sessions").entrySet()) s += kv.getValue().getAsLong();
        return s;
    }

    static String hms(long s) {
        return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0, q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    String hex(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(Integer.toHexString(random.nextInt(16)));
        return s.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }

    /** The child object under key, created when missing. */
    static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    /** The child array under key, created when missing. */
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static JsonArray arrOf(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) a.add(gson.toJsonTree(v));
        return a;
    }

    static JsonArray ga(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static int gi(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String gs(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean gb(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : e.getAsInt() != 0);
    }
}
