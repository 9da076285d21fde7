/*
 * Task list screen with three fixed tabs, each a RecordTaskFragment_ whose "_state" argument is
 * chosen by the tab title. setUpViews styles the tab bar, starts loadData to fill states in the
 * background and builds tabs from states right away. refreshView, called at the end of loadData,
 * rebuilds the tabs on the UI thread once the titles are in, and onDestroy cancels loadData by its
 * task id.
 */
package cn.brilelix.partybuild.activity.taskrecord;

import android.os.Bundle;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.fragment.taskrecord.RecordTaskFragment;
import cn.brilelix.partybuild.fragment.taskrecord.RecordTaskFragment_;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;

/**
 * 描述：我的任务
 */
@EActivity(R.layout.activity_tab_layout)
public class RecordTaskActivity extends BaseTabActivity {

    /**
     * Holds the fragment's class name, not this activity's.
     */
    public static final String TAG = RecordTaskFragment.class.getName();
    List<String> states = new MSaveList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("我的任务", Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorEcecec));
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.color999), ContextCompat.getColor(this, R.color.colorRed));
        // loadData returns at once, having only queued its work, so setTabFragment below may see
        // states empty or partly filled; refreshView builds the tabs again after loadData ends.
        loadData();
        //设置Fragment
        setTabFragment();
    }

    /**
     * 获取tab
     */
    @Background(id = "RecordTaskActivity_loadData")
    void loadData() {
        // The titles are fixed, and their order sets the tab order.
        states.add("待办任务");
        states.add("已办任务");
        states.add("全部任务");
        // Called on the background thread; the subclass hands it to the UI thread, where the
        // adapter is changed.
        refreshView();
    }

    /**
     * 设置Tab，设置Fragment
     */
    private void setTabFragment() {
        if (mTabPageAdapter != null) {
            // With states empty the adapter keeps its current tabs instead of being cleared.
            if (states.size() > 0) {
                mTabPageAdapter.clear();
            }
            for (String s : states) {
                String title = s;
                RecordTaskFragment taskfragment = new RecordTaskFragment_();
                Bundle data = new Bundle();
                // The three titles give _state "waitHandle", "hasHandle" and the empty string in
                // turn; a title matching none of them gets a Bundle without _state.
                if ("待办任务".equals(s)) {
                    data.putString("_state", "waitHandle");
                } else if ("已办任务".equals(s)) {
                    data.putString("_state", "hasHandle");
                } else if ("全部任务".equals(s)) {
                    data.putString("_state", "");
                }
                taskfragment.setArguments(data);
                mTabPageAdapter.addFragment(taskfragment, title);
            }
            mTabPageAdapter.notifyDataSetChanged();
        }
    }

    @UiThread
    protected void refreshView() {
        setTabFragment();
    }

    @Override
    public void onDestroy() {
        // Uses the same id as loadData's task, so a run still pending or working is cancelled,
        // with interruption, when the screen closes.
        BackgroundExecutor.cancelAll("RecordTaskActivity_loadData", true);
        super.onDestroy();
    }
}
