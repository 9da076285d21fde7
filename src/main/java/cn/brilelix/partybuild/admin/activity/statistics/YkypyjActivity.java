/*
 * Shows a paged list of organisations with two member counts, filtered by a group type picked in a
 * spinner, under a header of two summary lines. Two background requests run side by side:
 * getTopData fetches the header counts and parseTopMessages writes them into the two text views,
 * while loadData fetches one page and parseMessages merges it into ykypyjList, the list the
 * adapter reads. Picking a spinner entry sets groupType and calls reload, which bumps a counter so
 * that pages from earlier loads are dropped on the main thread.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.XrecycleviewActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONObject;

@EActivity(R.layout.activity_ykypyj)
public class YkypyjActivity extends XrecycleviewActivity {
    /**
     * The adapter gets this same list object in setBaAdapter, so parseMessages changes the rows by
     * editing this list and then calling refreshView.
     */
    private List<YkypyjList.Data> ykypyjList = new MSaveList<>();
    /**
     * Read from the starting intent and sent with both requests; it stays 0 when no such extra was
     * passed.
     */
    @Extra()
    long organId;
    @ViewById(R.id.tv_organ)
    TextView mTv_organ;
    @ViewById(R.id.tv_neighborhood)
    TextView mTv_neighborhood;
    @ViewById(R.id.sp_type)
    Spinner mSp_type;

    @Override
    protected BaseAdapter setBaAdapter() {
        return new YkypyjAdapter(this, ykypyjList);
    }

    @AfterViews
    void setViews() {
        setBarTitle("一月一课一片一实践", Gravity.CENTER);
        // The dialog is closed when the header request returns: in parseTopMessages, or on an
        // empty answer.
        showProgressDialog(R.string.please_wait, R.string.loding);
        getTopData();
        // The first page starts before the spinner is set up, so it goes out with groupType still
        // null.
        loadData();
        initSpinner();
    }

    /**
     * 分页加载列表数据
     */
    @Override
    @Background(id = "YkypyjActivity_loadData")
    protected void loadData() {
        // Read before the request so that parseMessages can tell whether a reload happened while
        // this page was in flight.
        int reload = reloads;
        Map<String, Object> params = new HashMap<>();
        params.put("dataFlag", 1);
        params.put("organId", organId);
        params.put("groupType", groupType);
        params.put("pageIndex", mPageManager.getPageIndex());
        params.put("pageSize", mPageManager.getPageSize());
        String result = NetHelper.getByFieldMap("https://www.partybuild.example/uc/statis/getGroupMemberCountPage",
                getRetrofit(), params);
        // An "interrupted" result ends the load here, with no error view and no parsing.
        if ("interrupted".equals(result))
            return;
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }

        parseMessages(result, reload);
    }

    /**
     * 处理返回的内容
     *
     * @param servData 服务器返回内容
     * @param reload   the reloads counted when the load began; a later reload shows nothing of it
     */
    @UiThread
    void parseMessages(String servData, int reload) {
        // Example: a load starts while reloads is 2, then the user picks another type so reloads
        // becomes 3; when the old page arrives, 2 != 3 and it is thrown away.
        if (reload != reloads)
            return;
        List<YkypyjList.Data> list = new ArrayList<>();
        try {
            YkypyjList mCls = new Gson().fromJson(servData, YkypyjList.class);
            // A malformed answer is only logged and leaves list empty, so the page adds no rows;
            // on the first page the old rows are still cleared.
            list.addAll(mCls.getData());
        } catch (Exception e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Page 0 replaces the rows, so a reload with a new filter keeps none of the old filter's
        // rows; any later page is appended.
        if (0 == mPageManager.getPageIndex())
            ykypyjList.clear();

        ykypyjList.addAll(list);

        refreshView();
    }

    /**
     * Counts the reloads, so that the answer of a load that a later reload replaced is not shown
     * even when it was read whole.
     */
    private int reloads;

    /**
     * The load still running is cancelled first; its answer is not shown if it still comes.
     */
    @Override
    protected void reload() {
        reloads++;
        // The id matches the one on loadData, and true lets a task that is already running be
        // interrupted, not only a queued one.
        BackgroundExecutor.cancelAll("YkypyjActivity_loadData", true);
        super.reload();
    }

    /**
     * Null until the spinner reports a selection, then "" for position 0, "ORGAN" or "JWH", sent
     * as the groupType parameter.
     */
    private String groupType;

    private void initSpinner() {
        String[] types = {"全部", "党组织", "村/社区居委会"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(R.layout.item_spinner_type);
        mSp_type.setAdapter(adapter);
        mSp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the types array above, so changing that array
                // means changing these cases too.
                switch (position) {
                    case 0://全部
                        groupType = "";
                        break;
                    case 1://党组织
                        groupType = "ORGAN";
                        break;
                    case 2://"村/社区居委会"
                        groupType = "JWH";
                        break;
                }
                reload();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 加载头部数据
     */
    @Background(id = "YkypyjActivity_getTopData")
    void getTopData() {
        Map<String, Object> params = new HashMap<>();
        params.put("organId", organId);
        String result = NetHelper.getByFieldMap("https://www.partybuild.example/uc/statis/getGroupMemberOrganCount",
                getRetrofit(), params);
        if ("interrupted".equals(result))
            return;
        if (TextUtils.isEmpty(result)) {
            // The dialog is closed here because parseTopMessages, which otherwise closes it, is
            // not reached on this path.
            dismissProgressDialog();
            loadError();
            return;
        }

        parseTopMessages(result);
    }

    @UiThread
    void parseTopMessages(String servData) {
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(servData);
            // optInt gives 0 when status is missing or is not a number, so such answers are also
            // handled as a failure, and their desc is shown as a toast.
            if ("0".equals("" + json.optInt("status"))) {
                String message = json.optString("desc");
                showToastInUI(message);
                return;
            }

            YkypyjTop list = new Gson().fromJson(servData, YkypyjTop.class);
            for (YkypyjTop.Data data : list.getData()) {
                // Only the two group types fill a view. Entries of any other type are skipped, and
                // a view whose type never appears keeps the text it had.
                switch (data.getGroupType()) {
                    case "ORGAN":
                        mTv_organ.setText("大于等于5人，小于7人，总计" + data.getFive2seven() + "个；" +
                                "小于5人，总计" + data.getOne2five() + "个。");
                        break;
                    case "JWH":
                        mTv_neighborhood.setText("大于等于5人，小于7人，总计" + data.getFive2seven() + "个；" +
                                "小于5人，总计" + data.getOne2five() + "个。");
                        break;
                }
            }
        } catch (Exception e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }
}
