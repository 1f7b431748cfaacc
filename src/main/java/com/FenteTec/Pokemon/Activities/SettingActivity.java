/*
 * Shows two switches for stored AppUtils flags, notification and daily alarm, plus a row that
 * opens ThemeSelectActivity. Each switch starts from its stored value and writes every change
 * straight back. Turning the daily alarm off also cancels the pending daily broadcast.
 */
package com.FenteTec.Pokemon.Activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.FenteTec.Pokemon.Application.BaseActivity;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.Service.DailyAlarmReceiver;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

/**
 * The notification and daily-alarm switches, and the way to the theme choice.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting, getString(R.string.settings));
        Switch notification = findViewById(R.id.sw_notification);
        // The checked state is set before the listener is attached, so loading it writes nothing
        // back.
        notification.setChecked(AppUtils.isNotificationEnabled(this));
        notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                AppUtils.setNotificationEnabled(SettingActivity.this, checked);
            }
        });
        Switch dailyAlarm = findViewById(R.id.sw_daily_alarm);
        // The same order applies to the daily-alarm switch: the stored value first, then the
        // listener.
        dailyAlarm.setChecked(AppUtils.isDailyAlarmEnabled(this));
        dailyAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                AppUtils.setDailyAlarmEnabled(SettingActivity.this, checked);
                // Off stops the daily check that SplashActivity or BootCompleteReceiver set; on
                // leaves it to the next start to set it again.
                if (!checked) {
                    // With FLAG_NO_CREATE, this returns the existing PendingIntent only if one
                    // with request code 123 and a matching intent exists, and null otherwise. The
                    // code and the intent must therefore match those used when the alarm was set.
                    PendingIntent daily = PendingIntent.getBroadcast(SettingActivity.this, 123,
                            new Intent(SettingActivity.this, DailyAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
                    if (daily != null) {
                        ((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(daily);
                        daily.cancel();
                    }
                }
            }
        });
        findViewById(R.id.tv_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The theme choice opens on its own screen on top of this one.
                startActivity(new Intent(SettingActivity.this, ThemeSelectActivity.class));
            }
        });
    }
}
