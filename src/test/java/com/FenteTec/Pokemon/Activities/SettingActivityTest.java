/*
 * Robolectric tests for the settings screens. The notification and daily-alarm switches must show
 * the values stored through AppUtils and write them back when clicked. The alarm is scheduled by
 * the splash screen and cancelled by the switch, and each check scans the shadow AlarmManager for
 * an alarm aimed at DailyAlarmReceiver. Theme rows in ThemeSelectActivity store a theme index;
 * apply starts the main list screen, which must use that theme, or a dark one in night mode.
 */
package com.FenteTec.Pokemon.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.Switch;

import com.FenteTec.Pokemon.AppTest;
import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.Service.DailyAlarmReceiver;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switchesShowAndWriteTheStoredSettings() {
        // Notifications are turned off first, so the switch must show the stored value rather than
        // a default.
        AppUtils.setNotificationEnabled(context, false);
        // The splash screen schedules the daily alarm while it is enabled.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(dailyAlarmSet());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch notification = settings.findViewById(R.id.sw_notification);
        Switch dailyAlarm = settings.findViewById(R.id.sw_daily_alarm);
        assertFalse(notification.isChecked());
        assertTrue(dailyAlarm.isChecked());
        notification.performClick();
        dailyAlarm.performClick();
        assertTrue(AppUtils.isNotificationEnabled(context));
        assertFalse(AppUtils.isDailyAlarmEnabled(context));
        // Turning the daily alarm off also cancels the scheduled alarm.
        assertFalse(dailyAlarmSet());
        dailyAlarm.performClick();
        // After the switch is back on, the alarm is checked again once the splash screen has run.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(dailyAlarmSet());
    }

    private boolean dailyAlarmSet() {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(DailyAlarmReceiver.class.getName())) return true;
        return false;
    }

    /** Applies the tapped theme row and builds the screen that apply opens. */
    private Activity applyTheme(ThemeSelectActivity themes, int row) {
        themes.findViewById(row).performClick();
        themes.findViewById(R.id.tv_apply_theme).performClick();
        idle();
        // Apply must start the main list screen, which is then built from that Intent so its theme
        // can be inspected.
        Intent next = shadowOf(themes).getNextStartedActivity();
        assertEquals(NavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
    }

    @Test
    public void chosenThemeIsSavedAndUsedByTheNextScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_theme).performClick();
        ThemeSelectActivity themes = Robolectric.buildActivity(ThemeSelectActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();

        Activity next = applyTheme(themes, R.id.rl_two);
        // Row rl_two stores theme index 2.
        assertEquals(2, AppUtils.getThemeIndex(context));
        TypedValue primary = new TypedValue();
        next.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        // colorPrimary resolved from the new screen's theme must equal theme two's primary color.
        assertEquals(context.getColor(R.color.theme_two_primary), primary.data);

        // Random (index 0) picks one of the five themes; in night mode each is a dark style.
        AppUtils.setThemeMode(context, 1);
        next = applyTheme(themes, R.id.rl_six);
        // Row rl_six stores index 0, the random choice.
        assertEquals(0, AppUtils.getThemeIndex(context));
        // callGetThemeResId gives the style resource set on the activity.
        assertTrue(Arrays.asList(R.style.theme_one_dark, R.style.theme_two_dark, R.style.theme_three_dark,
                R.style.theme_four_dark, R.style.theme_five_dark).contains(shadowOf(next).callGetThemeResId()));
    }
}
