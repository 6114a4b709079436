/*
 * Stand-in for Realm's query results (see Realm.java): a list of the matches.
 */
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> items;

    RealmResults(Realm realm, List<E> items) {
        this.realm = realm;
        this.items = items;
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    // Removes the object at that place from these results and from the store.
    public void deleteFromRealm(int location) {
        E object = items.remove(location);
        realm.objectsOf(object.getClass()).remove(object);
    }
}
