/*
 * Plain holder for an organization's warning record: id, name, three dates as strings and an
 * integer warning status, each with a getter and setter.
 */
package cn.brilelix.partybuild.admin.data.warning;

public class WarningMembership {

    /**
     * Has the same fields as WarningDetailModel minus the parent link value. The two classes share
     * no supertype, so moving data between them means copying field by field.
     */
    private long organId;
    private String organName;
    /**
     * Dates are kept as given strings; nothing here parses or validates them.
     */
    private String leaderElectDate;
    private String overDate;
    private String warnDate;
    private int warnStatus;

    public int getWarnStatus() {
        return warnStatus;
    }

    public void setWarnStatus(int warnStatus) {
        this.warnStatus = warnStatus;
    }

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
}
