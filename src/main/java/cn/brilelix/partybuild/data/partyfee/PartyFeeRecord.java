/*
 * Holds one month's fee payment as three read-only strings: its pay type code, the month and the
 * amount. None of them is parsed or checked here.
 */
package cn.brilelix.partybuild.data.partyfee;

/**
 * 一个月的缴费记录：payType 为 PAY_SELF（自行缴纳）、PAY_OVER（已缴逾期）、PAY_CURMONTH（当月未缴）、
 * PAY_HASCURMONTH（当月已缴）或 PAY_NONE（未缴）
 */
public class PartyFeeRecord {
    private String payType;
    private String payMonth;
    private String amount;

    public String getPayType() {
        return payType;
    }

    public String getPayMonth() {
        return payMonth;
    }

    public String getAmount() {
        return amount;
    }
}
