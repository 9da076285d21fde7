/*
 * Carries one online lecture entry between layers as a plain object with no validation or
 * persistence of its own. The constructor fills only title and scope; every other field keeps its
 * Java default (0 or null) until a setter runs. Counters, flags and member details are stored side
 * by side, and no method keeps them consistent with each other.
 */
package cn.brilelix.partybuild.data.education;

public class OnlineLectures {
    private long id;
    private String title;
    private String publicDate;
    private String attachThumb;
    private int learnHours;
    private int points;
    /**
     * Plain int; no range is enforced, so any value passed to the constructor or setScope is kept
     * as given.
     */
    private int scope;
    private int memberPoint;

    /**
     * hasReceive and noReceive are independent counters; nothing here keeps them adding up to any
     * total.
     */
    private int hasReceive;
    private int noReceive;
    /**
     * Integer flag whose values are not interpreted in this class; an unset lecture reads as 0.
     */
    private int isPublish;

    /**
     * Text status kept separately from isPublish; setting one does not change the other.
     */
    private String status;
    private int watchHours;
    /**
     * classId, memberId and memberName are set independently, so a caller changing memberId must
     * also update memberName itself.
     */
    private long classId;
    private long memberId;
    private String memberName;
    //进去之后的讲座内容
    private String content;

    /**
     * Stored as a String rather than a number, so callers must parse it before doing any
     * arithmetic.
     */
    private String hit;

    /**
     * This is the only constructor, so any new call must supply both values; id stays 0 until
     * setId.
     */
    public OnlineLectures(String title, int scope){
        this.title = title;
        this.scope = scope;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublicDate() {
        return publicDate;
    }

    public void setPublicDate(String publicDate) {
        this.publicDate = publicDate;
    }

    public String getAttachThumb() {
        return attachThumb;
    }

    public void setAttachThumb(String attachThumb) {
        this.attachThumb = attachThumb;
    }

    public int getLearnHours() {
        return learnHours;
    }

    public void setLearnHours(int learnHours) {
        this.learnHours = learnHours;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public int getHasReceive() {
        return hasReceive;
    }

    public void setHasReceive(int hasReceive) {
        this.hasReceive = hasReceive;
    }

    public int getNoReceive() {
        return noReceive;
    }

    public void setNoReceive(int noReceive) {
        this.noReceive = noReceive;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getWatchHours() {
        return watchHours;
    }

    public void setWatchHours(int watchHours) {
        this.watchHours = watchHours;
    }

    public int getMemberPoint() {
        return memberPoint;
    }

    public void setMemberPoint(int memberPoint) {
        this.memberPoint = memberPoint;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }
}
