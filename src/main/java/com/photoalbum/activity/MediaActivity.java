/*
 * Builds a plain list of the media files directly inside the folder named by the "path" extra,
 * formatted and ordered by the static Setting values. On back it starts the activity whose class
 * name came in the "back" extra, then finishes itself. intent() writes both extras under the same
 * keys that onCreate and onBackPressed read. Setting is read only in onCreate, so a later
 * Setting.init shows on the next launch.
 */
package com.photoalbum.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.photoalbum.entity.Setting;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the pictures and videos of one folder; going back opens the activity it came from.
 */
public class MediaActivity extends Activity {

    public static Intent intent(Context context, Class<?> back, String path) {
        return new Intent(context, MediaActivity.class)
                .putExtra("back", back.getName())
                .putExtra("path", path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(Setting.title != null ? Setting.title : "Album");
        String path = getIntent().getStringExtra("path");
        // A missing extra, a path that is not a directory or an unreadable folder all give null
        // here, which the loop treats as an empty folder.
        File[] files = path == null ? null : new File(path).listFiles();
        List<File> media = new ArrayList<>();
        for (File f : files == null ? new File[0] : files) {
            String n = f.getName().toLowerCase(Locale.ROOT);
            // Matching is on the lower-cased name, so IMG.JPG counts, and subfolders are skipped.
            // Videos are added only while Setting.onlyPhotos is false.
            if (f.isFile() && (n.matches(".*\\.(jpg|jpeg|png)")
                    || !Setting.onlyPhotos && n.matches(".*\\.(mp4|avi|mov)"))) {
                media.add(f);
            }
        }
        Collections.sort(media, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Newest first compares modification times in reverse, so a file changed at 2000
                // ms sorts before one changed at 1000 ms. Otherwise names use plain String order,
                // where "B.jpg" comes before "a.jpg".
                return Setting.newestFirst ? Long.compare(b.lastModified(), a.lastModified())
                        : a.getName().compareTo(b.getName());
            }
        });
        SimpleDateFormat format = new SimpleDateFormat(
                Setting.dateFormat != null ? Setting.dateFormat : "yyyy-MM-dd HH:mm",
                Setting.locale != null ? Setting.locale : Locale.getDefault());
        List<String> rows = new ArrayList<>();
        for (File f : media) {
            rows.add(f.getName() + "  " + format.format(new Date(f.lastModified())));
        }
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }

    @Override
    public void onBackPressed() {
        try {
            startActivity(new Intent(this, Class.forName(getIntent().getStringExtra("back"))));
        } catch (ClassNotFoundException ignored) {
        }
        finish();
    }
}
