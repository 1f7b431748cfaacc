/*
 * Collects a song, album and singer in three text fields and posts them, with the package name, to
 * the server's lyrics_request endpoint. A success toast clears the form; a failure shows a
 * no-internet toast. The fields can be filled from a picker fragment by artist or by year, which
 * reports back through onSongSelected. They can also be filled by browsing folders from external
 * storage, where tapping an audio file fills song and album. The pickers and the folder list need
 * the storage permission, and they share one screen area by swapping visibility.
 */
package com.FenteTec.Pokemon.Activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.FenteTec.Pokemon.Adapters.FileListAdapter;
import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.Application.MyApplication;
import com.FenteTec.Pokemon.Fragments.Audio.SongArtistFragment;
import com.FenteTec.Pokemon.Fragments.Audio.SongYearFragment;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;

import lyrics.app.core.listeners.TaskListener;
import lyrics.app.core.models.ErrorInfo;
import lyrics.app.core.tasks.HttpTask;
import lyrics.app.data.listener.SongSelectListener;
import lyrics.app.data.model.FileItem;
import lyrics.app.data.model.GenreItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A request for a song's lyrics (song, album, singer), sent to the server. The form can be filled
 * from the device's songs, picked by artist, by year or from a folder.
 */
public class RequestLyricsActivity extends BaseActivity implements SongSelectListener, TaskListener {
    /**
     * The form fields can be filled by hand, by a picker or from a file. They are read only when
     * send is tapped.
     */
    EditText et_song, et_album, et_singer;
    /**
     * The file list is shown in place of the picker frame while browsing folders.
     */
    ListView fileList;
    AppHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_lyrics, getString(R.string.request_lyrics));
        helper = new AppHelper(this);
        et_song = findViewById(R.id.et_song);
        et_album = findViewById(R.id.et_album);
        et_singer = findViewById(R.id.et_singer);
        fileList = findViewById(R.id.lv_files);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at tap time, so any edit up to then is sent. The empty
                // braces make an anonymous subclass with HttpTask's behaviour unchanged.
                HttpTask task = new HttpTask(MyApplication.getBaseUrl() + "lyrics_request", "package", getPackageName(),
                        "song", et_song.getText().toString(), "album", et_album.getText().toString(),
                        "singer", et_singer.getText().toString()) {
                };
                // The outcome comes back to this activity's onResult or onError.
                task.listener = RequestLyricsActivity.this;
                task.execute();
            }
        });
        findViewById(R.id.tv_by_artist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicker(SongArtistFragment.newInstance(RequestLyricsActivity.this));
            }
        });
        findViewById(R.id.tv_by_year).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPicker(SongYearFragment.newInstance(RequestLyricsActivity.this));
            }
        });
        findViewById(R.id.tv_by_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the permission, this asks for it with request code 124 and lists nothing
                // on this tap.
                if (helper.checkStoragePermission(RequestLyricsActivity.this))
                    showFolder(Environment.getExternalStorageDirectory());
                else
                    AppHelper.requestStoragePermission(RequestLyricsActivity.this, 124);
            }
        });
    }

    /** Without the storage permission, asks for it and lists nothing: the next tap lists. */
    private void showPicker(Fragment fragment) {
        if (!helper.checkStoragePermission(this)) {
            AppHelper.requestStoragePermission(this, 124);
            return;
        }
        // The file list and the picker frame share the space; one is hidden whenever the other
        // shows.
        fileList.setVisibility(View.GONE);
        findViewById(R.id.fl_picker).setVisibility(View.VISIBLE);
        // replace drops any earlier picker, so switching between artist and year leaves a single
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_picker, fragment).commit();
    }

    /** Lists a folder: a folder opens, an audio file fills the form. */
    private void showFolder(File folder) {
        final ArrayList<FileItem> items = new ArrayList<>();
        // listFiles returns null for a folder that cannot be read, and that case gives an empty
        // list.
        File[] files = folder.listFiles();
        if (files != null) {
            // Files sort by their path names, case-sensitively on Android, so "Zed" comes before
            // "abc".
            Arrays.sort(files);
            for (File file : files) items.add(new FileItem(file));
        }
        findViewById(R.id.fl_picker).setVisibility(View.GONE);
        fileList.setVisibility(View.VISIBLE);
        fileList.setAdapter(new FileListAdapter(this, items));
        // The listener captures this call's items, so each folder opened replaces both the adapter
        // and the listener.
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = items.get(position).file;
                if (file.isDirectory()) {
                    showFolder(file);
                } else if (AppHelper.isAudioFile(file.getName())) {
                    // The regex removes the last dot and everything after it, so "My
                    // Song.live.mp3" becomes "My Song.live". A name with no dot is left unchanged.
                    et_song.setText(file.getName().replaceFirst("\\.[^.]*$", ""));
                    // The name of the folder holding the file is taken as the album; the singer
                    // field is left as it was.
                    et_album.setText(file.getParentFile().getName());
                }
            }
        });
    }

    @Override
    public void onSongSelected(GenreItem song) {
        // A picked song fills all three fields, overwriting whatever was typed.
        et_song.setText(song.getName());
        et_album.setText(song.album);
        et_singer.setText(song.getArtistName());
    }

    @Override
    public void onResult(String result, int method, ErrorInfo error) {
        // Any result counts as sent, and the form is cleared for the next request.
        helper.showToast(getString(R.string.request_sent));
        et_song.setText("");
        et_album.setText("");
        et_singer.setText("");
    }

    @Override
    public void onError(String APIUrl, int method, ErrorInfo error) {
        // Every failure is reported as no internet, whatever its cause.
        helper.showToast(getString(R.string.no_internet));
    }
}
