/*
 * A sticky started service that waits for a stretch of screen-off time, then shows at most one
 * notification per day value during notification time: either a random anniversary with its image
 * or a random quote. onCreate starts a countdown of the configured interval with two-minute ticks.
 * Its onFinish checks the time window and the stored day, picks the kind of notification, and
 * below Android O stops the service; onDestroy then starts the service again, so a new timer
 * begins. Outside the window the countdown simply restarts. The timer callbacks and both show
 * methods share lastIndex, random and dbHelper.
 */
package com.FenteTec.Pokemon.Service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import lyrics.app.core.database.DatabaseHelper;
import lyrics.app.data.model.Anniversary;
import lyrics.app.data.model.Quote;

import com.FenteTec.Pokemon.Activities.SplashActivity;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class NotificationService extends Service {

    /**
     * The interval converts minutes to milliseconds; for example, 30 minutes gives 1,800,000.
     */
    private long interval = AppConstants.notificationIntervalMinutes * 60L * 1000L;
    AppHelper prefs;
    String logTag = "&&&&&&";
    /**
     * This refers to the service itself and is used only from onCreate on, after the base context
     * is attached.
     */
    Context context = this;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        prefs = new AppHelper(context);
        dbHelper = new DatabaseHelper(context);
        Log.d(logTag, "onCreate Notification service");

        // Ticks come every 120,000 ms, which is two minutes, and match the restart delay used in
        // onTick.
        new CountDownTimer(interval, 120000) {

            @Override
            public void onTick(long millisUntilFinished) {

                // While the screen is on, the countdown stops and restarts from the full interval
                // at the next tick (start() ticks at once; the second cancel() drops the tick the
                // timer queues after this one), so it finishes only after a whole interval with
                // the screen off.
                if (prefs.isScreenOn(context)) {
                    cancel();
                    new Handler().postDelayed(() -> { cancel(); start(); }, 120000);
                } else {
                    Log.d(logTag, "screen off " + millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {

                //check date

                if (prefs.isNotificationTime()) {

                    // The stored day is written before a notification is shown, so a failure while
                    // showing still uses up that day.
                    if (AppUtils.getLastNotificationDay(context) != prefs.getCurrentDay()) {
                        AppUtils.setLastNotificationDay(context, prefs.getCurrentDay());


                        // nextInt(3) returns 0, 1 or 2 with equal chance, so about one run in
                        // three tries an anniversary and the rest show a quote.
                        lastIndex = random.nextInt(3);

                        if (lastIndex == 2) {
                            Log.d(logTag, "onTick: 2");
                            showRandomNotification(context);
                        } else {
                            Log.d(logTag, "onTick: " + lastIndex);
                            showTextNotification();
                        }
                    }
                    // Below O, stopping the service leads to onDestroy, which starts it again, and
                    // the new instance's onCreate starts a fresh timer. From O on the timer just
                    // ends here.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        stopService(new Intent(NotificationService.this, NotificationService.class));
                    }

                    Log.d(logTag, "start service itself");
                } else {
                    Log.d(logTag, "restart");
                    // start() runs the countdown again from the full interval.
                    start();
                }
            }
        }.start();

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, " on destroy");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below O, destroying the service immediately starts a new instance, which is what
            // lets onFinish's stopService restart the cycle.
            startService(new Intent(this, NotificationService.class));
        }
        super.onDestroy();

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(logTag, " on task removed");

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            Intent restartServiceIntent = new Intent(getApplicationContext(), NotificationService.class);
            restartServiceIntent.setPackage(getPackageName());

            // The restart goes through a one-shot PendingIntent. ELAPSED_REALTIME does not wake
            // the device, so while it sleeps the restart waits until the device is next awake.
            PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            alarmService.set(
                    AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + 5000,
                    restartServicePendingIntent);

            super.onTaskRemoved(rootIntent);
        }
    }

    Bitmap largeIcon;
    Random random = new Random();
    ArrayList<Anniversary> anniversaryList;
    DatabaseHelper dbHelper;


    /**
     * Below O, picks a random anniversary and shows it with a link intent. The large icon is the
     * stored image, or the launcher icon when the file is missing or cannot be decoded. An empty
     * list falls back to a quote.
     */
    private void showRandomNotification(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            dbHelper = new DatabaseHelper(context);

            anniversaryList = dbHelper.getAnniversaries();
            if (anniversaryList.size() > 0) {

                // lastIndex is reused here as the chosen list index, which overwrites the 0 to 2
                // choice made in onFinish.
                lastIndex = random.nextInt(anniversaryList.size());

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.rate_us_link) + anniversaryList.get(lastIndex).getLinkId()));

                File imageFile = new File(prefs.getImageDirectory(), anniversaryList.get(lastIndex).getImageName());
                if (imageFile.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    largeIcon = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                    if (largeIcon == null) {
                        largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    }
                } else {
                    largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setSmallIcon(AppConstants.notificationIcon);
                builder.setAutoCancel(true);
                builder.setLargeIcon(largeIcon);
                builder.setContentTitle(anniversaryList.get(lastIndex).getTitle());
                builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                // The first value is the delay before vibrating; the rest alternate between on and
                // off, in milliseconds.
                builder.setVibrate(new long[]{1051, 1051, 524, 524});
                builder.setContentText(anniversaryList.get(lastIndex).getDescription());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                    bigText.bigText(anniversaryList.get(lastIndex).getDescription());
                    builder.setStyle(bigText);
                }

                TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                stackBuilder.addParentStack(SplashActivity.class);
                stackBuilder.addNextIntent(intent);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
                // its target each time.
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                builder.setContentIntent(resultPendingIntent);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id 121 is fixed, so each anniversary notification replaces the
                // previous one.
                manager.notify(121, builder.build());
            } else {
                // quote if list is zero size
                showTextNotification();
            }
        }
    }

    int lastIndex = 0;

    /**
     * Below O, shows a random quote. It relies on dbHelper having been set in onCreate. An empty
     * list shows nothing, and any exception is swallowed.
     */
    private void showTextNotification() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

            ArrayList<Quote> mainQuoteList = dbHelper.getQuotes();

            try {
                if (mainQuoteList.size() > 0) {

                    lastIndex = random.nextInt(mainQuoteList.size());

                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.putExtra("isFromNotification", true);
                    // android.R.attr.id is a fixed constant used here as a request code and,
                    // further down, as the notification id. Each quote notification therefore
                    // replaces the previous one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, android.R.attr.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    String quote = mainQuoteList.get(lastIndex).getText();

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setSmallIcon(AppConstants.quoteNotificationIcon);
                    builder.setAutoCancel(true);
                    builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
                    builder.setContentTitle(mainQuoteList.get(lastIndex).getTitle());
                    builder.setContentIntent(pendingIntent);
                    builder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    builder.setVibrate(new long[]{1051, 1051, 524, 524});
                    // Text longer than 180 characters is cut to its first 180 and gets the
                    // read-more suffix. A 250-character quote keeps 180 characters plus the
                    // suffix, and a quote of exactly 180 characters stays whole.
                    builder.setContentText(quote.length() > 180 ? quote.substring(0, 180) + getResources().getString(R.string.read_more) : quote);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                        bigText.bigText(quote.length() > 180 ? quote.substring(0, 180) + getResources().getString(R.string.read_more) : quote);
                        builder.setStyle(bigText);
                    }

                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addParentStack(SplashActivity.class);
                    stackBuilder.addNextIntent(intent);
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(android.R.attr.id, PendingIntent.FLAG_UPDATE_CURRENT);
                    // This replaces the content intent set above, so a tap opens SplashActivity on
                    // top of its parent stack.
                    builder.setContentIntent(resultPendingIntent);

                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(android.R.attr.id, builder.build());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
