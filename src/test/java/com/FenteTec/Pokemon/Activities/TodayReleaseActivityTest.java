/*
 * Checks that TodayReleaseActivity lists the releases of a date chosen in its date picker, from
 * the stub server when online and from the database when offline. It also checks that a server
 * failure ends the progress dialog and shows the no-release panel. pickDate taps a control, sets
 * the latest DatePickerDialog and confirms it. noReleaseThenJune15 uses it twice, first for a day
 * with no releases, then for the 15th through the panel's own button, and returns the album ids in
 * list order.
 */
package com.FenteTec.Pokemon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;

import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.data.model.ReleaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodayReleaseActivityTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Taps the given control, picks the date in the date picker and confirms it. */
    private void pickDate(TodayReleaseActivity activity, int control, int month, int day) {
        activity.findViewById(control).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based as in Calendar, so 5 means June; the year is fixed, and the offline
        // test shows matching ignores it, since albums from two different years match.
        picker.updateDate(2030, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the request or query that the confirmation started deliver its result to the main
        // looper.
        idle();
    }

    /** Picks 16 June (no release), then 15 June from the no-release panel's button. */
    private List<Integer> noReleaseThenJune15(TodayReleaseActivity activity) {
        pickDate(activity, R.id.iv_search, 5, 16);
        assertEquals(View.VISIBLE, activity.ll_no_release.getVisibility());
        // Picked through btn_change_date on the no-release panel, so the test also checks that
        // this button opens the picker.
        pickDate(activity, R.id.btn_change_date, 5, 15);
        assertEquals(View.GONE, activity.ll_no_release.getVisibility());
        assertEquals(View.VISIBLE, activity.swipeRefreshLayout.getVisibility());
        List<Integer> ids = new ArrayList<>();
        for (ReleaseInfo release : activity.releases) ids.add(release.getAlbumId());
        // The adapter must hold exactly the releases list, so the returned ids match what the
        // screen shows.
        assertEquals(ids.size(), activity.listView.getAdapter().getCount());
        return ids;
    }

    @Test
    public void listsTheServersReleasesOfThePickedDay() {
        TodayReleaseActivity activity = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
        idle();
        // Online, the 15th yields these three album ids in this order.
        assertEquals(List.of(26, 17, 9), noReleaseThenJune15(activity));
    }

    @Test
    public void withTheServerDownTheProgressGoesAndTheStoredReleasesShow() {
        TodayReleaseActivity activity;
        // The server is stopped only around the activity's start and restarted in finally, because
        // the static server is shared by every test class in the run.
        server.stop();
        try {
            activity = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
            idle();
        } finally {
            server.start();
        }
        // The failed request must still dismiss the progress dialog, and with no stored releases
        // the panel shows.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(View.VISIBLE, activity.ll_no_release.getVisibility());
    }

    @Test
    public void offlineListsTheStoredReleasesOfThePickedDay() {
        DatabaseHelper db = new DatabaseHelper(context);
        // Ids 1 and 3 are 15 June in different years, id 2 is the 14th and id 4 July; only 3 and 1
        // must match, the later year first.
        String[] dates = {"2005-06-15", "2024-06-14", "2025-06-15", "2015-07-15"};
        for (int i = 0; i < dates.length; i++) {
            // Sixteen texts, where index 0 is the name and index 4 the release date.
            String[] texts = new String[16];
            Arrays.fill(texts, "");
            texts[0] = "Album " + i;
            texts[4] = dates[i];
            db.insertAlbum(i + 1, texts);
        }
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TodayReleaseActivity activity = Robolectric.buildActivity(TodayReleaseActivity.class).setup().get();
        assertEquals(List.of(3, 1), noReleaseThenJune15(activity));
    }
}
