package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's own server (HttpClentLinkNet.BaseAddr and the SMS gateway under it),
 * which can't be had. A plain HTTP server on the JDK's com.sun.net.httpserver, bound to
 * 127.0.0.1, with its state in memory (Store), seeded from /server/data.json on the class path.
 * It answers every path the Api classes call with the JSON the beans read, and serves the web
 * pages, pictures and sound files the app opens (Pages). Requests are read on a pool of threads
 * and handled one at a time.
 */
public class ReplacementServer {

    interface Route {
        /** A JsonObject is sent as JSON; a Page as it is. */
        Object handle(Req r) throws Exception;
    }

    /** One request: its path, its parameters (query, form or multipart fields) and files. */
    static class Req {
        final String method;
        final String path;
        final String base;
        final Map<String, String> p = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        Req(String method, String path, String base) {
            this.method = method;
            this.path = path;
            this.base = base;
        }

        /** The parameter, or "" when it is missing. */
        String p(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    static class Part {
        String name;
        String filename;
        byte[] data;
    }

    /** A reply that is not JSON. */
    static class Page {
        final int status;
        final String type;
        final byte[] body;

        Page(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Page html(String html) {
            return new Page(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Page notFound() {
            return new Page(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Route> prefixRoutes = new HashMap<>();
    final Store store;

    private ReplacementServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        UserRoutes.register(this, store);
        ContentRoutes.register(this, store);
        AnchorRoutes.register(this, store);
        CommentRoutes.register(this, store);
        RewardRoutes.register(this, store);
        Pages.register(this, store);
        http.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. */
    public static ReplacementServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ReplacementServer server = new ReplacementServer(http, new Store());
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ReplacementServer server = start(port);
        System.out.println("Replacement server on http://127.0.0.1:" + server.getPort());
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Answers every path under the prefix, which ends with "/". */
    void prefix(String prefix, Route route) {
        prefixRoutes.put(prefix, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        Object reply;
        try {
            Req req = parse(ex);
            synchronized (store) {
                Route route = routes.get(req.path);
                if (route == null) {
                    String best = null;
                    for (String prefix : prefixRoutes.keySet()) {
                        if (req.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                            best = prefix;
                        }
                    }
                    route = best == null ? null : prefixRoutes.get(best);
                }
                reply = route == null ? Page.notFound() : route.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("服务器错误：" + e);
        }
        Page page = reply instanceof Page ? (Page) reply
                : new Page(200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        String range = ex.getRequestHeaders().getFirst("Range");
        if (page.status == 200 && range != null && range.matches("bytes=\\d{1,18}-")) {
            long from = Long.parseLong(range.substring(6, range.length() - 1));
            int length = page.body.length;
            ex.getResponseHeaders().set("Content-Range", from < length ? "bytes " + from + "-" + (length - 1) + "/" + length : "bytes */" + length);
            page = from < length ? new Page(206, page.type, java.util.Arrays.copyOfRange(page.body, (int) from, length)) : new Page(416, page.type, new byte[0]);
        }
        ex.getResponseHeaders().set("Content-Type", page.type);
        ex.sendResponseHeaders(page.status, page.body.length == 0 ? -1 : page.body.length);
        OutputStream out = ex.getResponseBody();
        out.write(page.body);
        out.close();
    }

    private Req parse(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + getPort();
        }
        Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getPath(), "http://" + host);
        decodeForm(ex.getRequestURI().getRawQuery(), req.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req);
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), req.p);
        }
        return req;
    }

    private static void decodeForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        byte[] delimiter = boundary.getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, headerEnd, start);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, start, split - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = headerValue(headers, "name");
            part.filename = headerValue(headers, "filename");
            int from = split + headerEnd.length;
            part.data = java.util.Arrays.copyOfRange(body, from, next - 2);
            if (part.filename == null) {
                req.p.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            } else {
                req.files.add(part);
            }
            at = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---- JSON helpers used by every area ----

    /** An object from pairs of key and value; values may be JSON, strings, numbers, booleans or lists of JSON. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object value) {
        if (value == null) {
            o.add(key, JsonNull.INSTANCE);
        } else if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.addProperty(key, (Number) value);
        } else if (value instanceof Boolean) {
            o.addProperty(key, (Boolean) value);
        } else if (value instanceof Collection) {
            o.add(key, arr((Collection<?>) value));
        } else {
            o.addProperty(key, value.toString());
        }
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(item instanceof JsonElement ? (JsonElement) item : new com.google.gson.JsonPrimitive(String.valueOf(item)));
        }
        return a;
    }

    /** rt 0 with the given message and the other pairs. */
    static JsonObject ok(String des, Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("rt", 0);
        o.addProperty("des", des);
        return o;
    }

    /** A refusal: rt -1 with the reason. */
    static JsonObject fail(String des) {
        return obj("rt", -1, "des", des);
    }

    /** The string member, or "" when missing or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int n(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
