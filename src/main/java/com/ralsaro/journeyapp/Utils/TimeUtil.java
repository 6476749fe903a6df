package com.ralsaro.journeyapp.Utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates travel as text in the backend's "yyyy-MM-dd HH:mm:ss" form.
 */
public class TimeUtil {

    private static SimpleDateFormat backendFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    public static void logCurrentTime(String label) {
        Log.d("TimeUtil", label + ": " + new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()));
    }

    /**
     * Null for null or unreadable text.
     */
    public static Date textToDate(String text) {
        if (text == null)
            return null;
        try {
            return backendFormat().parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToText(Date date) {
        return backendFormat().format(date);
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static Date getFutureDate(int seconds) {
        return new Date(System.currentTimeMillis() + seconds * 1000L);
    }

    /**
     * False when the first date is null.
     */
    public static boolean isFirstDateAfter(Date first, Date second) {
        return first != null && first.after(second);
    }

    public static long getDifferenceMills(Date from, Date to) {
        return to.getTime() - from.getTime();
    }

    /**
     * Seconds since 1970; null when the text is not a number.
     */
    public static Date UnixTimeStampToDate(String timeStamp) {
        try {
            return new Date(Long.parseLong(timeStamp) * 1000L);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Backend date text shown as "dd.MM.yyyy"; "-" when missing or unreadable.
     */
    public static String textToFormattedDateText(String text) {
        Date date = textToDate(text);
        if (date == null)
            return "-";
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(date);
    }

    public static String formatSeconds(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }
}
