/*
 * Holds one item of the volunteer-service home page. Which fields are filled depends on the kind
 * of block it sits in, and data lists a column's activities as nested DataBean entries.
 */
package cn.brilelix.partybuild.data.voluntaryservice;

import java.util.List;

/**
 * 志愿服务首页的一项：统计数字（title、nums）、功能菜单（title），或志愿活动栏目（title、
 * 更多的地址 url、栏目下的活动 data）。
 */
public class VoluService {
    private String title;
    private int nums;
    private String url;
    private List<DataBean> data;

    public String getTitle() {
        return title;
    }

    public int getNums() {
        return nums;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it reach this item.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * 栏目下的一个志愿活动：标题、开始时间、活动页面地址。
     */
    public static class DataBean {
        private String actiTitle;
        private String actiStartDate;
        private String url;

        public String getActiTitle() {
            return actiTitle;
        }

        public String getActiStartDate() {
            return actiStartDate;
        }

        public String getUrl() {
            return url;
        }
    }
}
