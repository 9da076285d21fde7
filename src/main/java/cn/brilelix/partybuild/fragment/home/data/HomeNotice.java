package cn.brilelix.partybuild.fragment.home.data;

/**
 * A notice of the home's scrolling line: its title and the address of its page. The
 * administrator's home reads its menus in this shape too (title only).
 */
public class HomeNotice {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }
}
