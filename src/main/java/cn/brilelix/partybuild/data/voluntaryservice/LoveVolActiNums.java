/*
 * Holds one entry of the activity-count ranking: the person's id, name, count and photo address.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜·活动次数的一项。personId -1092 是列表里代表前三名那一格的占位项。
 */
public class LoveVolActiNums {
    private long personId;
    private String name;
    private int nums;
    private String memPhotoUri;

    public LoveVolActiNums() {
    }

    /**
     * Sets only the id, leaving name and photo null and nums 0, as the top-three placeholder
     * needs.
     */
    public LoveVolActiNums(long personId) {
        this.personId = personId;
    }

    public long getPersonId() {
        return personId;
    }

    public String getName() {
        return name;
    }

    public int getNums() {
        return nums;
    }

    public String getMemPhotoUri() {
        return memPhotoUri;
    }
}
