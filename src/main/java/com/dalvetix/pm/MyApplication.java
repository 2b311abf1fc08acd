/*
 * Before any activity runs, registers an activity lifecycle tracker and sets the default Realm
 * configuration: file pmData.realm, schema version 1, encrypted with the key from KeyStoreHelper,
 * which every Realm.getDefaultInstance() call relies on.
 */
package com.dalvetix.pm;

import android.app.Application;

import com.dalvetix.pm.util.KeyStoreHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        initRealm();
    }

    private void initRealm() {
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder(this)
                .name("pmData.realm")
                .schemaVersion(1)
                .encryptionKey(KeyStoreHelper.loadEncryptionKey(this)).build());
    }
}
