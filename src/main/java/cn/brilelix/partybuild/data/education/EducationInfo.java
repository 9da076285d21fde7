/*
 * A training entry read from a page of results; with no constructor arguments or setters, its
 * values come only from filling the fields directly, as a JSON parser does.
 */
package cn.brilelix.partybuild.data.education;

/**
 * 培训信息（任务提醒，educationInfo/getPage 的一项）。
 */
public class EducationInfo {
    private long id;
    private String title;
    /** 1 未开始（蓝），其他 已结束（红） */
    private int status;
    /** PXLX_JZPX 集中培训, PXLX_JZXX 集中学习, PXLX_LLXX 中心组理论学习 */
    private String type;
    private String address;
    /**
     * Address and date are plain text; this class does no parsing of either.
     */
    private String educationDate;
    /**
     * Link to the training's detail page.
     */
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getEducationDate() {
        return educationDate;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
