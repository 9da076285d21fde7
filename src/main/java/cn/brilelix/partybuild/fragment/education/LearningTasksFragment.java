/*
 * Shows a paged list of learning tasks fetched from the URL given as a fragment argument, and lets
 * the user open a task in a web view or send a status change for it. loadData runs off the UI
 * thread and requests the page that mPageManager points to, then hands the raw reply to
 * parseMessages on the UI thread. parseMessages fills mLearningTaskss, the list the adapter also
 * holds, and calls refreshView. The adapter's button callback starts receiveServ in the
 * background, and its reply, handled in parseReceiveServ, shows a toast and calls onRefresh. Both
 * background jobs carry ids so that onDestroy can cancel them.
 */
package cn.brilelix.partybuild.fragment.education;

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

import java.lang.reflect.Type;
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
 * 我的学习任务
 */
@EFragment(R.layout.xrecycleview)
public class LearningTasksFragment extends BaseRecycleFragment implements LearningTasksAdapter.HandleClickListener {
    /**
     * Backing list given to whichever adapter setBaAdapter builds; it is cleared and appended in
     * place, never replaced, so the adapter keeps seeing the same instance.
     */
    private List<LearningTasks> mLearningTaskss = new ArrayList<>();

    /**
     * Endpoint of the list, read from the fragment arguments; loadData pages through it.
     */
    @FragmentArg
    String _url;
    /**
     * Picks the adapter in setBaAdapter; it stays false when the argument is absent.
     */
    @FragmentArg
    boolean isReadOnly;


    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorF5));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        Loger.d("isReadOnly = " + isReadOnly);
        // Both adapters get the same list and this fragment as listener, so the parsing and click
        // code works the same whichever one is active.
        if (isReadOnly) {
            return new LearningTasksReadOnlyAdapter(getActivity(), mLearningTaskss, this);
        } else {
            return new LearningTasksAdapter(getActivity(), mLearningTaskss, this);
        }
    }

    /**
     * The id must match the one cancelled in onDestroy.
     */
    @Background(id = "LearningTasksFragment_loadData")
    @Override
    protected void loadData() {

        // The current page size and index are passed, so each call fetches one page only.
        String servData = NetHelper.getNoFieldPages(_url, ((BaseActivity) getActivity()).getRetrofit(), mPageManager.getPageSize(), mPageManager.getPageIndex());
        // An "interrupted" result ends the job quietly, without the error state.
        if ("interrupted".equals(servData)) {
            return;
        }
        // A null or empty reply counts as a failed load and shows the error state instead of
        // parsing.
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<LearningTasks> learningTaskss = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(servData);
            // optInt gives 0 when "status" is missing or not a number, so such a reply also goes
            // down the failure branch and toasts its "desc".
            int status = jsonObject.optInt("status");
            if ("0".equals(status + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // Stores the server's page count in mPageManager for its paging.
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    // The inner "data" is read as text and turned by Gson into a typed list; the
                    // TypeToken carries the element type, which a plain List class would not.
                    String jsonData = data.optString("data");

                    Gson gson = new Gson();
                    Type type = new TypeToken<List<LearningTasks>>() {
                    }.getType();
                    List<LearningTasks> list = gson.fromJson(jsonData, type);
                    // Gson yields null for empty input, so the list is only added when present.
                    if (list != null) {
                        learningTaskss.addAll(list);
                    }
                }
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page index 0 means a fresh load, so old rows are dropped; later pages append. Example:
        // index 0 with 10 rows leaves 10, then index 1 with 10 more gives 20.
        if (mPageManager.getPageIndex() == 0) {
            mLearningTaskss.clear();
        }
        mLearningTaskss.addAll(learningTaskss);

        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        super.onAdapterItemClickListen(obj);
        LearningTasks learningTasks = (LearningTasks) obj;
        Map<String, Object> data = new HashMap<>();
        data.put("_title", learningTasks.getTitle());
        data.put("_url", learningTasks.getUrl());
        openActivity(WebViewActivity_.class, getActivity(), data);
    }

    @Override
    public void onDestroy() {
        // Cancels both tagged jobs with interruption, so a pending request does not call back into
        // a destroyed fragment.
        BackgroundExecutor.cancelAll("LearningTasksFragment_receiveServ", true);
        BackgroundExecutor.cancelAll("LearningTasksFragment_loadData", true);
        super.onDestroy();
    }

    @Override
    public void onHandleClickListener(LearningTasks learningTasks) {
        // The dialog stays up until parseReceiveServ dismisses it.
        showProgressDialog(getActivity(), R.string.please_wait, R.string.loding);

        Map<String, Object> data = new HashMap<>();
        // The task id and class id go to the server as form fields.
        data.put("id", learningTasks.getId());
        data.put("classId", learningTasks.getClassId());
        receiveServ("https://portal.example/mobile/onlineClass/changeStatus", data);
    }

    @Background(id = "LearningTasksFragment_receiveServ")
    void receiveServ(String url, Map<String, Object> fieldMap) {
        Loger.d(fieldMap);
        String servData = NetHelper.getByFieldMap(url, ((BaseActivity) getActivity()).getRetrofit(), fieldMap);
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseReceiveServ(servData);
    }

    @UiThread
    void parseReceiveServ(String servData) {
        // The dialog is dismissed before the isDestroy check, so it is closed even when the
        // fragment is already gone.
        dismissProgressDialog(getActivity());
        if (isDestroy) return;
        try {
            JSONObject jsonObject = new JSONObject(servData);
            int status = jsonObject.optInt("status");
            // Status 0 shows the server's "desc"; any other status counts as success, so a toast
            // is shown and onRefresh reloads the list to show the changed state.
            if ("0".equals(status + "")) {
                showToastInUI(getActivity(), jsonObject.optString("desc"));
            } else {
                showToastInUI(getActivity(), R.string.get_success);
                onRefresh();
            }

        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
