/*
 * Shows one album's artist, release date, actor names and songs. getAlbum supplies the album, from
 * the "AlbumList" extra here or from a subclass's override, and it must not return null. When the
 * network is available, the songs are fetched by album id, stored with replaceSongs and then read
 * back from the database. Offline, or after an error, the stored songs are shown directly, so the
 * list shown always comes from the database.
 */
package com.FenteTec.Pokemon.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.FenteTec.Pokemon.Adapters.ActorName_smallAdapter;
import com.FenteTec.Pokemon.Adapters.SongListAdapter2;
import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.Application.MyApplication;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.core.listeners.TaskListener;
import lyrics.app.core.model.Song;
import lyrics.app.core.models.ErrorInfo;
import lyrics.app.core.tasks.HttpTask;
import lyrics.app.data.model.ReleaseInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An album's details and songs. The songs come from the server when online and are kept in the
 * database, as the server has them now, which serves them offline.
 */
public class SongListActivity extends BaseActivity implements TaskListener {
    DatabaseHelper database;
    AppHelper helper;
    ReleaseInfo album;
    ListView listView;
    TextView tv_empty;

    /** The album that was tapped in a list. */
    protected ReleaseInfo getAlbum() {
        return getIntent().getParcelableExtra("AlbumList");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = new DatabaseHelper(this);
        helper = new AppHelper(this);
        // The album is read once here, and every later step uses this field.
        album = getAlbum();
        setContentView(R.layout.activity_list, album.getAlbumName());
        listView = findViewById(R.id.lv_list);
        tv_empty = findViewById(R.id.tv_empty);

        TextView details = findViewById(R.id.tv_details);
        String releaseDate;
        try {
            // If formatDate fails on an unexpected date string, the raw value is shown instead.
            releaseDate = helper.formatDate(album.getReleaseDate());
        } catch (Exception e) {
            releaseDate = album.getReleaseDate();
        }
        details.setText(album.getArtistName() + "\n" + releaseDate);
        details.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(album.actors)) {
            GridView actors = findViewById(R.id.gv_actors);
            // The regex also trims spaces around each comma, so "A , B,C" gives the names A, B and
            // C.
            actors.setAdapter(new ActorName_smallAdapter(this, Arrays.asList(album.actors.split("\\s*,\\s*"))));
            actors.setVisibility(View.VISIBLE);
        }

        if (helper.isNetworkAvailable()) {
            // The album id goes out as a query parameter, and the reply comes back to onResult or
            // onError.
            HttpTask task = new HttpTask(MyApplication.getBaseUrl() + "songs?" + HttpTask.encode("album_id", String.valueOf(album.albumId))) {
            };
            task.listener = this;
            task.execute();
        } else {
            showSongs();
        }
    }

    private void showSongs() {
        listView.setAdapter(new SongListAdapter2(database.getSongs(album.albumId), this));
        // The empty message shows only when the album has no stored songs.
        tv_empty.setVisibility(listView.getAdapter().getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResult(String result, int method, ErrorInfo error) {
        try {
            ArrayList<Song> songs = new ArrayList<>();
            // The server answers the JSON string "No Record Found" when there are no songs. songs
            // then stays empty, and an empty list is stored for the album.
            if (!result.equals("\"No Record Found\"")) {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    Song song = new Song();
                    // The opt getters give 0 or an empty string for a missing key instead of
                    // throwing.
                    song.songId = json.optInt("Song_ID");
                    song.albumId = json.optInt("Album_ID");
                    song.title = json.optString("Title");
                    song.artistYear = json.optString("Artist_Year");
                    song.lyrics = json.optString("Lyrics");
                    songs.add(song);
                }
            }
            // The album's stored songs are replaced, so the database matches what the server
            // returned this time.
            database.replaceSongs(album.albumId, songs);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is logged together with the request's error info, and the stored
            // songs still show.
            helper.logError(MyApplication.getBaseUrl(), e.toString(), "SongList OnResult", error);
        }
        // showSongs runs after success and after failure alike.
        showSongs();
    }

    @Override
    public void onError(String APIUrl, int method, ErrorInfo error) {
        // A failed fetch is logged, and the screen falls back to the stored songs.
        helper.logError(MyApplication.getBaseUrl(), APIUrl, "SongList OnError", error);
        showSongs();
    }
}
