/*
 * Tests promises end to end: the promise home is opened with an explicit intent, as the home menu
 * would open it, and promises are written through the editor and item screens, which forResult
 * drives and returns. Other tests seed an approved promise with one item and its review through
 * approvedPromise, then record or delete executions and edit or remove items, reading the stub
 * server's tables back. Lists fill asynchronously, so waitShows and frame advance the main looper
 * until the rows are laid out, and pick retries until a dictionary chooser has its options. The
 * class runs on a screen of 411 by 891 dp.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.brilelix.partybuild.ui.promise.activity.PromiseActivity_;
import cn.brilelix.partybuild.ui.promise.activity.PromiseEditActivity_;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import stubserver.Table;

/**
 * Promises (承诺践诺), opened from the start: log in, then the promise home as the home menu
 * opens it (HomeFragment.onMenuClick: the class ColumnsManger gives, extra "_title").
 */
@Config(qualifiers = "w411dp-h891dp")
public class PromiseTest extends AppTest {

    @Test
    public void aPromiseWrittenWithTwoItemsIsListedWithBoth() {
        Activity home = openHome();
        click(home, R.id.add);
        Activity edit = next(home);
        assertTrue(edit instanceof PromiseEditActivity_);
        // The duty screen returns its text as a result; rightText saves it.
        forResult(edit, R.id.jobResponsibilities, duty -> {
            type(duty, R.id.value, "预算科科长");
            click(duty, R.id.rightText);
        });
        // Category 0, classify 1, and month index 5, which is June because DatePickerDialog counts
        // months from 0, so the detail shows month 06.
        addItem(edit, "完成年度预算审核", 0, 1, 2025, 5, 30, "每周检查进度");
        addItem(edit, "走访困难群众", 1, 0, 2025, 11, 31, "每月走访一次");
        click(edit, R.id.rightText);
        waitUntil(() -> "保存成功！".equals(lastToast()));
        assertTrue(edit.isFinishing());

        JsonObject saved = server.store().table("promises").findOne("memId", 101);
        assertEquals("张明公开承诺践诺书", Json.str(saved, "promiseTitle"));
        assertEquals("预算科科长", Json.str(saved, "memDuty"));
        // A newly written promise is stored as notVef, awaiting review.
        assertEquals("notVef", Json.str(saved, "verifyStatus"));

        click(home, R.id.layoutPersonal);
        Activity list = next(home);
        waitShows(list, "张明公开承诺践诺书");
        assertTrue(visibleTexts(list).containsAll(List.of("未审核", "未完成")));
        clickText(list, "张明公开承诺践诺书");
        Activity detail = next(list);
        waitShows(detail, "岗位职责：预算科科长");
        assertTrue(visibleTexts(detail).contains("未审核"));
        // An unreviewed promise offers no execute action.
        assertFalse(visibleTexts(detail).contains("执行"));
        // the detail loads twice at its start (setViews and onResume), and each load folds the items again
        expandAllUntilShown(detail, "承诺事项一", "事项名称:  完成年度预算审核", "分       类:  岗位职责", "类       别:  长期",
                "承诺时限：  2025-06-30", "每周检查进度", "承诺事项二", "事项名称:  走访困难群众", "分       类:  服务群众",
                "承诺时限：  2025-12-31");
    }

    @Test
    public void anExecutionIsRecordedAgainstAnApprovedPromise() {
        long id = approvedPromise();
        Activity home = openHome();
        waitShows(home, "张明公开承诺践诺书");
        // the whole date of a row (yyyy-MM-dd)
        assertTrue(visibleTexts(home).toString(), visibleTexts(home).contains("2024-03-01"));
        clickText(home, "张明公开承诺践诺书");
        // A controller is kept so that the detail can be paused and resumed later to reload.
        ActivityController<? extends Activity> detail = nextController(home);
        waitShows(detail.get(), "已通过");
        assertTrue(visibleTexts(detail.get()).toString(), visibleTexts(detail.get()).containsAll(List.of("入党日期：2012-07-01", "执行情况（0个）", "执行")));

        click(detail.get(), R.id.execute);
        ActivityController<? extends Activity> execute = nextController(detail.get());
        recordExecution(execute.get(), "完成一季度预算执行分析");
        // Pausing and resuming reloads the execution list, which then shows the new record.
        execute.pause().resume();
        waitShows(execute.get(), "内容：完成一季度预算执行分析");
        assertTrue(visibleTexts(execute.get()).containsAll(List.of("执行情况一", "已完成")));

        JsonObject impl = server.store().table("promiseImpls").findOne("promiseId", id);
        assertEquals("finish", Json.str(impl, "implStatus"));
        JsonObject promise = server.store().table("promises").byId(id);
        // Recording an execution as finished also marks the promise itself finished.
        assertEquals("finish", Json.str(promise, "implStatus"));
        detail.pause().resume();
        waitShows(detail.get(), "执行情况（1个）");
    }

    @Test
    public void aRecordedExecutionIsDeleted() {
        long id = approvedPromise();
        server.store().table("promiseImpls").insert(Json.obj("promiseId", id, "implContent", "完成一季度预算执行分析",
                "implStatus", "finish", "implDate", "2024-04-01 10:00:00"));
        // The promise's count and status are set to match the seeded execution.
        server.store().table("promises").update(id, Json.obj("implCount", 1, "implStatus", "finish"));
        Activity detail = openPromise("执行情况（1个）");
        click(detail, R.id.execute);
        Activity execute = next(detail);
        waitShows(execute, "内容：完成一季度预算执行分析");

        click(execute, R.id.btnDelete);
        waitUntil(() -> "删除成功！".equals(lastToast()));
        waitUntil(() -> {
            frame();
            return !visibleTexts(execute).contains("内容：完成一季度预算执行分析");
        });
        // Deletion removes the execution and resets the promise's count to 0 and its status to
        // notFinish; the default of -1 makes a missing count fail.
        assertEquals(0, server.store().table("promiseImpls").find("promiseId", id).size());
        JsonObject promise = server.store().table("promises").byId(id);
        assertEquals(0, Json.integer(promise, "implCount", -1));
        assertEquals("notFinish", Json.str(promise, "implStatus"));
    }

    /** Each unsaved item keeps its own values when one is edited, its category name included. */
    @Test
    public void editingOneUnsavedItemChangesOnlyThatOne() {
        Activity home = openHome();
        click(home, R.id.add);
        Activity edit = next(home);
        forResult(edit, R.id.jobResponsibilities, duty -> {
            type(duty, R.id.value, "预算科科长");
            click(duty, R.id.rightText);
        });
        addItem(edit, "完成年度预算审核", 0, 1, 2025, 5, 30, "每周检查进度");
        addItem(edit, "走访困难群众", 1, 0, 2025, 11, 31, "每月走访一次");

        // R.id.layout finds the first row, the first item, which shows its own category before it
        // is changed.
        forResult(edit, R.id.layout, matter -> {
            assertEquals("岗位职责", ((TextView) matter.findViewById(R.id.matterCategory)).getText().toString());
            type(matter, R.id.matterName, "完成年度决算审核");
            // Category index 2 is stored with code xxts and its display text, while the second
            // item and both finish dates stay as written.
            pick(matter, R.id.matterCategory, 2);
            click(matter, R.id.rightText);
        });
        List<String> texts = visibleTexts(edit);
        assertTrue(texts.toString(), texts.containsAll(List.of("事项名称： 完成年度决算审核", "事项名称： 走访困难群众")));

        click(edit, R.id.rightText);
        waitUntil(() -> "保存成功！".equals(lastToast()));
        Table items = server.store().table("promiseItems");
        JsonObject first = items.findOne("promiseItem", "完成年度决算审核");
        assertEquals("学习提升", Json.str(first, "promiseCategoryStr"));
        assertEquals("xxts", Json.str(first, "promiseCategory"));
        assertEquals("2025-06-30", Json.str(first, "finishDate"));
        JsonObject second = items.findOne("promiseItem", "走访困难群众");
        assertEquals("服务群众", Json.str(second, "promiseCategoryStr"));
        assertEquals("2025-12-31", Json.str(second, "finishDate"));
    }

    /** Before approval the owner edits the promise: an item deleted there is gone on the server. */
    @Test
    public void anItemOfAPromiseUnderReviewIsDeleted() {
        long id = approvedPromise();
        // Setting the promise back to notVef makes the detail show it as unreviewed with an edit
        // button.
        server.store().table("promises").update(id, Json.obj("verifyStatus", "notVef"));
        server.store().table("promiseItems").insert(Json.obj("promiseId", id, "promiseItem", "走访困难群众",
                "finishDate", "2024-12-31", "promiseType", "partyMem"));
        Activity detail = openPromise("未审核");
        click(detail, R.id.editButton);
        Activity edit = next(detail);
        waitShows(edit, "事项名称： 走访困难群众");
        assertTrue(visibleTexts(edit).contains("事项名称： 按时完成部门预算编制"));

        // The first shown delete text belongs to the seeded item's row; the server answers with a
        // toast, and only the other item is left.
        clickText(edit, "删除");
        waitUntil(() -> "删除成功！".equals(lastToast()));
        frame();
        assertFalse(visibleTexts(edit).contains("事项名称： 按时完成部门预算编制"));
        List<JsonObject> left = server.store().table("promiseItems").find("promiseId", id);
        assertEquals(1, left.size());
        assertEquals("走访困难群众", Json.str(left.get(0), "promiseItem"));
    }

    /** A saved promise under review: an item added there and not yet saved is removed at once. */
    @Test
    public void aNewItemIsRemovedFromASavedPromiseBeforeSaving() {
        long id = approvedPromise();
        server.store().table("promises").update(id, Json.obj("verifyStatus", "notVef"));
        Activity detail = openPromise("未审核");
        click(detail, R.id.editButton);
        Activity edit = next(detail);
        waitShows(edit, "事项名称： 按时完成部门预算编制");
        addItem(edit, "走访困难群众", 1, 0, 2025, 11, 31, "每月走访一次");

        // The new row's delete button removes it at once, without a server answer.
        rowWith(edit.findViewById(R.id.xrecycleview), "事项名称： 走访困难群众").findViewById(R.id.btnDelete).performClick();
        frame();
        assertFalse(visibleTexts(edit).contains("事项名称： 走访困难群众"));
        assertTrue(visibleTexts(edit).contains("事项名称： 按时完成部门预算编制"));
    }

    // ---- steps ----

    /** Waits until the screen shows the text, letting frames pass so that lists lay out what came. */
    private static void waitShows(Activity activity, String text) {
        waitUntil(() -> {
            frame();
            return visibleTexts(activity).contains(text);
        });
    }

    /** Lets a frame pass: what changed is laid out. */
    private static void frame() {
        // Advances the paused main looper by 20 ms, running what was posted in that span, layout
        // passes included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Logs in as the member and opens the promise home as the home menu does. */
    private static Activity openHome() {
        Activity main = login(MEMBER, PASSWORD);
        // An explicit intent with the _title extra stands in for the home menu's tap.
        main.startActivity(new Intent(main, PromiseActivity_.class).putExtra("_title", "承诺践诺"));
        Activity home = next(main);
        // The wait is for a title the seeded store holds, so the list has loaded.
        waitShows(home, "王芳公开承诺践诺书");
        return home;
    }

    /** Opens 张明's promise from the promise home and waits until its detail shows the text. */
    private static Activity openPromise(String shows) {
        Activity home = openHome();
        waitShows(home, "张明公开承诺践诺书");
        clickText(home, "张明公开承诺践诺书");
        Activity detail = next(home);
        waitShows(detail, shows);
        return detail;
    }

    /** An approved promise of the member (the review is made on the web backend), with one item. */
    private long approvedPromise() {
        JsonObject p = server.store().table("promises").insert(Json.obj("type", "partyMem", "memId", 101,
                "memName", "张明", "memSex", 0, "joinPartyDate", "2012-07-01 00:00:00", "memDuty", "预算科科长",
                "orgId", 3, "orgName", "中共城关区财政局机关支部委员会", "promiseTitle", "张明公开承诺践诺书",
                "promiseDate", "2024-03-01 09:00:00", "verifyStatus", "success", "implStatus", "notFinish", "implCount", 0));
        // insert returns the stored row with its assigned id; -1 is the fallback if that id is
        // missing.
        long id = Json.lng(p, "id", -1);
        server.store().table("promiseItems").insert(Json.obj("promiseId", id, "promiseItem", "按时完成部门预算编制",
                "finishDate", "2024-06-30", "promiseType", "partyMem"));
        // A review record for the promise, as an approval leaves.
        server.store().table("promiseVefs").insert(Json.obj("promiseId", id, "vefDate", "2024-03-02 10:00:00",
                "vefMemName", "李华", "vefContent", "同意"));
        return id;
    }

    /** The footer of the editor opens the item screen; the item comes back as a new row. */
    private static void addItem(Activity edit, String name, int category, int classify, int year, int month, int day, String way) {
        forResult(edit, R.id.addMatter, matter -> {
            type(matter, R.id.matterName, name);
            pick(matter, R.id.matterCategory, category);
            pick(matter, R.id.matterClassify, classify);
            click(matter, R.id.matterDate);
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Months passed here count from 0.
            dialog.updateDate(year, month, day);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets the picked date reach the field before the next step.
            idle();
            type(matter, R.id.matterWay, way);
            click(matter, R.id.rightText);
        });
    }

    /** Taps a choice field once the dictionary has come, and picks the option at the index. */
    private static void pick(Activity screen, int id, int index) {
        waitUntil(() -> {
            click(screen, id);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // The chooser counts as loaded only when it has an option at the index; otherwise it
            // is dismissed and the field is tapped again.
            boolean loaded = dialog != null && dialog.getListView() != null && dialog.getListView().getCount() > index;
            if (!loaded && dialog != null) dialog.dismiss();
            return loaded;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        idle();
    }

    private static void recordExecution(Activity execute, String content) {
        click(execute, R.id.rightText);
        Activity add = next(execute);
        type(add, R.id.implContent, content);
        click(add, R.id.statusFinish);
        click(add, R.id.rightText);
        waitUntil(() -> "保存成功！".equals(lastToast()));
        assertTrue(add.isFinishing());
    }

    /**
     * Taps the view (id) in the screen, runs the screen it opened for a result with drive, and
     * hands that screen's result back.
     */
    private static void forResult(Activity from, int id, Consumer<Activity> drive) {
        click(from, id);
        // Peeked and not popped, so that next can still pop it; the same intent then addresses the
        // result.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        Activity screen = next(from);
        drive.accept(screen);
        assertTrue(screen.isFinishing());
        // Returns exactly the code and data that the driven screen set before it finished.
        shadowOf(from).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        frame();
    }

    private static ActivityController<? extends Activity> nextController(Activity from) {
        // Pops the started intent, so next cannot open it a second time.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup runs the activity through create, start and resume, and idle then runs what
            // those posted.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return controller;
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** Opens every item of the detail's list, as a tap on each does, until the texts show. */
    private static void expandAllUntilShown(Activity detail, String... texts) {
        ExpandableListView list = detail.findViewById(R.id.expandListView);
        waitUntil(() -> {
            // The group count is read again on each round, since every load of the detail folds
            // its items anew.
            for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
                if (!list.isGroupExpanded(i)) list.expandGroup(i);
            }
            frame();
            return visibleTexts(detail).containsAll(List.of(texts));
        });
    }

    /** Taps the shown text: the row it is in takes the tap. */
    private static void clickText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertNotNull("no text " + text, view);
        // Climbs to the nearest ancestor with a click listener, stopping at the top of the
        // hierarchy if none has one.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }
}
