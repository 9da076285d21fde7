/*
 * Shows party organizations found by a name search as markers on an AMap map, or, when launched
 * with isSelect, acts as a picker that returns the tapped organization to its caller. Each edit of
 * the name field cancels the pending search and starts a paged background request, loadSearchData,
 * whose JSON handleSearchData parses on the UI thread, converts to map coordinates and lists in
 * searchRecy. Tapping a result or the search button copies entries into mShowMarkOrganList and
 * draws them through showMarkers. Marker taps find the entry by exact coordinates and open a popup
 * with call, detail and navigation actions. The searchItemClick flag lets showMarkers clear the
 * field without starting a new search.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.admin.activity.organlife.OrganLifeDetailActivity_;
import cn.brilelix.partybuild.commoninterface.NoFooterView;
import cn.brilelix.partybuild.net.PageManager;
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
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_map2)
public class MarkerMapActivity extends MyAMMapActivity implements BaseAdapter.AdapterItemClickListen, XRecyclerView.LoadingListener {

    /**
     * Holds whichever popup was shown last; both the marker popup and the map-app chooser assign
     * it, so the dismiss handlers and onDestroy only reach the most recent one.
     */
    private ViewPopupWindow mPop;

    /**
     * When true the map is hidden and a tapped result finishes the activity with its id and name
     * instead of being plotted.
     */
    @Extra
    boolean isSelect;
    @ViewById
    View root;
    @Extra
    String _title;
    @ViewById
    XRecyclerView searchRecy;
    @ViewById(R.id.name)
    EditText name;
    @ViewById(R.id.del_search)
    ImageView delSearch;
    //标签数据
    List<MarkOrgan> mShowMarkOrganList = new ArrayList<>();
    //搜索集合
    List<MarkOrgan> mSearchMarkOrganList = new ArrayList<>();
    SearchMapAdapter searchMapAdapter;
    private InputMethodManager imm;
    //分页管理
    protected PageManager mPageManager;
    //是否是搜索item点击
    private boolean searchItemClick;

    @Override
    protected void setView() {
        super.setView();
        setBarTitle(_title, Gravity.CENTER);
        setMyLocationEnabled(true, true);
        setSmallMarkerResId(R.drawable.ic_map_point_small);
        // Hiding the map before initSearchView leaves only the search list usable in select mode.
        if (isSelect) {
            mapView.setVisibility(View.GONE);
        }
        initSearchView();
    }

    private void initSearchView() {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Paging starts at index 0, and handleSearchData treats index 0 as a first page that
        // replaces the list rather than appending to it.
        mPageManager = new PageManager(0);
        searchMapAdapter = new SearchMapAdapter(this, mSearchMarkOrganList);
        searchMapAdapter.setAdapterItemClickListen(this);
        searchRecy.setPullRefreshEnabled(false);
        searchRecy.setLayoutManager(new LinearLayoutManager(this));
        searchRecy.setAdapter(searchMapAdapter);
        searchRecy.setLoadingListener(this);
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more paging reaches
        // onLoadMore.
        searchRecy.setFootView(new View(this), new NoFooterView(true));
        searchRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The value 2 is RecyclerView.SCROLL_STATE_SETTLING, so the keyboard is hidden
                // once a fling starts.
                if (newState == 2)
                    hideInput();
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Set only by showMarkers just before it clears the field, so this branch swallows
                // that one programmatic change: no new search and no list reset. The flag is reset
                // here so the next real keystroke searches again.
                if (searchItemClick) {
                    BackgroundExecutor.cancelAll("MarkerMapActivity_loadSearchData", true);
                    //隐藏关键字清除
                    showView(delSearch, View.GONE);
                    searchItemClick = false;
                } else {
                    // Cancelling by the background id before each new load keeps stale results out
                    // of the list. Typing "ab" quickly starts a load for "a", cancels it on the
                    // second key, then loads "ab".
                    BackgroundExecutor.cancelAll("MarkerMapActivity_loadSearchData", true);
                    if (s.length() > 0) {
                        showView(delSearch, View.VISIBLE);
                        mSearchMarkOrganList.clear();
                        // The paging index and the load-more footer are reset together, so a new
                        // query always starts again from page 0 with load-more enabled.
                        mPageManager.setPageIndex(0);
                        searchRecy.reset();
                        loadSearchData(s.toString().trim());
                    } else {
                        showView(delSearch, View.GONE);
                        mSearchMarkOrganList.clear();
                        searchMapAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs on the AndroidAnnotations background executor under this id, the same id that cancelAll
     * uses in the text watcher and in onDestroy.
     */
    @Background(id = "MarkerMapActivity_loadSearchData")
    void loadSearchData(String text) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", text);
        map.put("pageSize", mPageManager.getPageSize());
        map.put("pageIndex", mPageManager.getPageIndex());
        String result = NetHelper.getByFieldMap("https://www.partybuild.example/mobile/partyOrgan/getSearchPage", getRetrofit(), map);
        // A literal "interrupted" result is dropped with no toast and no list update, unlike an
        // empty result, which shows the server-error toast.
        if ("interrupted".equals(result))
            return;
        if (TextUtils.isEmpty(result)) {
            showToastInUI(R.string.server_error);
        } else {
            handleSearchData(result);
        }
    }

    @UiThread
    void handleSearchData(String result) {
        List<MarkOrgan> list = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.optInt("status") + "";
            // Any status other than 0 is read as success. Status 0 shows the server's desc text
            // and leaves the parsed list empty, but the page-0 clear and notify below still run.
            if (!"0".equals(status)) {
                JSONObject data = jsonObject.getJSONObject("data");
                // pageCount is stored here and compared against pageIndex in onLoadMore to decide
                // whether another page exists.
                mPageManager.setPageCount(data.optInt("pageCount"));
                String dataList = data.optString("data");
                if (!TextUtils.isEmpty(dataList)) {
                    List<MarkOrgan> parsed = new Gson().fromJson(dataList, new TypeToken<List<MarkOrgan>>() {
                    }.getType());
                    if (parsed != null)
                        list.addAll(parsed);
                }
            } else {
                String desc = jsonObject.optString("desc");
                showToastInUI(desc);
            }
        } catch (JSONException e) {
            Loger.e("json parse error-->>" + e.getMessage());
        }
        // Y is latitude and X is longitude. An organ with X "116.40" and Y "39.90" becomes
        // LatLng(39.90, 116.40), goes through bd2gd, and the returned values are written back as
        // strings. Organs lacking either coordinate keep empty positions and are skipped by the
        // marker-matching loops.
        for (MarkOrgan organ : list) {
            if (StringUtil.isNotEmpty(organ.getXPosition()) && StringUtil.isNotEmpty(organ.getYPosition())) {
                LatLng latLng = new LatLng(Double.valueOf(organ.getYPosition()), Double.valueOf(organ.getXPosition()));
                LatLng gd = BD2GDConvert.bd2gd(getApplicationContext(), latLng);
                organ.setXPosition("" + gd.longitude);
                organ.setYPosition("" + gd.latitude);
            }
        }
        // On later pages the footer's loading state is ended first, then the new items are
        // appended after the existing ones.
        if (mPageManager.getPageIndex() == 0) {
            mSearchMarkOrganList.clear();
        } else {
            searchRecy.loadMoreComplete();
        }
        for (MarkOrgan markOrgan : list) {
            mSearchMarkOrganList.add(markOrgan);
        }
        searchMapAdapter.notifyDataSetChanged();
    }

    @Click(R.id.del_search)
    void delSearch() {
        name.setText("");
    }

    @Override
    public void onAdapterItemClickListen(Object object) {
        // Receives the clicked item from SearchMapAdapter, which only holds MarkOrgan entries.
        MarkOrgan markOrgan = (MarkOrgan) object;
        if (isSelect) {
            Intent i = new Intent();
            // The caller receives parentLinkIds under the orgnizationID key, not the organ's id.
            i.putExtra("orgnizationID", markOrgan.getParentLinkIds());
            i.putExtra("orgnizationName", markOrgan.getName());
            setResult(RESULT_OK, i);
            finish();
        } else {
            // An item with a null name is neither plotted nor reported, so the tap does nothing.
            if (markOrgan.getName() != null) {
                mShowMarkOrganList.clear();
                mShowMarkOrganList.add(markOrgan);
                showMarkers();
            }
        }
    }

    /**
     * 显示搜索
     */
    private void showMarkers() {
        // The flag must be set before name.setText("") below, because setText fires onTextChanged
        // synchronously and that branch consumes the flag.
        searchItemClick = true;
        mSearchMarkOrganList.clear();
        searchMapAdapter.notifyDataSetChanged();
        addMarkers();
        hideInput();
        name.setText("");
    }

    /**
     * 添加标签
     */
    private void addMarkers() {
        addMarkersToMap(mShowMarkOrganList);
    }

    /**
     * 点击气泡的事件
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        // Markers are matched to organs by exact double equality with the stored coordinate
        // strings. The written strings parse back to the same doubles, so a match requires each
        // marker position to carry exactly those values. The first match opens the details screen.
        for (MarkOrgan organ : mShowMarkOrganList) {
            if (StringUtil.isNotEmpty(organ.getXPosition()) && StringUtil.isNotEmpty(organ.getYPosition()) &&
                    marker.getPosition().latitude == Double.valueOf(organ.getYPosition()) && marker.getPosition().longitude == Double.valueOf(organ.getXPosition())) {
                openActivity(PartyOrganDetailsActivity_.class, "markOrgan", organ);
                break;
            }
        }
    }

    /**
     * 点击标签后的事件
     */
    @Override
    protected boolean handleMarkerClick(Marker marker) {
        MarkOrgan markOrgan = null;
        for (MarkOrgan organ : mShowMarkOrganList) {
            if (StringUtil.isNotEmpty(organ.getXPosition()) && StringUtil.isNotEmpty(organ.getYPosition()) &&
                    marker.getPosition().latitude == Double.valueOf(organ.getYPosition()) && marker.getPosition().longitude == Double.valueOf(organ.getXPosition())) {
                markOrgan = organ;
                break;
            }
        }
        // Returns true whether or not an organ matched, and only a match shows the popup.
        if (markOrgan != null)
            showViewPopupWindow(markOrgan);
        return true;
    }

    @Click
    void search() {
        // A blank or whitespace-only keyword is rejected before anything on the map is replaced.
        if (!StringUtil.isNotEmpty(name.getText().toString().trim())) {
            showToastInUI("关键字不能为空!");
            return;
        }
        // Plots every result loaded so far, including all pages fetched via load-more, not just
        // the visible rows.
        mShowMarkOrganList.clear();
        for (MarkOrgan markOrgan : mSearchMarkOrganList) {
            mShowMarkOrganList.add(markOrgan);
        }
        showMarkers();
    }

    private void hideInput() {
        if (imm != null)
            imm.hideSoftInputFromWindow(name.getWindowToken(), 0); //隐藏键盘
    }

    @Override
    protected void onDestroy() {
        // Cancelling the background id stops any pending search from later posting results to a
        // destroyed activity.
        if (mPop != null)
            mPop.dismiss();
        BackgroundExecutor.cancelAll("MarkerMapActivity_loadSearchData", true);
        super.onDestroy();
    }

    /**
     * 显示点击marker后窗口
     */
    private void showViewPopupWindow(final MarkOrgan markOrgan) {
        View v = getLayoutInflater().inflate(R.layout.popup_marker_map, null);
        // A full-screen popup whose blank area dismisses it acts as a modal bottom sheet over
        // root.
        mPop = new ViewPopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        v.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        TextView info = (TextView) v.findViewById(R.id.info);
        View phone_info = v.findViewById(R.id.phone_info);
        TextView phone = (TextView) v.findViewById(R.id.phone);
        View address_info = v.findViewById(R.id.address_info);
        TextView address = (TextView) v.findViewById(R.id.address);
        v.findViewById(R.id.see_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("partyOrganId", markOrgan.getId());
                map.put("parentLinkIds", markOrgan.getParentLinkIds());
                // The detail screen receives both the organ id and its parentLinkIds as separate
                // extras.
                openActivity(OrganLifeDetailActivity_.class, map);
                mPop.dismiss();
            }
        });

        ImageView navigation = (ImageView) v.findViewById(R.id.navigation);

        if (StringUtil.isNotEmpty(markOrgan.getName())) {
            showView(info, View.VISIBLE);
            info.setText(markOrgan.getName());
        } else {
            showView(info, View.GONE);
        }

        if (StringUtil.isNotEmpty(markOrgan.getPhone())) {
            showView(phone_info, View.VISIBLE);
            phone.setText(markOrgan.getPhone());
            phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is shown only when CALL_PHONE is already granted, and confirming
                    // starts ACTION_CALL with the organ's number.
                    if (StringUtil.isNotEmpty(markOrgan.getPhone())
                            && PermissionUtil.hasPermission(MarkerMapActivity.this, mPermissions)) {
                        try {
                            MsgDialog msgDialog = new MsgDialog(MarkerMapActivity.this);
                            msgDialog.setCancelButtonVisible(View.VISIBLE);
                            msgDialog.show("取消", "呼叫", markOrgan.getPhone(), null, null, new MsgDialog.CKOnOKListener() {
                                        @Override
                                        public void onOk() {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + markOrgan.getPhone()));
                                            startActivity(intent);
                                        }
                                    }
                            );
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without the permission the user is asked under request code 1003 and
                        // must tap the number again after granting.
                        if (!PermissionUtil.hasPermission(MarkerMapActivity.this, mPermissions)) {
                            //校验权限
                            PermissionUtil.verifyPermission(MarkerMapActivity.this, mPermissions, 1003);
                        }
                    }
                }
            });
        } else {
            showView(phone_info, View.GONE);
        }
        if (StringUtil.isNotEmpty(markOrgan.getAddress())) {
            showView(address_info, View.VISIBLE);
            showView(navigation, View.VISIBLE);
            address.setText(markOrgan.getAddress());
            navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The marker popup is dismissed first because the chooser reassigns mPop,
                    // after which this popup could no longer be reached.
                    mPop.dismiss();
                    showSelMapPopupWindow(markOrgan);
                }
            });
        } else {
            showView(address_info, View.GONE);
            showView(navigation, View.GONE);
        }
    }

    /**
     * 获取第三方导航功能
     */
    private void showSelMapPopupWindow(final MarkOrgan markOrgan) {
        final List<String> mapApps = MapUtil.hasMapInstalled(this);
        Loger.d(mapApps);
        // When no supported map app is installed, navigation falls back to the in-app
        // TrafficMapActivity, so coordinates are not checked on that path.
        if (mapApps.isEmpty()) {//没有地图则进入app导航
            openActivity(TrafficMapActivity_.class, "markOrgan", markOrgan);
        } else {
            if (!StringUtil.isNotEmpty(markOrgan.getYPosition()) || !StringUtil.isNotEmpty(markOrgan.getXPosition()) || !StringUtil.isNotEmpty(markOrgan.getAddress())) {
                showToastInUI("目标位置出现错误！");
            } else {
                // Latitude comes from YPosition and longitude from XPosition, matching the order
                // used in handleSearchData.
                final double latx = Double.valueOf(markOrgan.getYPosition());
                final double lony = Double.valueOf(markOrgan.getXPosition());
                final String address = markOrgan.getAddress();
                View view = getLayoutInflater().inflate(R.layout.popup_map_select, null);
                mPop = new ViewPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mPop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPop.dismiss();
                    }
                });
                view.findViewById(R.id.blank).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPop.dismiss();
                    }
                });
                Button minimap = (Button) view.findViewById(R.id.minimap);
                View minimap_bd_line = view.findViewById(R.id.minimap_bd_line);
                Button baiduMap = (Button) view.findViewById(R.id.baiduMap);
                View bd_tencent_line = view.findViewById(R.id.bd_tencent_line);
                Button tencent = (Button) view.findViewById(R.id.tencent);
                // Each button is hidden when its package is missing. The Baidu–Tencent divider is
                // hidden if either app is absent, so with only AMap and Baidu installed, the Baidu
                // button shows without a trailing divider.
                if (mapApps.contains("com.autonavi.minimap")) {//高德地图
                } else {
                    showView(minimap, View.GONE);
                    showView(minimap_bd_line, View.GONE);
                }
                if (mapApps.contains("com.baidu.BaiduMap")) {//百度地图
                } else {
                    showView(baiduMap, View.GONE);
                    showView(bd_tencent_line, View.GONE);
                }
                if (mapApps.contains("com.tencent.map")) {//腾讯地图
                } else {
                    showView(tencent, View.GONE);
                    showView(bd_tencent_line, View.GONE);
                }
                View.OnClickListener onClickListener;
                minimap.setOnClickListener(onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each app is launched with start coordinates of 0, 0 and a null start
                        // name, and with the organ's converted latitude, longitude and address as
                        // the destination.
                        MapUtil.openGaoDeNavi(MarkerMapActivity.this, 0, 0, null, latx, lony, address);
                    }
                });
                baiduMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MapUtil.openBaiDuNavi(MarkerMapActivity.this, 0, 0, null, latx, lony, address);
                    }
                });
                tencent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MapUtil.openTencentMap(MarkerMapActivity.this, 0, 0, null, latx, lony, address);
                    }
                });
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Another page is requested while pageIndex differs from the last pageCount received. When
        // they are equal the footer switches to no-more. With pageCount 3, the first load-more
        // moves from page 0 to page 1 and reloads the current trimmed text.
        if (mPageManager.getPageIndex() != mPageManager.getPageCount()) {
            mPageManager.setPageIndex(mPageManager.getPageIndex() + 1);
            loadSearchData(name.getText().toString().trim());
        } else {
            searchRecy.setNoMore(true);
        }
    }

    /**
     * Used only by the phone popup, both to check the permission and to request it.
     */
    private String[] mPermissions = new String[]{Manifest.permission.CALL_PHONE};

}
