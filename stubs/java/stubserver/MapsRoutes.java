package stubserver;

import com.google.gson.JsonObject;

/**
 * Part of the stand-in for the app's backend (see StubServer). The map screens: the marks of the
 * party organisations (one per organisation: its position, address and phone).
 *
 * <p>Table organ_marks (seed organ_marks.json: id, organId, xPosition = longitude, yPosition =
 * latitude, address, phone). Positions are kept as Baidu BD-09 text, which is what the app reads
 * back (it converts to AMap's GCJ-02 for showing); the app saves AMap GCJ-02 positions, which are
 * converted to BD-09 on the way in. Organisation names come from the organs table.
 */
public class MapsRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.get("mobile/partyMap/getMarkInfo", this::markInfo);
        s.get("mobile/partyMap/saveMarkInfo", this::saveMark);
        s.get("mobile/partyMap/updateMapMark", this::updateMark);
    }

    // ---- the own organisation's mark ----

    /**
     * The mark of the user's organisation, or no data when it has none. Answered as the screen
     * reads it: {"statu":0,"msg":"","data":{...}}, statu 1 with msg on failure.
     */
    private Object markInfo(Request r) {
        JsonObject user = r.session();
        if (user == null) return Json.obj("statu", 1, "msg", "未登录");
        JsonObject answer = Json.obj("statu", 0, "msg", "");
        JsonObject mark = r.store().table("organ_marks").findOne("organId", Json.lng(user, "organId", 0));
        if (mark != null) answer.add("data", withOrgan(r, mark));
        return answer;
    }

    /** xPosition, yPosition (GCJ-02) → the user's organisation's mark, made or moved there. */
    private Object saveMark(Request r) {
        JsonObject user = r.requireSession();
        long organId = Json.lng(user, "organId", 0);
        JsonObject position = position(r);
        Table marks = r.store().table("organ_marks");
        JsonObject mark = marks.findOne("organId", organId);
        if (mark == null) {
            position.addProperty("organId", organId);
            mark = marks.insert(position);
        } else {
            mark = marks.update(Json.lng(mark, "id", 0), position);
        }
        return Envelope.ok(withOrgan(r, mark));
    }

    /** id, xPosition, yPosition (GCJ-02) → that mark moved there. */
    private Object updateMark(Request r) {
        r.requireSession();
        JsonObject mark = r.store().table("organ_marks").update(r.longParam("id", 0), position(r));
        if (mark == null) throw new Failure("标注不存在");
        return Envelope.ok(withOrgan(r, mark));
    }

    private static JsonObject position(Request r) {
        double lng, lat;
        try {
            lng = Double.parseDouble(r.param("xPosition", ""));
            lat = Double.parseDouble(r.param("yPosition", ""));
        } catch (NumberFormatException e) {
            throw new Failure("位置信息不正确");
        }
        double[] bd = gcjToBd(lat, lng);
        return Json.obj("xPosition", String.valueOf(bd[1]), "yPosition", String.valueOf(bd[0]));
    }

    /** The mark with its organisation's name. */
    private static JsonObject withOrgan(Request r, JsonObject mark) {
        JsonObject organ = r.store().table("organs").byId(Json.lng(mark, "organId", 0));
        mark.addProperty("name", organ == null ? null : Json.str(organ, "name"));
        return mark;
    }

    /** AMap GCJ-02 → Baidu BD-09, {lat, lng}. */
    static double[] gcjToBd(double lat, double lng) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
