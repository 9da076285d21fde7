// Stand-in for Realm's query results (see Realm.java): a read-only list of the stored objects that
// matched, taken when the query ran.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    /** Removes the matched objects from the store (inside a transaction). */
    public boolean deleteAllFromRealm() {
        realm.delete(rows);
        return !rows.isEmpty();
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }
}
