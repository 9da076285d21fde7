// Stand-in for the Dahua DSS SDK (proprietary, not served): a group of the platform's
// organisation tree, with the serial codes of the channels filed directly under it.
package com.android.business.entity;

import java.util.ArrayList;
import java.util.List;

public class GroupInfo extends DataInfo {
    private final String groupId;
    private final String groupParentId;
    private final List<String> channelList;

    public GroupInfo(String groupId, String groupParentId, List<String> channelList) {
        this.groupId = groupId;
        this.groupParentId = groupParentId;
        this.channelList = new ArrayList<>(channelList);
    }

    public String getGroupId() {
        return groupId;
    }

    /** "" for a top group. */
    public String getGroupParentId() {
        return groupParentId;
    }

    public List<String> getChannelList() {
        return channelList;
    }
}
