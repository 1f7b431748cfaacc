/*
 * Shows an animated splash title, runs one-time startup work, then moves on to the navigation
 * drawer screen. onCreate installs the crash handler, prepares shared fields and reports any error
 * passed in the launch intent. runStartupTasks then restarts the notification service on older API
 * levels, may start a server check, schedules the daily alarm and decides whether app data must be
 * loaded. If data is already loaded, the drawer opens after a fixed delay; otherwise AppDataLoader
 * runs, and its onStartupComplete callback triggers the same delayed navigation.
 */
package com.FenteTec.Pokemon.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import app.core.data.task.AppDataLoader;
import app.core.data.task.ErrorReporter;
import app.core.data.task.ErrorUploader;
import app.core.data.task.ServerCheckTask;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.Application.MyApplication;
import com.FenteTec.Pokemon.CustomClass.CrashHandler;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.Service.DailyAlarmReceiver;
import com.FenteTec.Pokemon.Service.NotificationService;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import java.util.Calendar;

public class SplashActivity extends BaseActivity implements AppDataLoader.AppDataLoaderCallback {
    @BindView(R.id.tv_splash)
    TextView textView;
    MyApplication app;
    Context context;
    AppHelper networkHelper;

    private Animation waveAnimation;
    private Typeface lobsterTypeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the layout is inflated, so any uncaught exception from here on goes to
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        // Must run before runStartupTasks, because it sets app, networkHelper, the typeface and
        // the animation that the startup steps read.
        handleErrorIntent();
        runStartupTasks();
    }

    /**
     * Besides reporting, this initialises the shared fields. A missing error extra makes
     * error.length() throw, which the catch below absorbs, and an empty error string is skipped.
     */
    private void handleErrorIntent() {
        app = (MyApplication) getApplication();
        context = this;
        lobsterTypeface = Typeface.createFromAsset(getAssets(), "fonts/Lobster.ttf");
        waveAnimation = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
        networkHelper = new AppHelper(this);

        try {
            if (getIntent().getBooleanExtra("is_error", false)) {
                String error = getIntent().getStringExtra("error");
                if (networkHelper.isNetworkAvailable() && error.length() > 0) {
                    new ErrorReporter(app.getIpAddress(), "E", "2 " + getPackageName(), context.getClass().toString(), error, "", "", "", "");
                    new ErrorUploader(AppConstants.ERROR_REPORT_PREFIX + "2 " + getPackageName(), networkHelper.buildErrorReport(this, error).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to the main thread after 1500 ms. finish() removes the splash from the back stack, so
     * Back from the drawer does not return here.
     */
    private void openNavigationDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, NavigationDrawerActivity.class));
                finish();
            }
        }, 1500);
    }

    private void runStartupTasks() {
        textView.setTypeface(lobsterTypeface);
        textView.startAnimation(waveAnimation);

        // Below API 26 the notification service is stopped and then started, so it is created
        // afresh on each launch.
        if (Build.VERSION.SDK_INT < 26) {
            stopService(new Intent(this, NotificationService.class));
            startService(new Intent(this, NotificationService.class));
        }

        // The server check runs only while AppUtils reports it not yet done, and only when a
        // network is available.
        if (!AppUtils.isServerChecked(this) && networkHelper.isNetworkAvailable()) {
            new ServerCheckTask(app.getIpAddress(), getPackageName(), this).execute();
        }

        if (AppUtils.isDailyAlarmEnabled(this)) {
            Intent myIntent = new Intent(this, DailyAlarmReceiver.class);
            // Only schedules the daily alarm when it is not registered yet.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 123, myIntent, PendingIntent.FLAG_NO_CREATE);
            // FLAG_NO_CREATE returns null when no broadcast PendingIntent with request code 123
            // and this intent exists, so null means the alarm is not set.
            boolean alarmUp = pendingIntent != null;

            if (alarmUp) {
                Log.d("::::::", "Working");
            } else {
                Log.d("::::::", "not Working");
                // Uses the same request code 123, so a later FLAG_NO_CREATE lookup finds this
                // PendingIntent.
                PendingIntent alarmIntent = PendingIntent.getBroadcast(this, 123, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Calendar alarmStartTime = Calendar.getInstance();
                // HOUR together with AM_PM set to AM gives 1:00:00 AM on the current day, and
                // INTERVAL_DAY repeats the alarm every 24 hours.
                alarmStartTime.set(Calendar.HOUR, 01);
                alarmStartTime.set(Calendar.MINUTE, 00);

                alarmStartTime.set(Calendar.SECOND, 00);
                alarmStartTime.set(Calendar.AM_PM, Calendar.AM);
                AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarm.setRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
            }
        }


        // Raising a stored version below 2 up to 2 clears the loaded flag, so the check below
        // reloads data once. For example, version 1 becomes 2 and AppDataLoader runs, and later
        // launches skip it.
        if (AppUtils.getDataVersion(this) < 2) {
            AppUtils.setDataVersion(this, 2);
            AppUtils.setDataLoaded(this, false);
        }

        if (!AppUtils.isDataLoaded(this)) {
            AppDataLoader dataLoader = new AppDataLoader(this);
            // The loader reports back through onStartupComplete, which starts the same delayed
            // navigation as the else branch.
            dataLoader.callback = this;
            dataLoader.execute();
        } else {
            openNavigationDelayed();
        }
    }

    @Override
    public void onStartupComplete() {
        openNavigationDelayed();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on the splash screen.
    }
}
