/*
 * Robolectric tests drive the app's home screen against a stub server: they log in as a member or
 * administrator, wait for the menus to show, tap tiles and rows, and check the Intent each one
 * asks for or the screen it starts. The tests share the server's store tables (homeMenus,
 * sysMenus, partyfeeOrders) and the column choice kept through ArticleServer. Changes to either
 * must be made before the app is launched again, because only a new launch reads them. The helpers
 * below find a tile by its text, turning the groups' pagers when needed, and feed finger gestures
 * to the lists.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.advancedmodel.AdvancedModelActivity_;
import cn.brilelix.partybuild.activity.contact.ToolContactActivity_;
import cn.brilelix.partybuild.activity.education.LearningCenterActivity_;
import cn.brilelix.partybuild.activity.education.LearningTasksActivity_;
import cn.brilelix.partybuild.activity.education.LearningTasksEduActivity_;
import cn.brilelix.partybuild.activity.education.PolicyRulesEduActivity_;
import cn.brilelix.partybuild.activity.education.TestingCentreActivity_;
import cn.brilelix.partybuild.activity.feecount.PartyFeeCountActivity_;
import cn.brilelix.partybuild.activity.forum.ForumActivity_;
import cn.brilelix.partybuild.activity.home.ColumnActivity_;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.activity.home.PolicyRegulationsActivity_;
import cn.brilelix.partybuild.activity.infomation.InformationActivity_;
import cn.brilelix.partybuild.activity.organlife.OrganLifeActivity_;
import cn.brilelix.partybuild.activity.partyfee.PartyFeePaymentActivity_;
import cn.brilelix.partybuild.activity.policyrules.PolicyRulesActivity_;
import cn.brilelix.partybuild.activity.taskrecord.TaskRecordActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.VoluServiceActivity_;
import cn.brilelix.partybuild.admin.activity.find.FindPartyMemberActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeListActivity_;
import cn.brilelix.partybuild.admin.activity.partybuildinginfo.PartyBuildingInfoActivity_;
import cn.brilelix.partybuild.admin.activity.statistics.StatisticsTabActivity_;
import cn.brilelix.partybuild.admin.activity.volun.SysVolunServActivity_;
import cn.brilelix.partybuild.admin.activity.warning.WarningActivity_;
import cn.brilelix.partybuild.data.home.ArticleRealmObject;
import cn.brilelix.partybuild.data.server.ArticleServer;
import cn.brilelix.partybuild.demo.SurvLoginActivity;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;
import cn.brilelix.partybuild.ui.anniversary.activity.AnniversaryActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.LocationPunctuationActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.MarkerMapActivity_;
import cn.brilelix.partybuild.ui.help.activity.HelpActivity_;
import cn.brilelix.partybuild.ui.instructor.activity.InstructorActivity_;
import cn.brilelix.partybuild.ui.memorabilia.activity.MemorabiliaActivity_;
import cn.brilelix.partybuild.ui.standarmanual.activity.StandarManualActivity_;
import cn.brilelix.partybuild.ui.promise.activity.PromiseActivity_;
import cn.brilelix.partybuild.ui.suggestion.activity.SuggestionActivity_;
import cn.brilelix.partybuild.ui.visitcontact.activity.VisitContactActivity_;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Json;

/**
 * The home tab of both bottom bars: its menus (each opens its screen), the column chooser, the
 * notices, the news list, the column lists and the articles they open. The member (张明) has two unread meeting notices,
 * which badge 组织生活.
 */
public class HomeTest extends AppTest {

    /** The screen each menu of the member's home opens. */
    private static final Map<String, Class<?>> MEMBER_SCREENS = screens(
            "组织生活", OrganLifeActivity_.class, "党费缴纳", PartyFeePaymentActivity_.class,
            "在线党课", LearningTasksActivity_.class, "在线考试", TestingCentreActivity_.class,
            "通知公告", MoreArticlesActivity_.class, "政策法规", PolicyRegulationsActivity_.class,
            "学习园地", PolicyRulesActivity_.class, "主题活动", PolicyRulesActivity_.class,
            "标准化手册", StandarManualActivity_.class, "党章党规", PolicyRulesEduActivity_.class,
            "学习中心", LearningCenterActivity_.class, "先进典型", AdvancedModelActivity_.class,
            "知识世界", InformationActivity_.class, "通讯簿", ToolContactActivity_.class,
            "党费计算", PartyFeeCountActivity_.class, "政治生日", AnniversaryActivity_.class,
            "志愿服务", VoluServiceActivity_.class, "论坛", ForumActivity_.class,
            "意见建议", SuggestionActivity_.class, "找组织", MarkerMapActivity_.class,
            "地图标点", LocationPunctuationActivity_.class, "扶贫工作队", HelpActivity_.class,
            "党建指导员", InstructorActivity_.class, "走访联系", VisitContactActivity_.class,
            "大事记", MemorabiliaActivity_.class, "任务纪实", TaskRecordActivity_.class,
            "党务信息", InformationActivity_.class, "视频监控", SurvLoginActivity.class,
            "承诺践诺", PromiseActivity_.class, "全部", ColumnActivity_.class);

    /** The screen each menu of the administrator's home opens. */
    private static final Map<String, Class<?>> ADMIN_SCREENS = screens(
            "组织生活", SysOrganLifeListActivity_.class, "统计分析", StatisticsTabActivity_.class,
            "预警分析", WarningActivity_.class, "找党员", FindPartyMemberActivity_.class,
            "党建资讯", PartyBuildingInfoActivity_.class, "找组织", MarkerMapActivity_.class,
            "通知公告", MoreArticlesActivity_.class, "学习中心", LearningCenterActivity_.class,
            "志愿服务", SysVolunServActivity_.class, "微型党课", LearningTasksEduActivity_.class,
            "全部", ColumnActivity_.class);

    @Test
    public void theMemberHomeShowsTheNoticesTheMenusByGroupAndTheBadges() {
        Activity main = memberHome();
        RecyclerView home = main.findViewById(R.id.xrecycleview);
        List<String> texts = new ArrayList<>();
        // The assertions below compare indices in texts, so they rely on collect gathering the
        // rows in the order it visits them.
        layout(home);
        collect(home, texts);
        // the newest notice first, then the task row and the groups with their first menus
        int notice = texts.indexOf("关于召开七一表彰大会的通知");
        // The notice >= 0 half is needed because a missing notice gives -1, which is below any
        // index and would pass the order check alone. The full list of texts is the failure
        // message.
        assertTrue(texts.toString(), notice >= 0 && notice < texts.indexOf("组织生活"));
        assertTrue(texts.indexOf("在线考试") < texts.indexOf("党建学习"));
        // the groups show the chosen columns: at first the server's first seven (all in 党建学习), and 全部
        assertTrue(texts.indexOf("党建学习") < texts.indexOf("基层工作"));
        // -1 means the 党员服务 group heading is absent, because none of the seven columns chosen at
        // first belongs to it.
        assertEquals(-1, texts.indexOf("党员服务"));
        // the badge counts come as numbers: 组织生活 shows the member's two unread meeting notices
        // (when the counts come after the menus, the task row shows them in the next frame)
        waitUntil(() -> shown(main, "组织生活") && "2".equals(text(menu(main, "组织生活"), R.id.count)));

        // a notice opens its page
        tap(main, "关于召开七一表彰大会的通知");
        // The shadow records the Intent without starting the screen, and returns null if nothing
        // was started.
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
        // Only the end of the address is checked, so the base address the app uses does not affect
        // the test.
        assertTrue(page.getStringExtra("_url").endsWith("mobile/cms/article/detail?id=15"));
    }

    @Test
    public void theFeeBadgeShowsWhileTheMemberHasMonthsUnpaid() {
        // 张明 pays from 2024-01 and has paid 2024-01..06
        Activity main = memberHome();
        // The member has paid 2024-01 to 06, so months from 2024-07 onward are unpaid and the
        // badge must be visible.
        waitUntil(() -> shown(main, "党费缴纳") && menu(main, "党费缴纳").findViewById(R.id.count).getVisibility() == View.VISIBLE);
        // paid up to this month: a pull on the home asks for the counts again
        server.store().table("partyfeeOrders").insert(Json.obj("payerId", 101, "recPartyMemberId", 101,
                "startDate", "2024-07", "endDate", YearMonth.now().toString(), "orderStatus", "PaySuccess"));
        RecyclerView home = main.findViewById(R.id.xrecycleview);
        layout(home);
        long t = SystemClock.uptimeMillis();
        // A down at y 100 and an up at y 900 in the same column, with no move events between them,
        // stand for a pull-down on the list. Both events carry the same down time t.
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        home.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 500, 900, 0));
        // The badge must turn GONE only after the counts are fetched again with the new order in
        // the store.
        waitUntil(() -> shown(main, "党费缴纳") && menu(main, "党费缴纳").findViewById(R.id.count).getVisibility() == View.GONE);
    }

    @Test
    public void everyMenuOfTheMemberHomeOpensItsScreen() {
        memberHome();
        List<String> names = new ArrayList<>();
        // Menu names are taken in the store's order, so each group of seven below follows it.
        for (JsonObject m : server.store().table("homeMenus").all()) names.add(Json.str(m, "menuName"));
        // the home shows seven chosen columns at a time
        for (int i = 0; i < names.size(); i += 7) {
            List<String> chosen = names.subList(i, Math.min(i + 7, names.size()));
            Activity main = startWith(1, chosen);
            for (String name : chosen) {
                // 通知公告 hands its title and column to the news list under their own keys
                open(main, name, MEMBER_SCREENS.get(name), "通知公告".equals(name) ? "title" : "_title");
            }
        }
    }

    @Test
    public void everyMenuOfTheAdminHomeOpensItsScreen() {
        Activity home = login(ADMIN, PASSWORD);
        waitUntil(() -> menuShown(home, "全部"));
        // the news of 党建资讯 under the menus
        assertTrue(menuShown(home, "全区基层党建工作推进会召开"));
        // the admin home shows 地图标点 as 学习中心
        List<String> names = new ArrayList<>();
        // The admin home shows the server's 地图标点 entry under the name 学习中心, so the name is mapped
        // before the lookups in ADMIN_SCREENS.
        for (JsonObject m : server.store().table("sysMenus").all()) names.add(Json.str(m, "title").replace("地图标点", "学习中心"));
        for (int i = 0; i < names.size(); i += 7) {
            List<String> chosen = names.subList(i, Math.min(i + 7, names.size()));
            Activity main = startWith(2, chosen);
            // Every admin menu hands its name under _title.
            for (String name : chosen) open(main, name, ADMIN_SCREENS.get(name), "_title");
        }
    }

    @Test
    public void theColumnsChosenAndReorderedShowInTheChooserReopenedAndOnTheHome() {
        Activity main = memberHome();
        Activity chooser = openMenu(main, "全部");
        RecyclerView mine = chooser.findViewById(R.id.main_column);
        // at first the server's first seven columns; 通讯簿 is a member column (group 党员服务)
        assertEquals(List.of("通知公告", "政策法规", "学习园地", "主题活动", "标准化手册", "党章党规", "学习中心"), names(mine));
        assertTrue(names(chooser.findViewById(R.id.member_column)).contains("通讯簿"));
        // Edit mode must be on, or the taps below would not change the choice.
        click(chooser, R.id.edit);
        tap(mine, "主题活动");
        tap(chooser.findViewById(R.id.member_column), "通讯簿");
        // The three steps give this order: removing 主题活动 leaves six, 通讯簿 is added at the end, and
        // the drag from 1 to 0 swaps 通知公告 and 政策法规.
        drag(mine, 1, 0);
        List<String> chosen = List.of("政策法规", "通知公告", "学习园地", "标准化手册", "党章党规", "学习中心", "通讯簿");
        assertEquals(chosen, names(mine));
        // Opening the chooser again shows the same order, which proves the choice was stored and
        // not only kept in the first chooser's list.
        assertEquals(chosen, names(openMenu(main, "全部").findViewById(R.id.main_column)));

        // the app started again: each group of the home shows its chosen columns in their order, 全部 last
        Activity home = next(launch());
        waitUntil(() -> menuShown(home, "全部"));
        List<String> texts = new ArrayList<>();
        collect(home.findViewById(R.id.xrecycleview), texts);
        // Each group heading comes before its chosen columns, in the stored order, and 基层工作 shows
        // no chosen column before the closing 全部.
        assertEquals(List.of("党建学习", "政策法规", "通知公告", "学习园地", "标准化手册", "党章党规", "学习中心", "党员服务", "通讯簿",
                "基层工作", "全部"), texts.subList(texts.indexOf("党建学习"), texts.size()));
    }

    @Test
    public void aMenuAddedOnTheServerLaterIsOfferedAndOneRemovedIsNot() {
        Activity main = memberHome();
        assertTrue(names(openMenu(main, "全部").findViewById(R.id.member_column)).contains("论坛"));
        // The new menu belongs to group 党员服务 with sort 21, and the app only learns of it on the
        // next launch.
        server.store().table("homeMenus").insert(Json.obj("groupName", "党员服务", "menuName", "党员风采", "menuCode", "xjdx", "sort", 21));
        server.store().table("homeMenus").deleteWhere(m -> "论坛".equals(Json.str(m, "menuName")));

        Activity home = next(launch());
        waitUntil(() -> menuShown(home, "全部"));
        Activity chooser = openMenu(home, "全部");
        List<String> offered = new ArrayList<>(names(chooser.findViewById(R.id.main_column)));
        offered.addAll(names(chooser.findViewById(R.id.work_column)));
        // A new server menu goes to its group's grid only, never into the chosen or work columns.
        assertFalse(offered.contains("党员风采") || offered.contains("论坛"));
        List<String> members = names(chooser.findViewById(R.id.member_column));
        assertEquals("党员风采", members.get(members.size() - 1));
        assertFalse(members.contains("论坛"));
        click(chooser, R.id.edit);
        // One chosen column is dropped and the new menu is added, so after the restart the new
        // menu shows on the home.
        tap(chooser.findViewById(R.id.main_column), "主题活动");
        tap(chooser.findViewById(R.id.member_column), "党员风采");
        Activity restarted = next(launch());
        waitUntil(() -> menuShown(restarted, "全部"));
        assertTrue(menuShown(restarted, "党员风采"));
    }

    @Test
    public void theNewsListPagesAndAnArticleOpensItsPageOnTheServer() throws IOException {
        Activity main = memberHome();
        // the 党建资讯 mark before the notices
        click(main, R.id.iv_djzx);
        Activity news = next(main);
        assertTrue(news instanceof MoreArticlesActivity_);
        assertEquals("党建资讯", text(news, R.id.barTitle));
        RecyclerView list = news.findViewById(R.id.xrecycleview);
        // rows leaves out the two adapter items that aren't articles, so 10 is the first page.
        waitUntil(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, row(news, "全区基层党建工作推进会召开").findViewById(R.id.iv_top).getVisibility());
        assertEquals(View.GONE, row(news, "城关区开展“三会一课”专项检查").findViewById(R.id.iv_top).getVisibility());
        // Scrolling far past the end makes the list ask for the next page, which brings the count
        // to 12.
        list.scrollBy(0, 100000);
        waitUntil(() -> rows(list) == 12);
        // The list has asked twice: once for each page.
        assertEquals(2, server.requestCount("mobile/cms/special/getPage/TSLM_DJZX"));
        list.scrollBy(0, 100000);

        tap(news, "区机关工委表彰优秀共产党员");
        Activity page = next(news);
        assertTrue(page instanceof WebViewActivity_);
        // The X5WebView wraps a platform WebView, and getView gives it, so the address it loaded
        // can be read.
        String url = ((WebView) ((X5WebView) page.findViewById(R.id.mWebView)).getView()).getUrl();
        assertTrue(url, url.endsWith("mobile/cms/article/detail?id=12"));
        // The same path on the stub server must serve the article's page.
        assertTrue(fetch(url).contains("<h3>区机关工委表彰优秀共产党员</h3>"));
    }

    @Test
    public void theNewsListShownAgainAfterAnArticleLoadsFromItsFirstPage() {
        Activity main = memberHome();
        click(main, R.id.iv_djzx);
        // A controller is kept so the list screen can be paused and resumed below, as when
        // returning from an article.
        ActivityController<MoreArticlesActivity_> news = Robolectric.buildActivity(MoreArticlesActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup();
        RecyclerView list = news.get().findViewById(R.id.xrecycleview);
        waitUntil(() -> rows(list) == 10);
        list.scrollBy(0, 100000);
        waitUntil(() -> rows(list) == 12);
        tap(list, "区机关工委表彰优秀共产党员");
        news.pause().resume();
        // On resume the list asks for the column again, a third request, and drops the second
        // page.
        waitUntil(() -> server.requestCount("mobile/cms/special/getPage/TSLM_DJZX") == 3 && rows(list) != 12);
        // After the reload only the first page's 10 rows are left.
        assertEquals(10, rows(list));
    }

    @Test
    public void policyRegulationsShowThePartyRulesAndThePartyKnowledge() {
        Activity main = memberHome();
        Activity policy = openMenu(main, "政策法规");
        assertEquals("政策法规", text(policy, R.id.barTitle));
        TabLayout tabs = policy.findViewById(R.id.tabLayout);
        assertEquals("党章党规", tabs.getTabAt(0).getText().toString());
        assertEquals("党务知识", tabs.getTabAt(1).getText().toString());
        waitUntil(() -> shown(policy, "中国共产党纪律处分条例"));
        // Of the first tab's rows, the pinned ones show the iv_top mark.
        assertEquals(View.VISIBLE, row(policy, "中国共产党章程").findViewById(R.id.iv_top).getVisibility());
        tabs.getTabAt(1).select();
        waitUntil(() -> shown(policy, "党员的权利和义务"));
        tap(policy, "如何过好组织生活会");
        Intent article = shadowOf(policy).getNextStartedActivity();
        assertEquals("如何过好组织生活会", article.getStringExtra("_title"));
        assertTrue(article.getStringExtra("_url").endsWith("mobile/cms/article/detail?id=20"));
    }

    @Test
    public void aColumnShowsItsSubColumnsAsTabsWithTheirArticles() {
        Activity main = memberHome();
        Activity column = openMenu(main, "学习园地");
        assertEquals("学习园地", text(column, R.id.barTitle));
        TabLayout tabs = column.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("理论学习", tabs.getTabAt(0).getText().toString());
        assertEquals("党史学习", tabs.getTabAt(1).getText().toString());
        // The row texts end in a space, as shown, and the lookups must match that exactly.
        waitUntil(() -> shown(column, "学习新时代中国特色社会主义思想 "));
        View pinned = row(column, "学习新时代中国特色社会主义思想 ");
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.isTop).getVisibility());
        assertEquals("2025-11-30", text(pinned, R.id.time));
        assertEquals(View.GONE, row(column, "深刻领会全会精神 ").findViewById(R.id.isTop).getVisibility());

        tabs.getTabAt(1).select();
        waitUntil(() -> shown(column, "红船精神的时代内涵 "));
        tap(column, "红船精神的时代内涵 ");
        Intent article = shadowOf(column).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), article.getComponent().getClassName());
        // The title extra has no trailing space, unlike the row's text.
        assertEquals("红船精神的时代内涵", article.getStringExtra("_title"));
        assertTrue(article.getStringExtra("_url").endsWith("mobile/cms/article/detail?id=23"));
    }

    @Test
    public void theStandardManualsPartsOpenTheirArticles() {
        Activity main = memberHome();
        Activity manual = openMenu(main, "标准化手册");
        assertEquals("标准化手册", text(manual, R.id.barTitle));
        waitUntil(() -> shown(manual, "支部建设") && shown(manual, "党员管理"));
        tap(manual, "党员管理");
        Activity part = next(manual);
        assertTrue(part instanceof MoreArticlesActivity_);
        assertEquals("党员管理", text(part, R.id.barTitle));
        waitUntil(() -> shown(part, "党员发展工作流程"));
        // The part opened here holds a single article.
        assertEquals(1, rows(part.findViewById(R.id.xrecycleview)));
    }

    @Test
    public void theAdvancedModelsListNewestFirstAndOpenTheirPages() throws IOException {
        memberHome();
        // With only 先进典型 chosen, its tile is on the home for openMenu to find.
        Activity main = startWith(1, List.of("先进典型"));
        Activity models = openMenu(main, "先进典型");
        assertEquals("先进典型", text(models, R.id.barTitle));
        RecyclerView list = models.findViewById(R.id.xrecycleview);
        waitUntil(() -> rows(list) == 3);
        List<String> texts = new ArrayList<>();
        layout(list);
        collect(list, texts);
        // Index order checks that the newest article is listed first.
        assertTrue(texts.toString(), texts.indexOf("抗洪一线的共产党员突击队") < texts.indexOf("扎根基层三十年的村支书刘长青"));
        assertTrue(texts.indexOf("扎根基层三十年的村支书刘长青") < texts.indexOf("社区网格员陈晓燕：把服务做到家门口"));
        tap(models, "社区网格员陈晓燕：把服务做到家门口");
        Activity page = next(models);
        String url = ((WebView) ((X5WebView) page.findViewById(R.id.mWebView)).getView()).getUrl();
        assertTrue(fetch(url).contains("帮办实事两百余件"));
    }

    // ---- helpers ----

    private static Map<String, Class<?>> screens(Object... namesAndClasses) {
        // Takes name, class pairs in turn. An odd count makes i + 1 run past the array, a wrong
        // type throws ClassCastException, and a repeated name keeps the later class.
        Map<String, Class<?>> map = new HashMap<>();
        for (int i = 0; i < namesAndClasses.length; i += 2) map.put((String) namesAndClasses[i], (Class<?>) namesAndClasses[i + 1]);
        return map;
    }

    private static Activity memberHome() {
        Activity main = login(MEMBER, PASSWORD);
        // 基层工作 is a group heading, so its showing means the home has been filled in.
        waitUntil(() -> menuShown(main, "基层工作"));
        return main;
    }

    /**
     * Chooses the columns of the login type (1 member, 2 administrator) as the chooser stores
     * them, then starts the app again (the user stays logged in) and waits for the home.
     */
    private static Activity startWith(int loginType, List<String> titles) {
        // Every column of the login type is written: checked if its title is in titles and
        // unchecked otherwise, so the earlier choice does not carry over.
        ArticleServer articles = new ArticleServer();
        for (ArticleRealmObject column : articles.queryArticles(loginType)) {
            Map<String, Object> where = new HashMap<>();
            where.put("title", column.getTitle());
            where.put("loginType", loginType);
            articles.updateArticle("setChecked", titles.contains(column.getTitle()), boolean.class, where);
        }
        // The store is closed before the launch, so the new home reads what was written.
        articles.closeRealm();
        Activity main = next(launch());
        waitUntil(() -> menuShown(main, "全部"));
        return main;
    }

    /** The names on the tiles of a column grid, in its order. */
    private static List<String> names(RecyclerView grid) {
        // View holders exist only for laid-out positions. The grid is laid out first, because a
        // position without a holder would make itemView throw.
        layout(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            names.add(text(grid.findViewHolderForAdapterPosition(i).itemView, R.id.name));
        }
        return names;
    }

    /** Long-presses the tile at a position of the grid, as laid out on the screen, and drags it just past another. */
    private static void drag(RecyclerView grid, int from, int to) {
        // The layout request and the 20 ms idle give fresh tile positions before they are read.
        grid.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View tile = grid.findViewHolderForAdapterPosition(from).itemView;
        View target = grid.findViewHolderForAdapterPosition(to).itemView;
        float dx = target.getX() - tile.getX(), dy = target.getY() - tile.getY();
        // The press lands 5 px inside the tile's top left corner, so it hits that tile.
        float x = tile.getX() + 5, y = tile.getY() + 5;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The one-second hold turns the press into a long press, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The finger overshoots the target by 10 px along each axis it moves on. For a drag from 1
        // to 0 in one row, dx is negative and x ends 10 px left of the target. signum(0) is 0, so
        // an unchanged y stays put.
        x += dx + Math.signum(dx) * 10;
        y += dy + Math.signum(dy) * 10;
        // Two moves at the end point, then the lift, each followed by 500 ms of idle so the grid
        // can swap and settle.
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * Taps the menu and checks the screen it asks for (with the menu's name under titleKey), then
     * starts that screen.
     */
    private static void open(Activity main, String name, Class<?> screen, String titleKey) {
        menu(main, name).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull(name + " opens nothing", intent);
        assertEquals(name, screen.getName(), intent.getComponent().getClassName());
        assertEquals(name, intent.getStringExtra(titleKey));
        // setup drives the screen through create, start and resume, so a screen that throws while
        // opening fails the test.
        Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
        idle();
    }

    /** Taps the menu and starts the screen it asks for. */
    private static Activity openMenu(Activity main, String name) {
        menu(main, name).performClick();
        idle();
        return next(main);
    }

    /** The tile of a home menu, turning the groups' pages until it shows. */
    private static View menu(Activity main, String name) {
        RecyclerView home = main.findViewById(R.id.xrecycleview);
        // The search runs before each turn of the pagers. At most four views are searched: the one
        // showing first, then pages 1 to 3. The last turn, to page 4, is never searched.
        for (int page = 1; page < 5; page++) {
            layout(home);
            View found = findText(home, name);
            if (found != null) {
                while (!found.hasOnClickListeners()) found = (View) found.getParent();
                return found;
            }
            for (ViewPager pager : pagers(home, new ArrayList<>())) pager.setCurrentItem(page, false);
        }
        throw new AssertionError("no menu " + name);
    }

    /**
     * Used inside waitUntil, so it is checked again and again until the text shows.
     */
    private static boolean menuShown(Activity main, String name) {
        RecyclerView home = main.findViewById(R.id.xrecycleview);
        idle();
        layout(home);
        return findText(home, name) != null;
    }

    /**
     * Walks the tree depth first and adds each ViewPager to found, nested ones included.
     */
    private static List<ViewPager> pagers(View view, List<ViewPager> found) {
        if (view instanceof ViewPager) found.add((ViewPager) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) pagers(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** A page of the server stand-in at the path of the app's address. */
    private String fetch(String url) throws IOException {
        String path = url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int rows(RecyclerView list) {
        // Before an adapter is set, the count is 0, so waitUntil can poll a list that isn't ready
        // yet. Otherwise two adapter items that aren't articles are left out.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        // The text must be on screen, or view is null and the walk throws. The walk climbs to the
        // child of the RecyclerView, which is the whole row.
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }
}
