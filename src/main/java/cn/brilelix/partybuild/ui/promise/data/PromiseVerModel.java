/*
 * One read-only review record (date, reviewer and text) that Gson fills from JSON.
 */
package cn.brilelix.partybuild.ui.promise.data;

/**
 * 承诺审核记录
 * vefDate:审核时间,
 * vefMemName:审核人,
 * vefContent:审核内容
 */
public class PromiseVerModel {

    private String vefDate;
    private String vefMemName;
    private String vefContent;

    public String getVefDate() {
        return vefDate;
    }

    public String getVefMemName() {
        return vefMemName;
    }

    public String getVefContent() {
        return vefContent;
    }
}
