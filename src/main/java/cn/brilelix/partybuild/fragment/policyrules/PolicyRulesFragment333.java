/*
 * Shows a paged announcement list like the sibling fragments but keeps all list state itself
 * instead of in a list base class. Views are bound by annotation. The adapter, page manager and
 * listeners are created in setUserVisibleHint once the fragment is visible and its view exists,
 * which also starts a load from page 0. loadData fetches a page off the main thread, and
 * parseMessages merges it into mAnnouncements on the main thread. refreshView ends the
 * pull-refresh or load-more state and toggles the empty view, while mLoadMoreFailed lets
 * onLoadMore ask again for a page that was not received.
 */
package cn.brilelix.partybuild.fragment.policyrules;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.policyrules.PolicyRulesAdapter;
import cn.brilelix.partybuild.data.policyrules.Announcement;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.PageManager;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权威发布、政策法规、法规制度
 * 列表
 */
@EFragment(R.layout.xrecycleview)
public class PolicyRulesFragment333 extends BaseFragment implements BaseAdapter.AdapterItemClickListen, XRecyclerView.LoadingListener {
    @FragmentArg String _title;
    @FragmentArg String _url;
    @ViewById XRecyclerView xrecycleview;
    @ViewById LinearLayout buffer;
    @ViewById TextView noData;

    /**
     * Null until the fragment first becomes visible with a view; while it is null, refreshView
     * only hides the buffer.
     */
    BaseAdapter mBaseAdapter;
    private List<Announcement> mAnnouncements = new ArrayList<>();
    /**
     * Created anew at index 0 each time the fragment becomes visible, and null before that, so
     * onRefresh, onLoadMore and loadData rely on setUserVisibleHint having set it up.
     */
    PageManager mPageManager;
    /**
     * True when the last response for a page above 0 brought no data object; onLoadMore then steps
     * back one index to request that page again.
     */
    private boolean mLoadMoreFailed;

    private BaseAdapter getBaAdapter() {
        PolicyRulesAdapter adp = new PolicyRulesAdapter(getActivity(), mAnnouncements);
        adp.setShowTime(true);
        return adp;
    }

    //加载数据
    @Background(id = "PolicyRulesFragment333_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", mPageManager.getPageSize());
        map.put("pageIndex", mPageManager.getPageIndex());
        // parseMessages and refreshView read this same page index again to pick replace or append
        // and to decide which loading state to end.
        parseMessages(NetHelper.getByFieldMap(_url, ((BaseActivity)getActivity()).getRetrofit(), map));
    }

    //解析服务端消息
    @UiThread
    void parseMessages(String servData){
        // Set before any early return, so an interrupted, empty, unparsable or status-0 response
        // for a later page counts as failed; only a response with a data object clears it below,
        // and for page 0 it is always false.
        mLoadMoreFailed = mPageManager.getPageIndex() > 0;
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
            // optInt gives 0 for a missing status, so such a response shows desc just as an
            // explicit 0 does.
            if(!"0".equals(resp.optInt("status")+"")){
                JSONObject data = resp.optJSONObject("data");
                if(data != null){
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    String Data = data.optString("data");
                    Gson gson = new Gson();
                    List list = gson.fromJson(Data, new TypeToken<List<Announcement>>() {}.getType());
                    if(list != null){
                        tempList.addAll(list);
                    }
                    // Example: a load-more at index 2 that gets status 1 with a data object clears
                    // the flag; with status 0 the flag stays true and index 2 is requested again
                    // next time.
                    mLoadMoreFailed = false;
                }
            }else {
                showToastInUI(getActivity(), resp.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
            refreshView();
            loadError();
            return;
        }

        if(mPageManager.getPageIndex() == 0){
            // Example: a refresh at index 0 that returns two items leaves exactly those two, while
            // index 1 appends its items after the existing ones.
            mAnnouncements.clear();
        }
        mAnnouncements.addAll(tempList);
        refreshView();
    }

    //刷新列表及加载状态
    @UiThread
    void refreshView(){
        showView(buffer, View.GONE);
        if(mBaseAdapter != null){
            mBaseAdapter.notifyDataSetChanged();
            // Index 0 means the first load or a refresh, so the pull-refresh header is closed; any
            // other index closes the load-more footer.
            if(mPageManager.getPageIndex() == 0){
                if(xrecycleview != null){
                    xrecycleview.refreshComplete();
                }
            }else {
                if(xrecycleview != null){
                    xrecycleview.loadMoreComplete();
                }
            }
            // noData shows whenever the adapter has no items, for example after page 0 returns an
            // empty list.
            showView(noData, mBaseAdapter.getItemCount()==0?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the flag here stops a pending load-more retry from stepping the index back
        // after the refresh.
        mPageManager.setPageIndex(0);
        mLoadMoreFailed = false;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount 3, load-more requests indexes 1 and 2. The next call, at
        // index 2, marks no more. A page whose load failed is requested again.
        if (mLoadMoreFailed) {
            // Example: a failed load at index 2 of 3 pages sets the index back to 1, and the check
            // below moves it to 2 again and reloads that page.
            mLoadMoreFailed = false;
            mPageManager.setPageIndex(mPageManager.getPageIndex() - 1);
        }
        if (mPageManager.getPageIndex() + 1 >= mPageManager.getPageCount()) {
            xrecycleview.setNoMore(true);
        } else {
            mPageManager.setPageIndex(mPageManager.getPageIndex() + 1);
            loadData();
        }
    }

    @Override
    public void onAdapterItemClickListen(Object tag) {
        // The tag must be an Announcement; the cast fails for any other object.
        Announcement temp = (Announcement)tag;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", temp.getTitle());
        map.put("_url", temp.getUrl());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Override
    public void onDestroy() {
        // Only loads of this class run under this id; other list fragments keep theirs.
        BackgroundExecutor.cancelAll("PolicyRulesFragment333_loadData", true);
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint skips setup while the view is still unbound, so repeating it here,
        // once the view exists, sets up a fragment that was already visible.
        if(getUserVisibleHint()){
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each run builds a new adapter and page manager and reloads from page 0, so earlier
        // paging state is dropped, while mAnnouncements keeps its items until page 0 clears them.
        if(isVisibleToUser && xrecycleview != null){
            mBaseAdapter = getBaAdapter();
            xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
            mPageManager = new PageManager(0);
            mLoadMoreFailed = false;
            xrecycleview.setLoadingListener(this);
            mBaseAdapter.setAdapterItemClickListen(this);
            xrecycleview.setAdapter(mBaseAdapter);

            // The buffer stays visible until refreshView hides it when the load finishes.
            showView(buffer, View.VISIBLE);
            loadData();
        }
    }
}
