/*
 * Names the columns of the "chapter" table and builds an Events object from one cursor row,
 * looking each column up by these names.
 */
package com.gartarix.rpskh;

import android.database.Cursor;

public class EventsDB {
    public static final String KEY_ROWID = "_id";
    public static final String KEY_EVENTDATE = "event_date";
    public static final String KEY_EVENTTYPE = "event_type";
    public static final String KEY_EVENTDESC = "event_desc";
    public static final String KEY_EVENTID = "event_id";
    public static final String KEY_EVENTBOOKMARK = "event_bookmark";
    public static final String DATABASE_TABLE = "chapter";
    public static Events fromCursor(Cursor c) {
        System.out.println("CP: EventsDB fromCursor called!!!");
        // The cursor is rewound on every call, so calling this while iterating returns the first
        // row each time, and on an empty cursor the reads below throw.
        c.moveToFirst();
        long ID = c.getLong(c.getColumnIndex(KEY_ROWID));
        String EventDate = c.getString(c.getColumnIndex(KEY_EVENTDATE));
        String EventType = c.getString(c.getColumnIndex(KEY_EVENTTYPE));
        String EventDesc = c.getString(c.getColumnIndex(KEY_EVENTDESC));
        String EventID = c.getString(c.getColumnIndex(KEY_EVENTID));
        String EventBookmark = c.getString(c.getColumnIndex(KEY_EVENTBOOKMARK));
        return new Events(ID, EventDate, EventType, EventDesc, EventID, EventBookmark);
    }
}
