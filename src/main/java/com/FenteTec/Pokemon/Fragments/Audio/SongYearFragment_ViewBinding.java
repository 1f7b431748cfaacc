/*
 * Binds the list view of SongYearFragment by id and clears it on unbind. The target is nulled on
 * the first unbind, so a second unbind throws IllegalStateException.
 */
package com.FenteTec.Pokemon.Fragments.Audio;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.FenteTec.Pokemon.R;

public class SongYearFragment_ViewBinding implements Unbinder {
    private SongYearFragment target;

    public SongYearFragment_ViewBinding(SongYearFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.lv_song_list, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        SongYearFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
