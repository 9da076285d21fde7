package stubserver;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). The administrator's organisation
 * tree (the organisation picker and the organisation spinners).
 *
 * <p>Tables: organs (seed organs.json: id, name, shortName, parentId, parentLinkIds "1,2,3",
 * category, type, leaderElectDate, changeCycle in years, groupType ORGAN|JWH for the
 * one-month-one-lesson groups).
 */
public class AdminStatisticsRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.get("mobile/partyOrgan/asynGetTreeNodes", this::treeNodes);
    }

    // ---- organisation tree ----

    /** id → the organisations directly below it (id 0 or absent: the top ones). */
    private Object treeNodes(Request r) {
        r.requireSession();
        long id = r.longParam("id", 0);
        Table organs = r.store().table("organs");
        List<JsonObject> children = organs.sorted(o -> Json.lng(o, "parentId", 0) == id,
                Comparator.comparingLong(o -> Json.lng(o, "id", 0)));
        for (JsonObject child : children) {
            long childId = Json.lng(child, "id", 0);
            child.addProperty("isParent", organs.count(o -> Json.lng(o, "parentId", 0) == childId) > 0 ? 1 : 0);
        }
        return ok(children);
    }
}
