package cn.brilelix.partybuild.ui.gaode.data;

import java.io.Serializable;

/**
 * A party organisation as the map screens show it: its mark (xPosition = longitude, yPosition =
 * latitude, as text) and its contacts. Travels between screens as a Serializable extra.
 */
public class MarkOrgan implements Serializable {
    private long id;
    private long organId;
    private String name;
    private String phone;
    private String address;
    private String xPosition;
    private String yPosition;
    private String parentLinkIds;
    /** "1" when the organisation has organisations below it. */
    private String isParent;
    private String type;

    public long getId() {
        return id;
    }

    public long getOrganId() {
        return organId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getXPosition() {
        return xPosition;
    }

    public void setXPosition(String xPosition) {
        this.xPosition = xPosition;
    }

    public String getYPosition() {
        return yPosition;
    }

    public void setYPosition(String yPosition) {
        this.yPosition = yPosition;
    }

    public String getParentLinkIds() {
        return parentLinkIds;
    }

    public String getIsParent() {
        return isParent;
    }

    public String getType() {
        return type;
    }
}
