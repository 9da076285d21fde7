/*
 * Holds one row of the amount breakdown as strings. Only total has a setter, so it is the one
 * field that can be changed after the object is built.
 */
package cn.brilelix.partybuild.data.partyfee;

/**
 * 金额明细的一行：一个月的应缴党费（memName, payMoney, remark），或首行的未缴总额（total）
 */
public class ShouldPayMoneySearch {
    private String total;
    private String memName;
    private String payMoney;
    private String remark;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMemName() {
        return memName;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public String getRemark() {
        return remark;
    }
}
