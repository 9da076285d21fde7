/*
 * Fills the tab screen with two fixed tabs, a points ranking and a task-result page. Each is a
 * fragment that gets its data address through a "_url" argument.
 */
package cn.brilelix.partybuild.activity.education;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.education.LearningIntegralFragment_;
import cn.brilelix.partybuild.fragment.education.MissionEffectiveFragment_;

import com.google.android.material.tabs.TabLayout;

import org.androidannotations.annotations.EActivity;

/**
 * 学习排行：积分排行和本人的任务成效两个标签。
 */
@EActivity(R.layout.activity_tab_layout)
public class StudyListActivity extends BaseTabActivity {

    @Override
    protected void setUpViews() {
        // The parent creates the adapter and binds the tabs, so it must run before setTabFragment.
        super.setUpViews();
        setBarTitle("学习排行", Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setTabFragment();
    }

    /**
     * 设置tab对应的fragment
     */
    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            // Clearing first means a repeated call rebuilds the two tabs instead of adding copies.
            // Pages appear in the order they are added.
            mTabPageAdapter.clear();
            Fragment ranking = new LearningIntegralFragment_();
            Bundle bundle = new Bundle();
            bundle.putString("_url", "https://www.partybuild.example/mobile/onlineClass/getMemberPointSort");
            ranking.setArguments(bundle);
            mTabPageAdapter.addFragment(ranking, "积分排行");

            Fragment effective = new MissionEffectiveFragment_();
            // Each fragment gets a new Bundle, since the arguments handed to one fragment belong
            // to it.
            bundle = new Bundle();
            bundle.putString("_url", "https://portal.example/mobile/onlineClass/getOnlineClassCount");
            effective.setArguments(bundle);
            mTabPageAdapter.addFragment(effective, "任务成效");
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
