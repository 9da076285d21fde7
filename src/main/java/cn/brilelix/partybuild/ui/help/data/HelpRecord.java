package cn.brilelix.partybuild.ui.help.data;

/**
 * One visit to a help object (mobile/help/getHelpRecordPage, getHelpRecordById): when, what was
 * done, and by whom.
 */
public class HelpRecord {
    private long id;
    private String helpDate;
    private String helpContent;
    private String helpUserName;

    public long getId() {
        return id;
    }

    public String getHelpDate() {
        return helpDate;
    }

    public String getHelpContent() {
        return helpContent;
    }

    public String getHelpUserName() {
        return helpUserName;
    }
}
