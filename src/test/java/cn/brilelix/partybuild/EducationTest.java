/*
 * Logs in and drives the education screens, checking their lists, the pages they open and the
 * server's stored state. openMenu starts a screen through BaseActivity.openActivity with a
 * "_title" extra, and next builds the activity it asked for. tab selects a tab and waits until the
 * page's buffer view is gone or hidden, and rows lays out the page's list and keeps only the app's
 * rows. The other helpers build on rows or read finished screens: titles and nestedTitles collect
 * row titles, band reads the result band's colour, and pageUrl reads the address a web page screen
 * loaded.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.education.EducationExamResultActivity_;
import cn.brilelix.partybuild.activity.education.EducationInfoActivity_;
import cn.brilelix.partybuild.activity.education.LearningCenterActivity_;
import cn.brilelix.partybuild.activity.education.LearningTasksActivity_;
import cn.brilelix.partybuild.activity.education.LearningTasksEduActivity_;
import cn.brilelix.partybuild.activity.education.MoreOnlineLecturesActivity_;
import cn.brilelix.partybuild.activity.education.PolicyRulesEduActivity_;
import cn.brilelix.partybuild.activity.education.StudyListActivity_;
import cn.brilelix.partybuild.activity.education.TestingCentreActivity_;
import cn.brilelix.partybuild.adapter.base.TabPageAdapter;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import stubserver.Json;

/**
 * Education: the learning centre, learning tasks, the micro-lesson and party-rules pages, the exam
 * centre and an exam's result, the study centre (the member bar's education tab) with the
 * ranking, task completion, trainings and more lessons it opens. The learning-centre, task,
 * micro-lesson, party-rules and exam-centre screens are home menus: the tests log in and start
 * them as a menu does, with the menu's name as `_title`.
 */
public class EducationTest extends AppTest {

    @Test
    public void notReceivedListsOnlyUnreceivedTasksAndReceivingOneMovesItToReceived() {
        Activity main = login(MEMBER, PASSWORD);
        Activity tasks = openMenu(main, LearningTasksActivity_.class, "在线党课");
        // Tab 2 is the not-received page, and each of its rows has its own receive button.
        View notReceived = tab(tasks, 2);
        assertEquals(Arrays.asList("新时代党员的初心使命", "党史学习教育专题", "廉洁自律准则解读"), titles(notReceived));

        rows(notReceived).get(0).findViewById(R.id.get).performClick();
        // Receiving a task reloads the page, which drops from 3 rows to 2.
        waitUntil(() -> titles(notReceived).size() == 2);
        assertEquals("领取成功", lastToast());
        // Row 6 of "onlineClassMembers" is the task just received, stored as "HasReceive".
        assertEquals("HasReceive", Json.str(server.store().table("onlineClassMembers").byId(6), "status"));

        // A freshly opened tasks screen shows the new task first on its received tab.
        View received = tab(openMenu(main, LearningTasksActivity_.class, "在线党课"), 1);
        assertEquals(Arrays.asList("新时代党员的初心使命", "学习贯彻党的二十大精神", "《中国共产党章程》导读", "基层党组织建设"), titles(received));
        View row = rows(received).get(0);
        // A task received just now shows 0.0% progress.
        assertEquals("0.0%", text(row, R.id.progress_num));
        assertEquals("45", text(row, R.id.total_num));
    }

    @Test
    public void theLearningCentreShowsTheRulesAndTheLessonsReadOnlyAndALessonOpensItsPage() {
        Activity centre = openMenu(login(MEMBER, PASSWORD), LearningCenterActivity_.class, "学习中心");
        // The titles carry a trailing space exactly as the server sends them.
        assertEquals(Arrays.asList("中国共产党章程 ", "中国共产党纪律处分条例 "), titles(tab(centre, 0)));
        List<View> lessons = rows(tab(centre, 1));
        assertEquals(6, lessons.size());
        assertEquals("新时代党员的初心使命", text(lessons.get(0), R.id.title));
        // In the learning centre the not-received marker stays hidden, so the lessons are
        // read-only.
        assertEquals(View.GONE, lessons.get(0).findViewById(R.id.not_get).getVisibility());
        lessons.get(0).performClick();
        Activity page = next(centre);
        assertTrue(visibleTexts(page).contains("新时代党员的初心使命"));
        assertEquals("https://www.portal.example/mobile/onlineClass/onlineClassDetail?id=6&classId=6", pageUrl(page));
    }

    @Test
    public void theMicroLessonAndPartyRulesPagesShowOneListEach() {
        Activity main = login(MEMBER, PASSWORD);
        Activity micro = openMenu(main, LearningTasksEduActivity_.class, "微型党课");
        // The micro-lesson screen hides its tab bar and shows its one list as tab 0.
        assertEquals(View.GONE, micro.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(6, titles(tab(micro, 0)).size());

        Activity rules = openMenu(main, PolicyRulesEduActivity_.class, "党章党规");
        List<View> articles = rows(tab(rules, 0));
        assertEquals("中国共产党章程 ", text(articles.get(0), R.id.title));
        // Only the first article shows the top marker.
        assertEquals(View.VISIBLE, articles.get(0).findViewById(R.id.isTop).getVisibility());
        assertEquals(View.GONE, articles.get(1).findViewById(R.id.isTop).getVisibility());
        articles.get(0).performClick();
        assertTrue(pageUrl(next(rules)).endsWith("mobile/cms/article/detail?id=17"));
    }

    @Test
    public void theFirstTabSteppedBackToShowsItsRowsAgain() {
        Activity tasks = openMenu(login(MEMBER, PASSWORD), LearningTasksActivity_.class, "在线党课");
        // The adapter's getItem is compared across tab changes at the end of the test.
        TabPageAdapter pages = (TabPageAdapter) ((ViewPager) tasks.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(6, titles(tab(tasks, 0)).size());
        Fragment first = pages.getItem(0);
        assertEquals(3, titles(tab(tasks, 1)).size());
        assertEquals(3, titles(tab(tasks, 2)).size());
        // the page lived on: no other page's load was ended by its end
        assertEquals(6, titles(tab(tasks, 0)).size());
        // The adapter still hands out the same fragment instance, so the page was not rebuilt.
        assertSame(first, pages.getItem(0));
    }

    @Test
    public void aTaskReceivedMeanwhileElsewhereIsRefused() {
        Activity tasks = openMenu(login(MEMBER, PASSWORD), LearningTasksActivity_.class, "在线党课");
        View notReceived = tab(tasks, 2);
        // The stored task changes without the app knowing, so the row on screen is now out of
        // date.
        server.store().table("onlineClassMembers").update(3, Json.obj("status", "HasReceive", "receiveTime", "2024-03-20 10:00:00"));
        rows(notReceived).get(1).findViewById(R.id.get).performClick();
        waitUntil(() -> "该任务已领取".equals(lastToast()));
        // The refused task stays on the page, which keeps its 3 rows.
        assertEquals(3, titles(notReceived).size());
    }

    @Test
    public void anEmptyListSaysSo() {
        // the administrator has no learning tasks
        View all = tab(openMenu(login(ADMIN, PASSWORD), LearningTasksActivity_.class, "在线党课"), 0);
        assertTrue(rows(all).isEmpty());
        // An empty page shows the noData view with its text.
        assertEquals(View.VISIBLE, all.findViewById(R.id.noData).getVisibility());
        assertEquals("暂无数据", text(all, R.id.noData));
    }

    @Test
    public void theExamCentreListsJoinedAndUnjoinedExamsAndAJoinedExamOpensItsResult() {
        Activity exams = openMenu(login(MEMBER, PASSWORD), TestingCentreActivity_.class, "在线考试");
        View all = tab(exams, 0);
        assertEquals(Arrays.asList("三月份在线测试", "党章党规知识测试", "党的二十大精神学习测试"), titles(all));
        assertEquals("未参加", text(rows(all).get(0), R.id.score));
        assertEquals("成绩：85分", text(rows(all).get(1), R.id.score));
        assertEquals(Arrays.asList("三月份在线测试"), titles(tab(exams, 2)));
        View joined = tab(exams, 1);
        assertEquals(Arrays.asList("党章党规知识测试", "党的二十大精神学习测试"), titles(joined));

        // The handle button of a joined exam opens that exam's result screen.
        rows(joined).get(0).findViewById(R.id.handle).performClick();
        Activity result = next(exams);
        assertTrue(result instanceof EducationExamResultActivity_);
        assertEquals("2", text(result, R.id.sort));
        assertEquals("85%", text(result, R.id.correct_rate));
        assertEquals("5", text(result, R.id.integral));
        // band() returns the fill colour of the result's top layout as an ARGB int.
        assertEquals(0xFF43A047, band(result));
        click(result, R.id.look);
        assertEquals("https://www.portal.example/mobile/studyExam/analysis?id=1", pageUrl(next(result)));
    }

    @Test
    public void aScoreOfSixtyPassesOnTheLightRedBandAndAnExamNotTakenOpensItsPage() {
        Activity exams = openMenu(login(MEMBER, PASSWORD), TestingCentreActivity_.class, "在线考试");
        // Tapping the whole second joined row, not its handle, also opens a result screen.
        rows(tab(exams, 1)).get(1).performClick();
        Activity result = next(exams);
        assertEquals("60%", text(result, R.id.correct_rate));
        assertEquals("5", text(result, R.id.integral));
        assertEquals(0xFFFF8A65, band(result));

        // The handle of an exam not yet taken opens its exam page instead of a result.
        rows(tab(exams, 2)).get(0).findViewById(R.id.handle).performClick();
        Activity page = next(exams);
        assertTrue(visibleTexts(page).contains("三月份在线测试"));
        assertEquals("https://www.portal.example/mobile/studyExam/examPage?id=3", pageUrl(page));
    }

    @Test
    public void theEducationTabShowsPointsRankAndRecentLessonsAndExams() {
        Activity main = login(MEMBER, PASSWORD);
        View home = educationTab(main);
        List<View> sections = rows(home);
        // The education tab's list holds three sections: the member's points and rank, recent
        // lessons and recent exams.
        assertEquals(3, sections.size());
        assertEquals("张明", text(sections.get(0), R.id.name));
        assertEquals("25", text(sections.get(0), R.id.point));
        assertEquals("4", text(sections.get(0), R.id.sort));
        assertEquals("最近学习", text(sections.get(1), R.id.title));
        assertEquals(Arrays.asList("《中国共产党章程》导读", "学习贯彻党的二十大精神", "基层党组织建设"), nestedTitles(sections.get(1)));
        assertEquals("最近考试", text(sections.get(2), R.id.title));
        assertEquals(Arrays.asList("党章党规知识测试", "党的二十大精神学习测试"), nestedTitles(sections.get(2)));
        assertTrue(visibleTexts(main).contains("学习中心"));
    }

    @Test
    public void theRankingShowsTheTopThreeFirstAndTaskCompletionCountsTheMembersTasks() {
        Activity main = login(MEMBER, PASSWORD);
        // The ranking button sits in the first section, the one with the member's rank.
        rows(educationTab(main)).get(0).findViewById(R.id.ranking).performClick();
        Activity ranking = next(main);
        assertTrue(ranking instanceof StudyListActivity_);
        List<View> rows = rows(tab(ranking, 0));
        // The first row holds a nested list with the top three.
        RecyclerView podium = rows.get(0).findViewById(R.id.recycleview);
        List<String> top = new ArrayList<>();
        for (int i = 0; i < podium.getChildCount(); i++) {
            top.add(text(podium.getChildAt(i), R.id.name) + " " + text(podium.getChildAt(i), R.id.time));
        }
        // The highest score, 38, is the middle child of the three: 30, 38, 27.
        assertEquals(Arrays.asList("王芳 30分", "陈静 38分", "欧阳娜 27分"), top);
        // The member's own row follows the podium row and shows rank 4 with 25 points.
        assertEquals(Arrays.asList("4", "张明", "25分"),
                Arrays.asList(text(rows.get(1), R.id.num), text(rows.get(1), R.id.name), text(rows.get(1), R.id.time)));
        // The list holds 6 rows: the podium row and five rows below it.
        assertEquals(6, rows.size());

        View effective = tab(ranking, 1);
        // The completion counts load after the tab opens, so the test waits until the remaining
        // count is filled in.
        waitUntil(() -> !text(effective, R.id.rest_count).isEmpty());
        assertEquals("6", text(effective, R.id.rest_count));
        assertEquals("2", text(effective, R.id.finish_count));
    }

    @Test
    public void theStudyCentreOpensTheTrainingsOfTheUsersOrganisationsAndAllLessons() {
        Activity main = login(MEMBER, PASSWORD);
        List<View> sections = rows(educationTab(main));
        // The remind button in the first section opens the trainings list.
        sections.get(0).findViewById(R.id.remind).performClick();
        Activity trainings = next(main);
        assertTrue(trainings instanceof EducationInfoActivity_);
        // rows() searches the whole window from the decor view for the list.
        waitUntil(() -> !rows(trainings.getWindow().getDecorView()).isEmpty());
        View decor = trainings.getWindow().getDecorView();
        assertEquals(Arrays.asList("四月份支部集中学习", "全区党务干部集中培训", "机关工委中心组理论学习", "三月份支部集中学习"), titles(decor));
        rows(decor).get(0).performClick();
        assertEquals("https://www.portal.example/mobile/educationInfo/detail?id=1", pageUrl(next(trainings)));

        // The moree button of the recent-lessons section opens all lessons.
        sections.get(1).findViewById(R.id.moree).performClick();
        Activity lessons = next(main);
        assertTrue(lessons instanceof MoreOnlineLecturesActivity_);
        waitUntil(() -> rows(lessons.getWindow().getDecorView()).size() == 6);
        // The row at index 1 is checked.
        View first = rows(lessons.getWindow().getDecorView()).get(1);
        assertEquals("学习贯彻党的二十大精神", text(first, R.id.title));
        assertEquals("阅:4", text(first, R.id.read_num));
        first.performClick();
        assertEquals("https://partybuild.example/mobile/onlineClass/onlineClassDetail?id=1&classId=1", pageUrl(next(lessons)));
    }

    // ---- helpers ----

    /** Taps the member bar's education tab and returns its page once loaded. */
    private static View educationTab(Activity main) {
        click(main, R.id.educationTab);
        // The page's fragment is found by its tag, which is the tab's id as a string.
        Fragment page = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.educationTab));
        // The page counts as loaded once its view exists and its list has at least one row.
        waitUntil(() -> page.getView() != null && !rows(page.getView()).isEmpty());
        return page.getView();
    }

    /** Starts a screen the way a home menu does: the menu's name as `_title`. */
    private static Activity openMenu(Activity main, Class<? extends Activity> screen, String name) {
        ((BaseActivity) main).openActivity(screen, "_title", name);
        return next(main);
    }

    /** Selects a tab of a tab screen and returns its page once its list has loaded. */
    private static View tab(Activity activity, int index) {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        tabs.getTabAt(index).select();
        idle();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Fragment page = ((TabPageAdapter) pager.getAdapter()).getItem(index);
        // A page is ready once it has no buffer view or the buffer is no longer visible.
        waitUntil(() -> page.getView() != null && (page.getView().findViewById(R.id.buffer) == null
                || page.getView().findViewById(R.id.buffer).getVisibility() != View.VISIBLE));
        return page.getView();
    }

    /** The app's rows of the list in a screen or page, laid out on a phone-sized screen. */
    private static List<View> rows(View root) {
        RecyclerView list = root.findViewById(R.id.xrecycleview);
        // The list is measured at 1080 by 4000, which is tall enough to hold every row of these
        // lists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Header and footer rows have negative view types and are skipped.
            if (list.getChildViewHolder(child).getItemViewType() >= 0) rows.add(child);
        }
        return rows;
    }

    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(root)) titles.add(text(row, R.id.title));
        return titles;
    }

    private static List<String> nestedTitles(View section) {
        RecyclerView list = section.findViewById(R.id.recy);
        List<String> titles = new ArrayList<>();
        // The nested list is not laid out here, so only its already attached children are read.
        for (int i = 0; i < list.getChildCount(); i++) titles.add(text(list.getChildAt(i), R.id.title));
        return titles;
    }

    /** The colour of the exam result's band. */
    private static int band(Activity result) {
        // A GradientDrawable's getColor gives a ColorStateList, and its default colour is the
        // band's fill.
        return ((GradientDrawable) result.findViewById(R.id.top_layout).getBackground()).getColor().getDefaultColor();
    }

    /** The address a web page screen loaded. */
    private static String pageUrl(Activity page) {
        assertTrue(page instanceof WebViewActivity_);
        X5WebView web = page.findViewById(R.id.mWebView);
        // X5WebView wraps an inner view, which is cast to WebView so its shadow can report the
        // last loaded address.
        return shadowOf((WebView) web.getView()).getLastLoadedUrl();
    }
}
