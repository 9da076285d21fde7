// Stand-in for the app-local AMap helper module com.example.gaodemap (not in the repository), after
// the AMap demo's BusRouteDetailActivity: one bus route (extra "bus_path", with "bus_result") as its
// summary and a line for each ride. Its views are built in code: the module's layouts are not here.
package com.example.gaodemap.route;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.example.gaodemap.util.AMapUtil;

public class BusRouteDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("公交路线详情");
        BusPath path = getIntent().getParcelableExtra("bus_path");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        list.setPadding(pad, pad, pad, pad);
        if (path != null) {
            addLine(list, AMapUtil.getBusPathTitle(path), 18);
            addLine(list, AMapUtil.getBusPathDes(path), 14);
            for (BusStep step : path.getSteps()) {
                for (RouteBusLineItem line : step.getBusLines()) {
                    addLine(list, "乘坐" + line.getBusLineName() + "：" + line.getDepartureBusStation().getBusStationName()
                            + " → " + line.getArrivalBusStation().getBusStationName(), 16);
                }
            }
        }
        setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addLine(LinearLayout list, String text, int sp) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sp);
        list.addView(view);
    }
}
