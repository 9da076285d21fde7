/*
 * Drives the login screen, the main screen's bottom bars and the gesture lock through Robolectric,
 * checking both what the screens show and what reaches the server object inherited from AppTest.
 * Each test logs in or launches the login activity, then reads views, toasts and started intents.
 * Request counts taken before and after an action show whether the app contacted the server at
 * all.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.brilelix.partybuild.activity.MainActivity_;
import cn.brilelix.partybuild.activity.login.CreateGestureLockActivity_;
import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.fragment.UpdateFragment;
import cn.brilelix.partybuild.view.GestureLockView;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Start and shell: logging in, the bottom bar of each kind of user, and the gesture lock.
 */
public class LoginTest extends AppTest {

    @Test
    public void memberSeesTheMemberBarWithBadgesFromTheServer() {
        Activity main = login(MEMBER, PASSWORD);
        assertTrue(main instanceof MainActivity_);
        // The badge count arrives after the main screen opens, so the test waits for the badge to
        // become visible before checking which bar is shown.
        waitUntil(() -> main.findViewById(R.id.educationCount).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomBarMemberRoot).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottomBarSystemRoot).getVisibility());
        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("党员教育") && texts.contains("我的"));
    }

    @Test
    public void administratorSeesTheAdminBar() {
        Activity main = login(ADMIN, PASSWORD);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomBarSystemRoot).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottomBarMemberRoot).getVisibility());
        assertTrue(visibleTexts(main).contains("管理中心"));
    }

    @Test
    public void aStoredUserWithoutAGestureSkipsTheForm() {
        login(MEMBER, PASSWORD);
        // The login request count is taken after the first login, so the later equality proves the
        // second launch sent no further login request.
        int requests = server.requestCount("mobile/uc/loginPost");
        LoginActivity_ again = launch();
        assertTrue(next(again) instanceof MainActivity_);
        assertEquals(requests, server.requestCount("mobile/uc/loginPost"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAreRefused() {
        LoginActivity_ login = launch();
        type(login, R.id.userName, MEMBER);
        click(login, R.id.login);
        // With a user name but no password the refusal happens before any request: the toast
        // appears and the request count stays at 0.
        assertEquals("密码不能为空", lastToast());
        assertEquals(0, server.requestCount("mobile/uc/loginPost"));

        type(login, R.id.password, "wrong");
        click(login, R.id.login);
        // The wrong-password message comes from the server's reply, so it is awaited rather than
        // asserted at once; afterwards no activity has been started.
        waitUntil(() -> "用户名或密码错误".equals(lastToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedAndDownloaded() {
        JsonObject version = server.store().docObject("version");
        // Raising the stored versionCode to 2 makes the server offer a newer version. Write
        // permission is granted because the download is saved to external storage.
        version.addProperty("versionCode", 2);
        version.addProperty("desc", "修复已知问题");
        server.store().putDoc("version", version);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AppCompatActivity main = (AppCompatActivity) login(MEMBER, PASSWORD);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG) != null);
        View dialog = main.getSupportFragmentManager().findFragmentByTag(UpdateFragment.TAG).getView();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.updateDesc)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // The install intent is started only once the download is done, hence the wait before
        // reading it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PartyBuilding.apk").length() > 0);
    }

    @Test
    public void aGestureSetForTheUserLogsInWithoutThePassword() {
        login(MEMBER, PASSWORD);
        CreateGestureLockActivity_ create = Robolectric.buildActivity(CreateGestureLockActivity_.class).setup().get();
        GestureLockView pad = create.findViewById(R.id.gestureLock);
        draw(pad, 0, 1, 2, 5);
        // This second drawing differs from the first, so the third drawing does not finish the
        // screen; only the fourth, matching the third, does.
        draw(pad, 0, 1, 2, 4);
        draw(pad, 0, 1, 2, 5);
        assertFalse(create.isFinishing());
        draw(pad, 0, 1, 2, 5);
        assertTrue(create.isFinishing());

        LoginActivity_ login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.gestureLogin).getVisibility());
        GestureLockView loginPad = login.findViewById(R.id.gestureLock);
        // Three points do not match the stored four-point pattern, so the hint shows the error;
        // the full pattern then leads to the main screen.
        draw(loginPad, 0, 1, 2);
        assertEquals("手势密码错误，请重新绘制", ((TextView) login.findViewById(R.id.gestureHint)).getText().toString());
        draw(loginPad, 0, 1, 2, 5);
        assertTrue(next(login) instanceof MainActivity_);
    }
}
