package com.FenteTec.Pokemon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;

import lyrics.app.core.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MoreAppActivity open() {
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        idle();
        return activity;
    }

    private void assertOpensStore(Activity activity, String pkg) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(context.getString(R.string.rate_us_link) + pkg, intent.getDataString());
    }

    @Test
    public void emptyDatabaseLoadsTheServersAppsIntoTheGridAndTheDatabase() {
        MoreAppActivity activity = open();
        assertEquals(8, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(8, new DatabaseHelper(context).getMoreApps().size());
        View first = activity.recyclerView.getChildAt(0);
        assertEquals("Tune Finder", ((TextView) first.findViewById(R.id.tv_app_name)).getText().toString());
        first.performClick();
        assertOpensStore(activity, "com.example.stub.appone");
    }

    @Test
    public void oneToFiveStoredAppsShowAsFixedCardsThatOpenTheStore() {
        DatabaseHelper db = new DatabaseHelper(context);
        int[] cards = {R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5};
        int[] names = {R.id.tv_app_name_1, R.id.tv_app_name_2, R.id.tv_app_name_3, R.id.tv_app_name_4, R.id.tv_app_name_5};
        for (int n = 1; n <= 5; n++) {
            db.insertMoreApp(n, "host", "App " + n, "pkg.app" + n, "", "app" + n + ".png", "" + n, "", "");
            MoreAppActivity activity = open();
            assertEquals(View.GONE, activity.swipeRefreshLayout.getVisibility());
            for (int i = 0; i < n; i++) {
                assertEquals("App " + (i + 1), ((TextView) activity.findViewById(names[i])).getText().toString());
            }
            if (n < 5) assertNull(activity.findViewById(cards[n]));
            activity.findViewById(cards[n - 1]).performClick();
            assertOpensStore(activity, "pkg.app" + n);
        }
    }

    @Test
    public void offlineWithNoAppsShowsNoInternetAndRetryLoadsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreAppActivity activity = open();
        assertEquals(View.VISIBLE, activity.ll_no_internet.getVisibility());
        assertEquals(View.GONE, activity.swipeRefreshLayout.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        activity.findViewById(R.id.bt_no_internet_retry).performClick();
        idle();
        assertEquals(View.GONE, activity.ll_no_internet.getVisibility());
        assertEquals(View.VISIBLE, activity.swipeRefreshLayout.getVisibility());
        assertEquals(8, activity.recyclerView.getAdapter().getItemCount());
    }
}
