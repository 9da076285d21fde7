package cn.brilelix.partybuild.admin.activity.find;

import java.util.List;

/**
 * The answer of the member search (mobile/partyMember/getMemberFindData), parsed whole with Gson:
 * {"status":1, "pageCount":n, "data":{"data":[{id, name, organName}, ...]}}.
 */
public class PartyMember {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * A member found: shown by name and organisation, opened by id.
         */
        public static class DataBean {
            private long id;
            private String name;
            private String organName;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getOrganName() {
                return organName;
            }
        }
    }
}
