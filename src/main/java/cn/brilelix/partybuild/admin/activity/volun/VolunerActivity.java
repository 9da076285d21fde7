/*
 * Shows an admin screen with two volunteer tabs, pending and all, each backed by its own list
 * fragment. setUpViews starts loadData on a background thread, which fills the tab labels and then
 * posts refreshView back to the main thread. refreshView rebuilds the adapter's pages from those
 * labels, giving each page a different list endpoint in its "_url" argument. onDestroy cancels a
 * pending load by its task id.
 */
package cn.brilelix.partybuild.admin.activity.volun;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.admin.fragment.volun.VolunerAllFragment_;
import cn.brilelix.partybuild.admin.fragment.volun.VolunerCheckFragment_;
import cn.brilelix.partybuild.util.MSaveList;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;

@EActivity(R.layout.activity_voluner)
public class VolunerActivity extends BaseTabActivity {

    @ViewById
    View segmentation;

    /**
     * Tab labels. setTabFragment matches each one against its switch cases, so a label gets a page
     * only if it equals one case string exactly.
     */
    List<String> types = new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("志愿者", Gravity.CENTER);

        loadData();

        // Runs without waiting for loadData, so the pages built here come from whatever labels
        // types holds at this moment. The refresh that loadData posts rebuilds them.
        setTabFragment();
    }

    @Background(id = "VolunerActivity_loadData")
    void loadData(){
        types.add("待审核志愿者");
        types.add("全部志愿者");
        refreshView();
    }

    @UiThread
    protected void refreshView() {
        setTabFragment();
    }
    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            // Old pages are cleared only when there are labels to replace them, so an empty list
            // leaves the current tabs in place.
            if (types.size() > 0) {
                mTabPageAdapter.clear();
            }
            Fragment fragment;
            for (String type : types) {
                fragment = null;
                Bundle bundle = new Bundle();
                switch (type) {
                    case "待审核志愿者":
                        fragment = new VolunerCheckFragment_();
                        bundle.putString("_url", "https://www.partyportal.example/mobile/volunteer/getVolunteerPage?isApprove=0");
                        break;
                    case "全部志愿者":
                        fragment = new VolunerAllFragment_();
                        bundle.putString("_url", "https://www.partyportal.example/mobile/volunteer/getVolunteerPage");
                        break;
                }
                fragment.setArguments(bundle);
                mTabPageAdapter.addFragment(fragment, type);
            }
        }
        mTabPageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        BackgroundExecutor.cancelAll("VolunerActivity_loadData", true);
        super.onDestroy();
    }
}
