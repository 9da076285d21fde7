/*
 * Robolectric tests that drive several menu screens end to end against the stub server. Each test
 * logs in, opens a screen with the "_title" extra that the home menu passes, and waits for loaded
 * rows. It then acts on views, menus or dialogs and checks both the visible texts and the rows in
 * the server's tables. The openMenu and row helpers are shared by the tests, and the tests both
 * seed and read the server store. Some tests pin down how network replies and screen state are
 * ordered: they step the main looper task by task, hold answers on a latch, or block an OkHttp
 * request inside its logger filter.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.activity.contact.ContactDetailActivity_;
import cn.brilelix.partybuild.activity.contact.ToolContactActivity_;
import cn.brilelix.partybuild.ui.anniversary.activity.AnniversaryActivity_;
import cn.brilelix.partybuild.ui.anniversary.activity.BlessingActivity_;
import cn.brilelix.partybuild.ui.anniversary.activity.MyAnniversaryActivity_;
import cn.brilelix.partybuild.activity.infomation.InformationActivity_;
import cn.brilelix.partybuild.ui.help.activity.HelpActivity_;
import cn.brilelix.partybuild.ui.instructor.activity.InstructorActivity_;
import cn.brilelix.partybuild.ui.memorabilia.activity.MemorabiliaActivity_;
import cn.brilelix.partybuild.ui.visitcontact.activity.VisitContactActivity_;
import cn.brilelix.partybuild.util.pinyinsort.SideBar;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.OkHttpClient;

import stubserver.Json;

/**
 * Other modules, each opened the way its home menu opens it (the menu's screen with the extras it
 * passes): the contact book, ...
 */
public class ModulesTest extends AppTest {

    /** Logs in and opens a menu's screen as the home menu does: with the menu name as "_title". */
    private static <T extends Activity> T openMenu(String user, Class<T> screen, String title) {
        // Logging in comes before the activity is built because setup() runs create, start and
        // resume, so any loading the screen starts there already runs as this user.
        login(user, PASSWORD);
        Intent intent = new Intent().putExtra("_title", title);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The first row on the screen whose view id shows the text (any row that has the view, for null). */
    private static View row(RecyclerView list, int id, String text) {
        // Only the child views currently attached to the RecyclerView are scanned, not the
        // adapter's items, so a row that has not been laid out is never found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // With a null text, the first attached row that contains the view at all matches. A
            // view that is not a TextView can only match in that case.
            if (view != null && (text == null || view instanceof TextView && text.equals(((TextView) view).getText().toString()))) {
                return list.getChildAt(i);
            }
        }
        // Throwing instead of returning null lets callers chain findViewById or performClick
        // directly on the result.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void contactBookListsByPinyinJumpsByLetterAndOpensADetail() {
        // The list is only usable after the adapter has more than three items, because the
        // assertions below need several names plus their letter headers.
        ToolContactActivity_ book = openMenu(MEMBER, ToolContactActivity_.class, "通讯簿");
        RecyclerView list = book.findViewById(R.id.xrecycleview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        List<String> texts = visibleTexts(book);
        // the member's own branch, himself included, filed under the first letter of the pinyin
        int a = texts.indexOf("安然"), b = texts.indexOf("白雪"), c = texts.indexOf("陈静");
        // a > 0 requires at least one entry, the letter header, before the first name. The order a
        // < b < c checks that the rows are sorted by pinyin initial.
        assertTrue(texts.toString(), a > 0 && a < b && b < c && texts.contains("A") && texts.contains("B"));
        // A name from outside the member's branch must not appear in the book.
        assertTrue(texts.toString(), !texts.contains("黄磊"));

        EditText search = book.findViewById(R.id.head).findViewById(R.id.filter_edit);
        // Typing pinyin letters filters by the names' romanisation, so only the name whose pinyin
        // contains "chen" stays visible.
        search.setText("chen");
        idle();
        texts = visibleTexts(book);
        assertTrue(texts.toString(), texts.contains("陈静") && !texts.contains("安然"));
        // The filter is cleared so that the sidebar jump below works on the full list.
        search.setText("");
        idle();

        SideBar bar = book.findViewById(R.id.sidrbar);
        // The bar is split into LETTERS.length equal slots, and adding 0.5 to index 22 aims at the
        // middle of that slot. For example, a 540 px bar with 27 letters gives y = 540 × 22.5 / 27
        // = 450.
        float y = (bar.getHeight() * (22 + 0.5f)) / SideBar.LETTERS.length; // "W"
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp and an x of 5, which lies inside the bar, so the letter
        // is chosen as a plain tap.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
        texts = visibleTexts(book);
        assertTrue(texts.toString(), texts.indexOf("王芳") >= 0 && !texts.contains("安然"));
        // After the jump, the letter header must sit directly before the first name filed under
        // it.
        assertEquals("W", texts.get(texts.indexOf("王芳") - 1));

        // The click goes to the row's content view, because that view is the one that starts the
        // detail screen.
        row(list, R.id.title, "王芳").findViewById(R.id.content).performClick();
        Intent detail = shadowOf(book).getNextStartedActivity();
        assertEquals(ContactDetailActivity_.class.getName(), detail.getComponent().getClassName());
        // Robolectric only records started intents, so the detail screen is built from the
        // captured intent to check what it shows.
        Activity shown = Robolectric.buildActivity(ContactDetailActivity_.class, detail).setup().get();
        assertTrue(visibleTexts(shown).toString(), visibleTexts(shown).containsAll(List.of("王芳", "13805580103", "中共城关区财政局机关支部委员会")));
    }

    @Test
    public void aBlessingWithAGiftReachesTheReceiversList() {
        // 张明 joined the party ten years ago this month
        LocalDate today = LocalDate.now();
        // Setting member 101's join date to exactly ten years before today places the member in
        // this month's political-birthday list with a round anniversary.
        server.store().table("partyMembers").update(101, Json.obj("joinDate", today.minusYears(10).toString()));
        AnniversaryActivity_ birthdays = openMenu(ADMIN, AnniversaryActivity_.class, "政治生日");
        waitUntil(() -> visibleTexts(birthdays).contains("张明"));
        // The label is the join date in ISO form followed by the anniversary count.
        assertTrue(visibleTexts(birthdays).contains(today.minusYears(10) + "入党10周年"));
        click(birthdays, R.id.item_anniversary_btn);
        BlessingActivity_ bless = (BlessingActivity_) next(birthdays);
        RecyclerView gifts = bless.findViewById(R.id.xrecycleview);
        // Both the receiver's branch header and at least four gift rows must be present before a
        // gift can be chosen.
        waitUntil(() -> visibleTexts(bless).contains("中共城关区财政局机关支部委员会") && gifts.getChildCount() >= 4);
        // A null text picks the first attached gift row.
        row(gifts, R.id.item_bless_gift_image, null).performClick();
        type(bless, R.id.bless_header_edit, "十年初心不改 & 生日快乐！");
        click(bless, R.id.layout_anniversary_commit);
        // The screen finishes only after the success toast, which the assertion below relies on.
        waitUntil(() -> "祝福成功".equals(lastToast()));
        assertTrue(bless.isFinishing());
        JsonObject sent = server.store().table("blessings").findOne("blessText", "十年初心不改 & 生日快乐！");
        // The -1 fallback for isRead differs from the expected 0, so a missing field cannot pass
        // as unread. Receiver 101 is the member whose join date was changed above.
        assertEquals(List.of(102L, 101L, 1L, 0L), List.of(Json.lng(sent, "senderId", 0), Json.lng(sent, "receiverId", 0),
                Json.lng(sent, "giftId", 0), Json.lng(sent, "isRead", -1)));

        // The second half checks the receiving side through the same menu and its "my anniversary"
        // menu item.
        AnniversaryActivity_ mine = openMenu(MEMBER, AnniversaryActivity_.class, "政治生日");
        shadowOf(mine).clickMenuItem(R.id.menu_anniversary_my);
        Activity options = next(mine);
        // The options list must show the received-blessings entry together with a count of 1.
        waitUntil(() -> visibleTexts(options).containsAll(List.of("收到的祝福", "1")));
        row(options.findViewById(R.id.xrecycleview), R.id.item_myanniversary_options_name, "收到的祝福").performClick();
        Activity received = next(options);
        assertTrue(visibleTexts(received).toString(), visibleTexts(received).containsAll(List.of("李华", "十年初心不改 & 生日快乐！")));
        // Opening the received list should mark the blessing as read on the server. The fallback
        // of 0 keeps the wait polling until the field really becomes 1.
        waitUntil(() -> Json.lng(server.store().table("blessings").byId(Json.lng(sent, "id", 0)), "isRead", 0) == 1);
    }

    @Test
    public void myBlessingsOpenTheReceivedOnesWhenTappedAtOnceAfterComingBack() {
        AnniversaryActivity_ birthdays = openMenu(MEMBER, AnniversaryActivity_.class, "政治生日");
        shadowOf(birthdays).clickMenuItem(R.id.menu_anniversary_my);
        ActivityController<MyAnniversaryActivity_> mine = Robolectric.buildActivity(MyAnniversaryActivity_.class,
                shadowOf(birthdays).getNextStartedActivity()).setup();
        waitUntil(() -> visibleTexts(mine.get()).containsAll(List.of("收到的祝福", "1")));
        // back from another screen, tapped before the blessings have loaded again
        mine.pause().resume();
        tap(mine.get().findViewById(R.id.xrecycleview), "收到的祝福");
        Activity received = next(mine.get());
        assertTrue(visibleTexts(received).toString(), visibleTexts(received).containsAll(List.of("王芳", "祝政治生日快乐，不忘初心！")));
    }

    @Test
    public void aHelpRecordIsAddedToAHouseholdAndDeleted() {
        HelpActivity_ help = openMenu(MEMBER, HelpActivity_.class, "扶贫工作队");
        waitUntil(() -> visibleTexts(help).contains("陈秀英") && String.join("|", visibleTexts(help)).contains("户主：刘大山"));
        assertTrue(String.join("|", visibleTexts(help)).contains("帮扶人：张明、王芳"));
        click(help, R.id.add);
        Activity add = next(help);
        type(add, R.id.helpDate, "2024-06-01");
        // Saving without content must be refused on the spot with a validation toast, so no wait
        // is needed.
        click(add, R.id.rightText);
        assertEquals("请填写帮扶内容！", lastToast());
        type(add, R.id.helpContent, "帮助联系务工岗位");
        click(add, R.id.rightText);
        waitUntil(() -> "保存成功！".equals(lastToast()));
        JsonObject saved = server.store().table("helpRecords").findOne("helpContent", "帮助联系务工岗位");
        // The saved record is linked to household 1 and to user 101.
        assertEquals(List.of(1L, 101L), List.of(Json.lng(saved, "partyHelpId", 0), Json.lng(saved, "helpUserId", 0)));

        click(help, R.id.records);
        Activity records = next(help);
        waitUntil(() -> visibleTexts(records).contains("帮助联系务工岗位"));
        List<String> texts = visibleTexts(records);
        // The new record's date must come before the older one, so records are listed newest
        // first.
        assertTrue(texts.toString(), texts.indexOf("2024-06-01") < texts.indexOf("2024-05-20") && texts.contains("帮扶对象：刘大山"));
        row(records.findViewById(R.id.xrecycleview), R.id.content, "帮助联系务工岗位").findViewById(R.id.del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "删除成功！".equals(lastToast()) && !visibleTexts(records).contains("帮助联系务工岗位"));
        // The record must be gone from the server table as well as from the list.
        assertEquals(null, server.store().table("helpRecords").findOne("helpContent", "帮助联系务工岗位"));
        // Only the chosen record is removed; the other records of the household stay.
        assertTrue(visibleTexts(records).contains("送去化肥两袋，讲解种植技术。"));
    }

    @Test
    public void todayInHistoryListsTheEventsOfThisDate() {
        LocalDate today = LocalDate.now();
        // Both events fall on today's month and day but in different years, six and thirty years
        // back, so both belong in today-in-history.
        server.store().table("bigEvents").insert(Json.obj("title", "支部换届选举", "content", "选举产生新一届支部委员会。",
                "occurDate", today.minusYears(6).toString()));
        server.store().table("bigEvents").insert(Json.obj("title", "首次主题党日", "content", "开展首次主题党日活动。",
                "occurDate", today.minusYears(30).toString()));
        MemorabiliaActivity_ events = openMenu(MEMBER, MemorabiliaActivity_.class, "大事记");
        waitUntil(() -> visibleTexts(events).contains("支部换届选举"));
        // The main list groups events under year headers written as the year plus "年".
        assertTrue(visibleTexts(events).contains((today.getYear() - 6) + "年"));
        click(events, R.id.rightText);
        Activity todays = next(events);
        RecyclerView list = todays.findViewById(R.id.xrecycleview);
        waitUntil(() -> visibleTexts(todays).containsAll(List.of("支部换届选举", "首次主题党日")));
        // Cutting the first five characters from an ISO yyyy-MM-dd string leaves MM-dd, which is
        // the form the monthDay view shows.
        String monthDay = today.toString().substring(5);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.monthDay);
            // Rows without a monthDay view, such as headers, are skipped. Every row that has one
            // must show today's month and day.
            if (shown != null) assertEquals(monthDay, shown.getText().toString());
        }
    }

    @Test
    public void aVisitRecordIsAddedAndEdited() {
        VisitContactActivity_ visits = openMenu(MEMBER, VisitContactActivity_.class, "走访联系");
        waitUntil(() -> visibleTexts(visits).containsAll(List.of("孙老汉", "周桂兰", "七一前走访慰问，送去慰问金。"))
                && String.join("|", visibleTexts(visits)).contains("走访人：张明、陈静"));
        click(visits, R.id.rightText);
        // The add form is an AlertDialog, so its fields are reached through the dialog, not
        // through the activity.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.visitDate)).setText("2024-08-01");
        ((EditText) form.findViewById(R.id.visitContent)).setText("八一走访，了解身体状况");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "保存成功！".equals(lastToast()) && visibleTexts(visits).contains("八一走访，了解身体状况"));
        List<String> texts = visibleTexts(visits);
        // The newer visit date must be listed above the older record.
        assertTrue(texts.toString(), texts.indexOf("2024-08-01") < texts.indexOf("2024-06-28"));
        JsonObject saved = server.store().table("visitRecords").findOne("visitContent", "八一走访，了解身体状况");
        // The record is saved for visit object 1 and visitor 101.
        assertEquals(List.of(1L, 101L), List.of(Json.lng(saved, "partyVisitId", 0), Json.lng(saved, "visitUserId", 0)));

        row(visits.findViewById(R.id.xrecycleview), R.id.content, "八一走访，了解身体状况").performClick();
        // Tapping a row opens a separate edit dialog, possibly after its data loads, so the wait
        // requires a showing dialog that is not the earlier add form.
        waitUntil(() -> ShadowDialog.getLatestDialog() != form && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The edit form must be prefilled with the stored date.
        assertEquals("2024-08-01", ((EditText) edit.findViewById(R.id.visitDate)).getText().toString());
        ((EditText) edit.findViewById(R.id.visitContent)).setText("八一走访，送去慰问品");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> visibleTexts(visits).contains("八一走访，送去慰问品"));
        // The edit must change the same record by id, not add a new one.
        assertEquals("八一走访，送去慰问品", Json.str(server.store().table("visitRecords").byId(Json.lng(saved, "id", 0)), "visitContent"));
    }

    @Test
    public void aRefusedVisitFormStaysOpenWithWhatWasTyped() {
        VisitContactActivity_ visits = openMenu(MEMBER, VisitContactActivity_.class, "走访联系");
        waitUntil(() -> visibleTexts(visits).contains("孙老汉"));
        click(visits, R.id.rightText);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText date = form.findViewById(R.id.visitDate), content = form.findViewById(R.id.visitContent);
        content.setText("八一走访，了解身体状况");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // An empty date is refused before any request is made, and the form must not be dismissed.
        assertEquals("请填写走访日期！", lastToast());
        assertTrue(form.isShowing());

        date.setText("八月一日");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A malformed date is reported through a toast that may arrive later, so the test waits
        // for it.
        waitUntil(() -> "日期格式不正确".equals(lastToast()));
        assertTrue(form.isShowing());
        // Both typed values must survive the refusal so the user can correct them.
        assertEquals(List.of("八月一日", "八一走访，了解身体状况"), List.of(date.getText().toString(), content.getText().toString()));

        date.setText("2024-08-01");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "保存成功！".equals(lastToast()));
        // The form closes only once a save succeeds.
        assertTrue(!form.isShowing());
        assertEquals("2024-08-01", Json.str(server.store().table("visitRecords").findOne("visitContent", "八一走访，了解身体状况"), "visitDate"));
    }

    @Test
    public void switchingToAPersonWithFewerRecordsShowsTheirRecords() throws InterruptedException {
        // The extra record gives the first person more records than the second, so a stale, longer
        // list is easy to tell apart.
        server.store().table("visitRecords").insert(Json.obj("partyVisitId", 1, "visitDate", "2024-03-05",
                "visitContent", "两会后走访，宣讲政策。", "visitUserId", 101));
        VisitContactActivity_ visits = openMenu(MEMBER, VisitContactActivity_.class, "走访联系");
        RecyclerView list = visits.findViewById(R.id.xrecycleview);
        // Both of the first person's records must be shown before switching tabs.
        waitUntil(() -> rowWith(list, "两会后走访，宣讲政策。") != null && rowWith(list, "七一前走访慰问，送去慰问金。") != null);
        ((TabLayout) visits.findViewById(R.id.objectTabs)).getTabAt(1).select();
        // The records come before the frame that the tab's reload asked for: the screen's steps run
        // one at a time until they are in, then the list is laid out.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        // Four items means the first person's records are still in the adapter. Running one
        // main-looper task at a time keeps the records' arrival ahead of the layout pass. Sleeping
        // while the looper is idle lets the background reply post its task, and 30 seconds bounds
        // the loop.
        while (list.getAdapter().getItemCount() == 4 && System.currentTimeMillis() < end) {
            if (looper.isIdle()) Thread.sleep(20);
            else looper.runOneTask();
        }
        // After the switch, only the second person's single record may remain.
        assertEquals(1, items(list).size());
        assertNotNull(rowWith(list, "春节走访，帮助打扫卫生。"));
    }

    @Test
    public void theFirstPersonsLateRecordsDoNotReplaceTheChosenPersons() {
        CountDownLatch letGo = new CountDownLatch(1);
        // Answers for the first person's record request are held until the latch is released, so
        // they arrive after the tab switch.
        holdAnswers("partyVisitId=1 (", letGo);
        VisitContactActivity_ visits = openMenu(MEMBER, VisitContactActivity_.class, "走访联系");
        RecyclerView list = visits.findViewById(R.id.xrecycleview);
        waitUntil(() -> visibleTexts(visits).contains("周桂兰"));
        ((TabLayout) visits.findViewById(R.id.objectTabs)).getTabAt(1).select();
        waitUntil(() -> rowWith(list, "春节走访，帮助打扫卫生。") != null);
        // Releasing the held answer only after the second person's records are shown makes it
        // arrive late on purpose.
        letGo.countDown();
        waitForBackground();
        // The late answer must leave the chosen person's single record in place.
        assertEquals(1, items(list).size());
        assertNotNull(rowWith(list, "春节走访，帮助打扫卫生。"));
    }

    @Test
    public void aRecordAnsweredAfterTheScreenClosedOpensNoForm() {
        login(MEMBER, PASSWORD);
        ActivityController<VisitContactActivity_> screen = Robolectric.buildActivity(VisitContactActivity_.class,
                new Intent().putExtra("_title", "走访联系")).setup();
        RecyclerView list = screen.get().findViewById(R.id.xrecycleview);
        waitUntil(() -> rowWith(list, "七一前走访慰问，送去慰问金。") != null);
        // the record's request waits to go out until the screen has closed (or its wait is cut)
        CountDownLatch letGo = new CountDownLatch(1);
        // OkHttp logs the "--> GET" line on the thread that sends the request. Blocking in this
        // filter therefore holds the record request until the latch opens. Returning true keeps
        // every log record.
        Logger.getLogger(OkHttpClient.class.getName()).setFilter(record -> {
            if (record.getMessage().startsWith("--> GET") && record.getMessage().contains("getVisitRecordById")) {
                try {
                    letGo.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the request thread can still see it.
                    Thread.currentThread().interrupt();
                }
            }
            return true;
        });
        // The dialog seen before the tap is kept, so any form opened later by the late answer
        // would show up as a different latest dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(list, "七一前走访慰问，送去慰问金。");
        // The screen is fully destroyed before the request is let go, so the answer arrives after
        // it has closed.
        screen.pause().stop().destroy();
        letGo.countDown();
        waitForBackground();
        // The answer must not open a form on the destroyed screen, so the latest dialog is
        // unchanged.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anInstructorRecordsAGuidanceAndSeesItInTheCompanysRecords() {
        InstructorActivity_ companies = openMenu(MEMBER, InstructorActivity_.class, "党建指导员");
        waitUntil(() -> visibleTexts(companies).contains("亳州恒信建材有限公司"));
        // Only the companies assigned to this instructor are listed.
        assertTrue(!visibleTexts(companies).contains("亳州新星物流有限公司"));
        RecyclerView list = companies.findViewById(R.id.xrecycleview);
        View company = row(list, R.id.name, "亳州恒信建材有限公司");
        // The count starts at 0, so the later value of 1 can only come from the guidance saved
        // here.
        assertEquals("已指导0次", ((TextView) company.findViewById(R.id.has_finish)).getText().toString());
        company.findViewById(R.id.add).performClick();
        Activity add = next(companies);
        assertTrue(visibleTexts(add).contains("指导对象：亳州恒信建材有限公司"));
        type(add, R.id.guideTitle, "指导开展主题党日");
        click(add, R.id.rightText);
        // Without a date the save is refused with a validation toast.
        assertEquals("请填写指导日期！", lastToast());
        // Today's date keeps the new guidance inside this year's count.
        type(add, R.id.guideDate, LocalDate.now().toString());
        click(add, R.id.rightText);
        waitUntil(() -> "保存成功！".equals(lastToast()));

        // back on the list, which loads again when it shows
        InstructorActivity_ again = Robolectric.buildActivity(InstructorActivity_.class, companies.getIntent()).setup().get();
        waitUntil(() -> visibleTexts(again).contains("已指导1次"));
        row(again.findViewById(R.id.xrecycleview), R.id.name, "亳州恒信建材有限公司").performClick();
        Activity records = next(again);
        waitUntil(() -> visibleTexts(records).contains("指导开展主题党日"));
        List<String> texts = visibleTexts(records);
        // The records header shows this year's count, and the new guidance must be listed before
        // the older one.
        assertTrue(texts.toString(), texts.contains("亳州恒信建材有限公司（本年度已指导1次）")
                && texts.indexOf("指导开展主题党日") < texts.indexOf("指导建立党员活动室"));
    }

    @Test
    public void theInformationColumnsListTheirArticlesAndOpenOne() {
        InformationActivity_ info = openMenu(MEMBER, InformationActivity_.class, "党务信息");
        // The titles keep their trailing space as the list shows them, so the matches must include
        // it.
        waitUntil(() -> visibleTexts(info).containsAll(List.of("党务公开", "组织建设", "2024年度党费收缴使用情况公示 ")));
        List<String> texts = visibleTexts(info);
        assertTrue(texts.toString(), texts.indexOf("2024年度党费收缴使用情况公示 ") < texts.indexOf("支部委员会换届选举结果公告 ")
                && texts.indexOf("支部委员会换届选举结果公告 ") < texts.indexOf("关于发展党员公示的通知 "));
        row(info.findViewById(R.id.xrecycleview), R.id.title, "关于发展党员公示的通知 ").performClick();
        Intent page = shadowOf(info).getNextStartedActivity();
        // The page opened for an article gets the title without the trailing space.
        assertEquals("关于发展党员公示的通知", page.getStringExtra("_title"));
        // The article page is given as a URL that ends in the detail path for the article's id.
        assertTrue(page.getStringExtra("_url").endsWith("mobile/partyAffairsInfo/detail?id=2"));
    }
}
