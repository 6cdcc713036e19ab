package com.dornelia.residence.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend (AppConfig.HOST): plain JSON over HTTP on 127.0.0.1, with
 * in-memory state. Each area registers its endpoints in its own *Routes class. Answers use the
 * envelope of BaseBean / BaseDataBean / BaseListDataBean: code 0 is success, 401 an expired session.
 */
public final class Backend {
    public static final Gson GSON = new Gson();
    private static Backend instance;

    public interface Route {
        Object handle(Call call) throws Exception;
    }

    /** One request as the stand-in sees it. */
    public static final class Call {
        public final String path;
        public final JsonObject body;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final byte[] raw;
        public final Backend backend;

        Call(Backend backend, String path, JsonObject body, Map<String, String> params, Map<String, String> headers, byte[] raw) {
            this.backend = backend;
            this.path = path;
            this.body = body;
            this.params = params;
            this.headers = headers;
            this.raw = raw;
        }

        /** A body or query value as text, or null. */
        public String str(String key) {
            if (body.has(key) && !body.get(key).isJsonNull()) return body.get(key).getAsString();
            return params.get(key);
        }

        public String token() {
            return headers.get("token");
        }

        /** The user the request's token belongs to, or null. */
        public User user() {
            String t = token();
            return t == null ? null : backend.users.values().stream().filter(u -> t.equals(u.token)).findFirst().orElse(null);
        }
    }

    /** An account of the stand-in. Fields beyond these live in profile. */
    public static final class User {
        public final int id;
        public String userName, password, mobile, token, wxopenid;
        public final JsonObject profile = new JsonObject();
        public double balance;

        User(int id) {
            this.id = id;
        }
    }

    public final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The routes as registered at start; reset puts back any a test replaced. */
    private final Map<String, Route> registered = new HashMap<>();
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** The last SMS code sent to each mobile, for a run to read back. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Every path requested, in order. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private int nextId = 1;

    private Backend(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(4));
        server.start();
        ShellRoutes.register(this);
        HomeRoutes.register(this);
        MineRoutes.register(this);
        PayRoutes.register(this);
        BlueRoutes.register(this);
        registered.putAll(routes);
    }

    /** Starts the stand-in once, on the port of com.garrolor.AppConfig.HOST. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                instance = new Backend(URI.create(com.garrolor.AppConfig.HOST).getPort());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /**
     * Clears all state between tests and puts back the routes a test replaced. The app's default
     * EventBus is dropped too, so screens left over from earlier tests in this sandbox no longer answer the events of the next,
     * and ButterKnife's click debounce, which a test ending right after a click leaves off, is on.
     */
    public synchronized void reset() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        users.clear();
        smsCodes.clear();
        requests.clear();
        nextId = 1;
        ShellRoutes.reset();
        HomeRoutes.reset();
        MineRoutes.reset();
        PayRoutes.reset();
        BlueRoutes.reset();
        routes.putAll(registered);
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    public synchronized User addUser(String userName, String password, String mobile) {
        User u = new User(nextId++);
        u.userName = userName;
        u.password = password;
        u.mobile = mobile;
        users.put(userName, u);
        return u;
    }

    public User userByMobile(String mobile) {
        return users.values().stream().filter(u -> mobile != null && mobile.equals(u.mobile)).findFirst().orElse(null);
    }

    public static Map<String, Object> ok() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "成功");
        return m;
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = ok();
        m.put("data", data);
        return m;
    }

    /** A page of a list, pages counted from 1, with totalCount. */
    public static Map<String, Object> page(List<?> all, int pageNo, int pageSize) {
        Map<String, Object> m = ok();
        int from = Math.min(all.size(), Math.max(0, (pageNo - 1) * pageSize));
        m.put("dataList", new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize))));
        m.put("totalCount", all.size());
        return m;
    }

    public static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }

    private void serve(HttpExchange ex) {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            requests.add(path);
            byte[] raw = readAll(ex.getRequestBody());
            Map<String, String> headers = new HashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(v.size() - 1)));
            Map<String, String> params = new HashMap<>();
            parseForm(uri.getRawQuery(), params);
            JsonObject body = new JsonObject();
            String type = headers.getOrDefault("content-type", "");
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            if (type.contains("x-www-form-urlencoded")) {
                parseForm(text, params);
            } else if (text.startsWith("{")) {
                JsonElement e = JsonParser.parseString(text);
                body = e.getAsJsonObject();
            }
            Route r = routes.get(path);
            Object answer = r == null ? fail(404, "no such endpoint: " + path) : r.handle(new Call(this, path, body, params, headers, raw));
            byte[] out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(out);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String q, Map<String, String> into) throws Exception {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    // Small helpers the routes share.
    static Map<String, Object> item(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Pages count from 1; 0 or a missing number asks for the first page. */
    static int pageNo(Backend.Call call) {
        return Math.max(1, (int) num(call.str("pageNumber")));
    }

    static double num(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String or(String s, String dflt) {
        return s == null ? dflt : s;
    }
}
