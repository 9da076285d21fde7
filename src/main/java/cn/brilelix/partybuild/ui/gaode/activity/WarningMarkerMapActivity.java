/*
 * Shows a map of the user's organizations that have open warnings, one marker per organization.
 * setView reads the user's organization from Realm and the per-name warning counts from the
 * "warns" extra, then loadData asks the server for the organization list off the main thread.
 * handleData keeps only entries that have coordinates and a positive count, converts their
 * coordinates and shows them as markers. Tapping a list item narrows the map to that item, and
 * tapping a marker opens WarningListMarkerMapActivity_ for the matching organization. onDestroy
 * closes Realm and cancels any pending load.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.data.warning.Warning;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.gaode.base.MyAMMapActivity;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.gaodemap.BD2GDConvert;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_map2)  //组织
public class WarningMarkerMapActivity extends MyAMMapActivity implements BaseAdapter.AdapterItemClickListen {
    @Extra
    int isWarn;
    @Extra
    String labelName;
    @ViewById(R.id.bot_content)
    View botContent;

    private boolean isParent;
    private long organId;

    @ViewById
    View root;
    @ViewById
    XRecyclerView searchRecy;

    /**
     * These are the organizations now drawn on the map. handleData and a list item click each
     * replace the whole list, and handleMarkerClick searches it to find the tapped organization.
     */
    List<MarkOrgan> mShowMarkOrganList = new ArrayList<>();  //显示List地图数据
    /**
     * Maps a warning name to its count. handleData looks up the organization's name here before it
     * appends the count to that name.
     */
    private HashMap<String, Integer> counts = new HashMap<>();

    private UserServer mUserServer = new UserServer();

    @Override
    protected void setView() {
        super.setView();
        // If no user is stored, organId stays 0 and isParent stays false, so the request is sent
        // as a leaf organization.
        User user = mUserServer.queryUserFromRealm();
        if (user != null) {
            organId = user.getOrganId();
            isParent = !user.isIsLeafOrgan();
        }
        showView(botContent, View.GONE);
        setBarTitle(labelName == null ? "预警地图" : labelName, Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
        setMyLocationEnabled(false, false);
        setSmallMarkerResId(R.drawable.ic_map_warning);
        setBigMarkerResId(R.drawable.ic_map_warning_big);
        // The counts must be filled before loadData runs, because handleData drops every
        // organization that has no positive count.
        setWarnCountData();
        loadData();
    }

    private void setWarnCountData() {
        ArrayList<Warning> arrlist = getIntent().getParcelableArrayListExtra("warns");
        if (arrlist != null) {
            for (Warning warning : arrlist) {
                counts.put(warning.getName(), warning.getCount());
            }
        }
    }


    /**
     * This task id is the one onDestroy passes to cancelAll.
     */
    @Background(id = "WarningMarkerMapActivity_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("organId", organId);
        // Only parent organizations send treeLevel 1 and isSelf 2. Leaf organizations send just
        // organId and isParent.
        if (isParent) {
            map.put("treeLevel", 1);
            map.put("isSelf", 2);
        }
        map.put("isParent", isParent);
        final String servData = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/partyMap/getMarkOrganList",
                getRetrofit(), map);
        // An "interrupted" result ends the load with no message. An empty result shows the
        // server-error toast.
        if ("interrupted".equals(servData)) {
            return;
        }
        if (TextUtils.isEmpty(servData)) {
            showToastInUI(R.string.server_error);
            return;
        }
        handleData(servData);
    }

    @UiThread
    void handleData(String servData) {
        List<MarkOrgan> markOrganList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(servData);
            // optInt gives 0 when status is missing, so a missing status takes the error branch
            // and shows "desc". Any other value is parsed as data.
            if (!"0".equals("" + object.optInt("status"))) {
                String jsonArray = object.optString("data");
                if (jsonArray != null) {
                    List<MarkOrgan> parsed = new Gson().fromJson(jsonArray, new TypeToken<List<MarkOrgan>>() {
                    }.getType());
                    // Gson returns null for an empty "data" string, so this check keeps the list
                    // empty instead of throwing.
                    if (parsed != null) {
                        markOrganList.addAll(parsed);
                    }
                }

            } else {
                showToastInUI(object.optString("desc"));
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        //处理好位置信息
        List<MarkOrgan> listData = new ArrayList<>();
        for (MarkOrgan organ : markOrganList) {
            //只取有坐标的
            if (StringUtil.isNotEmpty(organ.getXPosition()) && StringUtil.isNotEmpty(organ.getYPosition())) {
                // Y is read as latitude and X as longitude.
                LatLng sourceLatLng = new LatLng(Double.valueOf(organ.getYPosition()), Double.valueOf(organ.getXPosition()));
                LatLng latLng = BD2GDConvert.bd2gd(getApplicationContext(), sourceLatLng);
                // The converted coordinates are written back, so both the markers and
                // handleMarkerClick use the converted values, not the server's.
                organ.setXPosition(latLng.longitude + "");
                organ.setYPosition(latLng.latitude + "");
                //计算预警值
                if (counts.get(organ.getName())!=null&&counts.get(organ.getName())>0){
                    organ.setName(organ.getName()+"预警数:"+String.valueOf(counts.get(organ.getName()))+"个");
                    listData.add(organ);
                }
            }
        }

        mShowMarkOrganList.clear();
        for (MarkOrgan organ : listData) {
            mShowMarkOrganList.add(organ);
        }
        showMarkers();
    }

    //列表点击事件
    @Override
    public void onAdapterItemClickListen(Object object) {
        // Assumes every adapter item is a MarkOrgan. An item with a null name is ignored and the
        // map is left as it was.
        MarkOrgan markOrgan = (MarkOrgan) object;
        if (markOrgan.getName() != null) {
            mShowMarkOrganList.clear();
            mShowMarkOrganList.add(markOrgan);
            showMarkers();
        }
    }

    private void showMarkers() {
        addMarkersToMap(mShowMarkOrganList);
    }

    @Override
    protected boolean handleMarkerClick(Marker marker) {
        MarkOrgan organ = null;
        // The tapped marker is matched by exact equality between its position and the stored
        // coordinate strings parsed back to doubles. The first entry that matches wins.
        for (MarkOrgan markOrgan : mShowMarkOrganList) {
            if (StringUtil.isNotEmpty(markOrgan.getXPosition()) && StringUtil.isNotEmpty(markOrgan.getYPosition())) {
                if (marker.getPosition().latitude == Double.valueOf(markOrgan.getYPosition())
                        && marker.getPosition().longitude == Double.valueOf(markOrgan.getXPosition())) {
                    organ = markOrgan;
                    break;
                }
            }
        }
        if (organ != null) {
            //跳转
            Map<String, Object> map = new HashMap<>();
            map.put("labelName", labelName);
            map.put("markOrgan", organ);
            map.put("isWarn", isWarn);
            openActivity(WarningListMarkerMapActivity_.class, map);
        }
        // Returns true even when nothing matched, so the click is always consumed.
        return true;
    }

    @Override
    public void onDestroy() {
        mUserServer.closeRealm();
        // Passing true also interrupts a load that is already running, so no result is posted
        // after the activity is gone.
        BackgroundExecutor.cancelAll("WarningMarkerMapActivity_loadData", true);
        super.onDestroy();
    }
}
