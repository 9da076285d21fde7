/*
 * Shows the warning analysis screen as four fixed tabs, each a WarningChartsFragment_ whose
 * arguments give its title, endpoint and, for two tabs, a flag. A details button opens
 * WarningDetailListActivity_ for the user's own organization. setUpViews fills the tab titles and
 * then builds one fragment per title, so the titles must exist before the tabs are built.
 */
package cn.brilelix.partybuild.admin.activity.warning;

import android.os.Bundle;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.admin.fragment.warning.WarningChartsFragment_;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 预警分析
 */
@EActivity(R.layout.activity_warning)
public class WarningActivity extends BaseTabActivity{

    /**
     * Tab titles in display order; each title also selects that tab's arguments in setTabFragment.
     * Titles are only ever appended here, never removed.
     */
    List<String> types = new ArrayList<>();
    UserServer mUserServer = new UserServer();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("预警分析", Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setRightText("详情");
        // Must precede setTabFragment, which iterates these titles.
        loadData();
        setTabFragment();
    }

    @Click
    void rightText(){
        Map<String,Object> params = new HashMap<>();
        User user = mUserServer.queryUserFromRealm();
        // The details screen receives the user's parentLinkIds under organizationChart and the
        // organization name under curSelectName.
        params.put("organizationChart", user.getParentLinkIds());
        params.put("curSelectName", user.getOrganName());
        openActivity(WarningDetailListActivity_.class, params);
    }

    void loadData() {
        types.add("换届提醒");
        types.add("超期预警");
        types.add("党费未按时");
        types.add("党费未足额");
    }

    private void setTabFragment() {
        // With no page adapter no tab is built; existing pages are cleared only when there are
        // titles to replace them.
        if (null != mTabPageAdapter) {
            if (types.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (String title : types) {
                Fragment hf = new WarningChartsFragment_();
                Bundle bundle = new Bundle();
                bundle.putString("_title", title);
                bundle.putBoolean("isShowTitle", true);
                // The first two titles share one endpoint and differ only by _flag, 0 and 1; the
                // two fee titles have their own endpoints and no _flag.
                switch (title){
                    case "换届提醒":
                        bundle.putInt("_flag", 0);
                        bundle.putString("_url", "https://server.example/mobile/statis/statisCycleByOrgan");
                        break;
                    case "超期预警":
                        bundle.putInt("_flag", 1);
                        bundle.putString("_url", "https://server.example/mobile/statis/statisCycleByOrgan");
                        break;
                    case "党费未按时":
                        bundle.putString("_url", "https://server.example/mobile/statis/staticUnTimePartyFee");
                        break;
                    case "党费未足额":
                        bundle.putString("_url", "https://server.example/mobile/statis/staticUnMoneyPartyFee");
                        break;
                }
                hf.setArguments(bundle);
                mTabPageAdapter.addFragment(hf, title);
            }
            // Notified once, after every page has been added.
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // After the parent teardown runs, tasks under the chart fragments' load id are cancelled;
        // the true argument also interrupts tasks already running.
        super.onDestroy();
        //取消该线程
        BackgroundExecutor.cancelAll("WarningChartsFragment_loadData",true);
    }
}
