/*
 * Handles a broadcast by restoring two background mechanisms. Below Android O, when notifications
 * are enabled, it restarts NotificationService. When the daily alarm is enabled and not already
 * pending, it registers a repeating alarm for DailyAlarmReceiver. The pending check and the
 * registration use the same intent and request code 123, so both refer to the same alarm.
 */
package com.FenteTec.Pokemon.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import java.util.Calendar;

public class BootCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("_Boot_complet_receiver_", "received");
        // From Android O on, background services cannot be started this way, so the restart runs
        // only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        if (AppUtils.isNotificationEnabled(context)) {
            // If service is running, call stop and then start it again
            // If service is not running, just start it directly
            context.stopService(new Intent(context, NotificationService.class));
            context.startService(new Intent(context, NotificationService.class));
        }
        }

        if (AppUtils.isDailyAlarmEnabled(context)) {

            Intent alarmIntent = new Intent(context, DailyAlarmReceiver.class); //The same unique request code
            // FLAG_NO_CREATE returns null instead of creating anything when no matching
            // PendingIntent exists, which makes this a pure existence check.
            boolean isWorking = (PendingIntent.getBroadcast(context, 123, alarmIntent, PendingIntent.FLAG_NO_CREATE) != null);

            if (!isWorking) {
                Log.d("_Boot_complet_receiver_", "not Working");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 123, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                Calendar calendar = Calendar.getInstance();
                // HOUR with AM_PM set to AM gives 1:00 AM today. If that time has already passed,
                // AlarmManager fires the first alarm right away and then repeats it every day.
                calendar.set(Calendar.HOUR, 1);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.AM_PM, Calendar.AM);

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                Log.d("_Boot_complet_receiver_", "Working");
            }

        }
    }
}
