/*
 * Shows the favourite songs from the database. They are reloaded in onResume, so a song unmarked
 * on the lyrics screen is gone when the user comes back.
 */
package com.FenteTec.Pokemon.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.FenteTec.Pokemon.Adapters.SongListAdapter2;
import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.R;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.core.model.Song;

import java.util.ArrayList;

/**
 * The songs marked as favourite, each opening its lyrics; read again each time the screen shows.
 */
public class FavouriteListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, getString(R.string.favourites));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The songs are queried here rather than in onCreate, so every return to the screen
        // rebuilds the adapter from current data.
        ArrayList<Song> songs = new DatabaseHelper(this).getFavourites();
        ((ListView) findViewById(R.id.lv_list)).setAdapter(new SongListAdapter2(songs, this));
        // The empty message is shown only when there are no favourites.
        findViewById(R.id.tv_empty).setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
