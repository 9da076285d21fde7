package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import static stubserver.Envelope.fail;

import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). Other modules: the contact book,
 * political birthdays (blessings with gifts), help records (扶贫) and visit records (走访), big
 * events (大事记), party-building instructors (党建指导员), party affairs information (党务信息).
 *
 * <p>Tables: partyMembers (seed partyMembers.json: id = partyMemberId, userId of a login or none,
 * name, phone, organId, joinDate yyyy-MM-dd), organs (core seed); gifts (id, name, url), blessings
 * (senderId, receiverId = partyMember ids, giftId, blessText, isRead 0|1, createDate);
 * helpObjects (name, familySize, address, reason, helperIds: partyMember ids) and helpRecords
 * (partyHelpId, helpDate, helpContent, helpUserId); visitObjects (name, phone, address, reason,
 * visitorIds) and visitRecords (partyVisitId, visitDate, visitContent, visitUserId); bigEvents
 * (title, content, occurDate yyyy-MM-dd); guideObjects (accreditEnterpriseName, instructorIds,
 * objectYearShouldGuides) and guideRecords (guideObjectId, guideTitle, guideDate, guideContent,
 * isFinished 0|1, instructorId); partyAffairsColumns (code, name) and partyAffairs (columnCode,
 * title, date, isTop "1"|"0", content).
 */
public class ModulesRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.get("mobile/partyMember/getPagination", this::contacts);

        s.get("mobile/blessing/getBlessingList", this::birthdays);
        s.get("mobile/blessing/getPartyMemberInfo", this::blessInfo);
        s.get("mobile/blessing/sendBlessingMessage", this::sendBlessing);
        s.get("mobile/blessing/getPersonalBlessingList", this::myBlessings);
        s.get("mobile/blessing/changeReadStatus", this::readBlessing);

        new Casework("help", "Help", "partyHelpId", "helper").register(s);
        new Casework("visit", "Visit", "partyVisitId", "visitor").register(s);

        s.get("mobile/bigEvent/getBigEventPage", this::bigEvents);

        s.get("mobile/partyGuide/getPartyGuideObjectPage", this::guideObjects);
        s.get("mobile/partyGuide/getPartyGuideRecordPage", this::guideRecords);
        s.any("mobile/partyGuide/save", this::saveGuide);
        s.get("mobile/partyGuide/partyGuideDetail", this::guideDetail);

        s.get("mobile/partyAffairsInfo/getChildColumn", this::affairColumns);
        s.get("mobile/partyAffairsInfo/getPage/*", this::affairs);
        s.get("mobile/partyAffairsInfo/detail", this::affairDetail);
    }

    // ---- party affairs information ----

    /** The app's server address (net.Constants.HOST_API); its requests come here whatever the host. */
    static final String HOST_API = "https://www.party-portal.example/";

    /** The columns: [{name, url}], url the address of the column's article list. */
    private Object affairColumns(Request r) {
        r.requireSession();
        JsonArray out = new JsonArray();
        for (JsonObject c : r.store().table("partyAffairsColumns").all()) {
            out.add(Json.obj("name", Json.str(c, "name"),
                    "url", HOST_API + "mobile/partyAffairsInfo/getPage/" + Json.str(c, "code")));
        }
        return ok(out);
    }

    /** A column's articles (its code ends the path), pinned first, then newest first; paged. */
    private Object affairs(Request r) {
        r.requireSession();
        String code = r.path().substring(r.path().lastIndexOf('/') + 1);
        List<JsonObject> list = r.store().table("partyAffairs").sorted(a -> code.equals(Json.str(a, "columnCode")),
                Comparator.comparing((JsonObject a) -> "1".equals(Json.str(a, "isTop")))
                        .thenComparing(a -> Json.str(a, "date")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list) {
            out.add(Json.obj("title", Json.str(a, "title"), "date", Json.str(a, "date"), "isTop", Json.str(a, "isTop"),
                    "url", HOST_API + "mobile/partyAffairsInfo/detail?id=" + Json.lng(a, "id", -1)));
        }
        return Envelope.page(out, r);
    }

    /** An article's page (id). */
    private Object affairDetail(Request r) {
        JsonObject a = r.store().table("partyAffairs").byId(r.longParam("id", -1));
        if (a == null) return Response.text(404, "stubserver: no such article");
        return Response.html("<html><head><meta charset=\"utf-8\"><title>" + Json.str(a, "title") + "</title></head><body><h3>"
                + Json.str(a, "title") + "</h3><p>" + Json.str(a, "date") + "</p><p>" + Json.str(a, "content") + "</p></body></html>");
    }

    // ---- instructors ----

    /**
     * The companies the user guides, paged, each with this year's guidance: objectYearGuides (all
     * given), objectYearEffectGuides (finished ones).
     */
    private Object guideObjects(Request r) {
        long self = Json.lng(r.requireSession(), "partyMemberId", -1);
        String year = String.valueOf(LocalDate.now().getYear());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.store().table("guideObjects").all()) {
            boolean mine = false;
            for (com.google.gson.JsonElement id : o.getAsJsonArray("instructorIds")) mine |= id.getAsLong() == self;
            if (!mine) continue;
            long id = Json.lng(o, "id", -1);
            List<JsonObject> thisYear = r.store().table("guideRecords").filter(g -> Json.lng(g, "guideObjectId", -2) == id
                    && String.valueOf(Json.str(g, "guideDate")).startsWith(year));
            o.remove("instructorIds");
            o.addProperty("objectYearGuides", thisYear.size());
            o.addProperty("objectYearEffectGuides", thisYear.stream().filter(g -> Json.lng(g, "isFinished", 0) == 1).count());
            out.add(o);
        }
        return Envelope.page(out, r);
    }

    /** A company's guidance records (guideObjectId), newest first, paged. */
    private Object guideRecords(Request r) {
        r.requireSession();
        long objectId = r.longParam("guideObjectId", -1);
        return Envelope.page(r.store().table("guideRecords").sorted(g -> Json.lng(g, "guideObjectId", -2) == objectId,
                Comparator.comparing((JsonObject g) -> Json.str(g, "guideDate")).thenComparing(g -> Json.lng(g, "id", 0)).reversed()), r);
    }

    /** guideObjectId, guideTitle, guideDate (yyyy-MM-dd), guideContent → a finished guidance by the user. */
    private Object saveGuide(Request r) {
        long self = Json.lng(r.requireSession(), "partyMemberId", -1);
        long objectId = r.longParam("guideObjectId", -1);
        if (r.store().table("guideObjects").byId(objectId) == null) return fail("指导对象不存在");
        if (!r.has("guideTitle")) return fail("指导主题不能为空");
        if (date(r.param("guideDate")) == null) return fail("日期格式不正确");
        r.store().table("guideRecords").insert(Json.obj("guideObjectId", objectId, "guideTitle", r.param("guideTitle"),
                "guideDate", r.param("guideDate").substring(0, 10), "guideContent", r.param("guideContent", ""),
                "isFinished", 1, "instructorId", self));
        return ok();
    }

    /** The page of one guidance record (id), as the web view shows it. */
    private Object guideDetail(Request r) {
        JsonObject g = r.store().table("guideRecords").byId(r.longParam("id", -1));
        if (g == null) return Response.text(404, "stubserver: no such guidance record");
        JsonObject company = r.store().table("guideObjects").byId(Json.lng(g, "guideObjectId", -1));
        return Response.html("<html><head><meta charset=\"utf-8\"><title>" + Json.str(g, "guideTitle") + "</title></head><body>"
                + "<h3>" + Json.str(g, "guideTitle") + "</h3><p>" + Json.str(company, "accreditEnterpriseName") + " "
                + Json.str(g, "guideDate") + "</p><p>" + Json.str(g, "guideContent") + "</p></body></html>");
    }

    // ---- big events ----

    /**
     * Big events newest first, paged; monthDay (MM-dd) keeps those of that date in any year. Each
     * with occurYear and occurMonthAndDay (MM-dd) taken from occurDate.
     */
    private Object bigEvents(Request r) {
        r.requireSession();
        String monthDay = r.param("monthDay");
        List<JsonObject> list = r.store().table("bigEvents").sorted(
                o -> monthDay == null || String.valueOf(Json.str(o, "occurDate")).endsWith("-" + monthDay),
                Comparator.comparing((JsonObject o) -> Json.str(o, "occurDate")).reversed());
        for (JsonObject o : list) {
            String d = Json.str(o, "occurDate");
            o.addProperty("occurYear", d.substring(0, 4));
            o.addProperty("occurMonthAndDay", d.substring(5, 10));
        }
        return Envelope.page(list, r);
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

    // ---- political birthdays ----

    /**
     * The members of the user's organisation tree (not the user) whose party birthday (the day
     * they joined) falls in this month; status 0 those the user has not blessed this year, 1 those
     * blessed.
     */
    private Object birthdays(Request r) {
        JsonObject user = r.requireSession();
        long self = Json.lng(user, "partyMemberId", -1);
        int status = r.intParam("status", 0);
        LocalDate today = LocalDate.now();
        JsonArray out = new JsonArray();
        for (JsonObject m : r.store().table("partyMembers").all()) {
            long id = Json.lng(m, "id", -1);
            LocalDate joined = date(Json.str(m, "joinDate"));
            if (id == self || joined == null || joined.getMonthValue() != today.getMonthValue()) continue;
            if (!inOrganTree(r.store(), Json.lng(m, "organId", -2), Json.lng(user, "organId", -1))) continue;
            boolean blessed = r.store().table("blessings").count(b -> Json.lng(b, "senderId", -1) == self
                    && Json.lng(b, "receiverId", -1) == id
                    && String.valueOf(Json.str(b, "createDate")).startsWith(String.valueOf(today.getYear()))) > 0;
            if (blessed != (status == 1)) continue;
            out.add(Json.obj("partyMemberId", id, "partyMemberName", Json.str(m, "name"),
                    "partyMemberUrl", Json.str(m, "photoUrl"), "partyBirthday", Json.str(m, "joinDate").substring(5),
                    "joinDate", Json.str(m, "joinDate"), "joinYear", today.getYear() - joined.getYear(),
                    "status", status, "organId", Json.lng(m, "organId", -1)));
        }
        return ok(out);
    }

    /** One member to bless (id) and the gifts to choose from. */
    private Object blessInfo(Request r) {
        r.requireSession();
        JsonObject m = r.store().table("partyMembers").byId(r.longParam("id", -1));
        if (m == null) return fail("党员不存在");
        return ok(Json.obj("partyMemberId", Json.lng(m, "id", -1), "partyMemberName", Json.str(m, "name"),
                "partyMemberUrl", Json.str(m, "photoUrl"), "organName", organName(r.store(), Json.lng(m, "organId", -1)),
                "partyBirthday", Json.str(m, "joinDate"), "giftList", r.store().table("gifts").all()));
    }

    /** partyMemberId, blessText, giftId (optional) → a new unread blessing from the user. */
    private Object sendBlessing(Request r) {
        JsonObject user = r.requireSession();
        long to = r.longParam("partyMemberId", -1);
        if (r.store().table("partyMembers").byId(to) == null) return fail("党员不存在");
        Long giftId = null;
        if (r.has("giftId")) {
            giftId = r.longParam("giftId", -1);
            if (r.store().table("gifts").byId(giftId) == null) return fail("礼物不存在");
        }
        r.store().table("blessings").insert(Json.obj("senderId", Json.lng(user, "partyMemberId", -1), "receiverId", to,
                "giftId", giftId, "blessText", r.param("blessText", ""), "isRead", 0,
                "createDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        return ok();
    }

    /** The user's blessings: received unread and read, sent; with the unread count. */
    private Object myBlessings(Request r) {
        long self = Json.lng(r.requireSession(), "partyMemberId", -1);
        JsonArray unread = new JsonArray(), read = new JsonArray(), sent = new JsonArray();
        for (JsonObject b : r.store().table("blessings").all()) {
            if (Json.lng(b, "receiverId", -1) == self) {
                (Json.lng(b, "isRead", 0) == 1 ? read : unread).add(blessingItem(r.store(), b));
            }
            if (Json.lng(b, "senderId", -1) == self) sent.add(blessingItem(r.store(), b));
        }
        return ok(Json.obj("noReadCount", unread.size(), "receiveNoReadList", unread,
                "receiveReadList", read, "sendList", sent));
    }

    private static JsonObject blessingItem(Store store, JsonObject b) {
        JsonObject from = store.table("partyMembers").byId(Json.lng(b, "senderId", -1));
        JsonObject to = store.table("partyMembers").byId(Json.lng(b, "receiverId", -1));
        JsonObject gift = store.table("gifts").byId(Json.lng(b, "giftId", -1));
        return Json.obj("id", Json.lng(b, "id", -1), "blessText", Json.str(b, "blessText"),
                "memberName", Json.str(from, "name"), "memberPhoto", Json.str(from, "photoUrl"),
                "partyMemberName", Json.str(to, "name"), "partyMemberPhoto", Json.str(to, "photoUrl"),
                "giftName", Json.str(gift, "name"), "giftUrl", Json.str(gift, "url"), "createDate", Json.str(b, "createDate"));
    }

    /** id: a blessing the user received is now read. */
    private Object readBlessing(Request r) {
        long self = Json.lng(r.requireSession(), "partyMemberId", -1);
        JsonObject b = r.store().table("blessings").byId(r.longParam("id", -1));
        if (b == null || Json.lng(b, "receiverId", -2) != self) return fail("祝福不存在");
        r.store().table("blessings").update(Json.lng(b, "id", -1), Json.obj("isRead", 1));
        return ok();
    }

    // ---- help and visit records ----

    /**
     * Help (扶贫) and visit (走访) work have one shape: the objects the user looks after, an
     * object's base information, its records paged (newest first), one record, save (new without
     * id) and delete. Tables {module}Objects and {module}Records; record fields {module}Date,
     * {module}Content, {module}UserId, the object's id under key.
     */
    static class Casework {
        final String module, key, people, personIds;
        final String objects, records, date, content, userId;
        final String[] paths;

        Casework(String module, String name, String key, String person) {
            this.module = module;
            this.key = key;
            people = person + "s";
            personIds = person + "Ids";
            objects = module + "Objects";
            records = module + "Records";
            date = module + "Date";
            content = module + "Content";
            userId = module + "UserId";
            paths = new String[]{"mobile/" + module + "/getPatry" + name + "Objects", "mobile/" + module + "/get" + name + "BaseInfo",
                    "mobile/" + module + "/get" + name + "RecordPage", "mobile/" + module + "/get" + name + "RecordById",
                    "mobile/" + module + "/update" + name + "Record", "mobile/" + module + "/del" + name + "Record"};
        }

        void register(StubServer s) {
            s.get(paths[0], this::objects);
            s.get(paths[1], this::baseInfo);
            s.get(paths[2], this::page);
            s.get(paths[3], this::record);
            s.any(paths[4], this::save);
            s.get(paths[5], this::delete);
        }

        /** The user's objects: [{id, name}]. */
        private Object objects(Request r) {
            long self = Json.lng(r.requireSession(), "partyMemberId", -1);
            JsonArray out = new JsonArray();
            for (JsonObject o : r.store().table(objects).all()) {
                for (com.google.gson.JsonElement id : o.getAsJsonArray(personIds)) {
                    if (id.getAsLong() == self) out.add(Json.obj("id", Json.lng(o, "id", -1), "name", Json.str(o, "name")));
                }
            }
            return ok(out);
        }

        /** The object and the names of the people looking after it ({people}: "a、b"). */
        private Object baseInfo(Request r) {
            r.requireSession();
            JsonObject o = r.store().table(objects).byId(r.longParam(key, -1));
            if (o == null) return fail("对象不存在");
            List<String> names = new ArrayList<>();
            for (com.google.gson.JsonElement id : o.getAsJsonArray(personIds)) {
                names.add(Json.str(r.store().table("partyMembers").byId(id.getAsLong()), "name"));
            }
            o.remove(personIds);
            o.addProperty(people, String.join("、", names));
            return ok(o);
        }

        private Object page(Request r) {
            r.requireSession();
            long objectId = r.longParam(key, -1);
            List<JsonObject> list = r.store().table(records).sorted(o -> Json.lng(o, key, -2) == objectId,
                    Comparator.comparing((JsonObject o) -> Json.str(o, date)).thenComparing(o -> Json.lng(o, "id", 0)).reversed());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : list) out.add(withUserName(r.store(), o));
            return Envelope.page(out, r);
        }

        private Object record(Request r) {
            r.requireSession();
            JsonObject o = r.store().table(records).byId(r.longParam("id", -1));
            return o == null ? fail("记录不存在") : ok(withUserName(r.store(), o));
        }

        /** id (to change one; none for a new one), key, date (yyyy-MM-dd), content. */
        private Object save(Request r) {
            JsonObject user = r.requireSession();
            long objectId = r.longParam(key, -1);
            if (r.store().table(objects).byId(objectId) == null) return fail("对象不存在");
            if (date(r.param(date)) == null) return fail("日期格式不正确");
            if (!r.has(content)) return fail("内容不能为空");
            JsonObject fields = Json.obj(key, objectId, date, r.param(date).substring(0, 10), content, r.param(content));
            if (r.has("id")) {
                return r.store().table(records).update(r.longParam("id", -1), fields) == null ? fail("记录不存在") : ok();
            }
            fields.addProperty(userId, Json.lng(user, "partyMemberId", -1));
            r.store().table(records).insert(fields);
            return ok();
        }

        private Object delete(Request r) {
            r.requireSession();
            return r.store().table(records).delete(r.longParam("id", -1)) ? ok() : fail("记录不存在");
        }

        private JsonObject withUserName(Store store, JsonObject o) {
            o.addProperty(module + "UserName", Json.str(store.table("partyMembers").byId(Json.lng(o, userId, -1)), "name"));
            return o;
        }
    }

    // ---- shared ----

    /** yyyy-MM-dd (or a longer text starting with it) as a date; null when it is none. */
    static LocalDate date(String s) {
        try {
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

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
