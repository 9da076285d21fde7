/*
 * Holds one volunteer activity as read-only fields: title, organiser type, service type, period,
 * address, the recruitment and activity states as text codes, two head counts, a review flag and
 * its page address.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 志愿活动。recStatus 招募状态（Recruiting、Starting、Finish），actiStatus 活动状态（NotStart、
 * Starting、Finish），recNums 招募人数，actiNums 已报名人数，isRecruit 本人报名是否已审核（0 未审核），
 * url 活动页面地址。
 */
public class MicroAction {
    private String actiTitle;
    private String recStatus;
    private String organizeType;
    private String serviceType1;
    private String actiStartDate;
    private String actiEndDate;
    private String serviceAddress;
    /**
     * The target and the signed-up count are separate ints. Comparing them, e.g. 20 against 12,
     * gives the 8 places left, which this class does not compute itself.
     */
    private int recNums;
    private int actiNums;
    private String actiStatus;
    /**
     * An int flag, not a boolean: 0 marks an unreviewed sign-up, and any other value is kept as
     * given.
     */
    private int isRecruit;
    private String url;

    public String getActiTitle() {
        return actiTitle;
    }

    public String getRecStatus() {
        return recStatus;
    }

    public String getOrganizeType() {
        return organizeType;
    }

    public String getServiceType1() {
        return serviceType1;
    }

    public String getActiStartDate() {
        return actiStartDate;
    }

    public String getActiEndDate() {
        return actiEndDate;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public int getRecNums() {
        return recNums;
    }

    public int getActiNums() {
        return actiNums;
    }

    public String getActiStatus() {
        return actiStatus;
    }

    public int getIsRecruit() {
        return isRecruit;
    }

    public String getUrl() {
        return url;
    }
}
