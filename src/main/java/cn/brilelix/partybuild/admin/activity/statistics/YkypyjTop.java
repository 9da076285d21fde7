package cn.brilelix.partybuild.admin.activity.statistics;

import java.util.List;

/**
 * The one-month-one-lesson summary (uc/statis/getGroupMemberOrganCount): per kind of organisation
 * (groupType "ORGAN" party organisations, "JWH" village / community residents' committees), how
 * many groups have 5 to 6 people and how many fewer than 5.
 */
public class YkypyjTop {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String groupType;
        private int five2seven;
        private int one2five;

        public String getGroupType() {
            return groupType;
        }

        public int getFive2seven() {
            return five2seven;
        }

        public int getOne2five() {
            return one2five;
        }
    }
}
