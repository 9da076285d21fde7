package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static stubserver.Envelope.fail;
import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). The personal centre: the member's
 * profile and archive, editing them, changing the password, the unread meeting-notice count, the
 * occupation dictionary and the user's operation log.
 *
 * <p>Tables: partyMembers (seed partyMembers.json; id = the users' partyMemberId; codes such as
 * nation/education/occupation/floatingMember with their display text in xxxText), logs (seed
 * logs.json: userId, module, description, createDate "yyyy-MM-dd HH:mm:ss"; edits made here are
 * logged too), notices (seed notices.json: meeting notices, each with receivers [{id, userId and/or
 * partyMemberId, isRead 0|1, joinStatus}]; organlife lists and answers them), dict_ZY (seed dict_ZY.json: the occupation dictionary, {value, text}).
 * Passwords are the users table's (CoreRoutes' login checks them).
 */
public class PersonalRoutes implements Routes {
    /** The profile fields a member may change through mobile/uc/updateUser. */
    static final String[] EDITABLE = {"phone", "occupation", "photoUri", "workUnit", "workPost", "postalAddress",
            "placeOfOrigin", "residence"};
    /** The fields that must all be filled for the information collection to be complete. */
    static final String[] REQUIRED = {"phone", "occupation", "workUnit", "workPost", "postalAddress",
            "placeOfOrigin", "residence"};

    @Override
    public void register(StubServer s) {
        s.get("mobile/partyMember/getUserInfo", this::userInfo);
        s.post("mobile/uc/updateUser", this::updateUser);
        s.post("mobile/uc/updatePwd", this::updatePwd);
        s.get("mobile/datadict/list/ZY", r -> ok(dictionary(r.store().table("dict_ZY"))));
        s.get("mobile/notice/getNoticeCount", this::noticeCount);
        s.get("mobile/log/getPage", this::logPage);
    }

    // ---- profile and archive ----

    /**
     * partyMemberId=n answers the profile (codes with their texts, isFinished); userId=n (also a
     * partyMemberId) answers the archive, where nation, education, occupation and floatingMember
     * are the texts.
     */
    private Object userInfo(Request r) {
        r.requireSession();
        boolean archive = !r.has("partyMemberId") && r.has("userId");
        long id = archive ? r.longParam("userId", -1) : r.longParam("partyMemberId", -1);
        JsonObject member = r.store().table("partyMembers").byId(id);
        if (member == null) return fail("党员信息不存在");
        member.addProperty("isFinished", isFinished(member));
        if (archive) {
            for (String field : new String[]{"nation", "education", "occupation", "floatingMember"}) {
                member.addProperty(field, Json.str(member, field + "Text"));
            }
        }
        return ok(member);
    }

    /** 0 when every required field is filled, 1 otherwise. */
    static int isFinished(JsonObject member) {
        for (String field : REQUIRED) {
            String value = Json.str(member, field);
            if (value == null || value.trim().isEmpty()) return 1;
        }
        return 0;
    }

    /**
     * Changes the session user's own profile: the editable fields sent (others are ignored), the
     * occupation text from the dictionary, the avatar also on the user's login record. Answers
     * {isFinished}.
     */
    private Object updateUser(Request r) {
        JsonObject user = r.requireSession();
        Table members = r.store().table("partyMembers");
        long memberId = Json.lng(user, "partyMemberId", -1);
        JsonObject member = members.byId(memberId);
        if (member == null) return fail("党员信息不存在");
        JsonObject changes = new JsonObject();
        StringBuilder changed = new StringBuilder();
        for (String field : EDITABLE) {
            String value = r.param(field);
            if (value == null) continue;
            value = value.trim();
            if (value.equals(Json.str(member, field))) continue;
            if (field.equals("phone") && !value.matches("1[3-9]\\d{9}")) return fail("手机号格式不正确");
            if (field.equals("occupation")) {
                JsonObject entry = value.isEmpty() ? null : r.store().table("dict_ZY").findOne("value", value);
                if (!value.isEmpty() && entry == null) return fail("职业不存在");
                changes.addProperty("occupationText", entry == null ? "" : Json.str(entry, "text"));
            }
            changes.addProperty(field, value);
            if (changed.length() > 0) changed.append("、");
            changed.append(label(field));
        }
        if (changes.size() > 0) {
            member = members.update(memberId, changes);
            if (changes.has("photoUri")) {
                Table users = r.store().table("users");
                JsonObject login = users.findOne("userId", Json.lng(user, "userId", -1));
                if (login != null) users.update(Json.lng(login, "id", -1), Json.obj("imgUrl", Json.str(changes, "photoUri")));
            }
            log(r, user, "个人中心", "中修改了" + changed);
        }
        return ok(Json.obj("isFinished", isFinished(member)));
    }

    private static String label(String field) {
        switch (field) {
            case "phone": return "手机号";
            case "occupation": return "职业";
            case "photoUri": return "头像";
            case "workUnit": return "工作单位";
            case "workPost": return "工作职位";
            case "postalAddress": return "通讯地址";
            case "placeOfOrigin": return "籍贯";
            case "residence": return "现居住地";
            default: return field;
        }
    }

    /** uid, oldPwd, newPwd: the session user's own password, after checking the old one. */
    private Object updatePwd(Request r) {
        JsonObject user = r.requireSession();
        if (!Json.str(user, "uid").equals(r.param("uid"))) return fail("无权修改该用户的密码");
        Table users = r.store().table("users");
        JsonObject login = users.findOne("uid", r.param("uid"));
        String oldPwd = r.param("oldPwd", "");
        String newPwd = r.param("newPwd", "");
        if (oldPwd.isEmpty() || newPwd.isEmpty()) return fail("密码不能为空");
        if (!oldPwd.equals(Json.str(login, "password"))) return fail("原密码错误");
        users.update(Json.lng(login, "id", -1), Json.obj("password", newPwd));
        log(r, user, "个人中心", "中修改了登录密码");
        return ok();
    }

    private static JsonArray dictionary(Table table) {
        JsonArray out = new JsonArray();
        for (JsonObject entry : table.all()) out.add(Json.obj("value", Json.str(entry, "value"), "text", Json.str(entry, "text")));
        return out;
    }

    // ---- notices ----

    /**
     * How many published meeting notices the session user has not read yet (the user is a
     * receiver by userId or by partyMemberId).
     */
    private Object noticeCount(Request r) {
        JsonObject user = r.requireSession();
        long userId = Json.lng(user, "userId", -1);
        long memberId = Json.lng(user, "partyMemberId", -1);
        int unread = r.store().table("notices").count(n -> {
            if (Json.lng(n, "isPublish", 0) != 1 || !n.has("receivers")) return false;
            for (JsonElement e : n.getAsJsonArray("receivers")) {
                JsonObject receiver = e.getAsJsonObject();
                boolean me = Json.lng(receiver, "userId", -2) == userId || Json.lng(receiver, "partyMemberId", -2) == memberId;
                if (me && Json.lng(receiver, "isRead", 0) == 0) return true;
            }
            return false;
        });
        return ok(unread);
    }

    // ---- my log ----

    /** The session user's log, newest first, paged by pageIndex (0-based) / pageSize. */
    private Object logPage(Request r) {
        long userId = Json.lng(r.requireSession(), "userId", -1);
        List<JsonObject> mine = r.store().table("logs").sorted(o -> Json.lng(o, "userId", -2) == userId,
                Comparator.comparing((JsonObject o) -> Json.str(o, "createDate")).reversed()
                        .thenComparing(o -> -Json.lng(o, "id", 0)));
        return Envelope.page(mine, r);
    }

    static void log(Request r, JsonObject user, String module, String description) {
        r.store().table("logs").insert(Json.obj("userId", Json.lng(user, "userId", -1), "module", module,
                "description", description, "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }
}
