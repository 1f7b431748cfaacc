/*
 * Exercises the daily notification chain. DailyAlarmReceiver finds albums released on today's
 * month and day and schedules an alarm, and Notification_receiver turns its intent into one
 * notification whose content intent opens an album list or, for a single album, its songs. album
 * stores rows dated relative to today, alarm fires the receiver, and notification delivers the
 * next scheduled alarm's intent and returns the single posted notification. Further tests cover
 * the once-a-day guard, the notification switch, boot scheduling and the service's screen-off
 * countdown below O.
 */
package com.FenteTec.Pokemon.Service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.widget.ListView;

import com.FenteTec.Pokemon.Activities.DirectAlbumListActivity;
import com.FenteTec.Pokemon.Activities.DirectSongListActivity;
import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import lyrics.app.core.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DailyAlarmReceiverTest extends AppTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the real AlarmManager, so each test reads what the receivers scheduled through it.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    /**
     * The current year, used both to build release dates and to compute the years in expected
     * lines.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    /** Stores an album released on today's day and month (or the next day's), yearsBack years ago. */
    private void album(int id, String name, int yearsBack, int daysOn) {
        Calendar day = Calendar.getInstance();
        // daysOn 1 moves the date to tomorrow, which keeps the album out of today's anniversaries.
        day.add(Calendar.DATE, daysOn);
        String[] texts = new String[16];
        Arrays.fill(texts, "");
        texts[0] = name;
        texts[3] = "Singer";
        // The year part is year minus yearsBack and the rest is the chosen day's -MM-dd, so for
        // yearsBack 10 only month and day agree with today; Locale.US keeps the digits ASCII.
        texts[4] = (year - yearsBack) + new SimpleDateFormat("-MM-dd", Locale.US).format(day.getTime());
        new DatabaseHelper(app).insertAlbum(id, texts);
    }

    private void alarm() {
        // Calls onReceive directly with an explicit intent instead of waiting for a real alarm.
        new DailyAlarmReceiver().onReceive(app, new Intent(app, DailyAlarmReceiver.class));
    }

    /** Delivers the scheduled intent to Notification_receiver; answers the one notification posted. */
    private Notification notification() {
        // If the receiver scheduled nothing, getNextScheduledAlarm is null and this line throws.
        new Notification_receiver().onReceive(app, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Exactly one notification, however many albums matched.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void theDaysAnniversariesMakeOneNotificationThatListsTheirAlbums() {
        album(26, "Today Album", 0, 0);
        album(20, "Five Album", 5, 0);
        album(15, "Ten Album", 10, 0);
        album(12, "Tomorrow Album", 10, 1);
        alarm();
        Notification notification = notification();
        // Lines run today's release first, then the ten-year and the five-year anniversary, each
        // built from its string resource; the album dated tomorrow is absent.
        assertArrayEquals(new String[]{app.getString(R.string.release_today, "Today Album"),
                        app.getString(R.string.ten_year, "Ten Album", year - 10),
                        app.getString(R.string.five_year, "Five Album", year - 5)},
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().split("\n"));

        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Compared as sets because only which three ids are carried is checked, not their order.
        assertEquals(new HashSet<>(Arrays.asList(26, 20, 15)), new HashSet<>(open.getIntegerArrayListExtra("ID_LIST")));
        DirectAlbumListActivity list = Robolectric.buildActivity(DirectAlbumListActivity.class, open).setup().get();
        // The list built from that intent shows all three albums.
        assertEquals(3, ((ListView) list.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    @Test
    public void withoutATodayReleaseEachAnniversaryStillHasItsOwnLine() {
        // A three-year anniversary gets the other_year line, placed after the ten- and five-year
        // ones.
        album(22, "Three Album", 3, 0);
        album(20, "Five Album", 5, 0);
        album(15, "Ten Album", 10, 0);
        alarm();
        assertArrayEquals(new String[]{app.getString(R.string.ten_year, "Ten Album", year - 10),
                        app.getString(R.string.five_year, "Five Album", year - 5),
                        app.getString(R.string.other_year, "Three Album", year - 3)},
                notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString().split("\n"));
    }

    @Test
    public void oneAlbumOpensItsSongs() {
        album(26, "Today Album", 0, 0);
        alarm();
        Intent open = shadowOf(notification().contentIntent).getSavedIntent();
        // With a single match the intent carries that album's id as M_ID instead of an ID_LIST.
        assertEquals(26, open.getIntExtra("M_ID", 0));
        DirectSongListActivity songs = Robolectric.buildActivity(DirectSongListActivity.class, open).setup().get();
        idle();
        // After idle delivers the song screen's answer, it lists two songs for album 26.
        assertEquals(2, ((ListView) songs.findViewById(R.id.lv_list)).getAdapter().getCount());
    }

    @Test
    public void aSecondAlarmOnTheSameDaySchedulesNothing() {
        album(26, "Today Album", 0, 0);
        alarm();
        // Cancelling the first alarm empties the schedule, so a null afterwards proves the second
        // call scheduled nothing itself.
        app.getSystemService(AlarmManager.class).cancel(alarms.getNextScheduledAlarm().operation);
        alarm();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void switchedOffNotificationsScheduleNothing() {
        album(26, "Today Album", 0, 0);
        // With notifications switched off the receiver must schedule nothing even though an album
        // matches.
        AppUtils.setNotificationEnabled(app, false);
        alarm();
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void bootSchedulesTheDailyAlarm() throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Finds the receiver the manifest declares for BOOT_COMPLETED instead of naming its class;
        // if none is declared, get(0) throws.
        String receiver = app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, boot);
        ShadowAlarmManager.ScheduledAlarm daily = alarms.getNextScheduledAlarm();
        // Boot must set a repeating alarm with a one-day interval whose intent targets
        // DailyAlarmReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, daily.interval);
        assertEquals(DailyAlarmReceiver.class.getName(), shadowOf(daily.operation).getSavedIntent().getComponent().getClassName());
    }

    /** Below O (where the app starts it), NotificationService waits a whole interval with the screen off. */
    @Test
    public void theNotificationServiceCountsDownOnlyWhileTheScreenIsOff() {
        int sdk = Build.VERSION.SDK_INT, hour = AppConstants.notificationHour;
        // Both SDK_INT and notificationHour are static and shared with other tests, hence their
        // restore in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        AppConstants.notificationHour = 0;
        try {
            new DatabaseHelper(app).insertQuote("Quote", "A line");
            PowerManager power = app.getSystemService(PowerManager.class);
            shadowOf(power).setIsInteractive(true);
            // onCreate is called directly on the built service rather than through a start
            // request.
            Robolectric.buildService(NotificationService.class).get().onCreate();
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Runs the main looper one task at a time across 40 clock minutes with the screen on;
            // the cap of 100 tasks, asserted not reached, stops a loop that reposts without moving
            // the clock.
            long end = SystemClock.uptimeMillis() + 40 * 60000L;
            int tasks = 0;
            while (SystemClock.uptimeMillis() < end && tasks++ < 100) main.runOneTask();
            assertTrue(tasks < 100);
            NotificationManager notifications = app.getSystemService(NotificationManager.class);
            // While the screen is interactive, nothing is posted even after those 40 minutes.
            assertEquals(0, shadowOf(notifications).size());
            shadowOf(power).setIsInteractive(false);
            // Once the screen is off, 34 more clock minutes bring exactly one notification.
            main.idleFor(Duration.ofMinutes(34));
            assertEquals(1, shadowOf(notifications).size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            AppConstants.notificationHour = hour;
        }
    }
}
