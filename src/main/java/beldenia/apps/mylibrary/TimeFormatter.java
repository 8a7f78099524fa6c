/*
 * Formats hour, minute and optional seconds as zero-padded clock text, in 24-hour form or
 * converted to 12-hour with an AM/PM suffix.
 */
package beldenia.apps.mylibrary;

public class TimeFormatter {
    public static String formatTime(Integer hour, Integer minute, Integer seconds) {
        String formattedTime = "";

        formattedTime += "";
        if (hour < 10)
            formattedTime += "0";
        formattedTime += hour.toString();
        formattedTime += ":";
        if (minute < 10)
            formattedTime += "0";
        formattedTime += minute.toString();

        // A seconds value of -1 leaves the seconds out: (9, 5, -1) gives "09:05" and (9, 5, 7)
        // gives "09:05:07".
        if (seconds != -1) {
            formattedTime += ":";
            if (seconds < 10)
                formattedTime += "0";
            formattedTime += seconds.toString();
        }

        return formattedTime;
    }

    public static String formatTime12Hour(Integer hour, Integer minute, Integer seconds) {
        String formattedTime = "";

        String amPm;
        if (hour >= 12)
            amPm = "PM";
        else
            amPm = "AM";
        // 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 drop by 12, so (13, 7, -1) gives "01:07
        // PM".
        if (hour >= 13)
            hour -= 12;
        else if (hour == 0)
            hour = 12;
        formattedTime = formatTime(hour, minute, seconds) + " " + amPm;

        return formattedTime;
    }
}
