// Stand-in for the Dahua DSS SDK (proprietary, not served): the platform account after a login;
// its extended attribute "groupId" is the group the account may see.
package com.android.business.entity;

import java.util.HashMap;
import java.util.Map;

public class UserInfo extends DataInfo {
    private final Map<String, Object> extandAttributes = new HashMap<>();

    public UserInfo(String userName, String groupId) {
        extandAttributes.put("userName", userName);
        extandAttributes.put("groupId", groupId);
    }

    public Object getExtandAttributeValue(String key) {
        return extandAttributes.get(key);
    }
}
