/*
 * Holds one logged-in account as a Realm-persisted object, with identity, organisation and display
 * fields set through plain setters. Three predicates derive roles from stored fields only. isSys
 * decides from userType first and then loginType, isFirstBranch reads the isShowPayFeeBtn flag,
 * and isAdminOrSysAdmin compares uid against two literals. Because they read live fields, their
 * answers change as soon as a setter changes userType, loginType, isShowPayFeeBtn or uid.
 */
package cn.brilelix.partybuild.data;

import cn.brilelix.partybuild.util.StringUtil;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 用户信息
 */
public class User extends RealmObject {
    /**
     * Realm primary key, kept apart from userId; two records with the same realmId are the same
     * row to Realm even if their userId values differ.
     */
    @PrimaryKey
    private int realmId;

    private long userId;
    private String uid;
    private String personName;
    private long organId;
    private String organName;
    private String shortName;
    private String organCode;
    private String category;
    private String type;
    private boolean isLeafOrgan;
    private String parentLinkIds;
    private String userType;
    private long partyMemberId;
    private boolean isRepresent;
    private String imgUrl;
    private String joinTime;
    private String loginType;
    /**
     * Integer flag rather than boolean; isFirstBranch treats only the exact value 1 as true, so
     * the default 0 or any other number means false.
     */
    private int isShowPayFeeBtn;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public long getOrganId() {
        return organId;
    }

    public void setOrganId(long organId) {
        this.organId = organId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getOrganCode() {
        return organCode;
    }

    public void setOrganCode(String organCode) {
        this.organCode = organCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isIsLeafOrgan() {
        return isLeafOrgan;
    }

    public void setIsLeafOrgan(boolean isLeafOrgan) {
        this.isLeafOrgan = isLeafOrgan;
    }

    public String getParentLinkIds() {
        return parentLinkIds;
    }

    public void setParentLinkIds(String parentLinkIds) {
        this.parentLinkIds = parentLinkIds;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public long getPartyMemberId() {
        return partyMemberId;
    }

    public void setPartyMemberId(long partyMemberId) {
        this.partyMemberId = partyMemberId;
    }

    public boolean isIsRepresent() {
        return isRepresent;
    }

    public void setIsRepresent(boolean isRepresent) {
        this.isRepresent = isRepresent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getJoinTime() {
        return joinTime;
    }

    public void setJoinTime(String joinTime) {
        this.joinTime = joinTime;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public int getIsShowPayFeeBtn() {
        return isShowPayFeeBtn;
    }

    public void setIsShowPayFeeBtn(int isShowPayFeeBtn) {
        this.isShowPayFeeBtn = isShowPayFeeBtn;
    }

    /**
     * 是否是管理员登录
     * @return true - 管理员,false - 用户
     */
    public boolean isSys(){
        // userType is checked before loginType, so a "PartyMember" account returns false whatever
        // its loginType holds; the literal-first equals also keeps a null userType from throwing.
        if("PartyMember".equals(this.getUserType())){//用户账号
            return false;
        }else if("PartyMemberSystem".equals(this.getUserType())){//党组织账号
            // A PartyMemberSystem account whose loginType StringUtil does not report as non-empty
            // counts as administrator before the "sys" comparison is reached.
            if(!StringUtil.isNotEmpty(this.getLoginType())) return true;//UM端指定账号
            // Only the exact, case-sensitive "sys" gives true here; for example loginType "user"
            // or "SYS" falls to false.
            if("sys".equals(this.getLoginType())){
                return true;
            }else{
                return false;
            }
        }else{//UM登录
            // Any other userType, including null or an unexpected spelling such as "partymember",
            // lands here and is reported as administrator.
            return true;
        }
    }

    /**
     * 是否是一级党组织账号
     */
    public boolean isFirstBranch(){
        // Example: isShowPayFeeBtn 1 gives true, while 0 or 2 give false.
        return 1==this.getIsShowPayFeeBtn();
    }

    /**
     * 是否是管理员或者系统管理员
     */
    public boolean isAdminOrSysAdmin(){
        // Case-sensitive match against two fixed uids; "Admin" or a null uid yields false without
        // an exception because equals is called on the literal.
        if("admin".equals(this.getUid())){
            return true;
        }else if("sys_admin".equals(this.getUid())){
            return true;
        }else{
            return false;
        }
    }

    public int getRealmId() {
        return realmId;
    }

    public void setRealmId(int realmId) {
        this.realmId = realmId;
    }

    @Override
    public String toString() {
        // Leaves out realmId, organName, shortName and isShowPayFeeBtn, and prints unset strings
        // as null between the quotes.
        return "User{" +
                "userId=" + userId +
                ", uid='" + uid + '\'' +
                ", personName='" + personName + '\'' +
                ", organId=" + organId +
                ", organCode='" + organCode + '\'' +
                ", category='" + category + '\'' +
                ", type='" + type + '\'' +
                ", isLeafOrgan=" + isLeafOrgan +
                ", parentLinkIds='" + parentLinkIds + '\'' +
                ", userType='" + userType + '\'' +
                ", partyMemberId=" + partyMemberId +
                ", isRepresent=" + isRepresent +
                ", imgUrl='" + imgUrl + '\'' +
                ", joinTime='" + joinTime + '\'' +
                ", loginType='" + loginType + '\'' +
                '}';
    }
}
