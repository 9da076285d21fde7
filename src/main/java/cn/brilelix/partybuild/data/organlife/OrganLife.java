package cn.brilelix.partybuild.data.organlife;

/**
 * One organisation-life record of a list page (mobile/organLife/getMobilePage for a member,
 * getMobilePage2 for an administrator). The member's page adds the member's own reply: the
 * receiver entry's id, its joinStatus (WaitJoin, HasJoin, Leave; absent when the member was not
 * asked) and whether the member has read it.
 */
public class OrganLife {
    private long id;
    private String theme;
    private String typeName;
    private String time;
    private String organName;
    private int isRead;
    private String joinStatus;
    private String receiverId;

    public long getId() {
        return id;
    }

    public String getTheme() {
        return theme;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTime() {
        return time;
    }

    public String getOrganName() {
        return organName;
    }

    /**
     * 0 unread, 1 read.
     */
    public int getIsRead() {
        return isRead;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public String getReceiverId() {
        return receiverId;
    }
}
