package cn.brilelix.partybuild.data.policyrules;

/**
 * A column of articles (cms getChildColumn, partyAffairsInfo getChildColumn): its name and the
 * address of its paged article list.
 */
public class PolicyRulesTab {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
