/*
 * Feeds a list of strings to an AdapterView, one text cell per entry. A new cell inflates
 * single_raw_actor and binds its TextView into a ViewHolder, which is stored as the view's tag. A
 * recycled cell reuses that holder, so scrolling only sets the text again.
 */
package com.FenteTec.Pokemon.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.FenteTec.Pokemon.R;

import java.util.List;

/**
 * Lists an album's actors, one name a cell, each through its bound ViewHolder.
 */
public class ActorName_smallAdapter extends BaseAdapter {
    /**
     * Kept as the caller's own list, not a copy, so the count and the items follow whatever that
     * list holds.
     */
    private final List<String> actors;
    private final LayoutInflater inflater;

    public ActorName_smallAdapter(Context context, List<String> actors) {
        this.actors = actors;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return actors.size();
    }

    @Override
    public Object getItem(int position) {
        return actors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // keeps its order.
        return position;
    }

    static class ViewHolder {
        @BindView(R.id.tv_actor_name) TextView textView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // Passing the parent with attachToRoot false gives the cell the list's layout params
            // without adding it to the list here.
            view = inflater.inflate(R.layout.single_raw_actor, parent, false);
            holder = new ViewHolder();
            ButterKnife.bind(holder, view);
            view.setTag(holder);
        } else {
            // A recycled cell already carries its holder, so the layout is neither inflated nor
            // bound a second time.
            holder = (ViewHolder) view.getTag();
        }
        holder.textView.setText(actors.get(position));
        return view;
    }
}
