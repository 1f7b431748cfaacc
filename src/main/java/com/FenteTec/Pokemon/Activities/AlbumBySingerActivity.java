/*
 * Lists the distinct artist names of all stored albums in sorted order and, on a tap, swaps the
 * same list view to that artist's albums. Back from the album list restores the artist list
 * instead of leaving the screen. Which level is showing is read from the adapter's type, so no
 * separate state is kept.
 */
package com.FenteTec.Pokemon.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.FenteTec.Pokemon.Adapters.AlbumListAdapter;
import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.R;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.data.model.ReleaseInfo;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * The singers of the stored albums; a singer opens that singer's albums, and back returns to the
 * singers.
 */
public class AlbumBySingerActivity extends BaseActivity {
    ArrayList<ReleaseInfo> albums;
    ArrayList<String> singers;
    ListView listView;
    TextView header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, getString(R.string.album_by_singer));
        listView = findViewById(R.id.lv_list);
        header = findViewById(R.id.tv_header_name);
        albums = new DatabaseHelper(this).getAlbums();
        // The TreeSet drops duplicate names and sorts them in String order, so albums by "B", "A"
        // and "B" give the list A, B. The comparison is case-sensitive.
        TreeSet<String> names = new TreeSet<>();
        for (ReleaseInfo album : albums) names.add(album.getArtistName());
        singers = new ArrayList<>(names);
        showSingers();
    }

    private void showSingers() {
        header.setText(R.string.album_by_singer);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.single_raw_dialog, R.id.tv_single_raw, singers));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showAlbums(singers.get(position));
            }
        });
    }

    private void showAlbums(String singer) {
        ArrayList<ReleaseInfo> singerAlbums = new ArrayList<>();
        for (ReleaseInfo album : albums) {
            if (album.getArtistName().equals(singer)) singerAlbums.add(album);
        }
        header.setText(singer);
        // The listener is removed so that a tap on an album row is not read as a position in
        // singers.
        listView.setOnItemClickListener(null);
        listView.setAdapter(new AlbumListAdapter(singerAlbums, this));
    }

    @Override
    public void onBackPressed() {
        // The adapter type tells which level is showing. The album adapter means go back to the
        // singers; anything else leaves the screen.
        if (listView.getAdapter() instanceof AlbumListAdapter) showSingers();
        else super.onBackPressed();
    }
}
