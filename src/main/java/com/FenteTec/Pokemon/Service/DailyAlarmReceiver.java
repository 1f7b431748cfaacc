/*
 * On each alarm it loads the events for today's day and month and does its work at most once per
 * day value. It builds an HTML message that groups the events by how many years ago they were
 * released, then schedules one broadcast to Notification_receiver. That broadcast carries the
 * text, the day and the collected event ids. The groups collect in instance StringBuilders and are
 * joined in a fixed order: released today, then 20, 10 and 5 years, then other years. The loaded
 * events are stored in the shared AppConstants.eventList.
 */
package com.FenteTec.Pokemon.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import lyrics.app.core.database.DatabaseHelper;

import com.FenteTec.Pokemon.R;
import com.FenteTec.Pokemon.UtilityClass.AppConstants;
import com.FenteTec.Pokemon.UtilityClass.AppHelper;
import com.FenteTec.Pokemon.UtilityClass.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class DailyAlarmReceiver extends BroadcastReceiver {
    String logTag = "_*_::_*_";
    /**
     * These builders collect one group each during onReceive. Entries inside a group are separated
     * by "<br />".
     */
    StringBuilder birthdayText = new StringBuilder();
    StringBuilder fiveYearText = new StringBuilder();
    StringBuilder tenYearText = new StringBuilder();
    StringBuilder twentyYearText = new StringBuilder();
    StringBuilder otherYearText = new StringBuilder();
    /**
     * Every event's id is added, whichever group it lands in, so this holds all ids in eventList
     * order.
     */
    ArrayList<Integer> idList = new ArrayList<>();

    /**
     * Does nothing when notifications are disabled. Otherwise it schedules a single alarm that
     * sends the message, day and id list to Notification_receiver.
     */
    public void scheduleNotification(Context context, String movieName, int year, int month, int day) {
        if (AppUtils.isNotificationEnabled(context)) {


            Intent notificationIntent = new Intent(context, Notification_receiver.class);
            Bundle extras = new Bundle();
            extras.putString("MOVIE_NAME", movieName);
            extras.putInt("C_DATE", day);
            extras.putIntegerArrayList("ID_LIST", idList);
            notificationIntent.putExtras(extras);
            // The request code 1234 is fixed and FLAG_UPDATE_CURRENT is used, so a later call
            // replaces the extras of a still-pending broadcast instead of adding a second one.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 1234, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();

            calendar.set(Calendar.YEAR, year);
            // Calendar.MONTH counts from 0, so month must already be 0-based.
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);

            // HOUR is the 12-hour field and AM_PM is forced to AM, so a notificationHour of 9
            // gives 09:00.
            calendar.set(Calendar.HOUR, AppConstants.notificationHour);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.AM_PM, Calendar.AM);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // This is a one-time alarm, and a time that has already passed fires at once.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), broadcast);
        }
    }

    AppHelper prefs;

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(logTag, "Date Change on receive");
        prefs = new AppHelper(context);

        int day = prefs.getCurrentDay();
        int month = prefs.getCurrentMonth();
        int year = prefs.getCurrentYear();
        String currentDate = prefs.getCurrentDate();

        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // The query is keyed by day and month strings only, so it returns events on this calendar
        // day in any year.
        AppConstants.eventList = dbHelper.getEventsForDate(prefs.getDayString(), prefs.getMonthString());

        int formerDay = AppUtils.getLastAlarmDay(context);

        // The stored day is updated before the message is built, so a failure in the try block
        // still counts the day as done, and later alarms with the same day value skip everything.
        if (formerDay != day) {
            AppUtils.setLastAlarmDay(context, day);

            Log.d(logTag, "Shared Preference: " + day);

            try {
                Log.d(logTag, "in try");

                if (AppConstants.eventList.size() > 0) {
                    // entries of a group, and the groups, are separated by a line break

                    for (int i = 0; i < AppConstants.eventList.size(); i++) {
                        // The value is compared as a string with currentDate, so both must come
                        // from prefs in the same format.
                        String releaseDate = prefs.formatDate(AppConstants.eventList.get(i).getReleaseDate());

                        if (currentDate.equals(releaseDate)) {

                            //release today

                            if (birthdayText.length() > 0) {
                                birthdayText.append("<br />");
                            }

                            birthdayText.append(prefs.formatMessage(AppConstants.eventList.get(i).getReleaseInfo(), context.getResources().getString(R.string.release_today)));
                            idList.add(AppConstants.eventList.get(i).getId());

                        } else {

                            int listReleaseYear = prefs.getYear(AppConstants.eventList.get(i).getReleaseInfo());

                            // The difference in years picks the group: exactly 5, 10 or 20 goes to
                            // its own group, and anything else, such as 7, goes to the other-year
                            // group.
                            int yearDiff = year - listReleaseYear;

                            idList.add(AppConstants.eventList.get(i).getId());
                            if (yearDiff == 5) {

                                //release 5 year
                                if (fiveYearText.length() > 0) {
                                    fiveYearText.append("<br />");
                                }
                                fiveYearText.append(prefs.formatMessage(AppConstants.eventList.get(i).getReleaseInfo(), context.getResources().getString(R.string.five_year)));


                            } else if (yearDiff == 10) {

                                //release 10 year
                                if (tenYearText.length() > 0) {
                                    tenYearText.append("<br />");
                                }
                                tenYearText.append(prefs.formatMessage(AppConstants.eventList.get(i).getReleaseInfo(), context.getResources().getString(R.string.ten_year)));

                            } else if (yearDiff == 20) {

                                //release 20 year
                                if (twentyYearText.length() > 0) {
                                    twentyYearText.append("<br />");
                                }
                                twentyYearText.append(prefs.formatMessage(AppConstants.eventList.get(i).getReleaseInfo(), context.getResources().getString(R.string.twenty_year)));
                            } else {
                                //release in any other year
                                if (otherYearText.length() > 0) {
                                    otherYearText.append("<br />");
                                }
                                otherYearText.append(prefs.formatMessage(AppConstants.eventList.get(i).getReleaseInfo(), context.getResources().getString(R.string.other_year)));
                            }

                        }
                    }

                    // A separator is added only once mainString already has text, so there is
                    // never a leading break. For example, with only ten-year and other-year text
                    // the result is "ten<br />other".
                    StringBuilder mainString = new StringBuilder();

                    if (birthdayText.length() > 0) {
                        mainString.append(birthdayText);
                    }
                    if (twentyYearText.length() > 0) {
                        mainString.append(mainString.length() > 0 ? "<br />" : "").append(twentyYearText);
                    }
                    if (tenYearText.length() > 0) {
                        mainString.append(mainString.length() > 0 ? "<br />" : "").append(tenYearText);
                    }
                    if (fiveYearText.length() > 0) {
                        mainString.append(mainString.length() > 0 ? "<br />" : "").append(fiveYearText);
                    }
                    if (otherYearText.length() > 0) {
                        mainString.append(mainString.length() > 0 ? "<br />" : "").append(otherYearText);
                    }


                    if (mainString.length() > 0) {
                        Log.d(logTag, "main string: " + mainString);
                        scheduleNotification(context, mainString.toString(), year, month, day);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(logTag, "in try error" + e.toString());
            }


        }
    }
}
