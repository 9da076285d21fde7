/*
 * Shows party-member statistics for a chosen organisation: totals, three ring charts and an
 * occupation histogram. Once the views are bound, setViews sets up the two-tab segment control and
 * the type grid, shows a progress dialog and starts loadData. loadData fetches the statistics in
 * the background and passes the JSON to parseMessages on the main thread, which fills the charts.
 * Choosing an organisation through OrganizationSelectActivity_ or the spinner stores its link ids
 * in organizationChart and reloads with that filter. onDestroy calls closeRealm on the user server
 * and cancels both background tasks by their ids.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.ToolBarBaseActivity;
import cn.brilelix.partybuild.admin.activity.warning.OrganizationSelectActivity_;
import cn.brilelix.partybuild.admin.adapter.organlife.OrganAdpter;
import cn.brilelix.partybuild.admin.adapter.statistics.StatisticsTypesAdapter;
import cn.brilelix.partybuild.admin.data.StatisticsType;
import cn.brilelix.partybuild.data.DictBean;
import cn.brilelix.partybuild.data.Organ;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.MSaveList;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.HistogramChart;
import cn.brilelix.partybuild.view.PieChartView;
import cn.brilelix.partybuild.view.RingChart;
import cn.brilelix.partybuild.view.segment.SegmentControl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计.
 */
@EActivity(R.layout.activity_statistics)
public class StatisticsActivity extends ToolBarBaseActivity implements PieChartView.ItemClickListener {
    @ViewById
    RecyclerView recy;
    @ViewById
    SegmentControl segmentControl;
    @ViewById
    PieChartView pieChartView;
    @ViewById
    RingChart bySexsRings;
    @ViewById
    RingChart byNationsRings;
    @ViewById
    RingChart byEducationsRings;
    @ViewById
    HistogramChart histogramChart;
    @ViewById
    TextView increCount;
    @ViewById(R.id.info_lay)
    View infoLay;
    @ViewById(R.id.action_lay)
    View actionLay;
    @ViewById(R.id.item_remind)
    View itemRemind;
    @ViewById
    TextView totalCount;
    @ViewById
    TextView selectOrganization;
    @ViewById
    Spinner type;
    /**
     * Name shown in selectOrganization; it starts as the signed-in user's organisation and changes
     * on each selection that returns a name.
     */
    String curSelectName;
    List<String> types = new MSaveList<>();
    private OrganAdpter mOrganAdpter;
    private List<Organ> mOrgans = new MSaveList<>();
    List<StatisticsType> mStatisticsTypes = new ArrayList<>();
    private UserServer mUserServer = new UserServer();
    /**
     * Request code that onActivityResult matches to recognise the organisation picker's answer.
     */
    private int REQ = 2005;
    /**
     * Link ids sent as the organizationChart filter; while this is empty, loadData sends no filter
     * at all.
     */
    private String organizationChart;
    /**
     * Id taken from the picker result and passed on to YkypyjActivity_; it stays 0 until a picked
     * organisation comes back with a name.
     */
    private long organId;

    @AfterViews
    void setViews() {
        setBarTitle("统计分析", Gravity.CENTER);
        initSegmentControl();
        initRecy();
        // The dialog is shown before loadData starts; loadData dismisses it as soon as the request
        // returns, whatever the outcome.
        showProgressDialog(R.string.please_wait, R.string.loding);
        loadData();
        //获取用户信息
        curSelectName = mUserServer.queryUserFromRealm().getOrganName();
        selectOrganization.setText(curSelectName);
    }

    @Click
    void select() {
        startActivityForResult(new Intent(this, OrganizationSelectActivity_.class), REQ);
    }

    @Click(R.id.tv_ykypyj)
    void toYkypyj() {
        Intent intent = new Intent(this, YkypyjActivity_.class);
        intent.putExtra("organId", organId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The link ids are stored even when no name comes back, but only a non-empty name updates
        // the label and id and starts a reload.
        if (requestCode == REQ && resultCode == RESULT_OK) {
            String uLinkIds = String.valueOf(data.getStringExtra("orgnizationID"));
            organizationChart = uLinkIds;
            Loger.d("getParentLinkIds: " + uLinkIds);
            if (StringUtil.isNotNull(data.getStringExtra("orgnizationName"))) {
                curSelectName = data.getStringExtra("orgnizationName");
                organId = data.getLongExtra("id", 0);
                selectOrganization.setText(data.getStringExtra("orgnizationName"));
                loadData();
            }
        }
    }

    @ItemSelect
    void type(boolean haveSelected, Organ type) {
        // Nothing selected comes with no organisation: nothing to filter by.
        if (type == null) return;
        //父级id
        String linkIds = type.getParentLinkIds();
        // These parent link ids replace any earlier filter, including one set from the picker.
        organizationChart = linkIds;
        loadData();
    }

    @Background(id = "StatisticsActivity_loadOrgansData")
    void loadOrgansData() {
        String ORGANS_REQUEST_URL = "https://partybuild.example/mobile/organLife/getOrgans";
        String json = NetHelper.getNoField(ORGANS_REQUEST_URL, getRetrofit());
        // The helper's "interrupted" reply ends the task quietly with no error, while an empty
        // reply goes to loadError.
        if ("interrupted".equals(json)) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            loadError();
            return;
        }
        parseOrgansMessages(json);
    }

    @UiThread
    void parseOrgansMessages(String servData) {
        List<Organ> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(servData);

            // optInt gives 0 when status is missing or not a number, so such replies take the
            // branch that shows desc, just like status 0.
            String status = "" + json.optInt("status");

            if (!"0".equals(status)) {
                String data = json.optString("data");
                if (StringUtil.isNotEmpty(data)) {
                    List<Organ> parsed = new Gson().fromJson(data, new TypeToken<List<Organ>>() {
                    }.getType());
                    if (parsed != null) {
                        list.addAll(parsed);
                    }
                }
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // The list is cleared and refilled in place, keeping the same list object; the "请选择"
        // placeholder is always at position 0, ahead of the parsed organisations, even when
        // parsing failed and the list is otherwise empty.
        mOrgans.clear();
        Organ oran = new Organ("请选择");
        mOrgans.add(oran);
        mOrgans.addAll(list);

        mOrganAdpter.notifyDataSetChanged();

    }

    private void initRecy() {
        // Three-column grid of statistics types, backed by mStatisticsTypes.
        recy.setLayoutManager(new GridLayoutManager(this, 3));
        StatisticsTypesAdapter statisticsTypesAdapter = new StatisticsTypesAdapter(this, mStatisticsTypes);
        recy.setAdapter(statisticsTypesAdapter);
    }

    @Background(id = "StatisticsActivity_loadData")
    void loadData() {
        String LOAD_DATAS = "https://partybuild.example/mobile/partyMemberSa/getMemberStatis";
        Map<String, Object> param = new HashMap<>();
        // An empty filter is left out of the request entirely rather than sent as an empty value.
        if (StringUtil.isNotEmpty(organizationChart)) {
            param.put("organizationChart", organizationChart);
        }
        String json = NetHelper.getByFieldMap(LOAD_DATAS, getRetrofit(), param);

        // Dismissed before the reply is checked, so the dialog closes on interruption, on an empty
        // reply and on success alike.
        dismissProgressDialog();
        if ("interrupted".equals(json)) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            loadError();
            return;
        }
        parseMessages(json);
    }

    @UiThread
    void parseMessages(String servData) {
        try {
            JSONObject json = new JSONObject(servData);

            String status = "" + json.optInt("status");

            if (!"0".equals(status)) {
                // getJSONObject throws when data is absent or not an object; the catch below then
                // only logs, and the views keep their previous values.
                JSONObject data = json.getJSONObject("data");
                String totalC = data.optString("totalCount");
                String increaseC = data.optString("increaseCount");
                // Counts missing from the reply show as "0".
                totalCount.setText(StringUtil.isNotEmpty(totalC) ? totalC : "0");
                increCount.setText(StringUtil.isNotEmpty(increaseC) ? increaseC : "0");
                // Each breakdown is passed on as a JSON array string of DictBean text and value
                // pairs.
                initRingChart(data.optString("byEducation"), data.optString("bySex"), data.optString("byNation"));
                initHistogramChart(data.optString("byOccupation"));
            } else {
                showToastInUI(json.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Maps each known occupation text to a bar with its own colour, keeping the server's order;
     * three long labels are shortened, for example "党政机关工作人员" becomes "党政机关". Texts not listed in
     * the switch produce no bar, and each value must be a decimal integer string for parseInt.
     */
    private void initHistogramChart(String byOccupation) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<DictBean>>() {
        }.getType();
        List<DictBean> fromJson = gson.fromJson(byOccupation, listType);
        final List<HistogramChart.Item> items = new ArrayList<>();
        for (DictBean bean : fromJson) {
            switch (bean.getText()) {
                case "工人":
                    items.add(new HistogramChart.Item(bean.getText(), Integer.parseInt(bean.getValue()), R.color.statistics_histogramChart_builder));
                    break;
                case "学生":
                    items.add(new HistogramChart.Item(bean.getText(), Integer.parseInt(bean.getValue()), R.color.statistics_histogramChart_student));
                    break;
                case "党政机关工作人员":
                    items.add(new HistogramChart.Item("党政机关", Integer.parseInt(bean.getValue()), R.color.statistics_histogramChart_organ));
                    break;
                case "企事业单位管理人员":
                    items.add(new HistogramChart.Item("管理人员", Integer.parseInt(bean.getValue()), R.color.statistics_histogramChart_civilian));
                    break;
                case "其他职业":
                    items.add(new HistogramChart.Item(bean.getText(), Integer.parseInt(bean.getValue()), R.color.statistics_histogramchart_other));
                    break;
                case "专业技术人员":
                    items.add(new HistogramChart.Item("技术人员", Integer.parseInt(bean.getValue()), R.color.statistics_histogramchart_artisan));
                    break;
                case "农牧渔民":
                    items.add(new HistogramChart.Item(bean.getText(), Integer.parseInt(bean.getValue()), R.color.statistics_histogramchart_fisherman));
                    break;
                case "离退休":
                    items.add(new HistogramChart.Item(bean.getText(), Integer.parseInt(bean.getValue()), R.color.statistics_histogramChart_retire));
                    break;
            }
        }
        histogramChart.setItems(items);
    }

    /**
     * Each ring shows one share of a total, the matching count divided by the sum of all entries,
     * as a percentage; for example, bySex [女 40, 男 60] gives total 100 and query 40, so the ring
     * is 40.0 with count 40.
     */
    private void initRingChart(String byEducation, String bySex, String byNation) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<DictBean>>() {
        }.getType();

        // total and query are reset before each breakdown so that no ring includes sums from
        // another.
        int total = 0;
        List<DictBean> fromJson = gson.fromJson(bySex, listType);
        int query = 0;
        for (DictBean bean : fromJson) {
            // If "女" appears more than once, only its last value is kept, although every entry
            // still adds to total.
            if ("女".equals(bean.getText())) {
                query = Integer.parseInt(bean.getValue());
            }
            total += Integer.parseInt(bean.getValue());
        }
        bySexsRings.setItem(new RingChart.Item(query * 100.0f / total, query, "女"));
        //shao
        total = 0;
        List<DictBean> fromJson1 = gson.fromJson(byNation, listType);
        query = 0;
        for (DictBean bean : fromJson1) {
            if ("少数民族".equals(bean.getText())) {
                query = Integer.parseInt(bean.getValue());
            }
            total += Integer.parseInt(bean.getValue());
        }
        byNationsRings.setItem(new RingChart.Item(query * 100.0f / total, query, "少数民族"));
        //da
        total = 0;
        List<DictBean> fromJson2 = gson.fromJson(byEducation, listType);
        query = 0;
        for (DictBean bean : fromJson2) {
            // Unlike the other two rings, matching education entries add up; for example, 研究生 10,
            // 本科 30 and 高中 60 give a query of 40 out of 100, which is 40%.
            if ("研究生".equals(bean.getText()) || "大学".equals(bean.getText()) || "大专".equals(bean.getText()) ||
                    "本科".equals(bean.getText())) {
                query = query + Integer.parseInt(bean.getValue());
            }
            total += Integer.parseInt(bean.getValue());
        }
        byEducationsRings.setItem(new RingChart.Item(query * 100.0f / total, query, "大专及以上"));
    }

    /**
     * Fills every chart with fixed sample figures rather than server data, and appends the six
     * behaviour types to mStatisticsTypes on every call.
     */
    private void loadData2() {
        initPieChart();
        initRingChart();
        initHistogramChart();
    }

    private void initPieChart() {
        List<PieChartView.PieChart> mData = new ArrayList<>();
        mData.add(new PieChartView.PieChart(40, R.color.statistics_piechart_zzsh, "0"));
        mData.add(new PieChartView.PieChart(82, R.color.statistics_piechart_zxdk, "1"));
        mData.add(new PieChartView.PieChart(200, R.color.statistics_piechart_zxks, "5"));
        mData.add(new PieChartView.PieChart(160, R.color.statistics_piechart_djzd, "2"));
        mData.add(new PieChartView.PieChart(120, R.color.statistics_piechart_fpgz, "3"));
        mData.add(new PieChartView.PieChart(100, R.color.statistics_piechart_dfjn, "4"));
        pieChartView.setPieCharts(mData);
        pieChartView.setItemClickListener(this);
        mStatisticsTypes.add(new StatisticsType(R.color.statistics_piechart_zzsh, "组织生活"));
        mStatisticsTypes.add(new StatisticsType(R.color.statistics_piechart_zxdk, "在线党课"));
        mStatisticsTypes.add(new StatisticsType(R.color.statistics_piechart_zxks, "在线考试"));
        mStatisticsTypes.add(new StatisticsType(R.color.statistics_piechart_djzd, "党建指导"));
        mStatisticsTypes.add(new StatisticsType(R.color.statistics_piechart_fpgz, "扶贫工作"));
        mStatisticsTypes.add(new StatisticsType(R.color.statistics_piechart_dfjn, "缴纳党费"));
    }

    private void initRingChart() {
        // Looks the rings up again into locals that shadow the bound fields of the same names and
        // ids.
        RingChart bySexsRings = findViewById(R.id.bySexsRings);
        RingChart byNationsRings = findViewById(R.id.byNationsRings);
        RingChart byEducationsRings = findViewById(R.id.byEducationsRings);
        bySexsRings.setItem(new RingChart.Item(40f, 2388, "女"));
        byNationsRings.setItem(new RingChart.Item(70f, 248, "少数民族"));
        byEducationsRings.setItem(new RingChart.Item(25.5f, 364, "大专及以上"));
    }

    private void initHistogramChart() {
        List<HistogramChart.Item> mData = new ArrayList<>();
        mData.add(new HistogramChart.Item("工人", 5, R.color.statistics_histogramChart_builder));
        mData.add(new HistogramChart.Item("学生", 60, R.color.statistics_histogramChart_student));
        mData.add(new HistogramChart.Item("党政机关", 45, R.color.statistics_histogramChart_organ));
        mData.add(new HistogramChart.Item("退休人员", 30, R.color.statistics_histogramChart_retire));
        mData.add(new HistogramChart.Item("民办", 100, R.color.statistics_histogramChart_civilian));
        mData.add(new HistogramChart.Item("农牧渔民", 18, R.color.statistics_histogramchart_fisherman));
        mData.add(new HistogramChart.Item("其他职业", 29, R.color.statistics_histogramchart_other));
        histogramChart.setItems(mData);
    }

    private void initSegmentControl() {
        types.add("党员情况");
        types.add("党员行为");
        // Tab labels follow the order of types, so tab 0 is "党员情况" and tab 1 is "党员行为"; the click
        // handler below depends on that order.
        segmentControl.setText(types.toArray(new String[types.size()]));

        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Index 0 shows the member-info panel and hides the behaviour panel; any other
                // index does the reverse.
                if (index == 0) {
                    showView(actionLay, View.GONE);
                    showView(infoLay, View.VISIBLE);
                } else {
                    showView(actionLay, View.VISIBLE);
                    showView(infoLay, View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemClic(PieChartView.PieChart pieChart) {
        // A null slice hides the remind item, and any non-null slice shows it.
        if (pieChart == null) {
            showView(itemRemind, View.GONE);
        } else {
            showView(itemRemind, View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        if (mUserServer != null) mUserServer.closeRealm();
        // Both tasks are cancelled by the same ids as their @Background annotations, with
        // interruption allowed.
        BackgroundExecutor.cancelAll("StatisticsActivity_loadOrgansData", true);
        BackgroundExecutor.cancelAll("StatisticsActivity_loadData", true);
        super.onDestroy();
    }
}
