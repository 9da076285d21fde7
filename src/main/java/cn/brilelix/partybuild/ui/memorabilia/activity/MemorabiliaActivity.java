/*
 * Lists big events page by page and offers a button that opens the same event list filtered to
 * today's month and day. loadData fetches the current page in the background. parseMessages, on
 * the main thread, sets the page count and merges the page into mMemorabilias, which the adapter
 * shares. The filtered screen receives a full address instead of separate parameters, so it can
 * reuse the same paging code.
 */
package cn.brilelix.partybuild.ui.memorabilia.activity;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.memorabilia.adapter.MemorabiliaAdapter;
import cn.brilelix.partybuild.ui.memorabilia.data.Memorabilia;
import cn.brilelix.partybuild.util.Loger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大事记: the organisation's big events, newest first, page by page; "历史上的今天" opens the
 * events of today's date in earlier years.
 */
@EActivity(R.layout.activity_xrecycleview)
public class MemorabiliaActivity extends XrecycleviewActivity {
    /**
     * Bar title supplied by the caller; when it is empty or missing, "大事记" is used.
     */
    @Extra
    String _title;

    /**
     * The same list object the adapter is built with, so it is cleared and refilled in place.
     */
    private List<Memorabilia> mMemorabilias = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle(TextUtils.isEmpty(_title) ? "大事记" : _title, Gravity.CENTER);
        setRightText("历史上的今天");
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new MemorabiliaAdapter(this, mMemorabilias);
    }

    @Override
    @Background(id = "MemorabiliaActivity_loadData")
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", mPageManager.getPageIndex());
        params.put("pageSize", mPageManager.getPageSize());
        String servData = NetHelper.getByFieldMap(Constants.getBigEventPage, getRetrofit(), params);
        // When checkListException reports a problem, the reply is not parsed.
        if (checkListException(servData)) return;
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<Memorabilia> page = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);
            // Any status other than 0 counts as success; status 0 or a missing status shows the
            // desc as a toast.
            if (!"0".equals("" + object.optInt("status"))) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    // Records sit as an array under data.data. An absent array makes Gson return
                    // null, which the check below guards against.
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
        // On page 0 the list is emptied even when the reply failed, so no rows from an earlier
        // refresh remain.
        if (mPageManager.getPageIndex() == 0) mMemorabilias.clear();
        mMemorabilias.addAll(page);
        mBaseAdapter.notifyDataSetChanged();
        refreshView();
    }

    @Click
    void rightText() {
        // Only the month and day are kept, two digits each, joined by a hyphen; the year is
        // dropped so events from every year match.
        String today = new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date());
        // The other screen sends its own pageIndex and pageSize to this address, so the date
        // filter has to be carried in the address itself.
        openActivity(MemorabiliaMoreToDayActivity_.class, "url", Constants.getBigEventPage + "?monthDay=" + today);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending or running load by its task id before the activity goes away.
        BackgroundExecutor.cancelAll("MemorabiliaActivity_loadData", true);
        super.onDestroy();
    }
}
