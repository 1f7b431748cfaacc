/*
 * Drives the splash screen under Robolectric against the shared stub server and checks where it
 * leads. Three paths are covered: the album list after the bundled data is loaded once, the stored
 * albums when no network is active, and a relaunch after an uncaught exception that sends error
 * reports. startSplash builds the activity, drains the main looper and moves its clock 1.5 s so
 * the delayed start fires. openList asserts the target is NavigationDrawerActivity and builds it
 * from that intent. Steps within a test share the application context and one DatabaseHelper on
 * it, so rows written by one step are seen by the next.
 */
package com.FenteTec.Pokemon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.Application.MyApplication;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import lyrics.app.core.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper database = new DatabaseHelper(context);

    /** Starts the splash screen and answers what it opens 1.5 s later. */
    private Intent startSplash(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // AppTest runs AsyncTask work on the calling thread, so this idle only has to deliver
        // their results on the main looper before the clock moves on.
        idle();
        // Advancing the main looper's clock by 1500 ms fires messages the splash posted with a
        // delay up to that; a shorter step would leave getNextStartedActivity null, and the
        // caller's getComponent would throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(splash).getNextStartedActivity();
    }

    private NavigationDrawerActivity openList(Intent next) {
        // A splash that starts nothing makes next null, so this line fails with a
        // NullPointerException rather than an assertion message.
        assertEquals(NavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
        NavigationDrawerActivity list = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
        // Lets the list's own requests deliver their answers before the caller reads its adapter.
        idle();
        return list;
    }

    @Test
    public void splashLoadsTheBundledDataOnceAndOpensTheServersAlbums() {
        assertTrue(context instanceof MyApplication);
        // Using the manifest's launcher intent also checks that SplashActivity is the declared
        // entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        NavigationDrawerActivity list = openList(startSplash(launch));
        // One splash run sets the loaded flag and stores 3 quotes and 2 anniversaries.
        assertTrue(AppUtils.isDataLoaded(context));
        assertEquals(3, database.getQuotes().size());
        assertEquals(2, database.getAnniversaries().size());
        assertEquals(10, list.adapter.getCount());
        assertEquals("Marble Rivers", list.albumList.get(0).getAlbumName());
        // The one server check carries the address that the stub's /ip answers, not "0".
        assertEquals("127.0.0.1", lastReceived("server_check").get("ip"));

        // With those rows cleared, a second splash run must leave quotes at 0, which holds only if
        // loading is skipped once the data was already loaded.
        database.clearBundledData();
        openList(startSplash(new Intent()));
        assertEquals(0, database.getQuotes().size());
    }

    @Test
    public void withoutNetworkTheSplashLeadsToTheStoredAlbums() {
        database.insertAlbum(5, "Stored Album", "", "", "Singer", "2010-01-01", "", "", "", "", "", "", "", "", "", "", "");
        // A null active network makes the app see no connection, so the splash goes on with what
        // the database holds.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NavigationDrawerActivity list = openList(startSplash(new Intent()));
        // Only the one album inserted above is listed, so nothing from the server was added.
        assertEquals(1, list.adapter.getCount());
        assertEquals("Stored Album", list.albumList.get(0).getAlbumName());
    }

    @Test
    public void aCrashReopensTheSplashWhichReportsIt() {
        // Installed before setup; the splash then makes its own crash handler the JVM default, and
        // AppTest's @After removes it so it cannot reach other tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> { });
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Calls the installed default handler directly instead of throwing, so the test thread
        // keeps running after the crash is handled.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("Boom"));

        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent reopen = null;
        // Of all scheduled alarms, the one whose saved intent targets SplashActivity is the
        // relaunch; if none matches, reopen stays null and the next assertion throws.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent().getClassName().equals(SplashActivity.class.getName())) reopen = intent;
        }
        // Starting the splash with this flag must send two error_report forms: the one before last
        // carries the exception's text in message, the last one the report.
        assertTrue(reopen.getBooleanExtra("is_error", false));
        startSplash(reopen);
        assertTrue(server.received("error_report").get(server.received("error_report").size() - 2).get("message").contains("IllegalStateException: Boom"));
        assertTrue(lastReceived("error_report").get("report").contains("Boom"));
    }
}
