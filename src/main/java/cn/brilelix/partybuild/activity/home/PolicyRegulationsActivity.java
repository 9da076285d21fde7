/*
 * Tab screen with two fixed tabs, each holding a PolicyRegulationsFragment_ whose _url argument
 * points at its own feed. setUpViews sets the title, with a default used when no _title extra
 * arrived. It then fills types and rebuilds the adapter's pages from that list.
 */
package cn.brilelix.partybuild.activity.home;

import android.os.Bundle;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_tab_layout)
public class PolicyRegulationsActivity extends BaseTabActivity {

    @Extra
    String _title;
    List<String> types = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        if (_title == null) {
            _title = "政策法规";
        }
        setBarTitle(_title, Gravity.CENTER);
        // fixed tab mode
        tabLayout.setTabMode(1);
        loadData();
        setTabFragment();
    }

    /**
     * Appends rather than replaces, so each call adds both tab names again.
     */
    void loadData() {
        types.add("党章党规");
        types.add("党务知识");
    }

    /**
     * Does nothing when the base class has no adapter. The old pages are cleared only if there is
     * at least one tab to add.
     */
    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            if (types.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (String type : types) {
                PolicyRegulationsFragment policyRegulationsFragment = new PolicyRegulationsFragment_();
                Bundle bundle = new Bundle();
                // The case labels must match the strings in loadData exactly. A name with no
                // matching case gets a fragment with an empty argument bundle.
                switch (type) {
                    case "党章党规":
                        bundle.putString("_url", "https://partybuild.example/mobile/cms/special/getPage/TSLM_DWGK");
                        break;
                    case "党务知识":
                        bundle.putString("_url", "https://partybuild.example/mobile/cms/special/getPage/TSLM_DWZS");
                        break;
                    default:
                        break;
                }
                policyRegulationsFragment.setArguments(bundle);
                mTabPageAdapter.addFragment(policyRegulationsFragment, type);

            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }
}
