/*
 * Shows a half-circle pie chart of warning counts above a two-column grid of colored labels, for
 * one tab whose title, request URL and optional flag arrive as fragment arguments. setUpViews
 * builds the header and configures the list. loadData fetches JSON on a background thread and
 * hands it to parseMessages, which refills mTimeWarning, builds matching slices and labels that
 * share one color per index, and refreshes the list. The label list is the same object held by the
 * adapter, so it is cleared and refilled in place rather than replaced.
 */
package cn.brilelix.partybuild.admin.fragment.warning;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.activity.base.BaseActivity;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.warning.WarningDetailListActivity_;
import cn.brilelix.partybuild.admin.adapter.warning.WarningLabelAdapter;
import cn.brilelix.partybuild.admin.data.warning.Warning;
import cn.brilelix.partybuild.admin.data.warning.WarningLabel;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.fragment.base.BaseRecycleFragment;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.gaode.activity.WarningListMarkerMapActivity_;
import cn.brilelix.partybuild.ui.gaode.activity.WarningMarkerMapActivity_;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.view.WarningPieChartView;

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

/**
 * Uses the xrecycleview layout, whose list setUpViews decorates with a header, padding and a grid
 * manager.
 */
@EFragment(R.layout.xrecycleview)
public class WarningChartsFragment extends BaseRecycleFragment {
    @FragmentArg
    String _title;
    @FragmentArg
    String _url;
    /**
     * When null, no flag parameter is sent and no map shortcut is set up; 0 and 1 each enable the
     * map link with their own label and isWarn value.
     */
    @FragmentArg
    Integer _flag;
    private TextView titleTop;
    private WarningPieChartView warningPieChartView;
    /**
     * Server rows; they are kept when a response fails to parse, so the chart is redrawn from the
     * previous data.
     */
    private List<Warning> mTimeWarning = new ArrayList<>();
    /**
     * Backing list handed to WarningLabelAdapter; it must be changed in place so the adapter sees
     * updates.
     */
    private List<WarningLabel> mTimeWarningLabels = new ArrayList<>();
    /**
     * Color ints indexed like mTimeWarning; initColor rebuilds this list only when a response has
     * more rows than are already colored.
     */
    private List<Integer> colors = new ArrayList<>();
    private UserServer mUserServer;
    private User user;

    public WarningChartsFragment() {
        // Created with the fragment; onDestroy closes its Realm.
        mUserServer = new UserServer();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        // Read once here; the map click handler uses it to pick which map screen opens.
        user = mUserServer.queryUserFromRealm();
        // The header is inflated against xrecycleview without attaching and is then added as a
        // header view, so it scrolls with the grid.
        View view = getLayoutInflater().inflate(R.layout.fragment_warning_charts_header, xrecycleview, false);
        titleTop = (TextView) view.findViewById(R.id.title_top);
        titleTop.setText(_title);
        warningPieChartView = (WarningPieChartView) view.findViewById(R.id.time_piechart);
        // Only flags 0 and 1 set up the map link; null or any other value leaves go_map as the
        // layout defines it.
        if(_flag != null && (_flag == 0 || _flag == 1)){
            String labelName = "";
            if(_flag == 0) labelName = "换届提醒地图";
            else labelName = "超期预警地图";
            TextView goMap = (TextView) view.findViewById(R.id.go_map);
            goMap.setText(labelName);
            goMap.setVisibility(View.VISIBLE);
            // Effectively final copy so the lambda can capture the chosen label.
            String finalLabelName = labelName;
            goMap.setOnClickListener((v) -> {
                Intent intent = new Intent();
                intent.putExtra("labelName", finalLabelName);
                // Flag 0 sends isWarn 2 and flag 1 sends 3.
                intent.putExtra("isWarn", _flag == 0 ? 2 : 3);
                // Admins get the loaded rows passed as parcelables to the marker map; other users
                // open the list marker map without row data.
                if(user.isAdminOrSysAdmin()){
                     intent.putParcelableArrayListExtra("warns", (ArrayList<? extends Parcelable>) mTimeWarning);
                     intent.setClass(getActivity(), WarningMarkerMapActivity_.class);
                }else{
                    intent.setClass(getActivity(), WarningListMarkerMapActivity_.class);
                }
                getActivity().startActivity(intent);
            });
        }
        xrecycleview.addHeaderView(view);
        // A dimension resource, read as pixels, gives equal start and end padding.
        int widthDp = getResources().getDimensionPixelSize(R.dimen.public_textsize_value_16);
        xrecycleview.setPaddingRelative(widthDp, 0, widthDp, 0);
        xrecycleview.setLayoutManager(new GridLayoutManager(getContext(), 2));
        xrecycleview.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
    }

    @Override
    protected BaseAdapter setBaAdapter() {

        // The adapter wraps mTimeWarningLabels itself, so the in-place edits in parseMessages
        // appear after refreshView.
        return new WarningLabelAdapter(getActivity(), mTimeWarningLabels);
    }

    @Override
    @Background(id = "WarningChartsFragment_loadData")
    protected void loadData() {
        // flag is added only when the argument was given; _url is used exactly as passed.
        Map<String, Object> params = new HashMap<>();
        if (_flag != null) {
            params.put("flag", _flag);
        }
        String servData = NetHelper.getByFieldMap(_url, (
                (BaseActivity) getActivity()).getRetrofit(), params);
        // The dialog is dismissed before parsing, whatever the request returned.
        dismissProgressDialog(getActivity());
        parseMessages(servData);
    }

    @UiThread
    void parseMessages(String servData) {
        // An interrupted request only refreshes the list, with no error view and no change to the
        // rows.
        if ("interrupted".equals(servData)) {
            refreshView();
            return;
        }
        // An empty response refreshes the list and then shows the load error view, keeping the old
        // rows.
        if (TextUtils.isEmpty(servData)) {
            refreshView();
            loadError();
            return;
        }
        try {
            JSONObject json = new JSONObject(servData);
            // optInt yields 0 for a missing or non-numeric status. So status 1 parses data, while
            // status 0 or no status shows desc as a toast.
            if (!("0".equals("" + json.optInt("status")))) {
                // A missing data key gives an empty string, which Gson reads as null, so the
                // previous rows stay.
                String dataStr = json.optString("data");
                if (dataStr != null) {
                    Gson gson = new Gson();
                    List<Warning> _data = gson.fromJson(dataStr, new TypeToken<List<Warning>>() {
                    }.getType());
                    if (_data != null) {
                        // The rows are replaced only after a non-null parse, so a response without
                        // a list keeps the last chart.
                        mTimeWarning.clear();
                        mTimeWarning.addAll(_data);
                    }
                }
            } else {
                showToastInUI(getActivity(), json.optString("desc"));
            }
        } catch (JSONException | JsonParseException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // colors must cover every row before the loop, because colors.get(i) runs for each index.
        initColor(mTimeWarning.size());
        List<WarningPieChartView.PieChart> pieCharts = new ArrayList<>();
        mTimeWarningLabels.clear();
        // Slice i and label i take the same color, so each label matches its slice; for example,
        // three rows give colors 0, 1 and 2 to both.
        for (int i = 0; i < mTimeWarning.size(); i++) {
            pieCharts.add(new WarningPieChartView.PieChart(mTimeWarning.get(i).getCount(),
                    colors.get(i), mTimeWarning.get(i).getName(), _title));
            mTimeWarningLabels.add(new WarningLabel(mTimeWarning.get(i).getName(), mTimeWarning.get(i).getOrganizationChart(), colors.get(i)));
        }
        warningPieChartView.setFullCircle(false);
        warningPieChartView.setPieCharts(pieCharts);
        refreshView();

    }

    /**
     * Fifteen color resources; row i uses entry i.
     */
    private int[] colorArray = {R.color.warning_piechart_001, R.color.warning_piechart_002, R.color.warning_piechart_003,
            R.color.warning_piechart_004, R.color.warning_piechart_005, R.color.warning_piechart_006,
            R.color.warning_piechart_007, R.color.warning_piechart_008, R.color.warning_piechart_009,
            R.color.warning_piechart_010, R.color.warning_piechart_011, R.color.warning_piechart_012,
            R.color.warning_piechart_013, R.color.warning_piechart_014, R.color.warning_piechart_015};

    private void initColor(int _num) {
        // Existing colors are kept when there are already at least _num of them; for example,
        // after 5 colors a 3-row response reuses the first 3.
        if (!colors.isEmpty() && colors.size() >= _num) {
            return;
        }
        colors.clear();
        int color = 0;
        for (int i = 0; i < _num; i++) {
            // color carries over between iterations, so for 17 rows, indices 15 and 16 repeat the
            // color of index 14.
            if (i < colorArray.length)
                color = getActivity().getResources().getColor(colorArray[i]);
            colors.add(color);
        }
    }

    /**
     * 跳转到详情页
     */
    @Override
    public void onAdapterItemClickListen(Object object) {
        super.onAdapterItemClickListen(object);
        if (object instanceof WarningLabel) {
            WarningLabel warningLabel = (WarningLabel) object;
            // The detail list receives the organization, the label name, and this tab's title as
            // the selected tab.
            Map<String, Object> params = new HashMap<>();
            params.put("organizationChart", warningLabel.getOrganizationChart());
            params.put("curSelectName", warningLabel.getName());
            params.put("_selectedTabName", _title);
            openActivity(WarningDetailListActivity_.class, getActivity(), params);
        }
    }

    @Override
    public void onDestroy() {
        // Closes mUserServer's Realm before the base class teardown.
        if(mUserServer != null){
            mUserServer.closeRealm();
        }
        super.onDestroy();
    }
}
