/*
 * Writes to logcat under one tag; setShowLog turns all three levels on or off together.
 */
package com.vison.baselibrary.utils;

import android.util.Log;

/** Logcat output, switched on or off for the whole app. */
public class LogUtils {

    private static final String TAG = "LogUtils";
    private static boolean showLog = true;

    public static void setShowLog(boolean show) {
        showLog = show;
    }

    public static void d(Object msg) {
        if (showLog) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        if (showLog) Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        // A Throwable is logged with its full stack trace; any other value, including null, goes
        // through String.valueOf.
        if (showLog) Log.e(TAG, msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg));
    }
}
