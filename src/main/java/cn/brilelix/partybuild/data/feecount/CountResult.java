/*
 * Holds one member's party-fee calculation, pairing the salary base and ratio with the amount due
 * and the amount actually paid. Nothing here computes or checks these values. shouldPay is text
 * while actualPay is a double, so callers must convert before comparing them.
 */
package cn.brilelix.partybuild.data.feecount;

public class CountResult {
    private String id;
    private String memId;
    /**
     * Kept alongside the single memId; no code here keeps the two consistent.
     */
    private String memIds;
    private String memName;   //党员名字
    private double radix;     //基数
    private double payRatio;  //比率
    /**
     * Not derived from radix and payRatio; for example radix 5000 with ratio 0.01 leaves shouldPay
     * null until a caller sets "50" itself.
     */
    private String shouldPay;
    /**
     * Defaults to 0.0, which cannot be told apart from a real zero payment.
     */
    private double actualPay;
    private String addDate;
    /**应缴党费计算基数价不在工资范围内的原因*/
    private String radixType;
    /**工资是否在范围内*/
    private boolean isInRange;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemId() {
        return memId;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public String getMemIds() {
        return memIds;
    }

    public void setMemIds(String memIds) {
        this.memIds = memIds;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    public double getRadix() {
        return radix;
    }

    public void setRadix(double radix) {
        this.radix = radix;
    }

    public double getPayRatio() {
        return payRatio;
    }

    public void setPayRatio(double payRatio) {
        this.payRatio = payRatio;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    public double getActualPay() {
        return actualPay;
    }

    public void setActualPay(double actualPay) {
        this.actualPay = actualPay;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getRadixType() {
        return radixType;
    }

    public void setRadixType(String radixType) {
        this.radixType = radixType;
    }

    /**
     * Defaults to false, so a result never given a range check reads as out of range.
     */
    public boolean isIsInRange() {
        return isInRange;
    }

    public void setIsInRange(boolean isInRange) {
        this.isInRange = isInRange;
    }
}
