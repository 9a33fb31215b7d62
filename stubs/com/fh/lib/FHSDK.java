package com.fh.lib;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the chip maker's native video SDK (decoder and renderer). It decodes no video: a
 * started stream reports its start (type 5) from a stream thread, a snapshot is a plain frame
 * written as a JPEG into the shot path and reported as type 0 with its path, and a recording is
 * the (empty) file it was asked to write.
 */
public class FHSDK {

    /** Receives the SDK's reports: type 0 a saved picture's path, type 5 the stream started. */
    public interface CallBack {
        void onCbData(int type, byte[] data, int len);
    }

    private static CallBack callBack;
    private static String shotPath;
    private static boolean playing;
    private static boolean vrMode;
    private static boolean rev;
    private static String rtspTime;
    private static FileOutputStream recordStream;

    public static void apiInit() {
        playing = false;
    }

    public static void setShotPath(String path) {
        shotPath = path;
    }

    public static void setCallBack(CallBack cb) {
        callBack = cb;
    }

    public static void startPlay() {
        playing = true;
        new Thread(() -> report(5, new byte[0])).start();
    }

    public static void stopPlay() {
        playing = false;
    }

    public static boolean isPlaying() {
        return playing;
    }

    /** Saves the current frame; true once the file is written. */
    public static boolean snapShot() {
        File file = new File(shotPath, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap frame = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
        byte[] path = file.getAbsolutePath().getBytes();
        report(0, path);
        return true;
    }

    /** Starts writing the stream into path; the stand-in's stream has no sound to record. */
    public static boolean startRecord(String path, boolean recordAudio) {
        try {
            recordStream = new FileOutputStream(path);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean stopRecord() {
        if (recordStream == null) return false;
        try {
            recordStream.close();
        } catch (IOException ignored) {
        }
        recordStream = null;
        return true;
    }

    public static void setVrMode(boolean on) {
        vrMode = on;
    }

    public static boolean isVrMode() {
        return vrMode;
    }

    public static void setRev(boolean on) {
        rev = on;
    }

    public static boolean isRev() {
        return rev;
    }

    /** The phone's time for the drone's RTSP session. */
    public static void setRtspTime(String time) {
        rtspTime = time;
    }


    private static void report(int type, byte[] data) {
        CallBack cb = callBack;
        if (cb != null) cb.onCbData(type, data, data.length);
    }
}
