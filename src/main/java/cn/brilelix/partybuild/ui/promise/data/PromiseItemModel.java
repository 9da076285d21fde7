/*
 * One item of a promise as it travels to and from the server through Gson, with its category and
 * its classification each held both as a code and as a name.
 */
package cn.brilelix.partybuild.ui.promise.data;

/**
 * 承诺事项
 * id:主键Id（未保存为0）,
 * promiseId:所属承诺Id,
 * promiseItem:事项名称,
 * promiseCategory/promiseCategoryStr:分类（代码/名称）,
 * promiseClassify/promiseClassifyStr:类别（代码/名称）,
 * finishDate:完成时限,
 * performWay:践诺措施,
 * promiseType:承诺类型（partyMem）
 *
 * Field order is the order Gson writes: id and promiseId come first, because the editor strips
 * "\"id\":0," and "\"promiseId\":0," with their commas from the saved JSON.
 */
public class PromiseItemModel {

    /**
     * Has only a getter, so a value other than 0 can only come from the server's JSON.
     */
    private long id;
    private long promiseId;
    private String promiseItem;
    /**
     * promiseCategory and promiseClassify hold the codes; the two Str fields below hold the
     * matching names.
     */
    private String promiseCategory;
    private String promiseClassify;
    private String promiseCategoryStr;
    private String promiseClassifyStr;
    private String finishDate;
    private String performWay;
    private String promiseType;
    /**
     * These three ids have setters but no getters: they are set before saving and leave the model
     * only through the JSON that Gson writes.
     */
    private long createOrganId;
    private long createUserId;
    private long updateUserId;

    public long getId() {
        return id;
    }

    /**
     * There is no getter, so a promiseId set here is only read through the JSON that Gson writes.
     */
    public void setPromiseId(long promiseId) {
        this.promiseId = promiseId;
    }

    public String getPromiseItem() {
        return promiseItem;
    }

    public void setPromiseItem(String promiseItem) {
        this.promiseItem = promiseItem;
    }

    public String getPromiseCategory() {
        return promiseCategory;
    }

    public void setPromiseCategory(String promiseCategory) {
        this.promiseCategory = promiseCategory;
    }

    public String getPromiseClassify() {
        return promiseClassify;
    }

    public void setPromiseClassify(String promiseClassify) {
        this.promiseClassify = promiseClassify;
    }

    public String getPromiseCategoryStr() {
        return promiseCategoryStr;
    }

    public void setPromiseCategoryStr(String promiseCategoryStr) {
        this.promiseCategoryStr = promiseCategoryStr;
    }

    public String getPromiseClassifyStr() {
        return promiseClassifyStr;
    }

    public void setPromiseClassifyStr(String promiseClassifyStr) {
        this.promiseClassifyStr = promiseClassifyStr;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getPerformWay() {
        return performWay;
    }

    public void setPerformWay(String performWay) {
        this.performWay = performWay;
    }

    public String getPromiseType() {
        return promiseType;
    }

    public void setPromiseType(String promiseType) {
        this.promiseType = promiseType;
    }

    public void setCreateOrganId(long createOrganId) {
        this.createOrganId = createOrganId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public void setUpdateUserId(long updateUserId) {
        this.updateUserId = updateUserId;
    }
}
