/*
 * Loads and shows a paged list of warning detail records for one warning category, chosen by the
 * _title argument. loadData runs in the background, builds query parameters for that category,
 * fetches _url and hands the reply to parseMessages on the main thread. parseMessages parses the
 * records into datas, the list the adapter from setBaAdapter displays, then calls refreshView.
 * setUserVisibleHint lets loading on resume happen only while the page is visible.
 */
package cn.brilelix.partybuild.admin.fragment.warning;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.adapter.warning.WarningDetailAdapter;
import cn.brilelix.partybuild.admin.data.warning.WarningDetailModel;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;

import com.chinaums.pppay.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.xrecycleview)
public class WarningListFragment extends BaseRecycleFragment {

    @FragmentArg
    String _url;

    @FragmentArg
    String _title;

    @FragmentArg
    String name;

    @FragmentArg
    String organizationChart;

    @FragmentArg
    String parentLinkIds;

    @FragmentArg
    int flag;

    /**
     * Shared with the adapter, so it is changed in place and never replaced; refreshView then
     * shows the new contents.
     */
    private List<WarningDetailModel> datas = new ArrayList<>();

    @Override
    protected void setUpViews() {
        super.setUpViews();
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {
        return new WarningDetailAdapter(getActivity(),datas);
    }

    @Override
    @Background(id = "PolicyRulesFragment_loadData")
    protected void loadData() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageSize", mPageManager.getPageSize());
        params.put("pageIndex", mPageManager.getPageIndex());
        // _title must be set, since a switch on a null String throws NullPointerException. The two
        // fee titles send parentLinks, the 换届提醒 and 超期预警 titles send organizationChart and flag,
        // and any other title sends only the paging values.
        switch (_title) {
            case "党费未足额":
                params.put("parentLinks", parentLinkIds);
                break;
            case "党费未按时":
                params.put("parentLinks", parentLinkIds);
                break;
            case "换届提醒":
            case "超期预警":
                params.put("organizationChart", organizationChart);
                params.put("flag",this.flag);
                break;
        }
        String json = NetHelper.getByFieldMap(_url, ((BaseActivity) getActivity()).getRetrofit(),
                params);
        LogUtil.e(json);
        parseMessages(json);
    }

    @UiThread
    void parseMessages(String servData) {
        // An "interrupted" reply only refreshes the view, with no error shown.
        if ("interrupted".equals(servData)) {
            refreshView();
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            refreshView();
            loadError();
            return;
        }
        List<WarningDetailModel> models = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);
            // status is read with optInt, so a missing status counts as 0 and shows desc as a
            // toast; any other value is treated as success.
            if (!"0".equals("" + json.optInt("status"))) {
                JSONObject dataObject = json.optJSONObject("data");
                if (dataObject != null) {
                    mPageManager.setPageCount(dataObject.optInt("pageCount"));
                    // optString gives "" when data is absent, and Gson then returns null, which
                    // the check below skips.
                    String data = dataObject.optString("data");
                    List<WarningDetailModel> parsed = new Gson().fromJson(data, new TypeToken<List<WarningDetailModel>>(){}.getType());
                    if (parsed != null) {
                        models.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException | JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Page 0 replaces the list and later pages append: a first page of 10 rows followed by a
        // second of 10 leaves 20.
        if (mPageManager.getPageIndex() == 0) {
            datas.clear();
        }
        datas.addAll(models);
        refreshView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible once the adapter exists, loading on resume is re-enabled
        // and the base onResume path is run directly to load; while hidden, loading on resume is
        // cancelled.
        if (mBaseAdapter != null && isVisibleToUser) {
            setCancelLoadDataOnResume(false);
            super.onResume();
        } else {
            setCancelLoadDataOnResume(!isVisibleToUser);
        }
    }

}
