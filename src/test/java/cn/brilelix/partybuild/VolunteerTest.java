package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.ApplyVoluActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.MoreVoluInfoActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.ServiceExpertiseActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.VoluServiceActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.love.LoveListActivity_;
import cn.brilelix.partybuild.activity.voluntaryservice.wish.FinishWishActivity_;
import cn.brilelix.partybuild.fragment.voluntaryervice.LoveVolTimeFragment;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;

/**
 * Volunteer service: its home (numbers, menu, activity sections), applying as a volunteer, micro
 * wishes (posting, claiming, finishing), volunteer activities and the love ranking. The home is
 * opened as its home menu "志愿服务" (key zyfw) will open it: VoluServiceActivity_ with the menu
 * name as "_title".
 */
public class VolunteerTest extends AppTest {

    /**
     * Checks the home's numbers, menu and sections, then follows the finished section's more
     * button to its whole list and one activity's detail page.
     */
    @Test
    public void theHomeShowsTheNumbersTheMenuAndTheActivitiesWithTheirWholeList() {
        Activity home = openHome();
        assertEquals("志愿服务", text(home, R.id.barTitle));
        List<String> texts = visibleTexts(home);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("5", "志愿者", "志愿活动", "微心愿",
                "发布心愿", "收到的微心愿", "申请成为志愿者", "注册志愿者", "发起志愿活动", "爱心榜")));
        // members don't see the administrators' review menus
        assertFalse(texts.contains("待审核志愿者"));
        assertTrue(texts.containsAll(Arrays.asList("正在招募", "普法宣传进万家", "开始时间：2019-07-13 09:00", "进行中", "已完成")));

        // The row holding the section name 已完成 has its own more button, which opens that section's
        // list with the section name as title.
        View finished = rowWith(list(home), "已完成");
        finished.findViewById(R.id.more).performClick();
        idle();
        Activity more = next(home);
        assertTrue(more instanceof MoreVoluInfoActivity_);
        // Two finished activities, each giving a title and a start time, hence four texts below.
        waitUntil(() -> items(list(more)).size() == 2);
        assertEquals("已完成", text(more, R.id.barTitle));
        assertEquals(Arrays.asList("河道垃圾清理", "开始时间：2019-05-18 08:00", "敬老院义务理发", "开始时间：2019-04-13 09:00"),
                texts(list(more)));
        tap(list(more), "河道垃圾清理");
        Activity page = next(more);
        assertTrue(page instanceof WebViewActivity_);
        // X5WebView wraps a platform view; getView gives the WebView whose last loaded URL carries
        // the activity's id, 2 for 河道垃圾清理.
        X5WebView web = page.findViewById(R.id.mWebView);
        assertEquals("https://www.portal.example/mobile/volActivity/activityDetail?id=2",
                shadowOf((WebView) web.getView()).getLastLoadedUrl());
    }

    @Test
    public void aMemberAppliesWithTwoExpertisesAndTheApplicationIsStored() {
        Activity home = openHome();
        tap(list(home), "申请成为志愿者");
        Activity apply = next(home);
        assertTrue(apply instanceof ApplyVoluActivity_);
        type(apply, R.id.time, "周末全天");
        click(apply, R.id.service);
        // The picker is started for a result, so the test builds it from the peeked request and
        // hands its result back to the apply screen with returnResult.
        ShadowActivity.IntentForResult request = shadowOf(apply).peekNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ServiceExpertiseActivity_.class, request.intent).setup().get();
        waitUntil(() -> items(list(picker)).size() == 6);
        tap(list(picker), "教育辅导");
        tap(list(picker), "法律咨询");
        // The confirm menu item ends the choice; the two tapped expertises travel back in tap
        // order.
        shadowOf(picker).clickMenuItem(R.id.confirm);
        returnResult(apply, picker);
        // the choice shows under the picker (it was hidden in both branches)
        TextView result = apply.findViewById(R.id.result);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("教育辅导,法律咨询", result.getText().toString());

        click(apply, R.id.submit);
        waitUntil(apply::isFinishing);
        assertEquals("申请成功", lastToast());
        // The application is stored under the member's party-member id 101.
        JsonObject stored = server.store().table("volunteers").findOne("partyMemberId", 101);
        // Codes and names are joined by commas in the order chosen: 教育辅导 then 法律咨询 give JYFD,FLZX.
        assertEquals("JYFD,FLZX", Json.str(stored, "volServiceSpeCode"));
        assertEquals("教育辅导,法律咨询", Json.str(stored, "volServiceSpeName"));
        assertEquals("周末全天", Json.str(stored, "volTime"));
        assertEquals("张明", Json.str(stored, "volName"));
        // A new application is stored with status Wait.
        assertEquals("Wait", Json.str(stored, "status"));
    }

    @Test
    public void anApplicationWithoutExpertiseIsRefused() {
        Activity home = openHome();
        tap(list(home), "申请成为志愿者");
        Activity apply = next(home);
        type(apply, R.id.time, "周末全天");
        click(apply, R.id.submit);
        assertEquals("请选择服务专长!", lastToast());
        assertFalse(apply.isFinishing());
        // No save request reached the server, so the check is done in the app before any request
        // is sent.
        assertEquals(0, server.requestCount("mobile/volunteer/saveMobileVolApply"));
    }

    @Test
    public void aPostedWishIsInMyWishesAndMovesToFinishedWhenFinished() {
        Activity home = openHome();
        tap(list(home), "发布心愿");
        Activity post = next(home);
        type(post, R.id.title, "为社区活动室添置象棋");
        type(post, R.id.content, "活动室的象棋缺子，想添置两副。");
        click(post, R.id.submit);
        waitUntil(post::isFinishing);
        assertEquals("发布成功", lastToast());

        tap(list(home), "收到的微心愿");
        // The start is taken and built with a controller rather than through next, so the test can
        // later pause and resume the same screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        Activity wishes = controller.get();
        // the new wish heads the unclaimed ones
        waitUntil(() -> items(list(wishes)).size() == 2);
        // The first three texts of the first row are the title, the poster and the poster's
        // organisation.
        assertEquals(Arrays.asList("为社区活动室添置象棋", "张明", "中共城关区财政局机关支部委员会"), texts(list(wishes)).subList(0, 3));
        // Tab 3 holds the member's own wishes.
        selectTab(wishes, 3);
        // Waits for the single row to be the new wish, not only for one row to be there.
        waitUntil(() -> items(list(wishes)).size() == 1 && "为社区活动室添置象棋".equals(text(items(list(wishes)).get(0), R.id.content)));
        View mine = items(list(wishes)).get(0);
        assertEquals("发布人：张明", text(mine, R.id.name));
        assertEquals("未完成", text(mine, R.id.state));

        mine.findViewById(R.id.finish).performClick();
        idle();
        Activity finish = next(wishes);
        assertTrue(finish instanceof FinishWishActivity_);
        type(finish, R.id.content, "已买好两副象棋放在活动室。");
        click(finish, R.id.submit);
        waitUntil(finish::isFinishing);
        assertEquals("提交成功", lastToast());
        JsonObject stored = server.store().table("microWishes").findOne("wishTitle", "为社区活动室添置象棋");
        // Finishing stores status Finish together with the finish text.
        assertEquals("Finish", Json.str(stored, "wishStatus"));
        assertEquals("已买好两副象棋放在活动室。", Json.str(stored, "finishContent"));

        // Pausing and resuming makes the screen load again, so the row shows the finished state
        // without reopening it.
        controller.pause().resume();
        waitUntil(() -> "已完成".equals(text(items(list(wishes)).get(0), R.id.state)));
        // Tab 2 holds finished wishes: the two there before plus the new one at the top, three in
        // all.
        selectTab(wishes, 2);
        waitUntil(() -> items(list(wishes)).size() == 3);
        assertEquals("为社区活动室添置象棋", text(items(list(wishes)).get(0), R.id.content));
    }

    @Test
    public void aClaimedWishLeavesTheUnclaimedList() {
        Activity home = openHome();
        tap(list(home), "收到的微心愿");
        Activity wishes = next(home);
        waitUntil(() -> items(list(wishes)).size() == 1);
        // Tapping an unclaimed wish asks for confirmation in an AlertDialog; its positive button
        // claims it.
        tap(list(wishes), "帮助困难党员购买冬季取暖煤");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "认领成功".equals(lastToast()));
        waitUntil(() -> items(list(wishes)).isEmpty());
        JsonObject stored = server.store().table("microWishes").byId(5);
        assertEquals("Claim", Json.str(stored, "wishStatus"));
        // The default -1 makes a missing claimant fail instead of passing.
        assertEquals(101, Json.lng(stored, "claimPersonId", -1));
        // the claimed wish is now among the member's wishes
        selectTab(wishes, 3);
        waitUntil(() -> items(list(wishes)).size() == 1);
        // The claimed wish was posted by someone else, yet it now counts among the member's
        // wishes.
        assertEquals("发布人：刘洋", text(items(list(wishes)).get(0), R.id.name));
    }

    @Test
    public void activitiesAreFilteredByServiceTypeAndMyActivitiesShowTheirReview() {
        Activity home = openHome();
        tap(list(home), "发起志愿活动");
        Activity actions = next(home);
        // Five activities in all; the first shows recruited over wanted as 0/4 and a
        // not-yet-started state.
        waitUntil(() -> items(list(actions)).size() == 5);
        View first = items(list(actions)).get(0);
        assertEquals("普法宣传进万家", text(first, R.id.content));
        assertEquals("法律咨询", text(first, R.id.service_type));
        assertEquals("0/4", text(first, R.id.recruit_num));
        assertEquals("未开始", text(first, R.id.sign_up));

        // the service types arrive with the list; the filter offers them
        waitUntil(() -> {
            // Clicking inside the poll reopens the popup on each try until the service types have
            // arrived with the list.
            click(actions, R.id.type);
            return rowWith(popupList(), "环境保护") != null;
        });
        tap(popupList(), "环境保护");
        // The filter button shows the chosen type, and the list narrows to that type's one
        // activity.
        assertEquals("环境保护", text(actions, R.id.type));
        waitUntil(() -> items(list(actions)).size() == 1);
        assertEquals("河道垃圾清理", text(items(list(actions)).get(0), R.id.content));
        assertEquals("5/10", text(items(list(actions)).get(0), R.id.recruit_num));

        // Tab 1 lists the member's own activities with their review state, start and end times.
        selectTab(actions, 1);
        waitUntil(() -> items(list(actions)).size() == 2);
        assertEquals(Arrays.asList("义诊进社区", "未审核", "未开始", "开始时间：2019-07-06 08:30", "结束时间：2019-07-06 12:00",
                "周末课业辅导", "已审核", "活动中", "开始时间：2019-06-01 14:00", "结束时间：2019-07-27 17:00"),
                texts(list(actions)));
    }

    /**
     * The first ranking row holds the top three in the order second, first, third; the rows after
     * are numbered from 4.
     */
    @Test
    public void theLoveRankingShowsTheTopThreeFirstThenNumberedRows() {
        Activity home = openHome();
        tap(list(home), "爱心榜");
        Activity love = next(home);
        assertTrue(love instanceof LoveListActivity_);
        TabLayout tabs = love.findViewById(R.id.tabLayout);
        // The four ranking tabs arrive from the server, so their count is awaited.
        waitUntil(() -> tabs.getTabCount() == 4);
        assertEquals("服务时长", tabs.getTabAt(0).getText().toString());
        assertEquals("完成心愿", tabs.getTabAt(3).getText().toString());
        // Lays out the view pager so it creates its fragments before the fragment manager is
        // searched.
        layout(love.findViewById(R.id.viewPager));
        idle();
        Fragment hours = null;
        // The hours-ranking fragment is found by type among the attached fragments.
        for (Fragment f : ((FragmentActivity) love).getSupportFragmentManager().getFragments()) {
            if (f instanceof LoveVolTimeFragment) hours = f;
        }
        assertNotNull(hours);
        View ranking = hours.getView().findViewById(R.id.xrecycleview);
        // Three rows: the top-three row, then the rows numbered 4 and 5, giving the twelve texts
        // below.
        waitUntil(() -> items(ranking).size() == 3);
        // 陈静 30 hours first, in the middle of the top three; 王芳 24 on the left, 赵强 16 on the right
        assertEquals(Arrays.asList("王芳", "24小时", "陈静", "30小时", "赵强", "16小时",
                "4", "刘洋", "8小时", "5", "安然", "4小时"), texts(ranking));
    }

    // ---- helpers ----

    /** The member's volunteer-service home, as the home menu 志愿服务 opens it. */
    private Activity openHome() {
        Activity main = login(MEMBER, PASSWORD);
        // Builds the home with the same "_title" extra the menu passes, without going through the
        // main screen's menu.
        Intent intent = new Intent(main, VoluServiceActivity_.class).putExtra("_title", "志愿服务");
        Activity home = Robolectric.buildActivity(VoluServiceActivity_.class, intent).setup().get();
        // Returns only once the home list has its three rows, so callers can tap them at once.
        waitUntil(() -> items(list(home)).size() == 3);
        return home;
    }

    private static View list(Activity activity) {
        return activity.findViewById(R.id.xrecycleview);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void selectTab(Activity activity, int index) {
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(index).select();
        // Runs the main looper so the tab's selection and the load it asks for have started before
        // the caller waits.
        idle();
    }

    /** The visible texts of a list's rows, top to bottom. */
    private static List<String> texts(View list) {
        List<String> texts = new ArrayList<>();
        // Each row's texts are gathered in turn, so the rows' texts stay together in top-to-bottom
        // order.
        for (View row : items(list)) collect(row, texts);
        return texts;
    }
}
