// Stand-in for the AMap search SDK (com.amap.api:search, not used: it asks outside hosts): one way
// by bus, in metres and seconds.
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BusPath implements Parcelable {
    private final List<BusStep> steps;
    private final float distance;
    private final long duration;
    private final float walkDistance;
    private final float cost;

    public BusPath(List<BusStep> steps, float distance, long duration, float walkDistance, float cost) {
        this.steps = new ArrayList<>(steps);
        this.distance = distance;
        this.duration = duration;
        this.walkDistance = walkDistance;
        this.cost = cost;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public float getCost() {
        return cost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(steps);
        dest.writeFloat(distance);
        dest.writeLong(duration);
        dest.writeFloat(walkDistance);
        dest.writeFloat(cost);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            return new BusPath(in.createTypedArrayList(BusStep.CREATOR), in.readFloat(), in.readLong(), in.readFloat(), in.readFloat());
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
