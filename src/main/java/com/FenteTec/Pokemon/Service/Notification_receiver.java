/*
 * Receives the broadcast that DailyAlarmReceiver schedules and posts the anniversary notification.
 * onReceive copies the day, the HTML message and the id list from the extras into fields, and
 * creates the channel from Android O on. It shows the notification only when notifications are
 * enabled and at least one id is present. showNotification reads the idList field, so onReceive
 * must set it first. The day value serves as both the PendingIntent request code and the
 * notification id.
 */
package com.FenteTec.Pokemon.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.util.Log;

import com.FenteTec.Pokemon.Activities.DirectAlbumListActivity;
import com.FenteTec.Pokemon.Activities.DirectSongListActivity;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import java.util.ArrayList;

public class Notification_receiver extends BroadcastReceiver {

    int day;
    String movieName;


    /**
     * Creating a channel whose id already exists leaves its light and vibration settings
     * unchanged, so the values set here take effect only the first time.
     */
    private void createChannel(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.d(logTag, "Birthday Channel");
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(channelId, "Birthday notification", NotificationManager.IMPORTANCE_HIGH);

            // Configure the notification channel.
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});

            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

    public void showNotification(Context context, String movieName, int listSize) {
        NotificationCompat.Builder builder;

        PendingIntent contentIntent;

        Intent mainIntent;

        // With two or more ids, a tap opens the album list with all the ids. With exactly one, it
        // opens the song list for that id.
        if (listSize >= 2) {
            mainIntent = new Intent(context, DirectAlbumListActivity.class);
            Bundle extras = new Bundle();
            extras.putIntegerArrayList("ID_LIST", idList);
            mainIntent.putExtras(extras);
        } else {
            mainIntent = new Intent(context, DirectSongListActivity.class);

            Bundle extras = new Bundle();
            // This needs a non-empty list, which the check in onReceive guarantees.
            extras.putInt("M_ID", idList.get(0));
            mainIntent.putExtras(extras);
        }
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is required to start an activity from a receiver's context, which is not an
        // activity.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.setAction(Intent.ACTION_VIEW);

        // The day doubles as the request code, so on the same day number FLAG_UPDATE_CURRENT
        // refreshes the extras of the existing PendingIntent.
        contentIntent = PendingIntent.getActivity(context, day, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From O on, a notification must name its channel. This branch differs from the other one
        // only in the builder's constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            builder = new NotificationCompat.Builder(context, channelId);

            builder.setSmallIcon(AppConstants.notificationIcon);
            builder.setAutoCancel(true);
            builder.setTicker("Movie Anniversary");
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.vac_notification));
            builder.setContentTitle("Movie Anniversary");
            builder.setContentIntent(contentIntent);
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            builder.setVibrate(new long[]{1051, 1051, 524, 524});

            // fromHtml turns the "<br />" separators built in DailyAlarmReceiver into line breaks.
            builder.setContentText(Html.fromHtml(movieName));

        } else {
            builder = new NotificationCompat.Builder(context);

            builder.setSmallIcon(AppConstants.notificationIcon);
            builder.setAutoCancel(true);
            builder.setTicker("Movie Anniversary");
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.vac_notification));
            builder.setContentTitle("Movie Anniversary");
            builder.setContentIntent(contentIntent);
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
            builder.setVibrate(new long[]{1051, 1051, 524, 524});

            builder.setContentText(Html.fromHtml(movieName));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(Html.fromHtml(movieName));
            builder.setStyle(bigText);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A later notification with the same day number replaces this one.
        manager.notify(day, builder.build());
    }

    String channelId = "my_channel_02";

    @Override
    public void onReceive(Context context, Intent intent) {

        // This expects the intent to carry extras, as the broadcast built by DailyAlarmReceiver
        // always does.
        day = intent.getExtras().getInt("C_DATE");
        movieName = intent.getExtras().getString("MOVIE_NAME");
        idList = intent.getExtras().getIntegerArrayList("ID_LIST");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context);
        }
        if (AppUtils.isNotificationEnabled(context) && idList != null && idList.size() > 0) {
            showNotification(context, movieName, idList.size());
        }
    }

    String logTag = "_*_::_*_";
    ArrayList<Integer> idList;
}
