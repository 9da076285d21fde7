/*
 * Robolectric tests that drive the administrator's screens against the stub server. Every test
 * logs in as ADMIN, directly or through organisationInfo. It then moves through the app by
 * clicking views or opening activities, waits with waitUntil for the asynchronous loads, and
 * checks both the texts on screen and the rows the stub server stored. Two tests stop the server
 * part-way through to check that the wait dialogs still close. The helpers at the end share the
 * common steps: opening the loaded organisation screen, saving through the options menu, reading
 * the user kept in Realm and counting list rows.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.activity.personal.ArchivesActivity_;
import cn.brilelix.partybuild.admin.activity.center.RecognizeInfoActivity_;
import cn.brilelix.partybuild.admin.activity.center.RecognizeInfoNewActivity_;
import cn.brilelix.partybuild.admin.activity.find.FindPartyMemberActivity_;
import cn.brilelix.partybuild.admin.activity.find.PartyMemberDetailActivity_;
import cn.brilelix.partybuild.admin.activity.partybuildinginfo.PartyBuildingInfoActivity_;
import cn.brilelix.partybuild.admin.activity.statistics.YkypyjActivity_;
import cn.brilelix.partybuild.admin.activity.volun.VolunerInfoActivity_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.ui.anniversary.activity.BlessingActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.PartyOrganDetailsActivity_;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
import cn.brilelix.partybuild.ui.promise.activity.PromiseDetailBranchActivity_;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;

/**
 * The administrator's side: the bottom bar's pages, the admin centre (switching to the member
 * login, logging out, the organisation's information and village overview), finding a party member
 * and the party-building news. The administrator (李华) is of
 * 区机关工委 (organisation 2, "1,2"), whose information lacks only the field size.
 */
public class AdminTest extends AppTest {

    @Test
    public void theAdminBarShowsTheCheckUpAndRecordPages() {
        Activity main = login(ADMIN, PASSWORD);
        click(main, R.id.sysPoliticalExaminationTab);
        // Both texts belong to the check-up page, and they appear only once its requests have
        // answered.
        waitUntil(() -> shown(main, "换届提醒") && shown(main, "超期预警"));
        click(main, R.id.sysRecordTab);
        waitUntil(() -> shown(main, "未按时缴纳") && shown(main, "未足额缴纳"));
        // The record page replaces the check-up page rather than showing on top of it.
        assertFalse(shown(main, "换届提醒"));
    }

    @Test
    public void switchingToTheMemberLoginShowsTheMemberBar() {
        Activity main = login(ADMIN, PASSWORD);
        click(main, R.id.sysAdminCenterTab);
        assertEquals("区机关工委", text(main, R.id.organ_name));
        click(main, R.id.switch_user);
        // The switch goes through a request, so the member bar becomes visible only after the
        // answer.
        waitUntil(() -> main.findViewById(R.id.bottomBarMemberRoot).getVisibility() == View.VISIBLE);
        // The system bar is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottomBarSystemRoot).getVisibility());
        assertFalse(shown(main, "区机关工委"));
        // The switch is also written to the user kept in Realm, not just shown on screen.
        assertEquals("mem", stored().getLoginType());
    }

    @Test
    public void loggingOutLeavesForTheLogin() {
        Activity main = login(ADMIN, PASSWORD);
        click(main, R.id.sysAdminCenterTab);
        click(main, R.id.logout);
        // Logging out finishes the main screen and starts the login screen.
        waitUntil(main::isFinishing);
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A null uid shows that the user record kept in Realm was cleared.
        assertNull("the stored user is gone", stored().getUid());
    }

    @Test
    public void thePasswordIsChangedFromTheAdminCentre() {
        Activity main = login(ADMIN, PASSWORD);
        click(main, R.id.sysAdminCenterTab);
        click(main, R.id.password);
        Activity change = next(main);
        assertEquals("修改密码", text(change, R.id.barTitle));
        type(change, R.id.oldPwd, PASSWORD);
        type(change, R.id.newPwd, "654321");
        type(change, R.id.newPwd2, "654321");
        click(change, R.id.submit);
        waitUntil(change::isFinishing);
        // The new password is checked in the stub server's users table, which proves the request
        // was sent.
        assertEquals("654321", Json.str(server.store().table("users").findOne("userName", ADMIN), "password"));
    }

    @Test
    public void theOrganisationsPhoneIsEditedAndAWrongNumberRefused() {
        Activity info = organisationInfo();
        assertEquals("中共城关区委员会", text(info, R.id.superior_branch));
        assertEquals("2003年09月15", text(info, R.id.approveCreateDate));
        assertEquals("县（市、区）委直属", text(info, R.id.dependRelation));
        assertEquals("未完成", text(info, R.id.state));

        // Tapping a field opens an inline editor in the same screen, with the field's label and
        // current value.
        click(info, R.id.phone);
        assertEquals("联系方式", text(info, R.id.label));
        EditText value = info.findViewById(R.id.value);
        assertEquals("0558-5123456", value.getText().toString());
        // Saving the unchanged value is refused locally with a toast.
        save(info);
        assertEquals("内容与原来的相同", lastToast());
        value.setText("12345");
        save(info);
        assertEquals("手机号格式不正确", lastToast());
        // Neither refusal reached the server: no updateOrgan request was counted.
        assertEquals(0, server.requestCount("mobile/uc/updateOrgan"));

        value.setText("13905581234");
        save(info);
        // The editor is gone once its value view can no longer be found, which marks the return to
        // the info list.
        waitUntil(() -> info.findViewById(R.id.value) == null);
        assertEquals("修改成功", lastToast());
        assertEquals("13905581234", text(info, R.id.phone));
        assertEquals("组织信息管理", text(info, R.id.barTitle));
        assertEquals("13905581234", Json.str(organ(2), "phone"));

        // The last missing field completes the information.
        click(info, R.id.workFieldSize);
        ((EditText) info.findViewById(R.id.value)).setText("120");
        // Work field size is the only field still missing, so filling it moves the state from 未完成
        // to 已完成.
        save(info);
        waitUntil(() -> "已完成".equals(text(info, R.id.state)));
        assertEquals("120", text(info, R.id.workFieldSize));
    }

    @Test
    public void theElectionDateAndTheAffiliationAreChosen() {
        Activity info = organisationInfo();
        click(info, R.id.leaderElectDate);
        // The newest dialog is the date picker that the tap opened; it starts at the stored year.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(2024, picker.getDatePicker().getYear());
        // The month is zero-based, so 0 is January; the date shows as 2025年01月08 and is stored as
        // 2025-01-08.
        picker.updateDate(2025, 0, 8);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "2025年01月08".equals(text(info, R.id.leaderElectDate)));
        assertEquals("2025-01-08", Json.str(organ(2), "leaderElectDate"));

        click(info, R.id.dependRelation);
        // The list dialog gets its items after a load, so the test waits for the list before
        // reading it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog relations = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("机关工委管理", relations.getListView().getAdapter().getItem(1));
        shadowOf(relations).clickOnItem(1);
        waitUntil(() -> "机关工委管理".equals(text(info, R.id.dependRelation)));
        // The server stores the code "2" for this choice, not its text.
        assertEquals("2", Json.str(organ(2), "dependRelation"));
    }

    @Test
    public void withoutAnAnswerTheAdminCentresWaitDialogsClose() {
        Activity main = login(ADMIN, PASSWORD);
        click(main, R.id.sysAdminCenterTab);
        click(main, R.id.organizeInfo);
        Activity info = next(main);
        waitUntil(() -> "0558-5123456".equals(text(info, R.id.phone)));
        // The server is stopped only after the info screen has loaded, so that only the actions
        // below fail.
        server.stop();

        click(info, R.id.leaderElectDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Each of these three actions sends a request to the stopped server; the inherited helper
        // checks the wait that follows.
        assertWaitEndsWithTheServerError(() -> picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertWaitEndsWithTheServerError(() -> click(main, R.id.switch_user));
        assertWaitEndsWithTheServerError(() -> click(main, R.id.logout));
    }

    @Test
    public void withoutAnAnswerTheLoadingScreensCloseTheirWaitDialogs() {
        login(ADMIN, PASSWORD);
        server.stop();
        // The organisation details screen takes a MarkOrgan extra, so one is built from a small
        // piece of JSON.
        MarkOrgan organ = new Gson().fromJson("{\"organId\":3,\"name\":\"中共城关区财政局机关支部委员会\"}", MarkOrgan.class);
        // A LinkedHashMap keeps the screens in insertion order, so they are built and checked in
        // the same order on every run.
        Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<>();
        screens.put(RecognizeInfoNewActivity_.class, new Intent());
        screens.put(RecognizeInfoActivity_.class, new Intent());
        screens.put(VolunerInfoActivity_.class, new Intent().putExtra("volId", 1L));
        screens.put(YkypyjActivity_.class, new Intent().putExtra("organId", 2L));
        screens.put(PartyMemberDetailActivity_.class, new Intent().putExtra("Id", 1L));
        screens.put(ArchivesActivity_.class, new Intent());
        screens.put(PromiseDetailBranchActivity_.class, new Intent().putExtra("id", 1L));
        screens.put(PartyOrganDetailsActivity_.class, new Intent().putExtra("markOrgan", organ));
        screens.put(BlessingActivity_.class, new Intent().putExtra("id", 1L));
        screens.forEach((screen, intent) -> {
            // The newest dialog is compared before and after setup to prove that the screen opened
            // a wait dialog of its own.
            Dialog before = ShadowDialog.getLatestDialog();
            Robolectric.buildActivity(screen, intent).setup();
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(screen.getSimpleName(), wait != before && wait instanceof ProgressDialog);
            // This lets the failed request finish, after which the dialog must have been
            // dismissed; the screen's name labels any failure.
            waitForBackground();
            assertFalse(screen.getSimpleName(), wait.isShowing());
        });
    }

    @Test
    public void theVillageOverviewIsEditedWithItsPicture() {
        // A picture of the overview is on the server already.
        JsonObject picture = server.store().table("uploads").insert(Json.obj("fileId", 50, "id", 50,
                "uri", "upload/files/50.png", "filename", "村貌.png", "contentType", "image/png"));
        // Pointing fileIds at upload 50 gives the overview exactly one picture, which the adapter
        // count below waits for.
        server.store().table("organs").update(2, Json.obj("fileIds", Json.tree(List.of(50))));
        Activity info = organisationInfo();
        click(info, R.id.villageInfo);
        Activity village = next(info);
        waitUntil(() -> ((RecyclerView) village.findViewById(R.id.recy)).getAdapter().getItemCount() == 1);

        click(village, R.id.editInfo);
        Activity form = next(village);
        assertEquals("村情概貌", text(form, R.id.barTitle));
        save(form);
        // Saving the empty form is refused with a toast before any request is sent.
        assertEquals("请填写村情！", lastToast());
        ((EditText) form.findViewById(R.id.infomation)).setText("辖区内机关单位二十个");
        ((EditText) form.findViewById(R.id.income)).setText("无");
        ((EditText) form.findViewById(R.id.history)).setText("2003年成立");
        ((EditText) form.findViewById(R.id.culture)).setText("机关党建品牌");
        save(form);
        waitUntil(form::isFinishing);
        assertEquals("提交成功！", lastToast());
        JsonObject organ = organ(2);
        assertEquals("辖区内机关单位二十个", Json.str(organ, "summary"));
        // After the save, fileIds still holds only the existing picture's id, 50.
        assertEquals("[" + Json.str(picture, "id") + "]", organ.get("fileIds").toString());

        // Back on the overview, it shows what was saved.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(village);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(village);
        waitUntil(() -> "辖区内机关单位二十个".equals(text(village, R.id.infomation)));
        assertEquals("机关党建品牌", text(village, R.id.culture));
    }

    @Test
    public void aMemberIsFoundByNameAndTheDetailShows() {
        BaseActivity main = (BaseActivity) login(ADMIN, PASSWORD);
        main.openActivity(FindPartyMemberActivity_.class, "_title", "找党员");
        Activity find = next(main);
        assertEquals("找党员", text(find, R.id.barTitle));
        // Before a search: the 19 members of the administrator's organisations, a page at a time.
        RecyclerView list = find.findViewById(R.id.xrecycleview);
        // The first page holds 10 of the 19 members.
        waitUntil(() -> rows(list) == 10);
        // Scrolling far past the end triggers the loading of the next page.
        list.scrollBy(0, 100000);
        waitUntil(() -> rows(list) >= 19);
        // Extra idle time lets any further page load arrive, so the exact count of 19 shows that
        // nothing was added twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(19, rows(list));
        click(find, R.id.tv_search);
        // Searching with an empty name is refused with a toast.
        assertEquals("请输入党员姓名", lastToast());

        // 黄娟 is of 教育局机关支部; 黄磊 of 城关区委, above the administrator's organisation.
        ((EditText) find.findViewById(R.id.et_search)).setText("黄");
        click(find, R.id.tv_search);
        // The search for "黄" replaces the unfiltered list, so 张明 disappears.
        waitUntil(() -> shown(find, "黄娟") && !shown(find, "张明"));
        // 黄磊 also matches the name but belongs to an organisation above the administrator's, so
        // the search leaves him out.
        assertFalse(shown(find, "黄磊"));
        assertTrue(shown(find, "中共城关区教育局机关支部委员会"));

        tap(find, "黄娟");
        Activity detail = next(find);
        waitUntil(() -> "黄娟".equals(text(detail, R.id.tv_name)));
        assertEquals("女", text(detail, R.id.tv_sex));
        assertEquals("中共城关区教育局机关支部委员会", text(detail, R.id.tv_branch));
        // The phone shown must match stored member 118's phone.
        assertEquals(Json.str(server.store().table("partyMembers").byId(118), "phone"), text(detail, R.id.tv_phone));
    }

    @Test
    public void thePartyBuildingNewsPagesPinnedFirstAndOpensAnArticle() {
        BaseActivity main = (BaseActivity) login(ADMIN, PASSWORD);
        main.openActivity(PartyBuildingInfoActivity_.class, "_title", "党建资讯");
        Activity news = next(main);
        RecyclerView list = news.findViewById(R.id.xrecycleview);
        waitUntil(() -> rows(list) == 10);
        // The pinned article's row shows its top marker.
        assertEquals(View.VISIBLE, ((View) findText(news, "全区基层党建工作推进会召开").getParent()).findViewById(R.id.iv_top).getVisibility());
        tap(news, "全区基层党建工作推进会召开");
        Intent article = shadowOf(news).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), article.getComponent().getClassName());
        // The article opens in the web view, pointing at the detail address for id 1.
        assertTrue(article.getStringExtra("_url").endsWith("mobile/cms/article/detail?id=1"));

        list.scrollBy(0, 100000);
        // Scrolling to the end loads a second page, which brings the total to 12 rows.
        waitUntil(() -> rows(list) == 12);
    }

    // ---- helpers ----

    /** Logs in as the administrator and opens the admin centre's 组织信息 once it has loaded. */
    private Activity organisationInfo() {
        Activity main = login(ADMIN, PASSWORD);
        click(main, R.id.sysAdminCenterTab);
        click(main, R.id.organizeInfo);
        Activity info = next(main);
        // The phone number appears only after the organisation's data has loaded, so callers get a
        // fully filled screen.
        waitUntil(() -> "0558-5123456".equals(text(info, R.id.phone)));
        return info;
    }

    private static User stored() {
        UserServer users = new UserServer();
        // The query runs on a fresh UserServer, and its Realm is closed before the user is
        // returned.
        User user = users.queryUserFromRealm();
        users.closeRealm();
        return user;
    }

    private JsonObject organ(long id) {
        return server.store().table("organs").byId(id);
    }

    private static void save(Activity activity) {
        // The test asserts that the save item is visible before clicking it, so a hidden menu item
        // fails the test instead of being clicked anyway.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.save).isVisible());
        shadowOf(activity).clickMenuItem(R.id.save);
        idle();
    }

    private static int rows(RecyclerView list) {
        // The adapter holds two items besides the data rows, so 12 items count as 10 rows; while
        // the list has no adapter yet, the count is 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }
}
