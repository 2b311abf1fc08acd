/*
 * Stand-in for Realm (io.realm), whose real library needs Android's native code. It keeps the
 * objects in memory and saves them with Java serialization to the configured file in the app's
 * files folder at each commitTransaction, so data outlives a restart. It keeps the encryption key
 * it is given but does not encrypt. Only the members that the app calls are here.
 */
package io.realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;

public class Realm {
    private static RealmConfiguration configuration;
    /** Stored objects by class name. */
    private static HashMap<String, ArrayList<RealmObject>> store = new HashMap<>();

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        Realm.configuration = configuration;
        store = new HashMap<>();
        File file = configuration.file();
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file);
             ObjectInputStream objects = new ObjectInputStream(in) {
                 @Override
                 protected Class<?> resolveClass(ObjectStreamClass desc) throws ClassNotFoundException {
                     return Class.forName(desc.getName(), false, Realm.class.getClassLoader());
                 }
             }) {
            store = (HashMap<String, ArrayList<RealmObject>>) objects.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    public static Realm getDefaultInstance() {
        if (configuration == null) {
            throw new IllegalStateException("No default configuration");
        }
        return new Realm();
    }

    static ArrayList<RealmObject> objects(Class<?> clazz) {
        return store.computeIfAbsent(clazz.getName(), name -> new ArrayList<>());
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    /**
     * Empty in this stub, so writes made outside a transaction still succeed, whereas real Realm
     * throws IllegalStateException for them.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(configuration.file()))) {
            out.writeObject(store);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + configuration.file(), e);
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        try {
            return copyToRealm(clazz.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz + " needs a public no-argument constructor", e);
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        objects(object.getClass()).add(object);
        return object;
    }

    public void close() {
    }
}
