/*
 * Shows one company's guidance records page by page, under a header with the company name and this
 * year's count, and opens a record's web page on tap. Unlike the sibling lists, loadData both
 * fetches and parses in the background and builds the page into a local list. It then posts one
 * main-thread task that sets the page count and merges the page into mGuideInfos. Page 0 replaces
 * the list, later pages append, and onDestroy cancels a running load.
 */
package cn.brilelix.partybuild.ui.instructor.activity;

import android.view.Gravity;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.Constants;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.instructor.adapter.GuideInfoAdapter;
import cn.brilelix.partybuild.ui.instructor.data.GuideInfo;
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
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The guidance records of one company, newest first, page by page; a tap opens the record's page.
 */
@EActivity(R.layout.activity_instructor_record_info)
public class InstructorRecordInfoActivity extends XrecycleviewActivity {
    @ViewById
    TextView companyName;

    /**
     * Company id, sent with every page request.
     */
    @Extra
    long guideObjectId;
    /**
     * Used only for the header and never refreshed from the loaded pages.
     */
    @Extra
    int objectYearGuides;
    @Extra
    String accreditEnterpriseName;

    /** Changed on the main thread only: the page is parsed off it and handed over there. */
    private List<GuideInfo> mGuideInfos = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        setBarTitle("指导记录", Gravity.CENTER);
        // For example, name "A" and a count of 3 give "A（本年度已指导3次）".
        companyName.setText(accreditEnterpriseName + "（本年度已指导" + objectYearGuides + "次）");
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new GuideInfoAdapter(this, mGuideInfos);
    }

    @Override
    @Background(id = "InstructorRecordInfoActivity_loadData")
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", mPageManager.getPageIndex());
        params.put("pageSize", mPageManager.getPageSize());
        // The same paging parameters as the other lists, plus the company id that limits the
        // records to one company.
        params.put("guideObjectId", guideObjectId);
        String servData = NetHelper.getByFieldMap(Constants.getPartyGuideRecordPage, getRetrofit(), params);
        if (checkListException(servData)) return;
        final List<GuideInfo> page = new ArrayList<>();
        // Stays 0 when the reply fails or lacks data, and that 0 is still set as the page count.
        int pageCount = 0;
        try {
            JSONObject object = new JSONObject(servData);
            if (!"0".equals("" + object.optInt("status"))) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    pageCount = data.optInt("pageCount");
                    List<GuideInfo> parsed = new Gson().fromJson(data.optString("data"),
                            new TypeToken<List<GuideInfo>>() {
                            }.getType());
                    if (parsed != null) page.addAll(parsed);
                }
            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // The lambda needs an effectively final copy, because pageCount is reassigned inside the
        // try block.
        final int count = pageCount;
        // Only the parsed page crosses to the main thread, and the count, the list and the adapter
        // are all updated together in this single posted task.
        runOnUiThread(() -> {
            mPageManager.setPageCount(count);
            if (mPageManager.getPageIndex() == 0) mGuideInfos.clear();
            mGuideInfos.addAll(page);
            mBaseAdapter.notifyDataSetChanged();
        });
        refreshView();
    }

    @Override
    public void onAdapterItemClickListen(Object item) {
        GuideInfo guideInfo = (GuideInfo) item;
        Map<String, Object> map = new HashMap<>();
        map.put("_title", guideInfo.getGuideTitle());
        // The record id is appended directly to partyGuideDetail to form the page address; the
        // record title becomes the web page's title.
        map.put("_url", Constants.partyGuideDetail + guideInfo.getId());
        openActivity(WebViewActivity_.class, map);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending or running load by its task id; true allows a running task to be
        // interrupted.
        BackgroundExecutor.cancelAll("InstructorRecordInfoActivity_loadData", true);
        super.onDestroy();
    }
}
