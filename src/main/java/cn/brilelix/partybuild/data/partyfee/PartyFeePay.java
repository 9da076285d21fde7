/*
 * Holds one unpaid stretch of a member's party fees as read-only strings: the member and
 * organisation names, the first and last unpaid months, and the amount due.
 */
package cn.brilelix.partybuild.data.partyfee;

/**
 * 党员未缴党费记录（getUnPayRecord）：未缴的起止月份（"yyyy-MM"）与应缴金额
 */
public class PartyFeePay {
    private String memName;
    private String orgName;
    private String startDate;
    private String endDate;
    /** 应缴金额，如 "120.00" */
    private String payMoney;

    public String getMemName() {
        return memName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPayMoney() {
        return payMoney;
    }
}
