/*
 * Carries one member's profile fields together with a list of GiftItem objects, through plain
 * getters and setters that make no checks.
 */
package cn.brilelix.partybuild.ui.anniversary.data;

import java.util.List;

public class BlessUserInfo {
    private long partyMemberId;
    private String partyMemberUrl;
    private String partyMemberName;
    private String organName;
    private String partyBirthday;
    /**
     * Stays null until setGiftList runs, so readers of getGiftList must allow for null.
     */
    private List<GiftItem> giftList;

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

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }

    public String getPartyBirthday() {
        return partyBirthday;
    }

    public void setPartyBirthday(String partyBirthday) {
        this.partyBirthday = partyBirthday;
    }

    public List<GiftItem> getGiftList() {
        return giftList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list, or to the one
     * getGiftList returns, show through this object.
     */
    public void setGiftList(List<GiftItem> giftList) {
        this.giftList = giftList;
    }
}
