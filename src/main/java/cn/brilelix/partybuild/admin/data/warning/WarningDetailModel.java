/*
 * Carries one organization's warning details: its id and name, three dates kept as plain strings,
 * an integer warning status and a parent link value. Each field has a getter and setter that do no
 * checks or conversion.
 */
package cn.brilelix.partybuild.admin.data.warning;

/**
 * 预警详细信息
 */

public class WarningDetailModel {

    private long organId;
    private String organName;
    /**
     * The date strings are stored exactly as given; no parsing or format check happens here.
     */
    private String leaderElectDate;
    private String overDate;
    private String warnDate;
    /**
     * Stays 0 until set; this class gives no meaning to the individual values.
     */
    private int warnStatus;
    /**
     * Typed as Object, so whatever the caller stores comes back unchanged, and the reader must
     * cast it.
     */
    private Object parentLinkIds;

    public long getOrganId() {
        return organId;
    }

    public void setOrganId(long organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getLeaderElectDate() {
        return leaderElectDate;
    }

    public void setLeaderElectDate(String leaderElectDate) {
        this.leaderElectDate = leaderElectDate;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public String getWarnDate() {
        return warnDate;
    }

    public void setWarnDate(String warnDate) {
        this.warnDate = warnDate;
    }

    public int getWarnStatus() {
        return warnStatus;
    }

    public void setWarnStatus(int warnStatus) {
        this.warnStatus = warnStatus;
    }

    public Object getParentLinkIds() {
        return parentLinkIds;
    }

    public void setParentLinkIds(Object parentLinkIds) {
        this.parentLinkIds = parentLinkIds;
    }
}
