/*
 * Value holder for one event row: a numeric id plus date, type, description, event id and bookmark
 * status as strings. It has only getters, so its fields keep the values given to the constructor.
 * Instances are built either from cursor columns read by position or through fromCursor, which
 * reads the columns by name.
 */
package com.gartarix.rpskh;

import android.database.Cursor;

public class Events {
    private long ID;
    private String EventDate;
    private String EventType;
    private String EventDesc;
    private String EventID;
    private String BookmarkStatus;

    public Events(long ID, String eventDate, String eventType, String eventDesc, String eventID, String bookmarkStatus) {
        System.out.println("CP: Events constructor()!!!");
        this.ID = ID;
        EventDate = eventDate;
        EventType = eventType;
        EventDesc = eventDesc;
        EventID = eventID;
        BookmarkStatus = bookmarkStatus;
    }

    public static Events fromCursor(Cursor c) {
        // Because EventsDB.fromCursor moves to the first row, this returns the first row of the
        // cursor, whatever the cursor's current position.
        return EventsDB.fromCursor(c);
    }
    public long getID() {
        return ID;
    }

    public String getEventDate() {
        return EventDate;
    }

    public String getEventType() {
        return EventType;
    }

    public String getEventDesc() {
        return EventDesc;
    }

    public String getEventID() {
        return EventID;
    }

    public String getBookmarkStatus() {
        return BookmarkStatus;
    }

}
