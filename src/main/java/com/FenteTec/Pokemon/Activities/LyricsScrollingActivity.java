/*
 * Reads a Song parcel from the "SongList" extra, shows its title, artist-year and lyrics, and ties
 * a checkbox to the song's favourite state in the database.
 */
package com.FenteTec.Pokemon.Activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.R;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.core.model.Song;

/**
 * A song's title, artist and lyrics, scrolling, with a box that marks it as a favourite.
 */
public class LyricsScrollingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present. The song's title also serves as the screen's header.
        final Song song = getIntent().getParcelableExtra("SongList");
        final DatabaseHelper database = new DatabaseHelper(this);
        setContentView(R.layout.activity_lyrics, song.getTitle());
        ((TextView) findViewById(R.id.tv_song_title)).setText(song.getTitle());
        ((TextView) findViewById(R.id.tv_song_artist)).setText(song.getArtistYear());
        ((TextView) findViewById(R.id.tv_lyrics)).setText(song.getLyrics());
        CheckBox favourite = findViewById(R.id.cb_favourite);
        // The box is set before the listener is attached, so loading the stored state does not
        // write it back.
        favourite.setChecked(database.isFavourite(song.getSongId()));
        favourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Each toggle is written to the database at once, passing the whole song; there is
                // no separate save step.
                database.setFavourite(song, checked);
            }
        });
    }
}
