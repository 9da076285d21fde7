package cn.brilelix.partybuild.data.meeting;

import java.util.List;

/**
 * The answer of mobile/organLife/getMetingTypeList as a whole, {status, desc, data: [{text,
 * value}]}: the meeting kinds a notice can be of.
 */
public class MeetingType {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One kind: the label shown and the code saved with the notice as "type".
     */
    public static class Data {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }
}
