/*
 * Shows the songs that AppHelper returns for the "Year" key and reports a tapped row to a
 * listener. newInstance stores the listener in a static field that every instance shares, so the
 * most recent call decides who is notified. onCreateView inflates and binds only once and keeps
 * the view. It then loads the songs before it builds the adapter, because setupListView reads the
 * songs list. Later calls return the cached view, so the songs are loaded and the adapter is set
 * up only for the first view.
 */
package com.FenteTec.Pokemon.Fragments.Audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import lyrics.app.data.listener.SongSelectListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.FenteTec.Pokemon.Adapters.SongListAdapter;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;

import lyrics.app.data.model.GenreItem;

import java.util.ArrayList;

public class SongYearFragment extends Fragment {
    View rootView;
    @BindView(R.id.lv_song_list)
    ListView listView;
    SongListAdapter songAdapter;
    ArrayList<GenreItem> songs;
    /**
     * This is static and set only by newInstance, so it must be set before a row is tapped.
     * Creating the fragment some other way leaves whatever listener was stored last.
     */
    static SongSelectListener listener;

    public SongYearFragment() {
    }

    public static SongYearFragment newInstance(SongSelectListener songSelectListener) {
        listener = songSelectListener;
        return new SongYearFragment();
    }

    private void loadSongs() {
        // The helper is built from the hosting activity, so this needs the fragment to be
        // attached.
        prefs = new AppHelper(getActivity());
        songs = prefs.getSongs(getActivity(), "Year");
    }

    private void setupListView() {
        songAdapter = new SongListAdapter(getActivity(), songs);
        listView.setAdapter(songAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the same list that was handed to the adapter, so row n maps to
                // songs.get(n).
                listener.onSongSelected(songs.get(position));
            }
        });
    }

    public static String defaultSort = "Latest";
    AppHelper prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreations, so inflating, binding, loading and
        // adapter setup happen on the first call only.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_list, container, false);
            ButterKnife.bind(this, rootView);
            loadSongs();
            setupListView();
        }
        return rootView;
    }

}
