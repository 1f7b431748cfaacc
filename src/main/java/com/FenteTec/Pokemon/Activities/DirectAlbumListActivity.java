/*
 * Shows the stored albums whose ids arrive in the intent's "ID_LIST" integer list. The albums keep
 * the database's order, not the order of the ids.
 */
package com.FenteTec.Pokemon.Activities;

import android.os.Bundle;
import android.widget.ListView;

import com.FenteTec.Pokemon.Adapters.AlbumListAdapter;
import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.R;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.data.model.ReleaseInfo;

import java.util.ArrayList;

/**
 * The albums whose ids the anniversary notification gives under "ID_LIST".
 */
public class DirectAlbumListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, getString(R.string.today_release_header));
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra("ID_LIST");
        ArrayList<ReleaseInfo> albums = new ArrayList<>();
        for (ReleaseInfo album : new DatabaseHelper(this).getAlbums()) {
            // Each album is checked against the id list with a linear contains. An id with no
            // stored album is skipped. The intent must carry ID_LIST.
            if (ids.contains(album.getAlbumId())) albums.add(album);
        }
        ((ListView) findViewById(R.id.lv_list)).setAdapter(new AlbumListAdapter(albums, this));
    }
}
