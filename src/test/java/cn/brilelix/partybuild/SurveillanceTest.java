/*
 * Drives the video-surveillance flow under Robolectric. A user logs in to the app, opens the
 * platform login screen the way the home menu does, fills in address, port, account and password,
 * and is handed on to the sites' screen. The helpers chain: openSurveillance calls
 * loginToPlatform, which calls openPlatformLogin, and each returns once the next screen's start
 * has been seen, so tests begin from a loaded sites list. Sites are read and tapped by the name
 * text in each laid-out row of the recycler view. The tests cover the organisation filter, a
 * failing server during loading, live play of channels, a site with no watchable channel and a
 * refused password.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.activity.surveillance.SurveillanceActivity_;
import cn.brilelix.partybuild.data.Organ;
import cn.brilelix.partybuild.demo.PlayOnlineTabActivity_;
import cn.brilelix.partybuild.demo.SurvLoginActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Video surveillance (job U8): the platform login that the home menu "视频监控" (key spjk) opens,
 * the camera sites of an organisation, and live play of a site's channels. The platform is the
 * Dahua SDK stand-in (address dss.example:9000, account partybuild / dss123).
 */
public class SurveillanceTest extends AppTest {

    /** Logs in to the app, opens the menu's screen as the home menu does, and logs in to the platform. */
    private static SurveillanceActivity_ openSurveillance(String user) {
        // loginToPlatform has only peeked at the pending start, so the screen the login asked for
        // is still there to be taken here; the cast fails the test if it is not
        // SurveillanceActivity_.
        Activity survLogin = loginToPlatform(user);
        SurveillanceActivity_ surveillance = (SurveillanceActivity_) next(survLogin);
        // The platform login must have finished itself when handing over to the sites' screen.
        assertTrue(survLogin.isFinishing());
        // the progress dialog stays until both the sites and the platform's channels are loaded
        waitUntil(() -> {
            // The latest dialog is read on every poll: null means none has been shown yet, so the
            // wait keeps going instead of passing before the progress dialog appears.
            Dialog progress = ShadowDialog.getLatestDialog();
            return progress != null && !progress.isShowing();
        });
        return surveillance;
    }

    /** The platform login screen once the login went through and the sites' screen was asked for. */
    private static Activity loginToPlatform(String user) {
        Activity survLogin = openPlatformLogin(user);
        type(survLogin, R.id.platformIp, "dss.example");
        type(survLogin, R.id.platformPort, "9000");
        type(survLogin, R.id.platformUser, "partybuild");
        type(survLogin, R.id.platformPassword, "dss123");
        click(survLogin, R.id.platformLogin);
        // The start is peeked, not taken, so the caller can still take it with next; waitUntil
        // polls because the start follows the platform's answer, not the click itself.
        waitUntil(() -> shadowOf(survLogin).peekNextStartedActivity() != null);
        return survLogin;
    }

    /**
     * The cast requires the screen after the app login to be a ToolBarBaseActivity, which offers
     * openActivity.
     */
    private static Activity openPlatformLogin(String user) {
        return openPlatformLogin((ToolBarBaseActivity) login(user, PASSWORD));
    }

    /**
     * Takes an existing main screen so that a test can open the platform login twice from the same
     * session, as the wrong-password test does to see the remembered account.
     */
    private static Activity openPlatformLogin(ToolBarBaseActivity main) {
        // HomeFragment.onMenuClick: ColumnsManger gives SurvLoginActivity for "视频监控"
        main.openActivity(SurvLoginActivity.class, "_title", "视频监控");
        return next(main);
    }

    /** The names in the list of sites, top to bottom. */
    private static List<String> sites(Activity surveillance) {
        List<String> names = new ArrayList<>();
        ViewGroup list = surveillance.findViewById(R.id.xrecycleview);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a channelListChannelName view give no name, and only the rows laid
            // out at the time are read.
            TextView name = list.getChildAt(i).findViewById(R.id.channelListChannelName);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Clicks the first laid-out row whose name equals name and runs the main looper so the click's
     * work is done on return; a missing name fails with the names that were there, as in "no site
     * X in [区机关工委办公楼]".
     */
    private static void tapSite(Activity surveillance, String name) {
        ViewGroup list = surveillance.findViewById(R.id.xrecycleview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.channelListChannelName);
            if (row != null && name.contentEquals(row.getText())) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no site " + name + " in " + sites(surveillance));
    }

    /**
     * The admin first sees the one site of their own organisation; picking the finance bureau
     * branch in the spinner reloads the list with that branch's two sites and changes the
     * organisation label.
     */
    @Test
    public void afterThePlatformLoginTheListShowsTheSitesOfTheChosenOrganisation() {
        SurveillanceActivity_ surveillance = openSurveillance(ADMIN);
        waitUntil(() -> sites(surveillance).contains("区机关工委办公楼"));
        assertEquals("中共城关区机关工作委员会", ((TextView) surveillance.findViewById(R.id.selectOrganization)).getText().toString());
        assertEquals(List.of("区机关工委办公楼"), sites(surveillance));

        Spinner organs = surveillance.findViewById(R.id.type);
        // Position 0 is a "请选择" placeholder Organ, so a real branch has to be found at a position
        // above 0.
        assertEquals("请选择", ((Organ) organs.getItemAtPosition(0)).getName());
        int branch = -1;
        for (int i = 0; i < organs.getCount(); i++) {
            if ("中共城关区财政局机关支部委员会".equals(((Organ) organs.getItemAtPosition(i)).getName())) branch = i;
        }
        assertTrue("the admin's organisation and those below it", branch > 0);
        // The selection starts a new load whose answer arrives later, hence the wait for the
        // branch's site.
        organs.setSelection(branch);
        waitUntil(() -> sites(surveillance).contains("财政局党员活动室"));
        assertEquals(List.of("财政局党员活动室", "财政局档案室"), sites(surveillance));
        assertEquals("中共城关区财政局机关支部委员会", ((TextView) surveillance.findViewById(R.id.selectOrganization)).getText().toString());
    }

    /**
     * With the app's server stopped after the platform login, the sites and organisation requests
     * fail; the progress dialog must still close once those failures come in.
     */
    @Test
    public void withNoAnswerForTheSitesTheWaitEndsOnceTheChannelsAreIn() {
        Activity survLogin = loginToPlatform(ADMIN);
        // the app's server is gone, and its failures come after the platform's channels
        server.stop();
        // A cached pool gives each background task its own thread, so the active count equals the
        // number of tasks still running; BackgroundExecutor runs the app's background methods on
        // it.
        ThreadPoolExecutor background = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        BackgroundExecutor.setExecutor(background);
        CountDownLatch letGo = new CountDownLatch(1);
        holdAnswers("HTTP FAILED", letGo);
        next(survLogin);
        // Taken right after the screen starts, before any answer, so this is the dialog shown for
        // the load.
        Dialog wait = ShadowDialog.getLatestDialog();
        // the sites (asked at start and at resume) and the organisations wait; the channels are in
        waitUntil(() -> background.getActiveCount() == 3);
        // Releasing the latch lets the three held tasks finish with their failures; an active
        // count of 0 means all have ended.
        letGo.countDown();
        waitUntil(() -> background.getActiveCount() == 0);
        // Runs the main-thread work the failed tasks posted, so the dialog state is final before
        // the check.
        idle();
        assertFalse(wait.isShowing());
    }

    /**
     * The site's two channels become tabs: the first is online and plays, the second is offline,
     * so selecting it gives a can't-play message and leaves the play window not activated.
     */
    @Test
    public void choosingASiteOpensLivePlayOfItsChannels() {
        SurveillanceActivity_ surveillance = openSurveillance(ADMIN);
        waitUntil(() -> sites(surveillance).contains("区机关工委办公楼"));
        tapSite(surveillance, "区机关工委办公楼");
        Activity play = next(surveillance);
        assertTrue(play instanceof PlayOnlineTabActivity_);

        TabLayout tabs = play.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("工委大楼大门", tabs.getTabAt(0).getText().toString());
        assertEquals("工委大楼大门", ((TextView) play.findViewById(R.id.channelName)).getText().toString());
        assertEquals("在线", ((TextView) play.findViewById(R.id.channelState)).getText().toString());
        assertEquals("正在播放：工委大楼大门", ((TextView) play.findViewById(R.id.playState)).getText().toString());

        tabs.getTabAt(1).select();
        assertEquals("工委会议室", ((TextView) play.findViewById(R.id.channelName)).getText().toString());
        assertEquals("离线", ((TextView) play.findViewById(R.id.channelState)).getText().toString());
        assertEquals("工委会议室 离线，无法播放", ((TextView) play.findViewById(R.id.playState)).getText().toString());
        assertFalse(play.findViewById(R.id.playWindow).isActivated());
    }

    @Test
    public void aSiteWithNoChannelTheUserMayWatchSaysNoDeviceIsOnline() {
        // 档案室: its video channel lacks the live-view right, the other is an alarm input
        SurveillanceActivity_ surveillance = openSurveillance(MEMBER);
        waitUntil(() -> sites(surveillance).contains("财政局档案室"));
        tapSite(surveillance, "财政局档案室");
        assertEquals("没有设备在线", lastToast());
        // No play screen was started; the toast is the only answer to the tap.
        assertNull(shadowOf(surveillance).getNextStartedActivity());
    }

    /**
     * A click without password is refused before any request; a wrong password is refused by the
     * platform and the button is enabled again; the right one goes through; reopening from the
     * same main screen refills address and user but leaves the password empty.
     */
    @Test
    public void aWrongPlatformPasswordIsRefusedAndTheLastAccountIsFilledInAgain() {
        ToolBarBaseActivity main = (ToolBarBaseActivity) login(MEMBER, PASSWORD);
        Activity survLogin = openPlatformLogin(main);
        // The title comes from the "_title" extra that openPlatformLogin passes.
        assertEquals("视频监控", ((TextView) survLogin.findViewById(R.id.survLoginTitle)).getText().toString());
        type(survLogin, R.id.platformIp, "dss.example");
        type(survLogin, R.id.platformPort, "9000");
        type(survLogin, R.id.platformUser, "partybuild");
        click(survLogin, R.id.platformLogin);
        assertEquals("请填写平台地址、端口、用户名和密码", lastToast());

        type(survLogin, R.id.platformPassword, "wrong");
        click(survLogin, R.id.platformLogin);
        waitUntil(() -> "视频平台登录失败：用户名或密码错误".equals(lastToast()));
        assertNull(shadowOf(survLogin).getNextStartedActivity());
        // After a refusal the login button is enabled again, so the user can retry.
        assertTrue(survLogin.findViewById(R.id.platformLogin).isEnabled());

        type(survLogin, R.id.platformPassword, "dss123");
        click(survLogin, R.id.platformLogin);
        waitUntil(() -> shadowOf(survLogin).peekNextStartedActivity() != null);
        // next takes this start, so the following openPlatformLogin gets the reopened login
        // screen, not the sites' screen.
        assertTrue(next(survLogin) instanceof SurveillanceActivity_);
        Activity reopened = openPlatformLogin(main);
        assertEquals("dss.example", ((TextView) reopened.findViewById(R.id.platformIp)).getText().toString());
        assertEquals("partybuild", ((TextView) reopened.findViewById(R.id.platformUser)).getText().toString());
        assertEquals("", ((TextView) reopened.findViewById(R.id.platformPassword)).getText().toString());
    }
}
