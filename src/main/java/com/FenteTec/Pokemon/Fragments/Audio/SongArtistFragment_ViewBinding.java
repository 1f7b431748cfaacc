/*
 * Binds the views of a SongArtistFragment from an inflated layout and clears them again. The
 * constructor finds four required views by id and stores them in the fragment's fields, then wires
 * the back view so a click calls the fragment's setBack. unbind undoes both steps and may run only
 * once per binding.
 */
package com.FenteTec.Pokemon.Fragments.Audio;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.Pokemon.R;

public class SongArtistFragment_ViewBinding implements Unbinder {
    private SongArtistFragment target;
    private View backView;

    /**
     * Each findRequired call throws if the id is missing from the source view or has the wrong
     * type, and the quoted text names the field in that error.
     */
    public SongArtistFragment_ViewBinding(final SongArtistFragment target, View source) {
        this.target = target;

        target.gridView = Utils.findRequiredViewAsType(source, R.id.gv_song_artist,
                "field 'gridView'", GridView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list,
                "field 'listView'", ListView.class);
        target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list,
                "field 'll_list'", LinearLayout.class);
        target.tv_song_header = Utils.findRequiredViewAsType(source, R.id.tv_song_header,
                "field 'tv_song_header'", TextView.class);
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'setBack'");
        // The debouncing listener ignores taps that arrive while an earlier one is still being
        // dispatched, so quick repeat taps call setBack only once.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.setBack();
            }
        });
    }

    @Override
    public void unbind() {
        SongArtistFragment target = this.target;
        // A null target marks a binding that is already cleared, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;
        target.listView = null;
        target.ll_list = null;
        target.tv_song_header = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        backView.setOnClickListener(null);
        backView = null;
    }
}
