package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubserver.Envelope.fail;
import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). A member's organisation life and
 * the replies to it, meeting notices (a member's and an administrator's lists, a notice's page,
 * replies, new notices) and the task records (overview, tasks by state, reporting a task).
 *
 * <p>Tables: organLifes (admin-organlife's records, read here: module = the type code the member's
 * filter sends, time yyyy-MM-dd, receivers [{partyMemberId, name}], parentLinkIds of the
 * organisation); organLifeReceivers (no seed: a member's reply to a record he was asked to: id =
 * the receiverId the app sends back, organLifeId, partyMemberId, joinStatus WaitJoin | HasJoin |
 * Leave, leaveReason, isRead; made when the record is first listed for him); notices (personal's
 * seed notices.json: theme, type, typeName, organId, organName, place, startDate, endDate
 * "yyyy-MM-dd HH:mm", isPublish, createUserId, receivers [{id, userId and/or partyMemberId, name,
 * isRead, joinStatus ("" or absent = not answered), leaveReason}]); taskRecords (seed
 * taskRecords.json: taskName, content, startDate, endDate, userId = whose task, dealStatus
 * "Reported" once reported, else "WaitReport"; handleSituation, applicant, reportDate, files once
 * reported); partyMembers and organs (other areas' seeds). Document organLifeTypes
 * (admin-organlife's): the meeting kinds a notice can be of.
 */
public class OrganlifeRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.get("mobile/organLife/getMobilePage", this::organLifePage);
        s.get("mobile/organLife/updateReveiver", this::organLifeReply);
        s.get("mobile/notice/getMemPage", this::memberNotices);
        s.get("mobile/notice/getMgrPage", this::managerNotices);
        s.get("mobile/notice/noticeDetail", this::noticeDetail);
        s.get("mobile/notice/updateReveiver", this::noticeReply);
        s.post("mobile/notice/save", this::saveNotice);
        s.get("mobile/taskRecord/getTaskRecordIndex", this::taskIndex);
        s.get("mobile/taskRecord/getHandlePage", this::taskPage);
        s.get("mobile/taskRecord/taskDetail", this::taskDetail);
        s.post("mobile/taskRecord/save", this::reportTask);
    }

    // ---- organisation life ----

    /**
     * The records of the organisation parentLinkIds (the user's when absent) and those below it,
     * newest first, filtered by type (a meeting type code) and time (a month yyyy-MM), each with
     * the member's own reply when he was asked → {url: the record's page, page}.
     */
    private Object organLifePage(Request r) {
        JsonObject user = r.requireSession();
        long memberId = Json.lng(user, "partyMemberId", -1);
        String scope = r.param("parentLinkIds", Json.str(user, "parentLinkIds"));
        String module = r.param("type", null);
        String month = r.param("time", null);
        List<JsonObject> records = r.store().table("organLifes").sorted(o ->
                        AdminOrganlifeRoutes.inTree(Json.str(o, "parentLinkIds"), scope)
                                && (module == null || module.equals(Json.str(o, "module")))
                                && (month == null || String.valueOf(Json.str(o, "time")).startsWith(month)),
                Comparator.comparing((JsonObject o) -> String.valueOf(Json.str(o, "time")))
                        .thenComparingLong(o -> Json.lng(o, "id", 0)).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : records) {
            JsonObject row = Json.obj("id", o.get("id"), "theme", o.get("theme"), "typeName", o.get("typeName"),
                    "time", o.get("time"), "organName", o.get("organName"), "isRead", 1);
            JsonObject reply = asked(o, memberId) ? reply(r, Json.lng(o, "id", 0), memberId) : null;
            if (reply != null) {
                row.add("isRead", reply.get("isRead"));
                row.add("joinStatus", reply.get("joinStatus"));
                row.addProperty("receiverId", Json.str(reply, "id"));
            }
            rows.add(row);
        }
        return ok(Json.obj("url", r.server().baseUrl() + "mobile/organLife/meetingDetail",
                "page", Envelope.pageBody(rows, r)));
    }

    /** Whether the member is among the record's receivers. */
    private static boolean asked(JsonObject record, long memberId) {
        JsonElement receivers = record.get("receivers");
        if (receivers == null || !receivers.isJsonArray()) return false;
        for (JsonElement e : receivers.getAsJsonArray()) {
            if (Json.lng(e.getAsJsonObject(), "partyMemberId", -2) == memberId) return true;
        }
        return false;
    }

    /** The member's reply row for the record, made (unanswered, unread) the first time. */
    private static JsonObject reply(Request r, long organLifeId, long memberId) {
        Table replies = r.store().table("organLifeReceivers");
        for (JsonObject o : replies.find("organLifeId", organLifeId)) {
            if (Json.lng(o, "partyMemberId", -2) == memberId) return o;
        }
        return replies.insert(Json.obj("organLifeId", organLifeId, "partyMemberId", memberId,
                "joinStatus", "WaitJoin", "isRead", 0));
    }

    /** id (a receiverId of the member's page), joinStatus HasJoin | Leave, leaveReason → the reply stored. */
    private Object organLifeReply(Request r) {
        JsonObject user = r.requireSession();
        Table replies = r.store().table("organLifeReceivers");
        JsonObject reply = replies.byId(r.longParam("id", -1));
        if (reply == null || Json.lng(reply, "partyMemberId", -2) != Json.lng(user, "partyMemberId", -1)) {
            return fail("未被邀请参加该会议");
        }
        String status = r.param("joinStatus", "");
        if (!status.equals("HasJoin") && !status.equals("Leave")) return fail("参会状态错误");
        replies.update(Json.lng(reply, "id", 0), Json.obj("joinStatus", status,
                "leaveReason", status.equals("Leave") ? r.param("leaveReason", "") : "", "isRead", 1));
        return ok();
    }

    // ---- meeting notices ----

    /**
     * The published notices the user is asked to, latest first, each with the user's reply
     * (joinStatus WaitJoin until answered) → {url: a notice's page, page}.
     */
    private Object memberNotices(Request r) {
        JsonObject user = r.requireSession();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : notices(r, n -> Json.lng(n, "isPublish", 0) == 1 && receiver(n, user) != null)) {
            JsonObject me = receiver(n, user);
            JsonObject row = noticeRow(n);
            String status = Json.str(me, "joinStatus");
            row.addProperty("joinStatus", status == null || status.isEmpty() ? "WaitJoin" : status);
            row.addProperty("leaveReason", Json.str(me, "leaveReason"));
            row.addProperty("isRead", Json.integer(me, "isRead", 0));
            row.addProperty("receiverId", Json.str(me, "id"));
            rows.add(row);
        }
        return ok(Json.obj("url", r.server().baseUrl() + "mobile/notice/noticeDetail", "page", Envelope.pageBody(rows, r)));
    }

    /** The notices of the administrator's organisation and those below it, latest first → {url, page}. */
    private Object managerNotices(Request r) {
        JsonObject user = r.requireSession();
        String scope = Json.str(user, "parentLinkIds");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject n : notices(r, n -> {
            JsonObject organ = r.store().table("organs").byId(Json.lng(n, "organId", -1));
            return organ != null && AdminOrganlifeRoutes.inTree(Json.str(organ, "parentLinkIds"), scope);
        })) {
            JsonObject row = noticeRow(n);
            row.addProperty("isRead", 1);
            rows.add(row);
        }
        return ok(Json.obj("url", r.server().baseUrl() + "mobile/notice/noticeDetail", "page", Envelope.pageBody(rows, r)));
    }

    private static List<JsonObject> notices(Request r, Predicate<JsonObject> which) {
        return r.store().table("notices").sorted(which,
                Comparator.comparing((JsonObject n) -> String.valueOf(Json.str(n, "startDate")))
                        .thenComparingLong(n -> Json.lng(n, "id", 0)).reversed());
    }

    private static JsonObject noticeRow(JsonObject n) {
        return Json.obj("id", n.get("id"), "theme", n.get("theme"), "type", n.get("type"), "typeName", n.get("typeName"),
                "organId", n.get("organId"), "organName", n.get("organName"), "place", n.get("place"),
                "startDate", n.get("startDate"), "endDate", n.get("endDate"), "isPublish", n.get("isPublish"));
    }

    /** The user's receiver entry of a notice (by userId, or by partyMemberId), or null. */
    private static JsonObject receiver(JsonObject notice, JsonObject user) {
        JsonElement receivers = notice.get("receivers");
        if (receivers == null || !receivers.isJsonArray()) return null;
        for (JsonElement e : receivers.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (Json.lng(o, "userId", -2) == Json.lng(user, "userId", -1)
                    || Json.lng(o, "partyMemberId", -2) == Json.lng(user, "partyMemberId", -1)) return o;
        }
        return null;
    }

    /** A notice's page (id): what, where, when, who is asked and their replies; the viewer's entry is read. */
    private Object noticeDetail(Request r) {
        JsonObject user = r.requireSession();
        Table notices = r.store().table("notices");
        JsonObject n = notices.byId(r.longParam("id", -1));
        if (n == null) return Response.text(404, "stubserver: no notice " + r.param("id"));
        JsonObject me = receiver(n, user);
        if (me != null) {
            me.addProperty("isRead", 1);
            notices.update(Json.lng(n, "id", 0), Json.obj("receivers", n.get("receivers")));
        }
        StringBuilder people = new StringBuilder();
        for (JsonElement e : n.getAsJsonArray("receivers")) {
            JsonObject o = e.getAsJsonObject();
            String status = Json.str(o, "joinStatus");
            people.append("<li>").append(escape(name(r, o))).append("：")
                    .append("HasJoin".equals(status) ? "参加" : "Leave".equals(status)
                            ? "请假（" + escape(Json.str(o, "leaveReason")) + "）" : "未回复").append("</li>");
        }
        return Response.html("<html><head><meta charset=\"utf-8\"><title>" + escape(Json.str(n, "theme")) + "</title></head><body>"
                + "<h3>" + escape(Json.str(n, "theme")) + "</h3>"
                + "<p>类型：" + escape(Json.str(n, "typeName")) + "</p><p>组织：" + escape(Json.str(n, "organName")) + "</p>"
                + "<p>地点：" + escape(Json.str(n, "place")) + "</p>"
                + "<p>时间：" + escape(Json.str(n, "startDate")) + " 至 " + escape(Json.str(n, "endDate")) + "</p>"
                + "<p>参会人员：</p><ul>" + people + "</ul></body></html>");
    }

    private static String name(Request r, JsonObject receiver) {
        if (Json.str(receiver, "name") != null) return Json.str(receiver, "name");
        JsonObject u = r.store().table("users").findOne("userId", Json.lng(receiver, "userId", -1));
        return u == null ? "" : Json.str(u, "personName");
    }

    /** id (a receiverId of the user's notices), joinStatus HasJoin | Leave, leaveReason → the entry updated. */
    private Object noticeReply(Request r) {
        JsonObject user = r.requireSession();
        long id = r.longParam("id", -1);
        String status = r.param("joinStatus", "");
        if (!status.equals("HasJoin") && !status.equals("Leave")) return fail("参会状态错误");
        Table notices = r.store().table("notices");
        for (JsonObject n : notices.all()) {
            for (JsonElement e : n.getAsJsonArray("receivers")) {
                JsonObject o = e.getAsJsonObject();
                if (Json.lng(o, "id", -2) != id) continue;
                if (o != receiver(n, user)) return fail("未被邀请参加该会议");
                o.addProperty("joinStatus", status);
                o.addProperty("leaveReason", status.equals("Leave") ? r.param("leaveReason", "") : "");
                o.addProperty("isRead", 1);
                notices.update(Json.lng(n, "id", 0), Json.obj("receivers", n.get("receivers")));
                return ok();
            }
        }
        return fail("通知不存在");
    }

    /**
     * Form theme, type (a meeting kind code), startDate, endDate, place, isPublish, receivers (JSON
     * [{partyMemberId, name}]), fileIds? → a notice of the user's organisation, each receiver
     * unanswered and unread.
     */
    private Object saveNotice(Request r) {
        JsonObject user = r.requireSession();
        String theme = r.param("theme", "").trim();
        if (theme.isEmpty()) return fail("会议标题不能为空");
        String type = r.param("type", "");
        String typeName = kindName(r.store().docObject("organLifeTypes"), type);
        if (typeName == null) return fail("会议类型错误");
        if (!r.has("startDate") || !r.has("endDate")) return fail("请选择会议时间");
        if (r.param("endDate").compareTo(r.param("startDate")) < 0) return fail("结束时间不能早于开始时间");
        JsonElement given;
        try {
            given = JsonParser.parseString(r.param("receivers", "[]"));
        } catch (RuntimeException e) {
            return fail("参会人员格式错误");
        }
        if (!given.isJsonArray() || given.getAsJsonArray().size() == 0) return fail("请选择参会人员");
        long nextId = 0;
        for (JsonObject n : r.store().table("notices").all()) {
            for (JsonElement e : n.getAsJsonArray("receivers")) nextId = Math.max(nextId, Json.lng(e.getAsJsonObject(), "id", 0));
        }
        JsonArray receivers = new JsonArray();
        for (JsonElement e : given.getAsJsonArray()) {
            long memberId = e.isJsonObject() ? Json.lng(e.getAsJsonObject(), "partyMemberId", -1) : -1;
            JsonObject member = r.store().table("partyMembers").byId(memberId);
            if (member == null) return fail("参会人员不存在");
            receivers.add(Json.obj("id", ++nextId, "partyMemberId", memberId, "userId", member.get("userId"),
                    "name", member.get("name"), "isRead", 0, "joinStatus", "WaitJoin"));
        }
        JsonObject organ = r.store().table("organs").byId(Json.lng(user, "organId", -1));
        JsonObject saved = r.store().table("notices").insert(Json.obj("theme", theme, "type", type, "typeName", typeName,
                "organId", user.get("organId"), "organName", organ == null ? user.get("organName") : organ.get("name"),
                "place", r.param("place"), "startDate", r.param("startDate"), "endDate", r.param("endDate"),
                "isPublish", r.intParam("isPublish", 0), "createUserId", user.get("userId"), "receivers", receivers,
                "files", MediaRoutes.uploadedFiles(r, r.param("fileIds"))));
        return ok(Json.obj("id", saved.get("id")));
    }

    /** The text of a meeting kind: a meeting type or a sub-type of one. */
    private static String kindName(JsonObject types, String value) {
        if (types == null) return null;
        List<JsonArray> lists = new ArrayList<>();
        lists.add(types.getAsJsonArray("modules"));
        JsonObject subTypes = types.getAsJsonObject("subTypes");
        if (subTypes != null) subTypes.entrySet().forEach(e -> lists.add(e.getValue().getAsJsonArray()));
        for (JsonArray list : lists) {
            for (JsonElement e : list) {
                if (value.equals(Json.str(e.getAsJsonObject(), "value"))) return Json.str(e.getAsJsonObject(), "text");
            }
        }
        return null;
    }

    // ---- task records ----

    /** The user's tasks counted (done = reported) and the latest limit of them. */
    private Object taskIndex(Request r) {
        JsonObject user = r.requireSession();
        List<JsonObject> tasks = tasks(r, user, null);
        int done = (int) tasks.stream().filter(t -> "Reported".equals(Json.str(t, "dealStatus"))).count();
        List<JsonObject> latest = tasks.subList(0, Math.min(tasks.size(), r.intParam("limit", 5)));
        return ok(Json.obj("finishedRate", tasks.isEmpty() ? 0 : (double) done / tasks.size(),
                "unFinishedCount", tasks.size() - done, "hasFinishedCount", done, "taskRecordList", latest));
    }

    /** The user's tasks in a state (state waitHandle = not reported, hasHandle = reported, else all), paged. */
    private Object taskPage(Request r) {
        JsonObject user = r.requireSession();
        return Envelope.page(tasks(r, user, r.param("state", "")), r);
    }

    /** The user's tasks, latest first, each with its page. */
    private static List<JsonObject> tasks(Request r, JsonObject user, String state) {
        long userId = Json.lng(user, "userId", -1);
        List<JsonObject> tasks = r.store().table("taskRecords").sorted(t -> {
                    boolean reported = "Reported".equals(Json.str(t, "dealStatus"));
                    return Json.lng(t, "userId", -2) == userId
                            && !("waitHandle".equals(state) && reported) && !("hasHandle".equals(state) && !reported);
                },
                Comparator.comparing((JsonObject t) -> String.valueOf(Json.str(t, "startDate")))
                        .thenComparingLong(t -> Json.lng(t, "id", 0)).reversed());
        for (JsonObject t : tasks) {
            t.addProperty("detailUrl", r.server().baseUrl() + "mobile/taskRecord/taskDetail?id=" + Json.lng(t, "id", 0));
        }
        return tasks;
    }

    /** A task's page (id): what to do, when, and its report once made. */
    private Object taskDetail(Request r) {
        r.requireSession();
        JsonObject t = r.store().table("taskRecords").byId(r.longParam("id", -1));
        if (t == null) return Response.text(404, "stubserver: no task " + r.param("id"));
        boolean reported = "Reported".equals(Json.str(t, "dealStatus"));
        return Response.html("<html><head><meta charset=\"utf-8\"><title>" + escape(Json.str(t, "taskName")) + "</title></head><body>"
                + "<h3>" + escape(Json.str(t, "taskName")) + "</h3>"
                + "<p>时间：" + escape(Json.str(t, "startDate")) + " 至 " + escape(Json.str(t, "endDate")) + "</p>"
                + "<p>" + escape(Json.str(t, "content")) + "</p>"
                + "<p>状态：" + (reported ? "已办" : "待办") + "</p>"
                + (reported ? "<p>处理情况：" + escape(Json.str(t, "handleSituation")) + "</p><p>上报人："
                + escape(Json.str(t, "applicant")) + "　" + escape(Json.str(t, "reportDate")) + "</p>" : "")
                + "</body></html>");
    }

    /** Form id, handleSituation, applicant, reportDate, fileIds? → the user's task reported. */
    private Object reportTask(Request r) {
        JsonObject user = r.requireSession();
        Table tasks = r.store().table("taskRecords");
        JsonObject t = tasks.byId(r.longParam("id", -1));
        if (t == null || Json.lng(t, "userId", -2) != Json.lng(user, "userId", -1)) return fail("任务不存在");
        String situation = r.param("handleSituation", "").trim();
        if (situation.isEmpty()) return fail("请填写处理情况");
        tasks.update(Json.lng(t, "id", 0), Json.obj("dealStatus", "Reported", "handleSituation", situation,
                "applicant", r.param("applicant"), "reportDate", r.param("reportDate"),
                "files", MediaRoutes.uploadedFiles(r, r.param("fileIds"))));
        return ok();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
