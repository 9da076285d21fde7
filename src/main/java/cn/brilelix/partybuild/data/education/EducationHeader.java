/*
 * Carries the user's profile shown at the top of the study-centre home, plus the points and rank
 * that are added later.
 */
package cn.brilelix.partybuild.data.education;

/**
 * 学习中心首页的头部：本人头像、姓名、单位，以及积分和排名。
 */
public class EducationHeader {
    /**
     * The identity fields are final and given only through the constructor.
     */
    private final String imgUrl;
    private final String userName;
    private final String organName;
    /**
     * Points and rank (sort) are kept as text and stay null until their setters are called, so the
     * header can be built before they are known.
     */
    private String point;
    private String sort;

    public EducationHeader(String imgUrl, String userName, String organName) {
        this.imgUrl = imgUrl;
        this.userName = userName;
        this.organName = organName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getOrganName() {
        return organName;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
