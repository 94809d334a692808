// Part of the stand-in for the app's server (see StubServer): one request as a route reads it, its parameters
// (query, JSON body or form body, merged), the user of its token, and paging.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public final class Call {

    public final StubServer server;
    public final Store store;
    public final String path;
    public final String method;
    public final HttpExchange exchange;
    /** Query, JSON body and form body parameters; a later one of the same name wins. */
    public final JsonObject params = new JsonObject();
    /** The body as sent (uploads). */
    public final byte[] body;
    /** Fields the envelope carries beside "data" (e.g. the "token" of a phone login). */
    public final JsonObject envelope = new JsonObject();

    Call(StubServer server, HttpExchange exchange, String path) throws IOException {
        this.server = server;
        this.store = server.store;
        this.exchange = exchange;
        this.path = path;
        this.method = exchange.getRequestMethod();
        this.body = exchange.getRequestBody().readAllBytes();
        addForm(exchange.getRequestURI().getRawQuery());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                for (java.util.Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    params.add(entry.getKey(), entry.getValue());
                }
            } catch (RuntimeException notJson) {
                // a body that only looks like JSON is read as it is
            }
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            addForm(text);
        }
    }

    private void addForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.addProperty(name, value);
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public boolean has(String name) {
        JsonElement value = params.get(name);
        return value != null && !value.isJsonNull() && !(value.isJsonPrimitive() && value.getAsString().isEmpty());
    }

    /** The first of the names that is sent, as text; null when none is. */
    public String str(String... names) {
        for (String name : names) {
            if (has(name)) {
                JsonElement value = params.get(name);
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
        }
        return null;
    }

    /** The first of the names that is sent, as a number; fallback when none is or it is not a number. */
    public long num(long fallback, String... names) {
        String value = str(names);
        if (value == null) {
            return fallback;
        }
        try {
            return (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A parameter sent as a JSON array (or as text holding one); empty when not sent. */
    public JsonArray array(String name) {
        JsonElement value = params.get(name);
        if (value == null || value.isJsonNull()) {
            return new JsonArray();
        }
        if (value.isJsonArray()) {
            return value.getAsJsonArray();
        }
        try {
            JsonElement parsed = JsonParser.parseString(value.getAsString());
            if (parsed.isJsonArray()) {
                return parsed.getAsJsonArray();
            }
        } catch (RuntimeException notJson) {
            // a comma-separated list
        }
        JsonArray array = new JsonArray();
        for (String part : value.getAsString().split(",")) {
            if (!part.trim().isEmpty()) {
                array.add(part.trim());
            }
        }
        return array;
    }

    /** The token the app sends (header "t", or "token=" in the Cookie). */
    public String token() {
        String token = header("t");
        if (token == null || token.isEmpty()) {
            String cookie = header("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    if (part.trim().startsWith("token=")) {
                        token = part.trim().substring("token=".length());
                    }
                }
            }
        }
        return token == null || token.isEmpty() ? null : token;
    }

    /** The user whose token came with the request, or null. */
    public JsonObject user() {
        String token = token();
        return token == null ? null : store.find("users", "token", token);
    }

    /** The user of the request; refused with the app's login-failure code when there is none. */
    public JsonObject needUser() {
        JsonObject user = user();
        if (user == null) {
            throw fail(StubServer.HttpCodes.NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** The item of a kind with that "id"; refused with the message when there is none. */
    public JsonObject need(String kind, Object id, String missing) {
        return need(kind, id, StubServer.HttpCodes.FAIL, missing);
    }

    /** The item of a kind with that "id"; refused with the code and message when there is none. */
    public JsonObject need(String kind, Object id, String code, String missing) {
        JsonObject item = store.byId(kind, id);
        if (item == null) {
            throw fail(code, missing);
        }
        return item;
    }

    /** The last part of the path (the name or id after a prefix route's "*"). */
    public String tail() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The id of the request's user, 0 when none. */
    public long uid() {
        JsonObject user = user();
        return user == null ? 0 : user.get("id").getAsLong();
    }

    /** The page number the app sends (1 when none). */
    public int page() {
        return (int) Math.max(1, num(1, "page", "pageNo", "pageNum", "pageIndex", "currentPage", "current", "p"));
    }

    /** The page size the app sends (fallback when none). */
    public int size(int fallback) {
        return (int) Math.max(1, num(fallback, "size", "pageSize", "page_size", "limit", "rows", "count", "num"));
    }

    /** One page of the items, by the page and size the app sends. */
    public JsonArray page(JsonArray all) {
        return Store.slice(all, page(), size(20));
    }

    public static StubServer.Failure fail(String code, String message) {
        return new StubServer.Failure(code, message);
    }

    /** Refused with the general failure code. */
    public static StubServer.Failure fail(String message) {
        return new StubServer.Failure(StubServer.HttpCodes.FAIL, message);
    }

    /** {"information": value}, the data that many results and SDResponse read. */
    public static JsonObject info(Object value) {
        JsonObject data = new JsonObject();
        data.add("information", value instanceof JsonElement ? (JsonElement) value : StubServer.GSON.toJsonTree(value));
        return data;
    }
}
