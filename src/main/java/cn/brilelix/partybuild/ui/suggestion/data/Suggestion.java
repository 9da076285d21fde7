package cn.brilelix.partybuild.ui.suggestion.data;

/**
 * A suggestion to the organisation: its theme and text, who wrote it and when, its page (url),
 * how often it was read and liked, whether the current user likes it (isLove 1) and whether the
 * organisation replied (isReply 1).
 */
public class Suggestion {
    private long id;
    private String theme;
    private String suggestContent;
    private String url;
    private String views;
    private String praisePoints;
    private int isReply;
    private int isLove;
    private String createUserName;
    private String organName;
    private String createDate;
    private String photoUrl;

    public long getId() {
        return id;
    }

    public String getTheme() {
        return theme;
    }

    public String getSuggestContent() {
        return suggestContent;
    }

    public String getUrl() {
        return url;
    }

    public String getViews() {
        return views;
    }

    public String getPraisePoints() {
        return praisePoints;
    }

    public void setPraisePoints(String praisePoints) {
        this.praisePoints = praisePoints;
    }

    public int getIsReply() {
        return isReply;
    }

    public int getIsLove() {
        return isLove;
    }

    public void setIsLove(int isLove) {
        this.isLove = isLove;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getOrganName() {
        return organName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
