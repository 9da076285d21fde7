package cn.brilelix.partybuild.ui.help.data;

/**
 * A household the user's work team helps (mobile/help/getPatryHelpObjects).
 */
public class HelpObject {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
