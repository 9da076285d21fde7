/*
 * Lists promise records from the server in a paged recycler view, with two popup filters, one for
 * review status and one for completion status. loadData runs off the main thread. It sends the
 * page size, page index, type, an optional id and both filter values, then hands the response to
 * parseMessages. parseMessages fills mList on the main thread before refreshView redraws it. Each
 * popup choice stores its mapped server value in typeCheck or typeComplete and calls reload, so
 * the next request carries the new filter. Tapping a row opens the branch detail screen for that
 * record's id.
 */
package cn.brilelix.partybuild.ui.promise.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.organlife.OrganLifeConditionAdapter;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.promise.adapter.PromiseListAdapter;
import cn.brilelix.partybuild.ui.promise.data.PromiseListModel;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_promise_list)
public class PromiseListActivity extends XrecycleviewActivity {

    /**
     * Stays 0 when the launching intent has no "id" extra, and loadData sends it only when it is
     * positive.
     */
    @Extra
    long id;
    /**
     * Passed unchanged both to the list request and to the detail screen opened from a row.
     */
    @Extra
    String type;
    /**
     * Shown while a filter popup is open and hidden again by the popup's dismiss listener.
     */
    @ViewById
    View blank;
    /**
     * Keys are the labels shown in the popups and values are what the request sends. Each map's
     * header label maps to an empty value, which matches the value the screen starts with.
     */
    Map<String,String> typesCheck=new HashMap<>(), // "notVef"未审核  "success"已通过  "failed"未通过
                       typesComplete=new HashMap<>();
    /**
     * Sent as verifyStatus and implStatus. Both start empty and change only through the popups.
     */
    String typeCheck="",typeComplete="";
    ViewPopupWindow mPop;

    /**
     * Backing list shared with the adapter. In this class only parseMessages changes it, and that
     * runs on the main thread.
     */
    private List<PromiseListModel> mList = new ArrayList<>();

    User user;
    UserServer mUserServer=new UserServer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reads the user from Realm before the base onCreate runs. The Realm held by mUserServer
        // is closed in onDestroy.
        user=mUserServer.queryUserFromRealm();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(this, R.color.colorEeeef3));
        setBarTitle("承诺践诺", Gravity.CENTER);

        // The label maps are filled here, after the views are bound. They are read only when a
        // popup opens.
        typesCheck.put("未审核","notVef");
        typesCheck.put("已通过","success");
        typesCheck.put("未通过","failed");
        typesCheck.put("审核状态","");

        typesComplete.put("已完成","finish");
        typesComplete.put("未完成","notFinish");
        typesComplete.put("完成状态","");
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new PromiseListAdapter(this, mList);
    }

    @Background(id = "PromiseListActivity_loadData")
    @Override
    protected void loadData() {
        // Page size and page index are read from mPageManager each time a request is built.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", mPageManager.getPageSize());
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("type", type);
        if (id > 0) {
            map.put("id", id);
        }
        map.put("implStatus",typeComplete);
        map.put("verifyStatus",typeCheck);
        // This is a blocking network call, which is why this method runs on the background
        // executor.
        String result = NetHelper.getByFieldMap("https://www.host.example/mobile/promise/getMyData", this.getRetrofit(), map);
        // An "interrupted" result ends the load quietly, with no error view and no change to the
        // list.
        if ("interrupted".equals(result)) {
            return;
        }
        // An empty or null result switches to the error state through loadError instead of being
        // parsed.
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        // parseMessages and refreshView are both posted to the main thread in this order, so the
        // list is updated before the view refreshes.
        parseMessages(result);
        refreshView();
    }

    @UiThread
    void parseMessages(String servData) {
        // The page is built in a local list first, so mList is changed only once, after parsing
        // has finished or failed.
        List<PromiseListModel> list=new ArrayList<>();
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(servData);
            // A status of 0 shows the server's desc text as a toast, and a missing status counts
            // as 0 because optInt reads it that way. Any other status is parsed as data. Example:
            // {"status":1,"data":{"pageCount":3,"data":[...]}} sets the page count to 3 and parses
            // the array.
            if (!"0".equals("" + jsonObject.optInt("status"))) {
                JSONObject obj = jsonObject.optJSONObject("data");
                if (obj != null) {
                    mPageManager.setPageCount(obj.optInt("pageCount"));
                    String data = obj.optString("data");
                    // optString returns "" for a missing field and "null" for a JSON null, so in
                    // both cases Gson is skipped and the page stays empty.
                    if (StringUtil.isNotEmpty(data) && !data.equals("null")) {
                        list.addAll(new Gson().fromJson(data, new TypeToken<List<PromiseListModel>>() {
                        }.getType()));
                    }
                }
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (org.json.JSONException e) {
            // JSON errors are only logged. The code below still runs, so a failed first page still
            // clears mList.
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 replaces the list and any later page appends to it. For example, a first
        // page of 10 gives 10 rows and a second page of 10 gives 20.
        if (mPageManager.getPageIndex()==0)
            mList.clear();
        mList.addAll(list);
    }

    @Override
    public void onAdapterItemClickListen(Object item){
        super.onAdapterItemClickListen(item);
        // The adapter passes the clicked row's model, so item must be a PromiseListModel. The
        // detail screen gets the row's id and this screen's type.
        PromiseListModel promiseListModel=(PromiseListModel)item;
        Map<String,Object> mapBranch=new HashMap<>();
        mapBranch.put("id",promiseListModel.getId());
        mapBranch.put("type",type);
        openActivity(PromiseDetailBranchActivity_.class,mapBranch);
    }

    @Override
    public void onDestroy() {
        // This id must match the one on loadData, so a queued load is cancelled and a running one
        // is interrupted before the Realm is closed.
        BackgroundExecutor.cancelAll("PromiseListActivity_loadData",true);
        mUserServer.closeRealm();
        super.onDestroy();
    }

    @Click
    public void back() {
        finish();
    }

    @Click
    public void checkState(View v) {
        // A new popup is built on each tap. Its options are the keys of typesCheck, listed in
        // HashMap iteration order rather than insertion order.
        View inflate = getLayoutInflater().inflate(R.layout.popup_action, null);
        mPop = new ViewPopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(v, 0, 0);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(blank, View.GONE);
            }
        });
        RecyclerView recycleview = inflate.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new MyDividerItemDecoration(this, 1).setSpace(1).setDividerColor(ContextCompat.getColor(this, R.color.colorEee)));
        List<String> lsTypes= new ArrayList<>(typesCheck.keySet());
        OrganLifeConditionAdapter mAdapter=new OrganLifeConditionAdapter(this,lsTypes);
        recycleview.setAdapter(mAdapter);
        mAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object item) {
                // item is the tapped label, and its mapped value becomes the verifyStatus filter.
                // v must be a TextView because the label is written back into it.
                typeCheck=typesCheck.get(item);
                ((TextView) v).setText((String)item);
                mPop.dismiss();
                // dismiss first runs the listener that hides blank, and then reload fetches with
                // the new filter.
                reload();
            }
        });
        mAdapter.notifyDataSetChanged();
        // blank is shown only after the popup and its list are set up.
        showView(blank, View.VISIBLE);
    }

    @Click
    public void completeState(View v) {
        View inflate = getLayoutInflater().inflate(R.layout.popup_action, null);
        mPop = new ViewPopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPop.showAsDropDown(v, 0, 0);
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showView(blank, View.GONE);
            }
        });
        RecyclerView recycleview = inflate.findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        recycleview.addItemDecoration(new MyDividerItemDecoration(this, 1).setSpace(1).setDividerColor(ContextCompat.getColor(this, R.color.colorEee)));
        List<String> lsTypes= new ArrayList<>(typesComplete.keySet());
        OrganLifeConditionAdapter mAdapter=new OrganLifeConditionAdapter(this,lsTypes);
        recycleview.setAdapter(mAdapter);
        mAdapter.setAdapterItemClickListen(new BaseAdapter.AdapterItemClickListen() {
            @Override
            public void onAdapterItemClickListen(Object item) {
                typeComplete=typesComplete.get(item);
                ((TextView) v).setText((String)item);
                mPop.dismiss();
                reload();
            }
        });
        mAdapter.notifyDataSetChanged();
        showView(blank, View.VISIBLE);
    }

    @Override
    protected void reload(){
        super.reload();
    }
}
