/*
 * Carries one promise record's detail as plain fields behind get and set pairs, with no checks or
 * derived values. The two lists start as empty ArrayLists, so a reader gets an empty list rather
 * than null unless a setter is given null. The list setters keep the reference they are passed, so
 * later changes the caller makes to that list show through this object.
 */
package cn.brilelix.partybuild.ui.promise.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 誓言基本类
 * id:主键Id,
 * promiseDate:日期,
 * promiseTitle:名称,
 * memName:党员姓名,
 * memSex:性别,
 * joinPartyDate:入党时间,
 * memDuty:职务（行政级别）,
 * orgName:所在党组织,
 * verifyStatus:审核状态,
 * implStatus:执行状态,
 * verModelList:审核日志列表
 */
public class PromiseDetailModel {

    private long id;
    private String promiseTitle;
    private String memName;
    /**
     * Stored as an int but read back through a getter typed long.
     */
    private int memSex;
    /**
     * Dates are kept as the strings they were set with; nothing here parses or checks their
     * format.
     */
    private String promiseDate;
    private String joinPartyDate;
    private String memDuty;
    private String orgName;
    private String verifyStatus;
    private String implStatus;
    /**
     * Starts empty rather than null, so a new object can be iterated straight away.
     */
    private List<PromiseItemModel> promiseItemList = new ArrayList<>();
    /**
     * Starts empty rather than null, like the item list above.
     */
    private List<PromiseVerModel> verModelList = new ArrayList<>();
    private long memId;
    private long implCount;

    public long getMemId() {
        return memId;
    }

    public void setMemId(long memId) {
        this.memId = memId;
    }

    public long getImplCount() {
        return implCount;
    }

    public void setImplCount(long implCount) {
        this.implCount = implCount;
    }

    public List<PromiseItemModel> getPromiseItemList() {
        return promiseItemList;
    }

    /**
     * Keeps the caller's list itself, not a copy, and accepts null, which replaces the empty
     * default.
     */
    public void setPromiseItemList(List<PromiseItemModel> promiseItemList) {
        this.promiseItemList = promiseItemList;
    }

    public List<PromiseVerModel> getVerModelList() {
        return verModelList;
    }

    public void setVerModelList(List<PromiseVerModel> verModelList) {
        this.verModelList = verModelList;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPromiseTitle() {
        return promiseTitle;
    }

    public void setPromiseTitle(String promiseTitle) {
        this.promiseTitle = promiseTitle;
    }

    public String getMemName() {
        return memName;
    }

    public void setMemName(String memName) {
        this.memName = memName;
    }

    /**
     * The int field widens to long here, so a value set as 1 reads back as 1L.
     */
    public long getMemSex() {
        return memSex;
    }

    public void setMemSex(int memSex) {
        this.memSex = memSex;
    }

    public String getPromiseDate() {
        return promiseDate;
    }

    public void setPromiseDate(String promiseDate) {
        this.promiseDate = promiseDate;
    }

    public String getJoinPartyDate() {
        return joinPartyDate;
    }

    public void setJoinPartyDate(String joinPartyDate) {
        this.joinPartyDate = joinPartyDate;
    }

    public String getMemDuty() {
        return memDuty;
    }

    public void setMemDuty(String memDuty) {
        this.memDuty = memDuty;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(String verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public String getImplStatus() {
        return implStatus;
    }

    public void setImplStatus(String implStatus) {
        this.implStatus = implStatus;
    }
}
