package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). Other modules: the contact book.
 *
 * <p>Tables: partyMembers (seed partyMembers.json: id = partyMemberId, userId of a login or none,
 * name, phone, organId, joinDate yyyy-MM-dd), organs (core seed).
 */
public class ModulesRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.get("mobile/partyMember/getPagination", this::contacts);
    }

    // ---- contact book ----

    /**
     * The party members of the session user's organisation and the organisations under it, the
     * user included when Myself=true: [{id, name, phone, organName}], not paged.
     */
    private Object contacts(Request r) {
        JsonObject user = r.requireSession();
        long organId = Json.lng(user, "organId", -1);
        long self = Json.lng(user, "partyMemberId", -1);
        boolean myself = "true".equalsIgnoreCase(r.param("Myself"));
        JsonArray out = new JsonArray();
        for (JsonObject m : r.store().table("partyMembers").all()) {
            long id = Json.lng(m, "id", -1);
            if (!inOrganTree(r.store(), Json.lng(m, "organId", -2), organId)) continue;
            if (id == self && !myself) continue;
            out.add(Json.obj("id", id, "name", Json.str(m, "name"), "phone", Json.str(m, "phone"),
                    "organName", organName(r.store(), Json.lng(m, "organId", -1))));
        }
        return ok(out);
    }

    // ---- shared ----

    /** True when the organisation is the root one or lies under it (by its parentLinkIds). */
    static boolean inOrganTree(Store store, long organId, long rootId) {
        if (organId == rootId) return true;
        JsonObject organ = store.table("organs").byId(organId);
        String links = organ == null ? null : Json.str(organ, "parentLinkIds");
        if (links == null) return false;
        for (String id : links.split(",")) {
            if (id.trim().equals(String.valueOf(rootId))) return true;
        }
        return false;
    }

    static String organName(Store store, long organId) {
        JsonObject organ = store.table("organs").byId(organId);
        return organ == null ? "" : Json.str(organ, "name");
    }
}
