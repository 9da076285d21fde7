package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). Video surveillance: the
 * organisations the logged-in user may choose (their own and those below it) and the monitored
 * sites of an organisation.
 *
 * <p>Tables: organs (seed organs.json: id, name, parentLinkIds "1,2,3"), monitoringEquipment
 * (seed monitoringEquipment.json: organId, name, shortName, monitoringEquipmentId = the serial
 * codes of the site's devices on the video platform, comma separated).
 */
public class SurveillanceRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.get("mobile/organLife/getOrgans", this::organs);
        s.get("mobile/partyOrgan/getMonitoringEquipment", this::monitoringEquipment);
    }

    /** The user's organisation and every one below it → [{id, name, parentLinkIds}]. */
    private Object organs(Request r) {
        String own = String.valueOf(Json.lng(r.requireSession(), "organId", 0));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject organ : r.store().table("organs").all()) {
            String links = Json.str(organ, "parentLinkIds");
            if (links != null && ("," + links + ",").contains("," + own + ",")) {
                out.add(Json.obj("id", organ.get("id"), "name", organ.get("name"), "parentLinkIds", links));
            }
        }
        return ok(out);
    }

    /** organId (the user's own when absent) → the organisation's sites. */
    private Object monitoringEquipment(Request r) {
        long organId = r.longParam("organId", Json.lng(r.requireSession(), "organId", 0));
        return ok(r.store().table("monitoringEquipment").find("organId", organId));
    }
}
