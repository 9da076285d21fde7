package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.partybuild.admin.activity.warning.OrganizationSelectActivity_;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

/**
 * The administrator's statistics and warnings, and the organisation picker they share with other
 * admin screens. The administrator (李华) belongs to 区机关工委 (organisation 2, "1,2").
 */
public class AdminStatisticsTest extends AppTest {

    @Test
    public void theOrganisationPickerReturnsTheChosenOrganisation() {
        Activity main = login(ADMIN, PASSWORD);
        main.startActivityForResult(new Intent(main, OrganizationSelectActivity_.class), 2005);
        Activity picker = next(main);
        assertEquals("选组织", ((TextView) picker.findViewById(R.id.barTitle)).getText().toString());

        // Below the administrator's own organisation: its two organisations; go down two levels.
        tapText(picker, "中共城关区教育局总支部委员会");
        tapText(picker, "中共城关区第一中学支部委员会");
        waitUntil(() -> !shown(picker, "中共城关区教育局机关支部委员会"));
        // Back up the path to the general branch: the organisations after it leave the path.
        tapText(picker, "中共城关区教育局总支部委员会");
        waitUntil(() -> shown(picker, "中共城关区教育局机关支部委员会"));
        assertEquals(1, count(visibleTexts(picker), "中共城关区第一中学支部委员会"));

        click(picker, R.id.rightText);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("1,2,4", result.getStringExtra("orgnizationID"));
        assertEquals("中共城关区教育局总支部委员会", result.getStringExtra("orgnizationName"));
        assertEquals(4L, result.getLongExtra("id", 0));
    }

    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) if (t.equals(text)) n++;
        return n;
    }

    /** Waits until a view showing the text is on the screen, then taps it. */
    private static void tapText(Activity activity, String text) {
        waitUntil(() -> shown(activity, text));
        findText(activity, text).performClick();
        idle();
    }

    /**
     * Lets the main looper's clock run a frame (lists lay out their rows in a frame), then tells
     * whether a view shows the text.
     */
    private static boolean shown(Activity activity, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return findText(activity, text) != null;
    }

    private static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    private static View findText(View view, String text) {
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
}
