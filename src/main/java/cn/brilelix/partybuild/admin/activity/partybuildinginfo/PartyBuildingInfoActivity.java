/*
 * Single-page news screen built on BaseTabActivity: it hides the tab strip, centres the bar title
 * and puts one PartyBuildingInfoFragment_ into the pager adapter.
 */
package cn.brilelix.partybuild.admin.activity.partybuildinginfo;

import android.view.Gravity;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 党建资讯
 */

@EActivity(R.layout.activity_tab_layout)
public class PartyBuildingInfoActivity extends BaseTabActivity{
    @Extra
    String _title;//页面标题

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // With no _title extra, the fixed page title is used, so setBarTitle never receives null.
        if (_title == null){
            _title = "党建资讯";
        }
        tabLayout.setVisibility(View.GONE);
        setBarTitle(_title, Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setTabFragment();
    }

    private void setTabFragment() {
        // Does nothing when the base setup has not created mTabPageAdapter.
        if (mTabPageAdapter != null) {
            PartyBuildingInfoFragment_ mFragment= new PartyBuildingInfoFragment_();
            mTabPageAdapter.addFragment(mFragment, "党建资讯");
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
