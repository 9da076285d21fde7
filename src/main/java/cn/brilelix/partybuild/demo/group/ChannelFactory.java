package cn.brilelix.partybuild.demo.group;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.GroupInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The channels of the video platform: the channel serial codes filed under each group, and the
 * details of the channels loaded so far (kept between loads, by serial code).
 */
public class ChannelFactory {
    private static final ChannelFactory INSTANCE = new ChannelFactory();

    private final Map<String, List<String>> groupChannels = new LinkedHashMap<>();
    private final Map<String, ChannelInfo> channelInfos = new HashMap<>();

    public static ChannelFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String groupId, List<String> channelSnList) {
        groupChannels.put(groupId, new ArrayList<>(channelSnList));
    }

    /**
     * Every channel serial code of every group, each once.
     */
    public synchronized List<String> getAllValues() {
        Set<String> all = new LinkedHashSet<>();
        for (List<String> channels : groupChannels.values()) {
            all.addAll(channels);
        }
        return new ArrayList<>(all);
    }

    public synchronized boolean isLoadChannelInfo(String sn) {
        return channelInfos.containsKey(sn);
    }

    public synchronized void putChannelInfo(ChannelInfo channel) {
        channelInfos.put(channel.getChnSncode(), channel);
    }

    /**
     * The loaded channels of the group and of all groups below it, the group's own first; an
     * empty list for no group.
     */
    public List<ChannelInfo> getAllChannelInfo(GroupInfo root) {
        List<ChannelInfo> out = new ArrayList<>();
        if (root != null) {
            addChannels(root, out);
        }
        return out;
    }

    private void addChannels(GroupInfo group, List<ChannelInfo> out) {
        synchronized (this) {
            List<String> channels = groupChannels.get(group.getGroupId());
            if (channels != null) {
                for (String sn : channels) {
                    ChannelInfo channel = channelInfos.get(sn);
                    if (channel != null) {
                        out.add(channel);
                    }
                }
            }
        }
        for (GroupInfo child : GroupFactory.getInstance().getChildGroupInfo(group.getGroupId())) {
            addChannels(child, out);
        }
    }
}
