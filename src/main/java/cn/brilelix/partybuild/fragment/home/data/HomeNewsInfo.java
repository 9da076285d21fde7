package cn.brilelix.partybuild.fragment.home.data;

import java.util.List;

/**
 * A column's latest articles on the administrator's home: {title, mobileVOs}.
 */
public class HomeNewsInfo {
    private String title;
    private List<HomeNews> mobileVOs;

    public String getTitle() {
        return title;
    }

    public List<HomeNews> getMobileVOs() {
        return mobileVOs;
    }

    /**
     * An article: title, "1" when pinned, date and the address of its page.
     */
    public static class HomeNews {
        private String title;
        private String isTop;
        private String date;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getIsTop() {
            return isTop;
        }

        public String getDate() {
            return date;
        }

        public String getUrl() {
            return url;
        }
    }
}
