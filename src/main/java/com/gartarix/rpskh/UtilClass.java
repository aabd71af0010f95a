/*
 * Wraps the Android calendar provider for the app: it creates a local calendar, finds it again by
 * account name and type, inserts all-day events into it, reads events back by start instant, title
 * or row id, and adds, checks and removes reminders. Every provider call gets its ContentResolver
 * from DashboardActivity.getContext(). Most methods first check READ_CALENDAR or WRITE_CALENDAR
 * and return null, -1, 0 or false, or do nothing, when it is denied. createDB has to run before
 * addEvent or addEventForReminder can insert anything, since both look the calendar up through
 * getCalendarId and skip the insert when it yields -1. The last methods work on the app's own
 * events table instead and flip a bookmark flag there.
 */
package com.gartarix.rpskh;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.Html;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/*
    This Class give access of Phone's Default Calendar
    Methods :
            createDB (create a new private calendar)
            addEvent
            getEventByDate
            getEventByName
            getEventByEventID
            setReminder / isAlarmset / deleteAlarm
            addEventForReminder
* */

public class UtilClass  {
    /**
     * Account name shared by createDB, which stores it on the new calendar, and getCalendarId,
     * which selects on it; changing it makes a calendar created earlier unreachable.
     */
    private static String MY_ACCOUNT_NAME = "private_calender";
    /**
     * Row id of the most recent event inserted by addEvent or addEventForReminder; each successful
     * insert overwrites it, and a failed one leaves the old value.
     */
    private static long eventId;

    /**
     * Inserts a local calendar owned by the app, coloured red, set to sync events and using the
     * time zone Europe/Berlin. Nothing is inserted and no error is raised when WRITE_CALENDAR is
     * denied, and DashboardActivity.isDataBaseCreated is set only when the provider returns a Uri
     * for the new row. Nothing here checks for an existing calendar first, so another call inserts
     * another row, and getCalendarId then uses whichever matching row its query returns first.
     */
    public static void createDB(){

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, MY_ACCOUNT_NAME );
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, "Private Calendar");
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "My Calendar");
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, "someone@android.com");
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, "Europe/Berlin");
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);

        // The provider accepts new calendars only from a sync adapter, so the insert Uri carries
        // CALLER_IS_SYNCADAPTER together with an account name and type as query parameters.
        Uri.Builder builder = CalendarContract.Calendars.CONTENT_URI.buildUpon();
        builder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "com.android.private");
        builder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        builder.appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true");

        if(ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.WRITE_CALENDAR) ==  PackageManager.PERMISSION_GRANTED) {
            Uri resultUri = DashboardActivity.getContext().getContentResolver().insert(builder.build(), values);
            if(resultUri != null) {
                DashboardActivity.isDataBaseCreated = true;
            }
        }

    }

    /**
     * Inserts an all-day event dated edClass.eventDate, titled with its eventType and described by
     * eventDescription, into the calendar found by getCalendarId. When that lookup yields -1 it
     * only logs. When WRITE_CALENDAR is denied it does nothing. On success the new row id lands in
     * eventId.
     */
    public static void addEvent(EventModelClass edClass) {

        long calID = getCalendarId();

        if(calID == -1) {
            System.out.println("no calendar account; react meaningfully");
        }

        else {
            System.out.println("addEvent by date!!!" +edClass.eventDate.toString());

            // Clears the time of day so that the event starts at the beginning of its date in
            // GMT+05:30. getEventByDate repeats exactly these steps and matches DTSTART by
            // equality, so the two must change together or lookups by date stop finding events.
            Calendar startTime = Calendar.getInstance();
            startTime.setTime(edClass.eventDate);
            startTime.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            startTime.set(Calendar.SECOND, 0);
            startTime.set(Calendar.MILLISECOND, 0);
            long start = startTime.getTimeInMillis();
            System.out.println("<<KESTO>> Addentry time : " + start);

            ContentValues values = new ContentValues();
            // Start and end are the same instant, giving a zero-length all-day entry.
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, start);
            values.put(CalendarContract.Events.TITLE, edClass.eventType);
            values.put(CalendarContract.Events.CALENDAR_ID, calID);
            // HAS_ALARM starts at 0, so isAlarmset reports false for a freshly added event.
            values.put(CalendarContract.Events.HAS_ALARM, 0);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC+05:30");
            values.put(CalendarContract.Events.DESCRIPTION, edClass.eventDescription);
            values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
            values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            values.put(CalendarContract.Events.ALL_DAY, 1);   //  all Events are all-day.
            values.put(CalendarContract.Events.ORGANIZER, "some.mail@some.address.com");
            values.put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, 1);
            values.put(CalendarContract.Events.GUESTS_CAN_MODIFY, 1);
            values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            // Without WRITE_CALENDAR the insert is skipped silently and eventId keeps its previous
            // value.
            if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                Uri uri = DashboardActivity.getContext().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);

                // The last path segment of the returned Uri is the new event's row id; a failed
                // insert returns no Uri and saves nothing.
                if (uri != null) {
                    eventId = Long.valueOf(uri.getLastPathSegment());
                }
                System.out.println("KESTO eventID id : " + start);
            }
        }
    }

    // Id of the app's local calendar, or -1 if it is missing or reading is not permitted.
    private static long getCalendarId() {
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
        };
        long calID = 0;
        String selection = CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ? ";
        String[] selArgs = new String[]{
                MY_ACCOUNT_NAME,
                CalendarContract.ACCOUNT_TYPE_LOCAL
        };

        if(ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.READ_CALENDAR) !=  PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        // Selects the calendar whose account name is MY_ACCOUNT_NAME and whose type is local; when
        // several rows match, the first one returned wins.
        Cursor cursor = DashboardActivity.getContext().getContentResolver().query(
                CalendarContract.Calendars.CONTENT_URI,
                projection,
                selection,
                selArgs,
                null
        );


        // An empty result closes the cursor and returns -1, so callers treat a missing calendar
        // the same way as a denied permission.
        if (cursor.moveToFirst()) {
            System.out.println(" Got the database!!" + cursor.getLong(0));
            calID = cursor.getLong(0);
        }
        else {
            cursor.close();
            return -1;
        }
        cursor.close();
        return calID;
    }

    /**
     * Returns a cursor over events that start exactly at the rounded start of the given day, or
     * null when READ_CALENDAR is denied or nothing matches. month is 1-based because it is parsed
     * with the MM pattern: day 5, month 3, year 2020 becomes the string 5-3-2020, which is read as
     * 5 March 2020. SimpleDateFormat is lenient by default, so month 13 of 2020 rolls over to
     * January 2021. ParseException is thrown only for text the format cannot read.
     */
    public static Cursor getEventByDate(int year, int month, int day) throws ParseException {
        if(ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.READ_CALENDAR) !=  PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String dateOnly = Integer.toString(day)+"-"+Integer.toString(month)+"-"+Integer.toString(year);
        Date inDate = sdf.parse(dateOnly);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(inDate);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long selectDate = calendar.getTimeInMillis();
        System.out.println("CP: getEventVyDATe old : " + Long.toString(selectDate));
        String[] projection = new String[]{
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events._ID
        };
        String[] selArgs = new String[]{
                Long.toString(selectDate)
        };
        // Only events whose DTSTART equals that exact instant match. Events saved through
        // addEvent, which rounds the same way, are found, but events starting at any other
        // millisecond are not.
        Cursor cursor = DashboardActivity.getContext().getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                CalendarContract.Events.DTSTART + " =? ",
                selArgs,
                null
        );
        // The logging loop leaves the cursor past its last row. Callers must move it back, for
        // example with moveToFirst, before reading, and they must close it.
        if(cursor.moveToFirst()) {
            do{
                String displayName = cursor.getString(1);
                String displayNames = cursor.getString(3);
                String eventID = cursor.getString(4);
                System.out.println("KESTO :EventTitle " + displayName + ": EventDescription :" + displayNames + "eventID : "+eventID);
            }while(cursor.moveToNext());
        }
        else {
            // When nothing matches, the cursor is closed here and null is returned. getEventByName
            // and getEventByEventID instead return their empty cursors.
            cursor.close();
            return null;
        }
        return  cursor;
    }

    /**
     * Returns every event in any calendar whose title equals name exactly, earliest start first,
     * or null only when READ_CALENDAR is denied. addEvent and addEventForReminder store the event
     * type in the title, so name is matched against that.
     */
    public static Cursor getEventByName(String name){
        if(ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.READ_CALENDAR) !=  PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        System.out.println("getEventByType !!!");
        String[] projection = new String[]{
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events._ID
        };

        String[] selArgs = new String[]{
                name
        };
        Cursor cursor = DashboardActivity.getContext().getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                CalendarContract.Events.TITLE + " =? ",
                selArgs,
                CalendarContract.Events.DTSTART + " ASC"
        );
        System.out.println("Retur Value of cursor is :"+ cursor.toString());
        // As in getEventByDate, the cursor ends past its last row and stays open for the caller to
        // close; an empty result is returned as it is.
        if(cursor.moveToFirst()) {
            do{
                String displayName = cursor.getString(1);
                String startDate = cursor.getString(2);
                System.out.println("KESTO :EventTitle " + displayName + ": EventDescription :" + startDate);
            }while(cursor.moveToNext());
        }

        return cursor;
    }

    /**
     * Looks up an event by its row id given as a string, such as the value addEvent stores in
     * eventId or addEventForReminder returns. An unknown id gives an empty cursor rather than
     * null.
     */
    public static Cursor getEventByEventID(String eventID){
        if(ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.READ_CALENDAR) !=  PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        System.out.println("<<KESTO>> getEventByID !!!");
        String[] projection = new String[]{
                CalendarContract.Events.CALENDAR_ID,
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events._ID
        };

        String[] selArgs = new String[]{
                eventID
        };
        Cursor cursor = DashboardActivity.getContext().getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                CalendarContract.Events._ID + " =? ",
                selArgs,
                CalendarContract.Events.DTSTART + " ASC"
        );
        System.out.println("Retur Value of cursor is :"+ cursor.toString());
        // The cursor is returned open and positioned past its last row, as in getEventByName.
        if(cursor.moveToFirst()) {
            do{
                String displayName = cursor.getString(1);
                String startDate = cursor.getString(2);
                System.out.println("KESTO :EventTitle " + displayName + ": EventDescription :" + startDate);
            }while(cursor.moveToNext());
        }

        return cursor;
    }

    /**
     * Adds an alert reminder 15 minutes before the event. Returns -1 when isAlarmset already
     * reports an alarm, 1 when the provider returns a Uri for the new row, and 0 when
     * WRITE_CALENDAR is denied or the insert returns no Uri. isAlarmset returns false without
     * READ_CALENDAR, so in that case the duplicate check lets the insert go ahead.
     */
    public static long setReminder(String eventID) {
        System.out.println("<<CP:  eventId received is for setReminder : >>" +eventID);
        if(isAlarmset(eventID)){
            System.out.println("CP: reminder is already set!!!");
            return -1;
        }
        long eveLong = 0;
        ContentValues values = new ContentValues();
        // EVENT_ID ties the new reminder to the event row with this id.
        values.put(CalendarContract.Reminders.EVENT_ID, eventID);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        values.put(CalendarContract.Reminders.MINUTES, 15);

        if(ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            Uri val = DashboardActivity.getContext().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, values);
            eveLong = val != null ? 1 : 0;
        }
        return eveLong;
    }

    /**
     * Reports whether the event's HAS_ALARM column holds anything other than "0". It returns false
     * when READ_CALENDAR is denied, when the query yields no cursor, or when no event has this id.
     * A false result therefore does not tell a missing event apart from one without an alarm.
     */
    public static boolean isAlarmset(String eventID) {
        System.out.println("<<CP:  eventId received is for isAlarmset : >>" +eventID);
        boolean ret = false;

        String[] projection = new String[]{
                CalendarContract.Events.HAS_ALARM
        };

        String[] selArgs = new String[]{
                eventID
        };

        if(ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.READ_CALENDAR) !=  PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        Cursor cursor = DashboardActivity.getContext().getContentResolver().query(
                CalendarContract.Events.CONTENT_URI,
                projection,
                CalendarContract.Events._ID + " =? ",
                selArgs,
                CalendarContract.Events.DTSTART + " ASC"
        );

        if( cursor != null) {
            if(cursor.moveToFirst()) {

                System.out.println("<<CP: hasAlarm  >> :" + cursor.getString(0));
                // The column is read as a string, so a stored 1 arrives as "1" and counts as set.
                ret = !cursor.getString(0).equals("0");
            }
            cursor.close();
        }
        else{
            return false;
        }
        return ret;
    }

    // Deletes the last reminder found for the event.
    public static boolean deleteAlarm(String eventId){

            System.out.println("CP: deleteAlarm called!!!"+eventId);

            String[] mReminderProjection = new String[] {
                    CalendarContract.Reminders._ID,
                    CalendarContract.Reminders.METHOD,
                    CalendarContract.Reminders.MINUTES
            };
            // Reminders.query returns the reminder rows that belong to this event id.
            // Long.parseLong throws NumberFormatException if eventId is not a number.
            Cursor cur = CalendarContract.Reminders.query(DashboardActivity.getContext().getContentResolver(),
                    Long.parseLong(eventId),
                    mReminderProjection
            );

            // The loop keeps only the id of the last row read, so each call removes at most one
            // reminder. When the event has no reminders, id stays 0.
            long id = 0;
            while (cur.moveToNext()){
                id = cur.getLong(0);
            }


            cur.close();
            Uri uri = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, id);
            int rows = DashboardActivity.getContext().getContentResolver().delete(uri, null, null);


        System.out.println("<<CP: row updates :: >>"+rows);

        // Returns true only when the provider reports at least one deleted row.
        return rows <=0 ? false : true;
    }

    /**
     * Inserts an all-day event for an Events item. Its date string must hold epoch milliseconds,
     * and Long.parseLong throws on anything else. It returns the new event id, or -1 when there is
     * no calendar, WRITE_CALENDAR is missing or the insert fails.
     */
    public static long addEventForReminder(Events event) {
        long eveLong = -1;
        // Html.fromHtml turns the HTML description into plain text before it is stored. This runs
        // before the calendar lookup, so it happens even when no calendar exists.
        String eventDesc = Html.fromHtml(event.getEventDesc()).toString();
        long calID = getCalendarId();
        if(calID == -1) {
            System.out.println("CP: no calendar account; react meaningfully");
        }
        else {
            System.out.println("CP: addEventForReminder by date!!!" + event.getEventDate());

            // DTSTART is used as given, with no rounding to midnight. getEventByDate finds such an
            // event only if this value already equals the rounded instant it computes.
            long start = Long.parseLong(event.getEventDate());
            System.out.println("CP: Addentry time : " + start);

            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, start);
            values.put(CalendarContract.Events.DTEND, start);
            values.put(CalendarContract.Events.TITLE, event.getEventType());
            values.put(CalendarContract.Events.CALENDAR_ID, calID);
            values.put(CalendarContract.Events.EVENT_TIMEZONE, "UTC+05:30");
            values.put(CalendarContract.Events.DESCRIPTION, eventDesc);
            values.put(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
            values.put(CalendarContract.Events.SELF_ATTENDEE_STATUS, CalendarContract.Events.STATUS_CONFIRMED);
            values.put(CalendarContract.Events.ALL_DAY, 1);   //  all Events are all-day.
            values.put(CalendarContract.Events.HAS_ALARM, 0);
            values.put(CalendarContract.Events.ORGANIZER, "some.mail@some.address.com");
            values.put(CalendarContract.Events.GUESTS_CAN_INVITE_OTHERS, 1);
            values.put(CalendarContract.Events.GUESTS_CAN_MODIFY, 1);
            values.put(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
            if (ActivityCompat.checkSelfPermission(DashboardActivity.getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                Uri uri = DashboardActivity.getContext().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);

                if (uri != null) {
                    // The new id also overwrites the shared eventId field, as in addEvent, before
                    // it is returned.
                    eventId = Long.valueOf(uri.getLastPathSegment());
                    System.out.println("CP: eventID id : " + eventId );
                    eveLong = eventId;
                }
            }
        }
        return eveLong;
    }

    // Set ("1") and clear ("0") event_bookmark of the chapter with this event_id.
    public static void addBookmark(String eventID) {
        setBookmark(eventID, "1");
    }

    public static void deleteBookmark(String eventID) {
        setBookmark(eventID, "0");
    }

    /**
     * Writes status into the bookmark column of the rows in EventsDB.DATABASE_TABLE whose event id
     * column equals eventID. The write goes through whatever LocalUtil.open() returns.
     */
    private static void setBookmark(String eventID, String status) {
        ContentValues values = new ContentValues();
        values.put(EventsDB.KEY_EVENTBOOKMARK, status);
        LocalUtil.open().update(EventsDB.DATABASE_TABLE, values, EventsDB.KEY_EVENTID + " = ?", new String[]{eventID});
    }

}
