package cn.brilelix.partybuild.admin.data;

/**
 * A volunteer or a volunteer application as mobile/volunteer/getVolunteerPage lists it: its id,
 * the member's name and party organisation, the service expertise ("a,b") and the service time.
 */
public class SysVoluner {
    private long volId;
    private String volName;
    private String orgName;
    private String volServiceSpeName;
    private String volTime;

    public long getVolId() {
        return volId;
    }

    public String getVolName() {
        return volName;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getVolServiceSpeName() {
        return volServiceSpeName;
    }

    public String getVolTime() {
        return volTime;
    }
}
