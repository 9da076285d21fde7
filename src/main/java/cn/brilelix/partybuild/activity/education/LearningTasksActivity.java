/*
 * Builds a three-tab screen of learning tasks. setUpViews sets a centred title from the _title
 * extra or a default, fills types with three labels, then gives each label a
 * LearningTasksFragment_ whose _url argument selects its list. The three URLs share one endpoint
 * and differ only in the status query parameter, which is absent, HasReceive or NoReceive, so the
 * tabs show one list filtered three ways.
 */
package cn.brilelix.partybuild.activity.education;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.education.LearningTasksFragment;
import cn.brilelix.partybuild.fragment.education.LearningTasksFragment_;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_tab_layout)
public class LearningTasksActivity extends BaseTabActivity {
    List<String> types = new ArrayList<>();
    @Extra String _title;
    @Override
    protected void setUpViews() {
        super.setUpViews();
        if(_title == null){
            _title = "学习任务";
        }
        setBarTitle(_title, Gravity.CENTER);
        // MODE_FIXED shows all three tabs across the bar at once, with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        loadData();
        // Tab order follows types: the unfiltered list first, then HasReceive, then NoReceive.
        setTabFragment();
    }

    void loadData() {
        types.add("全部");
        types.add("已领取");
        types.add("未领取");
    }

    /**
     * 设置tab对应的fragment
     */
    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            // Without an adapter no tabs are built. Old pages are cleared only when labels exist;
            // a label outside the three cases gets a fragment with an empty Bundle.
            if (types.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (String i : types) {
                LearningTasksFragment fragment = new LearningTasksFragment_();
                Bundle bundle = new Bundle();
                switch (i) {
                    case "全部":
                        bundle.putString("_url","https://www.partybuild.example/mobile/onlineClass/getPage");
                        break;
                    case "已领取":
                        bundle.putString("_url","https://www.partybuild.example/mobile/onlineClass/getPage?status=HasReceive");
                        break;
                    case "未领取":
                        bundle.putString("_url","https://www.partybuild.example/mobile/onlineClass/getPage?status=NoReceive");
                        break;
                }
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, i);
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
