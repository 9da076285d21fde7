/*
 * Shows a tab screen holding one read-only learning-task list page, with the tab strip hidden so
 * only that page is visible. The _title extra is injected before setUpViews runs, sets the bar
 * title, and falls back to a fixed default when absent.
 */
package cn.brilelix.partybuild.activity.education;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.education.LearningTasksFragment_;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

/**
 * Description:学习培训计划
 */
@EActivity(R.layout.activity_policy_rules)
public class LearningTasksEduActivity extends BaseTabActivity {
    @Extra
    String _title ;
    @Override
    protected void setUpViews() {
        super.setUpViews();
        // A missing _title extra leaves this null, so the default stands in for the bar title.
        if(_title == null){
            _title = "微型党课";
        }
        tabLayout.setVisibility(View.GONE);
        setBarTitle(_title,0x11);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setTabFragment();
    }
    private void setTabFragment(){
        // If the base class has not created the adapter, no page is added and the pager stays
        // empty.
        if(mTabPageAdapter != null){
            Fragment fragment1 = new LearningTasksFragment_();
            Bundle bundle=new Bundle();
            // The fragment reads these arguments: read-only mode and the endpoint its list loads
            // from.
            bundle.putBoolean("isReadOnly", true);
            bundle.putString("_url", "https://partybuild.example/mobile/onlineClass/getPage");
            fragment1.setArguments(bundle);
            mTabPageAdapter.addFragment(fragment1, "微型党课");
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
