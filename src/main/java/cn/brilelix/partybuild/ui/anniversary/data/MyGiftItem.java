package cn.brilelix.partybuild.ui.anniversary.data;

import java.io.Serializable;

/**
 * One blessing of the user's own (MyAnniversary lists): its text, the sender (member*) and the
 * receiver (partyMember*). Serializable, since the lists travel as intent extras.
 */
public class MyGiftItem implements Serializable {
    private long id;
    private String blessText;
    private String memberName;
    private String memberPhoto;
    private String partyMemberName;
    private String partyMemberPhoto;

    public long getId() {
        return id;
    }

    public String getBlessText() {
        return blessText;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMemberPhoto() {
        return memberPhoto;
    }

    public String getPartyMemberName() {
        return partyMemberName;
    }

    public String getPartyMemberPhoto() {
        return partyMemberPhoto;
    }
}
