// Part of the stand-in for the app's server (see StubServer): the data store. Loaded at start from the seed files
// stubs/server/data/*.json (each an object of kind -> array of items; the same kind in two files is joined), kept in
// memory; what the app writes changes it, and later reads show it. "{host}" in a text stands for the server's address;
// a negative "createTime" stands for so many milliseconds before the load (an open group of the seed started an hour ago).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.function.Predicate;

public final class Store {

    /** Written in seed texts for the server's own address, e.g. "{host}/static/cover.png". */
    public static final String HOST = "{host}";
    /** The one placeholder image that covers and avatars point at. */
    public static final String COVER = HOST + "/static/cover.png";

    private final File dataDir;
    private final Map<String, JsonArray> kinds = new TreeMap<>();

    Store(File dataDir) throws IOException {
        this.dataDir = dataDir;
        reset();
    }

    /** stubs/server/data of the working folder (the repository root, as Maven runs), or the folder the property stub.server.data names. */
    static File defaultDataDir() {
        return new File(System.getProperty("stub.server.data", "stubs/server/data"));
    }

    /** The folder of the seed files (and of the files the server serves beside them). */
    public File dataDir() {
        return dataDir;
    }

    /** Drops all that was written and loads the seed files again. */
    public synchronized void reset() throws IOException {
        kinds.clear();
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no seed folder " + dataDir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File file : files) {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> kind : seed.entrySet()) {
                if (kind.getValue().isJsonArray()) {
                    list(kind.getKey()).addAll(kind.getValue().getAsJsonArray());
                } else {
                    JsonArray single = list(kind.getKey());
                    single.add(kind.getValue());
                }
            }
        }
        long now = System.currentTimeMillis();
        for (JsonArray items : kinds.values()) {
            for (JsonElement item : items) {
                JsonElement time = item.isJsonObject() ? item.getAsJsonObject().get("createTime") : null;
                if (time != null && time.isJsonPrimitive() && time.getAsJsonPrimitive().isNumber() && time.getAsLong() < 0) {
                    item.getAsJsonObject().addProperty("createTime", now + time.getAsLong());
                }
            }
        }
    }

    /** All items of a kind (the live list: adding to it adds to the store). */
    public synchronized JsonArray list(String kind) {
        return kinds.computeIfAbsent(kind, k -> new JsonArray());
    }

    /** The one object of a kind that holds settings (the first item), created empty when absent. */
    public synchronized JsonObject single(String kind) {
        JsonArray list = list(kind);
        if (list.size() == 0) {
            list.add(new JsonObject());
        }
        return list.get(0).getAsJsonObject();
    }

    /** The items of a kind that pass the test, in store order. */
    public synchronized JsonArray filter(String kind, Predicate<JsonObject> test) {
        JsonArray found = new JsonArray();
        for (JsonElement item : list(kind)) {
            if (test.test(item.getAsJsonObject())) {
                found.add(item);
            }
        }
        return found;
    }

    /** The items of a kind whose field has the value (compared as text). */
    public JsonArray where(String kind, String field, Object value) {
        return filter(kind, item -> matches(item, field, value));
    }

    /** The first item of a kind whose field has the value, or null. */
    public JsonObject find(String kind, String field, Object value) {
        JsonArray found = where(kind, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The item of a kind with that "id", or null. */
    public JsonObject byId(String kind, Object id) {
        return id == null ? null : find(kind, "id", id);
    }

    /** Adds the item, giving it the next free "id" when it has none; returns it. */
    public synchronized JsonObject add(String kind, JsonObject item) {
        if (!item.has("id")) {
            item.addProperty("id", nextId(kind));
        }
        list(kind).add(item);
        return item;
    }

    /** One more than the largest numeric "id" of the kind (1 for an empty kind). */
    public synchronized long nextId(String kind) {
        long max = 0;
        for (JsonElement item : list(kind)) {
            JsonElement id = item.getAsJsonObject().get("id");
            if (id != null && id.isJsonPrimitive() && id.getAsJsonPrimitive().isNumber()) {
                max = Math.max(max, id.getAsLong());
            }
        }
        return max + 1;
    }

    /** Removes the items of a kind that pass the test; returns how many went. */
    public synchronized int removeIf(String kind, Predicate<JsonObject> test) {
        JsonArray list = list(kind);
        int removed = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (test.test(list.get(i).getAsJsonObject())) {
                list.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** True when the item's field, read as text, equals the value's text. */
    public static boolean matches(JsonObject item, String field, Object value) {
        JsonElement element = item.get(field);
        if (element == null || element.isJsonNull()) {
            return value == null;
        }
        String text = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        if (value instanceof Number && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
            return element.getAsDouble() == ((Number) value).doubleValue();
        }
        return Objects.equals(text, String.valueOf(value));
    }

    /** Items of page (from 1) of the given size. */
    public static JsonArray slice(JsonArray all, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            part.add(all.get(i));
        }
        return part;
    }

    /** A deep copy, to answer with changed fields without changing the store. */
    public static JsonObject copy(JsonObject item) {
        return item.deepCopy();
    }
}
