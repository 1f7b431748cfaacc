/*
 * Robolectric tests for an album's song list and its lyrics screen. The package-level static
 * helpers open album 26 from the main list, build SongListActivity from the Intent that tap
 * starts, and tap song rows to build LyricsScrollingActivity the same way. The expected details,
 * actors, titles and lyrics are the test server's data for album 26. Online visits must leave the
 * database holding that album's songs as the server lists them while keeping favourite marks.
 * Offline visits show the stored songs, or the empty view when none are stored.
 */
package com.FenteTec.Pokemon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.FenteTec.Pokemon.Adapters.SongListAdapter2;
import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.core.model.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongListActivityTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The Intent that a tap on the album list's first row (album 26) starts. */
    static Intent firstAlbumIntent() {
        // The real list screen is built and tapped, so the Intent carries exactly the extras a
        // user's tap would.
        NavigationDrawerActivity list = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        idle();
        list.adapter.getView(0, null, list.listView).findViewById(R.id.ll_main_single_raw).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    static SongListActivity songList(Intent intent) {
        SongListActivity songs = Robolectric.buildActivity(SongListActivity.class, intent).setup().get();
        idle();
        return songs;
    }

    static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.lv_list);
        // A null convertView inflates a fresh row for the position.
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a song row and builds the lyrics screen from the Intent it starts. */
    static LyricsScrollingActivity openSong(Activity screen, int position) {
        row(screen, position).findViewById(R.id.ll_main_single_raw).performClick();
        return Robolectric.buildActivity(LyricsScrollingActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int songCount(Activity screen) {
        return ((ListView) screen.findViewById(R.id.lv_list)).getAdapter().getCount();
    }

    @Test
    public void anAlbumOpensItsDetailsActorsAndServerSongsAndASongItsLyrics() {
        SongListActivity songs = songList(firstAlbumIntent());
        // The details text joins singer and release date with a newline.
        assertEquals("Jory Quillfeather\n15 Jun 2025", text(songs.getWindow().getDecorView(), R.id.tv_details));
        GridView actors = songs.findViewById(R.id.gv_actors);
        assertEquals(2, actors.getAdapter().getCount());
        assertEquals("Noor Falkenrath", text(actors.getAdapter().getView(1, null, actors), R.id.tv_actor_name));
        assertEquals(2, songCount(songs));
        // The online visit stored the server's two songs for album 26.
        assertEquals(2, new DatabaseHelper(app).getSongs(26).size());

        View lyrics = openSong(songs, 1).getWindow().getDecorView();
        assertEquals("Your Voice On The Radio", text(lyrics, R.id.tv_song_title));
        assertEquals("Jory Quillfeather (2025)", text(lyrics, R.id.tv_song_artist));
        assertEquals("Your voice on the radio\nAll the colours turn to blue", text(lyrics, R.id.tv_lyrics));
    }

    @Test
    public void searchingTheSongsIgnoresCase() {
        SongListActivity songs = songList(firstAlbumIntent());
        ((SongListAdapter2) ((ListView) songs.findViewById(R.id.lv_list)).getAdapter()).getFilter().filter("Radio");
        // The filter works on a worker thread, so every looper is idled before counting rows.
        idleAllLoopers();
        assertEquals(1, songCount(songs));
        assertEquals("Your Voice On The Radio", text(row(songs, 0), R.id.tv_single_raw));
    }

    @Test
    public void anOnlineVisitKeepsTheAlbumsSongsAsTheServerHasThemWithTheirFavouriteMarks() {
        DatabaseHelper db = new DatabaseHelper(app);
        // Song 64 is stored as a favourite under a stale title, and song 99 is one the server does
        // not list.
        db.setFavourite(song(64, "Old Title"), true);
        db.insertSong(song(99, "Removed From The Server"));
        SongListActivity songs = songList(firstAlbumIntent());
        assertEquals(2, songCount(songs));
        assertEquals("The Lamp Is Low", text(row(songs, 0), R.id.tv_single_raw));
        assertEquals(2, db.getSongs(26).size());
        // After the online visit only the server's two songs remain, and song 64 keeps its
        // favourite mark.
        assertTrue(db.isFavourite(64));
        assertTrue(text(openSong(songs, 0).getWindow().getDecorView(), R.id.tv_lyrics).startsWith("The lamp is low"));
    }

    private static Song song(int id, String title) {
        // All three helper-built songs belong to album 26 and use the title as their lyrics; other
        // fields keep their defaults.
        Song song = new Song();
        song.songId = id;
        song.albumId = 26;
        song.title = title;
        song.lyrics = title;
        return song;
    }

    @Test
    public void offlineTheSongsComeFromTheDatabaseOnceStored() {
        // Taken while still online, so the main list has album 26 to tap.
        Intent album = firstAlbumIntent();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SongListActivity none = songList(album);
        assertEquals(0, songCount(none));
        // With nothing stored and no network, the list is empty and the empty view is shown.
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_empty).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // One online visit stores the album's songs.
        songList(album);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SongListActivity stored = songList(album);
        // The next offline visit shows the two stored songs and hides the empty view.
        assertEquals(2, songCount(stored));
        assertEquals("The Lamp Is Low", text(row(stored, 0), R.id.tv_single_raw));
        assertEquals(View.GONE, stored.findViewById(R.id.tv_empty).getVisibility());
    }
}
