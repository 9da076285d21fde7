// Stand-in for the Dahua DSS SDK (proprietary, not served): a device with its channels.
package com.android.business.adapter;

import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;

import java.util.List;

public class DeviceWithChannelListBean {
    private final DeviceInfo deviceInfo;
    private final List<DataInfo> channelList;

    public DeviceWithChannelListBean(DeviceInfo deviceInfo, List<DataInfo> channelList) {
        this.deviceInfo = deviceInfo;
        this.channelList = channelList;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public List<DataInfo> getChannelList() {
        return channelList;
    }
}
