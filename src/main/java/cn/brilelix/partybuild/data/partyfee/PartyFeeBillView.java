/*
 * One flat row of the bill list, so month headers and orders can share a single list, with type
 * telling which fields matter. The *Month fields match the types of PartyFeeBillModel's
 * amountTotal, orderDate and payOtherTotal, and the rest match OrderInfoListBean. The exception is
 * payOtherTotal, which is text here and a double there, so copying it needs a conversion.
 */
package cn.brilelix.partybuild.data.partyfee;

/**
 * 账单列表的一行：type 0 为月份汇总（*Month 字段），type 1 为一笔订单（也带所在月份的汇总）
 */
public class PartyFeeBillView {
    /**
     * 0 for a month header row, 1 for an order row.
     */
    private int type;
    /**
     * Month totals, set on both kinds of row.
     */
    private double amountTotalMonth;
    private String orderDateMonth;
    private double payOtherTotalMonth;
    private String payOtherTotal;
    /**
     * An int, like the order total in OrderInfoListBean.
     */
    private int amountTotal;
    /**
     * The amount of the single order, used on type 1 rows.
     */
    private double amount;
    /**
     * Order id; on a type 0 row it stays 0 unless set.
     */
    private long id;
    private String payTime;
    /**
     * Holds the same strings as OrderInfoListBean, e.g. "PaySuccess".
     */
    private String orderStatus;
    private String recName;
    private long recPartyMemberId;
    private String recPhotoUri;
    private String payType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getAmountTotalMonth() {
        return amountTotalMonth;
    }

    public void setAmountTotalMonth(double amountTotalMonth) {
        this.amountTotalMonth = amountTotalMonth;
    }

    public String getOrderDateMonth() {
        return orderDateMonth;
    }

    public void setOrderDateMonth(String orderDateMonth) {
        this.orderDateMonth = orderDateMonth;
    }

    public double getPayOtherTotalMonth() {
        return payOtherTotalMonth;
    }

    public void setPayOtherTotalMonth(double payOtherTotalMonth) {
        this.payOtherTotalMonth = payOtherTotalMonth;
    }

    public void setPayOtherTotal(String payOtherTotal) {
        this.payOtherTotal = payOtherTotal;
    }

    public void setAmountTotal(int amountTotal) {
        this.amountTotal = amountTotal;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRecName() {
        return recName;
    }

    public void setRecName(String recName) {
        this.recName = recName;
    }

    public void setRecPartyMemberId(long recPartyMemberId) {
        this.recPartyMemberId = recPartyMemberId;
    }

    public String getRecPhotoUri() {
        return recPhotoUri;
    }

    public void setRecPhotoUri(String recPhotoUri) {
        this.recPhotoUri = recPhotoUri;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
