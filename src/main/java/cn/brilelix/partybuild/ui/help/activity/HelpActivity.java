/*
 * Loads the team's help objects in the background, parses them into a new list and hands it to the
 * UI thread. There the tabs are rebuilt, one HelpObjectFragment per object, given its id and name
 * and titled with the name. A failed or empty load ends with no tabs and a toast.
 */
package cn.brilelix.partybuild.ui.help.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.help.data.HelpObject;
import cn.brilelix.partybuild.ui.help.fragment.HelpObjectFragment_;
import cn.brilelix.partybuild.util.Loger;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扶贫工作队: one tab per household the user's team helps, each showing the household and leading
 * to its help records.
 */
@EActivity(R.layout.activity_tab_layout)
public class HelpActivity extends BaseTabActivity {
    @Extra
    String _title;
    @Extra
    String _queryType;
    @Extra
    long _unitId;
    @Extra
    long _ckUserId;
    @Extra
    long _deptId;

    @ViewById
    View segmentation;

    /** Replaced as a whole by loadData; read on the main thread by refreshView. */
    private volatile List<HelpObject> helpObjects = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // An empty or missing _title falls back to "扶贫工作队".
        setBarTitle(TextUtils.isEmpty(_title) ? "扶贫工作队" : _title, Gravity.CENTER);
        // The number of tabs comes from the server, so they scroll instead of being squeezed into
        // the bar's width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        segmentation.setVisibility(View.VISIBLE);
        loadData();
    }

    @Background(id = "HelpActivity_loadData")
    void loadData() {
        String servData = NetHelper.getNoField(Constants.getPatryHelpObjects, getRetrofit());
        // A reply of "interrupted" ends the load silently, with no error shown and the tabs
        // unchanged.
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        // The list is filled here and published once below, so refreshView never sees it
        // half-filled.
        List<HelpObject> objects = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);
            // Any status but 0 is success; a missing "data" makes Gson return null, which leaves
            // the list empty.
            if (!"0".equals("" + object.optInt("status"))) {
                List<HelpObject> parsed = new Gson().fromJson(object.optString("data"),
                        new TypeToken<List<HelpObject>>() {
                        }.getType());
                if (parsed != null) objects.addAll(parsed);
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // A failed reply still publishes an empty list, so old tabs are cleared and "暂无帮扶对象" is
        // shown.
        helpObjects = objects;
        refreshView();
    }

    @UiThread
    protected void refreshView() {
        // The reply can arrive after the screen is closed, and then nothing is touched.
        if (isDestroy) return;
        // Clearing first keeps a repeated load from doubling the tabs.
        mTabPageAdapter.clear();
        for (HelpObject helpObject : helpObjects) {
            mTabPageAdapter.addFragment(HelpObjectFragment_.builder()
                    .partyHelpId(helpObject.getId()).helpObjectName(helpObject.getName()).build(), helpObject.getName());
        }
        mTabPageAdapter.notifyDataSetChanged();
        if (helpObjects.isEmpty()) showToastInUI("暂无帮扶对象");
    }

    @Override
    protected void onDestroy() {
        BackgroundExecutor.cancelAll("HelpActivity_loadData", true);
        super.onDestroy();
    }
}
