/*
 * Shows a two-column grid of organization-life statistics for an organization and lets the user
 * narrow it, either by a child organization chosen in a spinner or by another organization picked
 * in a separate screen. setUpViews takes curId and the header title from the stored user, puts a
 * placeholder entry in the spinner and starts loading the child organizations. Choosing a spinner
 * entry copies its parent-link ids into organizationChart and reloads the grid. Both loads run as
 * named background tasks that fetch a server response and pass it to a UI-thread parser, which
 * refills a shared list and refreshes its adapter. onDestroy cancels both tasks by those same ids.
 */
package cn.brilelix.partybuild.admin.activity.organlife;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeChartAdapter;
import cn.brilelix.partybuild.admin.activity.warning.OrganizationSelectActivity_;
import cn.brilelix.partybuild.admin.adapter.organlife.OrganAdpter;
import cn.brilelix.partybuild.data.ColumnsManger;
import cn.brilelix.partybuild.data.Organ;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.organlife.OrganLifeChart;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织生活首页
 */
@EActivity(R.layout.activity_sys_organ_life)
public class SysOrganLifeActivity extends XrecycleviewActivity {

    /**
     * Backing list for the grid adapter. parseMessages clears and refills this same instance, so
     * the adapter built in setBaAdapter keeps seeing current data.
     */
    List<OrganLifeChart> mOrganLifeCharts = new MSaveList<>();
    @ViewById(R.id.top_title)
    TextView tvTopTitle;
    @Extra
    String _title;
    @Override
    protected void setUpViews() {
        setBarTitle(_title, Gravity.CENTER);
        xrecycleview.setLayoutManager(new GridLayoutManager(this, 2));
        setNoMoreFooter();
        // curId stays 0 when no user is stored; loadOrgansData sends it as the organization whose
        // child nodes fill the spinner.
        user = mUserServer.queryUserFromRealm();
        if (null != user) {
            curId = user.getOrganId();
        }
        if (null != user && StringUtil.isNotEmpty(user.getOrganName())) {
            tvTopTitle.setText(user.getOrganName());
        }
        showView(type, View.VISIBLE);
        // The placeholder gives the spinner an entry before the network reply arrives;
        // parseOrgansMessages puts it back at index 0 on every reload.
        mOrgans.add(new Organ("请选择"));
        mOrganAdpter = new OrganAdpter(this, mOrgans);
        type.setAdapter(mOrganAdpter);
        loadOrgansData();
        super.setUpViews();
    }
    @ItemSelect
    void type(boolean selected, Organ organ) {
        organizationChart = organ.getParentLinkIds();
        loadData();
    }
    String curSelectName;
    @Override
    protected BaseAdapter setBaAdapter() {
        return new OrganLifeChartAdapter(this, mOrganLifeCharts);
    }
    private String organizationChart;
    private User user;
    private int REQ = 3005;
    private long curId;
    @Click
    void select() {
        Intent intent = new Intent(this, OrganizationSelectActivity_.class);
        startActivityForResult(intent, REQ);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the filter and curId untouched.
        if (requestCode == REQ && resultCode == RESULT_OK) {
            // String.valueOf turns a missing extra into the text "null", so organizationChart is
            // not null after this line.
            organizationChart = String.valueOf(data.getStringExtra("orgnizationID"));/////获取选中单位的数据
            // Keeps the previous curId when the picker returns no "id".
            curId = data.getLongExtra("id", curId);
            Loger.d("getParentLinkIds: " + organizationChart);
            // Only a returned name updates the header and reloads both lists. Without one, the new
            // filter and curId are stored but take effect only on the next load.
            if (StringUtil.isNotNull(data.getStringExtra("orgnizationName"))) {/////////判断是否在上级获取到数据
                curSelectName = data.getStringExtra("orgnizationName");
                tvTopTitle.setText(curSelectName);
                loadData();
                loadOrgansData();
            }

        }
    }
    @ViewById
    Spinner type;

    private UserServer mUserServer = new UserServer();
    @Background(id = "SysOrganLifeActivity_loadOrgansData")
    void loadOrgansData() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", curId);
        String servData = NetHelper.getByFieldMap("https://partybuild.example/mobile/partyOrgan/asynGetTreeNodes", getRetrofit(), map);
        // The "interrupted" result ends the task without showing the error view; an empty response
        // shows the load error instead.
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)){
            loadError();
            return;
        }
        parseOrgansMessages(servData);
    }
    private List<Organ> mOrgans = new MSaveList<>();
    private OrganAdpter mOrganAdpter;
    @UiThread
    void parseOrgansMessages(String servData) {

        List<Organ> organList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // The status is compared as text, so any non-zero status, or none at all, is parsed as
            // data. Status 0 shows the server's "desc" as a toast.
            if (!"0".equals(jsonObject.optInt("status") + "")) {//返回正常
                String json = jsonObject.optString("data");
                if (StringUtil.isNotEmpty(json)) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<Organ>>() {
                    }.getType();
                    List<Organ> parsed = gson.fromJson(json, listType);
                    if (parsed != null) {
                        organList.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The spinner list is rebuilt even when parsing failed, so an error leaves only the
        // placeholder entry.
        mOrgans.clear();
        mOrgans.add(new Organ("请选择"));
        mOrgans.addAll(organList);
        mOrganAdpter.notifyDataSetChanged();
    }
    @Background(id = "SysOrganLifeActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        // Without a filter the request is sent with no parameters.
        if(StringUtil.isNotEmpty(organizationChart))  map.put("parentLinkIds", organizationChart);
        String servData = NetHelper.getByFieldMap("https://partybuild.example/mobile/organLife/getStaticList", getRetrofit(), map);
        if ("interrupted".equals(servData)) return;
        if (TextUtils.isEmpty(servData)){
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<OrganLifeChart> organLifeCharts = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            if (!"0".equals(jsonObject.optInt("status") + "")) {//返回正常
                String json = jsonObject.optString("data");
                if (StringUtil.isNotEmpty(json)) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<OrganLifeChart>>() {
                    }.getType();
                    List<OrganLifeChart> parsed = gson.fromJson(json, listType);
                    if (parsed != null) {
                        organLifeCharts.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The previous contents are dropped even when the reply was empty or failed, so the grid
        // then shows nothing.
        mOrganLifeCharts.clear();
        mOrganLifeCharts.addAll(organLifeCharts);
        if (!mOrganLifeCharts.isEmpty()) {
            for (OrganLifeChart chart : mOrganLifeCharts) {
                // Each chart's background image is looked up by its display text.
                chart.setBgId(ColumnsManger.getInstance().getImageSourceByName(chart.getText()));
            }
        }
        refreshView();
    }

    @Override
    protected void onDestroy() {
        if (mUserServer != null) mUserServer.closeRealm();
        // Passing true lets cancellation interrupt a request that is still running, not just one
        // that is queued.
        BackgroundExecutor.cancelAll("SysOrganLifeActivity_loadOrgansData", true);
        BackgroundExecutor.cancelAll("SysOrganLifeActivity_loadData", true);
        super.onDestroy();
    }
}
