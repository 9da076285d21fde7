// Stand-in for the Dahua DSS SDK (proprietary, not served): the answer to a query of channels,
// grouped by device.
package com.android.business.adapter;

import java.util.List;

public class DeviceWithChannelList {
    private final List<DeviceWithChannelListBean> devWithChannelList;

    public DeviceWithChannelList(List<DeviceWithChannelListBean> devWithChannelList) {
        this.devWithChannelList = devWithChannelList;
    }

    public List<DeviceWithChannelListBean> getDevWithChannelList() {
        return devWithChannelList;
    }
}
