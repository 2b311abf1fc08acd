/*
 * Stand-in for Realm's RealmQuery (see Realm.java): filters the stored objects of one class by
 * the value of a field, which it reads by name.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final RealmResults<E> results = new RealmResults<>();

    RealmQuery(Class<E> clazz) {
        for (RealmObject object : Realm.objects(clazz)) {
            results.add(clazz.cast(object));
        }
    }

    static Object valueOf(Object object, String fieldName) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
    }

    private RealmQuery<E> matching(String fieldName, Object value) {
        // Unlike Realm, which rejects unknown field names, this stub checks a name only while
        // results remain, so an empty query accepts any name.
        results.removeIf(object -> !Objects.equals(valueOf(object, fieldName), value));
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return matching(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, int value) {
        return matching(fieldName, value);
    }

    public RealmResults<E> findAll() {
        return results;
    }

    public E findFirst() {
        return results.isEmpty() ? null : results.get(0);
    }
}
