/*
 * Sends the user to the code screen whenever the app returns to the foreground. It keeps a count
 * of activities that have started but not stopped, which the framework updates through these
 * callbacks; only the start and stop callbacks do any work. Android starts the next activity
 * before it stops the previous one, so moving between screens never lets the count reach zero.
 */
package com.dalvetix.pm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Counts the started activities; when the app comes back from the background to a screen other
 * than the lock screens, it asks for the code again.
 */
class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    final Application application;
    /**
     * Started activities minus stopped ones; 0 means no screen of the app is visible.
     */
    private int startedCount = 0;

    ActivityLifecycleTracker(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value. When the main list stops, the count is 0, so
        // on its restart this call sees 0 and opens the lock. The lock's own start then sees 1 and
        // opens nothing.
        if (startedCount++ == 0 && !(activity instanceof LockActivity)
                && !(activity instanceof SetOrChangePwdActivity)) {
            Intent intent = new Intent(application, LockActivity.class);
            intent.putExtra("isLock", "isLock");
            // The intent starts from the Application context rather than an Activity, which
            // Android only allows with FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
