/*
 * Robolectric tests for the main album list screen. Each test builds the activity through start(),
 * which sets it up and idles, then drives its list, search bar, guide, drawer menu, dialogs and
 * Back button. It checks the shown album ids, the rows in DatabaseHelper, the preferences read
 * through AppUtils and the Intents the screen starts. Offline cases set the active network to null
 * on the shadow ConnectivityManager, and the failed-refresh case stops the server inherited from
 * AppTest. The expected ids count down from 26, and the names, dates and counts are those the test
 * server returns. The helpers ids, range and dialogWith turn screen state into plain lists or a
 * dialog so that assertions compare values.
 */
package com.FenteTec.Pokemon.Activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.core.models.MoreApp;
import lyrics.app.data.model.ReleaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application context as the activity, so tests can seed rows before a start
     * and check what the screen stored afterwards.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);
    /**
     * Its shadow lets a test set the active network to null to act offline, and later restore the
     * NetworkInfo it saved.
     */
    private final ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    private NavigationDrawerActivity start(Intent intent) {
        // setup() runs create, start, resume and makes the window visible; the idle that follows
        // lets the work queued during startup run before any assertion.
        NavigationDrawerActivity a = Robolectric.buildActivity(NavigationDrawerActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private NavigationDrawerActivity start() {
        return start(new Intent(app, NavigationDrawerActivity.class));
    }

    private List<Integer> ids(NavigationDrawerActivity a) {
        List<Integer> ids = new ArrayList<>();
        // Counts come from the adapter but ids come from albumList, so the result assumes the
        // adapter shows albumList in order.
        for (int i = 0; i < a.adapter.getCount(); i++) ids.add(a.albumList.get(i).getAlbumId());
        return ids;
    }

    private static List<Integer> range(int from, int to) {
        List<Integer> ids = new ArrayList<>();
        // Both ends are inclusive and ids descend: range(26, 17) gives ten ids, 26 to 17. If from
        // is below to, the list is empty.
        for (int i = from; i >= to; i--) ids.add(i);
        return ids;
    }

    private static Dialog dialogWith(int viewId) {
        // Returns the first dialog that is still showing and whose layout holds viewId. A null
        // result lets tests assert that no such dialog appeared.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        return null;
    }

    @Test
    public void listShowsTheFirstPageAndScrollingToTheEndBringsTheNext() {
        NavigationDrawerActivity a = start();
        // The first page runs from 26 down to 27 - PAGE_SIZE, so it has PAGE_SIZE ids; with pages
        // of ten that is 26 to 17, the range the other tests expect.
        assertEquals(range(26, 27 - AppConstants.PAGE_SIZE), ids(a));
        assertEquals(AppConstants.PAGE_SIZE, db.getAlbums().size());
        // The last album at the top shows the footer too: the list's scroll listener sees its end.
        a.listView.setSelection(a.listView.getCount() - 2);
        idle();
        // The second page continues downward, so two pages end at 27 - 2 * PAGE_SIZE; with pages
        // of ten that is 26 to 7.
        assertEquals(range(26, 27 - 2 * AppConstants.PAGE_SIZE), ids(a));
    }

    @Test
    public void afterALoadedAdClosesTheTappedAlbumOpens() {
        NavigationDrawerActivity a = start();
        // A loaded interstitial sends the tap down the path that shows the ad first. The idle
        // after the click lets the album open once that path ends.
        a.adapter.interstitialAd.setLoaded(true);
        // A null convertView makes the adapter inflate a fresh row bound to position 1, so its
        // click listener runs even though the row is not attached to the list.
        a.adapter.getView(1, null, a.listView).findViewById(R.id.ll_main_single_raw).performClick();
        idle();
        // The album travels as a Parcelable extra under the key "AlbumList".
        ReleaseInfo opened = shadowOf(a).getNextStartedActivity().getParcelableExtra("AlbumList");
        assertEquals(a.albumList.get(1).getAlbumId(), opened.getAlbumId());
    }

    @Test
    public void offlineTheListComesFromTheDatabaseOrShowsNoInternetWithRetry() {
        NavigationDrawerActivity first = start();
        // Kept so the network can be restored later for the retry.
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The first start stored the first page. A second start while offline must read those ten
        // albums back from the database.
        first.finish();
        assertEquals(range(26, 17), ids(start()));

        // With no stored albums and no network there is nothing to show, so the no-internet panel
        // must be visible.
        db.clearAlbums();
        NavigationDrawerActivity a = start();
        assertEquals(View.VISIBLE, a.ll_no_internet.getVisibility());
        // The network is restored before the retry tap, so the retry loads from the server, hides
        // the panel and fills the list.
        shadowOf(cm).setActiveNetworkInfo(on);
        a.ll_no_internet.performClick();
        idle();
        assertEquals(View.GONE, a.ll_no_internet.getVisibility());
        assertEquals(range(26, 17), ids(a));
    }

    @Test
    public void aFailedRefreshKeepsTheStoredAlbumsOnScreen() throws Exception {
        NavigationDrawerActivity a = start();
        // With the server stopped, the pull-to-refresh request fails. The finally block restarts
        // the server even if the pull throws.
        server.stop();
        try {
            pullToRefresh(a.swipeRefreshLayout);
            idle();
        } finally {
            server.start();
        }
        // The failed refresh must leave the list visible and the no-data panel hidden, keeping the
        // ten stored albums.
        assertEquals(View.VISIBLE, a.swipeRefreshLayout.getVisibility());
        assertEquals(View.GONE, a.ll_no_data.getVisibility());
        assertEquals(range(26, 17), ids(a));
    }

    @Test
    public void searchNarrowsTheListByNameDateAndSinger() {
        NavigationDrawerActivity a = start();
        a.iv_search.performClick();
        idle();
        assertEquals(View.VISIBLE, a.ll_search.getVisibility());
        // The query matches an album name, a date part and a singer. The lower-case singer query
        // shows that matching ignores case.
        assertEquals(Arrays.asList("Marble Rivers"), search(a, "Marble"));
        assertEquals(Arrays.asList("Copper Mirror"), search(a, "2015"));
        assertEquals(Arrays.asList("Marble Rivers", "Feather Train"), search(a, "jory quillfeather"));
    }

    private List<String> search(NavigationDrawerActivity a, String text) {
        a.et_search.setText(text);
        // Android's Filter works on a worker thread and posts its results back, so every looper is
        // idled before the rows are read.
        idleAllLoopers();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < a.adapter.getCount(); i++) {
            String row = ((TextView) a.adapter.getView(i, null, a.listView).findViewById(R.id.tv_single_raw)).getText().toString();
            // Rows read "Name (...)", so the text before " (" is the album name. A row without "
            // (" would make indexOf return -1 and substring throw.
            names.add(row.substring(0, row.indexOf(" (")));
        }
        return names;
    }

    @Test
    public void firstRunGuideStepsThroughMenuSearchAndSwipeOnlyOnce() {
        NavigationDrawerActivity a = start();
        assertFalse(AppUtils.isGuideShown(a));
        a.guideView.findViewById(R.id.tv_next).performClick();
        // The first Next already stores the guide as shown, yet the guide stays attached for its
        // next step.
        assertTrue(AppUtils.isGuideShown(a));
        assertNotNull(a.guideView.getParent());
        a.guideView.findViewById(R.id.tv_next).performClick();
        // The swipe step starts the refresh spinner to show the gesture. OK detaches the guide and
        // stops the spinner.
        assertTrue(a.swipeRefreshLayout.isRefreshing());
        a.guideView.findViewById(R.id.tv_ok).performClick();
        assertNull(a.guideView.getParent());
        assertFalse(a.swipeRefreshLayout.isRefreshing());

        // The second start finds the stored flag and creates no guide view at all.
        assertNull(start().guideView);
    }

    @Test
    public void dayNightToggleSavesTheModeAndReopensTheListDark() {
        NavigationDrawerActivity a = start();
        a.navigationView.getHeaderView(0).findViewById(R.id.iv_nav_header_day_night_mode).performClick();
        // The toggle saves mode 1 and finishes the screen. The restart Intent it starts is then
        // built to check the dark window background.
        assertEquals(1, AppUtils.getThemeMode(a));
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NavigationDrawerActivity.class.getName(), next.getComponent().getClassName());

        TypedValue background = new TypedValue();
        start(next).getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(R.color.night_background, background.resourceId);
    }

    @Test
    public void newerServerVersionShowsTheUpdateDialogAndBadgeOnTheNextStart() {
        NavigationDrawerActivity first = start();
        // The first start only stores the server's version code, here "3", and shows no dialog.
        assertEquals("3", AppUtils.getLatestVersionCode(first));
        assertNull(dialogWith(R.id.tv_update));
        // The second start compares against the stored code, shows the update dialog and puts an
        // action view (a badge) on the check-update menu item.
        NavigationDrawerActivity a = start();
        assertNotNull(dialogWith(R.id.tv_update));
        assertNotNull(a.navigationView.getMenu().findItem(R.id.nav_check_update).getActionView());
    }

    @Test
    public void storedAppsArePromotedOnStartAndListedOnExit() {
        start();
        List<String> names = new ArrayList<>();
        for (MoreApp m : db.getMoreApps()) names.add(m.getAppName());
        // The first start stores the server's six apps. The promotion dialog on the second start
        // must name one of them.
        assertEquals(6, names.size());
        NavigationDrawerActivity a = start();
        TextView name = dialogWith(R.id.tv_install_now).findViewById(R.id.tv_app_name);
        assertTrue(names.contains(name.getText().toString()));

        // Back opens the exit dialog, whose grid lists all six stored apps.
        a.onBackPressed();
        RecyclerView apps = dialogWith(R.id.tv_exit).findViewById(R.id.rv_more_app);
        assertEquals(6, apps.getAdapter().getItemCount());
        // The dialog's window wraps its content, which must not crop the grid's third column.
        idle();
        assertTrue(apps.getLayoutManager().findViewByPosition(2).getRight() <= apps.getWidth());
    }

    @Test
    public void aTapOnWhatTheGuidePointsAtReachesIt() {
        NavigationDrawerActivity a = start();
        // A one-element array lets the anonymous listener record the latest drawer state for the
        // test to read.
        final int[] drawer = {DrawerLayout.STATE_IDLE};
        a.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                drawer[0] = state;
            }
        });
        // The touch goes in through the decor view, so it must pass through the guide overlay.
        // Reaching the drawer button starts the drawer settling open while the guide stays
        // attached.
        tap(a, a.iv_back_home);
        assertEquals(DrawerLayout.STATE_SETTLING, drawer[0]);
        assertNotNull(a.guideView.getParent());
        tap(a, a.iv_search);
        assertEquals(View.VISIBLE, a.ll_search.getVisibility());
    }

    private static void tap(NavigationDrawerActivity a, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre of the view in window coordinates, the same space the decor view receives touches
        // in.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // A DOWN and an UP at the same time and point form a click; meta state 0 means no modifier
        // keys.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    @Test
    public void withNoAppToShowBackClearsTheSearchThenLeavesOnTheSecondPress() {
        NavigationDrawerActivity a = start();
        // The exit dialog is enabled in resources, yet the third Back finishes the screen without
        // showing it.
        assertTrue(a.getResources().getBoolean(R.bool.is_exit_aap_dialog_active));
        a.et_search.setText("Marble");
        // The first Back clears the search text rather than leaving the screen.
        a.onBackPressed();
        assertEquals("", a.et_search.getText().toString());
        a.onBackPressed();
        // The second Back only shows the back-press toast. The screen leaves on the next press.
        assertEquals(a.getString(R.string.backpress), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(dialogWith(R.id.tv_exit));
    }

    @Test
    public void oneStoredAppIsStillPromoted() {
        // One stored app is enough for the promotion dialog to appear on the first start.
        db.insertMoreApp(1, "host", "Only App", "com.example.only", "link", "none.png", "1", "d", "e");
        start();
        TextView name = dialogWith(R.id.tv_install_now).findViewById(R.id.tv_app_name);
        assertEquals("Only App", name.getText().toString());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndLinks() {
        NavigationDrawerActivity a = start();
        // Each pair maps a drawer menu id to the activity class its item must start.
        Object[][] screens = {{R.id.nav_about_us, AboutUsActivity.class}, {R.id.nav_album_by_singer, AlbumBySingerActivity.class},
                {R.id.nav_more_app, MoreAppActivity.class}, {R.id.nav_setting, SettingActivity.class},
                {R.id.nav_fav, FavouriteListActivity.class}, {R.id.nav_request_song, RequestLyricsActivity.class},
                {R.id.nav_today_release, TodayReleaseActivity.class}, {R.id.nav_how_to_use, HelpActivity.class}};
        for (Object[] s : screens)
            assertEquals(((Class<?>) s[1]).getName(), open(a, (int) s[0]).getComponent().getClassName());
        String store = a.getString(R.string.rate_us_link);
        // The rate link is the store prefix plus the app's own package name. The check-update link
        // uses the package name the test server sends.
        assertEquals(store + a.getPackageName(), open(a, R.id.nav_rate_us).getDataString());
        assertEquals(store + "com.example.stub.newer", open(a, R.id.nav_check_update).getDataString());
        assertEquals(a.getString(R.string.privacy_policy_link), open(a, R.id.nav_privacy_policy).getDataString());
        Intent chooser = open(a, R.id.nav_invite_friend);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The invite item wraps a share Intent in a chooser, so the text is read from the inner
        // Intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.share_link) + a.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static Intent open(NavigationDrawerActivity a, int item) {
        // performIdentifierAction returns true only when the item exists and was handled, so an
        // unhandled id fails here. The next started Intent is then returned.
        assertTrue(a.navigationView.getMenu().performIdentifierAction(item, 0));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void afterTheRefreshDaysTheNewestThirtyAreReplacedUpToTheMarker() {
        String[] texts = new String[16];
        // Every text field of each seeded album reads "Old", so any row that is not refreshed
        // keeps "Old" as its name.
        Arrays.fill(texts, "Old");
        for (int id = 1; id <= 35; id++) db.insertAlbum(id, texts);
        // Marks the first run as done, so startup takes the returning-user path.
        AppUtils.setFirstRun(app, false);
        // 30 * 86400000L is 2,592,000,000 ms, more than Integer.MAX_VALUE (2,147,483,647), so the
        // L suffix keeps the product from overflowing. The date uses the "dd-MM-yyy HH:mm:ss"
        // pattern.
        db.insertVisitDate(1, new SimpleDateFormat("dd-MM-yyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 30 * 86400000L)));

        NavigationDrawerActivity a = start();
        // Of the 35 seeded albums only ids 26 to 1 are listed after the refresh.
        assertEquals(range(26, 1), ids(a));
        assertEquals("Golden Echoes", db.getAlbums().get(20).getAlbumName());
        // Index 20 now holds server data while index 21 still reads "Old", so the replacement
        // stops at that row.
        assertEquals("Old", db.getAlbums().get(21).getAlbumName());
    }
}
