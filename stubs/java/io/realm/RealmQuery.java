// Stand-in for Realm's query builder (see Realm.java): equalTo conditions on a model's fields,
// joined by AND and checked by reflection when findFirst/findAll run.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value, String.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value, Long.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, value, Long.class);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value, Boolean.class);
    }

    /** The first matching object in insertion order (the stored, managed one), or null. */
    public E findFirst() {
        realm.checkOpen();
        for (E row : Realm.rows(clazz)) {
            if (matches(row)) {
                return row;
            }
        }
        return null;
    }

    /** All matching objects (the stored, managed ones), in insertion order. */
    public RealmResults<E> findAll() {
        realm.checkOpen();
        List<E> found = new ArrayList<>();
        for (E row : Realm.rows(clazz)) {
            if (matches(row)) {
                found.add(row);
            }
        }
        // The list is fixed when the query runs, unlike Realm, whose RealmResults update as the
        // store changes.
        return new RealmResults<>(realm, found);
    }

    /** kind is String, Long (any integer field) or Boolean. */
    private RealmQuery<E> condition(String fieldName, Object value, Class<?> kind) {
        Field field = Realm.fieldNamed(clazz, fieldName);
        Class<?> type = field.getType();
        boolean fits;
        if (kind == String.class) {
            fits = type == String.class;
        } else if (kind == Boolean.class) {
            fits = type == boolean.class || type == Boolean.class;
        } else {
            fits = type == int.class || type == long.class || type == short.class || type == byte.class
                    || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class;
        }
        if (!fits) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch, it is " + type.getSimpleName());
        }
        if (value == null && type.isPrimitive()) {
            throw new IllegalArgumentException("Field '" + fieldName + "' is not nullable");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            Object expected = values.get(i);
            Object actual = Realm.get(fields.get(i), row);
            if (expected == null) {
                if (actual != null) {
                    return false;
                }
            } else if (expected instanceof Number) {
                if (!(actual instanceof Number) || ((Number) actual).longValue() != ((Number) expected).longValue()) {
                    return false;
                }
            } else if (!expected.equals(actual)) {
                return false;
            }
        }
        return true;
    }
}
