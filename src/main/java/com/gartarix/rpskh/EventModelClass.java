/*
 * Holds one event's type, date, description and id in package-visible fields, filled in by the
 * constructor.
 */
package com.gartarix.rpskh;

import java.util.Date;

public class EventModelClass {
    String eventType;
    Date eventDate;
    String eventDescription;
    String eventID;

    public EventModelClass(String eventType, Date eventDate, String eventDescription, String eventID) {
        this.eventType = eventType;
        this.eventDate = eventDate;
        this.eventDescription = eventDescription;
        this.eventID = eventID;
    }
}
