/*
 * Shows the same paged announcement list as the sibling list fragment, but ties loading to the
 * lifecycle differently. onCreate sets the base class cancel-on-resume flag, onDestroy cancels all
 * background loads under this class's task id, and visibility changes are only logged. loadData
 * fetches a page off the main thread with size and index from mPageManager and passes the raw text
 * to parseMessages on the main thread. parseMessages updates the page count, replaces or extends
 * mAnnouncements and ends the loading state. Item taps open a web view with the item's title and
 * URL.
 */
package cn.brilelix.partybuild.fragment.policyrules;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.policyrules.PolicyRulesAdapter;
import cn.brilelix.partybuild.data.policyrules.Announcement;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权威发布、政策法规、法规制度
 * 列表
 */
@EFragment(R.layout.xrecycleview)
public class PolicyRulesFragment222222 extends BaseRecycleFragment {
    /** 标题 */
    @FragmentArg String _title;
    /** 接口 */
    @FragmentArg String _url;
    /** 数据集合 */
    private List<Announcement> mAnnouncements = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set at creation and never cleared in this class, since setUserVisibleHint here only
        // logs.
        setCancelLoadDataOnResume(true);
        // _title is already injected from the arguments when this runs, because argument injection
        // happens before this onCreate is reached.
        Loger.d("可见???---》"+ getUserVisibleHint() +_title);
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter shares mAnnouncements with parseMessages, so changing the list and calling
        // refreshView is all that is needed to redraw.
        PolicyRulesAdapter adp = new PolicyRulesAdapter(getActivity(), mAnnouncements);
        adp.setShowTime(true);
        return adp;
    }

    //加载数据
    @Background(id = "PolicyRulesFragment222222_loadData")
    protected void loadData() {
        // The task id on this method must match the one cancelled in onDestroy, or onDestroy would
        // not cancel these loads.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", mPageManager.getPageSize());
        map.put("pageIndex", mPageManager.getPageIndex());
        parseMessages(NetHelper.getByFieldMap(_url, ((BaseActivity)getActivity()).getRetrofit(), map));
    }

    //解析服务端消息
    @UiThread
    void parseMessages(String servData){
        // The "interrupted" result only ends the loading state; the list is kept and no error view
        // appears.
        if("interrupted".equals(servData)){
            refreshView();
            return;
        }
        if(TextUtils.isEmpty(servData)){
            refreshView();
            loadError();
            return;
        }

        List<Announcement> tempList = new ArrayList<>();
        try {
            JSONObject resp = new JSONObject(servData);
            // Status 0 is the failure case; a missing or non-numeric status also reads as 0
            // through optInt and so takes the toast branch.
            if(!"0".equals(resp.optInt("status")+"")){
                JSONObject data = resp.optJSONObject("data");
                if(data != null){
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    String Data = data.optString("data");
                    Gson gson = new Gson();
                    // Gson can yield null here, for example when the data field is absent and
                    // optString gives an empty string, hence the null check.
                    List list = gson.fromJson(Data, new TypeToken<List<Announcement>>() {}.getType());
                    if(list != null){
                        tempList.addAll(list);
                    }
                }
            }else {
                // tempList stays empty in this branch, so for page 0 the current list is cleared
                // below.
                showToastInUI(getActivity(), resp.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            refreshView();
            loadError();
            return;
        }

        // Page 0 replaces the list and other pages append. A JSON error ends the loading state
        // and shows the load error instead.
        if(mPageManager.getPageIndex() == 0){
            mAnnouncements.clear();
        }
        mAnnouncements.addAll(tempList);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object tag) {
        super.onAdapterItemClickListen(tag);
        // The tag must be an Announcement; the cast fails for any other object.
        Announcement temp = (Announcement)tag;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", temp.getTitle());
        map.put("_url", temp.getUrl());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Override
    public void onDestroy() {
        // Cancelling by id stops every running or queued load of this class; other list
        // fragments load under their own ids.
        BackgroundExecutor.cancelAll("PolicyRulesFragment222222_loadData", true);
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs; here visibility neither changes the cancel flag nor starts a load.
        if(isVisibleToUser){
            Loger.d("可见---》"+_title);
        }else {
            Loger.d("不可见---》"+_title);
        }
    }
}
