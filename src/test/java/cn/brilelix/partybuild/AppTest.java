package cn.brilelix.partybuild;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.data.server.UserServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs the app from its start against a fresh server stand-in: the launcher, logging in, and
 * driving the screens the way a user does.
 */
@RunWith(HostRunner.class)
public abstract class AppTest {
    public static final String MEMBER = "member";
    public static final String ADMIN = "admin";
    public static final String PASSWORD = "123456";

    protected StubServer server;
    private ScheduledExecutorService background;

    @Before
    public void startServer() {
        // AndroidAnnotations' background tasks run on threads of this test only, so none of them
        // posts into the next test after this one ended.
        background = Executors.newScheduledThreadPool(4);
        BackgroundExecutor.setExecutor(background);
        server = StubServer.start();
        System.setProperty("partybuild.server", server.baseUrl());
        // The local store outlives an app run, as on a device: every test starts logged out.
        UserServer userServer = new UserServer();
        userServer.deleUserFromRealm();
        userServer.closeRealm();
    }

    @After
    public void stopServer() throws InterruptedException {
        background.shutdownNow();
        background.awaitTermination(10, TimeUnit.SECONDS);
        System.clearProperty("partybuild.server");
        server.stop();
    }

    protected static LoginActivity_ launch() {
        return Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    /**
     * Logs in from the launcher and returns the screen that opened.
     */
    protected static Activity login(String userName, String password) {
        LoginActivity_ login = launch();
        type(login, R.id.userName, userName);
        type(login, R.id.password, password);
        click(login, R.id.login);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /**
     * Starts the activity the given one asked for last.
     */
    protected static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        idle();
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits for background work (network calls run on AndroidAnnotations' threads) while the
     * main looper runs what they post.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("timed out waiting");
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The texts a user sees on the screen, top to bottom.
     */
    protected static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
            else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                texts.add("[" + ((EditText) view).getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
