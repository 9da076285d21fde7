/*
 * Shows one of the policy-rule sections in a container screen, choosing which column list to load
 * from the title passed in. After the views are bound it sets the bar title, builds a tab fragment
 * with the matching URL and title as arguments and places it in the container.
 */
package cn.brilelix.partybuild.activity.policyrules;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.fragment.policyrules.PolicyRulesTabFragment;
import cn.brilelix.partybuild.fragment.policyrules.PolicyRulesTabFragment_;
import cn.brilelix.partybuild.util.Loger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_container)
public class PolicyRulesActivity extends ToolBarBaseActivity {
    @Extra
    String _title;

    @AfterViews
    void setViews() {
        Loger.e("---------***----");
        // The bar title is the same string that selects the URL below.
        setBarTitle(_title, Gravity.CENTER);
        PolicyRulesTabFragment policyRulesTabFragment = new PolicyRulesTabFragment_();

        Bundle bundle = new Bundle();

        // Pick the column list URL that matches the title
        if ("标准化手册".equals(_title)) {
            bundle.putString("_url", "https://partybuild.example/mobile/cms/special/getChildColumn/TSLM_BZHSC");
        } else if ("学习园地".equals(_title)) {
            bundle.putString("_url", "https://partybuild.example/mobile/cms/special/getChildColumn/TSLM_XXYD");
        } else if ("主题活动".equals(_title)) {
            bundle.putString("_url", "https://partybuild.example/mobile/cms/special/getChildColumn/TSLM_ZTHD");
        }

        bundle.putString("_title", _title);
        policyRulesTabFragment.setArguments(bundle);
        // Placed in R.id.container under PolicyRulesTabFragment.TAG.
        showFragment(R.id.container, policyRulesTabFragment, PolicyRulesTabFragment.TAG);
    }
}
