/*
 * One execution of a promise, as Gson reads it from implList and as the screens pass it between
 * each other in JSON.
 */
package cn.brilelix.partybuild.ui.promise.data;

/**
 * 承诺执行情况
 * id:主键Id（新记录为0）,
 * promiseId:所属承诺Id,
 * implContent:执行内容,
 * implStatus:执行状态（finish 已完成，notFinish 未完成）
 */
public class PromiseImplModel {

    /**
     * Has a getter but no setter, so it is only filled from JSON; 0 marks an execution that is not
     * yet saved.
     */
    private long id;
    private long promiseId;
    private String implContent;
    private String implStatus;

    public long getId() {
        return id;
    }

    public long getPromiseId() {
        return promiseId;
    }

    public void setPromiseId(long promiseId) {
        this.promiseId = promiseId;
    }

    public String getImplContent() {
        return implContent;
    }

    public void setImplContent(String implContent) {
        this.implContent = implContent;
    }

    public String getImplStatus() {
        return implStatus;
    }

    public void setImplStatus(String implStatus) {
        this.implStatus = implStatus;
    }
}
