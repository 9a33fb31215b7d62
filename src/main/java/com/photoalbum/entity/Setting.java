/*
 * Static display options read by MediaActivity when it builds its list; init overwrites all five
 * together. Null locale, title or dateFormat make MediaActivity use its own defaults.
 */
package com.photoalbum.entity;

import java.util.Locale;

/**
 * App-wide settings of the photo album.
 */
public class Setting {

    public static Locale locale;
    public static String title;
    public static String dateFormat;
    public static boolean onlyPhotos;
    public static boolean newestFirst;

    public static void init(Locale locale, String title, String dateFormat, boolean onlyPhotos,
                            boolean newestFirst) {
        Setting.locale = locale;
        Setting.title = title;
        Setting.dateFormat = dateFormat;
        Setting.onlyPhotos = onlyPhotos;
        Setting.newestFirst = newestFirst;
    }
}
