package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Period;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). The administrator's organisation
 * tree (the organisation picker and the organisation spinners), the statistics and the warnings
 * computed from the stored organisations, party members and party-fee records: member statistics,
 * organisation statistics, the one-month-one-lesson groups, term-change warnings (reminder, overdue)
 * and party-fee warnings (not on time, not in full). Counts are taken on the day of the request.
 *
 * <p>An organisation's scope is its parent-link ids ("1,2"): the organisation and every one
 * whose parent-link ids start with them. With no scope given, the logged-in user's organisation.
 *
 * <p>Tables: organs (seed organs.json: id, name, shortName, parentId, parentLinkIds "1,2,3",
 * category 党委|党工委|党总支|党支部, type, isLeafOrgan, leaderElectDate "yyyy-MM-dd",
 * changeCycle in years, groupType ORGAN|JWH: the kind of organisation for the one-month-one-lesson
 * groups), partyMembers (seed partyMembers.json: id = partyMemberId, name, sex 0 man / 1 woman,
 * organId, joinDate and birthday "yyyy-MM-dd", nationText, educationText, occupationText,
 * ykypyjGroup ORGAN|JWH: in the organisation's one-month-one-lesson group as a member of the party
 * organisation or of the residents' committee); partyfeeMembers, partyfeeOrders and
 * partyfeeMemberTypes as PartyfeeRoutes describes them.
 */
public class AdminStatisticsRoutes implements Routes {

    static final List<String> OCCUPATIONS = Arrays.asList("工人", "离退休", "学生", "党政机关工作人员",
            "企事业单位管理人员", "专业技术人员", "农牧渔民", "其他职业");
    static final List<String> EDUCATIONS = Arrays.asList("研究生", "大学", "本科", "大专", "中专", "高中", "初中", "小学");
    /** Age ranges: the highest age of each (the last has none). */
    static final String[] AGE_RANGES = {"30岁及以下", "31至35岁", "36至40岁", "41至45岁", "46至50岁",
            "51至55岁", "56至60岁", "61岁至65岁", "66岁至70岁", "71岁及以上"};
    static final int[] AGE_MAX = {30, 35, 40, 45, 50, 55, 60, 65, 70};
    /** Party-standing ranges by the day of joining: the first day of each range after the first. */
    static final String[] JOIN_RANGES = {"1937-07-07及以前", "1937-07-07至1945-09-02", "1945-09-03至1949-09-30",
            "1949-10-01至1966-04-30", "1966-05-01至1976-10-30", "1976-11-01至1978-12-30",
            "1979-01-01至2002-10-30", "2002-11-01至2012-10-30", "2012-11-01至以后"};
    static final String[] JOIN_FROM = {"1937-07-08", "1945-09-03", "1949-10-01", "1966-05-01", "1976-11-01",
            "1979-01-01", "2002-11-01", "2012-11-01"};
    /** The party members (shared with the contact book and political birthdays). */
    static final String MEMBERS = "partyMembers";
    /** The party-fee records (kept by PartyfeeRoutes). */
    static final String FEE_MEMBERS = "partyfeeMembers";
    static final String FEE_ORDERS = "partyfeeOrders";
    static final String FEE_TYPES = "partyfeeMemberTypes";
    /** How long before the end of a term its change is reminded of. */
    static final int REMIND_MONTHS = 6;
    static final List<String> CATEGORIES = Arrays.asList("党委", "党工委", "党总支", "党支部");

    @Override
    public void register(StubServer s) {
        s.get("mobile/partyOrgan/asynGetTreeNodes", this::treeNodes);
        s.get("mobile/partyMemberSa/getMemberStatis", this::memberStatis);
        s.post("mobile/partyOrgan/getStaticsData", this::organStatis);
        s.get("uc/statis/getGroupMemberOrganCount", this::groupCount);
        s.get("uc/statis/getGroupMemberCountPage", this::groupPage);

        s.get("mobile/statis/statisCycleByOrgan", this::cycleChart);
        s.get("mobile/statis/getCycleWarnPage", this::cyclePage);
        s.get("mobile/statis/staticUnTimePartyFee", r -> feeChart(r, false));
        s.get("mobile/statis/staticUnMoneyPartyFee", r -> feeChart(r, true));
        s.get("mobile/statis/getUnPayTimeOrganPage", r -> feePage(r, false));
        s.get("mobile/statis/getUnMoneyOrganPage", r -> feePage(r, true));
    }

    // ---- organisation tree ----

    /** id → the organisations directly below it (id 0 or absent: the top ones). */
    private Object treeNodes(Request r) {
        r.requireSession();
        long id = r.longParam("id", 0);
        Table organs = r.store().table("organs");
        List<JsonObject> children = organs.sorted(o -> Json.lng(o, "parentId", 0) == id,
                Comparator.comparingLong(o -> Json.lng(o, "id", 0)));
        for (JsonObject child : children) {
            long childId = Json.lng(child, "id", 0);
            child.addProperty("isParent", organs.count(o -> Json.lng(o, "parentId", 0) == childId) > 0 ? 1 : 0);
        }
        return ok(children);
    }

    // ---- member statistics ----

    /**
     * organizationChart? → totalCount, increaseCount (joined this year) and the breakdowns by
     * education, sex, nation (汉族 / 少数民族), occupation, age and party standing, each a list of
     * {text, value} with the count as an integer string.
     */
    private Object memberStatis(Request r) {
        JsonObject user = r.requireSession();
        List<JsonObject> members = members(r, scope(r, user, "organizationChart"));
        LocalDate today = LocalDate.now();

        Map<String, Integer> education = counter(EDUCATIONS);
        Map<String, Integer> sex = counter(Arrays.asList("男", "女"));
        Map<String, Integer> nation = counter(Arrays.asList("汉族", "少数民族"));
        Map<String, Integer> occupation = counter(OCCUPATIONS);
        Map<String, Integer> age = counter(Arrays.asList(AGE_RANGES));
        Map<String, Integer> joined = counter(Arrays.asList(JOIN_RANGES));
        int increase = 0;
        for (JsonObject m : members) {
            String edu = Json.str(m, "educationText");
            if (edu != null) education.merge(edu, 1, Integer::sum);
            sex.merge("1".equals(Json.str(m, "sex")) ? "女" : "男", 1, Integer::sum);
            nation.merge("汉族".equals(Json.str(m, "nationText")) ? "汉族" : "少数民族", 1, Integer::sum);
            String occ = Json.str(m, "occupationText");
            occupation.merge(OCCUPATIONS.contains(occ) ? occ : "其他职业", 1, Integer::sum);
            LocalDate birthday = date(Json.str(m, "birthday"));
            if (birthday != null) age.merge(ageRange(Period.between(birthday, today).getYears()), 1, Integer::sum);
            String joinTime = Json.str(m, "joinDate");
            if (joinTime != null && joinTime.length() >= 10) {
                joined.merge(joinRange(joinTime.substring(0, 10)), 1, Integer::sum);
                if (joinTime.startsWith(today.getYear() + "-")) increase++;
            }
        }
        education.values().removeIf(n -> n == 0);
        return ok(Json.obj("totalCount", members.size(), "increaseCount", increase,
                "byEducation", dict(education), "bySex", dict(sex), "byNation", dict(nation),
                "byOccupation", dict(occupation), "byAgeRange", dict(age), "byJoinTime", dict(joined)));
    }

    static String ageRange(int years) {
        for (int i = 0; i < AGE_MAX.length; i++) if (years <= AGE_MAX[i]) return AGE_RANGES[i];
        return AGE_RANGES[AGE_RANGES.length - 1];
    }

    static String joinRange(String day) {
        int i = 0;
        while (i < JOIN_FROM.length && day.compareTo(JOIN_FROM[i]) >= 0) i++;
        return JOIN_RANGES[i];
    }

    // ---- organisation statistics ----

    /**
     * parentLinkIds? → staticsRingRatio (member total, today, the counts of party (working)
     * committees, general branches and branches), organCount (organisations by category),
     * staticsByType (by kind), countGroupByYear over the last five years (members who joined in
     * the year, members at the end of the year).
     */
    private Object organStatis(Request r) {
        JsonObject user = r.requireSession();
        String scope = scope(r, user, "parentLinkIds");
        List<JsonObject> organs = organs(r, scope);
        List<JsonObject> members = members(r, scope);
        LocalDate today = LocalDate.now();

        Map<String, Integer> byCategory = counter(CATEGORIES);
        Map<String, Integer> byType = new LinkedHashMap<>();
        for (JsonObject o : organs) {
            String category = Json.str(o, "category");
            if (category != null) byCategory.merge(category, 1, Integer::sum);
            String type = Json.str(o, "type");
            if (type != null) byType.merge(type, 1, Integer::sum);
        }
        JsonObject ratio = Json.obj("memberCountTotal", members.size(), "currentDate", today.toString(),
                "dgwCount", byCategory.get("党委") + byCategory.get("党工委"),
                "dzzCount", byCategory.get("党总支"), "zbCount", byCategory.get("党支部"));
        byCategory.values().removeIf(n -> n == 0);

        JsonArray joinedByYear = new JsonArray();
        JsonArray membersByYear = new JsonArray();
        for (int year = today.getYear() - 4; year <= today.getYear(); year++) {
            String y = String.valueOf(year);
            joinedByYear.add(Json.obj("year", y, "count", members.stream()
                    .filter(m -> y.equals(year(Json.str(m, "joinDate")))).count()));
            membersByYear.add(Json.obj("year", y, "count", members.stream()
                    .filter(m -> year(Json.str(m, "joinDate")) != null && year(Json.str(m, "joinDate")).compareTo(y) <= 0).count()));
        }
        return ok(Json.obj("staticsRingRatio", ratio, "organCount", pie(byCategory), "staticsByType", pie(byType),
                "countGroupByYear", Json.obj("activityStatisList", joinedByYear, "memberStatisList", membersByYear)));
    }

    private static JsonArray pie(Map<String, Integer> counts) {
        JsonArray a = new JsonArray();
        counts.forEach((name, n) -> a.add(Json.obj("name", name, "count", n)));
        return a;
    }

    // ---- one month, one lesson, one film, one practice ----

    /**
     * organId (0: the user's) → for each kind of organisation (ORGAN, JWH), how many of the
     * branches below it have a group of 5 or 6 people (five2seven) and of 1 to 4 (one2five).
     */
    private Object groupCount(Request r) {
        JsonObject user = r.requireSession();
        List<JsonObject> groups = groups(r, user);
        JsonArray data = new JsonArray();
        for (String kind : Arrays.asList("ORGAN", "JWH")) {
            int fiveToSeven = 0;
            int oneToFive = 0;
            for (JsonObject g : groups) {
                if (!kind.equals(Json.str(g, "groupType"))) continue;
                int size = Json.integer(g, "organMemberCount", 0) + Json.integer(g, "jwhMemberCount", 0);
                if (size >= 5 && size < 7) fiveToSeven++;
                else if (size >= 1 && size < 5) oneToFive++;
            }
            data.add(Json.obj("groupType", kind, "five2seven", fiveToSeven, "one2five", oneToFive));
        }
        return ok(data);
    }

    /**
     * organId (0: the user's), groupType ("" all, ORGAN, JWH), pageIndex, pageSize → a page of the
     * branches below it: organName, organMemberCount, jwhMemberCount.
     */
    private Object groupPage(Request r) {
        JsonObject user = r.requireSession();
        String kind = r.param("groupType", "");
        List<JsonObject> groups = groups(r, user).stream()
                .filter(g -> kind.isEmpty() || kind.equals(Json.str(g, "groupType")))
                .collect(Collectors.toList());
        JsonObject page = Envelope.pageBody(groups, r);
        JsonObject out = ok(page.get("data"));
        out.add("pageCount", page.get("pageCount"));
        return out;
    }

    /** The branches (organisations with none below them) of the organisation, with their groups. */
    private static List<JsonObject> groups(Request r, JsonObject user) {
        long organId = r.longParam("organId", 0);
        JsonObject organ = r.store().table("organs").byId(organId > 0 ? organId : Json.lng(user, "organId", 0));
        if (organ == null) throw new Failure("组织不存在");
        Table organsTable = r.store().table("organs");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : organs(r, Json.str(organ, "parentLinkIds"))) {
            long id = Json.lng(o, "id", 0);
            if (organsTable.count(c -> Json.lng(c, "parentId", 0) == id) > 0) continue;
            List<JsonObject> in = r.store().table(MEMBERS).find("organId", id);
            out.add(Json.obj("organId", id, "organName", Json.str(o, "name"), "groupType", Json.str(o, "groupType"),
                    "organMemberCount", in.stream().filter(m -> "ORGAN".equals(Json.str(m, "ykypyjGroup"))).count(),
                    "jwhMemberCount", in.stream().filter(m -> "JWH".equals(Json.str(m, "ykypyjGroup"))).count()));
        }
        return out;
    }

    // ---- term-change warnings ----

    /**
     * flag 0 (换届提醒) or 1 (超期预警) → the warnings under the user's organisation, one slice
     * per organisation directly below it (and one for the organisation itself).
     */
    private Object cycleChart(Request r) {
        JsonObject user = r.requireSession();
        int flag = r.intParam("flag", 0);
        LocalDate today = LocalDate.now();
        List<String> warned = new ArrayList<>();
        for (JsonObject o : organs(r, Json.str(user, "parentLinkIds"))) {
            if (cycleWarning(o, flag, today) != null) warned.add(Json.str(o, "parentLinkIds"));
        }
        return ok(slices(r, user, warned));
    }

    /**
     * organizationChart, flag, pageIndex, pageSize → a page of the warned organisations of the
     * scope: organId, organName, leaderElectDate, overDate, warnDate, warnStatus, parentLinkIds.
     */
    private Object cyclePage(Request r) {
        JsonObject user = r.requireSession();
        int flag = r.intParam("flag", 0);
        LocalDate today = LocalDate.now();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : organs(r, scope(r, user, "organizationChart"))) {
            JsonObject w = cycleWarning(o, flag, today);
            if (w != null) rows.add(w);
        }
        return Envelope.page(rows, r);
    }

    /**
     * The organisation's term-change warning of the kind, or null. The term ends changeCycle years
     * after the last election (overDate). 超期预警 (flag 1): the end has passed (warnStatus 1,
     * warned since the end); 换届提醒 (flag 0): it comes within REMIND_MONTHS (warnStatus 0, warned
     * since REMIND_MONTHS before the end).
     */
    static JsonObject cycleWarning(JsonObject organ, int flag, LocalDate today) {
        LocalDate elected = date(Json.str(organ, "leaderElectDate"));
        long cycle = Json.lng(organ, "changeCycle", 0);
        if (elected == null || cycle <= 0) return null;
        LocalDate over = elected.plusYears(cycle);
        LocalDate remindFrom = over.minusMonths(REMIND_MONTHS);
        boolean overdue = over.isBefore(today);
        if (flag == 1 ? !overdue : overdue || today.isBefore(remindFrom)) return null;
        return Json.obj("organId", Json.lng(organ, "id", 0), "organName", Json.str(organ, "name"),
                "leaderElectDate", elected.toString(), "overDate", over.toString(),
                "warnDate", (overdue ? over : remindFrom).toString(), "warnStatus", overdue ? 1 : 0,
                "parentLinkIds", Json.str(organ, "parentLinkIds"));
    }

    // ---- party-fee warnings ----

    /**
     * The members under the user's organisation with a fee warning, one slice per organisation
     * directly below it (and one for the organisation itself): not paid on time (some month before
     * this one unpaid) or, with money, not paid in full (a paid order below its months' fee).
     */
    private Object feeChart(Request r, boolean money) {
        JsonObject user = r.requireSession();
        String scope = Json.str(user, "parentLinkIds");
        List<String> warned = new ArrayList<>();
        for (JsonObject w : feeWarnings(r, money)) {
            if (inScope(Json.str(w, "parentLinkIds"), scope)) warned.add(Json.str(w, "parentLinkIds"));
        }
        return ok(slices(r, user, warned));
    }

    /**
     * parentLinks, pageIndex, pageSize → a page of the organisations of the scope with such
     * members: organId, organName, parentLinkIds, and warnDate, the earliest month warned of
     * ("yyyy-MM": the first unpaid month, or the first month of the order not paid in full).
     */
    private Object feePage(Request r, boolean money) {
        JsonObject user = r.requireSession();
        String scope = scope(r, user, "parentLinks");
        Map<Long, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject o : organs(r, scope)) {
            long id = Json.lng(o, "id", 0);
            for (JsonObject w : feeWarnings(r, money)) {
                if (Json.lng(w, "organId", -1) != id) continue;
                JsonObject row = rows.get(id);
                String month = Json.str(w, "warnDate");
                if (row == null) {
                    rows.put(id, Json.obj("organId", id, "organName", Json.str(o, "name"), "warnDate", month,
                            "parentLinkIds", Json.str(o, "parentLinkIds")));
                } else if (month.compareTo(Json.str(row, "warnDate")) < 0) {
                    row.addProperty("warnDate", month);
                }
            }
        }
        return Envelope.page(new ArrayList<>(rows.values()), r);
    }

    /**
     * The members with a fee warning of the kind: {memberId, organId, parentLinkIds, warnDate}.
     * The fee records are the party-fee ones (partyfeeMembers, partyfeeOrders): a month is paid
     * when a PaySuccess order of the member covers it; months are due from feeStartMonth.
     */
    private static List<JsonObject> feeWarnings(Request r, boolean money) {
        YearMonth thisMonth = YearMonth.now();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject fm : r.store().table(FEE_MEMBERS).all()) {
            long id = Json.lng(fm, "id", -1);
            JsonObject member = r.store().table(MEMBERS).byId(id);
            JsonObject organ = member == null ? null : r.store().table("organs").byId(Json.lng(member, "organId", -1));
            if (organ == null) continue;
            List<JsonObject> paid = r.store().table(FEE_ORDERS).filter(o -> Json.lng(o, "recPartyMemberId", -1) == id
                    && "PaySuccess".equals(Json.str(o, "orderStatus")));
            YearMonth warned = null;
            if (money) {
                BigDecimal fee = monthlyFee(r, fm);
                for (JsonObject o : paid) {
                    YearMonth start = YearMonth.parse(Json.str(o, "startDate"));
                    long months = ChronoUnit.MONTHS.between(start, YearMonth.parse(Json.str(o, "endDate"))) + 1;
                    if (new BigDecimal(Json.str(o, "amount")).compareTo(fee.multiply(BigDecimal.valueOf(months))) < 0
                            && (warned == null || start.isBefore(warned))) {
                        warned = start;
                    }
                }
            } else {
                for (YearMonth m = YearMonth.parse(Json.str(fm, "feeStartMonth")); m.isBefore(thisMonth); m = m.plusMonths(1)) {
                    final YearMonth month = m;
                    if (paid.stream().noneMatch(o -> !month.isBefore(YearMonth.parse(Json.str(o, "startDate")))
                            && !month.isAfter(YearMonth.parse(Json.str(o, "endDate"))))) {
                        warned = m;
                        break;
                    }
                }
            }
            if (warned != null) {
                out.add(Json.obj("memberId", id, "organId", Json.lng(organ, "id", 0),
                        "parentLinkIds", Json.str(organ, "parentLinkIds"), "warnDate", warned.toString()));
            }
        }
        return out;
    }

    /**
     * The member's monthly fee by the fee calculator's rule (as PartyfeeRoutes): the type's fixed
     * fee, or the whole salary (radix) times the share of its bracket, to the fen.
     */
    static BigDecimal monthlyFee(Request r, JsonObject feeMember) {
        JsonObject type = r.store().table(FEE_TYPES).findOne("value", Json.str(feeMember, "memTypeCode"));
        if (type == null) return BigDecimal.ZERO;
        if (type.has("fixed")) return type.get("fixed").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
        BigDecimal radix = new BigDecimal(Json.str(feeMember, "radix"));
        for (JsonElement e : type.getAsJsonArray("brackets")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("upTo") || radix.compareTo(b.get("upTo").getAsBigDecimal()) <= 0) {
                return radix.multiply(b.get("ratio").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP);
            }
        }
        return BigDecimal.ZERO;
    }

    /**
     * Warning chart slices under the user's organisation from the parent-link ids of the warned
     * items: {name, count, organizationChart} for the organisation itself (its own items) and for
     * each organisation directly below it (the items of its tree), those with a count only.
     */
    private static JsonArray slices(Request r, JsonObject user, List<String> itemLinks) {
        Table organsTable = r.store().table("organs");
        long own = Json.lng(user, "organId", -1);
        List<JsonObject> heads = new ArrayList<>();
        JsonObject self = organsTable.byId(own);
        if (self != null) heads.add(self);
        heads.addAll(organsTable.sorted(o -> Json.lng(o, "parentId", 0) == own,
                Comparator.comparingLong(o -> Json.lng(o, "id", 0))));
        JsonArray out = new JsonArray();
        for (JsonObject head : heads) {
            String links = Json.str(head, "parentLinkIds");
            long n = itemLinks.stream().filter(l -> head == self ? links.equals(l) : inScope(l, links)).count();
            if (n > 0) out.add(Json.obj("name", Json.str(head, "name"), "count", n, "organizationChart", links));
        }
        return out;
    }

    // ---- scope ----

    /** The parent-link ids given under the key, else the user's organisation's. */
    static String scope(Request r, JsonObject user, String key) {
        String scope = r.param(key, "");
        return scope.isEmpty() ? Json.str(user, "parentLinkIds") : scope;
    }

    static boolean inScope(String parentLinkIds, String scope) {
        return parentLinkIds != null && scope != null
                && (parentLinkIds.equals(scope) || parentLinkIds.startsWith(scope + ","));
    }

    /** The organisations of the scope, by id. */
    static List<JsonObject> organs(Request r, String scope) {
        return r.store().table("organs").sorted(o -> inScope(Json.str(o, "parentLinkIds"), scope),
                Comparator.comparingLong(o -> Json.lng(o, "id", 0)));
    }

    /** The members of the scope's organisations. */
    static List<JsonObject> members(Request r, String scope) {
        Set<Long> ids = organs(r, scope).stream().map(o -> Json.lng(o, "id", 0)).collect(Collectors.toSet());
        return r.store().table(MEMBERS).filter(m -> ids.contains(Json.lng(m, "organId", 0)));
    }

    // ---- helpers ----

    private static Map<String, Integer> counter(List<String> keys) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, 0);
        return m;
    }

    /** [{text, value}] with the counts as integer strings. */
    private static JsonArray dict(Map<String, Integer> counts) {
        JsonArray a = new JsonArray();
        counts.forEach((text, n) -> a.add(Json.obj("text", text, "value", String.valueOf(n))));
        return a;
    }

    static LocalDate date(String s) {
        try {
            return s == null || s.length() < 10 ? null : LocalDate.parse(s.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String year(String date) {
        return date == null || date.length() < 4 ? null : date.substring(0, 4);
    }
}
