package cn.brilelix.partybuild.data.policyrules;

/**
 * An article of a column's list: title, date, "1" when pinned, and the address of its page.
 */
public class Announcement {
    private String title;
    private String date;
    private String isTop;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getUrl() {
        return url;
    }
}
