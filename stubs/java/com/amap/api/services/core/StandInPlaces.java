// Part of the stand-in for the AMap SDK (com.amap.api, not used: it asks outside hosts): the small
// place list that the stand-in's POI search filters and its location fixes take their address from.
// Not an AMap class.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class StandInPlaces {
    private static final String[][] PLACES = {
            // id, name, type, province, city, district, address, lat, lng (GCJ-02)
            {"B0FFF1", "亳州市人民政府", "政府机构", "安徽省", "亳州市", "谯城区", "魏武大道与紫苑路交叉口", "33.844582", "115.778676"},
            {"B0FFF2", "亳州市人民医院", "综合医院", "安徽省", "亳州市", "谯城区", "人民中路616号", "33.856205", "115.782330"},
            {"B0FFF3", "亳州市中医院", "综合医院", "安徽省", "亳州市", "谯城区", "希夷大道与药都路交口", "33.865470", "115.767941"},
            {"B0FFF4", "亳州市妇幼保健院", "专科医院", "安徽省", "亳州市", "谯城区", "光明中路", "33.862510", "115.776560"},
            {"B0FFF5", "亳州站", "火车站", "安徽省", "亳州市", "谯城区", "汤王大道", "33.877306", "115.761640"},
            {"B0FFF6", "亳州南站", "火车站", "安徽省", "亳州市", "谯城区", "芍花路与南京路交叉口", "33.799600", "115.792810"},
            {"B0FFF7", "亳州汽车客运中心", "长途汽车站", "安徽省", "亳州市", "谯城区", "汤王大道与芍花路交口", "33.868120", "115.763380"},
            {"B0FFF8", "花戏楼", "风景名胜", "安徽省", "亳州市", "谯城区", "咸宁街1号", "33.868800", "115.784050"},
            {"B0FFF9", "曹操运兵道", "风景名胜", "安徽省", "亳州市", "谯城区", "人民路", "33.862340", "115.783950"},
            {"B0FFFA", "亳州博物馆", "博物馆", "安徽省", "亳州市", "谯城区", "汤陵路", "33.848650", "115.789110"},
            {"B0FFFB", "亳州市图书馆", "图书馆", "安徽省", "亳州市", "谯城区", "希夷大道与光明路交口", "33.840100", "115.781200"},
            {"B0FFFC", "亳州学院", "高等院校", "安徽省", "亳州市", "谯城区", "汤王大道2266号", "33.823870", "115.748560"},
            {"B0FFFD", "亳州万达广场", "购物中心", "安徽省", "亳州市", "谯城区", "亳州大道与希夷大道交口", "33.836870", "115.782580"},
            {"B0FFFE", "华佗国际中药城", "商场", "安徽省", "亳州市", "谯城区", "魏武大道与芍花路交叉口", "33.823690", "115.771680"},
            {"B0FF10", "谯城区财政局", "政府机构", "安徽省", "亳州市", "谯城区", "光明中路88号", "33.858250", "115.778990"},
            {"B0FF11", "谯城区人民政府", "政府机构", "安徽省", "亳州市", "谯城区", "希夷大道", "33.873120", "115.770200"},
            {"B0FF12", "亳州市第一中学", "中学", "安徽省", "亳州市", "谯城区", "文帝路", "33.862000", "115.787300"},
            {"B0FF13", "涡阳县人民政府", "政府机构", "安徽省", "亳州市", "涡阳县", "向阳路", "33.492470", "116.216060"},
            {"B0FF14", "蒙城县人民政府", "政府机构", "安徽省", "亳州市", "蒙城县", "漆园路", "33.265730", "116.564330"},
            {"B0FF15", "利辛县人民政府", "政府机构", "安徽省", "亳州市", "利辛县", "人民中路", "33.144500", "116.208000"},
            {"B0FF16", "合肥南站", "火车站", "安徽省", "合肥市", "包河区", "站前路", "31.798360", "117.289660"},
            {"B0FF17", "合肥市人民政府", "政府机构", "安徽省", "合肥市", "蜀山区", "东流路100号", "31.820590", "117.227220"},
    };

    private StandInPlaces() {
    }

    /**
     * Each call builds new PoiItem objects, so the distances that search sets on them never carry
     * over into later calls.
     */
    public static List<PoiItem> all() {
        List<PoiItem> out = new ArrayList<>();
        for (String[] p : PLACES) {
            PoiItem item = new PoiItem(p[0], new LatLonPoint(Double.parseDouble(p[7]), Double.parseDouble(p[8])), p[1], p[6]);
            item.setTypeDes(p[2]);
            item.setProvinceName(p[3]);
            item.setCityName(p[4]);
            item.setAdName(p[5]);
            out.add(item);
        }
        return out;
    }

    /**
     * The places whose name, type, district or address contains the keyword (every place for an
     * empty one), in the city when one is given, within radius metres of the centre when one is
     * given (nearest first, with their distance).
     */
    public static List<PoiItem> search(String keyword, String city, LatLonPoint centre, int radius) {
        // A trailing 市 is dropped so that "亳州市" and "亳州" both become "亳州", which every row whose
        // city is 亳州市 starts with.
        String cityName = city == null ? "" : city.trim().replaceAll("市$", "");
        List<PoiItem> out = new ArrayList<>();
        for (PoiItem item : all()) {
            String text = item.getTitle() + item.getTypeDes() + item.getAdName() + item.getSnippet();
            if (keyword != null && !keyword.trim().isEmpty() && !text.contains(keyword.trim())) continue;
            if (!cityName.isEmpty() && !item.getCityName().startsWith(cityName)) continue;
            if (centre != null) {
                // The distance is rounded to whole metres before the radius test, so a place 500.4
                // m away rounds to 500 and passes a radius of 500.
                int d = (int) Math.round(distance(centre, item.getLatLonPoint()));
                if (d > radius) continue;
                item.setDistance(d);
            }
            out.add(item);
        }
        if (centre != null) out.sort(Comparator.comparingInt(PoiItem::getDistance));
        return out;
    }

    public static PoiItem nearest(double lat, double lng) {
        LatLonPoint p = new LatLonPoint(lat, lng);
        PoiItem best = null;
        double bestDistance = Double.MAX_VALUE;
        for (PoiItem item : all()) {
            double d = distance(p, item.getLatLonPoint());
            // The test is strictly less-than, so of two places at the same distance the earlier
            // row wins.
            if (d < bestDistance) {
                best = item;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        // Haversine formula on a sphere with a radius of 6,371,000 metres.
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
