package cn.brilelix.partybuild.data.server;

import cn.brilelix.partybuild.data.User;
import cn.brilelix.partybuild.data.server.base.BaseServer;

import java.util.Map;

/**
 * The logged-in user, kept locally as a single record.
 */
public class UserServer extends BaseServer {

    /**
     * @return a copy of the stored user, or an empty User (userId 0) when nobody is logged in
     */
    public User queryUserFromRealm() {
        User user = realm.where(User.class).findFirst();
        return user == null ? new User() : realm.copyFromRealm(user);
    }

    public void copyToRealmOrUpdate(User user, HandleOper handleOper) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(user);
        realm.commitTransaction();
        handled(handleOper);
    }

    public void deleUserFromRealm() {
        realm.beginTransaction();
        realm.delete(User.class);
        realm.commitTransaction();
    }

    /**
     * Sets one field of the stored user through its setter, e.g. ("setImgUrl", url, String.class).
     */
    public void updateUser(String setterName, Object value, Class<?> type, Map<String, Object> where) {
        update(User.class, setterName, value, type, where);
    }
}
