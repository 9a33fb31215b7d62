/*
 * Helpers shared by the app's screens, each a thin wrapper around one Activity or framework call.
 */
package com.vison.baselibrary.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Base of the app's screens: full screen, starting another screen by class, toasts and the app's
 * version name.
 */
public class BaseActivity extends Activity {

    public void setFullscreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Returns this activity, which is its own Context.
     */
    public Context getContext() {
        return this;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public String getAppVersionName() {
        try {
            // Reads versionName from the app's own package info; on NameNotFoundException the
            // caller gets an empty string instead of an exception.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
