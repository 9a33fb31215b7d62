/*
 * Asks the media scanner to scan one path, with no MIME type and no completion callback, so the
 * call returns before the scan ends.
 */
package com.vison.baselibrary.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/** Files the app saves. */
public class FileUtils {

    /** Lets the media store (and so the phone's galleries) pick up a new or rewritten file. */
    public static void refreshMediaFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
