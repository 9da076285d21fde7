package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Envelope.fail;
import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). The administrator's side: the
 * admin home (menus and the news of the home columns), the organisation's information (read, one
 * field changed at a time, the village overview with its pictures), the organisation-affiliation
 * dictionary, finding a party member of the administrator's organisations, and the cms article
 * columns (党建资讯 and the others: a page of a column, an article's page).
 *
 * <p>An administrator sees the organisations of its scope: its own and every one below it (parent
 * link ids starting with its own, as AdminStatisticsRoutes has it).
 *
 * <p>Tables: sysMenus (seed sysMenus.json: title, sort), cmsColumns (seed cmsColumns.json: code,
 * title, sysHome 1 = its news shows on the admin home), articles (seed articles.json: columnCode,
 * title, date "yyyy-MM-dd", isTop 1|0, img, content), dict_DZZSDGX (seed dict_DZZSDGX.json: the
 * organisation-affiliation dictionary, {value, text}); organs (core seed; dates "yyyy-MM-dd",
 * changeCycle in years, dependRelation a dictionary value, and the village overview summary,
 * incomeSituation, historyEvolution, cultureFeature, fileIds [ids of uploads]), partyMembers (core
 * seed), uploads (CoreRoutes).
 */
public class AdminRoutes implements Routes {
    static final String HOST_API = "https://www.party-portal.example/";
    /** How many of a column's articles the admin home shows. */
    static final int HOME_NEWS = 3;
    /** The organisation's fields that must all be filled for its information to be complete. */
    static final String[] REQUIRED = {"approveCreateDate", "leaderElectDate", "changeCycle", "address", "phone",
            "workFunds", "workFieldSize", "dependRelation"};
    private static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("uuuuMMdd")
            .withResolverStyle(ResolverStyle.STRICT);

    @Override
    public void register(StubServer s) {
        s.get("mobile/frontIndex/getAppIndex3", this::sysHome);

        s.get("mobile/partyOrgan/getOrgan", this::organ);
        s.post("mobile/uc/updateOrgan", this::updateOrgan);
        s.get("mobile/datadict/list/DZZSDGX", r -> ok(dictionary(r)));
        s.post("mobile/partyOrgan/updatePartyOrgan", this::updateVillage);

        s.get("mobile/partyMember/getMemberFindData", this::findMembers);
        s.get("mobile/partyMember/getMemberFindInfo", this::memberInfo);

        s.get("mobile/cms/special/getPage/*", this::columnPage);
        s.get("mobile/cms/article/detail", this::articlePage);
    }

    // ---- admin home ----

    /** {menues: [{title}] by sort, infoListByColumn: [{title, mobileVOs: the newest articles}]}. */
    private Object sysHome(Request r) {
        r.requireSession();
        JsonArray menus = new JsonArray();
        for (JsonObject m : r.store().table("sysMenus").sorted(m -> true, Comparator.comparingLong(m -> Json.lng(m, "sort", 0)))) {
            menus.add(Json.obj("title", Json.str(m, "title")));
        }
        JsonArray news = new JsonArray();
        for (JsonObject c : r.store().table("cmsColumns").find("sysHome", 1)) {
            List<JsonObject> articles = articles(r, Json.str(c, "code"));
            JsonArray latest = new JsonArray();
            for (JsonObject a : articles.subList(0, Math.min(HOME_NEWS, articles.size()))) latest.add(a);
            news.add(Json.obj("title", Json.str(c, "title"), "mobileVOs", latest));
        }
        return ok(Json.obj("menues", menus, "infoListByColumn", news));
    }

    // ---- cms columns ----

    /** mobile/cms/special/getPage/CODE: the column's articles, pinned first, newest first, paged. */
    private Object columnPage(Request r) {
        String code = r.path().substring(r.path().lastIndexOf('/') + 1);
        return Envelope.page(articles(r, code), r);
    }

    /** The articles of a column as the lists read them: {id, title, url, img, date, isTop}. */
    private static List<JsonObject> articles(Request r, String code) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : r.store().table("articles").sorted(a -> code.equals(Json.str(a, "columnCode")),
                Comparator.comparingLong((JsonObject a) -> -Json.lng(a, "isTop", 0))
                        .thenComparing(a -> Json.str(a, "date"), Comparator.reverseOrder()))) {
            out.add(Json.obj("id", Json.lng(a, "id", -1), "title", Json.str(a, "title"),
                    "url", HOST_API + "mobile/cms/article/detail?id=" + Json.lng(a, "id", -1),
                    "img", Json.str(a, "img"), "date", Json.str(a, "date"), "isTop", Json.lng(a, "isTop", 0)));
        }
        return out;
    }

    private Object articlePage(Request r) {
        JsonObject a = r.store().table("articles").byId(r.longParam("id", -1));
        if (a == null) return Response.text(404, "stubserver: no such article");
        return Response.html("<html><head><meta charset=\"utf-8\"><title>" + Json.str(a, "title") + "</title></head><body><h3>"
                + Json.str(a, "title") + "</h3><p>" + Json.str(a, "date") + "</p><p>" + Json.str(a, "content") + "</p></body></html>");
    }

    // ---- the organisation's information ----

    /**
     * organId=n (an organisation of the session user's scope): its information, dates as
     * yyyyMMdd, the affiliation as its text, isFinished 0 when every required field is filled,
     * and the village overview with its pictures (files [{fileId, fileName, uri}]).
     */
    private Object organ(Request r) {
        JsonObject user = r.requireSession();
        JsonObject organ = r.store().table("organs").byId(r.longParam("organId", -1));
        if (organ == null || !AdminStatisticsRoutes.inScope(Json.str(organ, "parentLinkIds"), Json.str(user, "parentLinkIds"))) {
            return fail("党组织不存在");
        }
        JsonObject parent = r.store().table("organs").byId(Json.lng(organ, "parentId", -1));
        JsonObject relation = r.store().table("dict_DZZSDGX").findOne("value", Json.str(organ, "dependRelation"));
        JsonArray files = new JsonArray();
        if (organ.has("fileIds")) {
            for (JsonElement id : organ.getAsJsonArray("fileIds")) {
                JsonObject file = r.store().table("uploads").byId(id.getAsLong());
                // A picture deleted since (fileUpload/delete) is no longer shown.
                if (file != null) files.add(Json.obj("fileId", Json.lng(file, "fileId", -1),
                        "fileName", Json.str(file, "filename"), "uri", Json.str(file, "uri")));
            }
        }
        return ok(Json.obj("id", Json.lng(organ, "id", -1),
                "parentName", parent == null ? null : Json.str(parent, "name"),
                "name", Json.str(organ, "name"), "shortName", Json.str(organ, "shortName"),
                "category", Json.str(organ, "category"), "type", Json.str(organ, "type"),
                "approveCreateDate", compact(Json.str(organ, "approveCreateDate")),
                "leaderElectDate", compact(Json.str(organ, "leaderElectDate")),
                "changeCycle", Json.str(organ, "changeCycle"), "address", Json.str(organ, "address"),
                "phone", Json.str(organ, "phone"), "workFunds", Json.str(organ, "workFunds"),
                "workFieldSize", Json.str(organ, "workFieldSize"),
                "dependRelation", relation == null ? null : Json.str(relation, "text"),
                "isFinished", isFinished(organ),
                "summary", Json.str(organ, "summary"), "incomeSituation", Json.str(organ, "incomeSituation"),
                "historyEvolution", Json.str(organ, "historyEvolution"), "cultureFeature", Json.str(organ, "cultureFeature"),
                "files", files));
    }

    /** 0 when every required field is filled, 1 otherwise. */
    static int isFinished(JsonObject organ) {
        for (String field : REQUIRED) {
            String value = Json.str(organ, field);
            if (value == null || value.trim().isEmpty()) return 1;
        }
        return 0;
    }

    /**
     * One field of the session user's own organisation, as sent: the dates as yyyyMMdd, the
     * affiliation as a dictionary value, the phone as a mobile or landline number, the cycle
     * (years), the funds (10,000 yuan) and the field size (m²) as numbers. Answers {isFinished}.
     */
    private Object updateOrgan(Request r) {
        JsonObject user = r.requireSession();
        Table organs = r.store().table("organs");
        long organId = Json.lng(user, "organId", -1);
        if (organs.byId(organId) == null) return fail("党组织不存在");
        JsonObject changes = new JsonObject();
        for (Map.Entry<String, List<String>> e : r.formParams().entrySet()) {
            String field = e.getKey();
            String value = e.getValue().isEmpty() ? "" : e.getValue().get(0).trim();
            if (value.isEmpty()) return fail("内容不能为空");
            switch (field) {
                case "approveCreateDate":
                case "leaderElectDate":
                    try {
                        value = LocalDate.parse(value, COMPACT).toString();
                    } catch (DateTimeParseException ex) {
                        return fail("日期格式不正确");
                    }
                    break;
                case "dependRelation":
                    if (r.store().table("dict_DZZSDGX").findOne("value", value) == null) return fail("隶属关系不存在");
                    break;
                case "phone":
                    if (!value.matches("1[3-9]\\d{9}|(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?")) return fail("联系电话格式不正确");
                    break;
                case "changeCycle":
                    if (!value.matches("[1-9]\\d*")) return fail("换届周期应为年数");
                    break;
                case "workFunds":
                case "workFieldSize":
                    if (!value.matches("\\d+(\\.\\d+)?")) return fail("请输入数字");
                    break;
                case "address":
                    break;
                default:
                    return fail("不能修改该项：" + field);
            }
            changes.addProperty(field, value);
        }
        if (changes.size() == 0) return fail("没有修改的内容");
        JsonObject organ = organs.update(organId, changes);
        return ok(Json.obj("isFinished", isFinished(organ)));
    }

    /** "yyyy-MM-dd" → "yyyyMMdd" (null stays null). */
    private static String compact(String date) {
        return date == null ? null : date.replace("-", "");
    }

    private static JsonArray dictionary(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject entry : r.store().table("dict_DZZSDGX").all()) {
            out.add(Json.obj("value", Json.str(entry, "value"), "text", Json.str(entry, "text")));
        }
        return out;
    }

    /**
     * id (the session user's organisation), summary, incomeSituation, cultureFeature,
     * historyEvolution, fileIds "5,7": the village overview and its pictures (uploaded files).
     */
    private Object updateVillage(Request r) {
        JsonObject user = r.requireSession();
        long id = r.longParam("id", -1);
        if (id != Json.lng(user, "organId", -2)) return fail("只能修改本组织的村情概貌");
        JsonArray fileIds = new JsonArray();
        for (String part : r.param("fileIds", "").split(",")) {
            if (part.trim().isEmpty()) continue;
            long fileId;
            try {
                fileId = Long.parseLong(part.trim());
            } catch (NumberFormatException e) {
                return fail("图片不存在");
            }
            if (r.store().table("uploads").byId(fileId) == null) return fail("图片不存在");
            fileIds.add(fileId);
        }
        JsonObject changes = new JsonObject();
        for (String field : new String[]{"summary", "incomeSituation", "cultureFeature", "historyEvolution"}) {
            String value = r.param(field, "").trim();
            if (value.isEmpty()) return fail("请填写完整的村情概貌");
            changes.addProperty(field, value);
        }
        changes.add("fileIds", fileIds);
        r.store().table("organs").update(id, changes);
        return ok();
    }

    // ---- finding a party member ----

    /**
     * name (part of it; empty: everyone): the members of the session user's organisations, by
     * id, paged by pageIndex / pageSize; the page count also at the top, where the search reads
     * it.
     */
    private Object findMembers(Request r) {
        JsonObject user = r.requireSession();
        String name = r.param("name", "").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : AdminStatisticsRoutes.members(r, Json.str(user, "parentLinkIds"))) {
            if (!Json.str(m, "name").contains(name)) continue;
            found.add(Json.obj("id", Json.lng(m, "id", -1), "name", Json.str(m, "name"), "organName", organName(r, m)));
        }
        found.sort(Comparator.comparingLong(m -> Json.lng(m, "id", 0)));
        JsonObject answer = Envelope.page(found, r);
        answer.add("pageCount", answer.getAsJsonObject("data").get("pageCount"));
        return answer;
    }

    /** id: a member of the session user's organisations, with the name of the member's organisation. */
    private Object memberInfo(Request r) {
        JsonObject user = r.requireSession();
        JsonObject member = r.store().table("partyMembers").byId(r.longParam("id", -1));
        JsonObject organ = member == null ? null : r.store().table("organs").byId(Json.lng(member, "organId", -1));
        if (organ == null || !AdminStatisticsRoutes.inScope(Json.str(organ, "parentLinkIds"), Json.str(user, "parentLinkIds"))) {
            return fail("党员不存在");
        }
        member.addProperty("organName", Json.str(organ, "name"));
        return ok(member);
    }

    private static String organName(Request r, JsonObject member) {
        JsonObject organ = r.store().table("organs").byId(Json.lng(member, "organId", -1));
        return organ == null ? null : Json.str(organ, "name");
    }
}
