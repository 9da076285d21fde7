/*
 * Holds one home list row: the constructor fixes showType, the list that type needs is then set
 * through its setter, and the other lists stay null.
 */
package cn.brilelix.partybuild.fragment.home.data;

import cn.brilelix.partybuild.data.home.Article;

import java.util.List;

/**
 * One row of the home list; its showType says which of its lists it shows: 1 the banner
 * (articles), 2 the notices, 3 the task menus, 4 the other menu groups, 5 the administrator's menus,
 * 6 the news of the columns.
 */
public class HomeContainer {
    /**
     * There is no setter for this field, so a row keeps the type it was built with.
     */
    private int showType;
    /**
     * Each list starts null and stays null until its setter runs, so a reader should null-check
     * the getter that matches showType.
     */
    private List<Article> Articles;
    private List<HomeNotice> HomeNotices;
    private List<HomeMenuGroup> HomeTaskMenuContainers;
    private List<HomeMenuGroup> HomeMenuContainers;
    private List<HomeMenuGroup> SysHomeMenuGroup;
    private List<HomeNewsInfo> HomeNewsInfo;

    /**
     * No other constructor is declared, so every row must be given its type when it is created.
     */
    public HomeContainer(int showType) {
        this.showType = showType;
    }

    public int getShowType() {
        return showType;
    }

    public List<Article> getArticles() {
        return Articles;
    }

    public void setArticles(List<Article> articles) {
        // Each setter stores the caller's list itself, so later changes to that list show through
        // this row.
        Articles = articles;
    }

    public List<HomeNotice> getHomeNotices() {
        return HomeNotices;
    }

    public void setHomeNotices(List<HomeNotice> homeNotices) {
        HomeNotices = homeNotices;
    }

    public List<HomeMenuGroup> getHomeTaskMenuContainers() {
        return HomeTaskMenuContainers;
    }

    public void setHomeTaskMenuContainers(List<HomeMenuGroup> homeTaskMenuContainers) {
        HomeTaskMenuContainers = homeTaskMenuContainers;
    }

    public List<HomeMenuGroup> getHomeMenuContainers() {
        return HomeMenuContainers;
    }

    public void setHomeMenuContainers(List<HomeMenuGroup> homeMenuContainers) {
        HomeMenuContainers = homeMenuContainers;
    }

    public List<HomeMenuGroup> getSysHomeMenuGroup() {
        return SysHomeMenuGroup;
    }

    public void setSysHomeMenuGroup(List<HomeMenuGroup> sysHomeMenuGroup) {
        SysHomeMenuGroup = sysHomeMenuGroup;
    }

    public List<HomeNewsInfo> getHomeNewsInfo() {
        return HomeNewsInfo;
    }

    public void setHomeNewsInfo(List<HomeNewsInfo> homeNewsInfo) {
        HomeNewsInfo = homeNewsInfo;
    }
}
