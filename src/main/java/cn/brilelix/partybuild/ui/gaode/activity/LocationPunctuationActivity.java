/*
 * Shows one organization's mark on the map and lets the user pick a new location for it. onResume
 * shows a progress dialog and starts loadData on a background task. loadData fetches the mark
 * record and hands the response to handleData on the UI thread, which parses it, converts its
 * coordinates with bd2gd and draws a single marker. The loaded id and the last picked LocationData
 * are kept in fields and passed to LocationSearchActivity_ when a setting view is tapped, and a
 * result returned from that screen updates the label. The background task's id is shared with
 * onDestroy, which cancels it.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.gaode.base.MyAMMapActivity;
import cn.brilelix.partybuild.ui.gaode.data.LocationData;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.amap.api.maps.model.LatLng;
import com.example.gaodemap.BD2GDConvert;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_location_punctuation)
public class LocationPunctuationActivity extends MyAMMapActivity {
    @Extra
    String _title;

    @ViewById
    View blank;
    @ViewById(R.id.location_info)
    TextView locationInfo;
    @ViewById
    TextView setting;
    @ViewById(R.id.location_root)
    LinearLayout locationRoot;
    /**
     * Null until a RESULT_OK reply for LOCATION_CODE arrives, so the first launch of the search
     * screen receives a null location extra.
     */
    private LocationData selLocationData;

    /**
     * Primary key of the loaded mark; it stays 0 until handleData parses a record, and only
     * locationSetting forwards it.
     */
    private long id;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the search screen reloads the mark; the dialog
        // is closed by loadData on an empty reply or by handleData.
        showProgressDialog(R.string.please_wait,R.string.loding);
        loadData();
    }

    @Override
    protected void setView() {
        super.setView();
        setBarTitle(_title, Gravity.CENTER);
        hideZoomControls();
        setSmallMarkerResId(R.drawable.ic_map_point_small);
        locationRoot.setVisibility(View.GONE);
        // A null title means the screen shows the user's own organization, so the setting entry is
        // offered; any title hides it.
        if(_title!=null){//非本组织位置
            setting.setVisibility(View.GONE);
        }else{
            setting.setVisibility(View.VISIBLE);
            locationInfo.setText("本组织位置");//更新位置信息
        }
    }

    /**
     * The task id must match the one cancelled in onDestroy.
     */
    @Background(id = "MarkerMapActivity_loadData")
    void loadData() {
        String params = NetHelper.getNoField("https://partybuild.example/mobile/partyMap/getMarkInfo", getRetrofit());
        // This value from NetHelper ends the task without closing the dialog or touching the UI,
        // for example after onDestroy has cancelled it.
        if ("interrupted".equals(params)) {
            return;
        }
        // An empty body counts as a server failure; dismissProgressDialog may be called here off
        // the UI thread because the subclass posts it to the main thread.
        if (TextUtils.isEmpty(params)) {
            dismissProgressDialog();
            showToastInUI(R.string.server_error);
        } else {
            handleData(params);
        }
    }

    @UiThread
    void handleData(String params) {
        dismissProgressDialog();
        MarkOrgan organ = null;
        try {
            JSONObject object = new JSONObject(params);
            // optInt yields 0 when the key is absent or not numeric, so such a reply is taken as
            // success; the int is turned into a string before the comparison.
            if ("0".equals("" + object.optInt("statu"))) {
                String data = object.optString("data");
                // Success with no data means no mark exists yet: the map shows the device location
                // instead and no marker is drawn.
                if(!StringUtil.isNotNull(data)){
                    setMyLocationEnabled(true,true);
                    return;
                }
                organ = new Gson().fromJson(data, new TypeToken<MarkOrgan>() {
                }.getType());
            } else {
                showToastInUI(object.optString("msg"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Reached with null on a non-zero status, on a JSON error, or when Gson returns null;
        // nothing is drawn and id keeps its earlier value.
        if (organ == null) {
            return;
        }
        // Both strings are checked before they are parsed. LatLng takes latitude first, so Y is
        // the latitude and X the longitude. Both are rewritten with the bd2gd result before
        // drawing.
        if(StringUtil.isNotEmpty(organ.getXPosition()) && StringUtil.isNotEmpty(organ.getYPosition())){
            //坐标系转换
            LatLng sourceLatLng = new LatLng(Double.valueOf(organ.getYPosition()),Double.valueOf(organ.getXPosition()));
            LatLng desLatLng = BD2GDConvert.bd2gd(getApplicationContext(),sourceLatLng);
            organ.setXPosition(desLatLng.longitude + "");
            organ.setYPosition(desLatLng.latitude + "");
        }
        // Set even when the coordinate strings were empty and left unconverted.
        id = organ.getId();
        addMarker(organ);
    }

    /**
     * addMarkersToMap takes a list, so the single record is wrapped in one.
     */
    private void addMarker(MarkOrgan organ) {
        List<MarkOrgan> organs = new ArrayList<>();
        organs.add(organ);
        addMarkersToMap(organs);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending or running load, interrupting it, before the activity is torn down.
        BackgroundExecutor.cancelAll("MarkerMapActivity_loadData", true);
        super.onDestroy();
    }

    /**
     * Request code shared by both launch paths and checked in onActivityResult.
     */
    private static final int LOCATION_CODE = 1055;

    @Click
    void locationSetting() {
        // Sends the loaded id along with the current pick; the search screen uses a non-zero id to
        // update rather than create a mark.
        Intent intent = new Intent(this, LocationSearchActivity_.class);
        intent.putExtra(LocationSearchActivity.LOCATION_DATA, selLocationData);
        intent.putExtra("id", id);
        startActivityForResult(intent, LOCATION_CODE);
    }

    @Click
    void blank() {
        showBottomSetView(false);
    }

    @Click({R.id.setting, R.id.update_info})
    void goLocation() {
        // Unlike locationSetting, this path sends no id; the literal key equals LOCATION_DATA.
        Intent intent = new Intent(this, LocationSearchActivity_.class);
        intent.putExtra("locationData", selLocationData);
        startActivityForResult(intent, LOCATION_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == LOCATION_CODE) {
                // Expects data to be non-null whenever RESULT_OK comes back for this request code.
                selLocationData = data.getParcelableExtra(LocationSearchActivity.LOCATION_DATA);
                // The pick is flagged as selected; when it carries a PoiItem, its snippet replaces
                // the label and the setting entry is hidden.
                selLocationData.setSel(true);
                if (selLocationData.getItem() != null) {
                    locationInfo.setText(selLocationData.getItem().getSnippet());
                    setting.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The panel and the blank overlay always change together; showView is routed to the UI thread
     * by the subclass.
     */
    private void showBottomSetView(boolean isShow) {
        if (isShow) {
            showView(locationRoot, View.VISIBLE);
            showView(blank, View.VISIBLE);
        } else {
            showView(locationRoot, View.GONE);
            showView(blank, View.GONE);
        }
    }

}
