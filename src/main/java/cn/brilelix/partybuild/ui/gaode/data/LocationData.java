package cn.brilelix.partybuild.ui.gaode.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

/**
 * One row of a location list: a place found by a search, or a fixed row ("不显示位置", the city)
 * that has only a title and a point. Parcelable only, so that putExtra takes it unambiguously.
 */
public class LocationData implements Parcelable {
    private String title;
    private LatLonPoint point;
    private PoiItem item;
    private boolean sel;

    public LocationData(PoiItem item) {
        this.item = item;
        this.title = item.getTitle();
        this.point = item.getLatLonPoint();
    }

    public LocationData(String title, LatLonPoint point, boolean sel) {
        this.title = title;
        this.point = point;
        this.sel = sel;
    }

    public String getTitle() {
        return title;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    /**
     * @return the place, or null for a fixed row
     */
    public PoiItem getItem() {
        return item;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }

    protected LocationData(Parcel in) {
        title = in.readString();
        point = in.readParcelable(LatLonPoint.class.getClassLoader());
        item = in.readParcelable(PoiItem.class.getClassLoader());
        sel = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeParcelable(point, flags);
        dest.writeParcelable(item, flags);
        dest.writeByte((byte) (sel ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationData> CREATOR = new Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel in) {
            return new LocationData(in);
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };
}
