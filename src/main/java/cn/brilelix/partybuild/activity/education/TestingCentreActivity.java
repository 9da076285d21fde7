/*
 * Shows the exam centre as three fixed tabs. Each tab holds a TestingCentreFragment_ that receives
 * its own list URL in a Bundle under "_url". setUpViews sets the title and tab mode, fills types
 * and then builds the tab fragments from it.
 */
package cn.brilelix.partybuild.activity.education;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.education.TestingCentreFragment;
import cn.brilelix.partybuild.fragment.education.TestingCentreFragment_;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_tab_layout)
public class TestingCentreActivity extends BaseTabActivity {
    /**
     * Filled from the launch extras before setUpViews runs. When it is null, the title falls back
     * to the default below.
     */
    @Extra
    String _title;

    /**
     * This list holds the tab labels in display order. setTabFragment makes one tab per entry.
     */
    List<String> types = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        if (_title == null) {
            _title = "考试中心";
        }
        // Centre gravity places the title in the middle of the toolbar.
        setBarTitle(_title, Gravity.CENTER);
        // Fixed mode spreads the three tabs across the full width instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        loadData();
        setTabFragment();
    }

    /**
     * Appends the three labels that the switch in setTabFragment matches exactly. A label with
     * other text would produce a fragment with no "_url".
     */
    void loadData() {
        types.add("全部");
        types.add("已参加");
        types.add("未参加");
    }

    /**
     * 设置每个标签对应的Fragment
     */
    private void setTabFragment() {
        // When mTabPageAdapter is null, the method does nothing and no tabs appear.
        if (mTabPageAdapter != null) {
            // Existing pages are cleared only when there are types to add in their place.
            if (types.size() > 0) {
                mTabPageAdapter.clear();
            }

            for (String type : types) {
                TestingCentreFragment fragment = new TestingCentreFragment_();
                Bundle bundle = new Bundle();
                // Each label selects the same list endpoint: "全部" uses no filter, while the other
                // two add status=HasJoin or status=NoJoin.
                switch (type) {
                    case "全部":
                        bundle.putString("_url", "https://partybuild.example/mobile/studyExam/getPage");
                        break;
                    case "已参加":
                        bundle.putString("_url", "https://partybuild.example/mobile/studyExam/getPage?status=HasJoin");
                        break;
                    case "未参加":
                        bundle.putString("_url", "https://partybuild.example/mobile/studyExam/getPage?status=NoJoin");
                        break;
                }
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, type);
            }
            // The adapter is notified once, after all pages are added, rather than once per page.
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
