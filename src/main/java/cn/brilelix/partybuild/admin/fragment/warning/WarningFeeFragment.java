/*
 * Shows two half-circle pie charts of party fee warnings, each with a three-column grid of colored
 * labels. setViews configures both grids and starts two background requests at once. Each request
 * fetches its own endpoint and passes the body to its own main-thread parser, which refills the
 * row list, derives slices and labels, and notifies that grid's adapter. Both parsers draw colors
 * from one shared list, and onDestroy cancels both requests by their task ids.
 */
package cn.brilelix.partybuild.admin.fragment.warning;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.admin.adapter.warning.WarningLabelAdapter;
import cn.brilelix.partybuild.admin.data.warning.Warning;
import cn.brilelix.partybuild.admin.data.warning.WarningLabel;
import cn.brilelix.partybuild.fragment.base.BaseFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.WarningPieChartView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_warning)
public class WarningFeeFragment extends BaseFragment {
    @ViewById(R.id.title_top)
    TextView titleTop;
    @ViewById(R.id.time_piechart)
    WarningPieChartView timePiechart;
    @ViewById(R.id.time_recy)
    RecyclerView timeRecy;
    @ViewById(R.id.title_bottom)
    TextView titleBottom;
    @ViewById(R.id.money_piechart)
    WarningPieChartView moneyPiechart;
    @ViewById(R.id.money_recy)
    RecyclerView moneyRecy;
    /**
     * Rows for the upper chart, filled by parseMessages.
     */
    List<Warning> mTimeWarning = new ArrayList<>();
    /**
     * Rows for the lower chart, filled by parseMessages2.
     */
    List<Warning> mMoneyWarning = new ArrayList<>();
    /**
     * Held by the adapters created in setViews, so both label lists are cleared and refilled in
     * place.
     */
    List<WarningLabel> mTimeWarningLabels = new ArrayList<>();
    List<WarningLabel> mMoneyWarningLabels = new ArrayList<>();
    private WarningLabelAdapter warningTimeLabelAdapter;
    private WarningLabelAdapter warningMoneyLabelAdapter;
    /**
     * Shared by both charts, so slice i has the same color in each.
     */
    private List<Integer> colors = new ArrayList<>();


    @AfterViews
    void setViews() {
        // The same two titles are passed as the slice title in each parser.
        titleTop.setText("未按时缴纳");
        titleBottom.setText("未足额缴纳");

        timeRecy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        warningTimeLabelAdapter = new WarningLabelAdapter(getActivity(), mTimeWarningLabels);
        timeRecy.setAdapter(warningTimeLabelAdapter);

        moneyRecy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        warningMoneyLabelAdapter = new WarningLabelAdapter(getActivity(), mMoneyWarningLabels);
        moneyRecy.setAdapter(warningMoneyLabelAdapter);

        // Both requests start together and may finish in either order; each touches only its own
        // chart and lists, apart from colors.
        this.loadData();
        this.loadData2();
    }

    @Background(id = "WarningFeeFragment_loadData")
    void loadData() {//未按时缴纳
        // Fixed endpoint requested with no query fields.
        String servData = NetHelper.getNoField("https://www.partybuild.example/mobile/statis/staticUnTimePartyFee", (
                (BaseActivity) getActivity()).getRetrofit());
        dismissProgressDialog(getActivity());
        // An interrupted request returns with no error view and no parse.
        if ("interrupted".equals(servData)) {
            return;
        }
        // An empty response shows the error view and skips parsing, so the chart keeps its last
        // rows.
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        // Skips all parsing when the chart view is not bound.
        if (timePiechart == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(servData);
            // optInt gives 0 for a missing status, so status 0 or no status shows desc, while any
            // other number parses data.
            if (!("0".equals("" + json.optInt("status")))) {
                String dataStr = json.optString("data");
                if (dataStr != null) {
                    Gson gson = new Gson();
                    List<Warning> _data = gson.fromJson(dataStr, new TypeToken<List<Warning>>() {
                    }.getType());
                    // Cleared before the null check, so a missing data key (an empty string, read
                    // as null) empties this chart.
                    mTimeWarning.clear();
                    if (_data != null) {
                        mTimeWarning.addAll(_data);
                    }
                }
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException | JsonSyntaxException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Calling initColor first guarantees that colors.get(i) exists for each row.
        initColor(mTimeWarning.size());
        mTimeWarningLabels.clear();
        List<WarningPieChartView.PieChart> pieCharts = new ArrayList<>();
        for (int i = 0; i < mTimeWarning.size(); i++) {
            pieCharts.add(new WarningPieChartView.PieChart(mTimeWarning.get(i).getCount(),
                    colors.get(i), mTimeWarning.get(i).getName(), "未按时缴纳"));
            mTimeWarningLabels.add(new WarningLabel(mTimeWarning.get(i).getName(), mTimeWarning.get(i).getOrganizationChart(), colors.get(i)));
        }
        timePiechart.setFullCircle(false);
        timePiechart.setPieCharts(pieCharts);
        // The adapter is notified directly, since the label list was edited in place.
        warningTimeLabelAdapter.notifyDataSetChanged();
    }

    @Background(id = "WarningFeeFragment_loadData2")
    void loadData2() {//未足额缴纳
        // Same flow as loadData, against the endpoint for the lower chart.
        String servData = NetHelper.getNoField("https://www.partybuild.example/mobile/statis/staticUnMoneyPartyFee", (
                (BaseActivity) getActivity()).getRetrofit());
        dismissProgressDialog(getActivity());
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            loadError();
            return;
        }
        parseMessages2(servData);
    }

    @UiThread
    void parseMessages2(String servData) {
        // Skips all parsing when the lower chart view is not bound.
        if (moneyPiechart == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(servData);
            if (!("0".equals("" + json.optInt("status")))) {
                String dataStr = json.optString("data");
                if (dataStr != null) {
                    Gson gson = new Gson();
                    List<Warning> _data = gson.fromJson(dataStr, new TypeToken<List<Warning>>() {
                    }.getType());
                    // Same clearing rule as the upper chart: a null parse leaves this chart empty.
                    mMoneyWarning.clear();
                    if (_data != null) {
                        mMoneyWarning.addAll(_data);
                    }
                }
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException | JsonSyntaxException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // If the other chart already grew colors to at least this size, the existing entries are
        // reused; for example, 6 rows then 4 rows keeps all 6 colors.
        initColor(mMoneyWarning.size());
        mMoneyWarningLabels.clear();
        List<WarningPieChartView.PieChart> pieCharts = new ArrayList<>();
        for (int i = 0; i < mMoneyWarning.size(); i++) {
            pieCharts.add(new WarningPieChartView.PieChart(mMoneyWarning.get(i).getCount(),
                    colors.get(i), mMoneyWarning.get(i).getName(), "未足额缴纳"));
            mMoneyWarningLabels.add(new WarningLabel(mMoneyWarning.get(i).getName(), mMoneyWarning.get(i).getOrganizationChart(), colors.get(i)));
        }
        moneyPiechart.setFullCircle(false);
        moneyPiechart.setPieCharts(pieCharts);
        warningMoneyLabelAdapter.notifyDataSetChanged();
    }

    /**
     * Twenty-one packed color ints, used directly rather than as resource ids; row i takes entry
     * i.
     */
    private int[] colorDatas = {-9584205, -8666051, -1009146, -1951680, -2313471,
            -14845278, -3331696, 268022543, -9860318, -13070706, -7632128,
            -9860247, -9320847, -1009146, -11513521, -28022,
            -1322070, -12359534, -11091987, -24576, -762280};

    private void initColor(int _num) {
        if (!colors.isEmpty() && colors.size() >= _num) {
            return;
        }
        colors.clear();
        int color = 0;
        for (int i = 0; i < _num; i++) {
            if (i < colorDatas.length)
                color = colorDatas[i];
            colors.add(color);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both loads by their ids, interrupting them if they are running, after the base
        // class teardown.
        BackgroundExecutor.cancelAll("WarningFeeFragment_loadData", true);
        BackgroundExecutor.cancelAll("WarningFeeFragment_loadData2", true);
    }
}
