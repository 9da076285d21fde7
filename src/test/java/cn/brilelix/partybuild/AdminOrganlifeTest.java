/*
 * Robolectric tests that drive the administrator's meeting screens end to end against the test
 * server's data. They cover creating meetings through the form, adding a summary from a meeting's
 * web page, an organisation's detail card, and the filtered records list with its statistics
 * tiles. Each test starts screens the way the app's menus do and waits for background answers with
 * waitUntil. It then checks both what the screens show and what the server's store holds. Device
 * pictures are installed per test and chosen through the app's own picture screens by pickPicture.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.admin.activity.organlife.NewMeetingActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.OrganLifeDetailActivity_;
import cn.brilelix.partybuild.admin.activity.organlife.SysOrganLifeListActivity_;
import cn.brilelix.partybuild.admin.activity.warning.OrganizationSelectActivity_;
import cn.brilelix.partybuild.admin.fragment.organlife.MeetJoinerFragment;
import cn.brilelix.partybuild.fragment.WebviewFragment;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.activity.PhotoSelectFragment;
import cn.brilelix.partybuild.picture.data.PicItem;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;

/**
 * The administrator's organisation life: new meetings with their participants and pictures. The
 * administrator (李华) belongs to 区机关工委 (organisation 2, "1,2"); its members and those of the
 * organisations below it can be asked to a meeting.
 */
public class AdminOrganlifeTest extends AppTest {

    /**
     * Runs before each test: it sets up the device's media and grants storage reading, which the
     * picture screens need.
     */
    @Before
    public void deviceMedia() {
        DeviceMedia.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aNewMeetingIsStoredWithItsSubTypeParticipantsAndPicture() throws IOException {
        // The launcher icon's bytes are written as the device's only picture, so pickPicture finds
        // exactly one.
        DeviceMedia.put("DCIM/Camera/meeting.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")));
        Activity main = login(ADMIN, PASSWORD);
        // as the records list's add button opens the form for 三会一课
        main.startActivity(new Intent(main, NewMeetingActivity_.class)
                .putExtra("typeName", "三会一课").putExtra("typeCode", "ThreeLesson").putExtra("organId", 2L));
        Activity form = next(main);
        assertEquals("新增会议", text(form, R.id.barTitle));
        assertEquals("三会一课", text(form, R.id.meetType));

        // the sub-types of 三会一课 come from the server
        waitUntil(() -> rows(form.findViewById(R.id.meetType2Recy)).size() == 4);
        // Opening the sub-type list and tapping an entry fills the field and folds the list away.
        click(form, R.id.meetType2Root);
        tapText(form, "党课");
        assertEquals("党课", text(form, R.id.meetType2));
        assertEquals(View.GONE, form.findViewById(R.id.meetType2Recy).getVisibility());

        type(form, R.id.meetTheme, "五月专题党课");
        type(form, R.id.address, "区机关工委二楼会议室");
        type(form, R.id.emcee, "李华");
        type(form, R.id.lecturers, "孙立");
        type(form, R.id.real_persons, "1");
        type(form, R.id.miss_reason, "王芳请假");

        // two participants from the picker; confirming with none chosen is refused
        click(form, R.id.joiner);
        // The participant picker is a fragment of the form found under MeetJoinerFragment.TAG. Its
        // rows load in the background, hence the wait.
        View picker = ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag(MeetJoinerFragment.TAG).getView();
        waitUntil(() -> !rows(picker.findViewById(R.id.xrecycleview)).isEmpty());
        // A confirm with nothing ticked must be refused with a toast.
        click(form, R.id.confirm);
        assertEquals("您没有任何选项！", lastToast());
        tapText(form, "张明");
        tapText(form, "王芳");
        click(form, R.id.confirm);
        // A valid confirm hides the picker's container and writes the names in tap order,
        // comma-joined, along with their count.
        assertEquals(View.GONE, form.findViewById(R.id.container).getVisibility());
        assertEquals("张明,王芳", text(form, R.id.joiner));
        assertEquals("2", text(form, R.id.peoples));

        // a picture is required, then taken from the device
        click(form, R.id.submit);
        waitUntil(() -> "请先上传图片！".equals(lastToast()));
        pickPicture(form);
        click(form, R.id.submit);
        // Holds the test until the form closes; only then are the toast and the stored record
        // checked.
        waitUntil(form::isFinishing);
        assertEquals("提交成功！", lastToast());

        // The stored meeting is found by its theme. The chosen sub-type is kept as a code in type
        // and as a label in typeName, while module holds the kind code passed to the form.
        JsonObject meeting = server.store().table("organLifes").findOne("theme", "五月专题党课");
        assertEquals("ThreeLesson", Json.str(meeting, "module"));
        assertEquals("SHYKLX_DK", Json.str(meeting, "type"));
        assertEquals("党课", Json.str(meeting, "typeName"));
        assertEquals("区机关工委二楼会议室", Json.str(meeting, "place"));
        // totalPerson is the number of picked participants; actualPerson is the typed attendance.
        assertEquals("2", Json.str(meeting, "totalPerson"));
        assertEquals("1", Json.str(meeting, "actualPerson"));
        assertEquals("王芳请假", Json.str(meeting, "text"));
        assertEquals("中共城关区机关工作委员会", Json.str(meeting, "organName"));
        JsonArray receivers = meeting.getAsJsonArray("receivers");
        assertEquals(2, receivers.size());
        assertEquals("张明", Json.str(receivers.get(0).getAsJsonObject(), "name"));
        // Receivers keep the tap order, so the second entry carries the second picked member's id.
        assertEquals(103, Json.lng(receivers.get(1).getAsJsonObject(), "partyMemberId", 0));
        JsonObject file = meeting.getAsJsonArray("files").get(0).getAsJsonObject();
        // The file entry only references an upload record; that record's filename shows the device
        // picture was sent.
        assertEquals("meeting.png", Json.str(server.store().table("uploads").byId(Json.lng(file, "fileId", 0)), "filename"));
    }

    @Test
    public void aMeetingsPageListsItsParticipantsAndItsSummaryKeepsThePicturesAndAddsOne() throws IOException {
        // Besides the picture already stored on the server, one new picture sits on the device to
        // be added.
        DeviceMedia.put("DCIM/Camera/summary.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")));
        // the first-quarter meeting of 财政局机关支部 has a picture already
        JsonObject hall = server.store().table("uploads").insert(Json.obj("filename", "hall.png"));
        String hallUri = "upload/files/" + Json.lng(hall, "id", 0) + ".png";
        server.store().table("uploads").update(Json.lng(hall, "id", 0), Json.obj("uri", hallUri));
        server.store().table("organLifes").update(1, Json.obj("files",
                Json.tree(Collections.singletonList(Json.obj("fileId", hall.get("id"), "uri", hallUri)))));
        Activity main = login(ADMIN, PASSWORD);

        // as the records list opens a record: its page, under its theme
        main.startActivity(new Intent(main, WebViewActivity_.class).putExtra("_title", "第一季度党员大会")
                .putExtra("_url", server.baseUrl() + "mobile/organLife/meetingDetail?id=1")
                .putExtra("typeName", "三会一课").putExtra("typeCode", "ThreeLesson"));
        Activity page = next(main);
        assertTrue(visibleTexts(page).contains("第一季度党员大会"));
        // X5WebView wraps a WebView. The inner view's shadow gives the last loaded URL and the
        // registered JavaScript interface.
        WebView web = (WebView) ((X5WebView) page.findViewById(R.id.mWebView)).getView();
        // Robolectric's WebView renders nothing, so the page is fetched over HTTP with the same
        // session cookie to read its markup.
        String html = fetch(shadowOf(web).getLastLoadedUrl(), CookieManager.getInstance().getCookie(server.baseUrl()));
        assertTrue(html, html.contains("参会人员：张明、王芳、陈静"));

        // the page's 会议纪要 button hands the meeting to the app's summary form
        Matcher button = Pattern.compile("addMettingSummaryIdsStrUrisIds\\('([^']*)','([^']*)','([^']*)','([^']*)'\\)").matcher(html);
        // The four quoted arguments of the button's call are captured and passed to the page's
        // Android interface, as a tap inside the page would do.
        assertTrue(button.find());
        ((WebviewFragment.JavaScriptObject) shadowOf(web).getJavascriptInterface("Android"))
                .addMettingSummaryIdsStrUrisIds(button.group(1), button.group(2), button.group(3), button.group(4));
        // The interface call opens the summary form, prefilled with the meeting's content.
        Activity form = next(page);
        assertEquals("会议纪要", text(form, R.id.barTitle));
        assertEquals("传达学习上级会议精神，讨论发展对象。", text(form, R.id.content));
        // the meeting's picture, from the server's host
        rows(form.findViewById(R.id.photo_recy)).get(0).performClick();
        // Tapping the stored picture opens the picture viewer. Its extra carries the full address
        // built from the server's host and the stored uri.
        ArrayList<PicItem> shown = shadowOf(form).getNextStartedActivity().getParcelableArrayListExtra("miniPicItem");
        assertEquals("https://www.organ-portal.example/" + hallUri, shown.get(0).getPath());

        // Content of spaces only counts as empty and is refused.
        type(form, R.id.content, "  ");
        click(form, R.id.submit);
        assertEquals("请填写会议内容！", lastToast());
        type(form, R.id.content, "会议通过了两名发展对象。");
        pickPicture(form);
        click(form, R.id.submit);
        waitUntil(form::isFinishing);
        assertEquals("提交成功！", lastToast());

        JsonObject meeting = server.store().table("organLifes").byId(1);
        assertEquals("会议通过了两名发展对象。", Json.str(meeting, "meetingContent"));
        JsonArray files = meeting.getAsJsonArray("files");
        // The old picture stays first and the new upload is appended, so the summary keeps the
        // existing files rather than replacing them.
        assertEquals(2, files.size());
        assertEquals(hallUri, Json.str(files.get(0).getAsJsonObject(), "uri"));
        assertEquals("summary.png", Json.str(server.store().table("uploads")
                .byId(Json.lng(files.get(1).getAsJsonObject(), "fileId", 0)), "filename"));
    }

    @Test
    public void anOrganisationsDetailShowsItsCardAndItsMeetingsByKind() {
        Activity main = login(ADMIN, PASSWORD);
        // as the organisation map's 查看详情 opens it for 财政局机关支部
        main.startActivity(new Intent(main, OrganLifeDetailActivity_.class)
                .putExtra("partyOrganId", 3L).putExtra("parentLinkIds", "1,2,3"));
        Activity detail = next(main);
        assertEquals("组织详情", text(detail, R.id.barTitle));

        // the card: the properties open first, a tap opens the member counts instead
        tapText(detail, "党员情况");
        // The expected counts come from the stored members of organisation 3, with sex 1 counted
        // as female.
        List<JsonObject> members = server.store().table("partyMembers").find("organId", 3);
        long women = members.stream().filter(m -> Json.integer(m, "sex", 0) == 1).count();
        assertTrue(visibleTexts(detail).contains("党员总数" + members.size() + "名，其中女性" + women
                + "名，入党积极分子2名 预备党员0名，流动党员1名"));
        // Once the other tab is shown, the properties text is no longer found, so the card shows
        // one part at a time.
        assertTrue(findText(detail.getWindow().getDecorView(), "组织类别：党支部") == null);
        tapText(detail, "班子成员");
        assertTrue(visibleTexts(detail).containsAll(Arrays.asList("王芳", "支部书记", "陈静", "组织委员")));

        // the branch's meetings by kind
        tapText(detail, "组织生活");
        // The meeting kinds load in the background; the column header appearing marks their
        // arrival.
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "数量") != null);
        List<String> texts = visibleTexts(detail);
        // Each kind is followed by its count in screen order, so ten texts starting at the first
        // kind pair five kinds with their counts.
        int i = texts.indexOf("党员大会");
        assertEquals(Arrays.asList("党员大会", "1", "支部委员会", "0", "党小组会议", "0", "党课", "0", "组织生活会", "0"),
                texts.subList(i, i + 10));
        // Climbs from the header text to the enclosing RecyclerView and scrolls to its last item,
        // which may lie outside the rows laid out so far.
        View list = findText(detail.getWindow().getDecorView(), "数量");
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        ((RecyclerView) list).scrollToPosition(((RecyclerView) list).getAdapter().getItemCount() - 1);
        waitUntil(() -> findText(detail.getWindow().getDecorView(), "主题党日") != null);
        texts = visibleTexts(detail);
        assertEquals("1", texts.get(texts.indexOf("主题党日") + 1));
    }

    @Test
    public void theRecordsListShowsTheMeetingsOfTheOrganisationsBelowNewestFirstAndOpensOne() {
        // openActivity is called on BaseActivity, hence the cast.
        BaseActivity main = (BaseActivity) login(ADMIN, PASSWORD);
        // as the admin home's menu 组织生活 opens it
        main.openActivity(SysOrganLifeListActivity_.class, "_title", "组织生活");
        Activity records = next(main);
        assertEquals("组织生活", text(records, R.id.barTitle));
        // The expected count is four records plus two further items; rows leaves those two out by
        // their negative view type.
        RecyclerView list = records.findViewById(R.id.xrecycleview);
        // 幸福社区's 四月支部委员会 (under 东关街道工委, 1,7) is not below 区机关工委 (1,2)
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 + 2);
        assertEquals("中共城关区机关工作委员会", text(records, R.id.top_title));
        List<String> themes = new ArrayList<>();
        for (View row : rows(list)) themes.add(text(row, R.id.title));
        assertEquals(Arrays.asList("书记讲党课：守初心担使命", "清明祭英烈主题党日", "第一季度党员大会", "年度组织生活会"), themes);

        rows(list).get(0).performClick();
        // The row click starts the web page activity. Its intent carries the theme as the title
        // and the detail URL with the meeting's id.
        idle();
        Intent page = shadowOf(records).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals("书记讲党课：守初心担使命", page.getStringExtra("_title"));
        assertEquals(server.baseUrl() + "mobile/organLife/meetingDetail?id=2", page.getStringExtra("_url"));
    }

    @Test
    public void theRecordsListIsFilteredByKindSubKindAndOrganisation() {
        BaseActivity main = (BaseActivity) login(ADMIN, PASSWORD);
        main.openActivity(SysOrganLifeListActivity_.class, "_title", "组织生活");
        Activity records = next(main);
        RecyclerView list = records.findViewById(R.id.xrecycleview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 + 2);
        // 三会一课 opens its sub-kinds; 党课 keeps the party lessons alone
        click(records, R.id.type);
        // The kind popup's entry with the arrow opens a second dialog of sub-kinds, and the
        // party-lesson entry is tapped there.
        tap(popupList(), "三会一课      >");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dk).performClick();
        idle();
        waitUntil(() -> themes(list).equals(Collections.singletonList("书记讲党课：守初心担使命")));
        assertEquals("党课", text(records, R.id.type));
        click(records, R.id.type);
        tap(popupList(), "主题党日");
        waitUntil(() -> themes(list).equals(Collections.singletonList("清明祭英烈主题党日")));
        // the organisation chosen on the picker: 财政局机关支部 (1,2,3), every kind again; every
        // kind of 区机关工委, picked before, answers only after it and is not shown
        ThreadPoolExecutor background = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        // AndroidAnnotations' background tasks are sent to a pool the test can inspect, so it can
        // tell when every request, including the held one, has finished.
        BackgroundExecutor.setExecutor(background);
        // The latch is released only after the new organisation's list is shown. The held answer
        // for organisation 2 therefore arrives last and must not replace that list.
        CountDownLatch letGo = new CountDownLatch(1);
        holdAnswers("organId=2&", letGo);
        try {
            click(records, R.id.type);
            tap(popupList(), "请选择");
            records.findViewById(R.id.selector).performClick();
            idle();
            Intent request = shadowOf(records).getNextStartedActivityForResult().intent;
            assertEquals(OrganizationSelectActivity_.class.getName(), request.getComponent().getClassName());
            // The picker's result is delivered by hand, with the organisation's path of ids, its
            // id and its name.
            shadowOf(records).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("orgnizationID", "1,2,3")
                    .putExtra("id", 3L).putExtra("orgnizationName", "中共城关区财政局机关支部委员会"));
            waitUntil(() -> themes(list).equals(Arrays.asList("清明祭英烈主题党日", "第一季度党员大会")));
            letGo.countDown();
            // Waits until the pool has run every submitted task, then drains the main looper, so
            // any late answer has been applied before the list is checked again.
            waitUntil(() -> background.getCompletedTaskCount() == background.getTaskCount());
            idle();
            assertEquals(Arrays.asList("清明祭英烈主题党日", "第一季度党员大会"), themes(list));
        } finally {
            // Releases the latch on failure too, so the held background thread does not outlive
            // the test.
            letGo.countDown();
        }
        assertEquals("中共城关区财政局机关支部委员会", text(records, R.id.top_title));
    }

    @Test
    public void theStatisticsTilesCountTheMeetingsAgainstWhatTheBranchesShouldHold() {
        BaseActivity main = (BaseActivity) login(ADMIN, PASSWORD);
        main.openActivity(SysOrganLifeListActivity_.class, "_title", "组织生活");
        Activity records = next(main);
        // The tiles screen is opened from the records screen's menu item.
        shadowOf(records).clickMenuItem(R.id.meeting);
        Activity tiles = next(records);
        assertEquals("组织生活", text(tiles, R.id.barTitle));
        RecyclerView list = tiles.findViewById(R.id.xrecycleview);
        // Six kinds plus two items that rows leaves out.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6 + 2);
        // three branches below 区机关工委 (财政局机关支部, 第一中学支部, 教育局机关支部)
        List<String> shown = new ArrayList<>();
        for (View tile : rows(list)) {
            // Each tile is read as its kind, its count and its required count, joined by spaces.
            shown.add(text(tile, R.id.type) + " " + text(tile, R.id.num) + " " + text(tile, R.id.must_convoke));
        }
        assertEquals(Arrays.asList("党员大会 1 应召开：12场", "支部委员会 0 应召开：36场", "党小组会议 0 应召开：36场",
                "党课 1 应召开：12场", "组织生活会 1 应召开：3场", "主题党日 1 应召开：36场"), shown);
    }

    @Test
    public void aNewPartyDayMeetingCountsOnItsTile() throws IOException {
        DeviceMedia.put("DCIM/Camera/day.png", Files.readAllBytes(Paths.get("src/main/res/drawable/ic_launcher.png")));
        BaseActivity main = (BaseActivity) login(ADMIN, PASSWORD);
        main.openActivity(SysOrganLifeListActivity_.class, "_title", "组织生活");
        Activity records = next(main);
        // 主题党日 has no sub-types: the form sends no type
        click(records, R.id.add);
        tap(popupList(), "主题党日");
        Activity form = next(records);
        type(form, R.id.meetTheme, "五月主题党日");
        type(form, R.id.address, "烈士陵园");
        type(form, R.id.emcee, "李华");
        click(form, R.id.joiner);
        View picker = ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag(MeetJoinerFragment.TAG).getView();
        waitUntil(() -> !rows(picker.findViewById(R.id.xrecycleview)).isEmpty());
        tapText(form, "张明");
        click(form, R.id.confirm);
        pickPicture(form);
        click(form, R.id.submit);
        waitUntil(form::isFinishing);

        // Reopening the tiles after saving must show this kind's count one higher than in the
        // tiles test, counting the new meeting.
        shadowOf(records).clickMenuItem(R.id.meeting);
        Activity tiles = next(records);
        RecyclerView list = tiles.findViewById(R.id.xrecycleview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6 + 2);
        View tile = rowWith(list, "主题党日");
        assertEquals("2", text(tile, R.id.num));
    }

    // ---- helpers ----

    /** Chooses the device's only picture through the form's add tile and the picture screens. */
    private static void pickPicture(Activity form) {
        // The last tile of the photo list is the add tile.
        List<View> tiles = rows(form.findViewById(R.id.photo_recy));
        tiles.get(tiles.size() - 1).performClick();
        idle();
        // The first item of the add dialog starts the folder screen for a result.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        // Robolectric does not launch started activities, so the folder screen is built from the
        // recorded intent, and its result is handed back to the form by hand.
        Activity folders = Robolectric.buildActivity(PhotoFolderSelectActivity_.class, request.intent).setup().get();
        idle();
        waitUntil(() -> !rows(folders.findViewById(R.id.xrecycleview)).isEmpty());
        rows(folders.findViewById(R.id.xrecycleview)).get(0).performClick();
        idle();
        View pictures = ((FragmentActivity) folders).getSupportFragmentManager()
                .findFragmentByTag(PhotoSelectFragment.TAG).getView();
        waitUntil(() -> !rows(pictures.findViewById(R.id.xrecycleview)).isEmpty());
        // Selecting the first picture and confirming through the menu sets the folder screen's
        // result.
        rows(pictures.findViewById(R.id.xrecycleview)).get(0).performClick();
        shadowOf(folders).clickMenuItem(R.id.confirm);
        // Delivers the folder screen's result code and intent to the form as if it had returned.
        shadowOf(form).receiveResult(request.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        idle();
    }

    /** A page of the server stand-in, fetched as the web screen does (with the session cookie). */
    private static String fetch(String url, String cookie) throws IOException {
        // Reads the whole body as UTF-8. An error status makes getInputStream throw IOException,
        // which fails the test.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", cookie);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Waits until a view showing the text is on the screen, then taps it. */
    private static void tapText(Activity activity, String text) {
        waitUntil(() -> findText(activity.getWindow().getDecorView(), text) != null);
        View view = findText(activity.getWindow().getDecorView(), text);
        // a list row takes the tap on the row (or its content part), not on its text
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** The themes of the records list, top to bottom. */
    private static List<String> themes(RecyclerView list) {
        List<String> themes = new ArrayList<>();
        for (View row : rows(list)) themes.add(text(row, R.id.title));
        return themes;
    }

    /** The app's rows of a list (no refresh header or footer), laid out on a phone-sized screen. */
    private static List<View> rows(View view) {
        RecyclerView list = (RecyclerView) view;
        // Lets pending main-thread work run for 20 ms, so adapter updates posted there are applied
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // A forced 1080 by 4000 pixel measure and layout makes the list bind its rows. Rows beyond
        // 4000 pixels are not returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Items with a negative view type are left out.
            if (list.getChildViewHolder(child).getItemViewType() >= 0) rows.add(child);
        }
        return rows;
    }
}
