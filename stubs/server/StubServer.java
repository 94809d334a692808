// Stand-in for the app's own server (not to be had here): one plain HTTP server on 127.0.0.1 that serves the four
// hosts of api/ApiPaths (mixer "/kt_server/..." and "/sd-pay/...", data "/trace/...", h5 and h5_share pages) on one
// port, answering from the Store with the envelope that corelibrary/net/HttpResult reads. Nothing in src/main refers
// to it. Run alone: java -cp <classes and gson> server.StubServer [port] (0 or none = any free port).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StubServer {

    /** One path's answer: data for the envelope, a {@link Raw} body, or null for success without data. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A body that is sent as it is (pages, images, audio, files). */
    public static final class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public static Raw html(String title, String body) {
            return new Raw("text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A refused request: the envelope carries this code and message. */
    public static final class Failure extends RuntimeException {
        final String code;

        public Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final Store store;
    private final HttpServer http;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<>();

    private StubServer(int port, File dataDir) throws IOException {
        store = new Store(dataDir);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        Areas.register(this);
    }

    /** Starts a server on the port (0 = any free one) with the seed files of stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        return start(port, Store.defaultDataDir());
    }

    public static StubServer start(int port, File dataDir) throws IOException {
        StubServer server = new StubServer(port, dataDir);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server on " + server.url());
    }

    /** http://127.0.0.1:port, the value for all four host preferences. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the path (without the leading slash, e.g. "kt_server/user/info"); a path ending in "*" takes every path that starts so. */
    public void on(String path, Route route) {
        Map<String, Route> table = path.endsWith("*") ? prefixRoutes : routes;
        if (table.put(path.endsWith("*") ? path.substring(0, path.length() - 1) : path, route) != null) {
            throw new IllegalStateException("two areas answer /" + path);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "").replaceAll("/+", "/");
        Route route = routes.get(path);
        if (route == null) {
            String longest = "";
            for (String prefix : prefixRoutes.keySet()) {
                if (path.startsWith(prefix) && prefix.length() >= longest.length()) {
                    longest = prefix;
                    route = prefixRoutes.get(prefix);
                }
            }
        }
        Object answer;
        int status = 200;
        try {
            Call call = new Call(this, exchange, path);
            if (route == null) {
                System.err.println("stub server: no answer for /" + path + " " + call.params);
                status = 404;
                answer = envelope(HttpCodes.FAIL, "no such path: /" + path, null);
            } else {
                synchronized (store) {
                    answer = route.answer(call);
                }
                if (!(answer instanceof Raw)) {
                    answer = envelope(HttpCodes.OK, "success", answer);
                    for (Map.Entry<String, JsonElement> field : call.envelope.entrySet()) {
                        ((JsonObject) answer).add(field.getKey(), field.getValue());
                    }
                }
            }
        } catch (Failure failure) {
            answer = envelope(failure.code, failure.getMessage(), null);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = envelope(HttpCodes.FAIL, String.valueOf(e), null);
        }
        Raw raw = answer instanceof Raw ? (Raw) answer
                : new Raw("application/json; charset=utf-8", GSON.toJson((JsonElement) answer)
                .replace(Store.HOST, url()).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private static JsonObject envelope(String code, String message, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", message);
        envelope.addProperty("time", String.valueOf(System.currentTimeMillis()));
        envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return envelope;
    }

    /** The codes that corelibrary/net/HttpResult and the app's callers check. */
    public static final class HttpCodes {
        public static final String OK = "A00000";
        public static final String FAIL = "E00000";
        /** HttpResult.isLoginFail: not logged in or the token is no longer valid. */
        public static final String NOT_LOGGED_IN = "B00002";
        public static final String REGISTER_ALREADY = "E41000";
        public static final String DEL_ALREADY = "E80600";

        private HttpCodes() {
        }
    }
}
