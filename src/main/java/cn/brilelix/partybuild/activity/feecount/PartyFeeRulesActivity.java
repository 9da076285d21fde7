/*
 * Shows the fee calculation rules as scrollable HTML text, and closes when the close area is
 * tapped.
 */
package cn.brilelix.partybuild.activity.feecount;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 党费计算规则
 */
@EActivity(R.layout.activity_partyfee_rules_layout)
public class PartyFeeRulesActivity extends ToolBarBaseActivity {

    @ViewById
    TextView rules;

    @AfterViews
    void setViews() {
        setBarTitle("计算规则", Gravity.CENTER);
        // The scrolling movement method lets long rule text scroll inside the TextView itself.
        rules.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The string resource holds HTML markup, so it is parsed into styled text instead of shown
        // raw.
        rules.setText(Html.fromHtml(getString(R.string.partyfee_rules)));
    }

    @Click
    public void layoutClose() {
        finish();
    }
}
