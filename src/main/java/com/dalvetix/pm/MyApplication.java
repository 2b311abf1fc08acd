package com.dalvetix.pm;

import android.app.Application;

import com.dalvetix.pm.util.KeyStoreHelper;

import io.realm.Realm;
import io.realm.j;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        initRealm();
    }

    private void initRealm() {
        Realm.a(new j(this)
                .a("pmData.realm")
                .a(1)
                .a(KeyStoreHelper.loadEncryptionKey(this)).a());
    }
}
