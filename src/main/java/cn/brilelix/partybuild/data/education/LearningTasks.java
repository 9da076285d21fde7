/*
 * A course assignment as listed for one member, with its link, thumbnail, publish date, whether it
 * was received and two hour counts. There are no setters, so all values are filled from outside.
 */
package cn.brilelix.partybuild.data.education;

/**
 * 学习任务：一个党员的一门在线党课（onlineClass/getPage 的一项）。id 是党员的这条任务，classId 是党课。
 */
public class LearningTasks {
    private long id;
    private long classId;
    private String title;
    /**
     * Address opened to study the course.
     */
    private String url;
    /**
     * Address of the course's thumbnail picture.
     */
    private String attachThumb;
    private String publicDate;
    /** HasReceive 已领取, NoReceive 未领取 */
    private String status;
    /**
     * learnHours and watchHours are whole numbers, and nothing in this class relates one to the
     * other.
     */
    private int learnHours;
    private int watchHours;

    public long getId() {
        return id;
    }

    public long getClassId() {
        return classId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getAttachThumb() {
        return attachThumb;
    }

    public String getPublicDate() {
        return publicDate;
    }

    public String getStatus() {
        return status;
    }

    public int getLearnHours() {
        return learnHours;
    }

    public int getWatchHours() {
        return watchHours;
    }
}
