/*
 * Shows warning marks on an AMap map, with an optional list below it. setView takes the query
 * scope from the markOrgan extra, or from the stored user when that extra is absent, and then
 * starts loadData. loadData fetches the marks off the main thread and hands the reply to
 * handleData. handleData parses it, converts each mark's coordinates to AMap ones in place, fills
 * mOrganList and draws up to ten marks. Tapping a list row redraws the map with only that mark.
 * Tapping a marker finds its mark by exact coordinate match and opens the organization detail
 * screen. mShowMarkOrganList is the set that both drawing and marker matching read.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.organlife.OrganLifeDetailActivity_;
import cn.brilelix.partybuild.commoninterface.NoFooterView;
import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.UserServer;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.gaode.MapUtil;
import cn.brilelix.partybuild.ui.gaode.adapter.SearchMapAdapter;
import cn.brilelix.partybuild.ui.gaode.base.MyAMMapActivity;
import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.PermissionUtil;
import cn.brilelix.partybuild.util.StringUtil;
import cn.brilelix.partybuild.view.MsgDialog;
import cn.brilelix.partybuild.view.ViewPopupWindow;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.gaodemap.BD2GDConvert;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * 根据markorgan显示全部marker。
 */
@EActivity(R.layout.activity_warning_list_map)
public class WarningListMarkerMapActivity extends MyAMMapActivity implements BaseAdapter.AdapterItemClickListen {

    @ViewById
    XRecyclerView xrecycleview;
    @ViewById(R.id.bot_content)
    View botContent;
    @ViewById
    View root;
    @ViewById(R.id.recy_ly)
    View recyLy;


    /**
     * Full parsed result. The list adapter was built on this list, so it is cleared and refilled
     * in place and never reassigned.
     */
    List<MarkOrgan> mOrganList = new ArrayList<>();
    /**
     * Marks currently drawn on the map: the first ten after a load, or the single tapped row.
     * Marker clicks search only this list.
     */
    List<MarkOrgan> mShowMarkOrganList = new ArrayList<>();

    /**
     * Popup currently open, if any. onDestroy dismisses it, and each new popup replaces the
     * reference.
     */
    private ViewPopupWindow mPop;

    /**
     * Sent unchanged as the isWarn query field; it stays 0 when the extra is absent.
     */
    @Extra
    int isWarn;
    /**
     * Toolbar title; when it is null, setView uses the fixed title 预警地图 instead.
     */
    @Extra
    String labelName;

    /**
     * Query scope used only when markOrgan is null, filled from the stored user in setView. With
     * no stored user these stay 0, null and false.
     */
    private long organId;
    private String parentLinkIds;
    private boolean isParent;


    private UserServer mUserServer = new UserServer();

    @Extra
    MarkOrgan markOrgan; //这个对象不为空的时候，请求参数由这个来确定。否则由登录用户的信息来确定

    @Override
    protected void setView() {
        // Runs after the views are bound and the extras injected. The scope fields must be set
        // before loadData, because loadData reads them from a background thread.
        super.setView();

        if (markOrgan == null) {
            User user = mUserServer.queryUserFromRealm();
            if (user != null) {
                organId = user.getOrganId();
                // isParent is the inverse of the user's leaf-organization flag.
                isParent = !user.isIsLeafOrgan();
                parentLinkIds = user.getParentLinkIds();
            }
        }

        showView(botContent, View.GONE);
        setBarTitle(labelName == null ? "预警地图" : labelName, Gravity.CENTER);
        setMyLocationEnabled(false, false);
        setSmallMarkerResId(R.drawable.ic_map_warning);
        setBigMarkerResId(R.drawable.ic_map_warning_big);
        initRecyView();
        loadData();
    }

    private SearchMapAdapter listAdapter;

    /**
     * Pull-to-refresh is off and an empty footer view is set, so the list just scrolls the
     * results. Row taps come back to onAdapterItemClickListen.
     */
    private void initRecyView() {
        listAdapter = new SearchMapAdapter(this, mOrganList);
        listAdapter.setAdapterItemClickListen(this);
        xrecycleview.setPullRefreshEnabled(false);
        xrecycleview.setLayoutManager(new LinearLayoutManager(this));
        xrecycleview.setAdapter(listAdapter);
        xrecycleview.setFootView(new View(this), new NoFooterView(true));
    }

    @Background(id = "WarningListMarkerMapActivity_loadData")
    void loadData() {
        Map<String, Object> map = new HashMap<>();
        if (markOrgan != null) {
            map.put("organId", markOrgan.getOrganId());
            map.put("parentLinkIds", markOrgan.getParentLinkIds());
            map.put("isWarn", isWarn);
            // The extra carries isParent as a string, so only "1" maps to true; null or any other
            // value sends false.
            map.put("isParent", "1".equals(markOrgan.getIsParent()));
        } else {
            map.put("organId", organId);
            map.put("parentLinkIds", parentLinkIds);
            map.put("isWarn", isWarn);
            map.put("isParent", isParent);
        }
        String result = NetHelper.getByFieldMap("https://www.party-portal.example/mobile/partyMap/getMarkOrganList", getRetrofit(), map);
        // An "interrupted" reply returns silently. An empty reply shows the server-error toast.
        // Anything else goes on to handleData.
        if ("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            showToastInUI(R.string.server_error);
            return;
        }
        handleData(result);
    }

    @UiThread
    void handleData(String result) {

        List<MarkOrgan> list = new ArrayList<>();
        try {
            JSONObject jso = new JSONObject(result);
            // optInt gives 0 for a missing status, so a reply without one counts as failure and
            // shows desc, which is empty if absent.
            String status = jso.optInt("status") + "";
            if ("0".equals(status)) // 0:失败
                showToastInUI(jso.optString("desc"));
            else {
                // A missing data field yields an empty string, for which Gson returns null, so
                // nothing is added.
                String content = jso.optString("data");
                List<MarkOrgan> data = new Gson().fromJson(content, new TypeToken<List<MarkOrgan>>() {
                }.getType());
                if (data != null)
                    list.addAll(data);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }

        /**
         * 坐标以百度地图为准，所以百度地图的坐标要进行转发
         */
        for (MarkOrgan mark : list) {
            // X is longitude and Y is latitude, while LatLng takes latitude first. The converted
            // values are written back into the same object, so all later marker matching compares
            // against the converted coordinates. Marks without both are skipped.
            String XPosition = mark.getXPosition();
            if (StringUtil.isNotEmpty(XPosition) && StringUtil.isNotEmpty(mark.getYPosition())) {
                // For example X "116.40" and Y "39.90" become LatLng(39.90, 116.40) before
                // conversion.
                LatLng xy = new LatLng(Double.valueOf(mark.getYPosition()).doubleValue(), Double.valueOf(mark.getXPosition()).doubleValue());
                xy = BD2GDConvert.bd2gd(getApplicationContext(), xy);
                // The values are stored as the double's full string form, which parses back to the
                // identical double. The exact == comparisons in the click handlers depend on that.
                mark.setXPosition("" + xy.longitude);
                mark.setYPosition("" + xy.latitude);
            }
        }

        mOrganList.clear();
        for (MarkOrgan mark : list) {
            mOrganList.add(mark);
        }

        mShowMarkOrganList.clear();
        // The map shows at most the first ten marks. With 12 results, ten markers are drawn and
        // all 12 rows are listed. With 4 results, all four are drawn and the list is hidden.
        for (int i = 0; i < mOrganList.size() && i < 10; i++) {
            mShowMarkOrganList.add(mOrganList.get(i));
        }

        showMarkers();
        if (mOrganList.size() > 5) { // 大于5个就显示列表
            showView(recyLy, View.VISIBLE);
            listAdapter.notifyDataSetChanged();
        } else { // 否则就隐藏列表
            showView(recyLy, View.GONE);
        }

    }

    @Override
    public void onAdapterItemClickListen(Object data) {
        // Rows whose name is null are ignored. Otherwise the drawn set becomes only this row, so
        // the map shows one marker while mOrganList and the list stay unchanged.
        MarkOrgan item = (MarkOrgan) data;
        if (item.getName() != null) {
            // 从这里开始就已经选取了一条数据，然后地图上显示
            mShowMarkOrganList.clear();
            mShowMarkOrganList.add(item);
            showMarkers();
        }
    }

    private void showMarkers() {
        // All marker drawing goes through here with mShowMarkOrganList. That list must therefore
        // match what is on the map for click matching to work.
        addMarkersToMap(mShowMarkOrganList);
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        for (MarkOrgan te : mShowMarkOrganList) {
            if (StringUtil.isNotEmpty(te.getXPosition())
                    && StringUtil.isNotEmpty(te.getYPosition())
                    && marker.getPosition().latitude == Double.valueOf(te.getYPosition()).doubleValue()
                    && marker.getPosition().longitude == Double.valueOf(te.getXPosition()).doubleValue()) {
                break;
            }
        }
    }

    @Override
    protected boolean handleMarkerClick(Marker marker) {
        Loger.e("handleMarkerClick");
        MarkOrgan te = null;
        for (MarkOrgan mark : mShowMarkOrganList) {
            if (StringUtil.isNotEmpty(mark.getXPosition())
                    && StringUtil.isNotEmpty(mark.getYPosition())
                    && marker.getPosition().latitude == Double.valueOf(mark.getYPosition()).doubleValue()
                    && marker.getPosition().longitude == Double.valueOf(mark.getXPosition()).doubleValue()) {
                te = mark;
                break;
            }
        }
        if (te != null) {
            // 跳转到详情
            Map<String, Object> map = new HashMap<>();
            // The detail screen is opened with the mark's organId as partyOrganId, together with
            // its parentLinkIds.
            map.put("partyOrganId", te.getOrganId());
            map.put("parentLinkIds", te.getParentLinkIds());
            openActivity(OrganLifeDetailActivity_.class, map);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        if (mPop != null) {
            mPop.dismiss();
        }
        // Cancels the load task with interruption allowed, so a fetch still running can end on its
        // interrupted result rather than going on to handleData.
        BackgroundExecutor.cancelAll("WarningListMarkerMapActivity_loadData", true);
        super.onDestroy();
    }

    /**
     * Shows a full-screen popup anchored at the bottom with the mark's name, phone and address.
     * Each row is hidden when its value is empty, and a tap on the blank area closes the popup.
     */
    private void showViewPopupWindow(final MarkOrgan markOrgan) {

        final View view = getLayoutInflater().inflate(R.layout.popup_marker_map, null);
        mPop = new ViewPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        TextView tv_info = (TextView) view.findViewById(R.id.info);
        View phoneInfo = view.findViewById(R.id.phone_info);
        TextView tv_phone = (TextView) view.findViewById(R.id.phone);
        View addressInfo = view.findViewById(R.id.address_info);
        TextView tv_address = (TextView) view.findViewById(R.id.address);
        View details = view.findViewById(R.id.see_detail);
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 去党支部详情
                Map<String, Object> map = new HashMap<>();
                map.put("partyOrganId", markOrgan.getId());
                map.put("parentLinkIds", markOrgan.getParentLinkIds());
                openActivity(OrganLifeDetailActivity_.class, map);
                mPop.dismiss();
            }
        });
        final ImageView navigation = (ImageView) view.findViewById(R.id.navigation);
        if (StringUtil.isNotEmpty(markOrgan.getName())) {
            showView(tv_info, View.VISIBLE);

            tv_info.setText(markOrgan.getName());
        } else {
            showView(tv_info, View.GONE);
        }
        if (StringUtil.isNotEmpty(markOrgan.getPhone())) {
            showView(phoneInfo, View.VISIBLE);
            tv_phone.setText(markOrgan.getPhone());
            tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With CALL_PHONE already granted, a confirm dialog appears and only its OK
                    // button places the call through ACTION_CALL. Without the permission, it is
                    // requested with code 1003 and this tap places no call.
                    if (StringUtil.isNotEmpty(markOrgan.getPhone())) {
                        if (PermissionUtil.hasPermission(WarningListMarkerMapActivity.this, mPermissions))
                            try {
                                MsgDialog dialog = new MsgDialog(WarningListMarkerMapActivity.this);
                                dialog.setCancelButtonVisible(View.VISIBLE);
                                dialog.show("取消",
                                        "呼叫", markOrgan.getPhone(),
                                        null, null, new MsgDialog.CKOnOKListener() {
                                            @Override
                                            public void onOk() {
                                                Intent intent = new Intent(
                                                        Intent.ACTION_CALL,
                                                        Uri.parse("tel:" + markOrgan.getPhone()));
                                                startActivity(intent);
                                            }
                                        });
                                return;
                            } catch (SecurityException e) {
                                e.printStackTrace();
                                return;
                            }
                    }
                    if (!PermissionUtil.hasPermission(WarningListMarkerMapActivity.this, mPermissions))
                        PermissionUtil.verifyPermission(WarningListMarkerMapActivity.this, mPermissions, 1003);
                }
            });
        } else
            showView(phoneInfo, View.GONE);
        if (StringUtil.isNotEmpty(markOrgan.getAddress())) {
            showView(addressInfo, View.VISIBLE);
            showView(navigation, View.VISIBLE);
            tv_address.setText(markOrgan.getAddress());
            navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is closed first, because the map chooser opened next reuses mPop.
                    mPop.dismiss();
                    showSelMapPopupWindow(markOrgan);
                }
            });
        } else {
            showView(addressInfo, View.GONE);
            showView(navigation, View.GONE);
        }
    }

    private void showSelMapPopupWindow(MarkOrgan organ) {
        // When no supported map app is installed, this opens TrafficMapActivity_ for the mark
        // without checking its fields. Otherwise Y, X and address must all be non-empty, or it
        // shows a toast and returns.
        final List<String> packages = MapUtil.hasMapInstalled(this);
        Loger.d(packages);
        if (packages.isEmpty()) { // 一个第三方地图都没有安装
            openActivity(TrafficMapActivity_.class, "markOrgan", organ);
            return;
        }

        if (StringUtil.isNotEmpty(organ.getYPosition()) && StringUtil.isNotEmpty(organ.getXPosition()) && StringUtil.isNotEmpty(organ.getAddress())) {
        } else {
            showToastInUI("目标位置出现错误！");
            return;
        }
        // 弹出展示的内容 -- 选择
        final double latx = Double.valueOf(organ.getYPosition());
        // Y is read as latitude and X as longitude, the same order handleData uses for LatLng.
        final double lony = Double.valueOf(organ.getXPosition());
        final String mAddress = organ.getAddress();

        final View view = getLayoutInflater().inflate(R.layout.popup_map_select, null);
        mPop = new ViewPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        view.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });

        // 高德独有
        final Button minimap = (Button) view.findViewById(R.id.minimap);
        View minimap_bd_line = view.findViewById(R.id.minimap_bd_line);// 高德和百度地图之间的分割线，如果都没有显示，那么分割线也隐藏
        // 百度独有
        final Button baiduMap = (Button) view.findViewById(R.id.baiduMap);
        View bd_tencent_line = view.findViewById(R.id.bd_tencent_line);// 百度地图和腾讯地图之间的分割线，如果都没有显示，那么分割线也隐藏
        // 腾讯独有
        final Button tencent = (Button) view.findViewById(R.id.tencent);
        // Each app that is missing hides its button. The divider after minimap is hidden along
        // with it, and bd_tencent_line is hidden when either baiduMap or tencent is missing.
        if (!packages.contains("com.autonavi.minimap")) {
            showView(minimap, View.GONE);
            showView(minimap_bd_line, View.GONE);
        }
        if (!packages.contains("com.baidu.BaiduMap")) {
            showView(baiduMap, View.GONE);
            showView(bd_tencent_line, View.GONE);
        }
        if (!packages.contains("com.tencent.map")) {
            showView(tencent, View.GONE);
            showView(bd_tencent_line, View.GONE);
        }

        minimap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each launcher gets 0, 0 and null for its first three arguments, followed by the
                // mark's latitude, longitude and address.
                MapUtil.openGaoDeNavi(WarningListMarkerMapActivity.this, 0, 0, null, latx, lony, mAddress);
            }
        });

        baiduMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapUtil.openBaiDuNavi(WarningListMarkerMapActivity.this, 0, 0, null, latx, lony, mAddress);
            }
        });

        tencent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapUtil.openTencentMap(WarningListMarkerMapActivity.this, 0, 0, null, latx, lony, mAddress);
            }
        });

    }

    /**
     * 需要的权限
     */
    private String[] mPermissions = new String[]{
            Manifest.permission.CALL_PHONE
    };

}
