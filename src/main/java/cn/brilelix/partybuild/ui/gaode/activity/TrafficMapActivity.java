/*
 * Party-map screen that plans routes from the device's current location to the organisation passed
 * in as markOrgan, or to the location itself when none is given. Each location update from the
 * base map activity records the city, address and coordinates, then starts a transit search. The
 * radio group switches between transit and driving searches, and the switch button swaps start and
 * end. Transit results fill a RecyclerView of bus paths, and tapping one opens a detail screen
 * with that path and the full result.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.gaode.adapter.BusRouteAdapter;
import cn.brilelix.partybuild.ui.gaode.base.MyAMMapActivity;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
import cn.brilelix.partybuild.util.Loger;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.example.gaodemap.route.BusRouteDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_traffic_map2)
public class TrafficMapActivity extends MyAMMapActivity implements BaseAdapter.AdapterItemClickListen {
    @ViewById
    RecyclerView recy;
    @ViewById(R.id.end_point)
    TextView endPoint;
    @ViewById(R.id.start_point)
    TextView startPoint;
    @ViewById(R.id.traffic_method)
    RadioGroup trafficMethod;
    @Extra
    MarkOrgan markOrgan;
    private BusRouteAdapter busRouteAdapter;
    private BusRouteResult mBusRouteResult;
    private List<BusPath> mBusPaths = new ArrayList<BusPath>();
    private LatLonPoint startLatlng;
    private LatLonPoint endLatlng;
    private String locCity;
    private String locAddress;

    @AfterViews
    void setViews() {
        // Logging only, for organisations whose name contains the given text; it does not change
        // the screen.
        if (markOrgan != null && markOrgan.getName().contains("站前")) {
            Loger.e("\u540e\u540e\u540e\u540e\u540e\u540e\u540e\u540e\u540e\u540e\u540e\u540e\u540e\u540e\u540e\u540e");
            Loger.e(markOrgan.getXPosition());
            Loger.e(markOrgan.getYPosition());
        }
        setBarTitle("党建地图", Gravity.CENTER);
        setMyLocationEnabled(true, true);
        // Without markOrgan, the destination label reads the same as the start label, matching the
        // fallback in handleLocationListenerEvent where end equals start.
        if (markOrgan != null) {
            endPoint.setText(markOrgan.getAddress());
        } else {
            endPoint.setText("我的位置");
        }
        startPoint.setText("我的位置");
        trafficMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any checked id other than transit runs a driving search.
                if (checkedId == R.id.transit) {
                    transitSearch();
                } else {
                    driveSearch();
                }
            }
        });

        // The adapter is given mBusPaths itself, so handleBusRouteSearchedResult must refill that
        // same list rather than replace it.
        busRouteAdapter = new BusRouteAdapter(this, mBusPaths);
        busRouteAdapter.setAdapterItemClickListen(TrafficMapActivity.this);
        recy.setLayoutManager(new LinearLayoutManager(this));
        recy.setAdapter(busRouteAdapter);


    }

    @Click(R.id.switch_address)
    void switchAddress() {
        // Labels and coordinates are swapped together so they stay matched. No search starts here,
        // and the next location update resets startLatlng to the device position.
        String start = startPoint.getText().toString().trim();
        startPoint.setText(endPoint.getText().toString().trim());
        endPoint.setText(start);
        LatLonPoint latlng = startLatlng;
        startLatlng = endLatlng;
        endLatlng = latlng;
    }

    @Override
    protected void handleLocationListenerEvent(AMapLocation amapLocation) {
        super.handleLocationListenerEvent(amapLocation);
        locCity = amapLocation.getCity();
        locAddress = amapLocation.getAddress();
        // Every update resets the start to the device position and triggers a fresh transit
        // search, even after the user has swapped the points.
        startLatlng = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
        if (markOrgan != null) {
            // YPosition becomes latitude and XPosition longitude, and both must parse as doubles;
            // for example Y "41.8" and X "123.4" give LatLonPoint(41.8, 123.4).
            endLatlng = new LatLonPoint(Double.valueOf(markOrgan.getYPosition()), Double.valueOf(markOrgan.getXPosition()));
        } else {
            endLatlng = startLatlng;
        }
        transitSearch();
    }

    private void driveSearch() {
        // locAddress is set only by location updates; while it is null or empty, no search is made
        // and a toast is shown instead.
        if (TextUtils.isEmpty(locAddress)) {
            showToastInUI("定位出现错误！");
            return;
        }
        // Driving hides the bus list; the endpoints are handed to the base class before the search
        // is issued.
        showView(recy, View.GONE);
        setStartPoint(startLatlng);
        setEndPoint(endLatlng);
        setRouteSearch();
        onDriveSearch();
    }

    protected void transitSearch() {
        if (TextUtils.isEmpty(locAddress)) {
            showToastInUI("定位出现错误！");
            return;
        }
        // Transit shows the list that handleBusRouteSearchedResult fills.
        showView(recy, View.VISIBLE);
        setStartPoint(startLatlng);
        setEndPoint(endLatlng);
        setRouteSearch();
        onBusSearch();
    }

    @Override
    protected void handleBusRouteSearchedResult(BusRouteResult busRouteResult) {
        // The whole result is kept because the detail screen gets it alongside the chosen path; a
        // null path list leaves the list empty.
        this.mBusRouteResult = busRouteResult;
        mBusPaths.clear();
        if (busRouteResult.getPaths() != null) {
            mBusPaths.addAll(busRouteResult.getPaths());
        }
        busRouteAdapter.notifyDataSetChanged();
    }


    @Override
    public void onAdapterItemClickListen(Object object) {
        // The cast relies on the adapter reporting items from mBusPaths, which holds only BusPath
        // values.
        BusPath mBusPath = (BusPath) object;
        Intent intent = new Intent(getApplicationContext(),
                BusRouteDetailActivity.class);
        intent.putExtra("bus_path", mBusPath);
        intent.putExtra("bus_result", mBusRouteResult);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back with the bus list visible only hides it; a second back leaves the screen.
        if (recy.getVisibility() == View.VISIBLE) {
            showView(recy, View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
