/*
 * Stand-in for Realm's RealmResults (see Realm.java): the objects a query found; clear() deletes
 * them from the database.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    /**
     * Sorts in place; Realm returns new results.
     */
    public RealmResults<E> sort(String fieldName) {
        sort((a, b) -> ((Comparable<Object>) RealmQuery.valueOf(a, fieldName)).compareTo(RealmQuery.valueOf(b, fieldName)));
        return this;
    }

    @Override
    public void clear() {
        for (E object : this) {
            Realm.objects(object.getClass()).remove(object);
        }
        super.clear();
    }
}
