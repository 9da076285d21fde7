// Stand-in for the AMap search SDK (com.amap.api:search; the served SDK asks outside hosts, so it is
// not used): keyword and nearby POI search over the stand-in's place list (StandInPlaces). The
// answer arrives on the main thread, like the real one's. Pages count from 1.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is neither kept nor used here, whereas the AMap PoiSearch needs it for its
     * network search.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final PoiResult result;
        final int code;
        if (isEmpty(query.getQueryString()) && isEmpty(query.getCategory()) && bound == null) {
            result = null;
            code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        } else {
            // The query's category is never passed on, so this search matches the keyword alone
            // against name, type, district and address, unlike AMap, which narrows results to the
            // given POI types.
            List<PoiItem> found = StandInPlaces.search(query.getQueryString(), bound == null ? query.getCity() : null,
                    bound == null ? null : bound.getCenter(), bound == null ? 0 : bound.getRange());
            int size = Math.max(1, query.getPageSize());
            int from = Math.max(0, (query.getPageNum() - 1) * size);
            ArrayList<PoiItem> page = new ArrayList<>(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
            result = new PoiResult(query, bound, page, (found.size() + size - 1) / size);
            code = AMapException.CODE_AMAP_SUCCESS;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(result, code);
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
