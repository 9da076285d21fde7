/*
 * Shows the advanced-model list as a single page inside the shared tab layout. When no title is
 * passed it uses a default, then hides the tab strip, centres the title and adds one list fragment
 * to the pager adapter.
 */
package cn.brilelix.partybuild.activity.advancedmodel;

import android.view.Gravity;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * 先进典型
 */
@EActivity(R.layout.activity_tab_layout)
public class AdvancedModelActivity extends BaseTabActivity {
    @Extra
    String _title;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        if (_title == null) {
            _title = "先进典型";
        }
        tabLayout.setVisibility(View.GONE);
        setBarTitle(_title, Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        setTabFragment();
    }

    /**
     * 设置标签和内容界面
     */
    private void setTabFragment() {
        // Nothing is added when the base class has not created mTabPageAdapter. Notifying the
        // adapter afterwards makes the pager pick up the new page.
        if (mTabPageAdapter != null) {
            // 展示
            AdvancedModelFragment fragment = new AdvancedModelFragment_();
            mTabPageAdapter.addFragment(fragment, "先进典型");

            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
