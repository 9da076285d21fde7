/*
 * Lists policy articles in a paged recycler view. loadData fetches one page from _url on a
 * background thread, and parseMessages turns the reply into Article objects on the UI thread and
 * appends them to mArticles, which the PolicyRegulationsAdapter shows. Page size, index and count
 * live in mPageManager, which both methods read. Tapping an item opens the article's URL with its
 * title in WebViewActivity_.
 */
package cn.brilelix.partybuild.activity.home;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.data.education.LearningTasks;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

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
 * 政策
 */
@EFragment(R.layout.xrecycleview)
public class PolicyRegulationsFragment extends BaseRecycleFragment implements PolicyRegulationsAdapter.HandleClickListener {
    /**
     * Endpoint for the list, filled from the fragment's arguments under the key "_url".
     */
    @FragmentArg
    String _url;

    /**
     * The same list object is given to the adapter, so it must be changed in place and never
     * replaced.
     */
    List<Article> mArticles=new MSaveList<Article>();//政策对象
    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorF5));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new PolicyRegulationsAdapter(getActivity(), mArticles, this);
    }

    @Background(id="PolicyRegulationsFragment_loadData")
    @Override
    protected void loadData() {
        // Blocks this background thread on the request; the reply is raw JSON text or one of the
        // two special cases checked below.
        String resultEntity = NetHelper.getNoFieldPages(_url,((BaseActivity)getActivity()).getRetrofit(),mPageManager.getPageSize(),mPageManager.getPageIndex());
        // An "interrupted" reply ends the load silently and shows nothing, while an empty or null
        // reply is treated as a load failure.
        if ("interrupted".equals(resultEntity)) { // 线程中断
            return;
        }
        if (TextUtils.isEmpty(resultEntity)) {
            loadError();
            return;
        }
        parseMessages(resultEntity);
    }

    @UiThread
    void parseMessages(final String servData) {
        List<Article> pastData = new ArrayList<Article>();

        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 when status is missing or not a number, so such replies also take
            // this branch: they only show desc as a toast and add no items.
            if("0".equals(""+jsonObject.optInt("status"))){

                showToastInUI(getActivity(),jsonObject.optString("desc"));
            }else {
                JSONObject jsonDataObject = jsonObject.optJSONObject("data");
                if (jsonDataObject != null) {
                    // The page count comes from data.pageCount and the items from data.data, whose
                    // JSON text Gson reads as a list of Article; a null result adds nothing.
                    mPageManager.setPageCount(jsonDataObject.optInt("pageCount"));
                    String jsonData = jsonDataObject.optString("data");
                    List<Article> parsed = new Gson().fromJson(jsonData, new TypeToken<List<Article>>() {
                    }.getType());
                    if (parsed != null) {
                        pastData.addAll(parsed);
                    }
                }
            }

        } catch (JSONException ex) {
            Loger.e("json parse error-->>" + ex.getMessage());
        }

        // On page index 0 the list is cleared first, so a refresh replaces the items while later
        // pages are appended. When pastData is empty, such as after a status of 0, a first page
        // leaves the list empty.
        if (mPageManager.getPageIndex() == 0) {
            mArticles.clear();
        }
        mArticles.addAll(pastData);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);

        // Items come from mArticles, so the object is an Article here; the map keys are the extra
        // names that the web view screen is opened with.
        Article bean = (Article) object;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", bean.getTitle());
        map.put("_url", bean.getUrl());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Override
    public void onHandleClickListener(LearningTasks bean) {

    }


}
