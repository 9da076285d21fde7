/*
 * A read-only promise row with title, member name and date, filled from JSON by Gson since it has
 * getters only.
 */
package cn.brilelix.partybuild.ui.promise.data;

/**
 * 党员承诺（首页列表）
 * id:主键Id,
 * promiseTitle:承诺主题,
 * memName:党员姓名,
 * promiseDate:承诺日期
 */
public class PromiseModel {

    private long id;
    private String promiseTitle;
    private String memName;
    private String promiseDate;

    public long getId() {
        return id;
    }

    public String getPromiseTitle() {
        return promiseTitle;
    }

    public String getMemName() {
        return memName;
    }

    public String getPromiseDate() {
        return promiseDate;
    }
}
