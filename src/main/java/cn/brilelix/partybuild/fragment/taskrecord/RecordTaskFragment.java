package cn.brilelix.partybuild.fragment.taskrecord;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.taskrecord.RecordTaskAdapter;
import cn.brilelix.partybuild.data.taskrecord.Task;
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
 * One tab of 我的任务: the user's tasks in a state (_state waitHandle, hasHandle, or "" for all),
 * paged from mobile/taskRecord/getHandlePage. A pending task's 待办 label opens the report form;
 * the list reloads when the tab shows again, so a reported task moves to 已办.
 */
@EFragment(R.layout.xrecycleview)
public class RecordTaskFragment extends BaseRecycleFragment {

    @FragmentArg
    String _state;

    List<Task> mTasks = new ArrayList<>();

    @Override
    protected BaseAdapter setBaAdapter() {
        return new RecordTaskAdapter(getActivity(), mTasks);
    }

    @Override
    @Background(id = "RecordTaskFragment_loadData")
    protected void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", mPageManager.getPageIndex());
        map.put("pageSize", mPageManager.getPageSize());
        map.put("state", _state);
        String servData = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/taskRecord/getHandlePage",
                ((BaseActivity) getActivity()).getRetrofit(), map);
        if (checkListException(servData))
            return;
        // queued on the main thread one after the other, so the adapter hears of the changed list
        // before the list is laid out again
        parseMessages(servData);
        refreshView();
    }

    @UiThread
    void parseMessages(String servData) {
        List<Task> tasks = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);
            if (!"0".equals("" + object.optInt("status"))) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    List<Task> parsed = new Gson().fromJson(data.optString("data"), new TypeToken<List<Task>>() {
                    }.getType());
                    if (parsed != null)
                        tasks.addAll(parsed);
                }
            } else {
                showToastInUI(getActivity(), object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // the first page replaces the list, later pages are appended
        if (mPageManager.getPageIndex() == 0)
            mTasks.clear();
        mTasks.addAll(tasks);
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        Task task = (Task) obj;
        Map<String, Object> params = new HashMap<>();
        params.put("_title", task.getTaskName());
        params.put("_url", task.getDetailUrl());
        openActivity(WebViewActivity_.class, getActivity(), params);
    }

    @Override
    public void onDestroy() {
        BackgroundExecutor.cancelAll("RecordTaskFragment_loadData", true);
        super.onDestroy();
    }
}
