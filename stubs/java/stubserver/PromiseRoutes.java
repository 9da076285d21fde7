package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static stubserver.Envelope.fail;
import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). Promises (承诺践诺): the home of an
 * organisation, a member's or an organisation's list with its review and completion filters, the
 * detail with items, reviews and executions, saving a member's promise with its items, deleting
 * an item, the item dictionary, and recording and deleting executions.
 *
 * <p>Tables: promises (seed promises.json: type "partyMem"|"partyOrg", memId = partyMemberId,
 * memName, memSex, joinPartyDate, memDuty, orgId, orgName, promiseTitle, promiseDate,
 * verifyStatus "notVef"|"success"|"failed", implStatus "notFinish"|"finish", implCount),
 * promiseItems (seed promiseItems.json: promiseId and the item fields the app sends),
 * promiseVefs (seed promiseVefs.json: promiseId, vefDate, vefMemName, vefContent; the reviews are
 * made on the web backend, not in the app), promiseImpls (promiseId, implContent, implStatus,
 * implDate). Document: promiseDict (seed promiseDict.json: category and classify, [{text,value}]).
 */
public class PromiseRoutes implements Routes {

    @Override
    public void register(StubServer s) {
        s.get("mobile/promise/getHomeData", this::home);
        s.get("mobile/promise/getMyData", this::myData);
        s.get("mobile/promise/getDetail", this::detail);
        s.get("mobile/promise/getDict", r -> ok(r.store().docObject("promiseDict")));
        s.post("mobile/promise/saveOrUpdate4Mem", this::save);
        s.get("mobile/promise/deleteItems", this::deleteItem);
        s.post("mobile/promise/updImplStatus", this::saveImpl);
        s.get("mobile/promise/delImpl", this::deleteImpl);
    }

    /** Newest promise first. */
    private static final Comparator<JsonObject> NEWEST = Comparator
            .comparing((JsonObject o) -> String.valueOf(Json.str(o, "promiseDate")))
            .thenComparingLong(o -> Json.lng(o, "id", 0)).reversed();

    /**
     * partyOrganId, name? (in the member's name or the title) → count and the page of the
     * organisation's own promises, and the page of its members' promises.
     */
    private Object home(Request r) {
        r.requireSession();
        long organ = r.longParam("partyOrganId", 0);
        String name = r.param("name");
        Table promises = r.store().table("promises");
        List<JsonObject> org = promises.sorted(o -> "partyOrg".equals(Json.str(o, "type"))
                && Json.lng(o, "orgId", -1) == organ, NEWEST);
        List<JsonObject> mem = promises.sorted(o -> "partyMem".equals(Json.str(o, "type"))
                && Json.lng(o, "orgId", -1) == organ
                && (name == null || contains(o, "memName", name) || contains(o, "promiseTitle", name)), NEWEST);
        return ok(Json.obj("count", org.size(),
                "partyOrganPage", Envelope.pageBody(org, 0, r.intParam("pageSize", Envelope.DEFAULT_PAGE_SIZE)),
                "partyMemberPage", Envelope.pageBody(mem, r)));
    }

    /**
     * type partyMem: a member's promises (id = partyMemberId, else the session user's); type
     * partyOrg: an organisation's (id = organ id, else the user's organ). implStatus and
     * verifyStatus filter when not empty.
     */
    private Object myData(Request r) {
        JsonObject user = r.requireSession();
        String type = r.param("type", "partyMem");
        boolean org = "partyOrg".equals(type);
        long owner = r.longParam("id", 0);
        if (owner <= 0) owner = Json.lng(user, org ? "organId" : "partyMemberId", -1);
        long who = owner;
        String impl = r.param("implStatus", null);
        String vef = r.param("verifyStatus", null);
        List<JsonObject> list = r.store().table("promises").sorted(o -> type.equals(Json.str(o, "type"))
                && Json.lng(o, org ? "orgId" : "memId", -2) == who
                && (impl == null || impl.equals(Json.str(o, "implStatus")))
                && (vef == null || vef.equals(Json.str(o, "verifyStatus"))), NEWEST);
        return Envelope.page(list, r);
    }

    /** id → the promise with itemList, vefList (newest review first) and implList. */
    private Object detail(Request r) {
        r.requireSession();
        JsonObject p = promise(r, r.longParam("id", -1));
        long id = Json.lng(p, "id", -1);
        p.add("itemList", Json.tree(r.store().table("promiseItems").find("promiseId", id)));
        List<JsonObject> vefs = r.store().table("promiseVefs").find("promiseId", id);
        vefs.sort(Comparator.comparing((JsonObject o) -> String.valueOf(Json.str(o, "vefDate"))).reversed());
        p.add("vefList", Json.tree(vefs));
        p.add("implList", Json.tree(r.store().table("promiseImpls").find("promiseId", id)));
        return ok(p);
    }

    /**
     * id? memId memDuty memName promiseTitle promiseItems (JSON array; an item with the id of one
     * of this promise's items changes it, any other is added) orgName orgId. A new promise, or a
     * changed one, waits for review again.
     */
    private Object save(Request r) {
        JsonObject user = r.requireSession();
        long memId = r.longParam("memId", -1);
        if (memId != Json.lng(user, "partyMemberId", -2)) return fail("登录人异常，请重新登录！");
        if (!r.has("memDuty")) return fail("请填写岗位职责！");
        JsonArray items = new JsonArray();
        if (r.has("promiseItems")) {
            JsonElement e;
            try {
                e = JsonParser.parseString(r.param("promiseItems"));
            } catch (RuntimeException ex) {
                return fail("承诺事项格式错误");
            }
            if (!e.isJsonArray()) return fail("承诺事项格式错误");
            items = e.getAsJsonArray();
        }
        Table promises = r.store().table("promises");
        JsonObject fields = Json.obj("memDuty", r.param("memDuty"), "memName", r.param("memName"),
                "promiseTitle", r.param("promiseTitle"), "orgId", r.longParam("orgId", 0),
                "orgName", r.param("orgName"), "verifyStatus", "notVef");
        long id;
        if (r.has("id")) {
            JsonObject p = promise(r, r.longParam("id", -1));
            if (Json.lng(p, "memId", -1) != memId) return fail("无权限");
            if ("success".equals(Json.str(p, "verifyStatus"))) return fail("承诺已审核通过，不能修改");
            id = Json.lng(p, "id", -1);
            promises.update(id, fields);
        } else {
            fields.addProperty("type", "partyMem");
            fields.addProperty("memId", memId);
            fields.addProperty("memSex", Json.integer(user, "sex", 0));
            fields.addProperty("joinPartyDate", Json.str(user, "joinTime"));
            fields.addProperty("promiseDate", now());
            fields.addProperty("implStatus", "notFinish");
            fields.addProperty("implCount", 0);
            id = Json.lng(promises.insert(fields), "id", -1);
        }
        Table itemTable = r.store().table("promiseItems");
        for (JsonElement e : items) {
            if (!e.isJsonObject()) return fail("承诺事项格式错误");
            JsonObject item = e.getAsJsonObject().deepCopy();
            long itemId = Json.lng(item, "id", 0);
            JsonObject old = itemTable.byId(itemId);
            item.addProperty("promiseId", id);
            if (old != null && Json.lng(old, "promiseId", -1) == id) {
                itemTable.update(itemId, item);
            } else {
                item.remove("id");
                itemTable.insert(item);
            }
        }
        return ok(Json.obj("id", id));
    }

    /** id of an item of one of the session member's promises. */
    private Object deleteItem(Request r) {
        JsonObject user = r.requireSession();
        Table items = r.store().table("promiseItems");
        JsonObject item = items.byId(r.longParam("id", -1));
        if (item == null) return fail("承诺事项不存在");
        JsonObject p = promise(r, Json.lng(item, "promiseId", -1));
        if (Json.lng(p, "memId", -1) != Json.lng(user, "partyMemberId", -2)) return fail("无权限");
        items.delete(Json.lng(item, "id", -1));
        return ok();
    }

    /**
     * id? promiseId implContent implStatus (finish|notFinish): records or changes an execution of
     * the session member's approved promise.
     */
    private Object saveImpl(Request r) {
        JsonObject user = r.requireSession();
        JsonObject p = promise(r, r.longParam("promiseId", -1));
        long promiseId = Json.lng(p, "id", -1);
        if (Json.lng(p, "memId", -1) != Json.lng(user, "partyMemberId", -2)) return fail("无权限");
        if (!"success".equals(Json.str(p, "verifyStatus"))) return fail("承诺未审核通过，不能执行");
        if (!r.has("implContent")) return fail("请填写执行内容！");
        String status = r.param("implStatus");
        if (!"finish".equals(status) && !"notFinish".equals(status)) return fail("执行状态错误");
        Table impls = r.store().table("promiseImpls");
        JsonObject fields = Json.obj("promiseId", promiseId, "implContent", r.param("implContent"), "implStatus", status);
        if (r.has("id")) {
            JsonObject old = impls.byId(r.longParam("id", -1));
            if (old == null || Json.lng(old, "promiseId", -2) != promiseId) return fail("执行情况不存在");
            impls.update(Json.lng(old, "id", -1), fields);
        } else {
            fields.addProperty("implDate", now());
            impls.insert(fields);
        }
        countImpls(r.store(), promiseId);
        return ok();
    }

    /** id of an execution of one of the session member's promises. */
    private Object deleteImpl(Request r) {
        JsonObject user = r.requireSession();
        Table impls = r.store().table("promiseImpls");
        JsonObject impl = impls.byId(r.longParam("id", -1));
        if (impl == null) return fail("执行情况不存在");
        JsonObject p = promise(r, Json.lng(impl, "promiseId", -1));
        if (Json.lng(p, "memId", -1) != Json.lng(user, "partyMemberId", -2)) return fail("无权限");
        impls.delete(Json.lng(impl, "id", -1));
        countImpls(r.store(), Json.lng(p, "id", -1));
        return ok();
    }

    /** implCount from the executions; finished once any execution says so. */
    private static void countImpls(Store store, long promiseId) {
        List<JsonObject> impls = store.table("promiseImpls").find("promiseId", promiseId);
        boolean finished = impls.stream().anyMatch(o -> "finish".equals(Json.str(o, "implStatus")));
        store.table("promises").update(promiseId, Json.obj("implCount", impls.size(),
                "implStatus", finished ? "finish" : "notFinish"));
    }

    private static JsonObject promise(Request r, long id) {
        JsonObject p = r.store().table("promises").byId(id);
        if (p == null) throw new Failure("承诺不存在");
        return p;
    }

    private static boolean contains(JsonObject o, String field, String text) {
        String v = Json.str(o, field);
        return v != null && v.contains(text);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
