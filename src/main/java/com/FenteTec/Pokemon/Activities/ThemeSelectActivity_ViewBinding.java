/*
 * Connects ThemeSelectActivity's fields and click methods to views in the given root. The
 * constructor looks up each required view by id, fills the activity's fields, and attaches
 * debounced click listeners that call ApplyTheme and SetBack. unbind reverses this by nulling the
 * fields and detaching those listeners. A second unbind throws IllegalStateException because
 * target is already null.
 */
package com.FenteTec.Pokemon.Activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.FenteTec.Pokemon.CustomClass.CircularImageView;
import com.FenteTec.Pokemon.R;

public class ThemeSelectActivity_ViewBinding implements Unbinder {
    private ThemeSelectActivity target;
    /**
     * The clicked views are kept so that unbind can remove their listeners after the target fields
     * are cleared.
     */
    private View viewApplyTheme;
    private View viewBack;

    public ThemeSelectActivity_ViewBinding(final ThemeSelectActivity target, View source) {
        this.target = target;
        target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
        View view;
        // One lookup serves both the tv_apply_theme field and the ApplyTheme click, so the
        // description names both for the error message if the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_apply_theme, "field 'tv_apply_theme' and method 'ApplyTheme'");
        target.tv_apply_theme = Utils.castView(view, R.id.tv_apply_theme, "field 'tv_apply_theme'", TextView.class);
        viewApplyTheme = view;
        // DebouncingOnClickListener ignores a second tap that arrives right after the first, so a
        // double tap does not save and navigate twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ApplyTheme();
            }
        });
        // iv_back has no field, so it is looked up only to attach the SetBack listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'SetBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.SetBack();
            }
        });
        // The order here sets the list positions that ThemeSelect and highlightTheme use, so
        // civ_six must stay first; reordering changes which circle each index borders.
        target.list_circular_imageview = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.civ_six, "field 'list_circular_imageview'", CircularImageView.class),
                Utils.findRequiredViewAsType(source, R.id.civ_one, "field 'list_circular_imageview'", CircularImageView.class),
                Utils.findRequiredViewAsType(source, R.id.civ_two, "field 'list_circular_imageview'", CircularImageView.class),
                Utils.findRequiredViewAsType(source, R.id.civ_three, "field 'list_circular_imageview'", CircularImageView.class),
                Utils.findRequiredViewAsType(source, R.id.civ_four, "field 'list_circular_imageview'", CircularImageView.class),
                Utils.findRequiredViewAsType(source, R.id.civ_five, "field 'list_circular_imageview'", CircularImageView.class));
        // The containers are only collected into a list, and no listeners are attached to them
        // here.
        target.list_relative_layout = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.rl_six, "field 'list_relative_layout'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_one, "field 'list_relative_layout'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_two, "field 'list_relative_layout'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'list_relative_layout'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_four, "field 'list_relative_layout'", RelativeLayout.class),
                Utils.findRequiredViewAsType(source, R.id.rl_five, "field 'list_relative_layout'", RelativeLayout.class));
    }

    @Override
    public void unbind() {
        ThemeSelectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_header = null;
        target.tv_apply_theme = null;
        target.list_circular_imageview = null;
        target.list_relative_layout = null;

        viewApplyTheme.setOnClickListener(null);
        viewApplyTheme = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
