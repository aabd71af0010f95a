/*
 * Checks what the app writes to the phone's calendar provider. A chapter row's reminder button
 * makes an all-day event in the private calendar with a 15-minute reminder, and the new-entry
 * screen saves an all-day event without an alarm. No reminder is set when only read permission is
 * granted, and neither a reminder nor a new entry is saved when the provider refuses events. A
 * last test reads these writes back through UtilClass's look-ups and alarm helpers and through
 * LocalUtil's chapter query.
 */
package com.gartarix.rpskh;

import android.Manifest;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.EditText;

import com.gartarix.rpskh.stubs.CalendarStandInProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneCalendarTest extends AppTestBase {
    /**
     * Expected dtstart values in epoch milliseconds; the second is a string because it is passed
     * as a selection argument.
     */
    private static final long JAN_7_2019_UTC = 1546819200000L;
    private static final String MAR_5_2019_IST = "1551724200000";

    // The phone's calendar refusing new events, as a provider does when an insert fails.
    public static class RefusingCalendar extends CalendarStandInProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Only inserts whose first path segment is "events" are refused, returning null as a
            // failed insert does; calendars and reminders are still written, so the app's
            // calendars exist and only the event insert fails.
            return uri.getPathSegments().get(0).equals("events") ? null : super.insert(uri, values);
        }
    }

    // Presses "Remind me" on the first row of the Microsoft Word list.
    private static void remindFirstWordChapter(DashboardActivity main) {
        // Page 0 is the Microsoft Word course in the pager's order.
        firstRow(openCourse(main, 0)).reminder.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static NewEntryActivity saveEntry(DashboardActivity main, String type, String date) {
        // The floating button opens NewEntryActivity; save runs within the click, so the returned
        // activity can be checked at once.
        main.findViewById(R.id.fab).performClick();
        NewEntryActivity entry = follow(main, NewEntryActivity.class);
        ((EditText) entry.findViewById(R.id.entry_type)).setText(type);
        ((EditText) entry.findViewById(R.id.entry_date)).setText(date);
        ((EditText) entry.findViewById(R.id.entry_desc)).setText("Forms and canvas");
        entry.findViewById(R.id.entry_save).performClick();
        return entry;
    }

    private static String eventIdOf(String title) {
        Cursor c = UtilClass.getEventByName(title);
        assertTrue(c.moveToFirst());
        // Column 4 is read as the event id that the other UtilClass calls take.
        return c.getString(4);
    }

    @Test
    public void reminderFromAChapterRowMakesAnAllDayEventWithAnAlarm() {
        remindFirstWordChapter(startApp().get());
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast());
        Cursor event = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{"title", "dtstart", "allDay", "hasAlarm", "calendar_id", "_id"}, null, null, null);
        assertEquals(1, event.getCount());
        event.moveToFirst();
        assertEquals("Microsoft Word", event.getString(0));
        assertEquals(JAN_7_2019_UTC, event.getLong(1));
        assertEquals(1, event.getInt(2));
        assertEquals(1, event.getInt(3));
        // The event's calendar_id must be the row of the private_calender account.
        assertEquals(1, countCalendarRows("calendars", "_id = ? AND account_name = ?", event.getString(4), "private_calender"));
        // Exactly one reminder row, set 15 minutes ahead, must belong to the new event's _id.
        assertEquals(1, countCalendarRows("reminders", "event_id = ? AND minutes = 15", event.getString(5)));
    }

    @Test
    public void reminderIsNotSetWithoutTheAppsCalendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        DashboardActivity main = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        remindFirstWordChapter(main);
        // MyAdapter shows "Reminder not set" when addEventForReminder gives -1 or setReminder
        // doesn't give 1; either way no event row may remain.
        assertEquals("Reminder not set", ShadowToast.getTextOfLatestToast());
        assertEquals(0, countCalendarRows("events", null));
    }

    @Test
    public void reminderAndNewEntryRefusedByThePhonesCalendarSaveNothing() {
        // Registered after registerCalendar, this provider answers the calendar authority for this
        // test.
        Robolectric.setupContentProvider(RefusingCalendar.class, CalendarContract.AUTHORITY);
        DashboardActivity main = startApp().get();
        remindFirstWordChapter(main);
        assertEquals("Reminder not set", ShadowToast.getTextOfLatestToast());
        saveEntry(main, "HTML 5", "05-03-2019");
        assertEquals(0, countCalendarRows("events", null));
    }

    @Test
    public void newEntryIsSavedAsAnAllDayEventOfThePrivateCalendar() {
        NewEntryActivity entry = saveEntry(startApp().get(), "HTML 5", "05-03-2019");
        // save calls finish only after addEvent, so finishing shows that both fields were
        // accepted.
        assertTrue(entry.isFinishing());
        assertEquals(1, countCalendarRows("events", "title = ? AND description = ? AND allDay = 1 AND hasAlarm = 0"
                + " AND dtstart = ?", "HTML 5", "Forms and canvas", MAR_5_2019_IST));
    }

    @Test
    public void newEntryWithoutTypeOrWithABadDateIsRefused() {
        DashboardActivity main = startApp().get();
        // " " trims to empty, so the type field gets an error.
        NewEntryActivity noType = saveEntry(main, " ", "05-03-2019");
        assertNotNull(((EditText) noType.findViewById(R.id.entry_type)).getError());
        // With the pattern dd-MM-yyyy, "2019/03/05" reads 2019 as the day and then meets "/" where
        // "-" is needed, so parsing throws and the date field gets an error.
        NewEntryActivity badDate = saveEntry(main, "HTML 5", "2019/03/05");
        assertNotNull(((EditText) badDate.findViewById(R.id.entry_date)).getError());
        assertFalse(noType.isFinishing() || badDate.isFinishing());
        assertEquals(0, countCalendarRows("events", null));
    }

    @Test
    public void lookUpsFindWhatRemindersAndNewEntriesWrote() throws Exception {
        DashboardActivity main = startApp().get();
        remindFirstWordChapter(main);
        saveEntry(main, "HTML 5", "05-03-2019");
        String reminded = eventIdOf("Microsoft Word");
        String entry = eventIdOf("HTML 5");

        // Months here run 1-12, so 3 is March; column 1 of this cursor holds the title.
        Cursor byDate = UtilClass.getEventByDate(2019, 3, 5);
        assertEquals(1, byDate.getCount());
        assertTrue(byDate.moveToFirst());
        assertEquals("HTML 5", byDate.getString(1));
        // A day without events gives null, not an empty cursor.
        assertNull(UtilClass.getEventByDate(2019, 3, 6));
        // An event added with an afternoon time is stored at its day's start, where the look-up finds it.
        Calendar afternoon = Calendar.getInstance();
        // clear() resets every field first, so seconds and milliseconds are zero and the time is
        // exactly 13:00 in the default time zone.
        afternoon.clear();
        afternoon.set(2019, Calendar.MARCH, 6, 13, 0);
        UtilClass.addEvent(new EventModelClass("PHP", afternoon.getTime(), "Sessions", null));
        assertEquals(1, UtilClass.getEventByDate(2019, 3, 6).getCount());
        Cursor byId = UtilClass.getEventByEventID(entry);
        assertTrue(byId.moveToFirst());
        assertEquals("Forms and canvas", byId.getString(3));

        assertTrue(UtilClass.isAlarmset(reminded));
        assertFalse(UtilClass.isAlarmset(entry));
        // Setting a reminder on an event that already has one returns -1.
        assertEquals(-1, UtilClass.setReminder(reminded));
        assertTrue(UtilClass.deleteAlarm(reminded));
        assertFalse(UtilClass.isAlarmset(reminded));
        // Once the alarm is gone, deleting it again returns false.
        assertFalse(UtilClass.deleteAlarm(reminded));

        // LocalUtil's seeded chapters start unbookmarked, with "0" in event_bookmark.
        Events php = Events.fromCursor(LocalUtil.getEventByType("PHP"));
        assertEquals("PHP", php.getEventType());
        assertEquals("0", php.getBookmarkStatus());
    }
}
