package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

/**
 * Part of the stand-in for the app's backend (see StubServer). The server stand-in's data:
 * in-memory tables loaded from the seed files stubs/data/NAME.json. A file holding a JSON array of
 * objects becomes table NAME; any other JSON (e.g. an object) becomes document NAME. Every Store
 * is a fresh copy: changes never reach the files.
 *
 * <p>The folder is -Dstubserver.data if set, else stubs/data under the working directory
 * or one of its parents.
 */
public class Store {
    private final Map<String, Table> tables = new TreeMap<>();
    private final Map<String, JsonElement> docs = new TreeMap<>();

    /** An empty store (tables appear when first used). */
    public Store() {
    }

    /** A fresh store from the seed folder. */
    public static Store fromDisk() {
        File dir = dataDir();
        Store s = new Store();
        if (dir == null) {
            System.err.println("stubserver: no stubs/data folder found from " + new File("").getAbsolutePath()
                    + " (set -Dstubserver.data=DIR); starting with no data");
            return s;
        }
        s.load(dir);
        return s;
    }

    /** Finds the seed folder: -Dstubserver.data, else stubs/data in the working directory or a parent. */
    public static File dataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null && !prop.isEmpty()) {
            File f = new File(prop);
            if (!f.isDirectory()) throw new IllegalStateException("stubserver.data is not a folder: " + f.getAbsolutePath());
            return f;
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/data");
            if (f.isDirectory()) return f;
        }
        return null;
    }

    /** Loads every NAME.json of the folder (replacing tables/documents of the same name). */
    public void load(File dir) {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return;
        for (File f : files) {
            String name = f.getName().substring(0, f.getName().length() - ".json".length());
            JsonElement e;
            try {
                e = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ex) {
                throw new IllegalStateException("stubserver: cannot read seed file " + f + ": " + ex.getMessage(), ex);
            }
            if (e.isJsonArray()) {
                Table t = new Table(name);
                for (JsonElement item : e.getAsJsonArray()) {
                    if (item.isJsonObject()) t.insert(item.getAsJsonObject());
                }
                synchronized (this) {
                    tables.put(name, t);
                }
            } else {
                synchronized (this) {
                    docs.put(name, e);
                }
            }
        }
    }

    /** The table NAME (created empty if there is no seed for it). */
    public synchronized Table table(String name) {
        return tables.computeIfAbsent(name, Table::new);
    }

    public synchronized boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** A copy of document NAME (a non-array seed file), or null. */
    public synchronized JsonElement doc(String name) {
        JsonElement e = docs.get(name);
        return e == null ? null : e.deepCopy();
    }

    /** doc(name) as an object, or null when absent or not an object. */
    public JsonObject docObject(String name) {
        JsonElement e = doc(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public synchronized void putDoc(String name, JsonElement value) {
        docs.put(name, value.deepCopy());
    }

    /** Everything, as {"tables":{name:[...]}, "docs":{name:...}} (for looking at the state). */
    public synchronized JsonObject dump() {
        JsonObject t = new JsonObject();
        for (Map.Entry<String, Table> e : tables.entrySet()) {
            JsonArray a = new JsonArray();
            e.getValue().all().forEach(a::add);
            t.add(e.getKey(), a);
        }
        JsonObject d = new JsonObject();
        docs.forEach((k, v) -> d.add(k, v.deepCopy()));
        return Json.obj("tables", t, "docs", d);
    }
}
