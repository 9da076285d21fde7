/*
 * Loads the list of information columns on a background thread, then on the UI thread turns each
 * column into a tab whose PolicyRulesFragment_ gets the column's name and address. The work is
 * split by thread: network work runs in loadData, and adapter and view changes run in
 * parseColumns. The background task carries an id so onDestroy can cancel it.
 */
package cn.brilelix.partybuild.activity.infomation;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseTabActivity;
import cn.brilelix.partybuild.data.policyrules.PolicyRulesTab;
import cn.brilelix.partybuild.fragment.policyrules.PolicyRulesFragment_;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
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
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党务信息: the information columns (mobile/partyAffairsInfo/getChildColumn) as tabs, each listing
 * its articles; a tap opens the article.
 */
@EActivity(R.layout.activity_tab_layout)
public class InformationActivity extends BaseTabActivity {
    @Extra
    String _title;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // An empty or missing _title extra falls back to the default title.
        setBarTitle(TextUtils.isEmpty(_title) ? "党务信息" : _title, Gravity.CENTER);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        loadData();
    }

    @Background(id = "InformationActivity_loadData")
    void loadData() {
        String servData = NetHelper.getNoField(Constants.getPartyAffairs, getRetrofit());
        // A cancelled request stops quietly, while an empty answer shows the load-error toast.
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseColumns(servData);
    }

    @UiThread
    void parseColumns(String servData) {
        List<PolicyRulesTab> columns = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);
            // Any status other than 0 counts as success, and its "data" array is read as the
            // columns. Status 0 shows the server's "desc" text instead.
            if (!"0".equals("" + object.optInt("status"))) {
                List<PolicyRulesTab> data = new Gson().<List<PolicyRulesTab>>fromJson(object.optString("data"),
                        new TypeToken<List<PolicyRulesTab>>() {
                        }.getType());
                if (data != null) columns.addAll(data);
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Reached on every outcome, so a failed or unparsable answer leaves no tabs rather than
        // stale ones. With three columns the strip shows three tabs; with one, it is hidden below.
        mTabPageAdapter.clear();
        for (PolicyRulesTab column : columns) {
            mTabPageAdapter.addFragment(PolicyRulesFragment_.builder()._title(column.getName())._url(column.getUrl()).build(),
                    column.getName());
        }
        mTabPageAdapter.notifyDataSetChanged();
        // A single column needs no tab strip.
        tabLayout.setVisibility(columns.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Cancels the load by its id, interrupting it if it is still running, so it doesn't go on
        // after the screen closes.
        BackgroundExecutor.cancelAll("InformationActivity_loadData", true);
        super.onDestroy();
    }
}
