/*
 * Robolectric tests of the promoted-apps screen against the test server. They cover loading from
 * the server when nothing is stored, fixed cards for one to five stored apps, the offline notice
 * and retry, paging after a failed page, the refresh spinner, and icons that arrive after their
 * card was reused. server, idle and pullToRefresh come from AppTest.
 */
package com.FenteTec.Pokemon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.FenteTec.Pokemon.Adapters.MoreAppRvAdapter;
import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.bumptech.glide.Glide;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.core.models.MoreApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MoreAppActivity open() {
        // setup takes the activity through create, start and resume, and idle runs before the
        // caller's checks.
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        idle();
        return activity;
    }

    private void assertOpensStore(Activity activity, String pkg) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // A store link is the rate_us_link string with the package name appended.
        assertEquals(context.getString(R.string.rate_us_link) + pkg, intent.getDataString());
    }

    @Test
    public void emptyDatabaseLoadsTheServersAppsIntoTheGridAndTheDatabase() {
        MoreAppActivity activity = open();
        // The server's answer fills the grid and is also written to the database, with 8 apps in
        // each.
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
            // The arguments follow APP_TEXTS: host package, name, package, empty link, icon file,
            // priority n, empty description and empty date. Each pass adds one app, so pass n
            // opens the screen with n apps stored.
            db.insertMoreApp(n, "host", "App " + n, "pkg.app" + n, "", "app" + n + ".png", "" + n, "", "");
            MoreAppActivity activity = open();
            // With apps stored, the screen shows fixed cards and hides the swipe-refresh grid.
            assertEquals(View.GONE, activity.swipeRefreshLayout.getVisibility());
            for (int i = 0; i < n; i++) {
                assertEquals("App " + (i + 1), ((TextView) activity.findViewById(names[i])).getText().toString());
            }
            // Card n+1 must not exist while only n apps are stored; at n = 5 all five cards are in
            // use.
            if (n < 5) assertNull(activity.findViewById(cards[n]));
            // The last filled card must open the store page of the app just added.
            activity.findViewById(cards[n - 1]).performClick();
            assertOpensStore(activity, "pkg.app" + n);
        }
    }

    @Test
    public void offlineWithNoAppsShowsNoInternetAndRetryLoadsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is saved and then set to null, so the screen opens offline; it is
        // restored before the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        MoreAppActivity activity = open();
        assertEquals(View.VISIBLE, activity.ll_no_internet.getVisibility());
        assertEquals(View.GONE, activity.swipeRefreshLayout.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(network);
        // Retrying with the network back hides the notice, shows the grid and loads the server's 8
        // apps.
        activity.findViewById(R.id.bt_no_internet_retry).performClick();
        idle();
        assertEquals(View.GONE, activity.ll_no_internet.getVisibility());
        assertEquals(View.VISIBLE, activity.swipeRefreshLayout.getVisibility());
        assertEquals(8, activity.recyclerView.getAdapter().getItemCount());
    }

    private void storeApps(int count) {
        DatabaseHelper db = new DatabaseHelper(context);
        for (int n = 1; n <= count; n++)
            db.insertMoreApp(n, "host", "App " + n, "pkg.app" + n, "", "app" + n + ".png", "" + n, "", "");
    }

    @Test
    @Config(qualifiers = "w120dp-h120dp")
    public void aNextPageThatFailedIsAskedForAgainOnTheNextScroll() {
        storeApps(6);
        MoreAppActivity activity;
        // The server is stopped only while the screen opens, so the request made then fails;
        // finally restarts it even if opening throws.
        server.stop();
        try {
            activity = open();
        } finally {
            server.start();
        }
        // After the failed request, only the six stored apps are shown.
        assertEquals(6, activity.recyclerView.getAdapter().getItemCount());
        activity.recyclerView.scrollBy(0, 20);
        idle();
        // Once the scroll asks for the page again, the grid reaches 8 items.
        assertEquals(8, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aPullOnTheFixedCardsStopsSpinningOnceTheAnswerComes() throws Exception {
        storeApps(3);
        MoreAppActivity activity = open();
        // A pull on the fixed cards' own refresh layout must stop spinning once the answer has
        // come and idle has run.
        pullToRefresh(activity.moreAppSwipeLayout);
        idle();
        assertFalse(activity.moreAppSwipeLayout.isRefreshing());
    }

    @Test
    public void anIconThatArrivesAfterItsCardWasReusedIsNotShownOnIt() throws InterruptedException {
        // Glide is torn down, so this test's image loads start from a fresh Glide.
        Glide.tearDown();
        ArrayList<MoreApp> apps = new ArrayList<>();
        for (String icon : new String[]{"app1.png", "missing.png"}) {
            MoreApp app = new MoreApp();
            app.appIcon = icon;
            apps.add(app);
        }
        File icon = new File(new AppHelper(context).getImageDirectory(), "app1.png");
        // app1.png is deleted first, so the loop below can tell from the file reappearing that the
        // first icon has arrived.
        icon.delete();
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new LinearLayoutManager(context));
        MoreAppRvAdapter adapter = new MoreAppRvAdapter(context, apps, false, 100, 150);
        grid.setAdapter(adapter);
        grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 200 by 1000 pixels makes the RecyclerView create and bind
        // its first card, so a holder exists at position 0.
        grid.layout(0, 0, 200, 1000);
        RecyclerView.ViewHolder card = grid.findViewHolderForAdapterPosition(0);
        // The first app's card is reused for the second before the first icon arrives.
        ((RecyclerView.Adapter) adapter).bindViewHolder(card, 1);
        // Waits up to 200 × 50 ms = 10 s for the icon file, running idle between sleeps.
        for (int i = 0; i < 200 && !icon.exists(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        assertTrue(icon.exists());
        // The file exists by now, yet the reused card, bound to the second app, must show no image
        // from the first.
        assertNull(((ImageView) card.itemView.findViewById(R.id.iv_app_image)).getDrawable());
    }
}
