/*
 * Holds one promise item as seven string fields behind get and set pairs, with no checks or
 * conversion. Each code field has a matching display field ending in Str, and the two are set
 * separately, so nothing here keeps a code and its text in step.
 */
package cn.brilelix.partybuild.ui.promise.data;

public class PromiseItemPost {

    private String promiseClassify;
    private String promiseCategory;
    private String performWay;
    private String promiseItem;
    private String finishDate;
    /**
     * Set on its own through setPromiseCategoryStr; changing promiseCategory does not update it.
     */
    private String promiseCategoryStr;
    /**
     * Set on its own through setPromiseClassifyStr; changing promiseClassify does not update it.
     */
    private String promiseClassifyStr;

    public String getPromiseClassify() {
        return promiseClassify;
    }

    public void setPromiseClassify(String promiseClassify) {
        this.promiseClassify = promiseClassify;
    }

    public String getPerformWay() {
        return performWay;
    }

    public void setPerformWay(String performWay) {
        this.performWay = performWay;
    }

    public String getPromiseCategory() {
        return promiseCategory;
    }

    public void setPromiseCategory(String promiseCategory) {
        this.promiseCategory = promiseCategory;
    }

    public String getPromiseClassifyStr() {
        return promiseClassifyStr;
    }

    public void setPromiseClassifyStr(String promiseClassifyStr) {
        this.promiseClassifyStr = promiseClassifyStr;
    }

    public String getPromiseCategoryStr() {
        return promiseCategoryStr;
    }

    public void setPromiseCategoryStr(String promiseCategoryStr) {
        this.promiseCategoryStr = promiseCategoryStr;
    }

    public String getPromiseItem() {
        return promiseItem;
    }

    public void setPromiseItem(String promiseItem) {
        this.promiseItem = promiseItem;
    }

    /**
     * Kept as the given string; no date parsing or range check happens here.
     */
    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }
}
