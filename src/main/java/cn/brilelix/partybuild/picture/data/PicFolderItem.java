package cn.brilelix.partybuild.picture.data;

/**
 * A folder of pictures on the device: its name (the media store's bucket name), its directory,
 * the picture shown as its cover and how many pictures it holds.
 */
public class PicFolderItem {
    private String name;
    private String dirPath;
    private String coverImagePath;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
