// Stand-in for the Realm database (its native library exists only on Android devices): an in-memory
// store kept per process and shared by all Realm instances. Rows are keyed by the model's @PrimaryKey
// field. Stored objects are "managed": queries and copyToRealmOrUpdate return the stored instance
// itself, so a setter called on it inside a transaction changes the store; copyFromRealm returns a
// detached copy. Writes need a transaction, and cancelTransaction restores the rows and values.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Instances can be used from any thread here, unlike Realm, which throws IllegalStateException
 * when an instance is used off the thread that opened it.
 */
public class Realm implements Closeable {

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Guards TABLES and the field cache. */
    private static final Object STORE_LOCK = new Object();
    /** One write transaction at a time in the process, as with one Realm file. */
    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();
    /** Model class -> (primary key -> stored object), in insertion order. */
    private static final Map<Class<?>, LinkedHashMap<Object, RealmObject>> TABLES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;

    private boolean closed;
    private boolean inTransaction;
    /** State at beginTransaction, for cancelTransaction. */
    private Map<Class<?>, LinkedHashMap<Object, RealmObject>> tablesBefore;
    private Map<RealmObject, Object[]> valuesBefore;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        initialized = true;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /**
     * Returns a new instance on each call, unlike Realm, which returns the thread's cached
     * instance and counts its references until the last close.
     */
    public static synchronized Realm getDefaultInstance() {
        if (!initialized) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
        if (WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        WRITE_LOCK.lock();
        synchronized (STORE_LOCK) {
            tablesBefore = new HashMap<>();
            valuesBefore = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> table : TABLES.entrySet()) {
                tablesBefore.put(table.getKey(), new LinkedHashMap<>(table.getValue()));
                for (RealmObject row : table.getValue().values()) {
                    // Only the field references are saved, so a list or object changed in place
                    // during the transaction is not put back by cancelTransaction, unlike Realm,
                    // which rolls back the whole change.
                    valuesBefore.put(row, readValues(row));
                }
            }
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        endTransaction();
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (STORE_LOCK) {
            TABLES.clear();
            TABLES.putAll(tablesBefore);
            for (Map.Entry<RealmObject, Object[]> entry : valuesBefore.entrySet()) {
                writeValues(entry.getKey(), entry.getValue());
            }
        }
        endTransaction();
    }

    /** Runs the transaction and commits it; if it throws, the changes are cancelled and the error rethrown. */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (Throwable e) {
            if (inTransaction) {
                cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Stores a copy of the object, replacing the row with the same primary key, and returns the
     * stored (managed) object. The caller's object stays detached.
     */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        Field primaryKey = primaryKeyOf(clazz);
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + clazz);
        }
        synchronized (STORE_LOCK) {
            Object key = get(primaryKey, object);
            LinkedHashMap<Object, RealmObject> table = TABLES.get(clazz);
            if (table == null) {
                table = new LinkedHashMap<>();
                TABLES.put(clazz, table);
            }
            E stored = clazz.cast(table.get(key));
            if (stored == null) {
                stored = newInstance(clazz);
                table.put(key, stored);
            }
            if (stored != object) {
                // Field values are copied by reference, so a linked RealmObject or list stays
                // shared with the caller's object, unlike Realm, which copies linked objects into
                // the store as well.
                writeValues(stored, readValues(object));
            }
            // A setter called on this object outside a transaction still changes the store here,
            // unlike Realm, which throws IllegalStateException for that.
            return stored;
        }
    }

    /** Returns a detached copy: changing it does not change the store. */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        checkOpen();
        if (realmObject == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        synchronized (STORE_LOCK) {
            // Any object is copied here, even one never stored, unlike Realm, which throws
            // IllegalArgumentException for an unmanaged object; the copy is shallow, so linked
            // objects stay shared with the store, where Realm copies them too.
            return copyOf(realmObject);
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        if (realmObjects == null) {
            throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
        }
        List<E> copies = new ArrayList<>();
        synchronized (STORE_LOCK) {
            for (E object : realmObjects) {
                copies.add(copyOf(object));
            }
        }
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (STORE_LOCK) {
            TABLES.remove(clazz);
        }
    }

    /** Removes these stored objects (RealmResults.deleteAllFromRealm). */
    void delete(List<? extends RealmObject> rows) {
        checkInTransaction();
        synchronized (STORE_LOCK) {
            for (RealmObject row : rows) {
                TABLES.get(row.getClass()).values().remove(row);
            }
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (STORE_LOCK) {
            TABLES.clear();
        }
    }

    /** An open write transaction is cancelled. Closing twice does nothing. */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    // ---- used by RealmQuery ----

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    /** The stored objects of a class, in insertion order, as a snapshot list. */
    static <E extends RealmObject> List<E> rows(Class<E> clazz) {
        synchronized (STORE_LOCK) {
            LinkedHashMap<Object, RealmObject> table = TABLES.get(clazz);
            if (table == null) {
                return Collections.emptyList();
            }
            List<E> rows = new ArrayList<>();
            for (RealmObject row : table.values()) {
                rows.add(clazz.cast(row));
            }
            return rows;
        }
    }

    static Field fieldNamed(Class<?> clazz, String name) {
        for (Field field : fieldsOf(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in class " + clazz.getSimpleName());
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- internals ----

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private void endTransaction() {
        tablesBefore = null;
        valuesBefore = null;
        inTransaction = false;
        WRITE_LOCK.unlock();
    }

    /** The stored fields: instance fields of the model class and its superclasses below RealmObject. */
    private static List<Field> fieldsOf(Class<?> clazz) {
        synchronized (STORE_LOCK) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                            continue;
                        }
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    private static Field primaryKeyOf(Class<?> clazz) {
        for (Field field : fieldsOf(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Object[] readValues(RealmObject object) {
        List<Field> fields = fieldsOf(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = get(fields.get(i), object);
        }
        return values;
    }

    private static void writeValues(RealmObject object, Object[] values) {
        List<Field> fields = fieldsOf(object.getClass());
        try {
            for (int i = 0; i < values.length; i++) {
                fields.get(i).set(object, values[i]);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E extends RealmObject> E copyOf(E object) {
        @SuppressWarnings("unchecked")
        Class<E> clazz = (Class<E>) object.getClass();
        E copy = newInstance(clazz);
        writeValues(copy, readValues(object));
        return copy;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a constructor without arguments", e);
        }
    }
}
