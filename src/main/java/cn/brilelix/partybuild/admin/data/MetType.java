package cn.brilelix.partybuild.admin.data;

/**
 * A sub-type of a meeting type (mobile/organLife/getMetingTypeList): the label shown and the code
 * saved with the meeting as "type".
 */
public class MetType {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
