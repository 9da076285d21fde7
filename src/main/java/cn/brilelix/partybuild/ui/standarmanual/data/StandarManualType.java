package cn.brilelix.partybuild.ui.standarmanual.data;

/**
 * A part of the standard manual (cms getChildColumn/TSLM_BZHSC): its name and the address of its
 * paged article list.
 */
public class StandarManualType {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
