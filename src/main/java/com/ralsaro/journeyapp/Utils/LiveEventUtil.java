/*
 * Compares a live event's starting date, a yyyy-MM-dd HH:mm:ss string parsed in the default locale
 * and time zone, with the current time. It tells whether the event is over, how many minutes
 * remain before it starts, and gives its start time as text.
 */
package com.ralsaro.journeyapp.Utils;

import com.ralsaro.journeyapp.Models.ResultModels.LiveEventModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LiveEventUtil {
    public static boolean isEventPast(LiveEventModel event) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = format.parse(event.getStarting_date());
            Date now = Calendar.getInstance().getTime();
            // An event counts as past two hours (7,200,000 ms) after its start; e.g. one starting
            // at 18:00:00 is past from just after 20:00:00.
            date.setTime(date.getTime()+(2*60*60*1000));
            if (now.after(date)) {
                return true;
            } else
                return false;
        } catch (ParseException e) {
            // An unparseable date is reported as past.
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns whole minutes until the start, truncated toward zero, and negative once the start
     * has passed; e.g. 90.5 minutes ahead gives 90 and 30 minutes ago gives -30. An unparseable
     * string returns 0, the same as a start within the current minute.
     */
    public static int remainingMinutes(String event) {
        int minutesLeft = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = format.parse(event);
            Date now = Calendar.getInstance().getTime();
            long diff = Math.abs(date.getTime()-now.getTime());
            minutesLeft = (int) TimeUnit.MILLISECONDS.toMinutes(diff);
            if(now.after(date))
                minutesLeft*=-1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return minutesLeft;
    }

    /**
     * Returns only the hour and minute formatted by StringUtil.getTimeText, or an empty string if
     * the date cannot be parsed.
     */
    public static String getStartTime(LiveEventModel event) {
        String timeText = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = format.parse(event.getStarting_date());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM");
            String month = monthFormat.format(calendar.getTime());
            String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            String time = StringUtil.getTimeText(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            timeText = time;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeText;
    }
}
