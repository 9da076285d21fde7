/*
 * Lists the companies the user guides, page by page, and opens a company's guidance records on
 * tap. The base list activity drives paging through mPageManager: loadData requests the current
 * pageIndex and pageSize on a background thread. parseMessages, on the main thread, records the
 * page count and merges the page into mCompanies, which the adapter shares. Page 0 replaces the
 * list, later pages append, and onDestroy cancels a load still running.
 */
package cn.brilelix.partybuild.ui.instructor.activity;

import android.text.TextUtils;
import android.view.Gravity;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.instructor.adapter.InstructorRecordAdapter;
import cn.brilelix.partybuild.ui.instructor.data.InstrCompany;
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
 * 党建指导员: the companies the user guides with this year's count and state, page by page; a
 * row's add mark records a guidance, a tap on the row lists its guidance records.
 */
@EActivity(R.layout.activity_xrecycleview)
public class InstructorActivity extends XrecycleviewActivity {
    /**
     * Bar title supplied by the caller; when it is empty or missing, the default title is used.
     */
    @Extra
    String _title;

    /**
     * The same list object the adapter is built with, so it is changed in place and never
     * replaced.
     */
    private List<InstrCompany> mCompanies = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle(TextUtils.isEmpty(_title) ? "党建指导员" : _title, Gravity.CENTER);
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new InstructorRecordAdapter(this, mCompanies);
    }

    @Override
    @Background(id = "InstructorActivity_loadData")
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", mPageManager.getPageIndex());
        params.put("pageSize", mPageManager.getPageSize());
        String servData = NetHelper.getByFieldMap(Constants.getPartyGuideObjectPage, getRetrofit(), params);
        // When checkListException reports a problem, the reply is not parsed at all.
        if (checkListException(servData)) return;
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        List<InstrCompany> page = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);
            // Any status other than 0 is taken as success; status 0, or a missing status, shows
            // the server's desc instead.
            if (!"0".equals("" + object.optInt("status"))) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    mPageManager.setPageCount(data.optInt("pageCount"));
                    // The records are a JSON array inside data.data, read as a string and turned
                    // into InstrCompany objects by Gson. A missing array reads as an empty string,
                    // for which Gson returns null, so the null check below is needed.
                    List<InstrCompany> parsed = new Gson().fromJson(data.optString("data"),
                            new TypeToken<List<InstrCompany>>() {
                            }.getType());
                    if (parsed != null) page.addAll(parsed);
                }
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The list is updated even after an error: on page 0 it is emptied, so a failed first load
        // shows an empty list rather than old rows.
        if (mPageManager.getPageIndex() == 0) mCompanies.clear();
        mCompanies.addAll(page);
        mBaseAdapter.notifyDataSetChanged();
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object item) {
        InstrCompany company = (InstrCompany) item;
        Map<String, Object> map = new HashMap<>();
        // The record screen gets the id for its requests, plus this year's count and the company
        // name for its header.
        map.put("guideObjectId", company.getId());
        map.put("objectYearGuides", company.getObjectYearGuides());
        map.put("accreditEnterpriseName", company.getAccreditEnterpriseName());
        openActivity(InstructorRecordInfoActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending or running load by the id declared on loadData; true lets a running
        // task be interrupted.
        BackgroundExecutor.cancelAll("InstructorActivity_loadData", true);
        super.onDestroy();
    }
}
