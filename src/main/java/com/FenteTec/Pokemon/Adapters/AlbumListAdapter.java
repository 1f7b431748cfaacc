/*
 * Lists ReleaseInfo albums, one numbered row per item showing the album name, the formatted
 * release date and the artist, and filters them by a text query. Tapping a row shows the
 * interstitial ad if it is loaded and opens SongListActivity only after the ad closes. If no ad is
 * loaded, the tap opens SongListActivity at once. Both paths pass the row position and its
 * ReleaseInfo. The row listener and the ad listener share the tapped position through
 * clickedPosition, and a new ad is requested each time one closes.
 */
package com.FenteTec.Pokemon.Adapters;

import android.app.Activity;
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

import lyrics.app.data.model.ReleaseInfo;

import com.FenteTec.Pokemon.Activities.SongListActivity;
import com.FenteTec.Pokemon.CustomClass.ads.AdsInitializer;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class AlbumListAdapter extends BaseAdapter {
    private ArrayList<ReleaseInfo> items;
    public Context context;
    public InterstitialAd interstitialAd;
    private AppHelper fileHelper;
    /**
     * Scratch values rewritten on every getView call; they carry nothing between rows.
     */
    private String formattedDate, positionText;
    /**
     * Written by a row tap while the ad is shown, then read by onAdClosed to pick which item to
     * open.
     */
    int clickedPosition;
    /**
     * Once set, this is never reassigned, so every search runs over the list the adapter held at
     * its first search.
     */
    private ArrayList<ReleaseInfo> allItems;

    public AlbumListAdapter(
            ArrayList<ReleaseInfo> items,
            final Activity activity) {
        this.items = items;
        context = activity;
        fileHelper = new AppHelper(activity);
        // The ads SDK is initialized before the first InterstitialAd is built and loaded.
        AdsInitializer.initialize(activity);
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Requesting the next ad first lets a later tap show an ad again; the activity then opens
        // for the row saved in clickedPosition.
        interstitialAd.setAdListener(new AdListener() {
            @Override public void onAdClosed() {
                loadInterstitialAd();
                Intent intent = new Intent(activity, SongListActivity.class);
                // Position is the index in the current, possibly filtered, list, not in the full
                // list.
                intent.putExtra("Position", clickedPosition);
                Bundle idBundle = new Bundle();
                idBundle.putParcelable("AlbumList", AlbumListAdapter.this.items.get(clickedPosition));
                intent.putExtras(idBundle);
                activity.startActivity(intent);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The first run saves the current list in allItems. Every later run searches that saved
     * list, not the narrowed one.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override protected void publishResults(CharSequence constraint, FilterResults results) {
                // Every result replaces items, so a search with no match shows no rows.
                items = (ArrayList<ReleaseInfo>) results.values;
                notifyDataSetChanged();
            }
            // The query, used exactly as given, must appear in the lowercased album name, release
            // date or artist name; for example "rock" matches an album named "Rock On", while
            // "Rock" matches nothing.
            @Override protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<ReleaseInfo> matches = new ArrayList<ReleaseInfo>();
                if (allItems == null) {
                    allItems = items;
                }
                // With a null constraint no list is built, and results.values stays null.
                if (constraint != null) {
                    if (allItems != null && allItems.size() > 0) {
                        for (ReleaseInfo releaseInfo : allItems) {
                            // An empty query matches every item because contains("") is true, so
                            // clearing the search brings back the whole saved list.
                            if (releaseInfo.getAlbumName().toLowerCase().contains(constraint.toString()) ||
                                    releaseInfo.getReleaseDate().toLowerCase().contains(constraint.toString()) ||
                                    releaseInfo.getArtistName().toLowerCase().contains(constraint.toString())) {
                                matches.add(releaseInfo);
                            }
                        }
                    }
                    results.values = matches;
                }
                return results;
            }
        };
    }


    public void loadInterstitialAd(){
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Row data is not exposed through getItem or getItemId; the click listener reads items
     * directly.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, final View view, ViewGroup parent) {
        // The recycled view is ignored and a new row is inflated on every call, so no state
        // carries over between rows.
        View rowView = LayoutInflater.from(context).inflate(R.layout.single_raw_list_cell, parent, false);
        LinearLayout ll_main_single_raw = (LinearLayout) rowView.findViewById(R.id.ll_main_single_raw);
        TextView releaseDate = (TextView) rowView.findViewById(R.id.tv_single_raw);
        TextView artistName = (TextView) rowView.findViewById(R.id.tv_artist_year);
        TextView lineNo = (TextView) rowView.findViewById(R.id.tv_line_number);
        try {
            // If formatDate throws, the row shows its date as stored.
            formattedDate =  fileHelper.formatDate(items.get(position).getReleaseDate());
        } catch (Exception e) {
            e.printStackTrace();
            formattedDate = items.get(position).getReleaseDate();
        }
        // Numbering starts at 1: position 0 shows "1".
        positionText = String.valueOf(position + 1);
        lineNo.setText(positionText);
        releaseDate.setText(items.get(position).getAlbumName() + " (" + formattedDate + ")");
        artistName.setText(items.get(position).getArtistName());
        // The listener captures this row's position. When an ad is loaded the position is saved
        // for onAdClosed; otherwise the activity opens at once with the same extras as the ad
        // path.
        ll_main_single_raw.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    clickedPosition = position;
                } else {
                    Intent intent = new Intent(context, SongListActivity.class);
                    intent.putExtra("Position", position);
                    Bundle idBundle = new Bundle();
                    idBundle.putParcelable("AlbumList", items.get(position));
                    intent.putExtras(idBundle);
                    context.startActivity(intent);
                }
            }
        });
        return rowView;
    }
}
