/*
 * Drives the party-fee calculator, the pay screen with its detail, and the yearly bills under
 * Robolectric against the stub server. Here openFromMenu builds the screen directly from an intent
 * with "_title" instead of going through openActivity. Expected amounts that depend on today come
 * from YearMonth.now(): a monthly rate times the unpaid months, formatted by yuan. Checks read
 * visible texts, toasts, the partyfeeOrders table and the server's request counts.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.activity.feecount.PartyFeeCountActivity_;
import cn.brilelix.partybuild.activity.feecount.PartyFeeRulesActivity_;
import cn.brilelix.partybuild.activity.partyfee.PartyFeePaymentActivity_;

import com.google.gson.JsonObject;
import com.unionpay.uppay.PayActivity;

import java.time.Duration;
import java.time.YearMonth;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.Table;

/**
 * Party fee (F1-F3): the calculator and its rules, paying for a member, the bills of a year. The
 * home menu that opens these screens comes with the home area; here a test logs in and starts the
 * screen the menu opens, with the extra the menu passes (_title).
 */
public class PartyfeeTest extends AppTest {

    @Test
    public void calculatorShowsTheMonthlyFeeOfTheChosenTypeAndRefusesAnEmptySalary() {
        Activity count = openFromMenu(login(MEMBER, PASSWORD), PartyFeeCountActivity_.class, "党费计算");
        // The calculator loads its member types and shows the first, 在职党员, by default.
        waitUntil(() -> "在职党员".equals(text(count, R.id.type)));

        click(count, R.id.countButton);
        assertEquals("请输入职务工资！", lastToast());
        // An empty salary is refused before any request reaches the budget endpoint.
        assertEquals(0, server.requestCount("mobile/partyFee/budget"));

        type(count, R.id.salary, "4000");
        click(count, R.id.countButton);
        waitUntil(() -> count.findViewById(R.id.layoutResult).getVisibility() == View.VISIBLE);
        // A salary of 4000 in the first type gives 40.00 a month, which is 1% of it.
        assertEquals("¥40.00元/月", text(count, R.id.payMoney));

        click(count, R.id.type);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is the retired type; the same salary then gives 20.00 a month.
        shadowOf(picker).clickOnItem(1);
        assertEquals("离退休党员", text(count, R.id.type));
        click(count, R.id.countButton);
        waitUntil(() -> "¥20.00元/月".equals(text(count, R.id.payMoney)));

        // Reset empties the salary and makes the result INVISIBLE rather than GONE.
        click(count, R.id.resetButton);
        assertEquals("", text(count, R.id.salary));
        assertEquals(View.INVISIBLE, count.findViewById(R.id.layoutResult).getVisibility());

        click(count, R.id.rightText);
        Activity rules = next(count);
        assertTrue(rules instanceof PartyFeeRulesActivity_);
        // The right text opens the rules page.
        assertTrue(text(rules, R.id.rules).contains("10000元以上者，交纳2%"));
    }

    @Test
    public void payScreenOfAMemberPaidForShowsTheUnpaidMonthsTheirAmountAndItsDetail() {
        Activity members = openFromMenu(login(MEMBER, PASSWORD), PartyFeePaymentActivity_.class, "党费缴纳");
        RecyclerView list = members.findViewById(R.id.xrecycleview);
        // The member list loads asynchronously; the waited-for name is the paid-for member's row.
        waitUntil(() -> visibleTexts(members).contains("王芳"));
        assertTrue(visibleTexts(members).containsAll(List.of("党费缴纳", "缴纳记录", "张明")));

        // 王芳, retired on 3600 a month (18.00 a month), paid for by 张明 up to 2024-12
        row(list, R.id.name, "王芳").findViewById(R.id.payButton).performClick();
        Activity pay = next(members);
        waitUntil(() -> !text(pay, R.id.txtMoney).isEmpty());
        YearMonth now = YearMonth.now();
        // Unpaid months run from the first month of the year after the last paid month through
        // now, inclusive; for example, the third month of the following year gives 12 + 3 = 15.
        int months = (now.getYear() - 2025) * 12 + now.getMonthValue();
        assertEquals("王芳", text(pay, R.id.txtName));
        // The start label carries three spaces before 至.
        assertEquals("2025-01   至", text(pay, R.id.txtTimeStart));
        assertEquals(now.toString(), text(pay, R.id.txtTimeEnd));
        assertEquals(String.valueOf(months), text(pay, R.id.editMonth));
        // The total is 18.00 times the unpaid months, formatted with two decimals.
        assertEquals("¥" + yuan(18 * months), text(pay, R.id.txtMoney));

        pickMonth(pay, 2024, 12);
        // An end month before the start is refused, and the end label keeps the current month.
        assertEquals("结束日期必须大于开始日期！", lastToast());
        assertEquals(now.toString(), text(pay, R.id.txtTimeEnd));

        pickMonth(pay, 2025, 6);
        // Six months at 18.00 give 108.00, and the month count shows 6.
        waitUntil(() -> "¥108.00".equals(text(pay, R.id.txtMoney)));
        assertEquals("2025-06", text(pay, R.id.txtTimeEnd));
        assertEquals("6", text(pay, R.id.editMonth));

        click(pay, R.id.txtDetail);
        Activity detail = next(pay);
        waitUntil(() -> visibleTexts(detail).contains("108.00"));
        List<String> texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.containsAll(List.of("金额明细", "王芳", "2025年01月党费", "18.00元")));
        RecyclerView rows = detail.findViewById(R.id.xrecycleview);
        // Scrolling to the last item shows the chosen end month and no month after it.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        texts = visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("2025年06月党费") && !texts.contains("2025年07月党费"));
    }

    @Test
    public void payingByEachChannelEndsUnpaidWithTheOrderStoredUnpaid() {
        Activity members = openFromMenu(login(MEMBER, PASSWORD), PartyFeePaymentActivity_.class, "党费缴纳");
        RecyclerView list = members.findViewById(R.id.xrecycleview);
        waitUntil(() -> visibleTexts(members).contains("张明"));
        row(list, R.id.name, "张明").findViewById(R.id.payButton).performClick();
        Activity pay = next(members);
        waitUntil(() -> !text(pay, R.id.txtMoney).isEmpty());
        // 张明: 4000 a month in work (40.00 a month), paid up to 2024-06; the order of 2024-07 was never paid
        YearMonth now = YearMonth.now();
        // Counting starts at month 7 of the seed year; for example, the third month of the
        // following year gives 12 + 3 - 6 = 9 months, or 360.00.
        int months = (now.getYear() - 2024) * 12 + now.getMonthValue() - 6;
        assertEquals("2024-07   至", text(pay, R.id.txtTimeStart));
        assertEquals("¥" + yuan(40 * months), text(pay, R.id.txtMoney));

        // the screen asked for the phone-state and storage permissions on opening: the user allows them
        shadowOf(pay.getApplication()).grantPermissions(shadowOf(pay).getLastRequestedPermission().requestedPermissions);
        // Takes and discards every started-for-result intent, the permission screens included, so
        // the later check finds only the pay one.
        while (shadowOf(pay).getNextStartedActivityForResult() != null) {
            // the system's permission screen
        }

        Table orders = server.store().table("partyfeeOrders");
        // Orders already present are counted so only the ones this test creates are checked.
        int seeded = orders.size();
        for (int box : new int[]{R.id.checkboxWx, R.id.checkboxAlipay}) {
            ((CheckBox) pay.findViewById(box)).setChecked(true);
            // The toast count taken before the click lets the wait notice the new toast.
            int toasts = ShadowToast.shownToastCount();
            // Without the pause, a second click within two seconds would be ignored by the guard.
            afterTheRepeatGuard();
            click(pay, R.id.payButton);
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            // The two channels that answer with a toast end in 支付失败了！ here.
            assertEquals("支付失败了！", lastToast());
        }
        ((CheckBox) pay.findViewById(R.id.checkboxCard)).setChecked(true);
        afterTheRepeatGuard();
        click(pay, R.id.payButton);
        // The card channel starts PayActivity for a result instead of showing a toast.
        waitUntil(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult control = shadowOf(pay).getNextStartedActivityForResult();
        // The started PayActivity sets a cancel result, which is handed back to the pay screen.
        Activity unionPay = Robolectric.buildActivity(PayActivity.class, control.intent).setup().get();
        Intent answer = shadowOf(unionPay).getResultIntent();
        assertEquals("cancel", answer.getStringExtra("pay_result"));
        shadowOf(pay).receiveResult(control.intent, shadowOf(unionPay).getResultCode(), answer);
        idle();

        // Three new orders, one per click, in the order the channels were tried.
        List<JsonObject> made = orders.all().subList(seeded, orders.size());
        assertEquals(3, made.size());
        String[] payWays = {"97", "98", "94"};
        for (int i = 0; i < 3; i++) {
            JsonObject order = made.get(i);
            assertEquals(payWays[i], Json.str(order, "payWay"));
            assertEquals("NoPay", Json.str(order, "orderStatus"));
            assertEquals(101, Json.lng(order, "recPartyMemberId", 0));
            assertEquals("2024-07", Json.str(order, "startDate"));
            assertEquals(now.toString(), Json.str(order, "endDate"));
            // Amounts are compared after two-decimal formatting so a stored double such as 360.0
            // matches.
            assertEquals(yuan(40 * months), yuan(order.get("amount").getAsDouble()));
        }
        // The card order's tn is the one the pay intent carries.
        assertEquals(Json.str(made.get(2), "tn"), control.intent.getStringExtra("tn"));

        // nothing was paid: the bills of this year list the three orders as not paid
        pay.finish();
        click(members, R.id.rightText);
        Activity bills = next(members);
        // The bills open on the current year, where the three orders show as 支付失败.
        waitUntil(() -> visibleTexts(bills).contains("支付失败"));
        List<String> texts = visibleTexts(bills);
        assertEquals(texts.toString(), 3, Collections.frequency(texts, "支付失败"));
        // Nothing was paid, so the total is ¥0.0; each row shows the minus amount as a double.
        assertTrue(texts.toString(), texts.containsAll(List.of("缴纳记录", now.toString(), "总支出：¥0.0", "张明", "-" + (40.0 * months))));
    }

    @Test
    public void anOtherYearsBillsListItsOrdersAndABillShowsItsDetail() {
        Activity members = openFromMenu(login(MEMBER, PASSWORD), PartyFeePaymentActivity_.class, "党费缴纳");
        click(members, R.id.rightText);
        Activity bills = next(members);
        // No orders fall in the current year, so noData shows with a total of ¥0.00.
        waitUntil(() -> bills.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        int year = YearMonth.now().getYear();
        assertTrue(visibleTexts(bills).containsAll(List.of(year + "年", "总支出：¥0.00")));

        click(bills, R.id.layoutTop);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is the first month; only the year of the picked date is used for the bills.
        picker.updateDate(2024, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> visibleTexts(bills).contains("2024-01"));
        List<String> texts = visibleTexts(bills);
        // Each month header is followed by its total, then for each order the name, pay time,
        // minus amount and status; the first-month total 456.0 is 216.0 + 240.0.
        assertEquals(List.of("2024-07", "总支出：¥0.0", "张明", "2024-07-05 10:00:00", "-120.0", "支付失败",
                "2024-01", "总支出：¥456.0", "王芳", "2024-01-10 09:35:00", "-216.0", "支付成功"),
                texts.subList(texts.indexOf("2024-07"), texts.indexOf("2024-07") + 12));
        RecyclerView list = bills.findViewById(R.id.xrecycleview);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        texts = visibleTexts(bills);
        // After scrolling, the last row is the other first-month order, two texts after 王芳's
        // amount.
        assertEquals(List.of("张明", "2024-01-10 09:30:00", "-240.0", "支付成功"), texts.subList(texts.indexOf("-216.0") + 2, texts.size()));

        // Tapping a row opens that bill's detail.
        row(list, R.id.name, "王芳").performClick();
        Activity bill = next(bills);
        waitUntil(() -> visibleTexts(bill).contains("王芳"));
        assertTrue(visibleTexts(bill).toString(), visibleTexts(bill).containsAll(List.of("账单详情", "王芳", "2024-01 至 2024-12",
                "¥216.00", "支付宝", "DF202401100935000002", "2024-01-10 09:35:00", "支付成功")));
    }

    @Test
    public void theBarAboveTheScrolledBillsNamesTheMonthOfTheTopRow() {
        // test-only: two orders of 张明 in September 2023 and two in March
        for (String month : List.of("2023-09", "2023-09", "2023-03", "2023-03")) {
            // Two months with two orders each, so the scroll has a month boundary to cross.
            server.store().table("partyfeeOrders").insert(Json.obj("payerId", 101, "recPartyMemberId", 101, "recName", "张明",
                    "startDate", month, "endDate", month, "amount", 40, "orderDate", month, "payTime", month + "-05 10:00:00",
                    "orderStatus", "PaySuccess"));
        }
        Activity members = openFromMenu(login(MEMBER, PASSWORD), PartyFeePaymentActivity_.class, "党费缴纳");
        click(members, R.id.rightText);
        Activity bills = next(members);
        waitUntil(() -> bills.findViewById(R.id.noData).getVisibility() == View.VISIBLE);
        click(bills, R.id.layoutTop);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2023, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> visibleTexts(bills).contains("2023-03"));

        // scrolled to the second order of September: the list's refresh header and two rows above it
        RecyclerView list = bills.findViewById(R.id.xrecycleview);
        // The extra 1 pixel pushes that child just past the top so the row below becomes the top
        // one; the smooth scroll needs the looper to run.
        list.smoothScrollBy(0, list.getChildAt(3).getTop() + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The bar above the list shows the month of the row at the top.
        assertEquals("2023-09", text(bills.findViewById(R.id.layoutTop), R.id.time));
    }

    @Test
    public void aMemberWithNothingUnpaidIsToldSoAndNothingCanBePaid() {
        // test-only: the member's months up to now paid
        server.store().table("partyfeeOrders").insert(Json.obj("payerId", 101, "recPartyMemberId", 103, "recName", "王芳",
                "startDate", "2025-01", "endDate", YearMonth.now().toString(), "amount", 0, "orderDate", "2025-01",
                "payTime", "2025-01-02 08:00:00", "orderStatus", "PaySuccess"));
        Activity members = openFromMenu(login(MEMBER, PASSWORD), PartyFeePaymentActivity_.class, "党费缴纳");
        RecyclerView list = members.findViewById(R.id.xrecycleview);
        waitUntil(() -> visibleTexts(members).contains("王芳"));
        row(list, R.id.name, "王芳").findViewById(R.id.payButton).performClick();
        Activity pay = next(members);
        // Opening with nothing unpaid shows 党费已缴清.
        waitUntil(() -> "党费已缴清".equals(lastToast()));
        idle();
        // The loading dialog is dismissed once the answer has come.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(pay, R.id.txtMoney));
        ((CheckBox) pay.findViewById(R.id.checkboxWx)).setChecked(true);
        click(pay, R.id.payButton);
        // With no amount, paying sends no order request.
        assertEquals(0, server.requestCount("mobile/partyFee/createOrderInfoDh"));
    }

    /** Lets the clock pass the pay screen's guard against repeating an operation within two seconds. */
    private static void afterTheRepeatGuard() {
        // Three seconds exceed the two-second guard with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Starts the screen a home menu opens, with the menu's name as _title, as HomeFragment does. */
    private static Activity openFromMenu(Activity main, Class<? extends Activity> screen, String menuName) {
        Intent intent = new Intent(main, screen).putExtra("_title", menuName);
        // setup runs create, start and resume; only the activity is kept.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Chooses a month in the end-month picker of the pay screen. */
    private static void pickMonth(Activity pay, int year, int month) {
        click(pay, R.id.layoutSelectTime);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is one-based here and zero-based in the picker; the day is always 1.
        picker.updateDate(year, month - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The row on the screen whose view textId shows the text. */
    private static View row(RecyclerView list, int textId, String text) {
        // Only children laid out on screen are searched, and the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(textId);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static String yuan(double amount) {
        // Locale.ROOT keeps a dot as the decimal separator whatever the default locale; 108
        // becomes "108.00".
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
