/*
 * Shows a tab screen with one policy-rules list page and the tab strip hidden. The _title extra
 * sets the bar title, with a fixed default when it is absent.
 */
package cn.brilelix.partybuild.activity.education;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.policyrules.PolicyRulesFragment_;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Description:在线教育的政策规定
 */
@EActivity(R.layout.activity_policy_rules)
public class PolicyRulesEduActivity extends BaseTabActivity {
    @Extra
    String _title;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        if (_title == null) {
            _title = "党章党规";
        }
        // Only one page is added, so the strip is hidden and the pager shows that page alone.
        tabLayout.setVisibility(View.GONE);
        setBarTitle(_title, 0x11);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setTabFragment();
    }

    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            Fragment fragment1 = new PolicyRulesFragment_();
            Bundle bundle = new Bundle();
            // The fragment receives the list endpoint and its own title; the title passed here is
            // fixed and does not follow the _title extra.
            bundle.putString("_url", "https://partybuild.example/mobile/cms/special/getPage/TSLM_DWGK");
            bundle.putString("_title", "党章党规");

            fragment1.setArguments(bundle);
            mTabPageAdapter.addFragment(fragment1, "党章党规");
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
