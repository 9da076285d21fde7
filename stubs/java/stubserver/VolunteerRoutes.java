package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static stubserver.Envelope.fail;
import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). Volunteer service: the index
 * (numbers, menu, activity sections), volunteer activities (pages by service type, recruiting
 * state or one member's sign-ups; an activity's page), applying to be a volunteer, the service
 * expertise codes, micro wishes (posting, claiming, finishing, pages by state or one member's; a
 * wish's page) and the love rankings computed from the stored records.
 *
 * <p>Tables: volServiceCodes (seed: code, name; the expertise codes and activity service types),
 * volMenus (seed: title, system = shown on the admin side only, loginType sys), volLoveTypes
 * (seed: classify, title), volunteers (seed + applications: partyMemberId, volName, organId, orgName,
 * volServiceSpeCode / volServiceSpeName "a,b", volTime, applyDate, applyToVol, status "Wait" |
 * "Pass" | "Reject"), volActivities (seed: actiTitle, serviceType = a code, organizeType,
 * actiStartDate, actiEndDate, serviceAddress, recNums, recStatus Recruiting | Starting | Finish,
 * actiStatus NotStart | Starting | Finish, participants [{partyMemberId, hours, isRecruit 0|1}]),
 * microWishes (seed + posted: wishTitle, wishContent, wishStatus UnClaim | Claim | Finish,
 * applyPartyMemberId, applyMemname, applyMemAddress, organId, createDate, claimPersonId,
 * claimName, claimDate, finishPersonId, finishName, finishContent, finishDate).
 */
public class VolunteerRoutes implements Routes {
    static final String CODES = "volServiceCodes";
    static final String VOLUNTEERS = "volunteers";
    static final String ACTIVITIES = "volActivities";
    static final String WISHES = "microWishes";

    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** recStatus → the index section that lists it. */
    private static final Map<String, String> SECTIONS = new LinkedHashMap<>();

    static {
        SECTIONS.put("Recruiting", "正在招募");
        SECTIONS.put("Starting", "进行中");
        SECTIONS.put("Finish", "已完成");
    }

    @Override
    public void register(StubServer s) {
        s.get("mobile/volIndex/getVolIndex", this::index);
        s.get("mobile/volActivity/getVolActivityPage", this::activityPage);
        s.get("mobile/volActivity/getVolSearchCode", this::codes);
        s.get("mobile/volActivity/activityDetail", this::activityDetail);
        s.get("mobile/volunteer/getServiceCode", this::codes);
        s.post("mobile/volunteer/saveMobileVolApply", this::apply);
        s.post("mobile/microWish/saveMicroWish", this::saveWish);
        s.post("mobile/microWish/updateMicroWish", this::updateWish);
        s.get("mobile/microWish/getMicroWishPage", this::wishPage);
        s.get("mobile/microWish/wishDetail", this::wishDetail);
        s.get("mobile/volunteer/getVolLoveList", this::loveTypes);
        s.get("mobile/volunteer/getLoveRank", this::loveRank);
    }

    // ---- index ----

    /**
     * {"topNums":[{title, nums}], "volAction":[{title}], "VolActivityList":[{title, url, data:[
     * {actiTitle, actiStartDate, url}] (the latest three)}]}.
     */
    private Object index(Request r) {
        JsonObject user = r.requireSession();
        // the side the user is on (an administrator may be on the member side), as the app's bars are chosen
        boolean system = "sys".equals(Json.str(user, "loginType"));
        JsonArray topNums = new JsonArray();
        topNums.add(Json.obj("title", "志愿者", "nums", r.store().table(VOLUNTEERS).count(o -> "Pass".equals(Json.str(o, "status")))));
        topNums.add(Json.obj("title", "志愿活动", "nums", r.store().table(ACTIVITIES).size()));
        topNums.add(Json.obj("title", "微心愿", "nums", r.store().table(WISHES).size()));
        JsonArray menus = new JsonArray();
        for (JsonObject m : r.store().table("volMenus").all()) {
            if (system || !"true".equals(Json.str(m, "system"))) menus.add(Json.obj("title", Json.str(m, "title")));
        }
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, String> e : SECTIONS.entrySet()) {
            List<JsonObject> list = activities(r, o -> e.getKey().equals(Json.str(o, "recStatus")), -1);
            JsonArray data = new JsonArray();
            for (JsonObject a : list.subList(0, Math.min(3, list.size()))) {
                data.add(Json.obj("actiTitle", Json.str(a, "actiTitle"), "actiStartDate", Json.str(a, "actiStartDate"),
                        "url", Json.str(a, "url")));
            }
            sections.add(Json.obj("title", e.getValue(),
                    "url", "mobile/volActivity/getVolActivityPage?recStatus=" + e.getKey(), "data", data));
        }
        return ok(Json.obj("topNums", topNums, "volAction", menus, "VolActivityList", sections));
    }

    // ---- activities ----

    /**
     * Newest first, filtered by serviceType (a code) and recStatus when given; with partyMemberId,
     * only the activities that member signed up for, with his isRecruit. A page.
     */
    private Object activityPage(Request r) {
        r.requireSession();
        String serviceType = r.param("serviceType", "");
        String recStatus = r.param("recStatus", "");
        long member = r.longParam("partyMemberId", -1);
        List<JsonObject> list = activities(r, o -> (serviceType.isEmpty() || serviceType.equals(Json.str(o, "serviceType")))
                && (recStatus.isEmpty() || recStatus.equals(Json.str(o, "recStatus")))
                && (member < 0 || participant(o, member) != null), member);
        return Envelope.page(list, r);
    }

    /** The activities as the app reads them, newest first. */
    private static List<JsonObject> activities(Request r, Predicate<JsonObject> which, long member) {
        List<JsonObject> list = r.store().table(ACTIVITIES).sorted(which,
                Comparator.comparing((JsonObject o) -> Json.str(o, "actiStartDate")).reversed());
        for (JsonObject a : list) {
            JsonObject code = r.store().table(CODES).findOne("code", Json.str(a, "serviceType"));
            JsonObject mine = participant(a, member);
            a.addProperty("actiNums", a.getAsJsonArray("participants").size());
            a.addProperty("serviceType1", code == null ? "" : Json.str(code, "name"));
            a.addProperty("isRecruit", mine == null ? 0 : Json.integer(mine, "isRecruit", 0));
            a.addProperty("url", "mobile/volActivity/activityDetail?id=" + Json.lng(a, "id", 0));
            a.remove("participants");
        }
        return list;
    }

    private static JsonObject participant(JsonObject activity, long member) {
        for (JsonElement e : activity.getAsJsonArray("participants")) {
            if (Json.lng(e.getAsJsonObject(), "partyMemberId", -2) == member) return e.getAsJsonObject();
        }
        return null;
    }

    private Object activityDetail(Request r) {
        JsonObject a = r.store().table(ACTIVITIES).byId(r.longParam("id", -1));
        if (a == null) return Response.text(404, "stubserver: no activity " + r.param("id"));
        return page(Json.str(a, "actiTitle"), Json.str(a, "actiStartDate") + " 至 " + Json.str(a, "actiEndDate"),
                "服务地点：" + Json.str(a, "serviceAddress"),
                "已报名 " + a.getAsJsonArray("participants").size() + " / 招募 " + Json.lng(a, "recNums", 0) + " 人");
    }

    /** The service codes: [{code, name}]. */
    private Object codes(Request r) {
        r.requireSession();
        return ok(r.store().table(CODES).all());
    }

    // ---- applying ----

    /** Form volServiceSpeCode / volServiceSpeName "a,b", volTime: the session member's application. */
    private Object apply(Request r) {
        JsonObject user = r.requireSession();
        long member = Json.lng(user, "partyMemberId", -1);
        String volTime = r.param("volTime", "").trim();
        String codes = r.param("volServiceSpeCode", "");
        String names = r.param("volServiceSpeName", "");
        if (volTime.isEmpty()) return fail("请输入服务时段");
        if (codes.isEmpty()) return fail("请选择服务专长");
        String[] codeList = codes.split(",");
        if (codeList.length != names.split(",").length) return fail("服务专长有误");
        for (String code : codeList) {
            if (r.store().table(CODES).findOne("code", code) == null) return fail("服务专长有误：" + code);
        }
        Table volunteers = r.store().table(VOLUNTEERS);
        for (JsonObject v : volunteers.find("partyMemberId", member)) {
            if ("Pass".equals(Json.str(v, "status"))) return fail("您已是志愿者");
            if ("Wait".equals(Json.str(v, "status"))) return fail("您的申请正在审核中");
        }
        volunteers.insert(Json.obj("partyMemberId", member, "volName", Json.str(user, "personName"),
                "organId", Json.lng(user, "organId", 0), "orgName", Json.str(user, "organName"),
                "volServiceSpeCode", codes, "volServiceSpeName", names, "volTime", volTime,
                "applyDate", LocalDateTime.now().format(MINUTES), "applyToVol", 1, "status", "Wait"));
        return ok();
    }

    // ---- micro wishes ----

    /** Form wishTitle, wishContent: a new, unclaimed wish of the session member. */
    private Object saveWish(Request r) {
        JsonObject user = r.requireSession();
        String title = r.param("wishTitle", "").trim();
        String content = r.param("wishContent", "").trim();
        if (title.isEmpty()) return fail("请输入标题");
        if (content.isEmpty()) return fail("请输入内容");
        r.store().table(WISHES).insert(Json.obj("wishTitle", title, "wishContent", content, "wishStatus", "UnClaim",
                "applyPartyMemberId", Json.lng(user, "partyMemberId", -1), "applyMemname", Json.str(user, "personName"),
                "applyMemAddress", Json.str(user, "organName"), "organId", Json.lng(user, "organId", 0),
                "createDate", LocalDateTime.now().format(MINUTES)));
        return ok();
    }

    /**
     * Form wishId, wishStatus "Claim" (someone else's unclaimed wish) or "Finish" (with
     * finishContent; by the one who posted or claimed it), by the session member.
     */
    private Object updateWish(Request r) {
        JsonObject user = r.requireSession();
        long member = Json.lng(user, "partyMemberId", -1);
        String now = LocalDateTime.now().format(MINUTES);
        Table wishes = r.store().table(WISHES);
        JsonObject wish = wishes.byId(r.longParam("wishId", -1));
        if (wish == null) return fail("心愿不存在");
        long id = Json.lng(wish, "id", -1);
        String status = Json.str(wish, "wishStatus");
        switch (r.param("wishStatus", "")) {
            case "Claim":
                if (!"UnClaim".equals(status)) return fail("该心愿已被认领");
                if (Json.lng(wish, "applyPartyMemberId", -2) == member) return fail("不能认领自己发布的心愿");
                wishes.update(id, Json.obj("wishStatus", "Claim", "claimPersonId", member,
                        "claimName", Json.str(user, "personName"), "claimDate", now));
                return ok();
            case "Finish":
                if ("Finish".equals(status)) return fail("该心愿已完成");
                if (Json.lng(wish, "applyPartyMemberId", -2) != member && Json.lng(wish, "claimPersonId", -2) != member) {
                    return fail("只有发布人或认领人可以完成心愿");
                }
                String content = r.param("finishContent", "").trim();
                if (content.isEmpty()) return fail("请填写完成情况");
                wishes.update(id, Json.obj("wishStatus", "Finish", "finishPersonId", member,
                        "finishName", Json.str(user, "personName"), "finishContent", content, "finishDate", now));
                return ok();
            default:
                return fail("心愿状态有误");
        }
    }

    /**
     * Newest first, filtered by wishStatus and wishTitle (contained) when given; with
     * partyMemberId, only the wishes that member posted or claimed. A page of {wishId, uri, ...}.
     */
    private Object wishPage(Request r) {
        r.requireSession();
        String status = r.param("wishStatus", "");
        String title = r.param("wishTitle", "");
        long member = r.longParam("partyMemberId", -1);
        List<JsonObject> list = r.store().table(WISHES).sorted(o -> (status.isEmpty() || status.equals(Json.str(o, "wishStatus")))
                        && Json.str(o, "wishTitle").contains(title)
                        && (member < 0 || Json.lng(o, "applyPartyMemberId", -2) == member || Json.lng(o, "claimPersonId", -2) == member),
                Comparator.comparing((JsonObject o) -> Json.str(o, "createDate")).reversed());
        for (JsonObject w : list) {
            w.addProperty("wishId", Json.lng(w, "id", 0));
            w.addProperty("uri", "mobile/microWish/wishDetail?id=" + Json.lng(w, "id", 0));
        }
        return Envelope.page(list, r);
    }

    private Object wishDetail(Request r) {
        JsonObject w = r.store().table(WISHES).byId(r.longParam("id", -1));
        if (w == null) return Response.text(404, "stubserver: no wish " + r.param("id"));
        return page(Json.str(w, "wishTitle"), Json.str(w, "applyMemname") + " " + Json.str(w, "createDate"),
                Json.str(w, "wishContent"),
                w.has("claimName") ? "认领人：" + Json.str(w, "claimName") : "尚未认领",
                w.has("finishContent") ? "完成情况：" + Json.str(w, "finishContent") : "");
    }

    // ---- love rankings ----

    /** The ranking categories: [{classify, title, url}]. */
    private Object loveTypes(Request r) {
        r.requireSession();
        List<JsonObject> types = r.store().table("volLoveTypes").all();
        for (JsonObject t : types) {
            t.addProperty("url", "mobile/volunteer/getLoveRank?classify=" + Json.str(t, "classify"));
            t.remove("id");
        }
        return ok(types);
    }

    /**
     * One ranking, highest first (ties by id), those above zero: VolTime = hours of the
     * volunteers' accepted sign-ups [{volId, volName, volTime, photoUri}]; VolActiNums = accepted
     * sign-ups, WishClaim = wishes claimed, WishFinish = wishes finished, per member [{personId,
     * name, nums, memPhotoUri}].
     */
    private Object loveRank(Request r) {
        r.requireSession();
        Map<Long, Integer> totals = new LinkedHashMap<>();
        String classify = r.param("classify", "");
        switch (classify) {
            case "VolTime":
            case "VolActiNums":
                for (JsonObject a : r.store().table(ACTIVITIES).all()) {
                    for (JsonElement e : a.getAsJsonArray("participants")) {
                        JsonObject p = e.getAsJsonObject();
                        if (Json.integer(p, "isRecruit", 0) != 1) continue;
                        int value = classify.equals("VolTime") ? Json.integer(p, "hours", 0) : 1;
                        totals.merge(Json.lng(p, "partyMemberId", -1), value, Integer::sum);
                    }
                }
                break;
            case "WishClaim":
            case "WishFinish":
                String by = classify.equals("WishClaim") ? "claimPersonId" : "finishPersonId";
                for (JsonObject w : r.store().table(WISHES).all()) {
                    if (w.has(by)) totals.merge(Json.lng(w, by, -1), 1, Integer::sum);
                }
                break;
            default:
                return fail("排行类别有误");
        }
        List<JsonObject> ranking = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : totals.entrySet()) {
            if (e.getValue() <= 0) continue;
            String photo = photo(r, e.getKey());
            if (classify.equals("VolTime")) {
                JsonObject vol = volunteer(r, e.getKey());
                if (vol == null) continue;
                ranking.add(Json.obj("volId", Json.lng(vol, "id", 0), "volName", Json.str(vol, "volName"),
                        "volTime", e.getValue(), "photoUri", photo));
            } else {
                JsonObject person = r.store().table("partyMembers").byId(e.getKey());
                ranking.add(Json.obj("personId", e.getKey(), "name", person == null ? "" : Json.str(person, "name"),
                        "nums", e.getValue(), "memPhotoUri", photo));
            }
        }
        Function<JsonObject, Long> value = o -> Json.lng(o, o.has("volTime") ? "volTime" : "nums", 0);
        Function<JsonObject, Long> id = o -> Json.lng(o, o.has("volId") ? "volId" : "personId", 0);
        ranking.sort(Comparator.comparing(value).reversed().thenComparing(id));
        return ok(ranking);
    }

    /** The member's approved volunteer record, or null. */
    private static JsonObject volunteer(Request r, long member) {
        for (JsonObject v : r.store().table(VOLUNTEERS).find("partyMemberId", member)) {
            if ("Pass".equals(Json.str(v, "status"))) return v;
        }
        return null;
    }

    /** The photo of the member's login, if he has one. */
    private static String photo(Request r, long member) {
        JsonObject user = r.store().table("users").findOne("partyMemberId", member);
        return user == null || Json.str(user, "imgUrl") == null ? "" : Json.str(user, "imgUrl");
    }

    private static Response page(String title, String... lines) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(escape(title))
                .append("</title></head><body><h3>").append(escape(title)).append("</h3>");
        for (String line : lines) {
            if (line != null && !line.isEmpty()) html.append("<p>").append(escape(line)).append("</p>");
        }
        return Response.html(html.append("</body></html>").toString());
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
