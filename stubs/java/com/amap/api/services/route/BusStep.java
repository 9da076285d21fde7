// Stand-in for the AMap search SDK (com.amap.api:search, not used: it asks outside hosts).
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the given rides into its own list; the parcel is that typed list, rebuilt through
 * RouteBusLineItem.CREATOR.
 */
public class BusStep implements Parcelable {
    private final List<RouteBusLineItem> busLines;

    public BusStep(List<RouteBusLineItem> busLines) {
        this.busLines = new ArrayList<>(busLines);
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(busLines);
    }

    public static final Creator<BusStep> CREATOR = new Creator<BusStep>() {
        @Override
        public BusStep createFromParcel(Parcel in) {
            return new BusStep(in.createTypedArrayList(RouteBusLineItem.CREATOR));
        }

        @Override
        public BusStep[] newArray(int size) {
            return new BusStep[size];
        }
    };
}
