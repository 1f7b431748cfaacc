/*
 * Each call inflates a fresh single_raw_dialog row and sets tv_single_raw to the item's name.
 * getItem and getItemId carry no data, so callers must index items directly.
 */
package com.FenteTec.Pokemon.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lyrics.app.data.model.GenreItem;

import com.FenteTec.Pokemon.R;

import java.util.ArrayList;

/**
 * One row per GenreItem, showing its song's title; items must not be null.
 */
public class SongListAdapter extends BaseAdapter {
    /**
     * getCount and getView read this list on every call, so a caller that replaces or changes it
     * should then call notifyDataSetChanged.
     */
    public ArrayList<GenreItem> items;
    public  Context context;

    public SongListAdapter(
            Context context,
            ArrayList<GenreItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, final View view, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.single_raw_dialog, parent, false);
        TextView artistName = (TextView) rowView.findViewById(R.id.tv_single_raw);
        artistName.setText(items.get(position).getName());
        return rowView;
    }
}
