/*
 * Shows one text row per recorded log line in a ListView built in code, without a layout file.
 */
package com.vison.baselibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vison.baselibrary.utils.LogRecordUtils;

/** Lists the lines LogRecordUtils recorded, oldest first. */
public class LogListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        // getLogs returns a copy, so lines added while this screen is open appear only when it is
        // created again.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, LogRecordUtils.getLogs()));
        setContentView(listView);
    }
}
