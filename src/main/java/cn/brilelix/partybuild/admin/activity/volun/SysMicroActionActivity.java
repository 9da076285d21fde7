/*
 * Lists volunteer activities page by page and lets the user narrow them by service type.
 * setUpViews starts loadConditions in the background, which fills mConditions with a 全部 entry
 * first and then the server's codes. Tapping the type label shows those choices in a drop-down; a
 * choice sets serviceType, renames the label and reloads. loadData sends serviceType only when it
 * is set, and parseMessages replaces the list on page 0 and appends on later pages. Requests run
 * in the background and parsing on the UI thread, and onDestroy cancels both request ids.
 */
package cn.brilelix.partybuild.admin.activity.volun;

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
import cn.brilelix.partybuild.data.voluntaryservice.ActionConditon;
import cn.brilelix.partybuild.data.voluntaryservice.MicroAction;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.view.MyDividerItemDecoration;
import cn.brilelix.partybuild.view.ViewPopupWindow;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起志愿活动 (administrators): the volunteer activities (mobile/volActivity/getVolActivityPage),
 * filtered by service type; an activity opens its page.
 */
@EActivity(R.layout.activity_sys_micro_action)
public class SysMicroActionActivity extends XrecycleviewActivity {

    @ViewById(R.id.type)
    TextView tvType;

    /**
     * Backs the adapter returned by setBaAdapter, so it is cleared and filled in place and never
     * reassigned.
     */
    List<MicroAction> mMicroActions = new MSaveList<>();
    /**
     * Filled by parseConditions and read by the popup; until that request succeeds it stays empty,
     * and the popup offers no choice.
     */
    List<ActionConditon> mConditions = new ArrayList<>();
    ViewPopupWindow mPop;
    // 选中的服务类型代码，空为全部
    String serviceType;

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("志愿活动", Gravity.CENTER);
        loadConditions();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MicroActionAdapter(this, mMicroActions);
    }

    /**
     * This id ties the task to the cancelAll call in onDestroy.
     */
    @Background(id = "SysMicroActionActivity_loadData")
    @Override
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        // An empty or null serviceType leaves the parameter out, so every type is asked for; this
        // is the state after choosing 全部, whose code is null.
        if (!TextUtils.isEmpty(serviceType)) {
            map.put("serviceType", serviceType);
        }
        String servData = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/volActivity/getVolActivityPage", getRetrofit(), map);
        // "interrupted" ends the load silently with no error view, while an empty result counts as
        // a failed load.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<MicroAction> actions = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            // optInt gives 0 for a missing or non-numeric status, so only a nonzero status counts
            // as success. For example, status 1 parses the page, while status 0 or no status shows
            // desc as a toast.
            if (!"0".equals("" + json.optInt("status"))) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    // The page count is read from data.pageCount and stored before the list is
                    // added.
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    List<MicroAction> parsed = new Gson().fromJson(data.optString("data"), new TypeToken<List<MicroAction>>() {
                    }.getType());
                    // A null result from Gson, as for an absent data array, leaves this page empty
                    // instead of failing.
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
        // Page 0 replaces what is shown and later pages append. This also runs after a failed
        // status or a parse error, so a failed page 0 ends up as an empty list.
        if (mPageManager.getPageIndex() == 0) {
            mMicroActions.clear();
        }
        mMicroActions.addAll(actions);
        refreshView();
    }

    @Background(id = "SysMicroActionActivity_loadConditions")
    void loadConditions() {
        String servData = NetHelper.getNoField("https://www.partybuild.example/mobile/volActivity/getVolSearchCode", getRetrofit());
        // A failed or interrupted request leaves the filter choices as they were, with no message.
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
                // Clearing first keeps a repeated load from listing every type twice.
                mConditions.clear();
                // The first choice lifts the filter.
                mConditions.add(new ActionConditon("全部", null));
                mConditions.addAll(conditions);
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Click(R.id.type)
    void type(View v) {
        // A new popup is built on each tap over the current mConditions; it is kept in mPop so the
        // choice handler can dismiss it.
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
            // The chosen code becomes the filter for the next loadData, and reload starts the list
            // again under it.
            serviceType = condition.getCode();
            tvType.setText(condition.getName());
            mPop.dismiss();
            reload();
        });
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        // A row's activity opens in WebViewActivity_ with its title and url under the _title and
        // _url keys.
        MicroAction action = (MicroAction) object;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", action.getActiTitle());
        map.put("_url", action.getUrl());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Both task ids are cancelled, interrupting a running request, before the activity is torn
        // down.
        BackgroundExecutor.cancelAll("SysMicroActionActivity_loadData", true);
        BackgroundExecutor.cancelAll("SysMicroActionActivity_loadConditions", true);
        super.onDestroy();
    }
}
