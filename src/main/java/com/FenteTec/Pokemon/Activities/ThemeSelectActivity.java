/*
 * Lets the user preview one of six colour themes and save the chosen index. The saved index is
 * loaded and highlighted on start. A tap on a theme container calls highlightTheme, which changes
 * only the on-screen preview and selectedIndex. ApplyTheme stores selectedIndex and opens the
 * navigation drawer, so leaving with Back keeps the stored theme unchanged.
 */
package com.FenteTec.Pokemon.Activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.CustomClass.CircularImageView;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import java.util.List;

public class ThemeSelectActivity extends BaseActivity {
    /**
     * The list starts with civ_six, so position 0 is the "six" circle and positions 1 to 5 match
     * civ_one to civ_five; ThemeSelect passes indexes in this order.
     */
    @BindViews({R.id.civ_six, R.id.civ_one, R.id.civ_two, R.id.civ_three, R.id.civ_four, R.id.civ_five})
    List<CircularImageView> list_circular_imageview;

    @BindViews({R.id.rl_six, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.rl_four, R.id.rl_five})
    List<RelativeLayout> list_relative_layout;

    @BindView(R.id.rl_header)
    RelativeLayout rl_header;

    @BindView(R.id.tv_apply_theme)
    TextView tv_apply_theme;

    Context context;
    int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_select);
        ButterKnife.bind(this);
        context = this;
        loadSavedTheme();
        applyCurrentTheme();
    }

    /**
     * Clears every border, then gives the chosen circle a border width of 8. Header and status bar
     * colours change only for an index above 0, so index 0 keeps the current header. Example:
     * index 2 borders civ_two and paints the header with THEME_COLORS.get(2).
     */
    private void highlightTheme(int index) {
        selectedIndex = index;
        for (int i = 0; i < list_circular_imageview.size(); i++) {
            list_circular_imageview.get(i).setBorderWidth(0);
        }
        list_circular_imageview.get(index).setBorderWidth(8);
        if (index > 0 && index <= AppConstants.THEME_COLORS.size()) {
            rl_header.setBackgroundColor(getResources().getColor(AppConstants.THEME_COLORS.get(index)));
            // setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(AppConstants.THEME_STATUS_BAR_COLORS.get(index)));
            }
        }
    }

    private void loadSavedTheme() {
        selectedIndex = AppUtils.getThemeIndex(context);
    }

    private void applyCurrentTheme() {
        highlightTheme(selectedIndex);
    }

    @OnClick(R.id.tv_apply_theme)
    public void ApplyTheme() {
        // The selection is persisted only here.
        AppUtils.setThemeIndex(context, selectedIndex);
        openNavigationDrawer();
    }

    public void ThemeSelect(View v) {
        switch (v.getId()) {
            case R.id.rl_six:
                highlightTheme(0);
                break;
            case R.id.rl_one:
                highlightTheme(1);
                break;
            case R.id.rl_two:
                highlightTheme(2);
                break;
            case R.id.rl_three:
                highlightTheme(3);
                break;
            case R.id.rl_four:
                highlightTheme(4);
                break;
            case R.id.rl_five:
                highlightTheme(5);
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void SetBack() {
        onBackPressed();
    }
}
