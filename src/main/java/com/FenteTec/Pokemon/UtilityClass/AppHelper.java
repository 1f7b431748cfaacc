package com.FenteTec.Pokemon.UtilityClass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

import lyrics.app.core.models.ErrorInfo;
import lyrics.app.core.tasks.HttpTask;
import lyrics.app.data.model.GenreItem;
import lyrics.app.data.model.ReleaseInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers for the screens, the receivers and the service: network state, the icon cache,
 * permissions, error reports, messages, dates and the device's songs.
 */
public class AppHelper {
    private static final String DATE_FORM = "dd MMM yyyy";
    private final Context context;

    public AppHelper(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The folder where the promoted apps' icons are kept. */
    public File getImageDirectory() {
        File directory = new File(context.getExternalFilesDir(null), "images");
        // An existing folder is fine; the result of mkdirs is not checked.
        directory.mkdirs();
        return directory;
    }

    public void clearCache() {
        // listFiles gives null when the folder cannot be read, and then nothing is deleted.
        File[] files = getImageDirectory().listFiles();
        if (files != null) {
            for (File file : files) file.delete();
        }
    }

    public boolean checkStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        // Asks only when not yet granted, so the result for requestCode arrives only then.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /** Sends an error to the server's error log. */
    public void logError(String baseUrl, String message, String where, ErrorInfo error) {
        // A null error sends an empty detail.
        HttpTask.send(baseUrl + "error_report", "package", context.getPackageName(), "where", where,
                "message", message, "detail", error == null ? "" : error.message);
    }

    public String buildErrorReport(Activity activity, String error) {
        return "Package: " + activity.getPackageName() + "\nDevice: " + Build.MANUFACTURER + " "
                + Build.MODEL + "\nAndroid: " + Build.VERSION.RELEASE + "\n\n" + error;
    }

    public void showSnackbar(View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Day time runs from 6:00 to 18:00. */
    public boolean isDayTime(Activity activity) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Uses the device's time zone; 18:00 itself already counts as night.
        return hour >= 6 && hour < 18;
    }

    public int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 0-based, as Calendar.MONTH takes it. */
    public int getCurrentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** Today in the form that formatDate gives. */
    public String getCurrentDate() {
        // Locale.US keeps the month names in English whatever the device's language.
        return new SimpleDateFormat(DATE_FORM, Locale.US).format(Calendar.getInstance().getTime());
    }

    /** Today's day of the month, two digits. */
    public String getDayString() {
        return String.format(Locale.US, "%02d", getCurrentDay());
    }

    /** Today's month, 1-based, two digits. */
    public String getMonthString() {
        // Calendar months start at 0, so March (2) gives "03".
        return String.format(Locale.US, "%02d", getCurrentMonth() + 1);
    }

    /** A stored release date (yyyy-MM-dd) in the form shown to the user. */
    public String formatDate(String releaseDate) throws ParseException {
        SimpleDateFormat stored = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The parse is lenient by default and ignores trailing text, so an out-of-range day or
        // month rolls over instead of failing.
        return new SimpleDateFormat(DATE_FORM, Locale.US).format(stored.parse(releaseDate));
    }

    public int getYear(ReleaseInfo releaseInfo) {
        // Takes the first four characters as the year; a shorter date or non-digits there throw.
        return Integer.parseInt(releaseInfo.getReleaseDate().substring(0, 4));
    }

    /** Fills a message template with the album's name (%1$s) and its release year (%2$s). */
    public String formatMessage(ReleaseInfo releaseInfo, String template) {
        // The year is passed as an int, so %2$s prints it as plain digits.
        return String.format(template, releaseInfo.getAlbumName(), getYear(releaseInfo));
    }

    public boolean isScreenOn(Context context) {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    public boolean isNotificationTime() {
        // True from notificationHour until midnight: with 9, from 9:00 to 23:59.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= AppConstants.notificationHour;
    }

    /** Keeps the id of the last song opened. */
    public void saveSongId(int songId) {
        // Shares the "app_settings" file with AppUtils, so the key must not clash with its keys.
        context.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit().putInt("song_id", songId).apply();
    }

    /** The device's songs from the media store, the newest years first for the "Year" key. */
    public ArrayList<GenreItem> getSongs(Context context, String key) {
        ArrayList<GenreItem> songs = new ArrayList<>();
        // Any key other than "Year" orders by title.
        String order = key.equals("Year") ? MediaStore.Audio.Media.YEAR + " DESC" : MediaStore.Audio.Media.TITLE;
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, order);
        // The resolver may give a null cursor; the list is then empty.
        if (cursor == null) return songs;
        while (cursor.moveToNext()) {
            songs.add(new GenreItem(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return songs;
    }

    public static boolean isAudioFile(String name) {
        // The whole name must end in one of these extensions, case ignored: "Song.MP3" matches,
        // "song.mp3.txt" does not.
        return name.toLowerCase(Locale.US).matches(".*\\.(mp3|m4a|aac|wav|ogg|flac|amr)");
    }

    /** Sets the days after which the album list is matched against the server again. */
    public static void setup(Activity activity, int refreshDays) {
        // Only stores the value; nothing is checked here.
        AppUtils.setRefreshDays(activity, refreshDays);
    }
}
