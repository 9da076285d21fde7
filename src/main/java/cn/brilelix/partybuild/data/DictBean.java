package cn.brilelix.partybuild.data;

/**
 * One entry of a data dictionary (datadict/list/...) or of a statistics breakdown: the text shown
 * and its value (a code, or a count as an integer string).
 */
public class DictBean {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    /**
     * The options picker shows an entry by its string form.
     */
    @Override
    public String toString() {
        return text;
    }
}
