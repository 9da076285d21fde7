package cn.brilelix.partybuild.admin.activity.statistics;

import java.util.List;

/**
 * A page of the one-month-one-lesson groups (uc/statis/getGroupMemberCountPage): per organisation,
 * how many of its group come from the party organisation and how many from the residents'
 * committee.
 */
public class YkypyjList {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String organName;
        private int organMemberCount;
        private int jwhMemberCount;

        public String getOrganName() {
            return organName;
        }

        public int getOrganMemberCount() {
            return organMemberCount;
        }

        public int getJwhMemberCount() {
            return jwhMemberCount;
        }
    }
}
