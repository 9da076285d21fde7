/*
 * Holds one party organization record as private fields, each with a getter and a setter, and has
 * no logic of its own. Nothing is validated, converted or defaulted beyond Java's zero values: an
 * unset long reads 0, float and double 0.0, boolean false and String null. Tree placement is
 * carried by the parent ID, the joined parent ID string, the parent flag and the tree level, all
 * stored exactly as given. Yes/no style fields come in three types (long, String and boolean), and
 * callers must read each one through the type its accessor declares.
 */
package cn.brilelix.partybuild.admin.data;

public class OrganizationModel {
    /**
     * A primitive long, so a record built without a creator reads 0 rather than null, and absence
     * cannot be told apart from an ID of 0.
     */
    private long createUserId;      // 创建用户
    private long createOrganId;     // 创建用户机构Id
    private String createDate;      // 创建时间
    /**
     * Kept as a String although createUserId is a long, so comparing creator and updater needs a
     * conversion by the caller.
     */
    private String updateUserId;    // 修改用户Id
    private String updateDate;      // 修改时间
    private String recordStatus;    // 记录状态
    /**
     * Defaults to 0 before setId is called; nothing here ensures uniqueness.
     */
    private long id;                // 记录Id
    /**
     * Also 0 when unset; this class does not check that it points to an existing record or that it
     * differs from id.
     */
    private long parentId;          // 所属父级
    /**
     * Only stored; nothing in this class sorts by it.
     */
    private long sortNum;           // 排序号
    private String code;            // 编号
    private String name;            // 名称
    private String namePy;          // 名称拼音
    private String nameJp;        // 名称简拼
    private String shortName;       // 简称
    private String shortNamePy;     // 简称拼音
    private String shortNameJp;   // 简称简拼
    private String imgUrl;          // 图标
    private String parentName;      // 上级名称
    private String category;        // 机构分类
    private String type;            // 机构类型
    private String approveCreateDate;   // 审批设置日期
    private String approveCreateDocNum; // 批准设置文号
    private String leaderElectDate;     // 领导换届选举日期
    /**
     * A count of years held as a long; it is 0 when unset, and a negative value is accepted.
     */
    private long changeCycle;       // 换届时间周期(年)
    private String overDate;        // 换届指定结束日期
    /**
     * Held as a String, as is subOrganNum below, while memberCount and organCount are longs, so
     * these counts need conversion before they can be compared or added.
     */
    private String partyPersonNum;  // 党员人数
    private String subOrganNum;     // 下级组织数
    private String summary;         // 党组织简介
    private String address;         // 事务所在地址
    private String phone;           // 办公电话
    /**
     * A double, so money values such as 0.1 are kept as the nearest binary fraction rather than
     * exactly.
     */
    private double workFunds;       // 工作经费
    /**
     * A String flag, while workFieldSize is a float that stays 0.0 when unset; nothing links the
     * two.
     */
    private String isWorkField;     // 是否有工作场地
    private float workFieldSize;    // 工作场地面积
    private String dependRelation;  // 隶属关系
    private String govRegion;       // 隶属政府行政区划
    private String unitIds;         // 从组织ID
    private String unitNames;       // 从组织名称
    /**
     * Several parent IDs joined into one String; this class neither splits nor checks it, and it
     * is not kept in step with parentId.
     */
    private String parentLinkIds;   // 拼接父节点ID
    /**
     * A long used as a flag, whereas isLeafOrgan is a String, so the two are tested in different
     * ways.
     */
    private long isParent;          // 是否为父节点
    /**
     * Any long is accepted; it is not derived from parentLinkIds or parentId.
     */
    private long treeLevel;         // 树层数
    private String oldOrganId;      // 原组织ID
    private String isLeafOrgan;     // 是否为叶子组织
    private String isGrid;          // 是否为网格机构
    private String incomeSituation; // 收入情况
    private String historyEvolution; // 历史沿革
    private String cultureFeature;  // 特色文化
    private String natureType;      // 性质类别
    /**
     * This flag and the two below are longs and read 0 when unset.
     */
    private long isFiveSite;        // 五个一标准
    private long isStrongAndGood;   // 是否先进党组织
    private long isChangeWarning;   // 是否换届预警
    private String monitoringEquipmentId;   // 监控设备ID
    private long isSpecialOrgan;    // 是否为专用党组织
    /**
     * Both totals are longs and start at 0; they are not computed from subOrganNum or
     * partyPersonNum.
     */
    private long organCount;        // 组织数量
    private long memberCount;       // 党员数量
    /**
     * The only boolean flag; it stays false until setPar is called with true.
     */
    private boolean isPar;
    private String isFinished;      // 是否结束
    /**
     * Stored as one String; no list handling is done here.
     */
    private String files;           // 结束上传文件

    public long getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(long createUserId) {
        this.createUserId = createUserId;
    }

    public long getCreateOrganId() {
        return createOrganId;
    }

    public void setCreateOrganId(long createOrganId) {
        this.createOrganId = createOrganId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    /**
     * Takes a String, unlike setCreateUserId, which takes a long.
     */
    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getRecordStatus() {
        return recordStatus;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    public long getId() {
        return id;
    }

    /**
     * Overwrites the id with no check, so two instances may share one.
     */
    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getSortNum() {
        return sortNum;
    }

    public void setSortNum(long sortNum) {
        this.sortNum = sortNum;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePy() {
        return namePy;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public String getNameJp() {
        return nameJp;
    }

    public void setNameJp(String nameJp) {
        this.nameJp = nameJp;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShortNamePy() {
        return shortNamePy;
    }

    public void setShortNamePy(String shortNamePy) {
        this.shortNamePy = shortNamePy;
    }

    public String getShortNameJp() {
        return shortNameJp;
    }

    public void setShortNameJp(String shortNameJp) {
        this.shortNameJp = shortNameJp;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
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

    public String getApproveCreateDate() {
        return approveCreateDate;
    }

    public void setApproveCreateDate(String approveCreateDate) {
        this.approveCreateDate = approveCreateDate;
    }

    public String getApproveCreateDocNum() {
        return approveCreateDocNum;
    }

    public void setApproveCreateDocNum(String approveCreateDocNum) {
        this.approveCreateDocNum = approveCreateDocNum;
    }

    public String getLeaderElectDate() {
        return leaderElectDate;
    }

    public void setLeaderElectDate(String leaderElectDate) {
        this.leaderElectDate = leaderElectDate;
    }

    public long getChangeCycle() {
        return changeCycle;
    }

    public void setChangeCycle(long changeCycle) {
        this.changeCycle = changeCycle;
    }

    public String getOverDate() {
        return overDate;
    }

    public void setOverDate(String overDate) {
        this.overDate = overDate;
    }

    public String getPartyPersonNum() {
        return partyPersonNum;
    }

    public void setPartyPersonNum(String partyPersonNum) {
        this.partyPersonNum = partyPersonNum;
    }

    public String getSubOrganNum() {
        return subOrganNum;
    }

    public void setSubOrganNum(String subOrganNum) {
        this.subOrganNum = subOrganNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the stored double unchanged, with no rounding applied.
     */
    public double getWorkFunds() {
        return workFunds;
    }

    public void setWorkFunds(double workFunds) {
        this.workFunds = workFunds;
    }

    public String getIsWorkField() {
        return isWorkField;
    }

    public void setIsWorkField(String isWorkField) {
        this.isWorkField = isWorkField;
    }

    /**
     * Returns a float, so widening it to a double keeps only the float's precision.
     */
    public float getWorkFieldSize() {
        return workFieldSize;
    }

    public void setWorkFieldSize(float workFieldSize) {
        this.workFieldSize = workFieldSize;
    }

    public String getDependRelation() {
        return dependRelation;
    }

    public void setDependRelation(String dependRelation) {
        this.dependRelation = dependRelation;
    }

    public String getGovRegion() {
        return govRegion;
    }

    public void setGovRegion(String govRegion) {
        this.govRegion = govRegion;
    }

    public String getUnitIds() {
        return unitIds;
    }

    public void setUnitIds(String unitIds) {
        this.unitIds = unitIds;
    }

    public String getUnitNames() {
        return unitNames;
    }

    public void setUnitNames(String unitNames) {
        this.unitNames = unitNames;
    }

    /**
     * Returns the raw joined string, or null if it was never set.
     */
    public String getParentLinkIds() {
        return parentLinkIds;
    }

    public void setParentLinkIds(String parentLinkIds) {
        this.parentLinkIds = parentLinkIds;
    }

    /**
     * Returns a long, so callers test a number, not a boolean.
     */
    public long getIsParent() {
        return isParent;
    }

    public void setIsParent(long isParent) {
        this.isParent = isParent;
    }

    public long getTreeLevel() {
        return treeLevel;
    }

    /**
     * No range check: a level of 0 or a negative level is stored as given.
     */
    public void setTreeLevel(long treeLevel) {
        this.treeLevel = treeLevel;
    }

    public String getOldOrganId() {
        return oldOrganId;
    }

    public void setOldOrganId(String oldOrganId) {
        this.oldOrganId = oldOrganId;
    }

    /**
     * Returns a String flag that may be null, unlike the long flags, which default to 0.
     */
    public String getIsLeafOrgan() {
        return isLeafOrgan;
    }

    public void setIsLeafOrgan(String isLeafOrgan) {
        this.isLeafOrgan = isLeafOrgan;
    }

    public String getIsGrid() {
        return isGrid;
    }

    public void setIsGrid(String isGrid) {
        this.isGrid = isGrid;
    }

    public String getIncomeSituation() {
        return incomeSituation;
    }

    public void setIncomeSituation(String incomeSituation) {
        this.incomeSituation = incomeSituation;
    }

    public String getHistoryEvolution() {
        return historyEvolution;
    }

    public void setHistoryEvolution(String historyEvolution) {
        this.historyEvolution = historyEvolution;
    }

    public String getCultureFeature() {
        return cultureFeature;
    }

    public void setCultureFeature(String cultureFeature) {
        this.cultureFeature = cultureFeature;
    }

    public String getNatureType() {
        return natureType;
    }

    public void setNatureType(String natureType) {
        this.natureType = natureType;
    }

    public long getIsFiveSite() {
        return isFiveSite;
    }

    public void setIsFiveSite(long isFiveSite) {
        this.isFiveSite = isFiveSite;
    }

    public long getIsStrongAndGood() {
        return isStrongAndGood;
    }

    public void setIsStrongAndGood(long isStrongAndGood) {
        this.isStrongAndGood = isStrongAndGood;
    }

    public long getIsChangeWarning() {
        return isChangeWarning;
    }

    public void setIsChangeWarning(long isChangeWarning) {
        this.isChangeWarning = isChangeWarning;
    }

    public String getMonitoringEquipmentId() {
        return monitoringEquipmentId;
    }

    public void setMonitoringEquipmentId(String monitoringEquipmentId) {
        this.monitoringEquipmentId = monitoringEquipmentId;
    }

    public long getIsSpecialOrgan() {
        return isSpecialOrgan;
    }

    public void setIsSpecialOrgan(long isSpecialOrgan) {
        this.isSpecialOrgan = isSpecialOrgan;
    }

    public long getOrganCount() {
        return organCount;
    }

    public void setOrganCount(long organCount) {
        this.organCount = organCount;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public String getFiles() {
        return files;
    }

    /**
     * Replaces the whole string; nothing is appended.
     */
    public void setFiles(String files) {
        this.files = files;
    }

    public String getIsFinished() {
        return isFinished;
    }

    /**
     * A String flag; nothing here ties it to whether files is set.
     */
    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * Named isPar and setPar under the JavaBeans boolean pattern, so bean tools see the property
     * as par rather than isPar.
     */
    public boolean isPar() {
        return isPar;
    }

    public void setPar(boolean par) {
        isPar = par;
    }
}
