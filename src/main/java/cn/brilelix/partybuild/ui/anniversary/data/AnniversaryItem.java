/*
 * Holds one row of the list shown by AnniversaryFragment, which fills it with Gson from the JSON
 * array in the response's data field. Gson matches JSON keys to these field names, so renaming a
 * field stops that key from being read. It implements Serializable, so an instance can pass
 * through Java serialization, for example as a Bundle extra.
 */
package cn.brilelix.partybuild.ui.anniversary.data;

import java.io.Serializable;

public class AnniversaryItem implements Serializable {
    private long partyMemberId;
    private String partyMemberUrl;
    private String partyMemberName;
    /**
     * Dates are kept as the strings received; nothing here parses or validates them.
     */
    private String partyBirthday;
    private String joinDate;
    /**
     * Numeric fields keep the Java default of 0 when the JSON lacks the key, so 0 cannot be told
     * apart from absent.
     */
    private int joinYear;
    private int status;
    private long organId;

    public long getPartyMemberId() {
        return partyMemberId;
    }

    public void setPartyMemberId(long partyMemberId) {
        this.partyMemberId = partyMemberId;
    }

    public String getPartyMemberUrl() {
        return partyMemberUrl;
    }

    public void setPartyMemberUrl(String partyMemberUrl) {
        this.partyMemberUrl = partyMemberUrl;
    }

    public String getPartyMemberName() {
        return partyMemberName;
    }

    public void setPartyMemberName(String partyMemberName) {
        this.partyMemberName = partyMemberName;
    }

    public String getPartyBirthday() {
        return partyBirthday;
    }

    public void setPartyBirthday(String partyBirthday) {
        this.partyBirthday = partyBirthday;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public int getJoinYear() {
        return joinYear;
    }

    public void setJoinYear(int joinYear) {
        this.joinYear = joinYear;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getOrganId() {
        return organId;
    }

    public void setOrganId(long organId) {
        this.organId = organId;
    }
}
