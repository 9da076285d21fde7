package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import static stubserver.Envelope.fail;
import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). The administrators' side of the
 * volunteer service, over the volunteer area's tables (see VolunteerRoutes): volunteer pages (the
 * applications waiting for review with isApprove=0, else the approved volunteers; searched by a
 * Base64-encoded name), a volunteer's details (his application with his party-member record),
 * reviewing an application, and reviewing a micro wish. The wishes waiting for review have
 * wishStatus "Wait" and are listed by VolunteerRoutes' wish pages; a passed one is published
 * (UnClaim), a rejected one gets "Reject". Only administrators (userType PartyMemberSystem) may
 * use these routes.
 */
public class AdminVolunteerRoutes implements Routes {
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Override
    public void register(StubServer s) {
        s.get("mobile/volunteer/getVolunteerPage", this::volunteerPage);
        s.get("mobile/volunteer/getVolunteerInfo", this::volunteerInfo);
        s.post("mobile/volunteer/approveMobileVol", this::approveVolunteer);
        s.post("mobile/microWish/approveMicroWish", this::approveWish);
    }

    /**
     * isApprove=0: the applications waiting for review, else the approved volunteers; volName
     * (Base64 of the name's UTF-8 bytes) keeps those whose name contains it. Newest application
     * first. A page of {volId, volName, orgName, volServiceSpeName, volTime, applyDate, status}.
     */
    private Object volunteerPage(Request r) {
        requireAdmin(r);
        String status = "0".equals(r.param("isApprove", "")) ? "Wait" : "Pass";
        String name = decodeName(r.param("volName", ""));
        List<JsonObject> list = r.store().table(VolunteerRoutes.VOLUNTEERS).sorted(
                o -> status.equals(Json.str(o, "status")) && Json.str(o, "volName").contains(name),
                Comparator.comparing((JsonObject o) -> Json.str(o, "applyDate"))
                        .thenComparing(o -> Json.lng(o, "id", 0)).reversed());
        for (JsonObject v : list) {
            v.addProperty("volId", Json.lng(v, "id", 0));
        }
        return Envelope.page(list, r);
    }

    /** The name the app sends: Base64 with line breaks, its '+' read back as a space from the query. */
    private static String decodeName(String encoded) {
        if (encoded.trim().isEmpty()) return "";
        try {
            return new String(Base64.getMimeDecoder().decode(encoded.replace(' ', '+')), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw new Failure("姓名有误");
        }
    }

    /**
     * volId: the application with the member's record: volName, volSex, familyName (nation),
     * nativePlace, maritalStatus, phonenum, idCard, birthday, postalAddrss, residence, occupation,
     * workUnit, orgName, joinPartyDate, politicalStatus, partyMemStatus, volTime,
     * volServiceSpeName, applyToVol.
     */
    private Object volunteerInfo(Request r) {
        requireAdmin(r);
        JsonObject v = r.store().table(VolunteerRoutes.VOLUNTEERS).byId(r.longParam("volId", -1));
        if (v == null) return fail("志愿者不存在");
        JsonObject m = r.store().table("partyMembers").byId(Json.lng(v, "partyMemberId", -1));
        if (m == null) m = new JsonObject();
        // the category when the record holds it, else by the date joined: probationary for a year
        String joined = Json.str(m, "joinDate");
        String category = Json.str(m, "memberCategory");
        if (category == null && joined != null) {
            category = LocalDate.parse(joined).isAfter(LocalDate.now().minusYears(1)) ? "预备党员" : "正式党员";
        }
        return ok(Json.obj("volId", Json.lng(v, "id", 0), "volName", Json.str(v, "volName"),
                "volSex", m.has("sex") ? ("0".equals(Json.str(m, "sex")) ? "男" : "女") : null,
                "familyName", Json.str(m, "nationText"), "nativePlace", Json.str(m, "placeOfOrigin"),
                "maritalStatus", Json.str(m, "maritalStatus"), "phonenum", Json.str(m, "phone"),
                "idCard", Json.str(m, "idCard"), "birthday", Json.str(m, "birthday"),
                "postalAddrss", Json.str(m, "postalAddress"), "residence", Json.str(m, "residence"),
                "occupation", Json.str(m, "occupationText"), "workUnit", Json.str(m, "workUnit"),
                "orgName", Json.str(v, "orgName"), "joinPartyDate", joined,
                "politicalStatus", category == null ? null : "预备党员".equals(category) ? "中共预备党员" : "中共党员",
                "partyMemStatus", Json.str(m, "partyState"), "volTime", Json.str(v, "volTime"),
                "volServiceSpeName", Json.str(v, "volServiceSpeName"), "applyToVol", Json.integer(v, "applyToVol", 0)));
    }

    /** Form volId, approveStatus Pass | Reject: reviews an application waiting for it. */
    private Object approveVolunteer(Request r) {
        JsonObject admin = requireAdmin(r);
        String decision = decision(r);
        Table volunteers = r.store().table(VolunteerRoutes.VOLUNTEERS);
        JsonObject v = volunteers.byId(r.longParam("volId", -1));
        if (v == null) return fail("志愿者申请不存在");
        if (!"Wait".equals(Json.str(v, "status"))) return fail("该申请已审核");
        volunteers.update(Json.lng(v, "id", 0), Json.obj("status", decision,
                "approveName", Json.str(admin, "personName"), "approveDate", LocalDateTime.now().format(MINUTES)));
        return ok();
    }

    /** Form wishId, approveStatus Pass (published: UnClaim) | Reject: reviews a wish waiting for it. */
    private Object approveWish(Request r) {
        JsonObject admin = requireAdmin(r);
        String decision = decision(r);
        Table wishes = r.store().table(VolunteerRoutes.WISHES);
        JsonObject w = wishes.byId(r.longParam("wishId", -1));
        if (w == null) return fail("心愿不存在");
        if (!"Wait".equals(Json.str(w, "wishStatus"))) return fail("该心愿已审核");
        wishes.update(Json.lng(w, "id", 0), Json.obj("wishStatus", "Pass".equals(decision) ? "UnClaim" : "Reject",
                "approveName", Json.str(admin, "personName"), "approveDate", LocalDateTime.now().format(MINUTES)));
        return ok();
    }

    private static String decision(Request r) {
        String decision = r.param("approveStatus", "");
        if (!"Pass".equals(decision) && !"Reject".equals(decision)) throw new Failure("审核结果有误");
        return decision;
    }

    private static JsonObject requireAdmin(Request r) {
        JsonObject user = r.requireSession();
        if (!"PartyMemberSystem".equals(Json.str(user, "userType"))) throw new Failure("无管理权限");
        return user;
    }
}
