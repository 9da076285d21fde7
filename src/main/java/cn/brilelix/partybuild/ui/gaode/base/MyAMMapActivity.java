package cn.brilelix.partybuild.ui.gaode.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import cn.brilelix.partybuild.ui.gaode.data.MarkOrgan;
import cn.brilelix.partybuild.util.Loger;
import cn.brilelix.partybuild.util.StringUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.example.gaodemap.overlay.DrivingRouteOverlay;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Base of the map screens: the map itself, the device location, keyword and nearby place search,
 * organisation markers, and bus and driving routes. Subclasses override the handle* hooks.
 */
@EActivity
public abstract class MyAMMapActivity extends BaseAMMapActivity implements AMap.OnMarkerClickListener,
        AMap.OnInfoWindowClickListener, AMapLocationListener, PoiSearch.OnPoiSearchListener,
        RouteSearch.OnRouteSearchListener {
    /** Places per page of a search. */
    protected static final int POI_PAGE_SIZE = 10;
    /** Metres around the centre of a nearby search. */
    protected static final int NEARBY_RADIUS = 1000;

    protected AMap aMap;
    private Bundle savedInstanceState;
    private AMapLocationClient mLocationClient;
    private String mCity;
    private PoiSearch.Query mQuery;
    private int smallMarkerResId;
    private int bigMarkerResId;
    private Marker mBigMarker;
    private RouteSearch mRouteSearch;
    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private DrivingRouteOverlay mDrivingRouteOverlay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Kept for the map view, which is bound only after onCreate.
        this.savedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    protected void setView() {
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(this);
        aMap.setOnInfoWindowClickListener(this);
    }

    // ---- location ----

    /**
     * @param locate         locate the device once; the fix goes to handleLocationListenerEvent
     * @param showMyLocation show the device's location on the map and move there
     */
    protected void setMyLocationEnabled(boolean locate, boolean showMyLocation) {
        if (showMyLocation) aMap.setMyLocationEnabled(true);
        if (!locate) return;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setOnceLocation(true);
            option.setNeedAddress(true);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        }
        mLocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation == null || isDestroy) return;
        if (aMapLocation.getErrorCode() != 0) {
            Loger.e("location error " + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
            return;
        }
        mCity = aMapLocation.getCity();
        handleLocationListenerEvent(aMapLocation);
    }

    /**
     * A good fix, with its address and city.
     */
    protected void handleLocationListenerEvent(AMapLocation aMapLocation) {
    }

    // ---- place search ----

    /**
     * Places matching the keyword in the city; page counts from 1.
     */
    protected void doSearchQuery(String keyword, String city, int page) {
        search(keyword, city, null, page);
    }

    /**
     * Places near the centre (the keyword may be empty); page counts from 1.
     */
    protected void doSearchQuery(String keyword, LatLonPoint center, int page) {
        search(keyword, "", center, page);
    }

    private void search(String keyword, String city, LatLonPoint center, int page) {
        mQuery = new PoiSearch.Query(keyword, "", city);
        mQuery.setPageSize(POI_PAGE_SIZE);
        mQuery.setPageNum(page);
        PoiSearch poiSearch = new PoiSearch(this, mQuery);
        if (center != null) poiSearch.setBound(new PoiSearch.SearchBound(center, NEARBY_RADIUS));
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (isDestroy) return;
        if (rCode != AMapException.CODE_AMAP_SUCCESS) {
            showToastInUI("搜索失败，错误码：" + rCode);
            return;
        }
        // Only the answer to the latest query counts.
        if (result != null && result.getQuery() == mQuery) {
            handlePoiSearchedReseult(result.getPois(), result.getPageCount());
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    /**
     * One page of places and the number of pages.
     */
    protected void handlePoiSearchedReseult(ArrayList<PoiItem> items, int pageCount) {
    }

    // ---- markers ----

    protected void setSmallMarkerResId(int resId) {
        smallMarkerResId = resId;
    }

    /**
     * The icon of the marker last clicked.
     */
    protected void setBigMarkerResId(int resId) {
        bigMarkerResId = resId;
    }

    /**
     * Replaces the markers by one for each organisation with a position, and shows them all.
     */
    protected void addMarkersToMap(List<MarkOrgan> organs) {
        aMap.clear();
        mBigMarker = null;
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        LatLng last = null;
        int count = 0;
        for (MarkOrgan organ : organs) {
            if (!StringUtil.isNotEmpty(organ.getXPosition()) || !StringUtil.isNotEmpty(organ.getYPosition())) continue;
            last = new LatLng(Double.valueOf(organ.getYPosition()), Double.valueOf(organ.getXPosition()));
            aMap.addMarker(new MarkerOptions().position(last).title(organ.getName()).snippet(organ.getAddress())
                    .icon(icon(smallMarkerResId)));
            bounds.include(last);
            count++;
        }
        if (count == 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(last, 16));
        } else if (count > 1) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 100));
        }
    }

    private static BitmapDescriptor icon(int resId) {
        return resId == 0 ? BitmapDescriptorFactory.defaultMarker() : BitmapDescriptorFactory.fromResource(resId);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (bigMarkerResId != 0) {
            if (mBigMarker != null) mBigMarker.setIcon(icon(smallMarkerResId));
            marker.setIcon(icon(bigMarkerResId));
            mBigMarker = marker;
        }
        // The tapped organisation's name shows over it; a tap on that opens onInfoWindowClick.
        marker.showInfoWindow();
        return handleMarkerClick(marker);
    }

    /**
     * @return true when the click is handled; false lets the map show the marker's info window
     */
    protected boolean handleMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    protected void hideZoomControls() {
        aMap.getUiSettings().setZoomControlsEnabled(false);
    }

    // ---- routes ----

    protected void setStartPoint(LatLonPoint startPoint) {
        mStartPoint = startPoint;
    }

    protected void setEndPoint(LatLonPoint endPoint) {
        mEndPoint = endPoint;
    }

    protected void setRouteSearch() {
        if (mRouteSearch == null) {
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
        }
    }

    /**
     * Bus routes from the start to the end point, in the city of the last fix.
     */
    protected void onBusSearch() {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        mRouteSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, RouteSearch.BUS_DEFAULT, mCity, 0));
    }

    /**
     * The driving route from the start to the end point, drawn on the map.
     */
    protected void onDriveSearch() {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        mRouteSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DRIVING_SINGLE_DEFAULT,
                null, null, ""));
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        if (isDestroy) return;
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null) {
            showToastInUI("搜索失败，错误码：" + rCode);
            return;
        }
        handleBusRouteSearchedResult(result);
    }

    /**
     * The bus routes found.
     */
    protected void handleBusRouteSearchedResult(BusRouteResult busRouteResult) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        if (isDestroy) return;
        if (mDrivingRouteOverlay != null) mDrivingRouteOverlay.removeFromMap();
        if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths().isEmpty()) {
            showToastInUI("没有搜索到驾车路线");
            return;
        }
        mDrivingRouteOverlay = new DrivingRouteOverlay(this, aMap, result.getPaths().get(0),
                result.getStartPos(), result.getTargetPos(), null);
        mDrivingRouteOverlay.addToMap();
        mDrivingRouteOverlay.zoomToSpan();
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
