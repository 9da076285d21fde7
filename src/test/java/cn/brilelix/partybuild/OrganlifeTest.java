/*
 * Drives the organisation-life list, the meeting notices and the task records under Robolectric
 * after a login, acting through views and dialogs and then checking the widgets and the stub
 * server's stored tables. A screen is opened either through BaseActivity.openActivity and the next
 * started intent, or through start, which keeps an ActivityController so a test can pause and
 * resume the screen to make it load again. List checks go through rows, which lays the
 * RecyclerView out at a fixed size and keeps only item rows; titles, row and count build on it.
 * Answers arrive asynchronously, so assertions wait with waitUntil rather than reading once.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.organlife.OrganLifeActivity_;
import cn.brilelix.partybuild.activity.taskrecord.TaskRecordActivity_;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment;
import cn.brilelix.partybuild.data.meeting.MeetingActivity_;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;

/**
 * Organisation life, meeting notices and task records, driven from the login. 张明 (member, 101)
 * belongs to 财政局机关支部 ("1,2,3"): of its two seeded records he was asked to 第一季度党员大会
 * only; he is asked to the three seeded notices and has answered 二月份党小组会; of his three tasks
 * one is reported. 李华 (administrator) manages 区机关工委 ("1,2") and the organisations below it.
 */
public class OrganlifeTest extends AppTest {

    @Test
    public void organisationLifeListsTheBranchsRecordsByTypeAndMonth() {
        // The menu name travels as "_title" and is what the bar title then shows.
        Activity list = openFromMenu(login(MEMBER, PASSWORD), OrganLifeActivity_.class, "组织生活");
        assertEquals("组织生活", text(list, R.id.barTitle));
        assertEquals("中共城关区财政局机关支部委员会", text(list, R.id.top_title));
        // Rows come from the server asynchronously, so the test waits for both seeded records
        // before checking their order.
        waitUntil(() -> titles(list).size() == 2);
        assertEquals(List.of("清明祭英烈主题党日", "第一季度党员大会"), titles(list));

        // Filtering by this type leaves only the one record of that type.
        chooseType(list, "三会一课");
        waitUntil(() -> titles(list).equals(List.of("第一季度党员大会")));
        assertEquals("三会一课", text(list, R.id.type));

        click(list, R.id.time);
        DatePickerDialog months = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 3 is the fourth month, which the field later
        // shows as "-04".
        months.updateDate(2025, 3, 1);
        months.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2025-04", text(list, R.id.time));
        // No record falls in that month, so the list is empty and the noData view shows.
        waitUntil(() -> titles(list).isEmpty() && list.findViewById(R.id.noData).getVisibility() == View.VISIBLE);

        // "请选择" clears the type filter while the month stays, which leaves the one record of that
        // month.
        chooseType(list, "请选择");
        waitUntil(() -> titles(list).equals(List.of("清明祭英烈主题党日")));

        // cancelling the month picker drops the month again
        click(list, R.id.time);
        // Cancelling instead of confirming puts the placeholder "时间" back and both records return.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertEquals("时间", text(list, R.id.time));
        waitUntil(() -> titles(list).size() == 2);
    }

    @Test
    public void aMemberAsksForLeaveFromAMeetingWithAReason() {
        Activity main = login(MEMBER, PASSWORD);
        Activity list = openFromMenu(main, OrganLifeActivity_.class, "组织生活");
        waitUntil(() -> titles(list).size() == 2);
        // not asked to the theme day: its page offers no reply
        row(list, "清明祭英烈主题党日").performClick();
        Activity day = next(list);
        // ll_btns holds the reply buttons, hidden when the member was not asked.
        assertEquals(View.GONE, day.findViewById(R.id.ll_btns).getVisibility());

        // asked to the members' meeting, not read yet
        View meeting = row(list, "第一季度党员大会");
        // remind_point marks a record the member has not read.
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.remind_point).getVisibility());
        meeting.performClick();
        Activity page = next(list);
        // web unwraps the X5WebView to the platform WebView so its shadow can report the URL,
        // which carries the record's id.
        assertEquals(server.baseUrl() + "mobile/organLife/meetingDetail?id=1", shadowOf(web(page)).getLastLoadedUrl());
        click(page, R.id.tv_leave);
        // The leave form is the newest dialog; its reason goes into et_reason before submitting.
        Dialog leave = ShadowDialog.getLatestDialog();
        ((EditText) leave.findViewById(R.id.et_reason)).setText("在外地参加培训");
        leave.findViewById(R.id.tv_submit).performClick();
        // The detail page finishes only after the server has accepted the reply.
        waitUntil(page::isFinishing);
        assertEquals("完成", lastToast());

        // The stored reply for record 1 ties member 101 to the status Leave and the typed reason.
        JsonObject reply = server.store().table("organLifeReceivers").findOne("organLifeId", 1);
        assertEquals(101, Json.lng(reply, "partyMemberId", 0));
        assertEquals("Leave", Json.str(reply, "joinStatus"));
        assertEquals("在外地参加培训", Json.str(reply, "leaveReason"));
        // Opening the list again from the same main screen reloads it, and the red point is gone
        // because the record is now read.
        Activity again = openFromMenu(main, OrganLifeActivity_.class, "组织生活");
        waitUntil(() -> titles(again).size() == 2);
        assertEquals(View.GONE, row(again, "第一季度党员大会").findViewById(R.id.remind_point).getVisibility());
    }

    @Test
    public void aMemberJoinsAMeetingNoticeAndTheListShowsTheAnswer() {
        Activity main = login(MEMBER, PASSWORD);
        // start keeps the controller so the list can later be paused and resumed to reload.
        ActivityController<?> notices = start(main, MeetingActivity_.class);
        Activity list = notices.get();
        assertEquals("会议通知", text(list, R.id.barTitle));
        // A member gets no add button; the administrator test uses it.
        assertEquals(View.GONE, list.findViewById(R.id.ll_add).getVisibility());
        waitUntil(() -> titles(list).size() == 3);
        assertEquals(List.of("主题党日：学习贯彻两会精神", "三月份支部党员大会", "二月份党小组会"), titles(list));
        // texts gathers the visible text of the whole row, so contains finds the answer label.
        assertTrue(texts(row(list, "二月份党小组会")).contains("参加"));
        assertTrue(texts(row(list, "三月份支部党员大会")).contains("待通知"));

        row(list, "三月份支部党员大会").performClick();
        Activity page = next(list);
        assertEquals(server.baseUrl() + "mobile/notice/noticeDetail?id=1", shadowOf(web(page)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_btns).getVisibility());
        click(page, R.id.tv_join);
        waitUntil(page::isFinishing);
        assertEquals("完成", lastToast());
        // The member is the first receiver of notice 1.
        JsonObject me = server.store().table("notices").byId(1).getAsJsonArray("receivers").get(0).getAsJsonObject();
        assertEquals("HasJoin", Json.str(me, "joinStatus"));

        // back on the list, which loads again
        notices.pause().resume();
        // Resuming reloads the list, so the row's label turns from 待通知 to 参加.
        waitUntil(() -> texts(row(list, "三月份支部党员大会")).contains("参加"));
    }

    @Test
    public void anAdministratorReleasesANoticeToTwoMembers() {
        Activity main = login(ADMIN, PASSWORD);
        ActivityController<?> notices = start(main, MeetingActivity_.class);
        Activity list = notices.get();
        waitUntil(() -> titles(list).size() == 3);
        // Counting this latch down releases the held meeting-type answer, so the form can be tried
        // while the spinner is still empty.
        CountDownLatch letGo = new CountDownLatch(1);
        holdAnswers("getMetingTypeList", letGo);
        click(list, R.id.ll_add);
        Activity form = next(list);
        assertEquals("新增通知", text(form, R.id.barTitle));
        // released before the meeting types have come
        click(form, R.id.tv_release);
        // With nothing filled in, validation stops at the title first.
        assertEquals("请输入会议标题", lastToast());
        letGo.countDown();
        Spinner kinds = form.findViewById(R.id.sp_type);
        // Four meeting types arrive; index 3 is the one stored as SHYKLX_DK with the name 党课.
        waitUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 4);

        type(form, R.id.et_title, "五月党课通知");
        kinds.setSelection(3);
        idle();
        type(form, R.id.et_place, "区机关工委二楼会议室");
        click(form, R.id.tv_release);
        // With title and place given, validation moves on to the start time.
        assertEquals("请选择会议开始时间", lastToast());
        // pickTime takes a one-based month and subtracts one for the DatePicker.
        pickTime(form, R.id.tv_start, 2025, 5, 20, 14, 30);
        pickTime(form, R.id.tv_end, 2025, 5, 20, 16, 0);
        assertEquals("2025-05-20 14:30", text(form, R.id.tv_start));
        assertEquals("2025-05-20 16:00", text(form, R.id.tv_end));

        click(form, R.id.tv_people);
        // The joiner picker is a fragment found by its TAG; its list loads before names can be
        // tapped.
        View picker = ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag(MeetJoinerFragment.TAG).getView();
        waitUntil(() -> !rows(picker.findViewById(R.id.xrecycleview)).isEmpty());
        tapText(form, "张明");
        tapText(form, "王芳");
        click(form, R.id.confirm);
        // The chosen names are joined with a comma in the order they were tapped.
        assertEquals("张明,王芳", text(form, R.id.tv_people));

        click(form, R.id.tv_release);
        // With every field valid, release asks for confirmation in an AlertDialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(form::isFinishing);
        assertEquals("发布成功", lastToast());

        JsonObject notice = server.store().table("notices").findOne("theme", "五月党课通知");
        assertEquals("SHYKLX_DK", Json.str(notice, "type"));
        assertEquals("党课", Json.str(notice, "typeName"));
        assertEquals("2025-05-20 14:30", Json.str(notice, "startDate"));
        JsonArray receivers = notice.getAsJsonArray("receivers");
        assertEquals(2, receivers.size());
        // The second receiver is the second person tapped.
        assertEquals(3, Json.lng(receivers.get(1).getAsJsonObject(), "userId", 0));

        notices.pause().resume();
        // After the reload the new notice is listed first, making four.
        waitUntil(() -> titles(list).size() == 4);
        assertEquals("五月党课通知", titles(list).get(0));
    }

    @Test
    public void aTaskReportedWithItsHandlingShowsAsDone() {
        Activity overview = openFromMenu(login(MEMBER, PASSWORD), TaskRecordActivity_.class, "任务纪实");
        assertEquals("任务纪实", text(overview, R.id.barTitle));
        // no_finish may not exist until the overview has loaded, so the wait checks for null
        // before reading it.
        waitUntil(() -> overview.findViewById(R.id.no_finish) != null && "2".equals(text(overview, R.id.no_finish)));
        assertEquals("1", text(overview, R.id.finish));
        // The second card holds the member's tasks.
        List<View> cards = rows(overview.findViewById(R.id.xrecycleview));
        assertTrue(texts(cards.get(1)).toString(), texts(cards.get(1)).containsAll(List.of("我的任务", "走访慰问困难党员", "整理一季度党费收缴台账")));

        click(overview, R.id.moree);
        // moree already asked for the tab screen, so start is given no class and builds whatever
        // intent was started.
        ActivityController<?> tabsController = start(overview, null);
        Activity tabs = tabsController.get();
        assertEquals("我的任务", text(tabs, R.id.barTitle));
        // titles reads the list of the tab shown, here the pending tasks.
        waitUntil(() -> titles(tabs).size() == 2);
        assertEquals(List.of("组织学习新修订的党章", "走访慰问困难党员"), titles(tabs));

        ((TextView) row(tabs, "走访慰问困难党员").findViewById(R.id.state)).performClick();
        // Tapping the state label of a pending task opens its report form.
        Activity form = next(tabs);
        assertEquals("走访慰问困难党员", text(form, R.id.name));
        assertEquals("张明", text(form, R.id.person));
        click(form, R.id.submit);
        // Submitting without the handling text is refused with a toast.
        assertEquals("请填写处理情况！", lastToast());
        type(form, R.id.text, "走访3户，已登记诉求并上报。");
        click(form, R.id.time);
        // The time dialog holds a DatePicker and a TimePicker; month 3 is zero-based, and hour 9
        // with minute 5 shows as 09:05.
        AlertDialog when = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) when.findViewById(R.id.datepicker)).updateDate(2025, 3, 18);
        ((TimePicker) when.findViewById(R.id.timepicker)).setHour(9);
        ((TimePicker) when.findViewById(R.id.timepicker)).setMinute(5);
        when.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2025-04-18 09:05", text(form, R.id.time));
        click(form, R.id.submit);
        waitUntil(form::isFinishing);
        assertEquals("提交成功！", lastToast());

        // Task 2 is stored as Reported with the handling, the applicant and the chosen time.
        JsonObject task = server.store().table("taskRecords").byId(2);
        assertEquals("Reported", Json.str(task, "dealStatus"));
        assertEquals("走访3户，已登记诉求并上报。", Json.str(task, "handleSituation"));
        assertEquals("张明", Json.str(task, "applicant"));
        assertEquals("2025-04-18 09:05", Json.str(task, "reportDate"));

        // back on the tabs, which load again: pending has one left, done has it
        tabsController.pause().resume();
        // After the reload the pending tab keeps only the other task.
        waitUntil(() -> titles(tabs).equals(List.of("组织学习新修订的党章")));
        ((ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The done tab lists the reported task with the state 已办.
        waitUntil(() -> titles(tabs).contains("走访慰问困难党员"));
        assertEquals("已办", text(row(tabs, "走访慰问困难党员"), R.id.state));
    }

    @Test
    public void loadingMoreNoticesAddsTheNextPageOnly() {
        // eleven more notices for 张明, older than the seeded ones: 14 in all, two pages
        for (int i = 1; i <= 11; i++) {
            // Each added notice has one receiver that has already read it, and day i of the month
            // as its start, giving distinct dates in order.
            server.store().table("notices").insert(Json.obj("theme", "学习例会" + i, "typeName", "党小组会议",
                    "organId", 3, "organName", "中共城关区财政局机关支部委员会", "startDate", String.format("2024-01-%02d 09:00", i),
                    "isPublish", 1, "receivers", Json.tree(List.of(Json.obj("id", 2000 + i, "userId", 1, "isRead", 1)))));
        }
        Activity list = start(login(MEMBER, PASSWORD), MeetingActivity_.class).get();
        RecyclerView notices = list.findViewById(R.id.xrecycleview);
        // The first page holds 10 notices; count leaves out the refresh header and the footer.
        waitUntil(() -> notices.getAdapter() != null && count(list) == 10);
        // Scrolling far past the end asks for the next page, which adds the remaining 4, so 10 + 4
        // = 14.
        notices.scrollBy(0, 100000);
        waitUntil(() -> count(list) == 14);
        // A second scroll at the end adds nothing more, so the count stays 14.
        notices.scrollBy(0, 100000);
        idle();
        assertEquals(14, count(list));
        // The oldest added notice is now on screen at the bottom.
        assertTrue(visibleTexts(list).contains("学习例会1"));
    }

    // ---- helpers ----

    /** Starts a screen from the main one as its menu or entry does: the menu's name as "_title". */
    private static Activity openFromMenu(Activity main, Class<? extends Activity> screen, String menuName) {
        ((BaseActivity) main).openActivity(screen, "_title", menuName);
        // openActivity starts the screen; next returns the activity started from main.
        return next(main);
    }

    /** Starts the screen the activity asked for (or opens cls from it first), keeping its lifecycle. */
    private static ActivityController<? extends Activity> start(Activity from, Class<? extends Activity> cls) {
        // With no class given, the caller has already started something, and the next started
        // intent is read either way.
        if (cls != null) ((BaseActivity) from).openActivity(cls);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class comes from the intent's component; setup runs create, start and resume,
            // and the controller is returned so pause and resume stay possible.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test.
            throw new AssertionError(e);
        }
    }

    private static void chooseType(Activity list, String label) {
        // The type field opens a popup window whose option list is then searched by label.
        click(list, R.id.type);
        RecyclerView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recycleview);
        for (View option : rows(options)) {
            // Each option whose text equals the label is clicked; with no match nothing is clicked
            // and the filter stays as it was.
            if (label.equals(((TextView) option).getText().toString())) option.performClick();
        }
        idle();
    }

    /** Picks a day and time in the notice form's time picker (the TimePickerDialog stand-in). */
    private static void pickTime(Activity form, int field, int year, int month, int day, int hour, int minute) {
        click(form, field);
        // The picker fragment is registered under the tag "abc".
        DialogFragment fragment = (DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("abc");
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The DatePicker is found anywhere in the dialog's decor view; its parent holds the date
        // picker first and the time picker second.
        ViewGroup content = (ViewGroup) ((DatePicker) find(dialog.getWindow().getDecorView(), DatePicker.class)).getParent();
        ((DatePicker) content.getChildAt(0)).updateDate(year, month - 1, day);
        ((TimePicker) content.getChildAt(1)).setHour(hour);
        ((TimePicker) content.getChildAt(1)).setMinute(minute);
        // Confirming writes the chosen time into the field.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search returning the first view of the type in pre-order, or null if there is
     * none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static WebView web(Activity page) {
        // The X5WebView wraps a view that is taken here as the platform WebView.
        return (WebView) ((X5WebView) page.findViewById(R.id.mWebView)).getView();
    }

    /** The titles of a list screen's rows (of the tab shown, for a tab screen). */
    private static List<String> titles(Activity activity) {
        List<String> out = new ArrayList<>();
        // Only item rows are read, so the list's header and footer never add a title.
        for (View row : rows(list(activity))) out.add(text(row, R.id.title));
        return out;
    }

    private static int count(Activity activity) {
        // Two adapter items are the refresh header and the footer; for example 12 items give 10
        // rows.
        return list(activity).getAdapter().getItemCount() - 2;
    }

    private static RecyclerView list(Activity activity) {
        // A tab screen has a viewPager; any other screen has a single xrecycleview.
        View pager = activity.findViewById(R.id.viewPager);
        if (pager == null) return activity.findViewById(R.id.xrecycleview);
        int shown = ((ViewPager) pager).getCurrentItem();
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // The first fragment that has a view and a user-visible hint supplies the list.
            if (f.getView() != null && f.getUserVisibleHint() && shown >= 0) return f.getView().findViewById(R.id.xrecycleview);
        }
        throw new AssertionError("no tab shown");
    }

    private static View row(Activity activity, String title) {
        for (View row : rows(list(activity))) {
            if (title.equals(text(row, R.id.title))) return row;
        }
        // The failure message lists the titles present to show which row was missing.
        throw new AssertionError("no row " + title + " in " + titles(activity));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view adds no text and neither does anything inside it; the rest is
        // collected depth-first.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** Waits until a view showing the text is on the screen, then taps it (or the row holding it). */
    private static void tapText(Activity activity, String text) {
        // The text may appear only after a load, so the test waits for it before looking it up
        // again.
        waitUntil(() -> findText(activity.getWindow().getDecorView(), text) != null);
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** The app's rows of a list (no refresh header or footer), laid out on a phone-sized screen. */
    private static List<View> rows(View view) {
        RecyclerView list = (RecyclerView) view;
        // Runs the main looper for 20 ms so pending adapter updates are applied before layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // A fixed 1080 by 4000 measure and layout creates the row views without a real window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Children with a negative view type, the refresh header and the footer, are skipped.
            if (list.getChildViewHolder(child).getItemViewType() >= 0) rows.add(child);
        }
        return rows;
    }
}
