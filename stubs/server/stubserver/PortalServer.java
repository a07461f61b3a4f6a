// Replacement of the app's back end for runs and tests: one in-memory HTTP server for every service the app calls.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final ZoneId IST = ZoneId.of("Asia/Kolkata");
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    public final State state = new State();
    private final HttpServer server;

    private PortalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    public static PortalServer start(int port) {
        try {
            return new PortalServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(Integer.getInteger("stub.port", 8080)).port());
    }

    /** One request: path segments after the host, decoded query, JSON body and the caller found by x-role-key. */
    static final class Req {
        final String method;
        final String[] seg;
        final Map<String, String> q = new HashMap<>();
        final JsonObject body;
        final JsonObject me;

        Req(String method, String[] seg, String query, JsonObject body, JsonObject me) {
            this.method = method;
            this.seg = seg;
            this.body = body;
            this.me = me;
            if (query != null) for (String p : query.split("&")) {
                int i = p.indexOf('=');
                if (!p.isEmpty()) q.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
            }
        }

        String at(int i) {
            return i < seg.length ? seg[i] : "";
        }

        String q(String k) {
            return q.getOrDefault(k, "");
        }
    }

    private synchronized void exchange(HttpExchange ex) throws IOException {
        Object out;
        int code = 200;
        try {
            URI u = ex.getRequestURI();
            List<String> seg = new ArrayList<>();
            for (String s : u.getRawPath().split("/")) if (!s.isEmpty()) seg.add(dec(s));
            String raw = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            JsonElement b = raw.isBlank() ? null : JsonParser.parseString(raw);
            out = route(new Req(ex.getRequestMethod(), seg.toArray(new String[0]), u.getRawQuery(),
                    b != null && b.isJsonObject() ? b.getAsJsonObject() : new JsonObject(),
                    state.find(ex.getRequestHeaders().getFirst("x-role-key"), "role", "key")));
            if (out == null) {
                code = 404;
                out = fail("NOT_FOUND");
            }
        } catch (RuntimeException e) {
            code = 500;
            out = fail(String.valueOf(e));
        }
        byte[] bytes = out instanceof byte[] ? (byte[]) out : GSON.toJson((JsonElement) out).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", out instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Object route(Req r) {
        switch (r.at(0)) {
            case "tenants":
                return r.at(1).equals("aqua") ? tenant() : fail("TENANT_INVALID");
            case "myapi":
                String list = r.at(2).equals("read_news.php") ? "news" : r.at(2).equals("read_notice.php") ? "notices" : null;
                return list == null ? null : obj("isSuccess", true, "records", state.seed.get(list));
            case "directory":
                return Directory.handle(state, r);
            case "ams":
                return Ams.handle(state, r);
            case "gateway":
                return Gateway.handle(state, r);
            case "sendIt":
                return SendIt.handle(state, r);
            case "insight":
                return Insight.handle(state, r);
            case "edu":
                return Edu.handle(state, r);
            case "drive":
                return r.at(1).equals("files") ? state.files.get(r.at(2)) : null;
            default:
                return null;
        }
    }

    private JsonObject tenant() {
        JsonObject t = o(state.seed, "tenant");
        JsonArray services = new JsonArray();
        for (JsonElement c : t.getAsJsonArray("services"))
            services.add(obj("code", c, "url", str(state.seed, "apiBase") + "/" + c.getAsString()));
        return ok(obj("name", t.get("name"), "services", services, "items", t.get("items")));
    }

    static String dec(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), UTF_8);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2)
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return obj("isSuccess", true, "data", data);
    }

    static JsonObject items(Collection<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return obj("isSuccess", true, "items", a);
    }

    static JsonObject fail(String message) {
        return obj("isSuccess", false, "message", message);
    }

    static JsonElement get(JsonElement e, String... path) {
        for (String p : path) e = e != null && e.isJsonObject() ? e.getAsJsonObject().get(p) : null;
        return e == null || e.isJsonNull() ? null : e;
    }

    static String str(JsonElement e, String... path) {
        JsonElement v = get(e, path);
        return v == null ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static JsonObject o(JsonElement e, String... path) {
        JsonElement v = get(e, path);
        return v != null && v.isJsonObject() ? v.getAsJsonObject() : null;
    }

    static Number num(double d) {
        return d == Math.rint(d) ? (Number) (long) d : (Number) d;
    }

    static String now() {
        return LocalDateTime.now(IST).format(ISO);
    }

    static LocalDate date(String s) {
        return LocalDate.parse(s.substring(0, 10));
    }
}
