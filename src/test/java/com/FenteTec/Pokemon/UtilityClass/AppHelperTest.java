/*
 * Checks AppHelper and AppUtils against the application context. The stored theme index and mode
 * choose the colors a new SettingActivity resolves, network availability follows Robolectric's
 * active network, and the date helpers agree on today's date and on a release ten years back.
 * resolvedColor reads a theme attribute's resolved data from an activity's theme.
 */
package com.FenteTec.Pokemon.UtilityClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.TypedValue;

import com.FenteTec.Pokemon.Activities.SettingActivity;
import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;

import lyrics.app.data.model.ReleaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private int resolvedColor(SettingActivity activity, int attr) {
        TypedValue value = new TypedValue();
        // The true argument follows references, so value.data holds the final color rather than a
        // resource reference.
        activity.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    @Test
    public void themeIndexAndModeChooseTheScreensStyle() {
        // A new activity is built after each change so that its theme reflects the stored values.
        AppUtils.setThemeIndex(context, 3);
        SettingActivity day = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(context.getColor(R.color.theme_three_primary), resolvedColor(day, R.attr.colorPrimary));

        AppUtils.setThemeMode(context, 1);
        SettingActivity night = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Night mode keeps the index's primary color and here changes the window background.
        assertEquals(context.getColor(R.color.theme_three_primary), resolvedColor(night, R.attr.colorPrimary));
        assertEquals(context.getColor(R.color.night_background), resolvedColor(night, android.R.attr.windowBackground));
    }

    @Test
    public void networkCheckFollowsTheActiveNetwork() {
        AppHelper helper = new AppHelper(context);
        // Robolectric starts with an active network; clearing it makes the same helper answer
        // false, so it checks on each call.
        assertTrue(helper.isNetworkAvailable());
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(helper.isNetworkAvailable());
    }

    @Test
    public void datesOfAReleaseTodayAndTenYearsBack() throws Exception {
        AppHelper helper = new AppHelper(context);
        Calendar date = Calendar.getInstance();
        ReleaseInfo today = new ReleaseInfo();
        today.albumName = "Today Album";
        today.releaseDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
        // Today's date formatted must equal getCurrentDate, and month and day joined by a dash
        // must equal the MM-dd tail, which starts at index 5 of yyyy-MM-dd.
        assertEquals(helper.getCurrentDate(), helper.formatDate(today.getReleaseDate()));
        assertEquals(helper.getMonthString() + "-" + helper.getDayString(), today.getReleaseDate().substring(5));

        // Moving back ten years keeps month and day, so only the year differs: formatDate no
        // longer equals today, and getYear gives the current year minus 10.
        date.add(Calendar.YEAR, -10);
        ReleaseInfo tenYears = new ReleaseInfo();
        tenYears.albumName = "Old Album";
        tenYears.releaseDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime());
        assertFalse(helper.getCurrentDate().equals(helper.formatDate(tenYears.getReleaseDate())));
        assertEquals(helper.getCurrentYear() - 10, helper.getYear(tenYears));
        // formatMessage fills the ten_year template with the album's name and its release year.
        assertEquals("Old Album was released 10 years ago today, in " + date.get(Calendar.YEAR) + ".",
                helper.formatMessage(tenYears, context.getString(R.string.ten_year)));
    }
}
