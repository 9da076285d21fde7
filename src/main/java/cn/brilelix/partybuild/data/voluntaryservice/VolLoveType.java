/*
 * Holds one tab of the love ranking as three read-only strings. The text code classify selects the
 * page, and url is where its ranking is loaded.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

/**
 * 爱心榜的一个分类（页签）：classify 决定页面（VolTime、VolActiNums、WishClaim、WishFinish），
 * url 为该排行的地址。
 */
public class VolLoveType {
    private String classify;
    private String title;
    private String url;

    public String getClassify() {
        return classify;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
