package cn.brilelix.partybuild.demo.group;

import com.android.business.entity.GroupInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The video platform's group tree as last loaded: the root group and every group by its id.
 */
public class GroupFactory {
    private static final GroupFactory INSTANCE = new GroupFactory();

    private final Map<String, GroupInfo> groups = new LinkedHashMap<>();
    private GroupInfo rootGroupInfo;

    public static GroupFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void clearAll() {
        groups.clear();
        rootGroupInfo = null;
    }

    public synchronized void setRootGroupInfo(GroupInfo root) {
        rootGroupInfo = root;
    }

    public synchronized GroupInfo getRootGroupInfo() {
        return rootGroupInfo;
    }

    public synchronized void putGroupInfo(GroupInfo group) {
        groups.put(group.getGroupId(), group);
    }

    /**
     * The groups directly below the given one, in the order they were put.
     */
    public synchronized List<GroupInfo> getChildGroupInfo(String groupId) {
        List<GroupInfo> children = new ArrayList<>();
        for (GroupInfo group : groups.values()) {
            if (groupId.equals(group.getGroupParentId())) {
                children.add(group);
            }
        }
        return children;
    }
}
