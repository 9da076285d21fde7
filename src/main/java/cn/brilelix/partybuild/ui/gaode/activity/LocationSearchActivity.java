/*
 * Lets the user choose a map location for a mark and saves it to the server. setView turns on the
 * device location and wires up a paged list. Location callbacks keep the latest coordinates and
 * address, while keyword searches in a fixed city fill the list page by page through
 * handlePoiSearchedReseult. Tapping a result or the locate button stores longitude and latitude as
 * strings and asks for confirmation. After that, updateFromSever sends them on a background task
 * and parseRes reports the reply on the UI thread; the id extra decides whether the call updates
 * an existing mark or creates one.
 */
package cn.brilelix.partybuild.ui.gaode.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brilelix.partybuild.R;
import cn.brilelix.partybuild.adapter.base.BaseAdapter;
import cn.brilelix.partybuild.net.util.NetHelper;
import cn.brilelix.partybuild.ui.gaode.adapter.LocationAdapter;
import cn.brilelix.partybuild.ui.gaode.base.MyAMMapActivity;
import cn.brilelix.partybuild.ui.gaode.data.LocationData;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.EditorAction;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.api.BackgroundExecutor;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_location_search)
public class LocationSearchActivity extends MyAMMapActivity implements XRecyclerView.LoadingListener, BaseAdapter.AdapterItemClickListen {

    @ViewById
    EditText keywords;
    @ViewById
    XRecyclerView xrecycleview;
    @ViewById
    TextView reminder;

    /**
     * Key for the LocationData extra, used by this screen and by its callers.
     */
    public final static String LOCATION_DATA = "locationData";
    /**
     * Every keyword search is restricted to this city.
     */
    public final static String cityName = "亳州市";
    @Extra
    LocationData locationData;
    /**
     * Stays 0 when no id extra was supplied; updateFromSever then creates a new mark instead of
     * updating one.
     */
    @Extra
    long id;//主键ID

    LocationAdapter mLocationAdapter;

    /**
     * Backing list shared with mLocationAdapter; it is only cleared and appended in place, with
     * the adapter notified, never replaced.
     */
    List<LocationData> mLocationDatas = new ArrayList<>();

    private String locationAddr;//当前定位位置


    /**
     * String forms of the chosen point, filled by an item tap or by locationPunctuation and sent
     * unchanged by updateFromSever.
     */
    private String xPosition;//经度
    private String yPosition;//纬度
    /**
     * Latest fix from the location callback; zero until the first callback arrives.
     */
    private double latitude;
    private double longitude;

    @Override
    protected void setView() {
        super.setView();
        setBarTitle("地图标注", Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            reminder.setText(Html.fromHtml(getString(R.string.marker_desc), Html.FROM_HTML_MODE_COMPACT));
        } else {
            reminder.setText(Html.fromHtml(getString(R.string.marker_desc)));
        }
        setMyLocationEnabled(true, true);
        xrecycleview.setLayoutManager(new LinearLayoutManager(this));
        xrecycleview.setLoadingListener(this);
        mLocationAdapter = new LocationAdapter(this, mLocationDatas);
        mLocationAdapter.setAdapterItemClickListen(this);
        xrecycleview.setAdapter(mLocationAdapter);
    }


    @Override
    protected void handleLocationListenerEvent(AMapLocation aMapLocation) {
        super.handleLocationListenerEvent(aMapLocation);
        // Each callback overwrites the stored fix and address, so locationPunctuation always uses
        // the most recent one.
        latitude = aMapLocation.getLatitude();
        longitude = aMapLocation.getLongitude();
        locationAddr = aMapLocation.getAddress();
    }

    /**
     * Page of the last request, starting at 1; pageCount comes from the latest result and is 0
     * before any search.
     */
    private int currentPage = 1;
    private int pageCount;

    @Override
    protected void handlePoiSearchedReseult(ArrayList<PoiItem> item, int pageCount) {
        super.handlePoiSearchedReseult(item, pageCount);
        this.pageCount = pageCount;
        // Page 1 replaces the list and later pages append to it. currentPage also decides which
        // loading indicator to close.
        if (currentPage == 1) mLocationDatas.clear();
        for (PoiItem poi : item) {
            mLocationDatas.add(new LocationData(poi));
        }
        mLocationAdapter.notifyDataSetChanged();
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
        // Pull-to-refresh needs a keyword; without one it only stops the refresh indicator.
        if (keywords.getText().toString().length() == 0) {
            showToastInUI("请输入关键字!");
            xrecycleview.refreshComplete();
            return;
        }
        xrecycleview.reset();
        // Going back to page 1 makes the next result replace the list.
        currentPage = 1;
        doSearchQuery(currentPage);
    }

    @Override
    public void onLoadMore() {
        // Stops once the last loaded page is the final one: with pageCount 3, pages 2 and 3 load,
        // and the next pull at currentPage 3 sets no-more; before any search pageCount is 0, so
        // nothing loads.
        if (currentPage >= pageCount) {
            xrecycleview.setNoMore(true);
            return;
        }
        // Incremented before the query so that handlePoiSearchedReseult appends instead of
        // clearing.
        currentPage++;
        doSearchQuery(currentPage);
    }

    @Click
    void search() {
        // Restarts at page 1 so that the new result replaces the list.
        currentPage = 1;
        doSearchQuery(currentPage);
    }


    private void doSearchQuery(int pagerNum) {
        // Keywords are trimmed and the city is always cityName.
        super.doSearchQuery(keywords.getText().toString().trim(), cityName, pagerNum);
    }

    @Override
    public void onAdapterItemClickListen(Object entities) {
        // The coordinates come from the POI's LatLonPoint, and getAdName supplies the text shown
        // in the confirmation prompt.
        LocationData data = (LocationData) entities;
        xPosition = data.getItem().getLatLonPoint().getLongitude() + "";
        yPosition = data.getItem().getLatLonPoint().getLatitude() + "";
        updateInfo(data.getItem().getAdName());
    }

    @EditorAction(2131296851)
    void onEditorActionsOnHelloTextView(TextView view, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a query, again from page 1.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
//发送请求 即可
            currentPage = 1;
            doSearchQuery(currentPage);
        }
    }

    @Click
    void locationPunctuation() {//定位标注
        // The address is the readiness check: until a location callback has supplied one, nothing
        // is stored or sent.
        if(!StringUtil.isNotEmpty(locationAddr)){
            showToastInUI("获取当前位置失败！");
            return;
        }
        xPosition = longitude + "";
        yPosition = latitude + "";
        updateInfo(locationAddr);
    }

    /**
     * Nothing is sent unless the user confirms; cancelling leaves xPosition and yPosition set
     * until the next choice.
     */
    private void updateInfo(String addr) {
        //提示是否更新位置信息
        new AlertDialog.Builder(this).setMessage("是否修改原位置为" + addr + "？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        updateFromSever();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).show();
    }

    @Background(id = "LocationSearchActivity_updateFromSever")
    void updateFromSever() {
        Map<String, Object> params = new HashMap<>();
        params.put("xPosition", xPosition);
        params.put("yPosition", yPosition);
        String url;
        // For example, opened with id 12, the call sends xPosition, yPosition and id 12 to the
        // update endpoint; with no id, the two coordinates go to the save endpoint.
        if (id != 0) {//有主键则修改
            params.put("id", id);
            url = "https://partybuild.example/mobile/partyMap/updateMapMark";
        } else {//无主键则新增
            url = "https://partybuild.example/mobile/partyMap/saveMarkInfo";
        }
        Loger.d(params);
        String result = NetHelper.getByFieldMap(url, getRetrofit(), params);
        // An interrupted call ends quietly, and an empty reply goes to loadError.
        if ("interrupted".equals(result)) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            loadError();
        } else {
            parseRes(result);
        }
    }

    @UiThread
    void parseRes(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Reads status as an int, which is 0 when absent, and compares its string form; a
            // non-zero value shows the success toast and closes the screen, while 0 shows the desc
            // text and keeps it open.
            String statu = "" + jsonObject.optInt("status");
            if (!"0".equals(statu)) {
                showToastInUI("操作成功！");
                finish();
            } else {
                showToastInUI(jsonObject.optString("desc"));
            }
        } catch (JSONException e) {
            // An unparseable reply shows a failure toast and leaves the screen open.
            showToastInUI("操作失败！");
            Loger.e("json parse error-->>" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending or running save, interrupting it.
        BackgroundExecutor.cancelAll("LocationSearchActivity_updateFromSever", true);
    }

}
