/*
 * One row of a promise list: title, date and the implementation and review status codes. It has
 * getters only, so it is filled solely from JSON by Gson.
 */
package cn.brilelix.partybuild.ui.promise.data;

/**
 * 承诺列表项
 * id:主键Id,
 * promiseTitle:承诺主题,
 * promiseDate:承诺日期,
 * implStatus:执行状态（finish 已完成，notFinish 未完成）,
 * verifyStatus:审核状态（notVef 未审核，success 已通过，failed 未通过）
 */
public class PromiseListModel {

    private long id;
    private String promiseTitle;
    private String promiseDate;
    private String implStatus;
    private String verifyStatus;

    public long getId() {
        return id;
    }

    public String getPromiseTitle() {
        return promiseTitle;
    }

    public String getPromiseDate() {
        return promiseDate;
    }

    public String getImplStatus() {
        return implStatus;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }
}
