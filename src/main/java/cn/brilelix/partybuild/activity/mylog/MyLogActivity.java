/*
 * Lists the user's log entries page by page. loadData fetches the current page on a background
 * thread, and parseMessages on the UI thread reads the page count and entries. mLogs, the list the
 * adapter was built on, is replaced or extended before refreshView.
 */
package cn.brilelix.partybuild.activity.mylog;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.adapter.mylog.MyLogAdapter;
import cn.brilelix.partybuild.data.mylog.MyLog;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的日志: the logged-in user's operations, newest first, page by page.
 */
@EActivity(R.layout.activity_mylog)
public class MyLogActivity extends XrecycleviewActivity {

    /**
     * The same list object goes to the adapter, so changes here show after refreshView.
     */
    List<MyLog> mLogs = new MSaveList<>();

    @Override
    protected void setUpViews() {
        setBarTitle("我的日志", Gravity.CENTER);
        super.setUpViews();
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MyLogAdapter(this, mLogs);
    }

    @Background(id = "MyLogActivity_loadData")
    @Override
    protected void loadData() {
        // Page size and index come from mPageManager, which parseMessages updates with the
        // server's page count.
        String message = NetHelper.getNoFieldPages(Constants.getLog, getRetrofit(),
                mPageManager.getPageSize(), mPageManager.getPageIndex());
        if ("interrupted".equals(message)) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            loadError();
        } else {
            parseMessages(message);
        }
    }

    @UiThread
    void parseMessages(String servData) {
        List<MyLog> datas = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            // Any status other than 0 is success. The answer nests both the page count and the
            // entries inside "data".
            if (!"0".equals("" + json.optInt("status"))) {
                JSONObject obj = json.optJSONObject("data");
                if (obj != null) {
                    mPageManager.setPageCount(obj.optInt("pageCount"));
                    Type type = new TypeToken<List<MyLog>>() {
                    }.getType();
                    List<MyLog> page = new Gson().fromJson(obj.optString("data"), type);
                    if (page != null) datas.addAll(page);
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the list, later pages are appended.
        if (mPageManager.getPageIndex() == 0) {
            mLogs.clear();
        }
        // A failed page 0 still clears the list, so the screen shows empty instead of old entries.
        // A failed later page adds nothing: with 20 entries shown, a failed page 2 leaves those
        // 20.
        mLogs.addAll(datas);
        refreshView();
    }

    @Override
    protected void onDestroy() {
        // Cancels the load by its id, interrupting it if it is still running, before the screen is
        // torn down.
        BackgroundExecutor.cancelAll("MyLogActivity_loadData", true);
        super.onDestroy();
    }
}
