// Stand-in for the AMap search SDK (com.amap.api:search, not used: it asks outside hosts): one bus
// ride of a route.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A ride's line name, then its departure and arrival stops, are parcelled and read back in that
 * order, with both stops read through BusStationItem's class loader.
 */
public class RouteBusLineItem implements Parcelable {
    private final String busLineName;
    private final BusStationItem departureBusStation;
    private final BusStationItem arrivalBusStation;

    public RouteBusLineItem(String busLineName, BusStationItem departureBusStation, BusStationItem arrivalBusStation) {
        this.busLineName = busLineName;
        this.departureBusStation = departureBusStation;
        this.arrivalBusStation = arrivalBusStation;
    }

    public String getBusLineName() {
        return busLineName;
    }

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(busLineName);
        dest.writeParcelable(departureBusStation, flags);
        dest.writeParcelable(arrivalBusStation, flags);
    }

    public static final Creator<RouteBusLineItem> CREATOR = new Creator<RouteBusLineItem>() {
        @Override
        public RouteBusLineItem createFromParcel(Parcel in) {
            ClassLoader loader = BusStationItem.class.getClassLoader();
            return new RouteBusLineItem(in.readString(), in.readParcelable(loader), in.readParcelable(loader));
        }

        @Override
        public RouteBusLineItem[] newArray(int size) {
            return new RouteBusLineItem[size];
        }
    };
}
