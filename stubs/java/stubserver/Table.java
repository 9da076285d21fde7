package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's backend (see StubServer). One collection of records (JSON
 * objects) with a numeric "id". Reads return copies, so a handler may change what it got (e.g.
 * remove a field) without touching the store; use update() to change a record. Insertion order is
 * kept.
 */
public class Table {
    private final String name;
    private final List<JsonObject> rows = new ArrayList<>();
    private long lastId;

    public Table(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    public synchronized int size() {
        return rows.size();
    }

    /** Copies of all records. */
    public synchronized List<JsonObject> all() {
        List<JsonObject> out = new ArrayList<>(rows.size());
        for (JsonObject o : rows) out.add(o.deepCopy());
        return out;
    }

    /**
     * Records whose field, as a string, equals String.valueOf(value): 5 matches 5 and "5";
     * a Number also matches an equal JSON number (5 matches 5.0). null matches absent/null.
     */
    public List<JsonObject> find(String field, Object value) {
        return filter(o -> matches(o.get(field), value));
    }

    /** The first record of find(), or null. */
    public JsonObject findOne(String field, Object value) {
        List<JsonObject> l = find(field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    /** Records matching the predicate (it sees the stored objects; don't change them there). */
    public synchronized List<JsonObject> filter(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (p.test(o)) out.add(o.deepCopy());
        return out;
    }

    public synchronized int count(Predicate<JsonObject> p) {
        int n = 0;
        for (JsonObject o : rows) if (p.test(o)) n++;
        return n;
    }

    /** The record with that id, or null. */
    public synchronized JsonObject byId(long id) {
        JsonObject o = row(id);
        return o == null ? null : o.deepCopy();
    }

    /** Stores a copy; gives it the next numeric id if it has none. Returns the stored record (copy). */
    public synchronized JsonObject insert(JsonObject record) {
        JsonObject o = record.deepCopy();
        long id = Json.lng(o, "id", Long.MIN_VALUE);
        if (id == Long.MIN_VALUE) {
            id = ++lastId;
            o.addProperty("id", id);
        } else {
            lastId = Math.max(lastId, id);
        }
        rows.add(o);
        return o.deepCopy();
    }

    /** Sets the given fields on the record (others kept; "id" not changed). Returns it (copy), or null if unknown. */
    public synchronized JsonObject update(long id, JsonObject changes) {
        JsonObject o = row(id);
        if (o == null) return null;
        for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
            if (!e.getKey().equals("id")) o.add(e.getKey(), e.getValue().deepCopy());
        }
        return o.deepCopy();
    }

    /** Removes the record; false if there was none with that id. */
    public synchronized boolean delete(long id) {
        JsonObject o = row(id);
        return o != null && rows.remove(o);
    }

    /** Removes every matching record; returns how many. */
    public synchronized int deleteWhere(Predicate<JsonObject> p) {
        int before = rows.size();
        rows.removeIf(p);
        return before - rows.size();
    }

    /** Copies sorted by a comparator, e.g. Comparator.comparing(o -> Json.str(o, "time")). */
    public List<JsonObject> sorted(Predicate<JsonObject> p, Comparator<JsonObject> order) {
        List<JsonObject> l = filter(p);
        l.sort(order);
        return l;
    }

    private JsonObject row(long id) {
        for (JsonObject o : rows) if (Json.lng(o, "id", Long.MIN_VALUE) == id) return o;
        return null;
    }

    static boolean matches(JsonElement e, Object value) {
        if (e == null || e.isJsonNull()) return value == null;
        if (value == null) return false;
        String have = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        if (have.equals(String.valueOf(value))) return true;
        if (value instanceof Number && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            try {
                return new BigDecimal(have).compareTo(new BigDecimal(value.toString())) == 0;
            } catch (NumberFormatException ex) {
                return false;
            }
        }
        return false;
    }
}
