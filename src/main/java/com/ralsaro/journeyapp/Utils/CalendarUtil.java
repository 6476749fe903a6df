/*
 * Static helpers for the device calendar provider and for date arithmetic: deriving the next event
 * id from the largest stored event id, moving a Calendar forward to Friday, and naming the weekday
 * of a date.
 */
package com.ralsaro.journeyapp.Utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtil
{
    /**
     * Returns the largest _id in the events table plus one; a largest id of 41 gives 42.
     */
    public static long getNewEventId(ContentResolver app)
    {
        long lastEventId;

        lastEventId = getLastEventId(app);

        return lastEventId + 1;
    }

    public static long getLastEventId(ContentResolver app)
    {
        final String LastEventId = "max_id";
        long lastEventId = 0;
        Cursor cur;
        ContentResolver cr;
        Uri uri;

        cr = app;
        uri = CalendarContract.Events.CONTENT_URI;
        // The projection asks the provider for a single MAX(_id) aggregate aliased as max_id,
        // which is then looked up by that alias.
        cur = cr.query(uri, new String[]{"MAX(_id) as max_id"}, null, null, CalendarContract.Events._ID);

        // Read the single aggregated row
        cur.moveToFirst();
        lastEventId = cur.getLong(cur.getColumnIndex(LastEventId));
        cur.close();

        return lastEventId;
    }

    /**
     * Mutates the passed Calendar by adding days up to the next Friday and returns its Date; a
     * Friday stays on the same day, Saturday moves 6 days and Sunday 5.
     */
    public static Date getNextFriday(Calendar mCalendar)
    {
        int diff = 0;

        switch (mCalendar.get(Calendar.DAY_OF_WEEK))
        {
            case Calendar.MONDAY:
                diff = 4;
                break;
            case Calendar.TUESDAY:
                diff = 3;
                break;
            case Calendar.WEDNESDAY:
                diff = 2;
                break;
            case Calendar.THURSDAY:
                diff = 1;
                break;
            case Calendar.FRIDAY:
                diff = 0;
                break;
            case Calendar.SATURDAY:
                diff = 6;
                break;
            case Calendar.SUNDAY:
                diff = 5;
                break;
        }

        mCalendar.add(Calendar.DAY_OF_YEAR, diff);

        return mCalendar.getTime();
    }

    public static String getFullDayName(int dayOfMonth, int month, int year)
    {
        // Create a calendar object with the specified date & month & year
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January, and the time is set to midnight;
        // %tA then formats the full weekday name in the default locale.
        calendar.set(year, month, dayOfMonth, 0, 0, 0);

        return String.format("%tA", calendar);
    }
}
