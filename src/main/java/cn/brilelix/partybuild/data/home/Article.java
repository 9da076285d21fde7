package cn.brilelix.partybuild.data.home;

import java.util.ArrayList;
import java.util.List;

/**
 * An article of the cms lists (title, link, picture, date, pinned) and a home column tile (title,
 * icon resource, group type, chosen or not). Parsed with Gson from the lists' "data" arrays.
 */
public class Article {
    /**
     * The home columns the member chose and the ones left, in display order.
     */
    public static List<Article> selectedArticleList = new ArrayList<>();
    public static List<Article> unselectedArticleList = new ArrayList<>();
    /**
     * The same for the administrator's home.
     */
    public static List<Article> selectedArticleListSys = new ArrayList<>();
    public static List<Article> unselectedArticleListSys = new ArrayList<>();

    private String title;
    private String url;
    private String img;
    private String date;
    /**
     * 1 = pinned to the top of its list.
     */
    private int isTop;
    private String readNums;
    private int imgRes;
    /**
     * "partyMember" groups a column with the member columns.
     */
    private String type;
    private boolean checked;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getDate() {
        return date;
    }

    public int getIsTop() {
        return isTop;
    }

    /**
     * Shown as text on a column tile.
     */
    public String getReadNums() {
        return readNums;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "Article{title='" + title + "', type='" + type + "', checked=" + checked + '}';
    }
}
