/*
 * Builds a driving-route request in the URI form of one of three map apps and opens that app with
 * it. hasMapInstalled reports which of these apps the phone has, so callers should offer only
 * those: each open* method pins its intent to one package, and on Android startActivity throws
 * ActivityNotFoundException when nothing in that package handles the intent. The three builders
 * share one rule: a start is sent only when it has a coordinate.
 */
package cn.brilelix.partybuild.ui.gaode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation in the map apps installed on the phone (Gaode, Baidu, Tencent). Points are GCJ-02;
 * a start of 0, 0 means the phone's own location.
 */
public class MapUtil {
    public static final String GAODE = "com.autonavi.minimap";
    public static final String BAIDU = "com.baidu.BaiduMap";
    public static final String TENCENT = "com.tencent.map";

    /**
     * @return the packages of the supported map apps that are installed
     */
    public static List<String> hasMapInstalled(Context context) {
        // Results keep the order Gaode, Baidu, Tencent, holding only the apps found, and the list
        // is empty when none is installed.
        List<String> installed = new ArrayList<>();
        for (String pkg : new String[]{GAODE, BAIDU, TENCENT}) {
            try {
                // getPackageInfo throws NameNotFoundException for an absent package, so reaching
                // the next line means the app is present.
                context.getPackageManager().getPackageInfo(pkg, 0);
                installed.add(pkg);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return installed;
    }

    public static void openGaoDeNavi(Context context, double sLat, double sLon, String sName, double dLat, double dLon, String dName) {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=partybuild");
        // The start is left out only when both coordinates are 0; for example, sLat 0 with sLon
        // 113.2 is still sent.
        if (sLat != 0 || sLon != 0) {
            // Uri.encode keeps characters such as '&' or a space in a place name from splitting
            // the query.
            uri.append("&slat=").append(sLat).append("&slon=").append(sLon).append("&sname=").append(Uri.encode(sName));
        }
        uri.append("&dlat=").append(dLat).append("&dlon=").append(dLon).append("&dname=").append(Uri.encode(dName))
                .append("&dev=0&t=0");
        open(context, GAODE, uri.toString());
    }

    public static void openBaiDuNavi(Context context, double sLat, double sLon, String sName, double dLat, double dLon, String dName) {
        // coord_type=gcj02 labels the coordinates that follow as GCJ-02.
        StringBuilder uri = new StringBuilder("baidumap://map/direction?mode=driving&coord_type=gcj02");
        if (sLat != 0 || sLon != 0) {
            // Baidu packs point and name into one value, e.g. "latlng:30.5,114.3|name:…", so the
            // name is encoded to keep '|' and '&' inside it.
            uri.append("&origin=latlng:").append(sLat).append(",").append(sLon).append("|name:").append(Uri.encode(sName));
        }
        uri.append("&destination=latlng:").append(dLat).append(",").append(dLon).append("|name:").append(Uri.encode(dName));
        open(context, BAIDU, uri.toString());
    }

    public static void openTencentMap(Context context, double sLat, double sLon, String sName, double dLat, double dLon, String dName) {
        StringBuilder uri = new StringBuilder("qqmap://map/routeplan?type=drive&referer=partybuild");
        if (sLat != 0 || sLon != 0) {
            // Tencent takes the start's name and its coordinates as separate parameters.
            uri.append("&from=").append(Uri.encode(sName)).append("&fromcoord=").append(sLat).append(",").append(sLon);
        } else {
            // Tencent is told outright to start from the current location.
            uri.append("&fromcoord=CurrentLocation");
        }
        uri.append("&to=").append(Uri.encode(dName)).append("&tocoord=").append(dLat).append(",").append(dLon);
        open(context, TENCENT, uri.toString());
    }

    private static void open(Context context, String pkg, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(pkg);
        // NEW_TASK lets a Context that is not an Activity, such as the application, start the map
        // app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
