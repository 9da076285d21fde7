/*
 * Pages through party-building articles. loadData fetches one page on a background thread, and
 * parseMessages decodes it on the UI thread into mArticleList, which HomeActicleAdapter displays.
 * Tapping an article opens its title and URL in WebViewActivity_. Page size, index and count come
 * from the inherited mPageManager.
 */
package cn.brilelix.partybuild.admin.activity.partybuildinginfo;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.home.HomeActicleAdapter;
import cn.brilelix.partybuild.data.home.Article;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class PartyBuildingInfoFragment extends BaseRecycleFragment {

    /**
     * Backing list handed to the adapter. It is changed in place, so the adapter keeps seeing the
     * same list.
     */
    private List<Article> mArticleList = new ArrayList<>();
    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorF5));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new HomeActicleAdapter(getActivity(), mArticleList);
    }

    @Override
    @Background(id = "PartyBuildingInfoFragment_loadData")
    protected void loadData() {
        // The host must be a BaseActivity, which supplies the Retrofit instance; page size and
        // index come from mPageManager.
        String json = NetHelper.getNoFieldPages("https://partybuild.example/mobile/cms/special/getPage/TSLM_DJZX", ((BaseActivity) getActivity()).getRetrofit(), mPageManager.getPageSize(), mPageManager.getPageIndex());
        // The literal "interrupted" result ends the load with neither loadError nor parseMessages
        // being called.
        if ("interrupted".equals(json)) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            loadError();
        } else {
            parseMessages(json);
        }
    }

    @UiThread
    void parseMessages(String json) {
        List<Article> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(json);
            // A missing status reads as 0 through optInt and takes the toast branch; any other
            // status value is parsed as data.
            if (!"0".equals(object.optInt("status") + "")) {
                JSONObject jsonObject = object.optJSONObject("data");
                if (jsonObject != null) {
                    mPageManager.setPageCount(jsonObject.optInt("pageCount"));
                    String arrayData = jsonObject.optString("data");
                    Type type = new TypeToken<List<Article>>() {
                    }.getType();
                    List<Article> parsed = new Gson().fromJson(arrayData, type);
                    if (parsed != null) {
                        list.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(getActivity(), object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 replaces the list and later pages append. After an error status or a parse
        // failure the new list is empty, so page 0 clears the old items and later pages add
        // nothing.
        if (mPageManager.getPageIndex() == 0) {
            mArticleList.clear();
        }
        mArticleList.addAll(list);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        Article item = (Article) object;
        Map<String, Object> data = new HashMap<>();
        data.put("_title", item.getTitle());
        data.put("_url", item.getUrl());
        openActivity(WebViewActivity_.class, getActivity(), data);
    }
    @Override
    public void onDestroy() {
        // Cancels, with interruption allowed, any load still queued or running under the same id
        // as the @Background task.
        BackgroundExecutor.cancelAll("PartyBuildingInfoFragment_loadData", true);
        super.onDestroy();
    }
}
