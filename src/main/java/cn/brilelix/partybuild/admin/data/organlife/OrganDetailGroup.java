package cn.brilelix.partybuild.admin.data.organlife;

import java.util.List;

/**
 * One group of an organisation's card (mobile/statis/getCardOrganInfo): its title and, by type,
 * what it holds: "property" the organisation's properties, "member" the member counts, "list" the
 * leading members, "comman" a text (HTML).
 */
public class OrganDetailGroup {
    private final String name;
    private String type;
    private String info;
    private PropertyData propertyData;
    private OrganMemberInfo memberInfo;
    private List<OrganPerson> organPeoples;

    public OrganDetailGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public PropertyData getPropertyData() {
        return propertyData;
    }

    public void setPropertyData(PropertyData propertyData) {
        this.propertyData = propertyData;
    }

    public OrganMemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(OrganMemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public List<OrganPerson> getOrganPeoples() {
        return organPeoples;
    }

    public void setOrganPeoples(List<OrganPerson> organPeoples) {
        this.organPeoples = organPeoples;
    }
}
