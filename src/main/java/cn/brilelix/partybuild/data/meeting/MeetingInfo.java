/*
 * Plain data holder for one meeting, with a getter and setter pair per field and no logic of its
 * own. Ids are mixed: id and organId are long, while createUserId, createOrganId and receiverId
 * are strings. The person counts are strings too, so callers must parse them before doing
 * arithmetic. MeetingAdapter reads theme, typeName, isRead, organName and joinStatus to build each
 * card, and reads none of the other fields.
 */
package cn.brilelix.partybuild.data.meeting;

public class MeetingInfo {
    /**
     * A long, so it defaults to 0 when never set; a missing id cannot be told apart from id 0.
     */
    private long id;//会议id
    private String theme;//名称
    private String type;//会议类型
    private String typeName;//会议类型名称
    private String startDate;//开会时间
    private String endDate;//结束时间
    private String place;//地点
    /**
     * Kept as text like actualPerson, so both must be parsed before the counts are compared.
     */
    private String totalPerson;//应到人数
    private String actualPerson;//实到人数
    private long organId;//组织机关id
    private String organizationChart;//组织机构图
    private String participant;//参会同志
    private String actualParticipant;//实参会
    private String leaveParticipant;//缺席同志
    private String organName;//组织机构名称
    /**
     * An int, unlike isPublish. It defaults to 0, so a meeting whose read flag was never set
     * counts as unread, and MeetingAdapter shows its red point to non-members.
     */
    private int isRead;//是否已读 0：未读；1：已读
    /**
     * Stored as a string, so it must be compared with "1" as text rather than as a number.
     */
    private String isPublish;//是否发布 0：未发布 1：已发布
    private String createUserId;//创建人id
    private String createOrganId;//创建人单位id
    /**
     * MeetingAdapter matches this by substring, not equality; null or an unrecognised value is
     * shown as ended.
     */
    private String joinStatus;//加入状态 WaitJoin（待通知） HasJoin（已参加） Leave（缺席）
    private String leaveReason;
    private String receiverId;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTotalPerson() {
        return totalPerson;
    }

    public void setTotalPerson(String totalPerson) {
        this.totalPerson = totalPerson;
    }

    public String getActualPerson() {
        return actualPerson;
    }

    public void setActualPerson(String actualPerson) {
        this.actualPerson = actualPerson;
    }

    public long getOrganId() {
        return organId;
    }

    public void setOrganId(long organId) {
        this.organId = organId;
    }

    public String getOrganizationChart() {
        return organizationChart;
    }

    public void setOrganizationChart(String organizationChart) {
        this.organizationChart = organizationChart;
    }

    public String getParticipant() {
        return participant;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public String getActualParticipant() {
        return actualParticipant;
    }

    public void setActualParticipant(String actualParticipant) {
        this.actualParticipant = actualParticipant;
    }

    public String getLeaveParticipant() {
        return leaveParticipant;
    }

    public void setLeaveParticipant(String leaveParticipant) {
        this.leaveParticipant = leaveParticipant;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateOrganId() {
        return createOrganId;
    }

    public void setCreateOrganId(String createOrganId) {
        this.createOrganId = createOrganId;
    }

    /**
     * May return null; the adapter checks for null before calling contains on it.
     */
    public String getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getLeaveReason() {
        return leaveReason;
    }

    public void setLeaveReason(String leaveReason) {
        this.leaveReason = leaveReason;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
}
