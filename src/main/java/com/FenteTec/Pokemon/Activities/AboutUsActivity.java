/*
 * Shows one text block under the about-us title: the app name, the installed version and a fixed
 * about text, joined with line breaks.
 */
package com.FenteTec.Pokemon.Activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.R;

/**
 * The app's name, version and a short text about it.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list, getString(R.string.about_us));
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be looked up, the version is left empty so the rest
            // of the text still shows.
            version = "";
        }
        TextView details = findViewById(R.id.tv_details);
        details.setText(getString(R.string.app_name) + "\n" + getString(R.string.version, version)
                + "\n\n" + getString(R.string.about_text));
        // The details view in the shared list layout has to be made visible before it appears.
        details.setVisibility(View.VISIBLE);
    }
}
