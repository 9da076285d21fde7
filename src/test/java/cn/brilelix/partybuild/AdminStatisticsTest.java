package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.TabPageAdapter;
import cn.brilelix.partybuild.admin.activity.statistics.StatisticsActivity_;
import cn.brilelix.partybuild.admin.activity.statistics.StatisticsTabActivity_;
import cn.brilelix.partybuild.admin.activity.statistics.StatisticsTabFragment;
import cn.brilelix.partybuild.admin.activity.warning.OrganizationSelectActivity_;
import cn.brilelix.partybuild.admin.activity.warning.WarningActivity_;
import cn.brilelix.partybuild.admin.fragment.warning.WarningMembershipFragment_;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import stubserver.Json;
import stubserver.Table;

/**
 * The administrator's statistics and warnings, and the organisation picker they share with other
 * admin screens. The administrator (李华) belongs to 区机关工委 (organisation 2, "1,2"), which holds
 * 19 of the seeded party members; 第一中学党支部 (5, below 教育局党总支 4) holds 5 of them, none
 * of whom joined this year.
 */
public class AdminStatisticsTest extends AppTest {

    @Test
    public void theOrganisationPickerReturnsTheChosenOrganisation() {
        Activity main = login(ADMIN, PASSWORD);
        main.startActivityForResult(new Intent(main, OrganizationSelectActivity_.class), 2005);
        Activity picker = next(main);
        assertEquals("选组织", text(picker, R.id.barTitle));

        // Below the administrator's own organisation: its two organisations; go down two levels.
        tapText(picker, "中共城关区教育局总支部委员会");
        tapText(picker, "中共城关区第一中学支部委员会");
        waitUntil(() -> !shown(picker, "中共城关区教育局机关支部委员会"));
        // Back up the path to the general branch: the organisations after it leave the path.
        tapText(picker, "中共城关区教育局总支部委员会");
        waitUntil(() -> shown(picker, "中共城关区教育局机关支部委员会"));
        assertEquals(1, count(visibleTexts(picker), "中共城关区第一中学支部委员会"));

        click(picker, R.id.rightText);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("1,2,4", result.getStringExtra("orgnizationID"));
        assertEquals("中共城关区教育局总支部委员会", result.getStringExtra("orgnizationName"));
        assertEquals(4L, result.getLongExtra("id", 0));
    }

    @Test
    public void memberStatisticsCountTheMembersOfTheChosenOrganisation() {
        // The admin menu opens 统计分析 with the menu name as the title.
        BaseActivity main = (BaseActivity) login(ADMIN, PASSWORD);
        main.openActivity(StatisticsTabActivity_.class, "_title", "统计分析");
        Activity statistics = next(main);
        assertEquals("统计分析", text(statistics, R.id.barTitle));
        List<Fragment> tabs = ((FragmentActivity) statistics).getSupportFragmentManager()
                .findFragmentByTag(StatisticsTabFragment.TAG).getChildFragmentManager().getFragments();
        View members = tabs.get(0).getView();
        View organs = tabs.get(1).getView();
        waitUntil(() -> "19".equals(text(members, R.id.totalCount)));
        assertEquals("中共城关区机关工作委员会", text(members, R.id.selectOrganization));
        // The organisation tab counts the organisations by level.
        waitUntil(() -> "19".equals(text(organs, R.id.totalCount)));
        assertEquals("党（工）委总数 1 个", text(organs, R.id.tv_dgw));
        assertEquals("党总支总数 1 个", text(organs, R.id.tv_dzz));
        assertEquals("党支部总数 3 个", text(organs, R.id.tv_dzb));

        // A member of 第一中学党支部 joins today; the member tab shows that branch.
        server.store().table("partyMembers").insert(Json.obj("name", "钱新", "sex", 1, "nationText", "汉族",
                "educationText", "本科", "occupationText", "学生", "birthday", "2004-05-01",
                "joinDate", LocalDate.now().toString(), "organId", 5));
        click(statistics, R.id.select);
        pickOrganisation(statistics, "中共城关区教育局总支部委员会", "中共城关区第一中学支部委员会");
        waitUntil(() -> "6".equals(text(members, R.id.totalCount)));
        assertEquals("1", text(members, R.id.increCount));
        assertEquals("中共城关区第一中学支部委员会", text(members, R.id.selectOrganization));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void theOneMonthOneLessonGroupsOfTheBranchesByKind() {
        // The old one-screen statistics, started as its code implies (no extras), leads to the groups.
        login(ADMIN, PASSWORD);
        Activity statistics = Robolectric.buildActivity(StatisticsActivity_.class).setup().get();
        waitUntil(() -> "19".equals(text(statistics, R.id.totalCount)));
        ThreadPoolExecutor background = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        BackgroundExecutor.setExecutor(background);
        click(statistics, R.id.tv_ykypyj);
        Activity groups = next(statistics);
        assertEquals("一月一课一片一实践", text(groups, R.id.barTitle));
        // Branches of 区机关工委: 财政局机关支部 6 people, 第一中学 4, 教育局机关支部 3; all party organisations.
        waitUntil(() -> text(groups, R.id.tv_organ).startsWith("大于等于5人"));
        assertEquals("大于等于5人，小于7人，总计1个；小于5人，总计2个。", text(groups, R.id.tv_organ));
        assertEquals("大于等于5人，小于7人，总计0个；小于5人，总计0个。", text(groups, R.id.tv_neighborhood));
        // The screen's start-up loads of all kinds (setViews, onResume, the spinner's first choice)
        // have ended before the pick.
        waitUntil(() -> background.getCompletedTaskCount() == background.getTaskCount() && shown(groups, "党组织6人、居委会0人"));
        assertTrue(shown(groups, "中共城关区第一中学支部委员会") && shown(groups, "党组织4人、居委会0人")
                && shown(groups, "党组织3人、居委会0人"));
        // Only the village / community residents' committees: there are none below 区机关工委.
        ((Spinner) groups.findViewById(R.id.sp_type)).setSelection(2);
        waitUntil(() -> !shown(groups, "党组织6人、居委会0人") && shown(groups, "暂无数据"));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aKindPickedWhileTheStartUpLoadsAreSlowIsNotOverwrittenByThem() {
        login(ADMIN, PASSWORD);
        Activity statistics = Robolectric.buildActivity(StatisticsActivity_.class).setup().get();
        waitUntil(() -> "19".equals(text(statistics, R.id.totalCount)));
        ThreadPoolExecutor background = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        BackgroundExecutor.setExecutor(background);
        // The answers of all kinds come late, read whole.
        CountDownLatch letGo = new CountDownLatch(1);
        holdAnswers("getGroupMemberCountPage?groupType=&", letGo);
        try {
            click(statistics, R.id.tv_ykypyj);
            Activity groups = next(statistics);
            ((Spinner) groups.findViewById(R.id.sp_type)).setSelection(2, false);
            waitUntil(() -> shown(groups, "暂无数据"));
            letGo.countDown();
            waitUntil(() -> background.getCompletedTaskCount() == background.getTaskCount());
            assertFalse(shown(groups, "党组织6人、居委会0人"));
        } finally {
            letGo.countDown();
        }
    }

    @Test
    public void aWarningTabSteppedBackToShowsItsPageAgain() {
        BaseActivity main = (BaseActivity) login(ADMIN, PASSWORD);
        main.openActivity(WarningActivity_.class, "_title", "预警分析");
        Activity warnings = next(main);
        // Through the tabs, each showing its chart, to the last and back to 超期预警: the pager
        // ended that page on the way.
        TabLayout tabs = warnings.findViewById(R.id.tabLayout);
        TabPageAdapter pages = (TabPageAdapter) ((ViewPager) warnings.findViewById(R.id.viewPager)).getAdapter();
        for (int tab : new int[] {0, 1, 2, 3, 1}) {
            tabs.getTabAt(tab).select();
            View page = pages.getItem(tab).getView();
            waitUntil(() -> page.findViewById(R.id.buffer).getVisibility() == View.GONE);
        }
        assertTrue(shown(warnings, "超期预警地图"));
        assertEquals("超期预警", text(pages.getItem(1).getView(), R.id.title_top));
    }

    @Test
    public void theTermChangePageShowsRemindersAboveAndOverdueBelow() {
        // 财政局机关支部 (3) and 第一中学 (5) are overdue; 教育局机关支部 (6) comes due in two months.
        LocalDate today = LocalDate.now();
        Table organs = server.store().table("organs");
        organs.update(2, Json.obj("leaderElectDate", today.toString()));
        organs.update(4, Json.obj("leaderElectDate", today.toString()));
        organs.update(6, Json.obj("leaderElectDate", today.plusMonths(2).minusYears(3).toString()));
        FragmentActivity main = (FragmentActivity) login(ADMIN, PASSWORD);
        // The page as a tab of the admin bar shows it (the bar's pages go into R.id.content).
        main.getSupportFragmentManager().beginTransaction().add(R.id.content, new WarningMembershipFragment_()).commitNow();
        // the two lists arrive by two requests
        waitUntil(() -> shown(main, "中共城关区财政局机关支部委员会")
                && !textsUnder(main.findViewById(R.id.time_recy)).isEmpty());
        assertEquals("换届提醒", text(main, R.id.title_top));
        assertEquals(List.of("中共城关区教育局总支部委员会"), textsUnder(main.findViewById(R.id.time_recy)));
        assertEquals("超期预警", text(main, R.id.title_bottom));
        assertEquals(List.of("中共城关区财政局机关支部委员会", "中共城关区教育局总支部委员会"),
                textsUnder(main.findViewById(R.id.money_recy)));
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aFeeWarningListShowsTheOrganisationsWhoseMembersOweMonths() {
        // 教育局机关支部 (6): 黄娟 paid up to this month, 何军 up to three months ago, 高敏 owes from
        // last month on. Also below 教育局党总支: 第一中学's 郑伟 (5), unpaid since January 2026.
        YearMonth now = YearMonth.now();
        Table orders = server.store().table("partyfeeOrders");
        orders.deleteWhere(o -> List.of(118L, 119L, 120L).contains(Json.lng(o, "recPartyMemberId", 0)));
        orders.insert(paid(118, now.minusMonths(11), now, 1440));
        orders.insert(paid(119, now.minusMonths(11), now.minusMonths(3), 810));
        server.store().table("partyfeeMembers").update(120, Json.obj("feeStartMonth", now.minusMonths(1).toString()));

        // The admin menu opens 预警分析 with the menu name as the title; its third tab charts the
        // members not paid on time by the organisations below the administrator's.
        BaseActivity main = (BaseActivity) login(ADMIN, PASSWORD);
        main.openActivity(WarningActivity_.class, "_title", "预警分析");
        Activity warnings = next(main);
        ViewPager pager = warnings.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        View page = ((TabPageAdapter) pager.getAdapter()).getItem(2).getView();
        waitUntil(() -> shown(warnings, "中共城关区财政局机关支部委员会") && findText(page, "中共城关区教育局总支部委员会") != null);
        findText(page, "中共城关区教育局总支部委员会").performClick();
        Activity list = next(warnings);
        assertEquals("中共城关区教育局总支部委员会", text(list, R.id.selectOrganization));
        assertEquals(2, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());

        // Its organisations with members owing months, and since when.
        waitUntil(() -> shown(list, "中共城关区教育局机关支部委员会"));
        List<String> rows = textsUnder(((TabPageAdapter) ((ViewPager) list.findViewById(R.id.viewPager)).getAdapter())
                .getItem(2).getView());
        assertEquals(List.of("中共城关区第一中学支部委员会", "预警时间：2026-01",
                "中共城关区教育局机关支部委员会", "预警时间：" + now.minusMonths(2)), rows);
    }

    private static JsonObject paid(long member, YearMonth from, YearMonth to, double amount) {
        return Json.obj("recPartyMemberId", member, "payerId", member, "startDate", from.toString(), "endDate", to.toString(),
                "amount", amount, "orderStatus", "PaySuccess");
    }

    /** The texts shown under the view, top to bottom. */
    private static List<String> textsUnder(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(textsUnder(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) if (t.equals(text)) n++;
        return n;
    }

    /**
     * Picks the organisation at the end of the path in the picker the screen opened, and hands it
     * back to the screen.
     */
    private static void pickOrganisation(Activity from, String... path) {
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = next(from);
        for (String name : path) tapText(picker, name);
        click(picker, R.id.rightText);
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** Waits until a view showing the text is on the screen, then taps it. */
    private static void tapText(Activity activity, String text) {
        waitUntil(() -> shown(activity, text));
        findText(activity, text).performClick();
        idle();
    }
}
