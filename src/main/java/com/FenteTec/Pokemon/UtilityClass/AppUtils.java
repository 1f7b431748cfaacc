/*
 * Wraps one private SharedPreferences file, app_settings, with a static getter and setter for each
 * key. Each getter carries its own default, and each setter writes through apply(), so the value
 * is visible to later reads in this process at once while the disk write happens in the
 * background.
 */
package com.FenteTec.Pokemon.UtilityClass;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, each read and written under one preference key. The defaults let a
 * first run check for an update, show the guide, load the bundled data and keep notifications and
 * the daily alarm on.
 */
public class AppUtils {

    /**
     * Fetched on every call rather than cached; Android returns the same instance for a given file
     * name within a process.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * Each put opens and applies its own editor, so setting several keys applies them one at a
     * time rather than together.
     */
    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** 0 picks one of the themes 1 to 5 at random; 1 to 5 name the theme. */
    public static int getThemeIndex(Context context) {
        // With the default 0, a fresh install gets the random choice.
        return prefs(context).getInt("theme_index", 0);
    }

    public static void setThemeIndex(Context context, int index) {
        putInt(context, "theme_index", index);
    }

    /** 1 is the night mode, 0 the day mode. */
    public static int getThemeMode(Context context) {
        // Day mode until a mode is stored.
        return prefs(context).getInt("theme_mode", 0);
    }

    public static void setThemeMode(Context context, int mode) {
        putInt(context, "theme_mode", mode);
    }

    public static boolean isServerChecked(Context context) {
        // False until setServerChecked stores otherwise.
        return prefs(context).getBoolean("server_checked", false);
    }

    public static void setServerChecked(Context context, boolean checked) {
        putBoolean(context, "server_checked", checked);
    }

    public static boolean isDailyAlarmEnabled(Context context) {
        // Default true keeps the daily alarm on until it is turned off.
        return prefs(context).getBoolean("daily_alarm", true);
    }

    public static void setDailyAlarmEnabled(Context context, boolean enabled) {
        putBoolean(context, "daily_alarm", enabled);
    }

    public static boolean isNotificationEnabled(Context context) {
        return prefs(context).getBoolean("notification", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        putBoolean(context, "notification", enabled);
    }

    public static int getDataVersion(Context context) {
        // 0 until a version is stored.
        return prefs(context).getInt("data_version", 0);
    }

    public static void setDataVersion(Context context, int version) {
        putInt(context, "data_version", version);
    }

    public static boolean isDataLoaded(Context context) {
        // False until setDataLoaded(true) is stored.
        return prefs(context).getBoolean("data_loaded", false);
    }

    public static void setDataLoaded(Context context, boolean loaded) {
        putBoolean(context, "data_loaded", loaded);
    }

    public static boolean isFirstRun(Context context) {
        // True until setFirstRun(false) is stored.
        return prefs(context).getBoolean("first_run", true);
    }

    public static void setFirstRun(Context context, boolean firstRun) {
        putBoolean(context, "first_run", firstRun);
    }

    public static boolean isGuideShown(Context context) {
        // False until the guide is marked as shown.
        return prefs(context).getBoolean("guide_shown", false);
    }

    public static void setGuideShown(Context context, boolean shown) {
        putBoolean(context, "guide_shown", shown);
    }

    /** Days after which the album list is matched against the server again. */
    public static int getRefreshDays(Context context) {
        // 3 until a value is stored, for example by AppHelper.setup.
        return prefs(context).getInt("refresh_days", 3);
    }

    public static void setRefreshDays(Context context, int days) {
        putInt(context, "refresh_days", days);
    }

    /** In the dd-MM-yyy HH:mm:ss form; the default lies far enough back for a first check. */
    public static String getLastVersionCheckDate(Context context) {
        // Held as plain text, so callers parse it with the same pattern they used to store it.
        return prefs(context).getString("version_check_date", "01-01-2000 00:00:00");
    }

    public static void setLastVersionCheckDate(Context context, String date) {
        putString(context, "version_check_date", date);
    }

    public static String getLatestVersionCode(Context context) {
        // Stored as a string, not an int; "2" is returned until a value is saved.
        return prefs(context).getString("latest_version", "2");
    }

    public static void setLatestVersionCode(Context context, String versionCode) {
        putString(context, "latest_version", versionCode);
    }

    public static String getVersionDetails(Context context) {
        // An empty string means no details have been stored.
        return prefs(context).getString("version_details", "");
    }

    public static void setVersionDetails(Context context, String details) {
        putString(context, "version_details", details);
    }

    public static String getUpdateLink(Context context) {
        // An empty string means no link has been stored.
        return prefs(context).getString("update_link", "");
    }

    public static void setUpdateLink(Context context, String link) {
        putString(context, "update_link", link);
    }

    public static boolean isUpdateDialogEnabled(Context context) {
        // True until the update dialog is turned off.
        return prefs(context).getBoolean("update_dialog", true);
    }

    public static void setUpdateDialogEnabled(Context context, boolean enabled) {
        putBoolean(context, "update_dialog", enabled);
    }

    public static int getDayDialogDay(Context context) {
        // The default 0 is not a valid day of the month, so it cannot equal any real day.
        return prefs(context).getInt("day_dialog_day", 0);
    }

    public static void setDayDialogDay(Context context, int day) {
        putInt(context, "day_dialog_day", day);
    }

    public static int getNightDialogDay(Context context) {
        // Defaults to 0, like the day-dialog day.
        return prefs(context).getInt("night_dialog_day", 0);
    }

    public static void setNightDialogDay(Context context, int day) {
        putInt(context, "night_dialog_day", day);
    }

    public static int getLastAlarmDay(Context context) {
        // Defaults to 0 until a day is stored.
        return prefs(context).getInt("last_alarm_day", 0);
    }

    public static void setLastAlarmDay(Context context, int day) {
        putInt(context, "last_alarm_day", day);
    }

    public static int getLastNotificationDay(Context context) {
        // Defaults to 0 until a day is stored.
        return prefs(context).getInt("last_notification_day", 0);
    }

    public static void setLastNotificationDay(Context context, int day) {
        putInt(context, "last_notification_day", day);
    }
}
