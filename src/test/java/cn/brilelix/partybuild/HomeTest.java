package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.activity.home.MoreArticlesActivity_;
import cn.brilelix.partybuild.activity.policyrules.PolicyRulesActivity_;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;
import cn.brilelix.partybuild.ui.standarmanual.activity.StandarManualActivity_;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;

/**
 * The home: the member's and the administrator's home with their menus, the news list, the
 * column lists and the articles they open.
 */
public class HomeTest extends AppTest {

    @Test
    public void theNewsListPagesAndAnArticleOpensItsPageOnTheServer() throws IOException {
        BaseActivity main = (BaseActivity) login(MEMBER, PASSWORD);
        // as the 党建资讯 mark of the home's notice line opens it: no extras
        main.openActivity(MoreArticlesActivity_.class);
        Activity news = next(main);
        assertEquals("党建资讯", text(news, R.id.barTitle));
        RecyclerView list = news.findViewById(R.id.xrecycleview);
        waitUntil(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, row(news, "全区基层党建工作推进会召开").findViewById(R.id.iv_top).getVisibility());
        assertEquals(View.GONE, row(news, "城关区开展“三会一课”专项检查").findViewById(R.id.iv_top).getVisibility());
        list.scrollBy(0, 100000);
        waitUntil(() -> rows(list) == 12);
        assertEquals(2, server.requestCount("mobile/cms/special/getPage/TSLM_DJZX"));
        list.scrollBy(0, 100000);

        tap(news, "区机关工委表彰优秀共产党员");
        Activity page = next(news);
        assertTrue(page instanceof WebViewActivity_);
        String url = ((WebView) ((X5WebView) page.findViewById(R.id.mWebView)).getView()).getUrl();
        assertTrue(url, url.endsWith("mobile/cms/article/detail?id=12"));
        assertTrue(fetch(url).contains("<h3>区机关工委表彰优秀共产党员</h3>"));
    }

    @Test
    public void aColumnShowsItsSubColumnsAsTabsWithTheirArticles() {
        BaseActivity main = (BaseActivity) login(MEMBER, PASSWORD);
        // as the home menu 学习园地 opens it
        main.openActivity(PolicyRulesActivity_.class, "_title", "学习园地");
        Activity column = next(main);
        assertEquals("学习园地", text(column, R.id.barTitle));
        TabLayout tabs = column.findViewById(R.id.tabLayout);
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals("理论学习", tabs.getTabAt(0).getText().toString());
        assertEquals("党史学习", tabs.getTabAt(1).getText().toString());
        waitUntil(() -> shown(column, "学习新时代中国特色社会主义思想 "));
        View pinned = row(column, "学习新时代中国特色社会主义思想 ");
        assertEquals(View.VISIBLE, pinned.findViewById(R.id.isTop).getVisibility());
        assertEquals("2025-11-30", text(pinned, R.id.time));
        assertEquals(View.GONE, row(column, "深刻领会全会精神 ").findViewById(R.id.isTop).getVisibility());

        tabs.getTabAt(1).select();
        waitUntil(() -> shown(column, "红船精神的时代内涵 "));
        tap(column, "红船精神的时代内涵 ");
        Intent article = shadowOf(column).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), article.getComponent().getClassName());
        assertEquals("红船精神的时代内涵", article.getStringExtra("_title"));
        assertTrue(article.getStringExtra("_url").endsWith("mobile/cms/article/detail?id=23"));
    }

    @Test
    public void theStandardManualsPartsOpenTheirArticles() {
        BaseActivity main = (BaseActivity) login(MEMBER, PASSWORD);
        main.openActivity(StandarManualActivity_.class, "_title", "标准化手册");
        Activity manual = next(main);
        assertEquals("标准化手册", text(manual, R.id.barTitle));
        waitUntil(() -> shown(manual, "支部建设") && shown(manual, "党员管理"));
        tap(manual, "党员管理");
        Activity part = next(manual);
        assertTrue(part instanceof MoreArticlesActivity_);
        assertEquals("党员管理", text(part, R.id.barTitle));
        waitUntil(() -> shown(part, "党员发展工作流程"));
        assertEquals(1, rows(part.findViewById(R.id.xrecycleview)));
    }

    // ---- helpers ----

    /** A page of the server stand-in at the path of the app's address. */
    private String fetch(String url) throws IOException {
        String path = url.substring(url.indexOf('/', url.indexOf("//") + 2) + 1);
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until a view shows the text, then taps it (or the clickable row around it). */
    private static void tap(Activity activity, String text) {
        waitUntil(() -> shown(activity, text));
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** The list row that shows the text. */
    private static View row(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** Lets lists lay out their rows, then tells whether a view shows the text. */
    private static boolean shown(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return findText(activity.getWindow().getDecorView(), text) != null;
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
