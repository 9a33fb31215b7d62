/*
 * Reads the debuggable flag through BaseApplication's stored context, so it works only after
 * BaseApplication.onCreate has run.
 */
package com.vison.baselibrary.utils;

import android.content.pm.ApplicationInfo;

import com.vison.baselibrary.base.BaseApplication;

/** Facts about the app itself. */
public class AppUtils {

    /** True for a debuggable build. */
    public static boolean isDebug() {
        return (BaseApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
