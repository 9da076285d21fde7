/*
 * Holds one entry of the service-hours ranking: the volunteer's id, name, whole hours and photo
 * address.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜·服务时长（小时）的一项。volId -1092 是列表里代表前三名那一格的占位项。
 */
public class LoveVolTime {
    private long volId;
    private String volName;
    private int volTime;
    private String photoUri;

    public LoveVolTime() {
    }

    /**
     * Sets only the id, leaving name and photo null and volTime 0, as the top-three placeholder
     * needs.
     */
    public LoveVolTime(long volId) {
        this.volId = volId;
    }

    public long getVolId() {
        return volId;
    }

    public String getVolName() {
        return volName;
    }

    public int getVolTime() {
        return volTime;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
