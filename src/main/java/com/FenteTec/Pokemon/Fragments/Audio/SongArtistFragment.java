/*
 * Groups the media-store songs by artist, in the order each artist first appears. The grid shows
 * one cell per group, sized to a third of the screen width. Tapping a cell fills the header and
 * list with that group's songs and swaps the grid for the list; setBack swaps them back. The view
 * and the groups are built once per fragment instance. The listener is held statically, so
 * newInstance must have run before a song is tapped.
 */
package com.FenteTec.Pokemon.Fragments.Audio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lyrics.app.data.listener.SongSelectListener;
import lyrics.app.data.model.GenreItem;

import butterknife.ButterKnife;

import com.FenteTec.Pokemon.Adapters.SongGridAdapter;
import com.FenteTec.Pokemon.Adapters.SongListAdapter;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The device's songs grouped by artist: a grid of artists, and an artist's songs under a header;
 * a tap on a song reports it to the static listener, and back returns to the grid.
 */
public class SongArtistFragment extends Fragment {
    GridView gridView;
    ListView listView;
    LinearLayout ll_list;
    TextView tv_song_header;
    View rootView;
    /**
     * One list per artist; a grid position indexes it directly.
     */
    ArrayList<ArrayList<GenreItem>> groups = new ArrayList<>();
    static SongSelectListener listener;

    public static SongArtistFragment newInstance(SongSelectListener songSelectListener) {
        listener = songSelectListener;
        return new SongArtistFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing rootView keeps the grid and groups when the view is recreated, so the songs are
        // not queried and groups are not added a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_song_artist, container, false);
            ButterKnife.bind(this, rootView);
            LinkedHashMap<String, ArrayList<GenreItem>> byArtist = new LinkedHashMap<>();
            for (GenreItem song : new AppHelper(getActivity()).getSongs(getActivity(), "Artist")) {
                // LinkedHashMap keeps first-appearance order and accepts a null key, so songs
                // without an artist name share one group.
                if (!byArtist.containsKey(song.getArtistName())) byArtist.put(song.getArtistName(), new ArrayList<GenreItem>());
                byArtist.get(song.getArtistName()).add(song);
            }
            groups.addAll(byArtist.values());
            // Cells are square at a third of the screen width: 1080 pixels gives 360x360.
            int size = getResources().getDisplayMetrics().widthPixels / 3;
            gridView.setAdapter(new SongGridAdapter(getActivity(), groups, size, size, true));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showSongs(groups.get(position));
                }
            });
        }
        return rootView;
    }

    private void showSongs(final ArrayList<GenreItem> songs) {
        // Each group gets a song when it is created, so index 0 always exists and its secondary
        // name heads the list.
        tv_song_header.setText(songs.get(0).getSecondaryName());
        listView.setAdapter(new SongListAdapter(getActivity(), songs));
        // The click listener is set again for each group, so a tap indexes the songs that are
        // currently shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onSongSelected(songs.get(position));
            }
        });
        gridView.setVisibility(View.GONE);
        ll_list.setVisibility(View.VISIBLE);
    }

    public void setBack() {
        ll_list.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
    }
}
