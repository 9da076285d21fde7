package cn.brilelix.partybuild.data.forum;

/**
 * A forum post as the post list shows it; its page is at detailUrl.
 */
public class Forum {
    private String title;
    private String createUserName;
    private String createDate;
    private int viewCount;
    private int replyPassCount;
    private String detailUrl;

    public String getTitle() {
        return title;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getReplyPassCount() {
        return replyPassCount;
    }

    public String getDetailUrl() {
        return detailUrl;
    }
}
