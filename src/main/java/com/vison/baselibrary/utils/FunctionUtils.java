/*
 * Static helpers that call FHSDK and tell the listener only when the call reports success; a
 * failure gives no callback at all. The Activity parameters are used only by record, as the
 * Context for the media scan. The started file's path is kept in a static field between the start
 * and stop calls, so only one recording is tracked at a time.
 */
package com.vison.baselibrary.utils;

import android.app.Activity;

import com.fh.lib.FHSDK;
import com.vison.baselibrary.base.BaseApplication;

import java.io.File;

/** The video screen's functions, done through FHSDK; each listener hears the result. */
public class FunctionUtils {

    public interface OnSwitchRvModeListener {
        void onOpen();

        void onClose();
    }

    public interface OnPhotographListener {
        void onSuccess();
    }

    public interface OnRecordListener {
        void onStart();

        void onStop();
    }

    private static String recordPath;

    /** Switches the VR (3D) view on or off. */
    public static void switchRvMode(Activity activity, OnSwitchRvModeListener listener) {
        // Reads the current mode and sets its opposite, so each call toggles; the listener hears
        // the new state.
        boolean open = !FHSDK.isVrMode();
        FHSDK.setVrMode(open);
        if (open) listener.onOpen();
        else listener.onClose();
    }

    /** Saves the current picture into the shot path. */
    public static void photograph(Activity activity, OnPhotographListener listener) {
        if (FHSDK.snapShot()) listener.onSuccess();
    }

    /** Starts or stops recording the video into SAVE_PATH. */
    public static void record(Activity activity, boolean recordAudio, boolean isStart, OnRecordListener listener) {
        if (isStart) {
            // The name is VID_ plus the millisecond clock plus .mp4, appended directly to
            // SAVE_PATH.
            String path = BaseApplication.SAVE_PATH + "VID_" + System.currentTimeMillis() + ".mp4";
            if (FHSDK.startRecord(path, recordAudio)) {
                recordPath = path;
                listener.onStart();
            }
        } else if (FHSDK.stopRecord()) {
            listener.onStop();
            // Scans the path saved when recording started, after onStop, so the finished file
            // appears in galleries.
            FileUtils.refreshMediaFile(activity, new File(recordPath));
        }
    }

    /** Flips the picture. */
    public static void switchRev() {
        FHSDK.setRev(!FHSDK.isRev());
    }
}
