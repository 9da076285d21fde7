package cn.brilelix.partybuild.data.mylog;

/**
 * One entry of the user's operation log (mobile/log/getPage): in which module, what was done.
 */
public class MyLog {
    private String module;
    private String description;

    public String getModule() {
        return module;
    }

    public String getDescription() {
        return description;
    }
}
