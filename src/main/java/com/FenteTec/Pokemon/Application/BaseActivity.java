/*
 * Base for the app's screens: onCreate sets a color theme from the stored index, with a light or
 * dark variant from the stored mode, before the activity builds its views. Helpers return to
 * NavigationDrawerActivity and set up a layout whose header has a title and a back arrow.
 */
package com.FenteTec.Pokemon.Application;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.support.v7.app.AppCompatActivity;

import com.FenteTec.Pokemon.Activities.NavigationDrawerActivity;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import java.util.Random;

public abstract class BaseActivity extends AppCompatActivity {


    protected void openNavigationDrawer() {
        Intent intent = new Intent(getApplicationContext(), NavigationDrawerActivity.class);
        // If NavigationDrawerActivity is already in the task, the screens above it are closed, so
        // back does not return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.appear, R.anim.disappear);
    }

    /**
     * Leaves this screen and opens the album list anew, so that a theme or mode just saved takes
     * effect.
     */
    protected void exitActivity() {
        finish();
        openNavigationDrawer();
    }

    /**
     * Shows a layout with the back header (layout_header_back): the title in the header, and the
     * back arrow leaving the screen.
     */
    protected void setContentView(int layoutId, CharSequence title) {
        // The layout is set before the lookups below, which need it to contain tv_header_name and
        // iv_back.
        setContentView(layoutId);
        ((TextView) findViewById(R.id.tv_header_name)).setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // An index of 0 means no fixed theme. Each creation then draws 1 to 5 at random, so
        // nextInt(5) returning 2 gives theme three.
        int current_theme = AppUtils.getThemeIndex(this);

        if (current_theme == 0) {
            Random randomGenerator = new Random();
            current_theme = randomGenerator.nextInt(5) + 1;
        }

        // Mode 1 picks a dark style and any other mode the light one. An index outside 1 to 5
        // matches no case, so the activity keeps its default theme.
        switch (current_theme) {

            case 1:
                setTheme(AppUtils.getThemeMode(this) == 1 ? R.style.theme_one_dark : R.style.theme_one);
                break;

            case 2:
                setTheme(AppUtils.getThemeMode(this) == 1 ? R.style.theme_two_dark : R.style.theme_two);
                break;

            case 3:
                setTheme(AppUtils.getThemeMode(this) == 1 ? R.style.theme_three_dark : R.style.theme_three);
                break;

            case 4:
                setTheme(AppUtils.getThemeMode(this) == 1 ? R.style.theme_four_dark : R.style.theme_four);
                break;

            case 5:
                setTheme(AppUtils.getThemeMode(this) == 1 ? R.style.theme_five_dark : R.style.theme_five);
                break;
        }

        // setTheme runs before super.onCreate so that the chosen style applies to the views this
        // activity creates.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
