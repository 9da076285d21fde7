/*
 * Shows party member warnings as two pie charts, each with a three-column grid of colored labels:
 * 换届提醒 on top and 超期预警 below. setViews runs once the views are bound, sets the titles, attaches
 * label adapters over mTimeWarningLabels and mMoneyWarningLabels and starts both loads. Each
 * background load fetches the same endpoint with its own flag, closes the progress dialog and
 * passes the reply to its parse method on the main thread, which rebuilds that chart's records,
 * slices and labels. The two charts share one color list, and onDestroy cancels both loads by task
 * id.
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
import com.google.gson.JsonParseException;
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
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 党员预警
 */
@EFragment(R.layout.fragment_warning)
public class WarningMembershipFragment extends BaseFragment
{

    /**
     * Raw records for the top and bottom charts; each list is replaced only when a reply parses
     * successfully.
     */
    List<Warning> mTimeWarning = new ArrayList<>();
    List<Warning> mMoneyWarning = new ArrayList<>();

    /**
     * Label lists handed to the adapters in setViews, so they are cleared and refilled in place,
     * never reassigned.
     */
    List<WarningLabel> mTimeWarningLabels = new ArrayList<>();
    List<WarningLabel> mMoneyWarningLabels = new ArrayList<>();
    @ViewById(R.id.time_piechart)
    WarningPieChartView timePiechart;
    @ViewById(R.id.money_piechart)
    WarningPieChartView moneyPiechart;
    @ViewById(R.id.time_recy)
    RecyclerView timeRecy;
    @ViewById(R.id.money_recy)
    RecyclerView moneyRecy;
    @ViewById(R.id.title_top)
    TextView titleTop;
    @ViewById(R.id.title_bottom)
    TextView titleBottom;

    /**
     * Built by initColor and shared by both charts, so slice i of each chart gets the same color.
     */
    private List<Integer> colors = new ArrayList<>();
    /**
     * Palette of 21 packed color ints; initColor repeats the last entry once a chart has more
     * slices than this.
     */
    private int[] colorDatas = new int[]{-9584205, -8666051, -1009146, -1951680, -2313471, -14845278, -3331696, 268022543,
            -9860318, -13070706, -7632128, -9860247, -9320847, -1009146, -11513521, -28022, -1322070, -12359534,
            -11091987, -24576, -762280};
    private WarningLabelAdapter warningMoneyLabelAdapter;
    private WarningLabelAdapter warningTimeLabelAdapter;

    @AfterViews
    void setViews()
    {
        titleTop.setText("换届提醒");
        timeRecy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The adapters are created before the loads start, so the parse methods always have one to
        // notify.
        warningTimeLabelAdapter = new WarningLabelAdapter(getActivity(), mTimeWarningLabels);
        timeRecy.setAdapter(warningTimeLabelAdapter);

        titleBottom.setText("超期预警");
        moneyRecy.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        warningMoneyLabelAdapter = new WarningLabelAdapter(getActivity(), mMoneyWarningLabels);
        moneyRecy.setAdapter(warningMoneyLabelAdapter);

        // The two loads run as separate background tasks, so their parse methods may reach the
        // main thread in either order.
        loadData();
        loadData2();
    }

    /**
     * 换届
     */
    @Background(id = "WarningMembershipFragment_loadData")
    void loadData()
    {
        Map<String, Object> params = new HashMap<>();
        // flag 0 selects the 换届提醒 data for the top chart. loadData2 sends 1 (超期预警) for the
        // bottom chart against the same endpoint.
        params.put("flag", 0);
        String json = NetHelper.getByFieldMap("https://www.portal.example/mobile/statis/statisCycleByOrgan",
                ((BaseActivity) getActivity()).getRetrofit(), params);
        // The dialog is closed before the reply is checked, so it closes on every outcome,
        // including an interrupted or empty reply.
        dismissProgressDialog(getActivity());
        // An "interrupted" reply returns with no error shown and the chart left as it was.
        if ("interrupted".equals(json))
        {
            return;
        }
        if (TextUtils.isEmpty(json))
        {
            loadError();
            return;
        }
        parseMessages(json);
    }

    @UiThread
    void parseMessages(String servData)
    {
        try
        {
            JSONObject json = new JSONObject(servData);
            // optInt turns a missing status into 0, which counts as failure and toasts desc; any
            // other status is success.
            if (!"0".equals("" + json.optInt("status")))
            {
                String data = json.optString("data");
                // optString gives "" when data is absent; Gson then returns null, which the models
                // check catches, leaving the previous records.
                if (data != null)
                {
                    List<Warning> models = new Gson().fromJson(data, new TypeToken<List<Warning>>()
                    {
                    }.getType());
                    if (models != null)
                    {
                        // On failure the list keeps the previous records, and the code below
                        // redraws the chart from them.
                        mTimeWarning.clear();
                        mTimeWarning.addAll(models);
                    }
                }
            } else
            {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException | JsonParseException e)
        {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Must run before the loop, which reads colors.get(i) for every record.
        initColor(mTimeWarning.size());
        List<WarningPieChartView.PieChart> datas = new ArrayList<>();
        mTimeWarningLabels.clear();
        for (int i = 0; i < mTimeWarning.size(); i++)
        {
            datas.add(new WarningPieChartView.PieChart(
                    mTimeWarning.get(i).getCount(), colors.get(i), mTimeWarning.get(i).getName(), "换届提醒"));
            // Each label takes the same color as its slice, so the grid serves as the chart's
            // legend.
            mTimeWarningLabels.add(new WarningLabel(mTimeWarning.get(i).getName(), mTimeWarning.get(i).getOrganizationChart(), colors.get(i)));
        }
        // If the view is already destroyed, the labels are rebuilt but neither the chart nor the
        // adapter is updated.
        if (timePiechart == null)
            return;
        timePiechart.setFullCircle(false);
        timePiechart.setPieCharts(datas);
        warningTimeLabelAdapter.notifyDataSetChanged();
    }

    /**
     * 预警
     */
    @Background(id = "WarningMembershipFragment_loadData2")
    void loadData2()
    {
        Map<String, Object> params = new HashMap<>();
        params.put("flag", 1);
        String json = NetHelper.getByFieldMap("https://www.portal.example/mobile/statis/statisCycleByOrgan",
                ((BaseActivity) getActivity()).getRetrofit(), params);
        dismissProgressDialog(getActivity());
        if ("interrupted".equals(json))
        {
            return;
        }
        if (TextUtils.isEmpty(json))
        {
            loadError();
            return;
        }
        // parseMessages2 updates only the bottom chart and its labels.
        parseMessages2(json);
    }

    @UiThread
    void parseMessages2(String servData)
    {
        try
        {
            JSONObject json = new JSONObject(servData);
            if (!"0".equals("" + json.optInt("status")))
            {
                String data = json.optString("data");
                if (data != null)
                {
                    List<Warning> models = new Gson().fromJson(data, new TypeToken<List<Warning>>()
                    {
                    }.getType());
                    if (models != null)
                    {
                        mMoneyWarning.clear();
                        mMoneyWarning.addAll(models);
                    }
                }
            } else
            {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException | JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        // Reuses the shared color list; if the top chart already needed at least as many colors,
        // the list is kept as is.
        initColor(mMoneyWarning.size());
        List<WarningPieChartView.PieChart> datas = new ArrayList<>();
        mMoneyWarningLabels.clear();
        for (int i = 0; i < mMoneyWarning.size(); i++)
        {
            datas.add(new WarningPieChartView.PieChart(
                    mMoneyWarning.get(i).getCount(), colors.get(i), mMoneyWarning.get(i).getName(), "超期预警"));
            mMoneyWarningLabels.add(new WarningLabel(mMoneyWarning.get(i).getName(), mMoneyWarning.get(i).getOrganizationChart(), colors.get(i)));
        }
        if (moneyPiechart == null)
            return;
        moneyPiechart.setFullCircle(false);
        moneyPiechart.setPieCharts(datas);
        warningMoneyLabelAdapter.notifyDataSetChanged();
    }

    private void initColor(int size)
    {
        // Keeps the list when it already holds enough colors, so whichever chart parses second
        // reuses the leading colors of the first; a size of 0 with an empty list rebuilds nothing.
        if (!colors.isEmpty() && colors.size() >= size)
            return;

        colors.clear();
        int color = 0;
        for (int i = 0; i < size; i++)
        {
            // Indices beyond the palette keep the last color read: for 25 records, entries 0 to 20
            // come from colorDatas and 21 to 24 repeat colorDatas[20].
            if (i < colorDatas.length)
            {
                color = colorDatas[i];
            }
            colors.add(color);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels both loads by the ids in their @Background annotations; true lets a load that is
        // already running be interrupted.
        BackgroundExecutor.cancelAll("WarningMembershipFragment_loadData", true);
        BackgroundExecutor.cancelAll("WarningMembershipFragment_loadData2", true);
    }
}
