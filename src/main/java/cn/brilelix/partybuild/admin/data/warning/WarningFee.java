package cn.brilelix.partybuild.admin.data.warning;

/**
 * A member with a party-fee warning: name, organisation, the month paid up to and the month the
 * fee is due up to (months as text).
 */
public class WarningFee {
    private String memName;
    private String organName;
    private String lastPayDate;
    private String curDate;

    public String getMemName() {
        return memName;
    }

    public String getOrganName() {
        return organName;
    }

    public String getLastPayDate() {
        return lastPayDate;
    }

    public String getCurDate() {
        return curDate;
    }
}
