/*
 * A ranking entry of learning points, filled from the ranking list.
 */
package cn.brilelix.partybuild.data.education;

/**
 * 学习积分排行的一项。memberId -2038 是排行列表里代表前三名那一格的占位项。
 */
public class LearningIntegral {
    private long memberId;
    private String memberName;
    /**
     * Points are held as a whole number.
     */
    private int points;
    private String photoUri;

    public LearningIntegral() {
    }

    /**
     * Sets only the id, leaving name and photo null and points 0, as the placeholder entry needs.
     */
    public LearningIntegral(long memberId) {
        this.memberId = memberId;
    }

    public long getMemberId() {
        return memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public int getPoints() {
        return points;
    }

    public String getPhotoUri() {
        return photoUri;
    }
}
