// Stand-in for the AMap search SDK (com.amap.api:search; the served SDK asks outside hosts, so it is
// not used): bus and driving routes between two points, worked out from the straight distance (roads
// taken as 1.3 times longer; bus 20 km/h with 500 m on foot, car 40 km/h). A bus route has one ride
// between the stops named after the places nearest each end; none is found for the same point or
// farther than 50 km. Answers arrive on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RouteSearch {
    public static final int BUS_DEFAULT = 0;
    public static final int DRIVING_SINGLE_DEFAULT = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final String city;

        /**
         * mode and nightFlag are ignored here, while AMap takes them into account when it plans a
         * transit route.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.city = city;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public String getCity() {
            return city;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * mode, passedByPoints, avoidPolygons and avoidRoad are ignored, unlike AMap, which routes
         * through the waypoints and around the avoided areas and roads.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        if (from == null || to == null) {
            post(() -> listener.onBusRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
            return;
        }
        double metres = StandInPlaces.distance(from, to);
        List<BusPath> paths = new ArrayList<>();
        if (metres > 0 && metres <= 50000) {
            // The walk is always 500 m, the fare always 1 and the line always "1路", where AMap
            // reports the actual walking distance, fare and lines.
            float ride = (float) (metres * 1.3), walk = 500;
            BusStationItem departure = new BusStationItem(StandInPlaces.nearest(from.getLatitude(), from.getLongitude()).getTitle() + "站", from);
            BusStationItem arrival = new BusStationItem(StandInPlaces.nearest(to.getLatitude(), to.getLongitude()).getTitle() + "站", to);
            BusStep step = new BusStep(Arrays.asList(new RouteBusLineItem("1路", departure, arrival)));
            long seconds = (long) (ride / (20000 / 3600f) + walk / 1.2f);
            paths.add(new BusPath(Arrays.asList(step), ride + walk, seconds, walk, 1));
        }
        BusRouteResult result = new BusRouteResult(from, to, paths);
        post(() -> listener.onBusRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        if (from == null || to == null) {
            post(() -> listener.onDriveRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER));
            return;
        }
        float metres = (float) (StandInPlaces.distance(from, to) * 1.3);
        // The polyline turns at one corner instead of following the roads as AMap's does.
        LatLonPoint corner = new LatLonPoint(from.getLatitude(), to.getLongitude());
        DriveStep step = new DriveStep(Arrays.asList(from, corner, to));
        DrivePath path = new DrivePath(Arrays.asList(step), metres, (long) (metres / (40000 / 3600f)));
        DriveRouteResult result = new DriveRouteResult(from, to, Arrays.asList(path));
        post(() -> listener.onDriveRouteSearched(result, AMapException.CODE_AMAP_SUCCESS));
    }

    private void post(Runnable answer) {
        handler.post(() -> {
            if (listener != null) answer.run();
        });
    }
}
