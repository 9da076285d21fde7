package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Envelope.fail;
import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). The administrator's organisation
 * life: the meeting records of an organisation and those below it, new meetings with their
 * participants and pictures, a meeting's page and its summary, and the participant picker.
 *
 * <p>Tables: organLifes (seed organLifes.json: id, module = meeting type code, type = sub-type code
 * or absent, typeName, theme, time yyyy-MM-dd, place, host, lecturer, receivers =
 * [{partyMemberId, name}], totalPerson (asked), actualPerson (came), text (absences),
 * meetingContent, files = [{fileId, uri}], organId, organName, parentLinkIds of the organisation,
 * createUserName); organCards (seed organCards.json: organId, activists and flowMembers counts,
 * leaders = [{name, post}], summary HTML); partyMembers and organs (other areas' seeds). Document
 * organLifeTypes (seed
 * organLifeTypes.json): modules = [{value, text}] the meeting types, subTypes = {module: [{value,
 * text}]} the sub-types of the types that have them.
 */
public class AdminOrganlifeRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.get("mobile/organLife/getMobilePage2", this::page);
        s.get("mobile/organLife/meetingDetail", this::detail);
        s.post("mobile/organLife/getMetingTypeList", this::subTypes);
        s.get("mobile/organLife/getPartyMemberList", this::members);
        s.post("mobile/organLife/saveMeeting", this::saveMeeting);
        s.post("mobile/organLife/saveMeetingContent", this::saveSummary);
        s.get("mobile/statis/getCardOrganInfo", this::card);
        s.get("mobile/statis/getOrganLifeStaticList", this::meetingCounts);
        s.get("mobile/organLife/getStaticList", this::tiles);
    }

    // ---- the statistics tiles ----

    /**
     * The kinds of meeting the tiles count (a sub-type code, or a type code without sub-types),
     * their names and how many times a year a branch should hold them.
     */
    private static final String[][] YEARLY = {
            {"SHYKLX_DYDH", "党员大会", "4"}, {"SHYKLX_ZBWYH", "支部委员会", "12"}, {"SHYKLX_DXZHY", "党小组会议", "12"},
            {"SHYKLX_DK", "党课", "4"}, {"OrganLifeMeeting", "组织生活会", "1"}, {"PartyDay", "主题党日", "12"}};

    /**
     * The tiles of the organisation parentLinkIds (the user's when absent) and those below it: per
     * kind of meeting, how many were held (value) and how many its branches (党支部) should hold in
     * a year (shouldCount).
     */
    private Object tiles(Request r) {
        JsonObject user = r.requireSession();
        String scope = r.param("parentLinkIds", Json.str(user, "parentLinkIds"));
        long branches = r.store().table("organs").count(o -> "党支部".equals(Json.str(o, "category"))
                && inTree(Json.str(o, "parentLinkIds"), scope));
        List<JsonObject> records = r.store().table("organLifes").filter(o -> inTree(Json.str(o, "parentLinkIds"), scope));
        JsonArray tiles = new JsonArray();
        for (String[] kind : YEARLY) {
            long held = records.stream().filter(o -> kind[0].equals(o.has("type") ? Json.str(o, "type") : Json.str(o, "module")))
                    .count();
            tiles.add(Json.obj("text", kind[1], "value", held, "shouldCount", Long.parseLong(kind[2]) * branches));
        }
        return ok(tiles);
    }

    // ---- records ----

    /**
     * The records of the organisation parentLinkIds (the user's when absent) and those below it,
     * newest first, filtered by module (type code), type (sub-type code), time (a month yyyy-MM)
     * and organName (part of the organisation's name) → {url: the meeting page, page}.
     */
    private Object page(Request r) {
        JsonObject user = r.requireSession();
        String scope = r.param("parentLinkIds", Json.str(user, "parentLinkIds"));
        String module = r.param("module", null);
        String type = r.param("type", null);
        String month = r.param("time", null);
        String keyword = r.param("organName", null);
        List<JsonObject> records = r.store().table("organLifes").sorted(o ->
                        inTree(Json.str(o, "parentLinkIds"), scope)
                                && (module == null || module.equals(Json.str(o, "module")))
                                && (type == null || type.equals(Json.str(o, "type")))
                                && (month == null || String.valueOf(Json.str(o, "time")).startsWith(month))
                                && (keyword == null || String.valueOf(Json.str(o, "organName")).contains(keyword)),
                Comparator.comparing((JsonObject o) -> String.valueOf(Json.str(o, "time")))
                        .thenComparingLong(o -> Json.lng(o, "id", 0)).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : records) {
            rows.add(Json.obj("id", o.get("id"), "theme", o.get("theme"), "typeName", o.get("typeName"),
                    "time", o.get("time"), "organName", o.get("organName"), "isRead", 1));
        }
        return ok(Json.obj("url", r.server().baseUrl() + "mobile/organLife/meetingDetail",
                "page", Envelope.pageBody(rows, r)));
    }

    /**
     * The meeting's page (id): what was held, who was asked, the summary with its pictures, and the
     * button that opens the app's summary form (Android.addMettingSummaryIdsStrUrisIds).
     */
    private Object detail(Request r) {
        r.requireSession();
        long id = r.longParam("id", -1);
        JsonObject o = r.store().table("organLifes").byId(id);
        if (o == null) return Response.text(404, "stubserver: no meeting " + id);
        StringBuilder names = new StringBuilder();
        for (JsonElement e : array(o, "receivers")) {
            if (names.length() > 0) names.append('、');
            names.append(Json.str(e.getAsJsonObject(), "name"));
        }
        StringBuilder uris = new StringBuilder();
        StringBuilder ids = new StringBuilder();
        StringBuilder pictures = new StringBuilder();
        for (JsonElement e : array(o, "files")) {
            JsonObject f = e.getAsJsonObject();
            uris.append(uris.length() > 0 ? "," : "").append(Json.str(f, "uri"));
            ids.append(ids.length() > 0 ? "," : "").append(Json.lng(f, "fileId", 0));
            pictures.append("<img src=\"/").append(escape(Json.str(f, "uri"))).append("\"/>");
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(Json.str(o, "theme")) + "</title></head><body>"
                + "<h3>" + escape(Json.str(o, "theme")) + "</h3>"
                + row("类型", Json.str(o, "typeName")) + row("组织", Json.str(o, "organName"))
                + row("时间", Json.str(o, "time")) + row("地点", Json.str(o, "place"))
                + row("主持人", Json.str(o, "host")) + row("主讲人", Json.str(o, "lecturer"))
                + row("参会人员", names.toString())
                + row("应到人数", Json.str(o, "totalPerson")) + row("实到人数", Json.str(o, "actualPerson"))
                + row("缺席情况", Json.str(o, "text")) + row("会议内容", Json.str(o, "meetingContent"))
                + pictures
                + "<p><button onclick=\"Android.addMettingSummaryIdsStrUrisIds('" + id + "','"
                + js(Json.str(o, "meetingContent")) + "','" + js(uris.toString()) + "','" + ids + "')\">会议纪要</button></p>"
                + "</body></html>";
        return Response.html(html);
    }

    /** Form meetingId, meetingContent, fileIds "a,b" (all the summary's pictures), type → the meeting updated. */
    private Object saveSummary(Request r) {
        r.requireSession();
        Table table = r.store().table("organLifes");
        long id = r.longParam("meetingId", -1);
        if (table.byId(id) == null) return fail("会议不存在");
        String content = r.param("meetingContent", "").trim();
        if (content.isEmpty()) return fail("会议内容不能为空");
        table.update(id, Json.obj("meetingContent", content, "files", MediaRoutes.uploadedFiles(r, r.param("fileIds"))));
        return ok();
    }

    // ---- new meeting ----

    /** Form type (a meeting type code) → its sub-types [{text, value}] (none for the others). */
    private Object subTypes(Request r) {
        r.requireSession();
        JsonObject types = r.store().docObject("organLifeTypes");
        JsonObject subTypes = types == null ? null : types.getAsJsonObject("subTypes");
        String module = r.param("type", "");
        return ok(subTypes != null && subTypes.has(module) ? subTypes.get(module) : new JsonArray());
    }

    /**
     * The party members of the organisation parentLinkIds (the user's when absent) and those below
     * it, name containing the name given: [{id, name, organName}], paged (pageIndex, pageSize)
     * when isQueryPage=1, else all in one page.
     */
    private Object members(Request r) {
        JsonObject user = r.requireSession();
        String scope = r.param("parentLinkIds", Json.str(user, "parentLinkIds"));
        String name = r.param("name", null);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.store().table("partyMembers").sorted(m -> true, Comparator.comparingLong(m -> Json.lng(m, "id", 0)))) {
            JsonObject organ = r.store().table("organs").byId(Json.lng(m, "organId", -1));
            if (organ == null || !inTree(Json.str(organ, "parentLinkIds"), scope)) continue;
            if (name != null && !String.valueOf(Json.str(m, "name")).contains(name)) continue;
            out.add(Json.obj("id", m.get("id"), "name", m.get("name"), "organName", organ.get("name")));
        }
        if (r.intParam("isQueryPage", 0) != 1) return Envelope.page(out, 0, Math.max(out.size(), 1));
        return Envelope.page(out, r);
    }

    /**
     * Form module, type?, theme, timeStr, place, host, lecturer, receivers (JSON [{partyMemberId,
     * name}]), totalPerson, actualPerson, text, meetingContent, fileIds? → a record of the user's
     * organisation.
     */
    private Object saveMeeting(Request r) {
        JsonObject user = r.requireSession();
        String module = r.param("module", "");
        JsonObject types = r.store().docObject("organLifeTypes");
        String moduleName = text(types == null ? null : types.getAsJsonArray("modules"), module);
        if (moduleName == null) return fail("会议类型错误");
        String type = r.param("type", null);
        String typeName = moduleName;
        if (type != null) {
            JsonObject subTypes = types.getAsJsonObject("subTypes");
            typeName = text(subTypes != null && subTypes.has(module) ? subTypes.getAsJsonArray(module) : null, type);
            if (typeName == null) return fail("会议子类错误");
        }
        String theme = r.param("theme", "").trim();
        if (theme.isEmpty()) return fail("会议名称不能为空");
        JsonArray receivers = new JsonArray();
        JsonElement given;
        try {
            given = JsonParser.parseString(r.param("receivers", "[]"));
        } catch (RuntimeException e) {
            return fail("参会人员格式错误");
        }
        if (!given.isJsonArray() || given.getAsJsonArray().size() == 0) return fail("请选择参会人员");
        for (JsonElement e : given.getAsJsonArray()) {
            long memberId = e.isJsonObject() ? Json.lng(e.getAsJsonObject(), "partyMemberId", -1) : -1;
            JsonObject member = r.store().table("partyMembers").byId(memberId);
            if (member == null) return fail("参会人员不存在");
            receivers.add(Json.obj("partyMemberId", memberId, "name", member.get("name")));
        }
        JsonObject organ = r.store().table("organs").byId(Json.lng(user, "organId", -1));
        JsonObject record = Json.obj(
                "module", module, "type", type, "typeName", typeName, "theme", theme,
                "time", r.param("timeStr"), "place", r.param("place"), "host", r.param("host"),
                "lecturer", r.param("lecturer"), "receivers", receivers,
                "totalPerson", r.param("totalPerson"), "actualPerson", r.param("actualPerson"),
                "text", r.param("text"), "meetingContent", r.param("meetingContent"),
                "files", MediaRoutes.uploadedFiles(r, r.param("fileIds")),
                "organId", user.get("organId"), "organName", organ == null ? user.get("organName") : organ.get("name"),
                "parentLinkIds", user.get("parentLinkIds"), "createUserName", user.get("personName"));
        // a meeting type without sub-types keeps no type key, as the seed's records of those types
        if (type == null) record.remove("type");
        JsonObject saved = r.store().table("organLifes").insert(record);
        return ok(Json.obj("id", saved.get("id")));
    }

    // ---- an organisation's card ----

    /**
     * partyOrganId → the groups of the organisation's card [{title, object}]: 组织属性 (texts),
     * 党员情况 (counts over the organisation and those below it; probationary members are those who
     * joined less than a year ago), 班子成员 or, for a residents' group (groupType JWH), 居委会成员
     * ([{name, post}]), 组织简介 (HTML) when it has one.
     */
    private Object card(Request r) {
        r.requireSession();
        Table organs = r.store().table("organs");
        JsonObject organ = organs.byId(r.longParam("partyOrganId", -1));
        if (organ == null) return fail("组织不存在");
        String scope = Json.str(organ, "parentLinkIds");
        JsonObject card = r.store().table("organCards").findOne("organId", Json.lng(organ, "id", 0));
        JsonObject parent = organs.byId(Json.lng(organ, "parentId", -1));

        JsonArray properties = new JsonArray();
        properties.add("组织类别：" + Json.str(organ, "category"));
        properties.add("单位类型：" + Json.str(organ, "type"));
        if (parent != null) properties.add("上级组织：" + Json.str(parent, "shortName"));
        properties.add("换届时间：" + Json.str(organ, "leaderElectDate"));
        properties.add("换届周期：" + Json.str(organ, "changeCycle") + "年");

        int total = 0, women = 0, probationary = 0, activists = 0, floating = 0;
        LocalDate yearAgo = LocalDate.now().minusYears(1);
        for (JsonObject m : r.store().table("partyMembers").all()) {
            JsonObject own = organs.byId(Json.lng(m, "organId", -1));
            if (own == null || !inTree(Json.str(own, "parentLinkIds"), scope)) continue;
            total++;
            if (Json.integer(m, "sex", 0) == 1) women++;
            String joined = Json.str(m, "joinDate");
            if (joined != null && LocalDate.parse(joined).isAfter(yearAgo)) probationary++;
        }
        for (JsonObject c : r.store().table("organCards").all()) {
            JsonObject own = organs.byId(Json.lng(c, "organId", -1));
            if (own == null || !inTree(Json.str(own, "parentLinkIds"), scope)) continue;
            activists += Json.integer(c, "activists", 0);
            floating += Json.integer(c, "flowMembers", 0);
        }

        JsonArray groups = new JsonArray();
        groups.add(Json.obj("title", "组织属性", "object", properties));
        groups.add(Json.obj("title", "党员情况", "object", Json.obj("totalNum", total, "femailNum", women,
                "activityMemberNum", activists, "preparNum", probationary, "flowNum", floating)));
        groups.add(Json.obj("title", "JWH".equals(Json.str(organ, "groupType")) ? "居委会成员" : "班子成员",
                "object", card == null ? new JsonArray() : array(card, "leaders")));
        if (card != null && Json.str(card, "summary") != null) {
            groups.add(Json.obj("title", "组织简介", "object", Json.str(card, "summary")));
        }
        return ok(groups);
    }

    /**
     * parentLinkIds → the meetings held by the organisation and those below it, counted by kind
     * (each sub-type of a type that has them): [{text, value}], every kind listed.
     */
    private Object meetingCounts(Request r) {
        r.requireSession();
        String scope = r.param("parentLinkIds");
        JsonObject types = r.store().docObject("organLifeTypes");
        JsonObject subTypes = types.getAsJsonObject("subTypes");
        List<JsonObject> records = r.store().table("organLifes").filter(o -> inTree(Json.str(o, "parentLinkIds"), scope));
        JsonArray rows = new JsonArray();
        for (JsonElement e : types.getAsJsonArray("modules")) {
            String module = Json.str(e.getAsJsonObject(), "value");
            if (subTypes.has(module)) {
                for (JsonElement sub : subTypes.getAsJsonArray(module)) {
                    String type = Json.str(sub.getAsJsonObject(), "value");
                    rows.add(Json.obj("text", Json.str(sub.getAsJsonObject(), "text"), "value", records.stream()
                            .filter(o -> module.equals(Json.str(o, "module")) && type.equals(Json.str(o, "type"))).count()));
                }
            } else {
                rows.add(Json.obj("text", Json.str(e.getAsJsonObject(), "text"), "value", records.stream()
                        .filter(o -> module.equals(Json.str(o, "module"))).count()));
            }
        }
        return ok(rows);
    }

    // ---- helpers ----

    /** Whether an organisation (its parentLinkIds) is the organisation scope or one below it. */
    static boolean inTree(String links, String scope) {
        if (links == null) return false;
        return scope == null || scope.isEmpty() || links.equals(scope) || links.startsWith(scope + ",");
    }

    private static JsonArray array(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The text of the {value, text} entry with that value, or null. */
    private static String text(JsonArray options, String value) {
        if (options == null) return null;
        for (JsonElement e : options) {
            if (value.equals(Json.str(e.getAsJsonObject(), "value"))) return Json.str(e.getAsJsonObject(), "text");
        }
        return null;
    }

    private static String row(String label, String value) {
        return "<p>" + label + "：" + escape(value) + "</p>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Text inside a single-quoted JavaScript string inside an HTML attribute. */
    private static String js(String s) {
        return escape(s == null ? "" : s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n"));
    }
}
