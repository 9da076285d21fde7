/*
 * Shows a task record screen. A background load fetches one JSON response, then parses it on the
 * main thread into a summary entry and a task-list entry, and refreshes the list. The container
 * list is handed to the adapter, so parsing replaces its contents in place and never swaps the
 * list object. Clicking a task opens a web page titled with its name, and leaving the screen
 * cancels any load still running under its task id.
 */
package cn.brilelix.partybuild.activity.taskrecord;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.taskrecord.TaskRecordAdapter;
import cn.brilelix.partybuild.data.taskrecord.Task;
import cn.brilelix.partybuild.data.taskrecord.TaskRecordContainer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc: 任务纪实
 */
@EActivity(R.layout.activity_task_record)
public class TaskRecordActivity extends XrecycleviewActivity {

    /**
     * Shown or hidden by refreshView, depending on whether any containers were parsed.
     */
    @ViewById
    View blank;

    /**
     * The same list object is given to the adapter in setBaAdapter. It is only changed inside
     * parseMessages, which runs on the main thread.
     */
    List<TaskRecordContainer> mTaskRecordContainers = new ArrayList<>();

    @AfterViews
    void setViews() {
        setBarTitle("任务纪实", Gravity.CENTER);
        setNoMoreFooter();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new TaskRecordAdapter(this, mTaskRecordContainers);
    }

    /**
     * Runs on a background thread under the id that onDestroy cancels. It must not touch views
     * directly.
     */
    @Override
    @Background(id = "TaskRecordActivity_loadData")
    protected void loadData() {
        String servData = NetHelper.getNoField("https://www.partybuild.example/mobile/taskRecord/getTaskRecordIndex?limit=5", getRetrofit());
        // An "interrupted" reply ends the load silently, for example after onDestroy has cancelled
        // the task. An empty reply instead goes to loadError.
        if ("interrupted".equals(servData)) {
            return;
        } else if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        // Both calls are queued on the main thread in this order, so the containers are replaced
        // before the view refresh reads them.
        parseMessages(servData);
        refreshView();
    }

    @Override
    protected void refreshView() {
        if (mTaskRecordContainers.isEmpty()) {
            showView(blank, View.GONE);
        } else {
            showView(blank, View.VISIBLE);
        }
        super.refreshView();
    }

    @UiThread
    void parseMessages(String servData) {
        List<TaskRecordContainer> taskRecordContainers = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);
            // A missing status reads as 0. The server's desc is shown, and the empty list below
            // still replaces the current contents, so the screen empties.
            if ("0".equals("" + object.optInt("status"))) {
                showToastInUI(object.optString("desc"));
            } else {
                String data = object.optString("data");
                if (data != null) {
                    JSONObject dataObject = new JSONObject(data);
                    // Entry type 0 holds the summary: finished rate, unfinished count and finished
                    // count. Entry type 1, added next, holds the task list, so a full parse yields
                    // exactly two entries.
                    taskRecordContainers.add(new TaskRecordContainer(0, "", (float) dataObject.optDouble("finishedRate"), dataObject.optInt("unFinishedCount"), dataObject.optInt("hasFinishedCount")));
                    Gson gson = new Gson();
                    // The anonymous TypeToken keeps the element type List<Task> that Gson needs.
                    List<Task> taskRecords = gson.fromJson(dataObject.optString("taskRecordList"), new TypeToken<List<Task>>() {
                    }.getType());

                    TaskRecordContainer rContainer = new TaskRecordContainer(1, "");
                    rContainer.setTaskRecords(taskRecords);
                    taskRecordContainers.add(rContainer);
                }
            }
        } catch (JSONException e) {
            // If parsing fails after the summary entry is added, only that one entry reaches the
            // list below.
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Clearing and refilling keeps the adapter's reference valid. Assigning a new list to the
        // field would leave the adapter showing the old data.
        mTaskRecordContainers.clear();
        mTaskRecordContainers.addAll(taskRecordContainers);
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        Loger.d(object);
        // Expects every clicked item to be a Task, because the cast throws for any other type.
        Task task = (Task) object;
        Map<String, Object> params = new HashMap<>();
        // The web screen reads the title and address from the "_title" and "_url" keys.
        params.put("_title", task.getTaskName());
        params.put("_url", task.getDetailUrl());
        openActivity(WebViewActivity_.class, params);
    }

    @Override
    public void onDestroy() {
        // Cancels by the same id that loadData runs under, with interruption, so a pending fetch
        // stops before the activity is torn down.
        BackgroundExecutor.cancelAll("TaskRecordActivity_loadData", true);
        super.onDestroy();
    }
}
