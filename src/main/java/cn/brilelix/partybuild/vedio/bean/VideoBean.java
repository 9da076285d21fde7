/*
 * Holds one video's details and passes them between components as a Parcelable. writeToParcel and
 * CREATOR must handle the six fields in the same order and types, since the parcel carries no
 * field names. equals and hashCode rely only on path, so sets and lists treat two beans for the
 * same file as duplicates.
 */
package cn.brilelix.partybuild.vedio.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video on the device: its file, thumbnail, duration, size in KB and name. Two beans are equal
 * when they name the same file.
 */
public class VideoBean implements Parcelable {
    private String path;
    private String thumbPath;
    private int duration;
    private long size;
    private String displayName;
    private int flag;

    public VideoBean(String path, String thumbPath, int duration, long size, String displayName, int flag) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
        this.size = size;
        this.displayName = displayName;
        this.flag = flag;
    }

    public String getPath() {
        return path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public boolean equals(Object o) {
        // Only path is compared; beans for the same file with different thumbnails, sizes or names
        // are equal.
        return o instanceof VideoBean && path != null && path.equals(((VideoBean) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes path alone to stay consistent with equals.
        return path == null ? 0 : path.hashCode();
    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel source) {
            // Java evaluates the arguments left to right, so the reads follow the write order:
            // path, thumbPath, duration, size, displayName, flag.
            return new VideoBean(source.readString(), source.readString(), source.readInt(), source.readLong(),
                    source.readString(), source.readInt());
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(thumbPath);
        dest.writeInt(duration);
        dest.writeLong(size);
        dest.writeString(displayName);
        dest.writeInt(flag);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
