/*
 * Keeps every line in memory for the life of the process. Both methods lock on the class, so lines
 * added from several threads keep their order of arrival.
 */
package com.vison.baselibrary.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Records timestamped lines for the log list screen. */
public class LogRecordUtils {

    private static final List<String> logs = new ArrayList<>();

    public static synchronized void addLog(String msg) {
        logs.add(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + "  " + msg);
    }

    public static synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }
}
