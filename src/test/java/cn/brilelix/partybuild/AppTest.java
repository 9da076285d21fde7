package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.activity.login.LoginActivity_;
import cn.brilelix.partybuild.data.home.ArticleRealmObject;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.view.GestureLockView;

import io.realm.Realm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.logging.Logger;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import okhttp3.OkHttpClient;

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
        // The local store outlives an app run, as on a device: every test starts logged out, with
        // no home columns chosen.
        UserServer userServer = new UserServer();
        userServer.deleUserFromRealm();
        userServer.closeRealm();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.delete(ArticleRealmObject.class));
        realm.close();
    }

    @After
    public void stopServer() throws InterruptedException {
        background.shutdownNow();
        background.awaitTermination(10, TimeUnit.SECONDS);
        System.clearProperty("partybuild.server");
        Logger.getLogger(OkHttpClient.class.getName()).setFilter(null);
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

    /**
     * A slow answer: the requests whose URL holds the text have reached the server, and their
     * answers come back whole only when let go, as when one read waits for all of it (an
     * interrupt does not cut them off).
     */
    protected static void holdAnswers(String url, CountDownLatch letGo) {
        Logger.getLogger(OkHttpClient.class.getName()).setFilter(record -> {
            if (record.getMessage().startsWith("<-- ") && record.getMessage().contains(url)) {
                while (letGo.getCount() > 0) {
                    try {
                        letGo.await();
                    } catch (InterruptedException e) {
                        // The answer is on its way.
                    }
                }
            }
            return true;
        });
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

    /** Waits until no background task is left, then runs what they posted. */
    protected void waitForBackground() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) background;
        waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        idle();
    }

    /** The request finds no server: its error shows and its wait dialog is gone. */
    protected static void assertWaitEndsWithTheServerError(Runnable request) {
        int toasts = ShadowToast.shownToastCount();
        request.run();
        idle();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("服务器异常，请稍后再试", lastToast());
        assertFalse(wait.isShowing());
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

    /** The text of the TextView with the id on the screen. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the id inside the view. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first visible TextView on the screen that shows exactly the text, or null. */
    protected static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    /** The first visible TextView in the view (itself included) that shows exactly the text, or null. */
    protected static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the main looper's clock run a frame (lists lay out their rows in one), then tells whether a view shows the text. */
    protected static boolean shown(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return findText(activity, text) != null;
    }

    /** Waits until a view shows the text, then taps it (or the clickable row around it). */
    protected static void tap(Activity activity, String text) {
        waitUntil(() -> shown(activity, text));
        View view = findText(activity, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** Lays a view out on a phone-sized screen, tall enough for all its rows. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }

    /** Adds the non-empty texts of the visible TextViews in the view, top to bottom. */
    protected static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The app's rows of a list (no refresh header or footer), laid out on a phone-sized screen. */
    protected static List<View> items(View view) {
        RecyclerView list = (RecyclerView) view;
        layout(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (list.getChildViewHolder(child).getItemViewType() >= 0) rows.add(child);
        }
        return rows;
    }

    /** The innermost list row that shows the text, or null. */
    protected static View rowWith(View list, String text) {
        layout(list);
        View found = findText(list, text);
        while (found != null && !(found.getParent() instanceof RecyclerView)) found = (View) found.getParent();
        return found;
    }

    /** Taps the row (of this list or a list inside it) that shows the text. */
    protected static void tap(View list, String text) {
        View row = rowWith(list, text);
        assertNotNull("no row shows " + text, row);
        row.performClick();
        idle();
    }

    /** The list of the popup window shown last. */
    protected static View popupList() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.recycleview);
    }

    /** Hands the result of a finished screen back to the screen that asked for it. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Drags a finger over the pad's dots, numbered row by row from 0. */
    protected static void draw(GestureLockView pad, int... dots) {
        pad.layout(0, 0, 300, 300);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            float x = 50 + 100 * (dots[i] % 3), y = 50 + 100 * (dots[i] / 3);
            pad.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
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
