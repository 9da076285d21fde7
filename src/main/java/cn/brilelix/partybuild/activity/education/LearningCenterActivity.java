/*
 * Builds a two-tab screen. setUpViews sets a centred title from the _title extra or a default,
 * fills types with two labels, then creates one fragment per label and adds it to mTabPageAdapter
 * in list order. One label gets a PolicyRulesFragment_ with a URL and the label as its title; the
 * other gets a read-only LearningTasksFragment_ with a page URL.
 */
package cn.brilelix.partybuild.activity.education;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.education.LearningTasksFragment_;
import cn.brilelix.partybuild.fragment.policyrules.PolicyRulesFragment_;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_tab_layout)
public class LearningCenterActivity extends BaseTabActivity {
    List<String> types = new ArrayList<>();
    @Extra String _title;
    @Override
    protected void setUpViews() {
        super.setUpViews();
        // _title is null when the Intent carried no _title extra or carried it as null, and the
        // default is used then.
        if(_title == null){
            _title = "学习中心";
        }
        setBarTitle(_title, Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // types must be filled before setTabFragment iterates it; loadData appends, and nothing
        // here clears the list.
        loadData();
        setTabFragment();
    }

    void loadData() {
        types.add("法规制度");
        types.add("在线党课");
    }

    /**
     * 设置tab对应的fragment
     */
    private void setTabFragment() {
        // Without an adapter no tabs are built. Existing pages are cleared only when there are
        // labels to replace them.
        if (mTabPageAdapter != null) {
            if (types.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (String i : types) {
                // Used as is for a label matching neither case, with an empty Bundle.
                Fragment fragment = new LearningTasksFragment_();
                Bundle bundle = new Bundle();
                switch (i) {
                    case "在线党课":
                        fragment = new LearningTasksFragment_();
                        bundle.putBoolean("isReadOnly", true);
                        bundle.putString("_url", "https://www.partybuild.example/mobile/onlineClass/getPage");
                        break;
                    case "法规制度":
                        fragment = new PolicyRulesFragment_();
                        bundle.putString("_url", "https://www.partybuild.example/mobile/cms/special/getPage/TSLM_DWGK");
                        bundle.putString("_title",i);
                        break;
                }
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, i);
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
