package com.FenteTec.Pokemon.UtilityClass;

import com.FenteTec.Pokemon.Application.MyApplication;
import com.FenteTec.Pokemon.R;

import lyrics.app.data.model.ReleaseInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fixed values shared by the screens, the receivers and the service.
 */
public class AppConstants {
    /** This app's code on the server. */
    public static final int APP_CODE = 2;
    /** How many promoted apps the more-apps screen asks for at a time. */
    public static final int APP_TYPE_ID = 10;
    /** How many promoted apps the album list keeps for its dialogs. */
    public static final String MORE_APP_LIMIT = "6";
    /** Albums per page of the album list. */
    public static final int PAGE_SIZE = 10;
    public static final int VERSION_CHECK_DAYS = 1;
    public static final String ERROR_REPORT_PREFIX = "Error report: ";
    /** Icons of the promoted apps, on the server. */
    public static final String IMAGE_BASE_URL = MyApplication.getBaseUrl() + "images/";

    /** Header colours of the themes; index 0 is the random choice, 1 to 5 the themes. */
    public static final List<Integer> THEME_COLORS = Arrays.asList(R.color.theme_random,
            R.color.theme_one_primary, R.color.theme_two_primary, R.color.theme_three_primary,
            R.color.theme_four_primary, R.color.theme_five_primary);
    /**
     * Must keep the length and order of THEME_COLORS, so one index picks both the header and the
     * status bar colour.
     */
    public static final List<Integer> THEME_STATUS_BAR_COLORS = Arrays.asList(R.color.theme_random,
            R.color.theme_one_dark, R.color.theme_two_dark, R.color.theme_three_dark,
            R.color.theme_four_dark, R.color.theme_five_dark);

    /** The albums released on today's day and month, collected by DailyAlarmReceiver. */
    public static ArrayList<ReleaseInfo> eventList = new ArrayList<>();

    /** The quote notification waits for this hour of the morning. */
    public static int notificationHour = 9;
    public static int notificationIntervalMinutes = 30;
    public static int notificationIcon = R.drawable.vac_notification;
    public static int quoteNotificationIcon = R.mipmap.ic_launcher;
}
