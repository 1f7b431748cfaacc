/*
 * Robolectric tests for the lyrics-request form. One test fills the form, sends it to the test
 * server and expects a toast and cleared fields. The others pick a song from the media store,
 * served here by a provider answering a fixed cursor, or an audio file on external storage, and
 * check the song, album and singer fields. Each storage picker is first tapped without
 * WRITE_EXTERNAL_STORAGE to check that it stays closed, then tapped again once the permission is
 * granted. JUnit makes a new test instance per method, so the activity field gives each test a
 * fresh screen.
 */
package com.FenteTec.Pokemon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestLyricsActivityTest extends AppTest {

    /** Android's media store, answering three songs of two artists. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order and always returns these three
            // rows, so any grouping or sorting seen on screen is done by the activity.
            MatrixCursor songs = new MatrixCursor(new String[]{"title", "artist", "album"});
            songs.addRow(new Object[]{"Song A", "Amy", "Album A"});
            songs.addRow(new Object[]{"Song B", "Zed", "Album B"});
            songs.addRow(new Object[]{"Song C", "Amy", "Album C"});
            return songs;
        }

        /**
         * Returning true marks the provider as loaded. The write methods change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private RequestLyricsActivity activity = Robolectric.buildActivity(RequestLyricsActivity.class).setup().get();

    private List<String> form() {
        // Song, album and singer, in the order the tests' expected lists use.
        return Arrays.asList(activity.et_song.getText().toString(), activity.et_album.getText().toString(),
                activity.et_singer.getText().toString());
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void tapRow(int listId, int position) {
        AbsListView list = activity.findViewById(listId);
        // getChildAt counts visible children, so it matches the adapter position only while the
        // list is scrolled to its top.
        list.performItemClick(list.getChildAt(position), position, 0);
        idle();
    }

    @Test
    public void sendingTheFormReachesTheServer() {
        activity.et_song.setText("Open Sky");
        activity.et_album.setText("Road Trip");
        activity.et_singer.setText("Amy");
        tap(R.id.btn_send);
        // The fields the test server received for the lyrics_request call.
        Map<String, String> request = lastReceived("lyrics_request");
        assertEquals(Arrays.asList("Open Sky", "Road Trip", "Amy"),
                Arrays.asList(request.get("song"), request.get("album"), request.get("singer")));
        assertEquals(activity.getString(R.string.request_sent), ShadowToast.getTextOfLatestToast());
        // A successful send clears all three fields.
        assertEquals(Arrays.asList("", "", ""), form());
    }

    private void grantStorage() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private String rowText(int listId, int position) {
        AbsListView list = activity.findViewById(listId);
        // Inflates a fresh row for the position and reads its label.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_single_raw)).getText().toString();
    }

    @Test
    public void songsOfTheMediaStorePickedByArtistOrYearFillTheForm() {
        // "media" is the authority of MediaStore URIs, so the activity's media queries reach the
        // provider.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media");
        tap(R.id.tv_by_artist);
        // Without the permission no picker fragment is added; the permission is requested instead.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_picker));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        grantStorage();
        tap(R.id.tv_by_artist);
        AbsListView grid = activity.findViewById(R.id.gv_song_artist);
        // Amy and Zed give two artist cells. The three songs are grouped by artist.
        assertEquals(2, grid.getAdapter().getCount());
        // Cell 0 is Amy, whose songs are A and C.
        tapRow(R.id.gv_song_artist, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_list).getVisibility());
        assertEquals(Arrays.asList("Song A", "Song C"), Arrays.asList(rowText(R.id.lv_song_list, 0), rowText(R.id.lv_song_list, 1)));
        activity.getSupportFragmentManager().findFragmentById(R.id.fl_picker).getView().findViewById(R.id.iv_back).performClick();
        idle();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Cell 1 is Zed, whose only song, B, fills all three fields.
        tapRow(R.id.gv_song_artist, 1);
        tapRow(R.id.lv_song_list, 0);
        assertEquals(Arrays.asList("Song B", "Album B", "Zed"), form());

        tap(R.id.tv_by_year);
        // The by-year view lists all three songs, and its third row is Song C.
        assertEquals(3, ((AbsListView) activity.findViewById(R.id.lv_song_list)).getAdapter().getCount());
        tapRow(R.id.lv_song_list, 2);
        assertEquals(Arrays.asList("Song C", "Album C", "Amy"), form());
    }

    @Test
    public void anAudioFileOfAFolderFillsTheForm() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Road Trip");
        folder.mkdirs();
        new File(folder, "Open Sky.mp3").createNewFile();
        new File(folder, "notes.txt").createNewFile();
        tap(R.id.tv_by_folder);
        // Without the permission the file list gets no adapter.
        assertNull(((AbsListView) activity.findViewById(R.id.lv_files)).getAdapter());
        grantStorage();
        tap(R.id.tv_by_folder);
        tapRow(R.id.lv_files, 0);
        // Row 0 opened the folder, which lists both files, so the text file is shown too.
        assertEquals(2, ((AbsListView) activity.findViewById(R.id.lv_files)).getAdapter().getCount());
        tapRow(R.id.lv_files, 1);
        // Picking the text file fills nothing.
        assertEquals(Arrays.asList("", "", ""), form());
        tapRow(R.id.lv_files, 0);
        // The mp3 gives the song from its file name without extension and the album from its
        // folder. The singer stays empty.
        assertEquals(Arrays.asList("Open Sky", "Road Trip", ""), form());
    }
}
