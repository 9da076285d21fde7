/*
 * Shows party-member statistics for one organisation. After the views bind, a background request
 * fetches the member statistics, optionally filtered by the organizationChart value, and hands the
 * JSON reply to the UI thread. There it fills two count labels, three ring charts and three
 * histograms, two of them with legend grids. Chart data arrives as JSON arrays of text/value pairs
 * that parseDictBeans turns into DictBean lists, and each chart method then matches them by their
 * text. search() changes the filter and the shown name, then repeats the same request, while a
 * two-segment control toggles between the info and action panes.
 */
package cn.brilelix.partybuild.admin.activity.statistics;

import android.text.TextUtils;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.admin.adapter.organlife.OrganAdpter;
import cn.brilelix.partybuild.admin.adapter.statistics.StatisticsTypesAdapter;
import cn.brilelix.partybuild.admin.data.StatisticsType;
import cn.brilelix.partybuild.data.DictBean;
import cn.brilelix.partybuild.data.Organ;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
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

@EFragment(R.layout.fragment_statistics_mem)
public class StatisticsMemFragment extends BaseFragment {

    /**
     * Segment titles, filled once in initSegmentControl; index 0 is the member-info tab and index
     * 1 the member-behaviour tab, matching the branch in the click handler.
     */
    List<String> types = new MSaveList<String>();

    @ViewById
    SegmentControl segmentControl;
    @ViewById
    RecyclerView rv_ageChart;
    @ViewById
    RecyclerView rv_timeChart;
    @ViewById
    RingChart byEducationsRings;
    @ViewById
    RingChart byNationsRings;
    @ViewById
    RingChart bySexsRings;
    @ViewById
    HistogramChart histogramChart;
    @ViewById
    HistogramChart ageChart;
    @ViewById
    HistogramChart timeChart;
    /**
     * infoLay and actionLay are the two panes the segment control switches; after any click
     * exactly one of them is visible.
     */
    @ViewById(R.id.info_lay)
    View infoLay;
    @ViewById(R.id.action_lay)
     View actionLay;

    List<StatisticsType> mStatisticsTypes = new ArrayList<>();
    @ViewById
    RecyclerView recy;
    @ViewById
    Spinner type;
    @ViewById
    TextView totalCount;
    @ViewById
    TextView increCount;
    private OrganAdpter mOrganAdpter;
    private List<Organ> mOrgans = new MSaveList<>();
    private UserServer mUserServer = new UserServer();
    /**
     * Name shown in selectOrganization: the logged-in user's organisation at start, replaced by
     * search().
     */
    String curSelectName;
    @ViewById
    TextView selectOrganization;
    @ViewById
    PieChartView pieChartView;
    /**
     * Sent as the organizationChart request parameter; it stays null until search() sets it, so
     * the first load sends no filter at all.
     */
    private String organizationChart;

    @ViewById(R.id.item_remind)
     View itemRemind;

    private long organId;


    @AfterViews
    void setViews() {
        initSegmentControl();
        initRecy();
        loadData();
        curSelectName = mUserServer.queryUserFromRealm().getOrganName();
        selectOrganization.setText(curSelectName);
    }

    /**
     * Adds the two titles and a click listener: index 0 shows the info pane and hides the action
     * pane, and any other index does the reverse.
     */
    private void initSegmentControl() {
        types.add("党员情况");
        types.add("党员行为");
        segmentControl.setText(types.toArray(new String[types.size()]));
        segmentControl.setOnSegmentControlClickListener(index -> {
            if (index == 0) {
                showView(actionLay, View.GONE);
                showView(infoLay, View.VISIBLE);
            } else {
                showView(actionLay, View.VISIBLE);
                showView(infoLay, View.GONE);
            }
        });
    }

    /**
     * Sets up recy as a three-column grid whose adapter is built from mStatisticsTypes.
     */
    private void initRecy() {
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        recy.setLayoutManager(manager);
        StatisticsTypesAdapter adapter = new StatisticsTypesAdapter(getContext(), mStatisticsTypes);
        recy.setAdapter(adapter);
    }

    /**
     * The id lets AndroidAnnotations' BackgroundExecutor cancel this task by name. The method
     * builds the query map, adding organizationChart only when it is non-empty, then makes a
     * blocking GET through the activity's Retrofit instance. The host activity must be a
     * BaseActivity, because getActivity() is cast to it.
     */
    @Background(id = "StatisticsActivity_loadData")
    void loadData() {
        Map<String, Object> params = new HashMap<>();
        if (StringUtil.isNotEmpty(organizationChart)) {
            params.put("organizationChart", organizationChart);
        }
        String url = "https://www.partybuild.example/mobile/partyMemberSa/getMemberStatis";
        String result = NetHelper.getByFieldMap(url, ((BaseActivity) getActivity()).getRetrofit(), params);
        // An "interrupted" result ends the load with no error and no UI update; a null or empty
        // result goes to loadError instead, so only a non-empty reply reaches parseMessages.
        if ("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
            return;
        }
        // parseMessages is @UiThread, so this call posts the result to the main thread rather than
        // parsing it here.
        parseMessages(result);
    }

    /**
     * Runs on the main thread and dismisses the progress dialog first, so the dialog closes
     * whatever the outcome of parsing.
     */
    @UiThread
    void parseMessages(String result) {
        dismissProgressDialog(getActivity());
        try {
            JSONObject object = new JSONObject(result);
            // optInt yields 0 for a missing or non-numeric status, so such a reply is treated like
            // status 0: the desc text is toasted and no view changes. Any other status, e.g. 1,
            // takes the data branch. A missing data object ends parsing and leaves the previous
            // chart contents as they were.
            if (!"0".equals(object.optInt("status") + "")) {
                JSONObject json = object.optJSONObject("data");
                if (json == null) {
                    return;
                }

                String totalCount = json.optString("totalCount");
                String increaseCount = json.optString("increaseCount");

                // optString returns "" for a missing key, so an absent count is shown as 0 rather
                // than left blank.
                this.totalCount.setText(StringUtil.isNotEmpty(totalCount) ? totalCount : "0");
                this.increCount.setText(StringUtil.isNotEmpty(increaseCount) ? increaseCount : "0");

                // Each chart key is passed on as a raw JSON string; a missing key becomes "",
                // which parseDictBeans turns into an empty list, so that chart gets no items.
                // Every value inside must be an integer string, since the chart methods pass it
                // straight to Integer.parseInt.
                initRingChart(json.optString("byEducation"), json.optString("bySex"), json.optString("byNation"));
                initHistogramChart(json.optString("byOccupation"));
                initAgeChart(json.optString("byAgeRange"));
                initTimeChart(json.optString("byJoinTime"));

            } else {
                showToastInUI(getActivity(), object.optString("desc"));
            }
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, because the opt calls return
            // defaults instead, so on this path nothing on screen has changed.
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    /**
     * Builds the occupation bar chart from byOccupation entries in the order the server sends
     * them. Each known occupation gets its own colour, and three long labels are shortened. For
     * example, 党政机关工作人员 with value "5" becomes a bar labelled 党政机关 of height 5. Texts matching no
     * case are dropped, and a repeated text adds a second bar.
     */
    private void initHistogramChart(String json) {

        List<DictBean> dictBeans = parseDictBeans(json);
        List<HistogramChart.Item> items = new ArrayList<HistogramChart.Item>();

        for (DictBean dictBean : dictBeans) {
            // A switch on a String calls hashCode on it, so every entry needs a non-null text.
            switch (dictBean.getText()) {
                case "工人":
                    items.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_builder));
                    break;
                case "离退休":
                    items.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_retire));
                    break;
                case "学生":
                    items.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_student));
                    break;
                case "党政机关工作人员":
                    items.add(new HistogramChart.Item("党政机关", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_organ));
                    break;
                case "企事业单位管理人员":
                    items.add(new HistogramChart.Item("管理人员", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_civilian));
                    break;
                case "专业技术人员":
                    items.add(new HistogramChart.Item("技术人员", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_artisan));
                    break;
                case "农牧渔民":
                    items.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_fisherman));
                    break;
                case "其他职业":
                    items.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_other));
                    break;
            }
        }

        histogramChart.setItems(items);
    }

    /**
     * Handles byAgeRange. Only eight colours are used, so ranges 9 and 10 reuse the colours of
     * ranges 1 and 2. Bars appear in the order the server sends the entries, not in the order of
     * their number labels.
     */
    private void initAgeChart(String json) {

        List<DictBean> dictBeans = parseDictBeans(json);
        // Bars are labelled by number; the legend list keeps the full range text
        List<HistogramChart.Item> items = new ArrayList<HistogramChart.Item>();

        List<HistogramChart.Item> notes = new ArrayList<HistogramChart.Item>();

        for (DictBean dictBean : dictBeans) {
            switch (dictBean.getText()) {
                // Example: text 30岁及以下 with value "12" adds bar "1" of height 12 and a legend
                // entry 30岁及以下 of 12, both in the builder colour.
                case "30岁及以下":
                    items.add(new HistogramChart.Item("1", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_builder));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_builder));
                    break;
                case "31至35岁":
                    items.add(new HistogramChart.Item("2", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_retire));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_retire));
                    break;
                case "36至40岁":
                    items.add(new HistogramChart.Item("3", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_student));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_student));
                    break;
                case "41至45岁":
                    items.add(new HistogramChart.Item("4", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_organ));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_organ));
                    break;
                case "46至50岁":
                    items.add(new HistogramChart.Item("5", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_civilian));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_civilian));
                    break;
                case "51至55岁":
                    items.add(new HistogramChart.Item("6", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_artisan));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_artisan));
                    break;
                case "56至60岁":
                    items.add(new HistogramChart.Item("7", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_fisherman));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_fisherman));
                    break;
                case "61岁至65岁":
                    items.add(new HistogramChart.Item("8", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_other));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_other));
                    break;
                case "66岁至70岁":
                    items.add(new HistogramChart.Item("9", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_builder));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_builder));
                    break;
                case "71岁及以上":
                    items.add(new HistogramChart.Item("10", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_retire));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_retire));
                    break;
            }
        }
        ageChart.setItems(items);
        // The legend grid gets a new three-column layout manager and adapter on each load, so a
        // reload replaces the legend entries rather than adding to them.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        rv_ageChart.setLayoutManager(manager);
        ChartNoteAdapter adapter = new ChartNoteAdapter(getContext(), notes);
        rv_ageChart.setAdapter(adapter);
    }


    /**
     * Same scheme as initAgeChart, applied to byJoinTime. The nine join-date periods get bar
     * labels 1 to 9 and legend entries that keep the full period text. Period 9 reuses the colour
     * of period 1, and this legend grid has two columns instead of three.
     */
    private void initTimeChart(String json) {

        List<DictBean> dictBeans = parseDictBeans(json);
        List<HistogramChart.Item> items = new ArrayList<HistogramChart.Item>();

        List<HistogramChart.Item> notes = new ArrayList<HistogramChart.Item>();

        for (DictBean dictBean : dictBeans) {
            switch (dictBean.getText()) {
                case "1937-07-07及以前":
                    items.add(new HistogramChart.Item("1", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_builder));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_builder));
                    break;
                case "1937-07-07至1945-09-02":
                    items.add(new HistogramChart.Item("2", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_retire));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_retire));
                    break;
                case "1945-09-03至1949-09-30":
                    items.add(new HistogramChart.Item("3", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_student));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_student));
                    break;
                case "1949-10-01至1966-04-30":
                    items.add(new HistogramChart.Item("4", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_organ));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_organ));
                    break;
                case "1966-05-01至1976-10-30":
                    items.add(new HistogramChart.Item("5", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_civilian));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_civilian));
                    break;
                case "1976-11-01至1978-12-30":
                    items.add(new HistogramChart.Item("6", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_artisan));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_artisan));
                    break;
                case "1979-01-01至2002-10-30":
                    items.add(new HistogramChart.Item("7", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_fisherman));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_fisherman));
                    break;
                case "2002-11-01至2012-10-30":
                    items.add(new HistogramChart.Item("8", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_other));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramchart_other));
                    break;
                case "2012-11-01至以后":
                    items.add(new HistogramChart.Item("9", Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_builder));
                    notes.add(new HistogramChart.Item(dictBean.getText(), Integer.parseInt(dictBean.getValue()), R.color.statistics_histogramChart_builder));
                    break;
            }
        }
        timeChart.setItems(items);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        rv_timeChart.setLayoutManager(manager);
        ChartNoteAdapter adapter = new ChartNoteAdapter(getContext(), notes);
        rv_timeChart.setAdapter(adapter);
    }

    /**
     * Each ring shows one share of a total: female members of bySex, ethnic-minority members of
     * byNation, and college-or-above members of byEducation. valSum is reset to 0 before each
     * section so the totals don't mix. Example: bySex [男 80, 女 20] gives valWom 20, valSum 100 and
     * a ring at 20.0 percent.
     */
    private void initRingChart(String education, String sex, String nation) {

        int valBig = 0;
        int valWom = 0;
        int valMin = 0;
        int valSum = 0;

        List<DictBean> educationBeans = parseDictBeans(sex);
        for (DictBean educationBean : educationBeans) {
            // If the female text appears more than once, the last value wins, while every value
            // still adds to the total.
            if ("女".equals(educationBean.getText())) {
                valWom = Integer.parseInt(educationBean.getValue());
            }
            valSum += Integer.parseInt(educationBean.getValue());
        }
        // This is float division, so an empty list, which leaves both counts at 0, gives NaN
        // rather than an exception; the same holds for the other two rings.
        float percentageWom = valWom * 100f / valSum;

        bySexsRings.setItem(new RingChart.Item(percentageWom, valWom, "女"));


        valSum = 0;
        List<DictBean> data = parseDictBeans(nation);
        for (DictBean dictBean : data) {
            if ("少数民族".equals(dictBean.getText())) {
                valMin = Integer.parseInt(dictBean.getValue());
            }
            valSum += Integer.parseInt(dictBean.getValue());
        }
        float percentageNat = valMin * 100f / valSum;

        byNationsRings.setItem(new RingChart.Item(percentageNat, valMin, "少数民族"));

        valSum = 0;
        List<DictBean> dataEdu = parseDictBeans(education);
        // Postgraduate, university, college and bachelor count together as "college and above"
        for (DictBean dictBean : dataEdu) {
            if ("研究生".equals(dictBean.getText()) || "大学".equals(dictBean.getText()) || "大专".equals(dictBean.getText()) || "本科".equals(dictBean.getText())) {
                // Matching levels are summed, unlike the single-entry sex and nation cases. For
                // example, 研究生 3 and 本科 17 out of 40 give valBig 20 and 50.0 percent.
                valBig += Integer.parseInt(dictBean.getValue());
            }
            valSum += Integer.parseInt(dictBean.getValue());
        }
        float percentageBig = valBig * 100f / valSum;

        byEducationsRings.setItem(new RingChart.Item(percentageBig, valBig, "大专及以上"));
    }

    /**
     * Deserialises a JSON array into DictBean objects, using a TypeToken so Gson knows the generic
     * list type despite erasure. Gson returns null for an empty string, which is what optString
     * gives for a missing key, so the null check turns that case into an empty list.
     */
    private List<DictBean> parseDictBeans(String json) {
        List<DictBean> list = new Gson().fromJson(json, new TypeToken<List<DictBean>>() {
        }.getType());
        return list != null ? list : new ArrayList<DictBean>();
    }

    /**
     * Called from outside to switch the organisation: it stores the name and the filter, shows the
     * name at once, then reloads. It touches a view directly, so it must run on the main thread
     * after the views are bound.
     */
    public void search(String organName, String organizationChart) {
        this.curSelectName = organName;
        this.organizationChart = organizationChart;
        this.selectOrganization.setText(organName);
        // Nothing is cleared first, so the old charts stay on screen until the new reply is
        // parsed.
        loadData();

    }

}
