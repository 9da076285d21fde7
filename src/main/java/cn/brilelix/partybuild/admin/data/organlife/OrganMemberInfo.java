package cn.brilelix.partybuild.admin.data.organlife;

/**
 * The member counts of an organisation's card: members, of them women, activists (入党积极分子),
 * probationary members and floating members.
 */
public class OrganMemberInfo {
    private int totalNum;
    private int femailNum;
    private int activityMemberNum;
    private int preparNum;
    private int flowNum;

    public int getTotalNum() {
        return totalNum;
    }

    public int getFemailNum() {
        return femailNum;
    }

    public int getActivityMemberNum() {
        return activityMemberNum;
    }

    public int getPreparNum() {
        return preparNum;
    }

    public int getFlowNum() {
        return flowNum;
    }
}
