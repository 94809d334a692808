// Part of the stand-in for the app's server (see StubServer): the one set of readers of an item's fields and the
// builder of small objects that every area uses (static imports). A missing item reads as a missing field.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Json {

    private Json() {
    }

    /** An object of the keys and values in turn: a JsonElement as it is, anything else as gson writes it, null as null. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            object.add((String) keysAndValues[i], value instanceof JsonElement ? (JsonElement) value
                    : value == null ? null : StubServer.GSON.toJsonTree(value));
        }
        return object;
    }

    /** The field as text, null when it is missing or null; an array or object as its JSON text. */
    static String textOrNull(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /** The field as text, "" when it is missing or null. */
    static String text(JsonObject item, String field) {
        String text = textOrNull(item, field);
        return text == null ? "" : text;
    }

    /** The field as a number: 0 when it is missing, null or no number; true and false as 1 and 0. */
    static long num(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        if (value == null || value.isJsonNull()) {
            return 0;
        }
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
            return value.getAsBoolean() ? 1 : 0;
        }
        try {
            return value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsLong() : (long) value.getAsDouble();
        } catch (RuntimeException notNumber) {
            return 0;
        }
    }

    /** The field as a yes/no, false when it is missing or null. */
    static boolean flag(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        return value != null && !value.isJsonNull() && value.getAsBoolean();
    }

    /** The field's array itself (changing it changes the item), or a new empty one when the field holds none. */
    static JsonArray arrayOf(JsonObject item, String field) {
        JsonElement value = item == null ? null : item.get(field);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
