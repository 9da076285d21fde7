/*
 * Lists big events from an address the caller supplies, page by page, using the same parse and
 * merge steps as the main big-event list. loadData sends pageIndex and pageSize to url in the
 * background. parseMessages, on the main thread, sets the page count, clears the list on page 0
 * and appends the page; refreshView then updates the list's state. onDestroy cancels a running
 * load.
 */
package cn.brilelix.partybuild.ui.memorabilia.activity;

import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.memorabilia.adapter.ToDayAdapter;
import cn.brilelix.partybuild.ui.memorabilia.data.Memorabilia;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史上的今天: the big events the given address lists (today's date in every year), page by page.
 */
@EActivity(R.layout.activity_xrecycleview)
public class MemorabiliaMoreToDayActivity extends XrecycleviewActivity {
    /**
     * Full request address, query included, supplied by the opening screen; it alone decides which
     * events are listed.
     */
    @Extra
    String url;

    /**
     * Shared with ToDayAdapter, so it is only cleared and refilled, never replaced.
     */
    private List<Memorabilia> mMemorabilias = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("历史上的今天", Gravity.CENTER);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new ToDayAdapter(this, mMemorabilias);
    }

    @Override
    @Background(id = "MemorabiliaMoreToDayActivity_loadData")
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", mPageManager.getPageIndex());
        params.put("pageSize", mPageManager.getPageSize());
        // The paging fields are sent along with whatever query url already carries.
        String servData = NetHelper.getByFieldMap(url, getRetrofit(), params);
        if (checkListException(servData)) return;
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<Memorabilia> page = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);
            // Status 0 or a missing status is a failure whose desc is shown; any other value is
            // treated as success.
            if (!"0".equals("" + object.optInt("status"))) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    // Gson reads the array stored under data.data; when that array is absent it
                    // returns null, hence the check below.
                    List<Memorabilia> parsed = new Gson().fromJson(data.optString("data"),
                            new TypeToken<List<Memorabilia>>() {
                            }.getType());
                    if (parsed != null) page.addAll(parsed);
                }
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 starts the list afresh, even after an error, while later pages only append.
        if (mPageManager.getPageIndex() == 0) mMemorabilias.clear();
        mMemorabilias.addAll(page);
        mBaseAdapter.notifyDataSetChanged();
        refreshView();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending or running load by its task id before the activity is destroyed.
        BackgroundExecutor.cancelAll("MemorabiliaMoreToDayActivity_loadData", true);
        super.onDestroy();
    }
}
