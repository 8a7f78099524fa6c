/*
 * Computes and formats wall-clock times in the default time zone for scheduling. nextOccurrence
 * pins the given fields on today's date and steps forward by a minute interval until the time is
 * in the future. nextOccurrenceFrom feeds it the fields of an instant, while setTodayAtTime pins a
 * time on today without stepping and may return a past instant.
 */
package beldenia.apps.mylibrary;

import android.util.Log;

import java.util.Calendar;

public class CalendarUtils {
    public static void logTimeDifference(Long prefExecutionMillis, Long nextExecutionMillis) {
        // Divides the absolute difference by 1000 before logging, so instants 5500 ms apart log 5.
        Long millis = (prefExecutionMillis - nextExecutionMillis) / 1000;
        if (millis < 0) millis = -millis;
        Log.i("MST_LIB_functions_calendar", "Diff in milliseconds: " + millis);
    }

    public static Long nextOccurrence(Integer day, Integer hours, Integer mins, Integer interval) {
        Calendar cal_now = Calendar.getInstance();
        Calendar nextOccurrence = Calendar.getInstance();

        if (day != null) nextOccurrence.set(Calendar.DAY_OF_MONTH, day);
        if (hours != null) nextOccurrence.set(Calendar.HOUR_OF_DAY, hours);
        if (mins != null) nextOccurrence.set(Calendar.MINUTE, mins);
        nextOccurrence.set(Calendar.SECOND, 0);
        // Interval must be positive or this loop never ends. At 10:07 with hours 10, mins 0 and
        // interval 15, 10:00 is not later than now, so 10:15 is returned.
        while (nextOccurrence.getTimeInMillis() <= cal_now.getTimeInMillis())
            nextOccurrence.add(Calendar.MINUTE, interval);
        return nextOccurrence.getTimeInMillis();
    }

    public static Long nextOccurrenceFrom(Long fromMillis, Integer interval) {
        Calendar cal_start = Calendar.getInstance();
        if (fromMillis != null) cal_start.setTimeInMillis(fromMillis);

        // Only day of month, hour and minute carry over. A null fromMillis uses now, and month and
        // year start from the current date inside nextOccurrence.
        return CalendarUtils.nextOccurrence(
                cal_start.get(Calendar.DAY_OF_MONTH),
                cal_start.get(Calendar.HOUR_OF_DAY),
                cal_start.get(Calendar.MINUTE),
                interval
        );
    }

    public static Long setTodayAtTime(Integer hour0to23, Integer minute) {
        Calendar cal_now = Calendar.getInstance();
        Calendar cal_set = Calendar.getInstance();

        cal_set.set(Calendar.HOUR_OF_DAY, hour0to23);
        cal_set.set(Calendar.MINUTE, minute);
        cal_set.set(Calendar.SECOND, 0);

        Long diffInMinutes = (cal_set.getTimeInMillis() - cal_now.getTimeInMillis()) / 1000 / 60;

        Log.i("MST_LIB_functions_calendar", "Diff in minutes: " + diffInMinutes);
        Log.i("MST_LIB_functions_calendar", "Set Millis: " + cal_set.getTimeInMillis() + ", " + cal_now.getTimeInMillis());

        return cal_set.getTimeInMillis();
    }

    public static String formatDateTime(Long when) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(when);
        // Calendar months are zero-based, hence the +1. Fields are not zero-padded, so nine hours
        // and seven minutes reads 9:7.
        return calendar.get(Calendar.DATE) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) +
                " at " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" +
                calendar.get(Calendar.SECOND);
    }

}
