package cn.brilelix.partybuild.data.home;

import java.util.List;

/**
 * A section of the column-based home (HomeAdapter, ColumnAdapter): its title, the address of its
 * whole list, how it shows (1 grid, 2 carousel, else a titled list) and its articles.
 */
public class HomeData {
    private String title;
    private String url;
    private int showType;
    private List<Article> mobileVOs;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getShowType() {
        return showType;
    }

    public List<Article> getMobileVOs() {
        return mobileVOs;
    }
}
