// Stand-in for the Dahua DSS SDK (proprietary, not served): the app's entry to the
// video-surveillance platform (connect, log in and out, the group tree, devices and channels).
package com.android.business.adapter;

import com.android.business.entity.GroupInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

public interface DataAdapterInterface {

    void initServer(String ip, int port) throws BusinessException;

    UserInfo login(String userName, String password) throws BusinessException;

    void logout() throws BusinessException;

    /** The group and every group below it, the group itself first. */
    List<GroupInfo> queryGroup(String groupId) throws BusinessException;

    /** The devices of the given channels, each with every channel it has. */
    DeviceWithChannelList getDeviceListByChannelList(List<String> channelSnCodes) throws BusinessException;
}
