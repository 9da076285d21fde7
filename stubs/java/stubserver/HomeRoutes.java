package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Envelope.fail;
import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). The member's home: its index (the
 * notices of the rolling line and the menus by group, named as the app's ColumnsManger knows
 * them), the menus' badge counts, the sub-columns of a cms column (学习园地, 主题活动, 标准化手册, ...)
 * and the advanced models (先进典型) with their pages.
 *
 * <p>Tables: homeMenus (seed homeMenus.json: groupName, menuName, menuCode, sort; the group
 * "任务栏" is the task row), cmsColumns (code, title; a sub-column names its column in parent),
 * articles (columnCode, title, date, isTop; the notices are the newest of TSLM_TZGK, the article
 * pages are the cms ones), advancedModels (seed advancedModels.json: classId, title, publicDate,
 * content); notices (meeting notices, for the 组织生活 badge), suggestions (for the 意见建议 badge),
 * partyfeeMembers and partyfeeOrders (the party-fee records, for the 党费缴纳 badge).
 */
public class HomeRoutes implements Routes {
    static final String HOST_API = "https://www.party-portal.example/";
    /** How many notices the rolling line shows. */
    static final int NOTICES = 5;

    @Override
    public void register(StubServer s) {
        s.get("mobile/frontIndex/getAppIndex", this::appIndex);
        s.get("mobile/frontIndex/mobileGetMenuCount", this::menuCount);
        s.get("mobile/cms/special/getChildColumn/*", this::childColumns);
        s.get("mobile/advancedModels/getPage", this::advancedModels);
        s.get("mobile/advancedModels/detail", this::advancedModelPage);
    }

    /**
     * {notice: [{title, url}] the newest 通知公告, menu: [{groupName, list: [{menuName, menuCode}]}]},
     * groups and menus by sort.
     */
    private Object appIndex(Request r) {
        r.requireSession();
        JsonArray notices = new JsonArray();
        List<JsonObject> tzgg = r.store().table("articles").sorted(a -> "TSLM_TZGK".equals(Json.str(a, "columnCode")),
                Comparator.comparing((JsonObject a) -> Json.str(a, "date")).reversed());
        for (JsonObject a : tzgg.subList(0, Math.min(NOTICES, tzgg.size()))) {
            notices.add(Json.obj("title", Json.str(a, "title"), "url", articleUrl(a)));
        }
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject m : r.store().table("homeMenus").sorted(m -> true, Comparator.comparingLong(m -> Json.lng(m, "sort", 0)))) {
            groups.computeIfAbsent(Json.str(m, "groupName"), g -> new JsonArray())
                    .add(Json.obj("menuName", Json.str(m, "menuName"), "menuCode", Json.str(m, "menuCode")));
        }
        JsonArray menu = new JsonArray();
        groups.forEach((name, list) -> menu.add(Json.obj("groupName", name, "list", list)));
        return ok(Json.obj("notice", notices, "menu", menu));
    }

    /**
     * The badges by menu code, as numbers: zzsh the meeting notices the user has not read, yjjy
     * the user's suggestions that have been answered, dfjn the user's party-fee months not paid
     * up to this month (see PartyfeeRoutes; 0 for a user without a fee record).
     */
    private Object menuCount(Request r) {
        JsonObject user = r.requireSession();
        long userId = Json.lng(user, "userId", -1);
        int unread = r.store().table("notices").count(n -> {
            if (Json.lng(n, "isPublish", 0) != 1 || !n.has("receivers")) return false;
            for (JsonElement e : n.getAsJsonArray("receivers")) {
                JsonObject receiver = e.getAsJsonObject();
                if (Json.lng(receiver, "userId", -2) == userId && Json.lng(receiver, "isRead", 0) == 0) return true;
            }
            return false;
        });
        int answered = r.store().table("suggestions").count(s -> Json.lng(s, "createUserId", -2) == userId
                && Json.lng(s, "isReply", 0) == 1);
        JsonObject fee = r.store().table(PartyfeeRoutes.MEMBERS).findOne("id", Json.lng(user, "partyMemberId", -1));
        int unpaid = fee == null ? 0 : PartyfeeRoutes.unpaidMonths(r, fee, null, YearMonth.now()).size();
        return ok(Json.obj("zzsh", unread, "yjjy", answered, "dfjn", unpaid));
    }

    /** getChildColumn/CODE: the sub-columns of the column, [{name, url}] (url: the sub-column's page of articles). */
    private Object childColumns(Request r) {
        r.requireSession();
        String code = r.path().substring(r.path().lastIndexOf('/') + 1);
        if (r.store().table("cmsColumns").findOne("code", code) == null) return fail("栏目不存在");
        JsonArray out = new JsonArray();
        for (JsonObject c : r.store().table("cmsColumns").sorted(c -> code.equals(Json.str(c, "parent")),
                Comparator.comparingLong(c -> Json.lng(c, "id", 0)))) {
            out.add(Json.obj("name", Json.str(c, "title"), "url", HOST_API + "mobile/cms/special/getPage/" + Json.str(c, "code")));
        }
        return ok(out);
    }

    /** The advanced models, newest first, paged: {id, classId, title, url, publicDate}. */
    private Object advancedModels(Request r) {
        r.requireSession();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : r.store().table("advancedModels").sorted(m -> true,
                Comparator.comparing((JsonObject m) -> Json.str(m, "publicDate")).reversed())) {
            long id = Json.lng(m, "id", -1);
            out.add(Json.obj("id", id, "classId", Json.lng(m, "classId", -1), "title", Json.str(m, "title"),
                    "url", HOST_API + "mobile/advancedModels/detail?id=" + id, "publicDate", Json.str(m, "publicDate")));
        }
        return Envelope.page(out, r);
    }

    private Object advancedModelPage(Request r) {
        JsonObject m = r.store().table("advancedModels").byId(r.longParam("id", -1));
        if (m == null) return Response.text(404, "stubserver: no such page");
        return Response.html("<html><head><meta charset=\"utf-8\"><title>" + Json.str(m, "title") + "</title></head><body><h3>"
                + Json.str(m, "title") + "</h3><p>" + Json.str(m, "content") + "</p></body></html>");
    }

    /** The address of a cms article's page (AdminRoutes serves it). */
    private static String articleUrl(JsonObject a) {
        return HOST_API + "mobile/cms/article/detail?id=" + Json.lng(a, "id", -1);
    }
}
