/*
 * Lists volunteer activities under two tabs: all activities, optionally filtered by service type,
 * and the ones the signed-in member joined. Both tabs share mMicroActions and one paged request,
 * and the mine flag picks the adapter and whether partyMemberId or serviceType is sent. Switching
 * tabs cancels the running load and pending parse by their ids, clears the list, swaps the adapter
 * and reloads. Service types are fetched once at start into mConditions and offered in a popup
 * under the type label. Tapping an activity opens its page in WebViewActivity_.
 */
package cn.brilelix.partybuild.activity.voluntaryservice.action;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.action.MicroActionAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.action.MicroActionConditionAdapter;
import cn.brilelix.partybuild.adapter.voluntaryservice.action.MyActionAdapter;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.data.voluntaryservice.ActionConditon;
import cn.brilelix.partybuild.data.voluntaryservice.MicroAction;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 志愿活动：全部活动（可按服务类型筛选）与我的活动（我报名的，含审核状态）两个页签；点活动打开
 * 活动页面。
 */
@EActivity(R.layout.activity_micro_tab_list)
public class MicroActionActivity extends XrecycleviewActivity {

    @ViewById
    TabLayout tabLayout;
    @ViewById(R.id.type)
    TextView tvType;

    /**
     * Shared by both adapters; parseMessages replaces it on page 0 and appends on later pages.
     */
    List<MicroAction> mMicroActions = new MSaveList<>();
    /**
     * Empty until parseConditions succeeds, then the no-filter entry followed by the server's
     * types.
     */
    List<ActionConditon> mConditions = new ArrayList<>();
    /**
     * Source of partyMemberId; its Realm is closed in onDestroy.
     */
    UserServer mUserServer = new UserServer();
    ViewPopupWindow mPop;
    /**
     * Sent only on the mine tab.
     */
    long partyMemberId;
    /**
     * True while the second tab is selected.
     */
    boolean mine;
    // 选中的服务类型代码，空为全部
    String serviceType;

    @Override
    protected void setUpViews() {
        setBarTitle("志愿活动", Gravity.CENTER);
        partyMemberId = mUserServer.queryUserFromRealm().getPartyMemberId();
        tabLayout.addTab(tabLayout.newTab().setText("志愿活动"));
        tabLayout.addTab(tabLayout.newTab().setText("我的活动"));
        // The listener is added after both tabs, so the initial selection does not run it and mine
        // starts false.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Cancelled by id so a reply for the old tab cannot land in the new tab's list.
                BackgroundExecutor.cancelAll("MicroActionActivity_loadData", true);
                UiThreadExecutor.cancelAll("MicroActionActivity_parseMessages");
                mine = tab.getPosition() == 1;
                // The service-type filter is for the whole list only.
                showView(tvType, mine ? View.GONE : View.VISIBLE);
                // Cleared before setAdapter so the new adapter starts empty.
                mMicroActions.clear();
                setAdapter();
                reload();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showView(tvType, View.VISIBLE);
        loadConditions();
        // Called last, once the tabs, mine and partyMemberId hold their first values.
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        if (mine) {
            return new MyActionAdapter(this, mMicroActions);
        }
        return new MicroActionAdapter(this, mMicroActions);
    }

    @Background(id = "MicroActionActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        // On the first tab with the no-filter entry, whose code is null, only the two paging
        // fields are sent. With a type chosen, serviceType is added. On the mine tab partyMemberId
        // is sent and the filter is ignored.
        if (mine) {
            map.put("partyMemberId", partyMemberId);
        } else if (!TextUtils.isEmpty(serviceType)) {
            map.put("serviceType", serviceType);
        }
        String servData = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/volActivity/getVolActivityPage", getRetrofit(), map);
        // A cancelled call ends silently; an empty reply calls loadError instead of parsing.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread(id = "MicroActionActivity_parseMessages")
    void parseMessages(String servData) {
        // Parsed into a separate list first, so a failed reply adds nothing.
        List<MicroAction> actions = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            if (!"0".equals("" + json.optInt("status"))) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    List<MicroAction> parsed = new Gson().fromJson(data.optString("data"), new TypeToken<List<MicroAction>>() {
                    }.getType());
                    if (parsed != null) {
                        actions.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the list and later pages append. For example, page 0 with 10 items shows
        // those 10, and page 1 adds the next batch after them. A failed reply on page 0 still
        // clears the list.
        if (mPageManager.getPageIndex() == 0) {
            mMicroActions.clear();
        }
        mMicroActions.addAll(actions);
        refreshView();
    }

    @Background(id = "MicroActionActivity_loadConditions")
    void loadConditions() {
        String servData = NetHelper.getNoField("https://www.partybuild.example/mobile/volActivity/getVolSearchCode", getRetrofit());
        // Failures are silent; the popup then offers whatever mConditions already held.
        if ("interrupted".equals(servData) || TextUtils.isEmpty(servData)) {
            return;
        }
        parseConditions(servData);
    }

    @UiThread
    void parseConditions(String servData) {
        try {
            JSONObject json = new JSONObject(servData);
            if (!"0".equals("" + json.optInt("status"))) {
                List<ActionConditon> conditions = new Gson().fromJson(json.optString("data"), new TypeToken<List<ActionConditon>>() {
                }.getType());
                // Replaced only on success, so an error reply keeps the earlier choices.
                mConditions.clear();
                // The first choice lifts the filter.
                mConditions.add(new ActionConditon("全部", null));
                if (conditions != null) {
                    mConditions.addAll(conditions);
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Click(R.id.type)
    void type(View v) {
        // A new popup is built on each tap, listing mConditions as they are at that moment.
        View view = getLayoutInflater().inflate(R.layout.popup_action, null);
        mPop = new ViewPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(v, 0, 0);
        RecyclerView recyclerView = view.findViewById(R.id.recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, 1)
                .setSpace(1)
                .setDividerColor(ContextCompat.getColor(this, R.color.colorEee)));
        MicroActionConditionAdapter adapter = new MicroActionConditionAdapter(this, mConditions);
        recyclerView.setAdapter(adapter);
        adapter.setAdapterItemClickListen(item -> {
            ActionConditon condition = (ActionConditon) item;
            // The no-filter entry has a null code, so serviceType becomes null and loadData sends
            // no filter.
            serviceType = condition.getCode();
            tvType.setText(condition.getName());
            mPop.dismiss();
            reload();
        });
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        // Opens the activity's page with its title and URL as the _title and _url extras.
        MicroAction action = (MicroAction) object;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", action.getActiTitle());
        map.put("_url", action.getUrl());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Both background ids are cancelled and the Realm is closed before super.onDestroy.
        BackgroundExecutor.cancelAll("MicroActionActivity_loadData", true);
        BackgroundExecutor.cancelAll("MicroActionActivity_loadConditions", true);
        mUserServer.closeRealm();
        super.onDestroy();
    }
}
