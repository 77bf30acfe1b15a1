/*
 * Shows a fixed list of titles and hands the chosen index to the player through a static field,
 * not through the intent. That field must therefore be set before PlayVideo starts.
 */
package com.syterel.fullscreenvideostatus;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syterel.fullscreenvideostatus.adapters.PlayVideo;

/**
 * The launcher screen: lists the 15 videos. Tapping item n stores n in position, which PlayVideo
 * reads, and opens PlayVideo.
 */
public class MainActivity extends ListActivity {

    /**
     * Zero-based, so tapping "Video 4" stores 3. Because it is static, it keeps its last value
     * across screens until the next tap.
     */
    public static int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[15];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = "Video " + (i + 1);
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int pos, long id) {
        position = pos;
        startActivity(new Intent(MainActivity.this, PlayVideo.class));
    }
}
