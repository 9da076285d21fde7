/*
 * Groups a month's orders under that month's totals: the outer object holds the month and its
 * sums, and the nested class holds one order and the member it was paid for. The list starts empty
 * and has no setter, so orders are added to the list that getOrderInfoList returns.
 */
package cn.brilelix.partybuild.data.partyfee;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个月的缴费账单：月份、总支出、代缴总额及当月的订单
 */
public class PartyFeeBillModel {
    /**
     * The month totals are doubles, so fractional amounts are kept.
     */
    private double amountTotal;
    /**
     * The month is kept as text.
     */
    private String orderDate;
    private double payOtherTotal;
    /**
     * Created with the object, so a month built in code with no orders gives an empty list rather
     * than null.
     */
    private List<OrderInfoListBean> orderInfoList = new ArrayList<>();

    public double getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(double amountTotal) {
        this.amountTotal = amountTotal;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public double getPayOtherTotal() {
        return payOtherTotal;
    }

    public void setPayOtherTotal(double payOtherTotal) {
        this.payOtherTotal = payOtherTotal;
    }

    public List<OrderInfoListBean> getOrderInfoList() {
        return orderInfoList;
    }

    /**
     * 一笔订单：为谁缴纳（rec*）、金额、时间、支付方式与状态（"PaySuccess" 为支付成功）
     */
    public static class OrderInfoListBean {
        private long id;
        /**
         * An order's total is an int, unlike the month total, so a fractional value does not fit
         * here.
         */
        private int amountTotal;
        private double payOtherTotal;
        /**
         * Amount of this one order, as a double.
         */
        private double amount;
        private String payTime;
        private String payType;
        private String recName;
        /**
         * Id of the member the order was paid for; recName and recPhotoUri describe that same
         * member.
         */
        private long recPartyMemberId;
        private String recPhotoUri;
        /**
         * Compared as text: "PaySuccess" marks a paid order, and any other value is another state.
         */
        private String orderStatus;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(int amountTotal) {
            this.amountTotal = amountTotal;
        }

        public double getPayOtherTotal() {
            return payOtherTotal;
        }

        public void setPayOtherTotal(double payOtherTotal) {
            this.payOtherTotal = payOtherTotal;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getRecName() {
            return recName;
        }

        public void setRecName(String recName) {
            this.recName = recName;
        }

        public long getRecPartyMemberId() {
            return recPartyMemberId;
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

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }
    }
}
