/*
 * Shows one grid cell per group of GenreItem. Each cell is sized to itemWidth by itemHeight and
 * labelled with the first item's name, or its secondary name when useSecondaryName is set. getItem
 * returns the whole group.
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

public class SongGridAdapter extends BaseAdapter {
    ArrayList<ArrayList<GenreItem>> groups;
    int itemHeight, itemWidth;
    boolean useSecondaryName = false;
    LayoutInflater inflater;

    public SongGridAdapter(Context context, ArrayList<ArrayList<GenreItem>> groups, int itemWidth, int itemHeight,
                           boolean useSecondaryName) {
        this.groups = groups;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.useSecondaryName = useSecondaryName;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The params from inflating against the parent are overwritten so every cell has the same
        // fixed size; if this fails, the error is logged and the cell keeps the layout's size.
        View rowView = inflater.inflate(R.layout.single_raw_songs_grid, parent, false);
        try {
            ViewGroup.LayoutParams params = rowView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            rowView.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView artistName = (TextView) rowView.findViewById(R.id.tv_name);
        // Only the group's first item is read, so each group must hold at least one item; an empty
        // group throws IndexOutOfBoundsException.
        String title = useSecondaryName ? groups.get(position).get(0).getSecondaryName() : groups.get(position).get(0).getName();
        artistName.setText(title);
        return rowView;
    }
}
