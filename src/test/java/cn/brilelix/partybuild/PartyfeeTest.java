package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.partybuild.activity.feecount.PartyFeeCountActivity_;
import cn.brilelix.partybuild.activity.feecount.PartyFeeRulesActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Party fee (F1-F3): the calculator and its rules, paying for a member, the bills of a year. The
 * home menu that opens these screens comes with the home area; here a test logs in and starts the
 * screen the menu opens, with the extra the menu passes (_title).
 */
public class PartyfeeTest extends AppTest {

    @Test
    public void calculatorShowsTheMonthlyFeeOfTheChosenTypeAndRefusesAnEmptySalary() {
        Activity count = openFromMenu(login(MEMBER, PASSWORD), PartyFeeCountActivity_.class, "党费计算");
        waitUntil(() -> "在职党员".equals(text(count, R.id.type)));

        click(count, R.id.countButton);
        assertEquals("请输入职务工资！", lastToast());
        assertEquals(0, server.requestCount("mobile/partyFee/budget"));

        type(count, R.id.salary, "4000");
        click(count, R.id.countButton);
        waitUntil(() -> count.findViewById(R.id.layoutResult).getVisibility() == View.VISIBLE);
        assertEquals("¥40.00元/月", text(count, R.id.payMoney));

        click(count, R.id.type);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(1);
        assertEquals("离退休党员", text(count, R.id.type));
        click(count, R.id.countButton);
        waitUntil(() -> "¥20.00元/月".equals(text(count, R.id.payMoney)));

        click(count, R.id.resetButton);
        assertEquals("", text(count, R.id.salary));
        assertEquals(View.INVISIBLE, count.findViewById(R.id.layoutResult).getVisibility());

        click(count, R.id.rightText);
        Activity rules = next(count);
        assertTrue(rules instanceof PartyFeeRulesActivity_);
        assertTrue(text(rules, R.id.rules).contains("10000元以上者，交纳2%"));
    }

    /** Starts the screen a home menu opens, with the menu's name as _title, as HomeFragment does. */
    private static Activity openFromMenu(Activity main, Class<? extends Activity> screen, String menuName) {
        Intent intent = new Intent(main, screen).putExtra("_title", menuName);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
