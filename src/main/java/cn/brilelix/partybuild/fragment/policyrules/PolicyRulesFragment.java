/*
 * Shows a paged list of announcements fetched from the URL given as a fragment argument, built on
 * the shared recycler list base class. loadData runs off the main thread, sends the page size and
 * index from mPageManager as query fields and hands the raw response to parseMessages on the main
 * thread. parseMessages updates the page count, merges the parsed items into mAnnouncements, which
 * the adapter from setBaAdapter reads, and calls refreshView to end the loading state. Tapping an
 * item opens a web view with its title and URL, and visibility changes set whether the base class
 * loads on resume.
 */
package cn.brilelix.partybuild.fragment.policyrules;

import android.text.TextUtils;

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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权威发布、政策法规、法规制度
 * 列表
 */
@EFragment(R.layout.xrecycleview)
public class PolicyRulesFragment extends BaseRecycleFragment {
    /** 标题 */
    @FragmentArg String _title;
    /** 接口 */
    @FragmentArg String _url;
    /** 数据集合 */
    private List<Announcement> mAnnouncements = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The adapter holds the same mAnnouncements list that parseMessages clears and fills, so a
        // data change followed by refreshView is enough to redraw.
        PolicyRulesAdapter adp = new PolicyRulesAdapter(getActivity(), mAnnouncements);
        adp.setShowTime(true);
        return adp;
    }

    //加载数据
    @Background(id = "PolicyRulesFragment_loadData")
    protected void loadData() {
        // Sent as query fields; parseMessages reads the same page index again to decide whether
        // the list is replaced or extended.
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", mPageManager.getPageSize());
        map.put("pageIndex", mPageManager.getPageIndex());
        parseMessages(NetHelper.getByFieldMap(_url, ((BaseActivity)getActivity()).getRetrofit(), map));
    }

    //解析服务端消息
    @UiThread
    void parseMessages(String servData){
        // The "interrupted" result only ends the loading state; the list is left as is and no
        // error view is shown.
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
            // Any status other than 0 counts as success; optInt yields 0 for a missing or
            // non-numeric status, so such responses also take the toast branch.
            if(!"0".equals(resp.optInt("status")+"")){
                JSONObject data = resp.optJSONObject("data");
                if(data != null){
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    // The item array is read as a string and parsed by Gson; a missing field gives
                    // an empty string and the result may be null, so only a non-null list is
                    // added.
                    String Data = data.optString("data");
                    Gson gson = new Gson();
                    List list = gson.fromJson(Data, new TypeToken<List<Announcement>>() {}.getType());
                    if(list != null){
                        tempList.addAll(list);
                    }
                }
            }else {
                // tempList stays empty here, so for page 0 the current list is cleared below.
                showToastInUI(getActivity(), resp.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            refreshView();
            loadError();
            return;
        }

        // Page 0 replaces the list and later pages append. A JSON error ends the loading state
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
        // The tag is cast without a check, so the adapter must pass Announcement objects as item
        // tags.
        Announcement temp = (Announcement)tag;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", temp.getTitle());
        map.put("_url", temp.getUrl());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: becoming visible with an adapter already set clears the cancel flag and runs
        // the base onResume directly; becoming hidden sets the flag; becoming visible before the
        // adapter exists only clears it.
        if(mBaseAdapter != null && isVisibleToUser){
            setCancelLoadDataOnResume(false);
            super.onResume();
        }else {
            setCancelLoadDataOnResume(!isVisibleToUser);
        }
    }
}
