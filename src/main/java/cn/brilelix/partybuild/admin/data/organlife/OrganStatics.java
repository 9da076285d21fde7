package cn.brilelix.partybuild.admin.data.organlife;

/**
 * One row of an organisation's organisation-life count (mobile/statis/getOrganLifeStaticList): the
 * kind of meeting and how many were held.
 */
public class OrganStatics {
    private String text;
    private String value;

    public OrganStatics(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
