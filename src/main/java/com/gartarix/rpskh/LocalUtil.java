/*
 * Gives access to the course's chapters in the app's own SQLite table "chapter" (columns named in
 * EventsDB). The table is made and filled from res/raw/chapters.txt ("dd-MM-yyyy|type|description"
 * per line) the first time the database is opened. event_date holds the day's midnight UTC in
 * epoch milliseconds, as a string, which is the form UtilClass.addEventForReminder reads.
 * Every cursor gives _id, event_date, event_type, event_desc, event_id, event_bookmark, the order
 * in which the list screens read them.
 */
package com.gartarix.rpskh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class LocalUtil {
    private static final String[] COLUMNS = {
            EventsDB.KEY_ROWID, EventsDB.KEY_EVENTDATE, EventsDB.KEY_EVENTTYPE,
            EventsDB.KEY_EVENTDESC, EventsDB.KEY_EVENTID, EventsDB.KEY_EVENTBOOKMARK};
    private static final String BY_DATE = "CAST(" + EventsDB.KEY_EVENTDATE + " AS INTEGER) ASC";
    private static ChapterHelper helper;

    // Opens the chapter database through DashboardActivity's context, as UtilClass does.
    static SQLiteDatabase open() {
        Context context = DashboardActivity.getContext();
        if (helper == null || helper.context != context) {
            helper = new ChapterHelper(context);
        }
        return helper.getWritableDatabase();
    }

    // That course's chapters, earliest first; an empty cursor when there are none.
    public static Cursor getEventByType(String type) {
        return open().query(EventsDB.DATABASE_TABLE, COLUMNS, EventsDB.KEY_EVENTTYPE + " = ?",
                new String[]{type}, null, null, BY_DATE);
    }

    // That day's chapters (month 1-12), or null when there are none, as UtilClass.getEventByDate.
    public static Cursor getEventByDate(int year, int month, int day) throws ParseException {
        String dateOnly = Integer.toString(day) + "-" + Integer.toString(month) + "-" + Integer.toString(year);
        Cursor cursor = open().query(EventsDB.DATABASE_TABLE, COLUMNS, EventsDB.KEY_EVENTDATE + " = ?",
                new String[]{Long.toString(utcDay(dateOnly))}, null, null, EventsDB.KEY_ROWID);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        return cursor;
    }

    public static Cursor getEventByBookmark() throws ParseException {
        return open().query(EventsDB.DATABASE_TABLE, COLUMNS, EventsDB.KEY_EVENTBOOKMARK + " = ?",
                new String[]{"1"}, null, null, BY_DATE);
    }

    // Midnight UTC of a "dd-MM-yyyy" day, in epoch milliseconds.
    private static long utcDay(String dateOnly) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.parse(dateOnly).getTime();
    }

    private static class ChapterHelper extends SQLiteOpenHelper {
        private final Context context;

        ChapterHelper(Context context) {
            super(context, "chapters.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + EventsDB.DATABASE_TABLE + " ("
                    + EventsDB.KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + EventsDB.KEY_EVENTDATE + " TEXT, " + EventsDB.KEY_EVENTTYPE + " TEXT, "
                    + EventsDB.KEY_EVENTDESC + " TEXT, " + EventsDB.KEY_EVENTID + " TEXT, "
                    + EventsDB.KEY_EVENTBOOKMARK + " TEXT)");
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    context.getResources().openRawResource(R.raw.chapters), "UTF-8"))) {
                String line;
                int eventId = 0;
                while ((line = in.readLine()) != null) {
                    String[] field = line.split("\\|", 3);
                    if (field.length < 3) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put(EventsDB.KEY_EVENTDATE, Long.toString(utcDay(field[0])));
                    values.put(EventsDB.KEY_EVENTTYPE, field[1]);
                    values.put(EventsDB.KEY_EVENTDESC, field[2]);
                    values.put(EventsDB.KEY_EVENTID, Integer.toString(++eventId));
                    values.put(EventsDB.KEY_EVENTBOOKMARK, "0");
                    db.insert(EventsDB.DATABASE_TABLE, null, values);
                }
            } catch (IOException | ParseException e) {
                throw new IllegalStateException("chapter data unreadable", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
