/*
 * Drives the administrators' volunteer hub from login and checks what its screens show and what
 * the server stores after each action. openHub logs in as ADMIN, builds SysVolunServActivity_ with
 * a "_title" extra and waits for its three menu rows. openVolunteers then taps the
 * pending-volunteers row, checks the two tab labels and lays out the pager. page picks the
 * fragment of one tab, and review taps a row's review label and answers the dialog it opens. The
 * tests read lists through items and texts, then compare the stored "status" or "wishStatus"
 * fields of the touched rows.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.brilelix.partybuild.admin.activity.volun.SysMicroActionActivity_;
import cn.brilelix.partybuild.admin.activity.volun.SysVolunServActivity_;
import cn.brilelix.partybuild.admin.activity.volun.VolunerActivity_;
import cn.brilelix.partybuild.admin.activity.volun.VolunerInfoActivity_;
import cn.brilelix.partybuild.admin.activity.wish.SysAllMicroWishActivity_;
import cn.brilelix.partybuild.admin.activity.wish.SysMicroWishActivity_;
import cn.brilelix.partybuild.admin.fragment.volun.VolunerAllFragment;
import cn.brilelix.partybuild.admin.fragment.volun.VolunerCheckFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;

/**
 * The administrators' volunteer service: reviewing volunteer applications and micro wishes,
 * finding a volunteer by name, the volunteer activities. The service is opened as the home menu
 * 志愿服务 (key zyfw) opens it for an administrator: SysVolunServActivity_ with the menu name as
 * "_title".
 */
public class AdminVolunteerTest extends AppTest {

    @Test
    public void anApprovedApplicationMovesFromToCheckToAll() {
        Activity volunteers = openVolunteers();
        // The first argument true selects the to-check tab and false the all-volunteers tab. Both
        // list views are looked up once and reused, because items() lays each one out again on
        // every call.
        View check = page(volunteers, true).findViewById(R.id.xrecycleview), all = page(volunteers, false).findViewById(R.id.xrecycleview);
        // The two tabs load on their own, so the test waits for both counts before reading either
        // list.
        waitUntil(() -> items(check).size() == 2 && items(all).size() == 5);
        // texts() joins each row's visible non-empty texts, so two rows of five texts each give
        // these ten entries in row order.
        assertEquals(Arrays.asList("欧阳娜", "中共城关区财政局机关支部委员会", "服务专长：教育辅导,医疗健康", "服务时段：工作日晚上", "审核",
                "白雪", "中共城关区财政局机关支部委员会", "服务专长：文化体育", "服务时段：周六全天", "审核"), texts(check));

        // The positive button approves the application.
        review(check, "白雪", DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "审核成功".equals(lastToast()));
        // One approval moves one row: the to-check list goes from 2 to 1 and the whole list from 5
        // to 6, so both tabs have reloaded.
        waitUntil(() -> items(check).size() == 1 && items(all).size() == 6);
        assertEquals("欧阳娜", text(items(check).get(0), R.id.name));
        // the whole list shows no review label; the newest volunteer heads it
        assertEquals(Arrays.asList("白雪", "中共城关区财政局机关支部委员会", "服务专长：文化体育", "服务时段：周六全天"),
                texts(all).subList(0, 4));
        // Row 6 of the "volunteers" table is the application just approved, and its stored status
        // reads "Pass".
        assertEquals("Pass", Json.str(server.store().table("volunteers").byId(6), "status"));
    }

    @Test
    public void aRejectedApplicationLeavesToCheckAndJoinsNoList() {
        Activity volunteers = openVolunteers();
        View check = page(volunteers, true).findViewById(R.id.xrecycleview), all = page(volunteers, false).findViewById(R.id.xrecycleview);
        waitUntil(() -> items(check).size() == 2 && items(all).size() == 5);
        // The negative button rejects the application.
        review(check, "欧阳娜", DialogInterface.BUTTON_NEGATIVE);
        waitUntil(() -> items(check).size() == 1);
        assertEquals("白雪", text(items(check).get(0), R.id.name));
        // The whole list keeps its 5 rows, so a rejected applicant is added nowhere.
        assertEquals(5, items(all).size());
        // Row 7 is the rejected application, stored as "Reject".
        assertEquals("Reject", Json.str(server.store().table("volunteers").byId(7), "status"));
    }

    @Test
    public void aNameSearchFindsTheVolunteerAndHisDetails() {
        Activity volunteers = openVolunteers();
        View allPage = page(volunteers, false), all = allPage.findViewById(R.id.xrecycleview);
        waitUntil(() -> items(all).size() == 5);
        ((EditText) allPage.findViewById(R.id.name)).setText("陈静");
        // The search runs on the all-volunteers tab, over the name typed into that page's own
        // field.
        allPage.findViewById(R.id.search).performClick();
        waitUntil(() -> items(all).size() == 1);
        assertEquals("陈静", text(items(all).get(0), R.id.name));

        // Tapping the single remaining row asks for the details screen, and idle() runs whatever
        // the click posted before next() reads the started intent.
        items(all).get(0).performClick();
        idle();
        Activity info = next(volunteers);
        assertTrue(info instanceof VolunerInfoActivity_);
        // The details load after the screen opens, so the test waits for the name before reading
        // the other fields.
        waitUntil(() -> "陈静".equals(text(info, R.id.name)));
        assertEquals("志愿者信息", text(info, R.id.barTitle));
        assertEquals("女", text(info, R.id.sex));
        assertEquals("13805580104", text(info, R.id.telephone));
        assertEquals("工作日晚上", text(info, R.id.service_time));
        assertEquals("医疗健康,助老助残", text(info, R.id.service_expertise));
        assertEquals("是", text(info, R.id.become_volunteers));
    }

    @Test
    public void aVolunteersDetailsShowHisPartyRecord() {
        Activity volunteers = openVolunteers();
        View all = page(volunteers, false).findViewById(R.id.xrecycleview);
        waitUntil(() -> items(all).size() == 5);
        // tap() finds the row through rowWith and clicks the whole row, not a child view.
        tap(all, "赵强");
        Activity info = next(volunteers);
        waitUntil(() -> "赵强".equals(text(info, R.id.name)));
        assertEquals("2018-05-20", text(info, R.id.party_membership_time));
        assertEquals("中共党员", text(info, R.id.political_visage));
        assertEquals("正常", text(info, R.id.party_member_status));
    }

    @Test
    public void anApprovedWishIsPublishedAsUnclaimed() {
        Activity hub = openHub();
        // The hub screen stays alive, so its list is tapped again later for the second screen.
        tap(list(hub), "待审核微心愿");
        Activity review = next(hub);
        assertTrue(review instanceof SysMicroWishActivity_);
        assertEquals("待审核微心愿", text(review, R.id.barTitle));
        waitUntil(() -> items(list(review)).size() == 2);
        assertEquals(Arrays.asList("修理社区广场舞音响", "马兰", "审核", "为小区楼道安装感应灯", "周建国", "审核"), texts(list(review)));
        review(list(review), "为小区楼道安装感应灯", DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> "审核成功".equals(lastToast()));
        waitUntil(() -> items(list(review)).size() == 1);
        // Approving a wish stores "UnClaim" as its wishStatus, which the later filter relies on.
        assertEquals("UnClaim", Json.str(server.store().table("microWishes").byId(6), "wishStatus"));

        tap(list(hub), "收到的微心愿");
        Activity wishes = next(hub);
        assertTrue(wishes instanceof SysAllMicroWishActivity_);
        waitUntil(() -> items(list(wishes)).size() == 7);
        // Clicking the type field opens a popup, and popupList() reads the list of the latest
        // popup window.
        click(wishes, R.id.type);
        tap(popupList(), "未认领");
        assertEquals("未认领", text(wishes, R.id.type));
        // The unclaimed filter narrows the 7 wishes to 2, with the newly approved one first.
        waitUntil(() -> items(list(wishes)).size() == 2);
        View row = items(list(wishes)).get(0);
        assertEquals("为小区楼道安装感应灯", text(row, R.id.content));
        // The row's top line is coloured with the unclaimed colour resource, read from its
        // ColorDrawable background.
        assertEquals(ContextCompat.getColor(wishes, R.color.color_claim_state_no),
                ((ColorDrawable) row.findViewById(R.id.top_line).getBackground()).getColor());
    }

    @Test
    public void theActivitiesAreFilteredByServiceType() {
        Activity hub = openHub();
        tap(list(hub), "发起志愿活动");
        Activity actions = next(hub);
        assertTrue(actions instanceof SysMicroActionActivity_);
        waitUntil(() -> items(list(actions)).size() == 5);
        // The popup's options may arrive later than the screen's list, so each pass of the wait
        // clicks the type field again until the option shows.
        waitUntil(() -> {
            click(actions, R.id.type);
            return rowWith(popupList(), "法律咨询") != null;
        });
        tap(popupList(), "法律咨询");
        waitUntil(() -> items(list(actions)).size() == 1);
        assertEquals("普法宣传进万家", text(items(list(actions)).get(0), R.id.content));
    }

    // ---- helpers ----

    /** The administrators' volunteer service, as the home menu 志愿服务 opens it. */
    private Activity openHub() {
        // The screen that opens after login only serves as the context for the hub's intent.
        Activity main = login(ADMIN, PASSWORD);
        Intent intent = new Intent(main, SysVolunServActivity_.class).putExtra("_title", "志愿服务");
        // The hub is built straight from an intent carrying "_title", the same extra the home menu
        // passes.
        Activity hub = Robolectric.buildActivity(SysVolunServActivity_.class, intent).setup().get();
        waitUntil(() -> items(list(hub)).size() == 3);
        assertEquals("志愿服务", text(hub, R.id.barTitle));
        // containsAll checks only that both rows are present, not their order.
        assertTrue(visibleTexts(hub).containsAll(Arrays.asList("待审核志愿者", "待审核微心愿")));
        return hub;
    }

    /** The volunteers screen (待审核志愿者) with its two tabs. */
    private Activity openVolunteers() {
        Activity hub = openHub();
        tap(list(hub), "待审核志愿者");
        Activity volunteers = next(hub);
        assertTrue(volunteers instanceof VolunerActivity_);
        TabLayout tabs = volunteers.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("待审核志愿者", tabs.getTabAt(0).getText().toString());
        assertEquals("全部志愿者", tabs.getTabAt(1).getText().toString());
        // A ViewPager creates its pages while it is measured, so laying it out lets page() find
        // the fragments' views.
        layout(volunteers.findViewById(R.id.viewPager));
        idle();
        return volunteers;
    }

    /** The tab page: the applications to check, or all volunteers. */
    private static View page(Activity activity, boolean check) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // A to-check page must be a VolunerAllFragment that is also a VolunerCheckFragment. A
            // page for false must be a VolunerAllFragment that is not one.
            if (f instanceof VolunerAllFragment && (f instanceof VolunerCheckFragment) == check) {
                return f.getView();
            }
        }
        // If neither fragment matches, the test fails here.
        throw new AssertionError("no page");
    }

    /** Taps "审核" on the row showing the text and answers the dialog with the button. */
    private static void review(View list, String text, int button) {
        View row = rowWith(list, text);
        assertNotNull("no row shows " + text, row);
        // The state view is the row's review label, and clicking it opens the review dialog.
        row.findViewById(R.id.state).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static View list(Activity activity) {
        return activity.findViewById(R.id.xrecycleview);
    }

    /** The visible texts of a list's rows, top to bottom. */
    private static List<String> texts(View list) {
        // Rows are walked in child order, which is top to bottom once items() has laid them out.
        List<String> texts = new ArrayList<>();
        for (View row : items(list)) collect(row, texts);
        return texts;
    }
}
