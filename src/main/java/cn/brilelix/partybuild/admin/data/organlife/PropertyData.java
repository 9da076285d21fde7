package cn.brilelix.partybuild.admin.data.organlife;

import java.util.List;

/** The properties of an organisation's card, one text each, and a warning about them if any. */
public class PropertyData {
    private List<String> organPropertys;
    private String warn;

    public List<String> getOrganPropertys() {
        return organPropertys;
    }

    public void setOrganPropertys(List<String> organPropertys) {
        this.organPropertys = organPropertys;
    }

    public String getWarn() {
        return warn;
    }
}
