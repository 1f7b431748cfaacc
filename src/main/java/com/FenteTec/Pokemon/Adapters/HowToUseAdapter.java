/*
 * Shows each help string in its own list_item_how_to_use row. The stored context must be an
 * Activity, because getView casts it to get the layout inflater.
 */
package com.FenteTec.Pokemon.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.FenteTec.Pokemon.R;

import java.util.ArrayList;

public class HowToUseAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> helpTexts;

    public HowToUseAdapter(Context context, ArrayList<String> helpTexts) {
        this.context = context;
        this.helpTexts = helpTexts;
    }

    @Override
    public int getCount() {
        return helpTexts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A holder is created per row and dropped when getView returns, so it caches no views between
     * calls.
     */
    public static class HelpTextHolder {
        public TextView textView;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The cast sits outside the try, so a context that is not an Activity throws
        // ClassCastException uncaught.
        View rowView = ((Activity) context).getLayoutInflater().inflate(R.layout.list_item_how_to_use, parent, false);
        // Any error while filling the text is logged, and the row is still returned, possibly
        // without text.
        try {
            HelpTextHolder holder = new HelpTextHolder();
            holder.textView = (TextView) rowView.findViewById(R.id.tv_help_text);
            holder.textView.setText(helpTexts.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }


}
