/*
 * Runs Android calendar actions from six buttons: it opens the system calendar's insert screen
 * through an intent, queries calendars, renames one, inserts events and a reminder through the
 * content resolver, and opens an event for editing. onCreate stores the activity reference, binds
 * the views and attaches the click handlers, so none of the handlers can run before it. Most
 * resolver-based handlers check READ_CALENDAR or WRITE_CALENDAR themselves and just return when it
 * is missing. Only goCalendar asks the user for permission. The calendar, event and reminder rows
 * are picked by row ids written into the code, not looked up at runtime.
 */
package com.ralsaro.journeyapp.UI.TestActivities

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.PermissionUtil
import java.util.Calendar
import java.util.Date

class CalendarTestActivity : AppCompatActivity() {
    private lateinit var btnCalendar: Button
    private lateinit var btnInsertEvent: Button
    private lateinit var btnQueryCalendar: Button
    private lateinit var btnModifyCalendar: Button
    private lateinit var btnAddEvent: Button
    private lateinit var btnEditEvent: Button

    /**
     * Set in onCreate. goCalendar passes it to the permission helpers, so goCalendar must not be
     * called before onCreate has run.
     */
    private lateinit var activity: CalendarTestActivity

    /**
     * Request code passed with the edit intent in intentEdit.
     */
    private val resultCalendar = 1
    /**
     * Request code used when goCalendar asks for calendar permissions.
     */
    private val resultCalendarPermission = 2

    /**
     * Both calendar permissions are checked and requested together. goCalendar goes ahead only
     * when every entry here is granted.
     */
    private val permissions = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_test)
        activity = this

        btnCalendar = findViewById(R.id.btnCalendar)
        btnInsertEvent = findViewById(R.id.btnInsertEvent)
        btnQueryCalendar = findViewById(R.id.btnQueryCalendar)
        btnModifyCalendar = findViewById(R.id.btnModifyCalendar)
        btnAddEvent = findViewById(R.id.btnAddEvent)
        btnEditEvent = findViewById(R.id.btnEditEvent)

        btnCalendar.setOnClickListener {
            // Start and end come from two separate Date() calls, so the prefilled event has zero
            // or near-zero length, starting at the moment of the click.
            goCalendar("Takvim Testo", "Desc Testo", "user@mail.example", Date().time, Date().time)
        }
        btnInsertEvent.setOnClickListener {
            insertEvent()
        }
        btnQueryCalendar.setOnClickListener {
            queryCalendar()
        }
        btnModifyCalendar.setOnClickListener {
            modifyCalendar()
        }
        btnAddEvent.setOnClickListener {
            addEvent()
        }
        btnEditEvent.setOnClickListener {
            intentEdit()
        }
    }

    private fun goCalendar(textTitle: String, textDesc: String, textMailInvite: String, startTime: Long, endTime: Long) {
        // When any permission is missing, this call only shows the request prompt. The insert
        // screen opens only on a later call, after the grant.
        if (!PermissionUtil.hasPermissions(activity, *permissions))
            ActivityCompat.requestPermissions(activity, permissions, resultCalendarPermission)
        else {
            // An insert intent with the event item type opens the calendar app's new-event screen.
            // The extras below only prefill fields, and the user still has to save.
            val intent = Intent(Intent.ACTION_INSERT)
            intent.type = "vnd.android.cursor.item/event"
            intent.putExtra(CalendarContract.Events.TITLE, textTitle)
            intent.putExtra(CalendarContract.Events.DESCRIPTION, textDesc)
            intent.putExtra(Intent.EXTRA_EMAIL, textMailInvite)
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
            intent.putExtra(CalendarContract.Events.HAS_ALARM, true)
            intent.putExtra(CalendarContract.Reminders.EVENT_ID, "_id")
            intent.putExtra(CalendarContract.Events.ALLOWED_REMINDERS, "METHOD_DEFAULT");
            intent.putExtra(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
            intent.putExtra(CalendarContract.Reminders.MINUTES, 120)

            startActivity(intent)
        }
    }

    /**
     * The column order here fixes the index constants below. Reordering this array without
     * updating them makes the cursor reads return the wrong columns.
     */
    private val EVENT_PROJECTION = arrayOf(
            CalendarContract.Calendars._ID,                     // 0
            CalendarContract.Calendars.ACCOUNT_NAME,            // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,   // 2
            CalendarContract.Calendars.OWNER_ACCOUNT            // 3
    )
    private var PROJECTION_ID_INDEX: Int = 0
    private val PROJECTION_ACCOUNT_NAME_INDEX = 1
    private val PROJECTION_DISPLAY_NAME_INDEX = 2
    private val PROJECTION_OWNER_ACCOUNT_INDEX = 3

    /**
     * Finds calendars whose account name, account type and owner all match the three selection
     * arguments, which bind in order to the three ? placeholders.
     */
    private fun queryCalendar() {
        var contentUri: Uri

        // Selection by account name, account type and owner
        val SELECTION = ("(("
                + CalendarContract.Events.ACCOUNT_NAME
                + " = ?) AND ("
                + CalendarContract.Events.ACCOUNT_TYPE
                + " = ?) AND ("
                + CalendarContract.Events.OWNER_ACCOUNT
                + " = ?))")

        contentUri = CalendarContract.Calendars.CONTENT_URI

        val SELECTION_ARRAY = arrayOf(
            "hera@example.com",
            "com.example",
            "hera@example.com")
        // Returns with no prompt when read permission is missing, unlike goCalendar.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) !=
                PackageManager.PERMISSION_GRANTED) {
               return
       }
        // Get the cursor
        val cursor: Cursor = contentResolver.query(contentUri, EVENT_PROJECTION,
                SELECTION, SELECTION_ARRAY, null)!!

// Examine the rows
        while (cursor.moveToNext()) {
            // Get the field values
            val eventID = cursor.getLong(PROJECTION_ID_INDEX)
            // Each value is read by its position in EVENT_PROJECTION, so index 2 is the display
            // name and index 1 is the account name.
            val displayName: String = cursor.getString(PROJECTION_DISPLAY_NAME_INDEX)
            val accountName: String = cursor.getString(PROJECTION_ACCOUNT_NAME_INDEX)
            val ownerName: String = cursor.getString(PROJECTION_OWNER_ACCOUNT_INDEX)
        }
        // The cursor is closed only after the loop has read every matching row.
        cursor.close()
    }

    /**
     * Renames the calendar row with id 2. withAppendedId targets that one row, so no selection is
     * passed to update.
     */
    private fun modifyCalendar() {
        // Updates the display name to "Trevor's Calendar"
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Trevor's Calendar")
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) !=
            PackageManager.PERMISSION_GRANTED) {
            return
        }
        val contentUri: Uri = ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, 2)
        val rows: Int = contentResolver.update(contentUri, values, null, null)
    }

    /**
     * Inserts an event straight into the provider, with no UI shown.
     */
    private fun insertEvent() {
        // Calendar months are zero-based, so month 9 is the tenth month. Both instants use the
        // device's default time zone.
        val startMillis: Long = Calendar.getInstance().run {
            set(2012, 9, 14, 7, 30)
            timeInMillis
        }
        val endMillis: Long = Calendar.getInstance().run {
            set(2012, 9, 14, 8, 45)
            timeInMillis
        }

        // Start, end, calendar id and time zone are all given here. The start and end are 75
        // minutes apart.
        val values = ContentValues().apply {
            put(CalendarContract.Events.DTSTART, startMillis)
            put(CalendarContract.Events.DTEND, endMillis)
            put(CalendarContract.Events.TITLE, "Jazzercise")
            put(CalendarContract.Events.DESCRIPTION, "Group workout")
            put(CalendarContract.Events.CALENDAR_ID, 3L)
            put(CalendarContract.Events.EVENT_TIMEZONE, "America/Los_Angeles")
        }

        // Returns with no prompt when write permission is missing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) !=
                PackageManager.PERMISSION_GRANTED) {
            return
        }

        val uri: Uri? = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
        // insert returns the new row's URI, and its last path segment is the new event id.
        val eventID: Long = uri?.lastPathSegment!!.toLong()
    }

    /**
     * Builds the same values as insertEvent and inserts them the same way, creating one more event
     * row on each click.
     */
    private fun addEvent() {
        val startMillis: Long = Calendar.getInstance().run {
            set(2012, 9, 14, 7, 30)
            timeInMillis
        }
        val endMillis: Long = Calendar.getInstance().run {
            set(2012, 9, 14, 8, 45)
            timeInMillis
        }
        val values = ContentValues().apply {
            put(CalendarContract.Events.DTSTART, startMillis)
            put(CalendarContract.Events.DTEND, endMillis)
            put(CalendarContract.Events.TITLE, "Jazzercise")
            put(CalendarContract.Events.DESCRIPTION, "Group workout")
            put(CalendarContract.Events.CALENDAR_ID, 3L)
            put(CalendarContract.Events.EVENT_TIMEZONE, "America/Los_Angeles")
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) !=
            PackageManager.PERMISSION_GRANTED) {
            return
        }
        val uri: Uri? = contentResolver.insert(CalendarContract.Events.CONTENT_URI, values)
        val eventId: Long = uri?.lastPathSegment!!.toLong()
    }

    /**
     * Adds a 15-minute alert reminder to event 208, then opens that event for editing.
     */
    private fun intentEdit() {
        val recurringEventId = 208L

        val values = ContentValues().apply {
            put(CalendarContract.Reminders.MINUTES, 15)
            put(CalendarContract.Reminders.EVENT_ID, recurringEventId)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) !=
            PackageManager.PERMISSION_GRANTED) {
            return
        }
        // The reminder is inserted, then its event's URI becomes the edit target.
        contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, values)
        // The data URI is the event table URI with the event id appended, so the edit screen opens
        // that single event. The title extra asks the calendar app to prefill the title field.
        val intent = Intent(Intent.ACTION_EDIT)
            .setData(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, recurringEventId))
            .putExtra("title", "My New Title")

        // The result comes back under request code resultCalendar.
        startActivityForResult(intent, resultCalendar)
    }

}
