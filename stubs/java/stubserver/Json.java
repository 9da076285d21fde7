package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** Part of the stand-in for the app's backend (see StubServer). Small JSON helpers (Gson underneath). */
public final class Json {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** obj("a", 1, "b", "x") → {"a":1,"b":"x"}; values go through Gson (JsonElement kept as is). */
    public static JsonObject obj(Object... keysAndValues) {
        if (keysAndValues.length % 2 != 0) throw new IllegalArgumentException("obj() needs key/value pairs");
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add(String.valueOf(keysAndValues[i]), tree(keysAndValues[i + 1]));
        }
        return o;
    }

    /** Any object as a JsonElement (null → JsonNull). */
    public static JsonElement tree(Object o) {
        if (o == null) return JsonNull.INSTANCE;
        if (o instanceof JsonElement) return (JsonElement) o;
        return GSON.toJsonTree(o);
    }

    public static String toJson(Object o) {
        return GSON.toJson(tree(o));
    }

    /** Field as a string (numbers/booleans as their text), null when absent or JSON null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Field as a long; def when absent, null, empty or not a number. */
    public static long lng(JsonObject o, String field, long def) {
        String s = str(o, field);
        if (s == null || s.isEmpty()) return def;
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static int integer(JsonObject o, String field, int def) {
        return (int) lng(o, field, def);
    }
}
