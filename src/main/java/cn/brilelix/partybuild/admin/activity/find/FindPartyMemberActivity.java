/*
 * Tab-based screen for finding party members. After the base setup it falls back to a default
 * title when none was passed, hides the tab strip, and adds a single FindPartyMemberFragment_ page
 * to the pager adapter.
 */
package cn.brilelix.partybuild.admin.activity.find;

import android.view.Gravity;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_find_party_member)
public class FindPartyMemberActivity extends BaseTabActivity {

    @Extra
    String _title;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // A null extra falls back to the default title, including one that was sent explicitly as
        // null.
        _title = _title == null ? "找党员" : _title;
        tabLayout.setVisibility(View.GONE);
        setBarTitle(_title, Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setTabFragment();
    }


    /**
     * 设置Tab页面
     */
    private void setTabFragment() {
        // Without a pager adapter, no page is added.
        if (mTabPageAdapter != null) {
            mTabPageAdapter.addFragment(new FindPartyMemberFragment_(), "找党员");
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
