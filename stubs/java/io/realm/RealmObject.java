// Stand-in for Realm's model base class (see Realm.java). Models extend it; the store copies their
// own instance fields, so this class has none.
package io.realm;

public abstract class RealmObject {
}
