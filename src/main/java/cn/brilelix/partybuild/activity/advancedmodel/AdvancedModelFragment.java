/*
 * Loads advanced-model entries page by page into a read-only list, and tapping an entry opens its
 * URL in a web view. Network calls run on a background thread and their parsing returns to the
 * main thread. Both are tagged with ids that onDestroy cancels. A separate handle action posts an
 * id and class id to a status endpoint and calls onRefresh when it succeeds.
 */
package cn.brilelix.partybuild.activity.advancedmodel;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.education.LearningTasksAdapter;
import cn.brilelix.partybuild.adapter.education.LearningTasksReadOnlyAdapter;
import cn.brilelix.partybuild.data.education.LearningTasks;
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
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 先进典型
 */
@EFragment(R.layout.xrecycleview)
public class AdvancedModelFragment extends BaseRecycleFragment implements LearningTasksAdapter.HandleClickListener {
    /**
     * The adapter shares this list. parseMessages changes it in place and then refreshes the view,
     * so the list object must not be replaced.
     */
    private List<LearningTasks> mLearningTaskss = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorF5));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        // The fragment is passed as the adapter's handle-click listener, which routes handle taps
        // to onHandleClickListener.
        return new LearningTasksReadOnlyAdapter(getActivity(), mLearningTaskss, this);
    }

    @Override
    @Background(id = "AdvancedModelFragment_loadData")
    protected void loadData() {
        String s = NetHelper.getNoFieldPages("https://partybuild.example/mobile/advancedModels/getPage", ((BaseActivity) getActivity()).getRetrofit(),
                mPageManager.getPageSize(), mPageManager.getPageIndex());
        // An "interrupted" reply ends the task with no error shown, while an empty reply shows the
        // load error.
        if ("interrupted".equals(s)) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            loadError();
            return;
        }
        parseMessages(s);
    }

    @UiThread
    void parseMessages(String s) {
        List<LearningTasks> learningTasks = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
            // The status is read as an int and any non-zero value counts as success. A missing
            // status reads as 0 and falls through to the toast branch.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                JSONObject object = jsonObject.optJSONObject("data");
                if (object != null) {
                    mPageManager.setPageCount(object.optInt("pageCount"));
                    // The inner data field holds the list as JSON text. Gson returns null for
                    // empty text, hence the null check.
                    String data = object.optString("data");
                    List<LearningTasks> parsed = new Gson().fromJson(data, new TypeToken<List<LearningTasks>>() {
                    }.getType());
                    if (parsed != null) {
                        learningTasks.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The list is updated even after a failure. On page 0 it is cleared first, so a failed
        // first page (for example status 0) leaves an empty list plus a toast. A failed later page
        // appends nothing.
        int p = mPageManager.getPageIndex();
        if (p == 0) {
            mLearningTaskss.clear();
        }
        mLearningTaskss.addAll(learningTasks);
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object t) {
        super.onAdapterItemClickListen(t);
        // The cast assumes the adapter reports only LearningTasks items. The web view receives the
        // title and URL as _title and _url.
        LearningTasks learningTask = (LearningTasks) t;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", learningTask.getTitle());
        map.put("_url", learningTask.getUrl());
        openActivity(WebViewActivity_.class, getActivity(), map);
    }

    @Override
    public void onDestroy() {
        // These ids match the @Background ids, so both tasks are cancelled with interruption when
        // the fragment is destroyed.
        BackgroundExecutor.cancelAll("AdvancedModelFragment_receiveServ", true);
        BackgroundExecutor.cancelAll("AdvancedModelFragment_loadData", true);
        super.onDestroy();
    }

    @Override
    public void onHandleClickListener(LearningTasks learningTasks) {
        // parseReceiveServ closes this dialog once a reply has been parsed.
        showProgressDialog(getActivity(), R.string.please_wait, R.string.loding);
        Map<String, Object> map = new HashMap<>();
        map.put("id", learningTasks.getId());
        map.put("classId", learningTasks.getClassId());
        receiveServ("https://partybuild.example/mobile/onlineClass/changeStatus", map);
    }

    @Background(id = "AdvancedModelFragment_receiveServ")
    void receiveServ(String url, Map<String, Object> map) {
        Loger.d(map);
        String s = NetHelper.getByFieldMap(url, ((BaseActivity) getActivity()).getRetrofit(), map);
        if ("interrupted".equals(s)) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            loadError();
            return;
        }
        parseReceiveServ(s);
    }

    @UiThread
    void parseReceiveServ(String s) {
        // The dialog is closed before the destroyed check, so it does not outlive the fragment.
        dismissProgressDialog(getActivity());
        if (isDestroy) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(s);
            // A non-zero status shows the success toast and calls onRefresh. Status 0 shows the
            // server's desc instead.
            if (!"0".equals(jsonObject.optInt("status") + "")) {
                showToastInUI(getActivity(), R.string.get_success);
                onRefresh();
            } else {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
