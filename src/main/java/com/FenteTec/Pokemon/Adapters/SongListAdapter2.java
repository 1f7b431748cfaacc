/*
 * Backs a song list: each row shows a one-based number, the title and the artist/year, and a tap
 * saves the song id and opens LyricsScrollingActivity with the song and its position. An
 * interstitial ad is loaded when the adapter is built. If it is ready, the tap shows it and stores
 * the position, and the ad's close callback later opens that song and loads the next ad. getFilter
 * narrows songs by search text against a kept full list.
 */
package com.FenteTec.Pokemon.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FenteTec.Pokemon.Activities.LyricsScrollingActivity;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lyrics.app.core.model.Song;

import java.util.ArrayList;

public class SongListAdapter2 extends BaseAdapter {

    public Context context;
    /**
     * The rows index into this list by position, and every filter result replaces it.
     */
    public ArrayList<Song> songs;
    /**
     * Null until the first filter run copies songs into it; every later search runs against this
     * full list.
     */
    public ArrayList<Song> allSongs;
    public AppHelper prefs;
    public String currentLineNumber;
    // position to open once the interstitial has been closed
    int selectedPosition;
    /**
     * One ad for the whole list, loaded in the constructor and again each time an ad is closed.
     */
    private InterstitialAd interstitialAd;

    public SongListAdapter2(ArrayList<Song> songs, Context context) {
        this.songs = songs;
        this.context = context;
        this.prefs = new AppHelper(context);

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Loading the next ad first lets a later tap show one again; the song opened is
                // looked up in songs at the position stored when the ad was shown.
                requestNewAd();
                Intent intent = new Intent(context, LyricsScrollingActivity.class);
                intent.putExtra("Position", selectedPosition);
                Bundle bundle = new Bundle();
                bundle.putParcelable("SongList", SongListAdapter2.this.songs.get(selectedPosition));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        // Taps made before this first load finishes go straight to the lyrics.
        interstitialAd.loadAd(adRequest);
    }

    private void requestNewAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs on the filter's worker thread; publishResults then applies the result on
                // the main thread.
                FilterResults results = new FilterResults();
                ArrayList<Song> matches = new ArrayList<>();

                if (allSongs == null)
                    allSongs = songs;  // keeps the unfiltered list

				/*
				 * if constraint is null no values are returned,
				 * else does the filtering and returns the matching songs
				 */
                if (constraint != null) {
                    if (allSongs != null && allSongs.size() > 0) {
                        for (Song song : allSongs) {
                            // Title, artist and constraint are lowercased, so "Pika" and "pika"
                            // both match "Pikachu".
                            if (song.getTitle().toLowerCase().contains(constraint.toString().toLowerCase()) || song.getArtistYear().toLowerCase().contains(constraint.toString().toLowerCase()))
                                matches.add(song);
                        }
                    }
                    // set the Filtered result to return
                    results.values = matches;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Every result replaces the list, so a search with no matches shows no songs.
                songs = (ArrayList<Song>) results.values;
                notifyDataSetChanged();
            }

        };
    }

    @Override
    public int getCount() {
        try {
            // A null songs list, as stored from a result with no values, makes size() throw, so
            // the list then reports no rows.
            return songs.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.single_raw_list_cell, parent, false);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.ll_main_single_raw);
        TextView textView = (TextView) view.findViewById(R.id.tv_single_raw);
        TextView artistTextView = (TextView) view.findViewById(R.id.tv_artist_year);
        TextView tvLineNumber = (TextView) view.findViewById(R.id.tv_line_number);

        // Rows are numbered from one: position 0 shows "1" and position 9 shows "10". The field
        // keeps only the number of the row drawn last.
        currentLineNumber = String.valueOf(position + 1);
        tvLineNumber.setText(currentLineNumber);
        textView.setText(songs.get(position).getTitle());
        artistTextView.setText(songs.get(position).getArtistYear());

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped song's id is kept, not that of the last row drawn.
                prefs.saveSongId(songs.get(position).getSongId());
                // With an ad ready, opening the lyrics waits for onAdClosed, which reads
                // selectedPosition; otherwise the same intent is started at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    selectedPosition = position;
                } else {
                    Intent intent = new Intent(context, LyricsScrollingActivity.class);
                    // The position is in the list as currently shown, which may be filtered, and
                    // the song itself goes in as a Parcelable under "SongList".
                    intent.putExtra("Position", position);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("SongList", songs.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

}
