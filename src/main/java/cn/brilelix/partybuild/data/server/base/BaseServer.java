package cn.brilelix.partybuild.data.server.base;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

/**
 * Local storage of one kind of record through Realm. Each server holds a Realm instance until
 * closeRealm.
 */
public class BaseServer {
    protected final Realm realm = Realm.getDefaultInstance();

    public interface HandleOper {
        void onHandler();
    }

    public void closeRealm() {
        if (!realm.isClosed()) realm.close();
    }

    /**
     * Calls the setter on every stored record of the class that matches all the fields of where.
     */
    protected <E extends RealmObject> void update(Class<E> clazz, String setterName, Object value, Class<?> type,
                                                  Map<String, Object> where) {
        RealmQuery<E> query = realm.where(clazz);
        for (Map.Entry<String, Object> entry : where.entrySet()) {
            Object v = entry.getValue();
            if (v instanceof String) query = query.equalTo(entry.getKey(), (String) v);
            else if (v instanceof Integer) query = query.equalTo(entry.getKey(), (Integer) v);
            else if (v instanceof Long) query = query.equalTo(entry.getKey(), (Long) v);
            else if (v instanceof Boolean) query = query.equalTo(entry.getKey(), (Boolean) v);
        }
        List<E> found = query.findAll();
        realm.beginTransaction();
        try {
            Method setter = clazz.getMethod(setterName, type);
            for (E record : found) {
                setter.invoke(record, value);
                realm.copyToRealmOrUpdate(record);
            }
            realm.commitTransaction();
        } catch (ReflectiveOperationException e) {
            realm.cancelTransaction();
            throw new IllegalArgumentException(clazz.getSimpleName() + "." + setterName, e);
        }
    }

    /**
     * Runs the handler on the main thread after a write.
     */
    protected void handled(HandleOper handleOper) {
        if (handleOper != null) new Handler(Looper.getMainLooper()).post(handleOper::onHandler);
    }
}
