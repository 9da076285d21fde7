/*
 * Holds one app update as four fields and carries it between components through a Parcel, written
 * and read back in a fixed order.
 */
package cn.brilelix.partybuild.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new version of the app: its version, what changed and where the apk is.
 */
public class UpdateBean implements Parcelable {
    private int versionCode;
    private String versionName;
    private String desc;
    private String apkPath;

    /**
     * Leaves versionCode at 0 and the strings null; with no setters, values come only from the
     * Parcel constructor or from filling the fields directly.
     */
    public UpdateBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int, then versionName, desc and
     * apkPath. Changing one order without the other mixes up the strings.
     */
    protected UpdateBean(Parcel in) {
        versionCode = in.readInt();
        versionName = in.readString();
        desc = in.readString();
        apkPath = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel in) {
            return new UpdateBean(in);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDesc() {
        return desc;
    }

    public String getApkPath() {
        return apkPath;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(desc);
        dest.writeString(apkPath);
    }
}
