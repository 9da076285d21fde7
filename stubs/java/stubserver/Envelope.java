package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Part of the stand-in for the app's backend (see StubServer). The backend's answer envelope, as
 * the app reads it: {"status":1,"desc":"","data":...}; status 0 = failure, desc shown to the user.
 */
public final class Envelope {
    public static final int DEFAULT_PAGE_SIZE = 10;

    private Envelope() {
    }

    /** {"status":1,"desc":"","data":data} (data omitted when null). */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("desc", "");
        if (data != null) o.add("data", Json.tree(data));
        return o;
    }

    /** {"status":1,"desc":""} */
    public static JsonObject ok() {
        return ok(null);
    }

    /** {"status":0,"desc":desc} */
    public static JsonObject fail(String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("desc", desc == null ? "" : desc);
        return o;
    }

    /** ok({"pageCount":n,"data":[slice]}); pageIndex 0-based, pageSize <= 0 means 10. */
    public static JsonObject page(List<?> items, int pageIndex, int pageSize) {
        return ok(pageBody(items, pageIndex, pageSize));
    }

    /** page() with pageIndex / pageSize read from the request (defaults 0 and 10). */
    public static JsonObject page(List<?> items, Request r) {
        return page(items, r.intParam("pageIndex", 0), r.intParam("pageSize", DEFAULT_PAGE_SIZE));
    }

    /**
     * Only the inner {"pageCount":n,"data":[slice]}, for screens that nest it elsewhere,
     * e.g. ok(Json.obj("url", u, "page", pageBody(list, i, n))).
     */
    public static JsonObject pageBody(List<?> items, int pageIndex, int pageSize) {
        if (pageSize <= 0) pageSize = DEFAULT_PAGE_SIZE;
        if (pageIndex < 0) pageIndex = 0;
        int n = items.size();
        int pageCount = (n + pageSize - 1) / pageSize;
        JsonArray slice = new JsonArray();
        long from = (long) pageIndex * pageSize;
        for (long i = from; i < n && i < from + pageSize; i++) {
            slice.add(Json.tree(items.get((int) i)));
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageCount", pageCount);
        o.add("data", slice);
        return o;
    }

    public static JsonObject pageBody(List<?> items, Request r) {
        return pageBody(items, r.intParam("pageIndex", 0), r.intParam("pageSize", DEFAULT_PAGE_SIZE));
    }
}
