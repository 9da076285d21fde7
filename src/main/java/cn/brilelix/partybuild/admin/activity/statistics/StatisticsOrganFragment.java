/*
 * Shows organisation statistics: member totals, counts per organisation level, two semicircle pie
 * charts and a two-axis line chart by year. On creation and on each search, loadData posts to the
 * statistics endpoint on a background thread, optionally filtered by organizationChart, and passes
 * the raw response to parseMessages on the UI thread. parseMessages parses the JSON and fills the
 * text views, both WarningPieChartView charts and the line chart. The colors list is a cache
 * shared by both pie charts and is resized by initColor before each chart is filled. search
 * changes the filter and label, then reloads.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.WarningPieChartView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_statistics_organ)
public class StatisticsOrganFragment extends BaseFragment {
    @ViewById(R.id.totalCount)
    TextView mtv_totalCount;
    @ViewById(R.id.tv_selectOrganization)
    TextView mTv_selectOrganization;
    @ViewById(R.id.tv_date)
    TextView mTv_date;
    @ViewById(R.id.ll_total)
    LinearLayout mLl_total;
    @ViewById(R.id.tv_dgw)
    TextView mTv_dgw;
    @ViewById(R.id.tv_dgwPercent)
    TextView mTv_dgwPercent;
    @ViewById(R.id.tv_dzz)
    TextView mTv_dzz;
    @ViewById(R.id.tv_dzzPercent)
    TextView mTv_dzzPercent;
    @ViewById(R.id.tv_dzb)
    TextView mTv_dzb;
    @ViewById(R.id.tv_dzbPercent)
    TextView mTv_dzbPercent;
    @ViewById(R.id.pc_organNum)
    WarningPieChartView mPc_organNum;
    @ViewById(R.id.pc_organType)
    WarningPieChartView mPc_organType;
    @ViewById(R.id.lc_num)
    LineChart mLc_num;

    private long organId;
    private UserServer mUserServer = new UserServer();
    private String curSelectName;
    /**
     * Parent link ids sent as the parentLinkIds filter; while null or empty, the request carries
     * no filter.
     */
    private String organizationChart;
    /**
     * Resolved color values indexed by slice position; initColor must run before a pie chart reads
     * from this list.
     */
    private List<Integer> colors = new ArrayList<>();
    /**
     * Color resources assigned to slices 0 through 14 in order.
     */
    private int[] colorArray = new int[]{
            R.color.warning_piechart_001,
            R.color.warning_piechart_002,
            R.color.warning_piechart_003,
            R.color.warning_piechart_004,
            R.color.warning_piechart_005,
            R.color.warning_piechart_006,
            R.color.warning_piechart_007,
            R.color.warning_piechart_008,
            R.color.warning_piechart_009,
            R.color.warning_piechart_010,
            R.color.warning_piechart_011,
            R.color.warning_piechart_012,
            R.color.warning_piechart_013,
            R.color.warning_piechart_014,
            R.color.warning_piechart_015
    };

    @AfterViews
    void setViews() {
        // loadData returns at once because it runs in the background, so the organisation label
        // below is set before any data arrives.
        loadData();
        curSelectName = mUserServer.queryUserFromRealm().getOrganName();
        mTv_selectOrganization.setText(curSelectName);
    }

    /**
     * The background annotation moves this body onto a worker thread, which makes the blocking
     * network call here acceptable.
     */
    @Background(id = "StatisticsActivity_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        if (StringUtil.isNotEmpty(organizationChart))
            map.put("parentLinkIds", organizationChart);
        // Blocking post through the Retrofit instance of the hosting activity, which must be a
        // BaseActivity for this cast to succeed.
        final String servData = NetHelper.postByFieldMap
                ("https://www.partybuild.example/mobile/partyOrgan/getStaticsData",
                        ((BaseActivity) getActivity()).getRetrofit(), map);
        // An "interrupted" result ends the load quietly, without the error path.
        if ("interrupted".equals(servData)) {
            return;
        }
        // An empty or null response is treated as a failure and goes to loadError.
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }

        parseMessages(servData);
    }

    /**
     * The UI-thread annotation lets this method update views even though loadData calls it from
     * the worker thread.
     */
    @UiThread
    void parseMessages(final String servData) {
        // The progress dialog is dismissed before parsing, so it closes on the success, failure
        // and parse-error paths.
        dismissProgressDialog(getActivity());
        try {
            JSONObject jsonObject = new JSONObject(servData);
            int status = jsonObject.optInt("status");
            // Any nonzero status counts as success: status 1 fills the charts, while status 0, or
            // a missing key (optInt yields 0), shows the response's desc as a toast.
            if (!"0".equals("" + status)) {
                JSONObject data = jsonObject.getJSONObject("data");
                // getJSONObject throws JSONException when a key is absent, which the handler below
                // catches.
                JSONObject staticsRingRatio = data.getJSONObject("staticsRingRatio");
                String total = staticsRingRatio.optString("memberCountTotal");
                mtv_totalCount.setText(StringUtil.isNotEmpty(total) ? total : "0");
                // For example, memberCountTotal "128" shows 128 and reveals the total row, while a
                // missing value shows "0" and hides the row.
                if (StringUtil.isNotEmpty(total)) {
                    mtv_totalCount.setText(total);
                    mLl_total.setVisibility(View.VISIBLE);
                } else {
                    mtv_totalCount.setText("0");
                    mLl_total.setVisibility(View.GONE);
                }
                String currentDate = staticsRingRatio.optString("currentDate");
                mTv_date.setText("截至" + currentDate);
                String dgwCount = staticsRingRatio.optString("dgwCount");
                mTv_dgw.setText("党（工）委总数 " + dgwCount + " 个");
                String dzzCount = staticsRingRatio.optString("dzzCount");
                mTv_dzz.setText("党总支总数 " + dzzCount + " 个");
                String zbCount = staticsRingRatio.optString("zbCount");
                mTv_dzb.setText("党支部总数 " + zbCount + " 个");
                Gson gson = new Gson();
                Type type = new TypeToken<List<PieChartBean>>() {
                }.getType();
                String organCount = data.optString("organCount");
                // Gson returns null for the empty string that optString yields when organCount is
                // missing. Both charts below guard against that.
                List<PieChartBean> pieChartData = gson.fromJson(organCount, type);
                if (pieChartData == null)
                    pieChartData = new ArrayList<>();
                List<WarningPieChartView.PieChart> datas = new ArrayList<>();
                // Grows the color cache to at least the slice count, so colors.get(i) in the loop
                // stays in range.
                initColor(pieChartData.size());
                for (int i = 0; i < pieChartData.size(); i++) {
                    datas.add(new WarningPieChartView.PieChart
                            (pieChartData.get(i).getCount(), colors.get(i), pieChartData.get(i).getName(),"组织数量"));
                }
                mPc_organNum.setFullCircle(false);
                mPc_organNum.setPieCharts(datas);
                String staticsByType = data.optString("staticsByType");
                List<PieChartBean> pieChartData2 = gson.fromJson(staticsByType, type);
                List<WarningPieChartView.PieChart> datas2 = new ArrayList<>();
                // A missing or empty staticsByType gives a null list, which this count turns into
                // an empty chart.
                int typeCount = pieChartData2 != null ? pieChartData2.size() : 0;
                initColor(typeCount);
                for (int i = 0; i < typeCount; i++) {
                    datas2.add(new WarningPieChartView.PieChart
                            (pieChartData2.get(i).getCount(), colors.get(i), pieChartData2.get(i).getName(),"组织类型"));
                }
                mPc_organType.setFullCircle(false);
                mPc_organType.setPieCharts(datas2);
                Type typeLine = new TypeToken<List<LineChartBean>>() {
                }.getType();
                // This throws JSONException if countGroupByYear is absent; by then both pie charts
                // are already updated, and only the line chart keeps its old data.
                JSONObject countGroupByYear = data.getJSONObject("countGroupByYear");
                String activityStatisList = countGroupByYear.optString("activityStatisList");
                List<LineChartBean> activityList = gson.fromJson(activityStatisList, typeLine);
                if (activityList == null)
                    activityList = new ArrayList<>();
                List<Entry> lineChartData1 = new ArrayList<>();
                for (int i = 0; i < activityList.size(); i++) {
                    // The year becomes the x value and the count the y value; for example, year
                    // "2019" with count 35 gives Entry(2019f, 35f).
                    lineChartData1.add(new Entry(Float.parseFloat(activityList.get(i).getYear()),
                            Float.parseFloat(activityList.get(i).getCount() + "")));
                }
                String memberStatisList = countGroupByYear.optString("memberStatisList");
                List<LineChartBean> memberList = gson.fromJson(memberStatisList, typeLine);
                if (memberList == null)
                    memberList = new ArrayList<>();
                List<Entry> lineChartData2 = new ArrayList<>();
                for (int i = 0; i < memberList.size(); i++) {
                    lineChartData2.add(new Entry(Float.parseFloat(memberList.get(i).getYear()),
                            Float.parseFloat(memberList.get(i).getCount() + "")));
                }
                // The activity series is plotted on the left axis and the member series on the
                // right.
                showLineChart(mLc_num, lineChartData1, lineChartData2);
            } else {
                String desc = jsonObject.optString("desc");
                showToastInUI(getActivity(), desc);
            }
        } catch (JSONException e) {
            // On a parse error the exception is only logged, and views filled before the failure
            // keep their new values.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * 根据图占比情况动态设置相应颜色数量
     */
    private void initColor(int size) {
        // The list is rebuilt only when it is too short: after a call with 5, a call with 3 keeps
        // the five colors. With 17, indexes 15 and 16 reuse warning_piechart_015 because c keeps
        // the last resolved value.
        if (colors.isEmpty() || colors.size() < size) {
            colors.clear();
            int c = 0;
            for (int i = 0; i < size; i++) {
                if (i < colorArray.length) {
                    c = getActivity().getResources().getColor(colorArray[i]);
                }
                colors.add(c);
            }
        }
    }

    /**
     * Sets up a percentage pie with a hole whose centre text is the sum of all counts; for
     * example, counts 3 and 5 give "8个" and slices of 37.5% and 62.5%.
     */
    private void showPieChart(PieChart pieChart, List<PieChartBean> pieChartData) {
        // 显示成百分比
        pieChart.setUsePercentValues(true);
        // 描述的文字
        pieChart.setDescription("");
        pieChart.setDescriptionTextSize(20f);
        pieChart.setExtraOffsets(5, 5, 5, 5);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // 显示中间文字
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextColor(Color.RED);
        pieChart.setCenterTextSize(24);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setHoleRadius(50f);//半径
        pieChart.setTransparentCircleColor(Color.BLACK);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setTransparentCircleRadius(60f);
        pieChart.setRotationEnabled(true); // 可以手动旋转
        pieChart.setRotationAngle(10);  // 初始旋转角度
        pieChart.setHighlightPerTapEnabled(true);  // 点击选中
        //设置比例图显示的位置
        Legend l = pieChart.getLegend();
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        //分区名称显示
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setEntryLabelTextSize(10f);
        pieChart.animateY(3400, Easing.EasingOption.EaseInQuad);

        //添加数据集
        ArrayList<PieEntry> entries = new ArrayList<>();
        int count = 0;
        for (PieChartBean bean : pieChartData) {
            entries.add(new PieEntry(bean.getCount(), bean.getName()));
            count += bean.getCount();
        }
        pieChart.setCenterText(count + "个");
        PieDataSet dataSet = new PieDataSet(entries, "");
        //设置分割线间距
        dataSet.setSliceSpace(3f);
        //设置选中区域扩展的宽度
        dataSet.setSelectionShift(5f);
        //添加颜色
        dataSet.setColors(getPieChartColors());
        //数据和颜色保存到PieData对象
        PieData data = new PieData();
        data.setDataSet(dataSet);
        PercentFormatter formatter = new PercentFormatter();
        data.setValueFormatter(formatter);
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLUE);
        //给PieChart对象设置数据
        pieChart.setData(data);
        //撤销所有的选中高亮
        pieChart.highlightValues(null);
        //更新图表
        pieChart.invalidate();
    }

    /**
     * Eight fixed colors; MPAndroidChart picks a slice color by index modulo the list size, so a
     * ninth slice reuses the first color.
     */
    private List<Integer> getPieChartColors() {
        List<Integer> list = new ArrayList<>();
        list.add(getActivity().getResources().getColor(R.color.statistics_histogramChart_builder));
        list.add(getActivity().getResources().getColor(R.color.statistics_histogramChart_retire));
        list.add(getActivity().getResources().getColor(R.color.statistics_histogramChart_student));
        list.add(getActivity().getResources().getColor(R.color.statistics_histogramChart_organ));
        list.add(getActivity().getResources().getColor(R.color.statistics_histogramChart_civilian));
        list.add(getActivity().getResources().getColor(R.color.statistics_histogramchart_artisan));
        list.add(getActivity().getResources().getColor(R.color.statistics_histogramchart_fisherman));
        list.add(getActivity().getResources().getColor(R.color.statistics_histogramchart_other));
        return list;
    }

    /**
     * 显示折线图
     */
    private void showLineChart(LineChart lineChart, List<Entry> lineChartData, List<Entry> lineChartData2) {
        // Chart styling is applied on every call, including reloads from search, before the data
        // is set or replaced.
        lineChart.setDrawBorders(true); // 边界
        lineChart.setScaleEnabled(false);
        YAxis rightYAxis = lineChart.getAxisRight();
        rightYAxis.setTextColor(Color.RED);
        //最小值从0开始
        rightYAxis.setAxisMinValue(0.0f);
        // 设置绘制网格线
        rightYAxis.setDrawGridLines(false);
        //x轴此值等于0，则从x轴“0”开始画
        rightYAxis.setDrawZeroLine(true);
        rightYAxis.setGranularityEnabled(true);
        YAxis leftYAxis = lineChart.getAxisLeft();
        leftYAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftYAxis.setDrawGridLines(true);
        // Granularity keeps the left axis from labelling fractional steps between whole counts.
        leftYAxis.setGranularityEnabled(true);
        leftYAxis.setEnabled(true);

        // X轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setTextSize(11);
        xAxis.setLabelRotationAngle(0);
        // 是否绘制轴线
        xAxis.setDrawAxisLine(false);
        // 设置绘制网格线
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        // 设置X轴显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 gives at most one x label per year value.
        xAxis.setGranularity(1f);

        Legend mLegend = lineChart.getLegend(); // 设置比例图标示，就是那个一组y的value的
        mLegend.setForm(Legend.LegendForm.CIRCLE); // 设置比例图的形状，默认是方形
        mLegend.setFormSize(8);
        // 字体颜色
        int legendColors = getActivity().getResources().getColor(R.color.statistics_histogramChart_student);
        mLegend.setTextColor(legendColors);
        mLegend.setTextSize(12);
        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        //水平居左
        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        mLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLegend.setDrawInside(false);
        mLegend.setEnabled(true);

        lineChart.getScaleX();
        // 设置动画效果
        lineChart.animateX(2500);
        // 设置是否可以触摸
        lineChart.setTouchEnabled(true);
        // 设置是否可以拖拽
        lineChart.setDragEnabled(true);
        // 是否可以缩放
        lineChart.setScaleEnabled(true);
        lineChart.invalidate(); // 刷新

        lineChart.setDescription("");
        // The first call finds no data and builds both data sets in the else branch. Later calls,
        // such as a reload from search, reuse the set at index 0 for activity counts and index 1
        // for member counts, swap in the new values and notify the chart so it recomputes its
        // ranges.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set = ((LineDataSet)lineChart.getData().getDataSetByIndex(0));
            LineDataSet set2 = ((LineDataSet)lineChart.getData().getDataSetByIndex(1));
            set.setValues(lineChartData);
            set2.setValues(lineChartData2);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            // 第一个y轴的曲线
            LineDataSet set = new LineDataSet(lineChartData, "发展党员数量");
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.setDrawValues(false); // 是否在节点上绘制文字
            int valueColor = getActivity().getResources().getColor(R.color.statistics_histogramChart_builder);
            set.setColor(valueColor);
            set.setCircleColor(Color.WHITE);
            // 设置线宽
            set.setLineWidth(2f);
            set.setCircleRadius(1f);
            set.setHighLightColor(getActivity().getResources().getColor(R.color.statistics_histogramChart_builder));
            set.setDrawCircleHole(true);

            // 第二个y轴
            LineDataSet set2 = new LineDataSet(lineChartData2, "党员数量");
            set2.setDrawValues(false);
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            int color = getActivity().getResources().getColor(R.color.statistics_histogramchart_other);
            set2.setColor(color);
            set2.setCircleColor(Color.WHITE);
            // 设置线宽
            set2.setLineWidth(2f);
            set2.setCircleRadius(1f);
            set2.setDrawCircleHole(true);
            set2.setHighLightColor(getActivity().getResources().getColor(R.color.statistics_histogramchart_other));

            // 用y轴的集合来设置参数
            LineData data = new LineData(set, set2);
            data.setValueTextColor(Color.WHITE);
            data.setValueTextSize(9f);
            lineChart.setData(data); // 设置数据
        }
        lineChart.invalidate(); // 刷新
    }

    /**
     * Stores the new selection and filter before reloading, so the loadData call below sends the
     * updated parentLinkIds.
     */
    public void search(String organization, String organizationChart) {
        this.curSelectName = organization;
        this.organizationChart = organizationChart;
        mTv_selectOrganization.setText(organization);
        loadData();
    }
}
