/*
 * Lets the user pick a location from a list and returns the choice as the activity result. The
 * list starts with fixed head entries: the "不显示位置" entry, the located city and the passed-in
 * locationData. POI results from a paged search follow them. The first location fix stores the
 * coordinates and city, builds the head, attaches the adapter and runs the first query.
 * handlePoiSearchedReseult then fills each page, while onRefresh and onLoadMore move currentPage.
 * A search mode, shown through searchRoot, caches the nearby list and page in mNearByLocationDatas
 * and oldCurrentPage and restores them when it closes.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.ui.gaode.adapter.LocationAdapter;
import cn.brilelix.partybuild.ui.gaode.base.MyAMMapActivity;
import cn.brilelix.partybuild.ui.gaode.data.LocationData;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.example.gaodemap.util.AMapUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;

/***
 *
 * 选择地址页面
 * 地址显示顺序
 * 不显示位置
 * 当当前城市是搜索城市时 把定位点和当前城市摆在第二位
 * **/
@OptionsMenu(R.menu.search_menu)
@EActivity(R.layout.activity_select_location_map)
public class LocationNearbyActivity extends MyAMMapActivity implements XRecyclerView.LoadingListener, BaseAdapter.AdapterItemClickListen {
    @ViewById
    XRecyclerView xrecycleview;
    @ViewById(R.id.search_root)
    View searchRoot;
    @ViewById
    EditText keywords;
    @ViewById(R.id.del_keywords)
    ImageView delKeywords;
    @OptionsMenuItem
    MenuItem search;
    @Extra
    LocationData locationData;
    /**
     * Key for the chosen LocationData in the result intent; it is the same string as the extra
     * read into locationData.
     */
    public static final String LOCATION_DATA = "locationData";
    /**
     * Rows the adapter shows: head entries from initLocationDatas first, then POIs in the order
     * they were received.
     */
    List<LocationData> mLocationDatas = new ArrayList<>();
    /**
     * Copy of mLocationDatas taken on entering search mode and put back on leaving it.
     */
    List<LocationData> mNearByLocationDatas = new ArrayList<>();
    LocationAdapter mLocationAdapter;
    /**
     * 定位点坐标
     */
    private LatLng mLatLng;
    /**
     * 定位城市
     */
    private String curCity;
    /**
     * 当前翻页总数
     */
    private int pageCount;
    /**
     * 关键字
     */
    private String keyord = "";
    /**
     * Pages are 1-based. Page 1 rebuilds the list, and higher pages append to it.
     */
    private int currentPage = 1;
    /**
     * 缓存最近的点击搜索按钮前的页码
     * */
    private int oldCurrentPage = currentPage;

    @Override
    protected void setView() {
        super.setView();
        setBarTitle("所在位置", Gravity.CENTER);
        showNearbyOrSearch(true);
        //定位
        setMyLocationEnabled(true, true);
        xrecycleview.setLayoutManager(new LinearLayoutManager(this));
        xrecycleview.setLoadingListener(this);
        //搜索监听
        keywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The current text length decides, not the number of characters this edit inserted.
                showView(delKeywords, s.length() > 0 ? View.VISIBLE : View.GONE);
                if (s.length() > 0) {
                    // Every change to a non-empty term restarts the query from page 1.
                    keyord = s.toString();
                    onRefresh();
                } else {
                    // Empty text runs no query. It only empties the visible list, and pageCount
                    // keeps its last value.
                    mLocationDatas.clear();
                    if (mLocationAdapter != null) {
                        mLocationAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 初始化地址数据
     * **/
    private void initLocationDatas() {
        //搜索的时候不需要处理
        if (searchRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        // Appends without clearing, so callers that need a fresh head clear mLocationDatas first.
        // Example: locationData titled "A" with curCity "A" gives ["不显示位置", locationData]. With
        // curCity "B" it gives ["不显示位置", "B", locationData]. If locationData is itself the "不显示位置"
        // entry, it gives [locationData, "B"].
        if (locationData != null) {
            if ("不显示位置".equals(locationData.getTitle())) {
                mLocationDatas.add(locationData);
                if (!TextUtils.isEmpty(curCity)) {
                    mLocationDatas.add(new LocationData(curCity, AMapUtil.convertToLatLonPoint(mLatLng), false));
                }
            } else {
                if (TextUtils.equals(curCity, locationData.getTitle())) {
                    mLocationDatas.add(new LocationData("不显示位置", AMapUtil.convertToLatLonPoint(mLatLng), false));
                    mLocationDatas.add(locationData);
                } else {
                    mLocationDatas.add(new LocationData("不显示位置", AMapUtil.convertToLatLonPoint(mLatLng), false));
                    if (!TextUtils.isEmpty(curCity)) {
                        mLocationDatas.add(new LocationData(curCity, AMapUtil.convertToLatLonPoint(mLatLng), false));
                    }
                    mLocationDatas.add(locationData);
                }
            }
        } else {
            mLocationDatas.add(new LocationData("不显示位置", AMapUtil.convertToLatLonPoint(mLatLng), false));
            if (!TextUtils.isEmpty(curCity)) {
                mLocationDatas.add(new LocationData(curCity, AMapUtil.convertToLatLonPoint(mLatLng), false));
            }
        }
    }

    /**
     * 定位监听
     **/
    @Override
    protected void handleLocationListenerEvent(AMapLocation aMapLocation) {
        super.handleLocationListenerEvent(aMapLocation);
        // Each location event overwrites the coordinates used by later page and search queries.
        mLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        curCity = aMapLocation.getCity();
        //初始化数据
        initLocationDatas();
        // A new adapter is built on every location event. handlePoiSearchedReseult expects one to
        // exist before results arrive.
        mLocationAdapter = new LocationAdapter(this, mLocationDatas);
        mLocationAdapter.setAdapterItemClickListen(this);
        xrecycleview.setAdapter(mLocationAdapter);
        //根据经纬度获取地址
        doSearchQuery(keyord, AMapUtil.convertToLatLonPoint(mLatLng), currentPage);
    }

    @Override
    protected void handlePoiSearchedReseult(ArrayList<PoiItem> poiItems, int pageCount) {
        super.handlePoiSearchedReseult(poiItems, pageCount);
        this.pageCount = pageCount;
        // A first page replaces the whole list with a fresh head, so a refresh or new keyword does
        // not stack results.
        if (currentPage == 1) {
            mLocationDatas.clear();
            //第一次页的时候需要初始化地址数据
            initLocationDatas();
        }
        for (PoiItem poiItem : poiItems) {
            //排除相同的地址
            if (locationData == null || locationData.getItem() == null || !locationData.getItem().getTitle().equals(poiItem.getTitle())) {
                mLocationDatas.add(new LocationData(poiItem));
            }
        }
        mLocationAdapter.notifyDataSetChanged();
        // Ends whichever indicator started the request: pull-to-refresh for page 1, load-more
        // otherwise.
        if (currentPage == 1) {
            if (xrecycleview != null) {
                xrecycleview.refreshComplete();
            }
        } else {
            if (xrecycleview != null) {
                xrecycleview.loadMoreComplete();
            }
        }
    }

    @Override
    public void onRefresh() {
        // In search mode an empty box leaves nothing to search, so a refresh only ends the indicator.
        if (searchRoot.getVisibility() == View.VISIBLE) {
            // The check applies only in search mode. In nearby mode keyord is "" and the query
            // still runs.
            if (keywords.getText().toString().length() == 0) {
                xrecycleview.refreshComplete();
                return;
            }
        }
        xrecycleview.reset();
        // Resets to page 1 so handlePoiSearchedReseult clears and rebuilds the list.
        currentPage = 1;
        doSearchQuery(keyord, AMapUtil.convertToLatLonPoint(mLatLng), currentPage);
    }

    @Override
    public void onLoadMore() {
        // Example: with pageCount 3, a load on page 3 stops and marks no more. Before any result
        // pageCount is 0, so the first load-more stops at once.
        if (currentPage >= pageCount) {
            xrecycleview.setNoMore(true);
            return;
        }
        currentPage++;
        doSearchQuery(keyord, AMapUtil.convertToLatLonPoint(mLatLng), currentPage);
    }

    @Override
    public void onAdapterItemClickListen(Object obj) {
        // Both head entries and POI rows are LocationData, so any row can be returned as is.
        LocationData data = (LocationData) obj;
        Intent intent = new Intent();
        intent.putExtra(LOCATION_DATA, data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OptionsItem(R.id.search)
    boolean search() {
        showNearbyOrSearch(false);
        // The false return value is passed on unchanged by onOptionsItemSelected.
        return false;
    }

    /**
     * 显示地址和搜索 false 搜索 true地址
     *
     * @param showNearby
     */
    private void showNearbyOrSearch(boolean showNearby) {
        // Both guards make repeated calls for the mode already shown do nothing, so the cache is
        // not overwritten by search results.
        if (showNearby && searchRoot.getVisibility() == View.GONE) {
            return;
        }
        if (!showNearby && searchRoot.getVisibility() == View.VISIBLE) {
            return;
        }
        if (search != null) {
            search.setVisible(showNearby);
        }
        if (showNearby) {
            //点击恢复原来的页码
            currentPage = oldCurrentPage;
            keyord = "";
            mLocationDatas.clear();
            mLocationDatas.addAll(mNearByLocationDatas);
            showView(searchRoot, View.GONE);
            if (mLocationAdapter != null) {
                mLocationAdapter.notifyDataSetChanged();
            }
        } else {
            // Snapshot is taken before the search box clears mLocationDatas through its text
            // watcher.
            mNearByLocationDatas.clear();
            mNearByLocationDatas.addAll(mLocationDatas);
            //缓存
            oldCurrentPage = currentPage;
            showView(searchRoot, View.VISIBLE);
            // Clearing the box goes through onTextChanged with empty text, which empties the list for
            // the new search.
            keywords.setText("");
        }
    }

    @Click(R.id.del_keywords)
    void delKeywords() {
        // Goes through onTextChanged, which hides this button and empties the list.
        keywords.setText("");
    }

    /**
     * 搜索
     * **/
    @EditorAction(R.id.keywords)
    void onEditorActionsOnHelloTextView(TextView target, int actionId, KeyEvent event) {
        // Other editor actions are ignored here, although the listener that calls this still
        // reports them as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode and restores the nearby list. Only from nearby mode does
        // it close the activity.
        if (searchRoot.getVisibility() == View.VISIBLE) {
            showNearbyOrSearch(true);
        } else {
            super.onBackPressed();
        }
    }
}
