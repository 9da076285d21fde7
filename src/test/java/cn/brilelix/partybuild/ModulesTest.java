package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.activity.contact.ContactDetailActivity_;
import cn.brilelix.partybuild.activity.contact.ToolContactActivity_;
import cn.brilelix.partybuild.util.pinyinsort.SideBar;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Other modules, each opened the way its home menu opens it (the menu's screen with the extras it
 * passes): the contact book, ...
 */
public class ModulesTest extends AppTest {

    /** Logs in and opens a menu's screen as the home menu does: with the menu name as "_title". */
    private static <T extends Activity> T openMenu(String user, Class<T> screen, String title) {
        login(user, PASSWORD);
        Intent intent = new Intent().putExtra("_title", title);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The row on the screen whose view textId shows the text. */
    private static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(textId);
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void contactBookListsByPinyinJumpsByLetterAndOpensADetail() {
        ToolContactActivity_ book = openMenu(MEMBER, ToolContactActivity_.class, "通讯簿");
        RecyclerView list = book.findViewById(R.id.xrecycleview);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        List<String> texts = visibleTexts(book);
        // the member's own branch, himself included, filed under the first letter of the pinyin
        int a = texts.indexOf("安然"), b = texts.indexOf("白雪"), c = texts.indexOf("陈静");
        assertTrue(texts.toString(), a > 0 && a < b && b < c && texts.contains("A") && texts.contains("B"));
        assertTrue(texts.toString(), !texts.contains("黄磊"));

        EditText search = book.findViewById(R.id.head).findViewById(R.id.filter_edit);
        search.setText("chen");
        idle();
        texts = visibleTexts(book);
        assertTrue(texts.toString(), texts.contains("陈静") && !texts.contains("安然"));
        search.setText("");
        idle();

        SideBar bar = book.findViewById(R.id.sidrbar);
        float y = (bar.getHeight() * (22 + 0.5f)) / SideBar.LETTERS.length; // "W"
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        idle();
        texts = visibleTexts(book);
        assertTrue(texts.toString(), texts.indexOf("王芳") >= 0 && !texts.contains("安然"));
        assertEquals("W", texts.get(texts.indexOf("王芳") - 1));

        row(list, R.id.title, "王芳").findViewById(R.id.content).performClick();
        Intent detail = shadowOf(book).getNextStartedActivity();
        assertEquals(ContactDetailActivity_.class.getName(), detail.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(ContactDetailActivity_.class, detail).setup().get();
        assertTrue(visibleTexts(shown).toString(), visibleTexts(shown).containsAll(List.of("王芳", "13805580103", "中共城关区财政局机关支部委员会")));
    }
}
