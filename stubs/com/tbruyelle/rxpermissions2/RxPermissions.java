package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.reactivex.Observable;

/**
 * Stand-in for the runtime-permission helper library, which no registry serves. request emits true
 * at once when every permission is granted; otherwise it asks the activity and emits the answer
 * when the activity comes back from the permission dialog (its next resume).
 */
public class RxPermissions {

    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        // The grant check runs as soon as request is called rather than at subscription as in the
        // library, and it calls checkSelfPermission directly, which needs API 23 or later; below
        // that the library simply answers true.
        if (isGranted(permissions)) return Observable.just(true);
        return Observable.create(emitter -> {
            final Application app = activity.getApplication();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity a) {
                    if (a != activity) return;
                    app.unregisterActivityLifecycleCallbacks(this);
                    emitter.onNext(isGranted(permissions));
                    emitter.onComplete();
                }

                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                }
            });
            activity.requestPermissions(permissions, REQUEST_CODE);
        });
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }
}
