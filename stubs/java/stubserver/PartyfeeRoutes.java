package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Envelope.ok;

/**
 * Part of the stand-in for the app's backend (see StubServer). Party fee: the member-type
 * dictionary (DYLX) and the monthly fee it gives for a salary (the rule the app's rules page
 * states), the members a user pays for, the unpaid months of a member and their amount, pay
 * orders (created unpaid: no payment can be made here) and the orders of a year, an order's detail.
 *
 * <p>Tables: partyfeeMemberTypes (seed: value, text, and either brackets [{upTo, ratio}, ...,
 * {ratio}] of the salary or a fixed monthly fee), partyfeeMembers (seed: id = partyMemberId, name,
 * orgName, memTypeCode, radix = the monthly salary the fee is computed from, feeStartMonth "yyyy-MM",
 * payerId = the member who pays for this one), partyfeeOrders (seed + created: selfOrderNum,
 * payerId, recPartyMemberId, recName, recPhotoUri, startDate / endDate "yyyy-MM", amount, payWay,
 * payType, orderDate "yyyy-MM", payTime, orderStatus "PaySuccess" | "NoPay"). A month is paid when a
 * PaySuccess order of the member covers it; the unpaid months run from feeStartMonth to this month.
 */
public class PartyfeeRoutes implements Routes {
    static final String TYPES = "partyfeeMemberTypes";
    static final String MEMBERS = "partyfeeMembers";
    static final String ORDERS = "partyfeeOrders";
    static final String PAID = "PaySuccess";
    static final String UNPAID = "NoPay";

    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy-MM");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** payWay sent by the app → pay type name. */
    private static final Map<String, String> PAY_WAYS = new LinkedHashMap<>();

    static {
        PAY_WAYS.put("97", "JNFS_WX");
        PAY_WAYS.put("98", "JNFS_ZFB");
        PAY_WAYS.put("94", "JNFS_YSF");
    }

    @Override
    public void register(StubServer s) {
        s.post("mobile/datadict/list/DYLX", this::memberTypes);
        s.post("mobile/partyFee/budget", this::budget);
        s.get("mobile/partyFee/partyFeeIndex", this::payableMembers);
        s.post("mobile/partyFee/getUnPayRecord", this::unpaidRecord);
        s.any("mobile/partyFee/getShouldPayMoney", this::shouldPay);
        s.post("mobile/partyFee/createOrderInfoDh", this::createOrder);
        s.post("mobile/partyFee/getOrderInfoList", this::ordersOfYear);
        s.get("mobile/partyFee/getOrderDetail", this::orderDetail);
    }

    // ---- calculator ----

    /** [{text, value}] */
    private Object memberTypes(Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject t : r.store().table(TYPES).all()) {
            out.add(Json.obj("text", Json.str(t, "text"), "value", Json.str(t, "value")));
        }
        return ok(out);
    }

    /** memTypeCode, radix → {memTypeCode, radix, payRatio, shouldPay "0.00"} */
    private Object budget(Request r) {
        JsonObject type = r.store().table(TYPES).findOne("value", r.param("memTypeCode"));
        if (type == null) throw new Failure("党员类型不存在");
        BigDecimal radix = type.has("fixed") ? BigDecimal.ZERO : radix(r.param("radix"));
        return ok(Json.obj("memTypeCode", Json.str(type, "value"), "radix", radix,
                "payRatio", ratio(type, radix), "shouldPay", money(monthlyFee(type, radix))));
    }

    private static BigDecimal radix(String text) {
        try {
            BigDecimal v = new BigDecimal(text == null ? "" : text.trim());
            if (v.signum() < 0) throw new NumberFormatException();
            return v;
        } catch (NumberFormatException e) {
            throw new Failure("请输入正确的工资金额");
        }
    }

    /** The share of the salary paid by the type's brackets (0 for a fixed fee). */
    private static BigDecimal ratio(JsonObject type, BigDecimal radix) {
        if (type.has("fixed")) return BigDecimal.ZERO;
        for (JsonElement e : type.getAsJsonArray("brackets")) {
            JsonObject b = e.getAsJsonObject();
            if (!b.has("upTo") || radix.compareTo(b.get("upTo").getAsBigDecimal()) <= 0) {
                return b.get("ratio").getAsBigDecimal();
            }
        }
        throw new IllegalStateException("stubserver: brackets of type " + Json.str(type, "value") + " end without an open one");
    }

    /** The whole salary times its bracket's share (not graduated), to the fen, half up. */
    private static BigDecimal monthlyFee(JsonObject type, BigDecimal radix) {
        if (type.has("fixed")) return type.get("fixed").getAsBigDecimal().setScale(2, RoundingMode.HALF_UP);
        return radix.multiply(ratio(type, radix)).setScale(2, RoundingMode.HALF_UP);
    }

    private BigDecimal monthlyFee(Request r, JsonObject member) {
        JsonObject type = r.store().table(TYPES).findOne("value", Json.str(member, "memTypeCode"));
        return monthlyFee(type, new BigDecimal(Json.str(member, "radix")));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- members and their unpaid months ----

    /** The session user's own member record. */
    private static JsonObject self(Request r) {
        JsonObject user = r.requireSession();
        JsonObject m = r.store().table(MEMBERS).findOne("id", Json.lng(user, "partyMemberId", -1));
        if (m == null) throw new Failure("您不是党员，无需缴纳党费");
        return m;
    }

    /** The member named by the key (default: the user), if the user is that member or pays for them. */
    private static JsonObject payable(Request r, String key) {
        JsonObject self = self(r);
        long selfId = Json.lng(self, "id", -1);
        long id = r.longParam(key, selfId);
        JsonObject m = r.store().table(MEMBERS).findOne("id", id);
        if (m == null) throw new Failure("党员不存在");
        if (id != selfId && Json.lng(m, "payerId", -1) != selfId) throw new Failure("无权为该党员缴费");
        return m;
    }

    /** [{id, name, photoUri}]: the user first, then the members the user pays for. */
    private Object payableMembers(Request r) {
        JsonObject self = self(r);
        long selfId = Json.lng(self, "id", -1);
        JsonArray out = new JsonArray();
        out.add(memberItem(self));
        for (JsonObject m : r.store().table(MEMBERS).filter(o -> Json.lng(o, "payerId", -1) == selfId
                && Json.lng(o, "id", -1) != selfId)) {
            out.add(memberItem(m));
        }
        return ok(out);
    }

    private static JsonObject memberItem(JsonObject m) {
        return Json.obj("id", Json.lng(m, "id", 0), "name", Json.str(m, "name"), "photoUri", Json.str(m, "photoUri"));
    }

    private static Set<YearMonth> paidMonths(Request r, long memberId) {
        Set<YearMonth> paid = new HashSet<>();
        for (JsonObject o : r.store().table(ORDERS).filter(o -> Json.lng(o, "recPartyMemberId", -1) == memberId
                && PAID.equals(Json.str(o, "orderStatus")))) {
            for (YearMonth m = month(Json.str(o, "startDate")); !m.isAfter(month(Json.str(o, "endDate"))); m = m.plusMonths(1)) {
                paid.add(m);
            }
        }
        return paid;
    }

    /** The member's months from..to (clipped to feeStartMonth) that no paid order covers. */
    static List<YearMonth> unpaidMonths(Request r, JsonObject member, YearMonth from, YearMonth to) {
        Set<YearMonth> paid = paidMonths(r, Json.lng(member, "id", -1));
        YearMonth start = month(Json.str(member, "feeStartMonth"));
        if (from == null || from.isBefore(start)) from = start;
        List<YearMonth> out = new ArrayList<>();
        for (YearMonth m = from; !m.isAfter(to); m = m.plusMonths(1)) {
            if (!paid.contains(m)) out.add(m);
        }
        return out;
    }

    /** memberId → {memberId, memName, orgName, startDate, endDate, payMoney}: the first unpaid month to this month. */
    private Object unpaidRecord(Request r) {
        JsonObject m = payable(r, "memberId");
        List<YearMonth> months = unpaidMonths(r, m, null, YearMonth.now());
        if (months.isEmpty()) throw new Failure("党费已缴清");
        BigDecimal total = monthlyFee(r, m).multiply(BigDecimal.valueOf(months.size()));
        return ok(Json.obj("memberId", Json.lng(m, "id", 0), "memName", Json.str(m, "name"), "orgName", Json.str(m, "orgName"),
                "startDate", months.get(0).format(MONTH), "endDate", YearMonth.now().format(MONTH), "payMoney", money(total)));
    }

    /**
     * startDate, endDate, memberId (or memId) → {unPayTotal, detailInfo:[{memName, payMoney, remark}]}:
     * the unpaid months of the range, one detail row each.
     */
    private Object shouldPay(Request r) {
        JsonObject m = payable(r, r.has("memId") ? "memId" : "memberId");
        YearMonth from = month(r.param("startDate")), to = month(r.param("endDate"));
        if (to.isBefore(from)) throw new Failure("结束日期必须大于开始日期");
        BigDecimal fee = monthlyFee(r, m);
        JsonArray detail = new JsonArray();
        List<YearMonth> months = unpaidMonths(r, m, from, to);
        for (YearMonth month : months) {
            detail.add(Json.obj("memName", Json.str(m, "name"), "payMoney", money(fee),
                    "remark", month.getYear() + "年" + String.format("%02d", month.getMonthValue()) + "月党费"));
        }
        return ok(Json.obj("unPayTotal", money(fee.multiply(BigDecimal.valueOf(months.size()))), "detailInfo", detail));
    }

    private static YearMonth month(String text) {
        if (text == null || text.length() < 7) throw new Failure("日期格式不正确");
        try {
            return YearMonth.parse(text.substring(0, 7), MONTH);
        } catch (DateTimeParseException e) {
            throw new Failure("日期格式不正确");
        }
    }

    // ---- orders ----

    /**
     * startDate, endDate, payWay (97 WeChat, 98 Alipay, 94 UnionPay), amount, qrType, memberId
     * (default: the user) → the order is stored unpaid; {errCode "00", selfOrderNum, appPayRequest}
     * where appPayRequest is what the pay channel takes ({"tn"} for UnionPay).
     */
    private Object createOrder(Request r) {
        JsonObject payer = self(r);
        JsonObject m = payable(r, "memberId");
        String payType = PAY_WAYS.get(r.param("payWay"));
        if (payType == null) throw new Failure("不支持的支付方式");
        YearMonth from = month(r.param("startDate")), to = month(r.param("endDate"));
        if (to.isBefore(from)) throw new Failure("结束日期必须大于开始日期");
        if (to.isAfter(YearMonth.now())) throw new Failure("最大只能缴纳到当前月");
        List<YearMonth> months = unpaidMonths(r, m, from, to);
        if (months.isEmpty()) throw new Failure("所选月份的党费已缴清");
        BigDecimal due = monthlyFee(r, m).multiply(BigDecimal.valueOf(months.size()));
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount", ""));
        } catch (NumberFormatException e) {
            throw new Failure("缴费金额异常");
        }
        if (amount.compareTo(due) != 0) throw new Failure("缴费金额与应缴金额不符，应缴" + money(due) + "元");

        LocalDateTime now = LocalDateTime.now();
        Table orders = r.store().table(ORDERS);
        JsonObject order = orders.insert(Json.obj(
                "payerId", Json.lng(payer, "id", 0),
                "recPartyMemberId", Json.lng(m, "id", 0), "recName", Json.str(m, "name"),
                "recPhotoUri", Json.str(m, "photoUri"), "orgName", Json.str(m, "orgName"),
                "startDate", from.format(MONTH), "endDate", to.format(MONTH), "months", months.size(),
                "amount", due.setScale(2, RoundingMode.HALF_UP), "payWay", r.param("payWay"), "payType", payType,
                "qrType", r.param("qrType"), "orderDate", now.format(MONTH), "payTime", now.format(TIME),
                "orderStatus", UNPAID));
        long id = Json.lng(order, "id", 0);
        String orderNum = "DF" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", id);
        String tn = String.format("%021d", id);
        orders.update(id, Json.obj("selfOrderNum", orderNum, "tn", tn));
        JsonObject payRequest = "JNFS_YSF".equals(payType)
                ? Json.obj("tn", tn)
                : Json.obj("merOrderId", orderNum, "totalAmount", due.movePointRight(2).intValue(), "payType", payType);
        return ok(Json.obj("errCode", "00", "selfOrderNum", orderNum, "appPayRequest", payRequest));
    }

    /**
     * year (default: this year), memberId (the payer) → the payer's orders of the year by month, newest
     * first: [{orderDate, amountTotal, payOtherTotal, orderInfoList:[order]}]. The totals count paid
     * orders; payOtherTotal those paid for another member.
     */
    private Object ordersOfYear(Request r) {
        long payerId = Json.lng(payable(r, "memberId"), "id", -1);
        String year = r.param("year", String.valueOf(YearMonth.now().getYear()));
        List<JsonObject> orders = r.store().table(ORDERS).sorted(
                o -> Json.lng(o, "payerId", -1) == payerId && Json.str(o, "orderDate").startsWith(year + "-"),
                Comparator.comparing((JsonObject o) -> Json.str(o, "payTime")).reversed());
        Map<String, List<JsonObject>> byMonth = new LinkedHashMap<>();
        for (JsonObject o : orders) byMonth.computeIfAbsent(Json.str(o, "orderDate"), k -> new ArrayList<>()).add(o);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byMonth.entrySet()) {
            BigDecimal total = BigDecimal.ZERO, other = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (JsonObject o : e.getValue()) {
                BigDecimal amount = o.get("amount").getAsBigDecimal();
                if (PAID.equals(Json.str(o, "orderStatus"))) {
                    total = total.add(amount);
                    if (Json.lng(o, "recPartyMemberId", -1) != payerId) other = other.add(amount);
                }
                list.add(Json.obj("id", Json.lng(o, "id", 0), "amount", amount, "payTime", Json.str(o, "payTime"),
                        "payType", Json.str(o, "payType"), "recName", Json.str(o, "recName"),
                        "recPartyMemberId", Json.lng(o, "recPartyMemberId", 0), "recPhotoUri", Json.str(o, "recPhotoUri"),
                        "orderStatus", Json.str(o, "orderStatus")));
            }
            out.add(Json.obj("orderDate", e.getKey(), "amountTotal", total, "payOtherTotal", other, "orderInfoList", list));
        }
        return ok(out);
    }

    /** id → the order, if the user made it or it was made for the user. */
    private Object orderDetail(Request r) {
        long selfId = Json.lng(self(r), "id", -1);
        JsonObject o = r.store().table(ORDERS).byId(r.longParam("id", -1));
        if (o == null || (Json.lng(o, "payerId", -1) != selfId && Json.lng(o, "recPartyMemberId", -1) != selfId)) {
            throw new Failure("订单不存在");
        }
        o.remove("tn");
        return ok(o);
    }
}
