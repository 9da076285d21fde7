/*
 * A stored Realm row for one home-page column or article, plus two class-level lists that sort
 * columns into selected and unselected. The primary key is built from the login type and the
 * title, so the same column title can be stored once for each login type. Because the key is
 * written only when the login type is set, the title has to be set before `setLoginType` is
 * called.
 */
package cn.brilelix.partybuild.data.home;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class ArticleRealmObject extends RealmObject {
    /**
     * These static lists belong to the class rather than to any stored row, so every caller shares
     * them for as long as the process lives.
     */
    public static List<ArticleRealmObject> selectedArticleList = new ArrayList<>();
    public static List<ArticleRealmObject> unselectedArticleList = new ArrayList<>();
    /**
     * The login type and the title (set by setLoginType), so a column that both homes have is
     * kept once for each.
     */
    @PrimaryKey
    private String key;
    private String title;

    private int readNums;
    private String url;
    private String img;
    /**
     * Resource id of a local image, set by the two-argument constructor. `img` holds the image
     * reference as a string instead.
     */
    private int imgRes;
    private String date;
    private long id;
    private long columnId;
    private String summary;
    private String action;
    private String content;
    private String classify;
    private String type;
    private boolean checked;

    private int loginType;//登录类型
    /**
     * Columns are ordered by this value. Selected ones get the lower numbers so that they come
     * first.
     */
    private int sort;//栏目顺序，已选的在前

    public ArticleRealmObject(){
        super();
    }

    /**
     * This constructor sets only the title and image resource. The primary key stays null until
     * `setLoginType` runs.
     */
    public ArticleRealmObject(String title, int imgRes) {
        this.title = title;
        this.imgRes = imgRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getColumnId() {
        return columnId;
    }

    public void setColumnId(long columnId) {
        this.columnId = columnId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getReadNums() {
        return readNums;
    }

    public void setReadNums(int readNums) {
        this.readNums = readNums;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public int getLoginType() {
        return loginType;
    }

    /**
     * The key is rebuilt here and nowhere else. It uses whatever title is present at this moment,
     * so with type 1 and title "News" the key is "1/News", and with no title yet it is "1/null". A
     * later `setTitle` call does not change the key.
     */
    public void setLoginType(int loginType) {
        this.loginType = loginType;
        this.key = loginType + "/" + title;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // Only title, content, classify and type are printed. Ids, urls and the key are left out.
        return "Article{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", classify='" + classify + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
