/*
 * Looks up the splash text view by id in the given root view and stores it in the activity's
 * textView field. unbind nulls that field and throws IllegalStateException if it is called a
 * second time.
 */
package com.FenteTec.Pokemon.Activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.FenteTec.Pokemon.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;
        target.textView = Utils.findRequiredViewAsType(source, R.id.tv_splash, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.textView = null;
    }
}
