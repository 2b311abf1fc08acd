/*
 * Stand-in for Realm's RealmConfiguration (see Realm.java): names the database file in the app's
 * files folder; the encryption key is kept but not used.
 */
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {
    private final File directory;
    private final String name;
    private final long schemaVersion;
    private final byte[] key;

    private RealmConfiguration(Builder builder) {
        directory = builder.context.getFilesDir();
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        key = builder.key;
    }

    File file() {
        return new File(directory, name);
    }

    public static class Builder {
        private final Context context;
        private String name = "default.realm";
        private long schemaVersion;
        private byte[] key;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * Unlike Realm, which throws unless the key is 64 bytes, this stub takes a key of any
         * length, or null.
         */
        public Builder encryptionKey(byte[] key) {
            this.key = key;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
