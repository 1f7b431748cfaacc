package com.FenteTec.Pokemon.CustomClass;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.FenteTec.Pokemon.Activities.SplashActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handles a crash anywhere in the app: SplashActivity is set to reopen half a second later with
 * "is_error" and the trace under "error", so that it reports the crash; then the process ends as
 * Android ends it, through the handler that was there before, or by itself when there was none.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Activity activity) {
        context = activity.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // When a CrashHandler is already the default, the handler it saved is taken instead, so
        // crashes never pass from one CrashHandler to another and the restart is not set twice.
        previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("is_error", true);
        intent.putExtra("error", trace.toString());
        // An activity started from the application context needs a new task; clearing the task
        // drops the activities of the crashed one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // One-shot: the pending intent can be sent once only.
        PendingIntent restart = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC, System.currentTimeMillis() + 500, restart);
        // The alarm must already be set here, as nothing runs after the process ends.
        if (previous != null) {
            previous.uncaughtException(thread, error);
        } else {
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
