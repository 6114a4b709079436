/*
 * Stand-in for a Realm query (see Realm.java): filters the stored objects of one class.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> matches = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        for (RealmObject object : realm.objectsOf(clazz)) {
            matches.add(clazz.cast(object));
        }
    }

    // Keeps the objects whose field of that name holds the value.
    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            for (Iterator<E> it = matches.iterator(); it.hasNext(); ) {
                Object fieldValue = field.get(it.next());
                if (value == null ? fieldValue != null : !value.equals(fieldValue)) {
                    it.remove();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getName(), e);
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches);
    }
}
