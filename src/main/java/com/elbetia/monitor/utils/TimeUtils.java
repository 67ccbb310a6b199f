/*
 * Date and duration helpers fixed to the GMT+8 zone. One turns any instant into 22:00 of its
 * calendar day, one parses text without throwing, and one formats a millisecond duration as a
 * clock string.
 */
package com.elbetia.monitor.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    public static long getTodayTenPmMillis(long milliseconds) {
        SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        d.setTimeZone(getChinaTimeZone());
        Date date = new Date();
        date.setTime(milliseconds);
        String datestr = d.format(date);

        // The day is read and rebuilt in the same GMT+8 zone, so the result is 22:00 of the day
        // the instant falls on there, whatever the device's zone.
        date = parseDate(datestr + " 22:00:00", "yyyy-MM-dd HH:mm:ss");
        return date.getTime();
    }

    private static TimeZone getChinaTimeZone() {
        return TimeZone.getTimeZone("GMT+08:00");
    }

    public static String formatDuration(long duration) {
        // Unit sizes in ms are day, hour, minute, second and millisecond; a day still fits an int.
        int[] queue = new int[]{1000 * 60 * 60 * 24, 1000 * 60 * 60, 1000 * 60, 1000, 1};
        StringBuilder stringBuilder = new StringBuilder();
        int count = queue.length;
        for (int i = 0; i < count; i++) {
            int n = queue[i];
            long l;

            //第i步有余数
            if (duration >= n) {
                l = duration / n;

                duration -= l * n;
                // 3,723,004 ms gives "01:02:03.004". Days are printed only when there is at least
                // one, so 90,000,000 ms gives "01:01:00:00.000".
                stringBuilder.append(i < count - 1 ? twoDigits((int) l) : threeDigits((int) l)).append(i < count - 2 ? ":" : i == count - 2 ? "." : "");
            } else {
                // Missing hours or minutes print "00:", so a zero or negative duration gives
                // "00:00:00.000".
                if (i == 2 || i == 1) {
                    stringBuilder.append("00:");
                }
                if (i == count - 2) {
                    stringBuilder.append("00.");
                }
                if (i == count - 1) {
                    stringBuilder.append("000");
                }
            }
        }
        return stringBuilder.toString();
    }

    public static Date parseDate(String text, String pattern) {
        ParsePosition pos = new ParsePosition(0);
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        sdf.setTimeZone(getChinaTimeZone());
        // Passing a ParsePosition makes non-matching text return null instead of throwing.
        return sdf.parse(text, pos);
    }

    private static String twoDigits(int value) {
        return (value >= 0 && value < 10) ? "0" + Integer.toString(value) : "" + value;
    }

    private static String threeDigits(int value) {
        return (value >= 0 && value < 10) ? "00" + Integer.toString(value) : (value >= 10 && value < 100) ? "0" + Integer.toString(value) : "" + value;
    }

}
