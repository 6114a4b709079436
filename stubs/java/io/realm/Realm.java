/*
 * Stand-in for Realm (io.realm), which needs native libraries that don't load on this host.
 * An in-memory store: one per configuration name, holding the objects copied into it by class.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Map<String, Realm> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private final Map<Class<?>, List<RealmObject>> objects = new HashMap<>();

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        Realm realm = stores.get(defaultConfiguration.name);
        if (realm == null) {
            realm = new Realm();
            stores.put(defaultConfiguration.name, realm);
        }
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Keeps and returns the same object and needs no open transaction; Realm returns a managed
     * copy and throws outside a transaction.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        objectsOf(object.getClass()).add(object);
        return object;
    }

    // Nothing is held between a transaction's start and end, nor by an open instance.
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    public void close() {
    }

    synchronized List<RealmObject> objectsOf(Class<?> clazz) {
        List<RealmObject> list = objects.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            objects.put(clazz, list);
        }
        return list;
    }
}
