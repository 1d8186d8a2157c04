// Stand-in for the app's server (api host, pay host, WeChat web API, Qiniu upload, SMS gateway): HTTP and routing.
package com.syvolio.stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Answers every path the app calls, over an in-memory {@link Store}; envelopes are {code,msg,data}. */
public final class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Store store = new Store();
    private final Map<String, Handler> api = new HashMap<>(), raw = new HashMap<>();
    private final HttpServer http;
    private final boolean log;

    private StandInServer(int port, boolean log) throws IOException {
        this.log = log;
        Catalog.register(api);
        Account.register(api, raw);
        Orders.register(api, raw);
        Courses.register(api);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, false);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() { http.stop(0); }

    public Store store() { return store; }

    /** The last SMS code sent to the mobile (null if none). */
    public String lastSmsCode(String mobile) {
        synchronized (store) { return store.smsCodes.get(mobile); }
    }

    public static void main(String[] args) {
        StandInServer s;
        try {
            s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, true);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("Stand-in server running at " + s.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = normalise(ex.getRequestURI().getRawPath());
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        String type = "application/json; charset=UTF-8";
        Object out;
        synchronized (store) {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (!path.startsWith("/qiniu/") && (ct == null || ct.contains("form")))
                parse(new String(body, StandardCharsets.UTF_8), p);
            Req r = new Req(store, path, p, ex.getRequestHeaders().getFirst("token"));
            Handler h;
            try {
                if (path.equals("/qiniu/upload")) {
                    // Any token the store has issued is accepted as it stands. Qiniu decodes the
                    // upload token and checks its signature, bucket scope and deadline; none of
                    // that is done here.
                    if (!store.uploadTokens.contains(r.opt("token"))) {
                        status = 401;
                        out = Store.o("error", "bad token");
                    } else {
                        // The hash is the plain lowercase hex SHA-1 of the whole body. Qiniu's
                        // hash is its own etag, a URL-safe Base64 string built on SHA-1, so a
                        // client that compares it with a locally computed etag will not find a
                        // match.
                        String hash = sha1(body), key = r.opt("key").isEmpty() ? hash : r.opt("key");
                        store.files.put(key, body);
                        out = Store.o("key", key, "hash", hash);
                    }
                } else if (path.startsWith("/qiniu/file/")) {
                    out = store.files.get(path.substring("/qiniu/file/".length()));
                    if (out == null) { status = 404; out = Store.o("error", "no such file"); }
                    else type = "application/octet-stream";
                } else if ((h = raw.get(path)) != null) {
                    out = h.handle(r);
                } else if ((h = api.get(path)) != null) {
                    JsonElement data = h.handle(r);
                    out = envelope("0", r.msg, data);
                } else if ((out = store.files.get(path.substring(1))) != null) {
                    type = "application/octet-stream";
                } else {
                    status = 404;
                    out = envelope("404", "no such path: " + path, null);
                }
            } catch (Fail f) {
                out = envelope(f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                out = envelope("500", "server error: " + e, null);
            }
            if (log) System.out.println(ex.getRequestMethod() + " " + path + " " + p + " -> " + status);
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static JsonObject envelope(String code, String msg, Object data) {
        JsonObject o = Store.o("code", code, "msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    /** Collapses doubled slashes (base URL "/" + path "/...") and decodes the path. */
    static String normalise(String rawPath) {
        String p = rawPath == null || rawPath.isEmpty() ? "/" : rawPath.replaceAll("/{2,}", "/");
        return URLDecoder.decode(p.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static String sha1(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

/** One route: answers the data of the envelope (raw routes: the whole body). */
interface Handler {
    JsonElement handle(Req r);
}

/** A refusal: the envelope's code (not "0") and message. */
final class Fail extends RuntimeException {
    final String code;

    Fail(String msg) { this("2", msg); }

    Fail(String code, String msg) {
        super(msg);
        this.code = code;
    }
}

/** A parsed request: path, query and form fields, and the token header. */
final class Req {
    static final int PAGE = 10;
    final Store st;
    final String path, token;
    final Map<String, String> p;
    /** The msg of a successful envelope. */
    String msg = "";

    Req(Store st, String path, Map<String, String> p, String token) {
        this.st = st;
        this.path = path;
        this.p = p;
        this.token = token;
    }

    String opt(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    String need(String k) {
        String v = opt(k);
        if (v.isEmpty()) throw new Fail("缺少参数 " + k);
        return v;
    }

    /** The signed-in user, or null for a guest. */
    JsonObject user() { return st.userByToken(token); }

    JsonObject me() {
        JsonObject u = user();
        if (u == null) throw new Fail("-9", "登录已失效，请重新登录");
        return u;
    }

    /** {rows, totalPage} of the page query.begin (1-based, 10 a page). */
    JsonObject page(List<JsonObject> rows) {
        int begin = Math.max(1, (int) Store.d(opt("query.begin")));
        int from = Math.min(rows.size(), (begin - 1) * PAGE), to = Math.min(rows.size(), from + PAGE);
        return Store.o("rows", Store.arr(rows.subList(from, to)), "totalPage", (rows.size() + PAGE - 1) / PAGE, "total", rows.size());
    }
}
