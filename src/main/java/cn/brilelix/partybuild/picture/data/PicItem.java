package cn.brilelix.partybuild.picture.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a form or of the picker: its name, its path (a local file, or an address on the
 * server) and, once uploaded, its server file id. A fileId of 0 means the picture is local only.
 */
public class PicItem implements Parcelable {
    private String name;
    private String path;
    private long fileId;

    public PicItem() {
    }

    public PicItem(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public static final Creator<PicItem> CREATOR = new Creator<PicItem>() {
        @Override
        public PicItem createFromParcel(Parcel source) {
            return new PicItem(source);
        }

        @Override
        public PicItem[] newArray(int size) {
            return new PicItem[size];
        }
    };

    /**
     * Read in the order writeToParcel writes: name, path, fileId.
     */
    protected PicItem(Parcel in) {
        this.name = in.readString();
        this.path = in.readString();
        this.fileId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.fileId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
