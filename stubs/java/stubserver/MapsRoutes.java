package stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in for the app's backend (see StubServer). The map screens: the marks of the
 * party organisations (one per organisation: its position, address and phone), the organisations
 * on the map and their introductions.
 *
 * <p>Table organ_marks (seed organ_marks.json: id, organId, xPosition = longitude, yPosition =
 * latitude, address, phone). Positions are kept as Baidu BD-09 text, which is what the app reads
 * back (it converts to AMap's GCJ-02 for showing); the app saves AMap GCJ-02 positions, which are
 * converted to BD-09 on the way in. Organisation names come from the organs table. Table
 * organ_meta (seed organ_meta.json: organId, type, content as HTML, images as the JSON text of
 * [{fileId, fileName, uri}]).
 */
public class MapsRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.get("mobile/partyMap/getMarkInfo", this::markInfo);
        s.get("mobile/partyMap/saveMarkInfo", this::saveMark);
        s.get("mobile/partyMap/updateMapMark", this::updateMark);
        s.get("mobile/partyOrgan/getSearchPage", this::searchPage);
        s.get("mobile/partyMap/getMarkOrganList", this::markOrganList);
        s.get("mobile/partyOrganMeta/getInfoByOrganAndType", this::organMeta);
    }

    // ---- organisations on the map ----

    /** name, pageIndex (0-based), pageSize → a page of the organisations whose name holds it. */
    private Object searchPage(Request r) {
        r.requireSession();
        String name = r.param("name", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject organ : organs(r)) {
            if (Json.str(organ, "name").contains(name) || String.valueOf(Json.str(organ, "shortName")).contains(name)) {
                found.add(markOrgan(r, organ));
            }
        }
        return Envelope.page(found, r);
    }

    /**
     * organId, isParent: the organisation alone, or with everything below it; treeLevel 1: only
     * the level right below it; isSelf 2: without itself; isWarn 2 | 3: only those with a
     * term-change reminder | an overdue term change (the warnings of the statistics routes).
     */
    private Object markOrganList(Request r) {
        r.requireSession();
        long organId = r.longParam("organId", 0);
        boolean isParent = Boolean.parseBoolean(r.param("isParent", "false"));
        boolean childrenOnly = r.intParam("treeLevel", 0) == 1;
        boolean withoutSelf = r.intParam("isSelf", 0) == 2;
        int isWarn = r.intParam("isWarn", 0);
        LocalDate today = LocalDate.now();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject organ : organs(r)) {
            long id = Json.lng(organ, "id", 0);
            boolean self = id == organId;
            boolean below = !self && Arrays.asList(String.valueOf(Json.str(organ, "parentLinkIds")).split(","))
                    .contains(String.valueOf(organId));
            boolean keep = self ? !withoutSelf
                    : isParent && below && (!childrenOnly || Json.lng(organ, "parentId", 0) == organId);
            if (isWarn == 2 || isWarn == 3) keep &= AdminStatisticsRoutes.cycleWarning(organ, isWarn == 2 ? 0 : 1, today) != null;
            if (keep) found.add(markOrgan(r, organ));
        }
        return Envelope.ok(found);
    }

    /** organId, type → the organisation's introduction: content (HTML) and images (a JSON text). */
    private Object organMeta(Request r) {
        r.requireSession();
        long organId = r.longParam("organId", 0);
        String type = r.param("type", "");
        for (JsonObject meta : r.store().table("organ_meta").find("organId", organId)) {
            if (type.equals(Json.str(meta, "type"))) {
                return Envelope.ok(Json.obj("content", Json.str(meta, "content"), "images", Json.str(meta, "images")));
            }
        }
        return Envelope.ok(Json.obj("content", "", "images", ""));
    }

    private static List<JsonObject> organs(Request r) {
        return r.store().table("organs").sorted(o -> true, Comparator.comparingLong(o -> Json.lng(o, "id", 0)));
    }

    /** An organisation as the map screens read it, with its mark's position, address and phone. */
    private static JsonObject markOrgan(Request r, JsonObject organ) {
        long id = Json.lng(organ, "id", 0);
        JsonObject mark = r.store().table("organ_marks").findOne("organId", id);
        boolean hasChildren = r.store().table("organs").count(o -> Json.lng(o, "parentId", 0) == id) > 0;
        return Json.obj("id", id, "organId", id, "name", Json.str(organ, "name"),
                "parentLinkIds", Json.str(organ, "parentLinkIds"), "isParent", hasChildren ? "1" : "0",
                "type", Json.str(organ, "type"),
                "xPosition", mark == null ? null : Json.str(mark, "xPosition"),
                "yPosition", mark == null ? null : Json.str(mark, "yPosition"),
                "address", mark == null ? null : Json.str(mark, "address"),
                "phone", mark == null ? null : Json.str(mark, "phone"));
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
