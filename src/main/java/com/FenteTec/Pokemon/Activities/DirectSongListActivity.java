package com.FenteTec.Pokemon.Activities;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.data.model.ReleaseInfo;

/**
 * The songs of the album whose id the anniversary notification gives under "M_ID".
 */
public class DirectSongListActivity extends SongListActivity {

    @Override
    protected ReleaseInfo getAlbum() {
        // 0 when M_ID is absent. null is returned below when no stored album has the id.
        int albumId = getIntent().getIntExtra("M_ID", 0);
        for (ReleaseInfo album : new DatabaseHelper(this).getAlbums()) {
            if (album.getAlbumId() == albumId) return album;
        }
        return null;
    }
}
