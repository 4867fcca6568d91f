package com.qualetra.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the app's backend: a small HTTP server on 127.0.0.1 answering the app's
 * /mob/*.php calls from its own run-time state and from the catalogue in /catalogue.json.
 * start() also points the JVM's https://*.example connections at it (system property
 * "backend.address", host:port).
 */
public class BackendServer implements HttpHandler {

    /** A user: the UserDetails fields the app is sent, and what only the server keeps. */
    public static class User {
        public final Map<String, String> details = new LinkedHashMap<>();
        public String googleId, pushToken, password, pushNotification = "0", emailNotification = "0";
        public byte[] photo;
    }

    static class Catalogue {
        String app, txt;
        List<Map<String, String>> banners, categories, videos, ads, states, universities, courses, departments;
        Map<String, List<Map<String, String>>> cities, colleges, specializations;
    }

    private static final String[] FIELDS = {"first_name", "last_name", "email", "mobile", "stateId", "cityId",
            "universityId", "collegeid", "courseId", "specialId", "job_description", "business_description",
            "school_project", "college_project_1", "college_project_2", "other_project", "freelance_work", "startup_idea"};
    /** Sent field -> stored UserDetails field, for update_stud_details. */
    private static final String[] STUDY = {"university", "universityId", "college", "collegeid", "course", "courseId",
            "specialization", "specialId", "job_desc", "job_description", "bus_desc", "business_description",
            "score", "score", "school_project", "school_project", "college_project_1", "college_project_1",
            "college_project_2", "college_project_2", "other_project", "other_project", "freelancer", "freelance_work",
            "startup", "startup_idea"};
    /** Replies whose model reads isSuccess as a JSON boolean; the others get the string "true"/"false". */
    private static final List<String> BOOLEAN = Arrays.asList("app_maintain1", "check_mob_exists1", "advertisement1",
            "adv_video_count", "webseries_video_count", "add_video_played", "create_ticket", "view_ticket",
            "view_ticket_details");
    private static final Gson GSON = new Gson();
    private static BackendServer instance;
    private static boolean routed;

    private final HttpServer http;
    private final Catalogue catalogue;
    private final Random random = new Random();
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, Integer> videoViews = new HashMap<>();
    private final Map<String, Integer> adViews = new HashMap<>();
    private final Map<String, Long> played = new HashMap<>();
    private final Map<String, String> answers = new HashMap<>();
    private final List<Map<String, String>> tickets = new ArrayList<>();
    private String app, txt;
    private byte[] upload;
    private int requests;

    private BackendServer() throws IOException {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/catalogue.json"), UTF_8)) {
            catalogue = GSON.fromJson(in, Catalogue.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this);
        reset();
    }

    /** Starts the server once (later calls return it) and routes https://*.example to it. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer();
                // its threads inherit daemon status from the thread that starts it, so it never keeps the JVM alive
                Thread starter = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        instance.http.start();
                    }
                });
                starter.setDaemon(true);
                starter.start();
                starter.join();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("backend.address", instance.address());
        route();
        return instance;
    }

    /** URL.setURLStreamHandlerFactory works once per JVM; another class loader may have set it already. */
    private static void route() {
        if (routed) {
            return;
        }
        routed = true;
        try {
            // made before the factory is set, so it keeps the JDK's own https handler
            final URL plain = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    if (!protocol.equals("https")) {
                        return null;
                    }
                    return new URLStreamHandler() {
                        @Override
                        protected URLConnection openConnection(URL u) throws IOException {
                            String address = System.getProperty("backend.address");
                            if (address != null && u.getHost().endsWith(".example")) {
                                return new URL("http://" + address + u.getFile()).openConnection();
                            }
                            return new URL(plain, u.toString()).openConnection();
                        }
                    };
                }
            });
        } catch (Error | IOException e) {
            System.out.println("backend: https routing already set: " + e);
        }
    }

    public String address() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    /** Clears the run-time state; the catalogue stays. */
    public synchronized void reset() {
        users.clear();
        otps.clear();
        videoViews.clear();
        adViews.clear();
        played.clear();
        tickets.clear();
        answers.clear();
        app = catalogue.app;
        txt = catalogue.txt;
    }

    /** Sets the maintenance flag ("0" = live) and text until reset(). */
    public synchronized void maintenance(String app, String txt) {
        this.app = app;
        this.txt = txt;
    }

    /** Until reset(), answers the named call ("*": every call) with this body, as a broken backend might. */
    public synchronized void answer(String name, String body) {
        answers.put(name, body);
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users);
    }

    public synchronized User user(String id) {
        for (User u : users) {
            if (u.details.get("Id").equals(id)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users) {
            if (u.details.get("mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    public synchronized int videoViews(String videoId) {
        return videoViews.getOrDefault(videoId, 0);
    }

    public synchronized int adViews(String adId) {
        return adViews.getOrDefault(adId, 0);
    }

    /** The played position in ms, or null. */
    public synchronized Long played(String userId, String videoId) {
        return played.get(userId + "/" + videoId);
    }

    public synchronized List<Map<String, String>> tickets() {
        return new ArrayList<>(tickets);
    }

    /** Requests answered so far. */
    public synchronized int requests() {
        return requests;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        String path = ex.getRequestURI().getPath();
        byte[] out;
        synchronized (this) {
            requests++;
            if (path.startsWith("/images/") || path.startsWith("/uploads/")) {
                out = file(path);
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1).replace(".php", "");
                String answer = answers.containsKey(name) ? answers.get(name) : answers.get("*");
                if (answer != null) {
                    out = answer.getBytes(UTF_8);
                } else {
                    JsonElement reply = reply(name, body(ex, in));
                    out = reply == null ? null : GSON.toJson(reply).getBytes(UTF_8);
                }
            }
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/json");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private byte[] file(String path) throws IOException {
        if (path.startsWith("/uploads/")) {
            User u = user(path.substring(9).replace(".png", ""));
            return u == null ? null : u.photo;
        }
        try (InputStream in = BackendServer.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    /** The request's fields: the JSON body or the multipart text parts, then the URL query. */
    private JsonObject body(HttpExchange ex, byte[] in) {
        JsonObject b = new JsonObject();
        upload = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(in, type, b);
        } else {
            try {
                JsonElement e = GSON.fromJson(new String(in, UTF_8), JsonElement.class);
                if (e != null && e.isJsonObject()) {
                    b = e.getAsJsonObject();
                }
            } catch (JsonParseException e) {
                // not JSON: no fields
            }
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    b.addProperty(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
                }
            }
        }
        return b;
    }

    /** Text parts go into b; a file part's bytes into upload. */
    private void multipart(byte[] in, String type, JsonObject b) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        for (String part : new String(in, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find()) {
                continue;
            }
            byte[] content = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (part.substring(0, h).contains("filename=")) {
                upload = content;
            } else {
                b.addProperty(m.group(1), new String(content, UTF_8));
            }
        }
    }

    /** The reply to endpoint name, or null for an unknown one. */
    private JsonElement reply(String name, JsonObject b) {
        JsonObject r = new JsonObject();
        success(r, name, true);
        String message = "Done";
        try {
            switch (name) {
                case "dashboard_banner3":
                    return GSON.toJsonTree(catalogue.banners);
                case "app_maintain1":
                    s(b, "type");
                    r.addProperty("app", app);
                    r.addProperty("txt", txt);
                    break;
                case "google_signup1": {
                    String googleId = filled(b, "google_id");
                    String email = s(b, "email");
                    User u = null;
                    for (User o : users) {
                        if (googleId.equals(o.googleId) || !email.isEmpty() && email.equalsIgnoreCase(o.details.get("email"))) {
                            u = o;
                        }
                    }
                    if (u == null) {
                        u = newUser();
                        u.details.put("first_name", s(b, "name"));
                        u.details.put("email", email);
                    }
                    u.googleId = googleId;
                    r.add("user", list(u.details));
                    message = "Signed in";
                    break;
                }
                case "updatestudentnotification1":
                    known(b, "userId").pushToken = s(b, "pushToken");
                    message = "Push token saved";
                    break;
                case "check_mob_exists1": {
                    String mobile = filled(b, "mobile");
                    int otp = 10000 + random.nextInt(90000);
                    otps.put(mobile, String.valueOf(otp));
                    System.out.println("SMS to " + mobile + ": your OTP is " + otp);
                    r.addProperty("new_user", userByMobile(mobile) == null ? "yes" : "no");
                    message = "OTP sent";
                    break;
                }
                case "mobile_login1": {
                    String mobile = otp(b);
                    User u = userByMobile(mobile);
                    if (u == null) {
                        String first = filled(b, "f_name");
                        u = newUser();
                        u.details.put("first_name", first);
                        u.details.put("last_name", s(b, "l_name"));
                        u.details.put("mobile", mobile);
                    }
                    r.add("user", list(u.details));
                    message = "Signed in";
                    break;
                }
                case "mobile_login2": {
                    String mobile = otp(b);
                    User u = known(b, "user_id");
                    User other = userByMobile(mobile);
                    if (other != null && other != u) {
                        throw new IllegalArgumentException("Mobile number already registered");
                    }
                    u.details.put("mobile", mobile);
                    r.add("user", list(u.details));
                    message = "Mobile number added";
                    break;
                }
                case "add_email": {
                    String email = filled(b, "email");
                    known(b, "user_id").details.put("email", email);
                    message = "Email added";
                    break;
                }
                case "get_profile": {
                    User u = known(b, "user_id");
                    JsonObject p = new JsonObject();
                    p.addProperty("id", u.details.get("Id"));
                    p.addProperty("mobile", u.details.get("mobile"));
                    p.addProperty("email", u.details.get("email"));
                    p.addProperty("first_name", u.details.get("first_name"));
                    p.addProperty("push_notification", u.pushNotification);
                    p.addProperty("email_notification", u.emailNotification);
                    p.addProperty("photo", u.details.get("photo"));
                    r.add("profile", list(p));
                    break;
                }
                case "list_video_category":
                    r.add("Category", named(catalogue.categories, "id", "title", "title1"));
                    break;
                case "list_video": {
                    String category = s(b, "category_id");
                    User u = known(b, "user_id");
                    JsonArray videos = new JsonArray();
                    for (Map<String, String> v : catalogue.videos) {
                        if (v.get("category_id").equals(category)) {
                            JsonObject o = GSON.toJsonTree(v).getAsJsonObject();
                            Long position = played.get(u.details.get("Id") + "/" + v.get("id"));
                            o.addProperty("played", position == null ? "no" : "yes");
                            o.addProperty("duration", position == null ? "0" : position.toString());
                            videos.add(o);
                        }
                    }
                    if (videos.size() == 0) {
                        throw new IllegalArgumentException("No videos in this category");
                    }
                    r.add("videos", videos);
                    break;
                }
                case "advertisement1": {
                    known(b, "user_id");
                    int video = catalogue.videos.indexOf(find(catalogue.videos, "id", s(b, "video_id"), "video"));
                    if (catalogue.ads.isEmpty()) {
                        throw new IllegalArgumentException("No advertisement");
                    }
                    r.add("advertisement", list(catalogue.ads.get(video % catalogue.ads.size())));
                    break;
                }
                case "adv_video_count": {
                    known(b, "user_id");
                    String ad = find(catalogue.ads, "id", s(b, "ad_id"), "advertisement").get("id");
                    adViews.put(ad, adViews.getOrDefault(ad, 0) + 1);
                    message = "View counted";
                    break;
                }
                case "webseries_video_count": {
                    known(b, "user_id");
                    String video = find(catalogue.videos, "id", s(b, "web_series_video_id"), "video").get("id");
                    videoViews.put(video, videoViews.getOrDefault(video, 0) + 1);
                    message = "View counted";
                    break;
                }
                case "add_video_played": {
                    User u = known(b, "user_id");
                    String video = find(catalogue.videos, "id", s(b, "video_id"), "video").get("id");
                    played.put(u.details.get("Id") + "/" + video, Long.parseLong(s(b, "duration")));
                    message = "Position saved";
                    break;
                }
                case "states":
                    r.add("states", named(catalogue.states, "id", "name"));
                    break;
                case "cities":
                    r.add("cities", named(child(catalogue.cities, b, "state"), "id", "name"));
                    break;
                case "update_student_details": {
                    User u = known(b, "user_id");
                    String state = s(b, "state");
                    String city = s(b, "city");
                    String first = s(b, "firstname");
                    // the app leaves out a text photo it has none of
                    String photo = upload == null && b.has("photo") ? s(b, "photo") : "";
                    u.details.put("stateId", state);
                    u.details.put("cityId", city);
                    u.details.put("first_name", first);
                    if (upload != null) {
                        u.photo = upload;
                        u.details.put("photo", "https://portal.example/uploads/" + u.details.get("Id") + ".png");
                    } else if (photo.startsWith("http")) {
                        u.details.put("photo", photo);
                    }
                    message = "Profile updated";
                    break;
                }
                case "get_university":
                    r.add("university", named(catalogue.universities, "uniId", "uniName"));
                    break;
                case "get_college":
                    r.add("college", named(child(catalogue.colleges, b, "uni"), "clgId", "clgName"));
                    break;
                case "get_course":
                    r.add("course", named(catalogue.courses, "id", "name"));
                    break;
                case "get_specialization":
                    r.add("specialization", named(child(catalogue.specializations, b, "course"), "specialId", "specialName"));
                    break;
                case "update_stud_details": {
                    User u = known(b, "user_id");
                    Map<String, String> study = new HashMap<>();
                    for (int i = 0; i < STUDY.length; i += 2) {
                        study.put(STUDY[i + 1], s(b, STUDY[i]));
                    }
                    u.details.putAll(study);
                    message = "Study details updated";
                    break;
                }
                case "company_change_password": {
                    User u = known(b, "user_id");
                    u.password = filled(b, "new_password");
                    message = "Password changed";
                    break;
                }
                case "email_notification2": {
                    User u = known(b, "user_id");
                    String type = s(b, "type");
                    if (!type.equals("0") && !type.equals("1")) {
                        throw new IllegalArgumentException("Unknown type " + type);
                    }
                    String kind = s(b, "notification_type");
                    if (kind.equals("1")) {
                        u.emailNotification = type;
                    } else if (kind.equals("2")) {
                        u.pushNotification = type;
                    } else {
                        throw new IllegalArgumentException("Unknown notification_type " + kind);
                    }
                    message = "Notification setting saved";
                    break;
                }
                case "list_support_dept":
                    r.add("department", named(catalogue.departments, "id", "name"));
                    break;
                case "create_ticket": {
                    User u = known(b, "user_id");
                    Map<String, String> t = new LinkedHashMap<>();
                    t.put("id", String.valueOf(tickets.size() + 1));
                    t.put("ticket_num", "TKT" + (1001 + tickets.size()));
                    t.put("status", "open");
                    t.put("department", find(catalogue.departments, "name", s(b, "department"), "department").get("name"));
                    t.put("priority", filled(b, "priority"));
                    t.put("description", filled(b, "description"));
                    t.put("user_id", u.details.get("Id"));
                    tickets.add(t);
                    message = "Ticket " + t.get("ticket_num") + " created";
                    break;
                }
                case "view_ticket": {
                    String id = known(b, "user_id").details.get("Id");
                    JsonArray list = new JsonArray();
                    for (Map<String, String> t : tickets) {
                        if (t.get("user_id").equals(id)) {
                            list.add(GSON.toJsonTree(t));
                        }
                    }
                    if (list.size() == 0) {
                        throw new IllegalArgumentException("No tickets yet");
                    }
                    r.add("tickets", list);
                    break;
                }
                case "view_ticket_details": {
                    String id = s(b, "ticket_id");
                    Map<String, String> ticket = null;
                    for (Map<String, String> t : tickets) {
                        if (t.get("id").equals(id) || t.get("ticket_num").equals(id)) {
                            ticket = t;
                        }
                    }
                    if (ticket == null) {
                        throw new IllegalArgumentException("Unknown ticket " + id);
                    }
                    r.add("tickets", list(ticket));
                    break;
                }
                default:
                    return null;
            }
        } catch (IllegalArgumentException e) {
            r = new JsonObject();
            success(r, name, false);
            message = e.getMessage();
        }
        r.addProperty("message", message);
        return r;
    }

    private static void success(JsonObject r, String name, boolean ok) {
        if (BOOLEAN.contains(name)) {
            r.addProperty("isSuccess", ok);
        } else {
            r.addProperty("isSuccess", String.valueOf(ok));
        }
    }

    private User newUser() {
        User u = new User();
        u.details.put("Id", String.valueOf(users.size() + 1));
        for (String field : FIELDS) {
            u.details.put(field, "");
        }
        u.details.put("mobile", "0");
        users.add(u);
        return u;
    }

    private User known(JsonObject b, String key) {
        User u = user(s(b, key));
        if (u == null) {
            throw new IllegalArgumentException("Unknown user");
        }
        return u;
    }

    /** Checks the OTP sent against the last one issued for the mobile sent; returns the mobile. */
    private String otp(JsonObject b) {
        String mobile = filled(b, "mobile");
        if (!s(b, "otp").equals(otps.get(mobile))) {
            throw new IllegalArgumentException("OTP verification failed");
        }
        return mobile;
    }

    private static String s(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            throw new IllegalArgumentException("Missing " + key);
        }
        return e.getAsString();
    }

    private static String filled(JsonObject b, String key) {
        String value = s(b, key);
        if (value.trim().isEmpty()) {
            throw new IllegalArgumentException("Missing " + key);
        }
        return value;
    }

    private static Map<String, String> find(List<Map<String, String>> items, String key, String value, String what) {
        for (Map<String, String> item : items) {
            if (value.equals(item.get(key))) {
                return item;
            }
        }
        throw new IllegalArgumentException("Unknown " + what + " " + value);
    }

    private static List<Map<String, String>> child(Map<String, List<Map<String, String>>> lists, JsonObject b, String key) {
        String parent = s(b, key);
        List<Map<String, String>> items = lists.get(parent);
        if (items == null) {
            throw new IllegalArgumentException("Nothing listed for " + key + " " + parent);
        }
        return items;
    }

    private static JsonArray list(Object item) {
        JsonArray a = new JsonArray();
        a.add(GSON.toJsonTree(item));
        return a;
    }

    /** Catalogue entries {id, name} in the keys of a reply model: {idKey: id, nameKey: name, ...}. */
    private static JsonArray named(List<Map<String, String>> items, String idKey, String... nameKeys) {
        JsonArray a = new JsonArray();
        for (Map<String, String> item : items) {
            JsonObject o = new JsonObject();
            o.addProperty(idKey, item.get("id"));
            for (String key : nameKeys) {
                o.addProperty(key, item.get("name"));
            }
            a.add(o);
        }
        return a;
    }
}
