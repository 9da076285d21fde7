// Stand-in for the Dahua DSS SDK (proprietary, not served; the real one talks to a DSS platform
// through native libraries). It ships one small platform of its own: an address, an account, a
// group tree and the devices with their channels, below. Queries need a login; each answer is
// built afresh, as records that came over the network.
package com.android.business.adapter;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.ChannelInfo.ChannelState;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.UserInfo;
import com.android.business.exception.BusinessException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataAdapteeImpl implements DataAdapterInterface {

    // ---- the platform ----
    static final String ADDRESS = "dss.example";
    static final int PORT = 9000;
    /** userName, password, the group the account sees */
    static final String[][] ACCOUNTS = {
            {"partybuild", "dss123", "G001"},
    };
    /** groupId, name, parent ("" = top), channel serial codes filed under it */
    static final String[][] GROUPS = {
            {"G001", "城关区", "", ""},
            {"G002", "区机关工委", "G001", "1000001$1$0$0,1000001$1$0$1"},
            {"G003", "财政局机关支部", "G001", "1000002$1$0$0,1000003$1$0$0,1000003$3$0$0"},
            {"G100", "其他区", "", "1000009$1$0$0"},
    };
    /** device serial, name; then per channel: serial, name, video|alarm, rights, online|offline */
    static final String[][][] DEVICES = {
            {{"1000001", "工委大楼录像机"},
                    {"1000001$1$0$0", "工委大楼大门", "video", "1", "online"},
                    {"1000001$1$0$1", "工委会议室", "video", "1", "offline"}},
            {{"1000002", "活动室摄像机"},
                    {"1000002$1$0$0", "党员活动室", "video", "1", "online"}},
            {{"1000003", "档案室录像机"},
                    {"1000003$1$0$0", "档案室", "video", "0", "online"},
                    {"1000003$3$0$0", "档案室门磁", "alarm", "1", "online"}},
            {{"1000009", "其他区摄像机"},
                    {"1000009$1$0$0", "其他区大门", "video", "1", "online"}},
    };

    private static final DataAdapteeImpl INSTANCE = new DataAdapteeImpl();

    private String ip;
    private int port;
    /** The logged-in account's group, or null. */
    private String userGroupId;

    public static DataAdapterInterface getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void initServer(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public synchronized UserInfo login(String userName, String password) throws BusinessException {
        if (!ADDRESS.equals(ip) || PORT != port) {
            throw new BusinessException("无法连接视频平台");
        }
        for (String[] account : ACCOUNTS) {
            if (account[0].equals(userName) && account[1].equals(password)) {
                userGroupId = account[2];
                return new UserInfo(userName, account[2]);
            }
        }
        throw new BusinessException("用户名或密码错误");
    }

    @Override
    public synchronized void logout() {
        userGroupId = null;
    }

    @Override
    public synchronized List<GroupInfo> queryGroup(String groupId) throws BusinessException {
        checkLogin();
        if (!isWithin(groupId, userGroupId)) {
            throw new BusinessException("无权查看该分组");
        }
        List<GroupInfo> out = new ArrayList<>();
        addTree(groupId, out);
        return out;
    }

    @Override
    public synchronized DeviceWithChannelList getDeviceListByChannelList(List<String> channelSnCodes) throws BusinessException {
        checkLogin();
        List<DeviceWithChannelListBean> out = new ArrayList<>();
        for (String[][] device : DEVICES) {
            boolean asked = false;
            for (int i = 1; i < device.length; i++) {
                asked |= channelSnCodes.contains(device[i][0]);
            }
            if (!asked) continue;
            List<DataInfo> channels = new ArrayList<>();
            for (int i = 1; i < device.length; i++) {
                String[] c = device[i];
                channels.add(new ChannelInfo(c[0], c[1],
                        "video".equals(c[2]) ? ChannelCategory.videoInputChannel : ChannelCategory.alarmInputChannel,
                        Integer.parseInt(c[3]), "online".equals(c[4]) ? ChannelState.Online : ChannelState.Offline));
            }
            out.add(new DeviceWithChannelListBean(new DeviceInfo(device[0][0]), channels));
        }
        return new DeviceWithChannelList(out);
    }

    private void checkLogin() throws BusinessException {
        if (userGroupId == null) throw new BusinessException("未登录视频平台");
    }

    private static String[] group(String groupId) {
        for (String[] g : GROUPS) {
            if (g[0].equals(groupId)) return g;
        }
        return null;
    }

    /** Whether the group is the ancestor or one of its descendants. */
    private static boolean isWithin(String groupId, String ancestor) {
        for (String[] g = group(groupId); g != null; g = group(g[2])) {
            if (g[0].equals(ancestor)) return true;
        }
        return false;
    }

    private static void addTree(String groupId, List<GroupInfo> out) {
        String[] g = group(groupId);
        out.add(new GroupInfo(g[0], g[2], g[3].isEmpty() ? new ArrayList<>() : Arrays.asList(g[3].split(","))));
        for (String[] child : GROUPS) {
            if (child[2].equals(groupId)) addTree(child[0], out);
        }
    }
}
