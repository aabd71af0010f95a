/*
 * Stand-in for the phone's calendar provider (authority com.android.calendar), which does not
 * exist under Robolectric. It is not the real provider: a small in-memory SQLite store with the
 * calendars, events and reminders tables and only the columns, queries, inserts and deletes that
 * the app uses. As on the phone, a calendar is visible unless told otherwise, adding a reminder
 * sets its event's hasAlarm to 1 and deleting the event's last reminder sets it back to 0.
 * The start and the tests register it with
 * Robolectric.setupContentProvider(CalendarStandInProvider.class, CalendarContract.AUTHORITY).
 */
package com.gartarix.rpskh.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CalendarStandInProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                        + " account_type TEXT, name TEXT, calendar_displayName TEXT, calendar_color INTEGER,"
                        + " calendar_access_level INTEGER, ownerAccount TEXT, calendar_timezone TEXT,"
                        + " calendar_location TEXT, sync_events INTEGER, visible INTEGER NOT NULL DEFAULT 1)");
                db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
                        + " title TEXT, dtstart INTEGER, dtend INTEGER, hasAlarm INTEGER NOT NULL DEFAULT 0,"
                        + " eventTimezone TEXT, description TEXT, accessLevel INTEGER, selfAttendeeStatus INTEGER,"
                        + " allDay INTEGER NOT NULL DEFAULT 0, organizer TEXT, guestsCanInviteOthers INTEGER,"
                        + " guestsCanModify INTEGER, availability INTEGER)");
                db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER,"
                        + " method INTEGER, minutes INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    // calendars, events or reminders: the first segment of content://com.android.calendar/<table>[/id]
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db.insert(table(uri), null, values);
        if (id == -1) {
            return null;
        }
        if (table(uri).equals("reminders")) {
            setHasAlarm(values.getAsString("event_id"));
        }
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    // The app deletes only reminders, one by one: content://com.android.calendar/reminders/<id>.
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] id = {uri.getLastPathSegment()};
        String eventId = DatabaseUtils.stringForQuery(db, "SELECT IFNULL(MAX(event_id), '') FROM reminders WHERE _id = ?", id);
        int rows = db.delete("reminders", "_id = ?", id);
        setHasAlarm(eventId);
        return rows;
    }

    private void setHasAlarm(String eventId) {
        db.execSQL("UPDATE events SET hasAlarm = EXISTS (SELECT 1 FROM reminders WHERE event_id = ?) WHERE _id = ?",
                new Object[]{eventId, eventId});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the app updates no calendar rows");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
