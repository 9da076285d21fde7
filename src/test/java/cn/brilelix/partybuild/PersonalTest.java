/*
 * Drives the member's personal tab and every screen reached from it through the AppTest helpers,
 * against the stub server whose store is read back to confirm each write. A test logs in, reaches
 * a screen with personalTab, entry or open, acts on views, dialogs or the options menu, and then
 * waits for asynchronous answers before it checks both the screen and the stored records. The
 * shared state is the stub server and the local Realm user, which is read through UserServer. The
 * helpers pop the next started activity, so each click that opens a screen must come before next
 * is called.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.activity.login.CreateGestureLockActivity_;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.activity.personal.AboutsActivity_;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.UpdateFragment;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.data.PicItem;
import cn.brilelix.partybuild.view.GestureLockView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.pgyersdk.update.PgyUpdateManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Json;

/**
 * The personal centre (member tab "我的") and the screens it opens: profile, archives, settings,
 * password, login method, QR code, about, my log, log out and switching to the administrator.
 */
public class PersonalTest extends AppTest {
    /**
     * User name of a second account that logs in with the same PASSWORD and has the switch to the
     * administrator side; only the last test uses it.
     */
    private static final String SECRETARY = "secretary";

    @Test
    public void personalCentreShowsTheMemberAndTheUnreadMeetingNotices() {
        Activity main = personalTab(MEMBER);
        // The unread count arrives asynchronously, and the badge stays hidden until it is in, so
        // the wait is on its visibility before its text is read.
        waitUntil(() -> main.findViewById(R.id.tv_notice).getVisibility() == View.VISIBLE);
        assertEquals("2", text(main, R.id.tv_notice));
        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张明", "财政局机关支部", "2012-07-01 入党")));
        // A plain member gets no switch entry; the administrator test checks the opposite case.
        assertEquals(View.GONE, main.findViewById(R.id.switch_user).getVisibility());
    }

    @Test
    public void profilePhoneEditRefusesAWrongNumberAndStoresANewOne() {
        Activity info = entry(MEMBER, R.id.organizeInfo);
        // The editor is prefilled from the loaded profile, so the phone must be shown before it is
        // tapped.
        waitUntil(() -> "13805580101".equals(text(info, R.id.phone)));
        assertEquals("未完成", text(info, R.id.state));

        click(info, R.id.phone);
        EditText value = info.findViewById(R.id.value);
        assertEquals("13805580101", value.getText().toString());
        save(info);
        assertEquals("手机号与原来的相同", lastToast());
        value.setText("1385678");
        save(info);
        assertEquals("手机号格式不正确", lastToast());
        // No update request was made, which proves both refusals above were decided on the device.
        assertEquals(0, server.requestCount("mobile/uc/updateUser"));

        value.setText("13912345678");
        save(info);
        // The editor's input leaves the screen once the save succeeds, which marks that the server
        // answered.
        waitUntil(() -> info.findViewById(R.id.value) == null);
        assertEquals("修改成功", lastToast());
        assertEquals("13912345678", text(info, R.id.phone));
        // member(101) reads the stored party member record with id 101, which belongs to MEMBER.
        assertEquals("13912345678", Json.str(member(101), "phone"));
    }

    @Test
    public void profileOtherFieldsAndOccupationCompleteTheCollection() {
        Activity info = entry(MEMBER, R.id.organizeInfo);
        // Both the occupation dictionary request and the loaded profile must be in before the
        // fields are used.
        waitUntil(() -> server.requestCount("mobile/datadict/list/ZY") == 1 && "党政机关工作人员".equals(text(info, R.id.job)));

        click(info, R.id.placeOfOrigin);
        EditText value = info.findViewById(R.id.value);
        assertEquals("籍贯", text(info, R.id.label));
        // Saving the empty field is refused with a toast and sends nothing.
        save(info);
        assertEquals("输入不能为空", lastToast());
        value.setText("安徽亳州");
        save(info);
        // The state turns to done once the missing place of origin is stored.
        waitUntil(() -> "已完成".equals(text(info, R.id.state)));
        assertEquals("安徽亳州", text(info, R.id.placeOfOrigin));
        assertEquals("安徽亳州", Json.str(member(101), "placeOfOrigin"));

        // the dictionary's answer may still be on its way (the request is counted when it arrives):
        // the chooser lists nothing until it is in
        waitUntil(() -> {
            // Each failed round dismisses its empty dialog, so the next getLatestAlertDialog
            // returns the freshly opened chooser.
            click(info, R.id.job);
            AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
            if (chooser.getListView().getAdapter().getCount() > 0) return true;
            chooser.dismiss();
            return false;
        });
        AlertDialog jobs = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("专业技术人员", jobs.getListView().getAdapter().getItem(2));
        shadowOf(jobs).clickOnItem(2);
        waitUntil(() -> "专业技术人员".equals(text(info, R.id.job)));
        // The third option (index 2) is stored as code 03 together with its display text.
        assertEquals("03", Json.str(member(101), "occupation"));
        assertEquals("专业技术人员", Json.str(member(101), "occupationText"));
    }

    @Test
    public void profileAvatarPickedIsUploadedAndKept() throws IOException {
        Activity info = entry(MEMBER, R.id.organizeInfo);
        waitUntil(() -> "13805580101".equals(text(info, R.id.phone)));
        click(info, R.id.head_operate_layout);
        // Item 0 of the avatar dialog starts the photo picker, checked through the next started
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(PhotoFolderSelectActivity_.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("singleSelect", false));

        File photo = new File(info.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The file holds only the four PNG signature bytes; the test needs a file to upload,
            // not a decodable image.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<PicItem> picked = new ArrayList<>(Arrays.asList(new PicItem("me.png", photo.getPath())));
        // Hands the picker's result back as if one photo were chosen, under the extra mSelItems.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("mSelItems", picked));
        waitUntil(() -> "修改成功".equals(lastToast()));
        String uri = Json.str(member(101), "photoUri");
        assertTrue(uri, uri.startsWith("upload/files/"));
        // The users table mirrors the same relative path in imgUrl.
        assertEquals(uri, Json.str(server.store().table("users").findOne("userName", MEMBER), "imgUrl"));
        UserServer users = new UserServer();
        // The local Realm user keeps the full address, which is the host prefix followed by the
        // relative path.
        assertEquals("https://www.partyhost.example/" + uri, users.queryUserFromRealm().getImgUrl());
        // Releases the Realm instance that this UserServer opened.
        users.closeRealm();
    }

    @Test
    public void archivesShowTheRecordAndEditThePresentAddress() {
        Activity archives = entry(MEMBER, R.id.archives);
        waitUntil(() -> "13805580101".equals(text(archives, R.id.telephone)));
        assertEquals("汉族", text(archives, R.id.nation));
        assertEquals("本科", text(archives, R.id.education_name));

        click(archives, R.id.present_address);
        // Editing the address hides the phone row, so only the residence can change.
        assertEquals(View.GONE, archives.findViewById(R.id.phoneLy).getVisibility());
        save(archives);
        assertEquals("现居住地与原来的相同", lastToast());
        ((EditText) archives.findViewById(R.id.residence)).setText("城关区和平路8号");
        save(archives);
        waitUntil(() -> "城关区和平路8号".equals(text(archives, R.id.present_address)));
        assertEquals("城关区和平路8号", Json.str(member(101), "residence"));
        // The phone is untouched, so the save changed only the residence.
        assertEquals("13805580101", Json.str(member(101), "phone"));
    }

    @Test
    public void settingsClearTheCacheCheckTheVersionAndOpenAbout() throws IOException {
        Activity main = personalTab(MEMBER);
        File junk = new File(main.getCacheDir(), "junk.bin");
        try (FileOutputStream out = new FileOutputStream(junk)) {
            // 4096 bytes in the cache directory make the shown cache size nonzero before cleaning.
            out.write(new byte[4096]);
        }
        Activity settings = open(main, R.id.setting);
        assertFalse(text(settings, R.id.cacheSize).equals("0.0B"));
        assertEquals("1.0", text(settings, R.id.version));
        click(settings, R.id.clean_cache);
        assertEquals("0.0B", text(settings, R.id.cacheSize));
        assertFalse(junk.exists());

        click(settings, R.id.versionLayout);
        // With no release property set, the version check finds nothing newer and says so.
        assertEquals("已是最新版本", lastToast());
        assertTrue(open(settings, R.id.about_us) instanceof AboutsActivity_);
    }

    @Test
    public void theVersionCheckOffersANewerRelease() throws IOException {
        // a release above the app's version code 1, as README says to set one
        File release = File.createTempFile("pgyerRelease", ".json");
        release.deleteOnExit();
        Files.write(release.toPath(), ("{\"versionCode\": 2, \"versionName\": \"1.1\", \"releaseNote\": \"新增任务纪实\","
                + " \"downloadURL\": \"https://www.party-portal.example/app/pgyer/partybuild.apk\"}").getBytes(StandardCharsets.UTF_8));
        // Points PgyUpdateManager at the release file; the finally block clears it so later tests
        // see no newer release.
        System.setProperty(PgyUpdateManager.RELEASE_PROPERTY, release.getPath());
        try {
            Activity settings = entry(MEMBER, R.id.setting);
            click(settings, R.id.versionLayout);
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("最新版本是1.1", dialog.getTitle().toString());
            assertEquals("新增任务纪实", dialog.getMessage().toString());
            assertFalse("已是最新版本".equals(lastToast()));
            // The positive button starts the download of the offered package.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            File apk = new File(settings.getExternalCacheDir(), "partybuild.apk");
            // The download is done when the package in the external cache directory is nonempty
            // and the stub server has counted one request for its path.
            waitUntil(() -> apk.length() > 0 && server.requestCount("app/pgyer/partybuild.apk") == 1);
        } finally {
            System.clearProperty(PgyUpdateManager.RELEASE_PROPERTY);
        }
    }

    @Test
    public void passwordChangeRefusesMismatchesAndThenAsksToLogInAgain() {
        Activity settings = entry(MEMBER, R.id.setting);
        click(settings, R.id.change_login_pwd);
        type(settings, R.id.oldPwd, PASSWORD);
        type(settings, R.id.newPwd, "abc12345");
        type(settings, R.id.newPwd2, "abc1234");
        click(settings, R.id.submit);
        // A mismatch is reported at once, without a wait, so it is decided on the device.
        assertEquals("两次输入的新密码不一致", lastToast());
        type(settings, R.id.newPwd2, "abc12345");
        type(settings, R.id.oldPwd, "654321");
        click(settings, R.id.submit);
        // The wrong old password needs the server's answer, hence the wait.
        waitUntil(() -> "原密码错误".equals(lastToast()));

        // Settings asked for the storage permission when it opened; that request is not a screen.
        shadowOf(settings).clearNextStartedActivities();
        type(settings, R.id.oldPwd, PASSWORD);
        click(settings, R.id.submit);
        waitUntil(() -> "修改成功".equals(lastToast()));
        // After a successful change the app opens the login screen in password mode, and the
        // stored password is the new one.
        Activity login = next(settings);
        assertTrue(login instanceof LoginActivity_);
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordLogin).getVisibility());
        assertEquals("abc12345", Json.str(server.store().table("users").findOne("userName", MEMBER), "password"));
        assertTrue(login(MEMBER, "abc12345") instanceof MainActivity_);
    }

    @Test
    public void loginMethodSetInSettingsIsAskedForAtTheNextStart() {
        Activity settings = entry(MEMBER, R.id.setting);
        Activity create = open(settings, R.id.login_method);
        assertTrue(create instanceof CreateGestureLockActivity_);
        GestureLockView pad = create.findViewById(R.id.gestureLock);
        // The same pattern is drawn twice, once to set it and once to confirm it, after which the
        // creating screen finishes.
        draw(pad, 0, 3, 6, 7, 8);
        draw(pad, 0, 3, 6, 7, 8);
        assertTrue(create.isFinishing());

        // A freshly launched login screen stands for the next start: it asks for the gesture, and
        // the same pattern leads to the main screen.
        LoginActivity_ login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.gestureLogin).getVisibility());
        draw(login.findViewById(R.id.gestureLock), 0, 3, 6, 7, 8);
        assertTrue(next(login) instanceof MainActivity_);
    }

    @Test
    public void qrCodeShowsTheImageOfTheVersionFile() throws IOException {
        Activity ecode = entry(MEMBER, R.id.ecode);
        SimpleDraweeView code = ecode.findViewById(R.id.sdv_eCode);
        // The image controller is set only after the code's address has loaded.
        waitUntil(() -> code.getController() != null);
        // a full address (a relative one the image loader refuses), of a picture the server has
        String address = server.baseUrl() + "app/apk/code.png";
        // The trailing comma makes sure the whole address ends there and is not a prefix of a
        // longer one.
        assertTrue(code.getController().toString(), code.getController().toString().contains("uri=" + address + ","));
        // Reading the picture over that address proves the server serves a decodable image.
        BufferedImage picture = ImageIO.read(new URL(address));
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
    }

    @Test
    public void aboutSaysLatestVersionOrOffersTheNewerOne() {
        Activity about = entry(MEMBER, R.id.about);
        assertEquals("党建 V1.0", text(about, R.id.version));
        click(about, R.id.check_update);
        // The stored version document starts at the app's own version, so the check reports the
        // latest version.
        waitUntil(() -> "已是最新版本".equals(lastToast()));

        JsonObject newer = server.store().docObject("version");
        // Raising versionCode to 2 puts it above the app's code 1, so the next check shows
        // UpdateFragment with the new description.
        newer.addProperty("versionCode", 2);
        newer.addProperty("desc", "1. 新增我的日志");
        server.store().putDoc("version", newer);
        click(about, R.id.check_update);
        waitUntil(() -> ((FragmentActivity) about).getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG) != null);
        View dialog = ((UpdateFragment) ((FragmentActivity) about).getSupportFragmentManager()
                .findFragmentByTag(UpdateFragment.TAG)).getView();
        assertEquals("1. 新增我的日志", ((TextView) dialog.findViewById(R.id.updateDesc)).getText().toString());
    }

    @Test
    public void myLogPagesNewestFirst() {
        Activity log = entry(MEMBER, R.id.log);
        RecyclerView list = log.findViewById(R.id.xrecycleview);
        // The first page holds 10 rows, and scrolling to the end loads the remaining 3, for 13 in
        // all.
        waitUntil(() -> rows(list) == 10);
        assertTrue(visibleTexts(log).contains("在个人中心中查看了个人档案"));
        list.scrollBy(0, 100000);
        waitUntil(() -> rows(list) == 13);
        assertEquals(View.GONE, log.findViewById(R.id.noData).getVisibility());
    }

    @Test
    public void logOutForgetsTheUserAndReturnsToLogin() {
        Activity main = personalTab(MEMBER);
        click(main, R.id.logout);
        // Logging out is asynchronous, so the wait ends when the login screen has been started.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(main.isFinishing());
        Activity login = next(main);
        assertTrue(login instanceof LoginActivity_);
        assertEquals(View.VISIBLE, login.findViewById(R.id.passwordLogin).getVisibility());
        // The stored user's id reads 0 after logout, and the server counted exactly one logOut
        // request.
        assertEquals(0, new UserServer().queryUserFromRealm().getUserId());
        assertEquals(1, server.requestCount("mobile/uc/logOut"));
    }

    @Test
    public void anAdministratorOnTheMemberSideSwitchesToTheAdminBar() {
        // a notice she has not read, so the tab's unread count shows once it is in
        server.store().table("notices").insert(Json.obj("isPublish", 1, "receivers", List.of(Json.obj("partyMemberId", 103, "isRead", 0))));
        Activity main = login(SECRETARY, PASSWORD);
        // the home's menus and the tab's unread count are in before the tabs are replaced
        RecyclerView home = main.findViewById(R.id.xrecycleview);
        waitUntil(() -> {
            // Lays out the home list on each round until its menus have been bound.
            layout(home);
            return findText(home, "基层工作") != null;
        });
        click(main, R.id.personalTab);
        waitUntil(() -> "1".equals(text(main, R.id.tv_notice)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.switch_user).getVisibility());
        click(main, R.id.switch_user);
        waitUntil(() -> main.findViewById(R.id.bottomBarSystemRoot).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottomBarMemberRoot).getVisibility());
        // After the switch the stored login type is sys, the system bar shows, the member bar is
        // hidden and the switch entry is removed from the screen.
        assertEquals("sys", new UserServer().queryUserFromRealm().getLoginType());
        assertNull(main.findViewById(R.id.switch_user));
    }

    // ---- helpers ----

    private static Activity personalTab(String user) {
        // Every caller logs in with the shared PASSWORD.
        Activity main = login(user, PASSWORD);
        click(main, R.id.personalTab);
        return main;
    }

    /** Logs in, opens the personal tab and taps the entry; returns the screen it opened. */
    private static Activity entry(String user, int entryId) {
        return open(personalTab(user), entryId);
    }

    /** Taps the entry and returns the screen it opened. */
    private static Activity open(Activity from, int id) {
        click(from, id);
        // next pops the activity the click started, so it must follow the click.
        return next(from);
    }

    private static void save(Activity activity) {
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.save));
        // The save item must exist and be visible, as an editor shows it only while editing.
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.save).isVisible());
        shadowOf(activity).clickMenuItem(R.id.save);
        // Runs what the save posted, such as its toasts, before the caller asserts.
        idle();
    }

    private JsonObject member(long partyMemberId) {
        return server.store().table("partyMembers").byId(partyMemberId);
    }

    private static int rows(RecyclerView list) {
        // A missing adapter counts as 0 rows; otherwise the adapter holds two items more than
        // there are log rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }
}
