package com.gartarix.rpskh;

import android.Manifest;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhoneCalendarTest extends AppTestBase {
    private static final long JAN_7_2019_UTC = 1546819200000L;

    // Presses "Remind me" on the first row of the Microsoft Word list.
    private static void remindFirstWordChapter(DashboardActivity main) {
        firstRow(openCourse(main, 0)).reminder.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static NewEntryActivity saveEntry(DashboardActivity main, String type, String date) {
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
        assertEquals(1, countCalendarRows("calendars", "_id = ? AND account_name = ?", event.getString(4), "private_calender"));
        assertEquals(1, countCalendarRows("reminders", "event_id = ? AND minutes = 15", event.getString(5)));
    }

    @Test
    public void reminderIsNotSetWithoutTheAppsCalendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        DashboardActivity main = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        remindFirstWordChapter(main);
        assertEquals("Reminder not set", ShadowToast.getTextOfLatestToast());
        assertEquals(0, countCalendarRows("events", null));
    }

    @Test
    public void newEntryIsSavedAsAnAllDayEventOfThePrivateCalendar() {
        NewEntryActivity entry = saveEntry(startApp().get(), "HTML 5", "05-03-2019");
        assertTrue(entry.isFinishing());
        assertEquals(1, countCalendarRows("events", "title = ? AND description = ? AND allDay = 1 AND hasAlarm = 0",
                "HTML 5", "Forms and canvas"));
    }

    @Test
    public void newEntryWithoutTypeOrWithABadDateIsRefused() {
        DashboardActivity main = startApp().get();
        NewEntryActivity noType = saveEntry(main, " ", "05-03-2019");
        assertNotNull(((EditText) noType.findViewById(R.id.entry_type)).getError());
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

        Cursor byDate = UtilClass.getEventByDate(2019, 3, 5);
        assertEquals(1, byDate.getCount());
        assertTrue(byDate.moveToFirst());
        assertEquals("HTML 5", byDate.getString(1));
        assertNull(UtilClass.getEventByDate(2019, 3, 6));
        Cursor byId = UtilClass.getEventByEventID(entry);
        assertTrue(byId.moveToFirst());
        assertEquals("Forms and canvas", byId.getString(3));

        assertTrue(UtilClass.isAlarmset(reminded));
        assertFalse(UtilClass.isAlarmset(entry));
        assertEquals(-1, UtilClass.setReminder(reminded));
        assertTrue(UtilClass.deleteAlarm(reminded));
        assertFalse(UtilClass.isAlarmset(reminded));
        assertFalse(UtilClass.deleteAlarm(reminded));

        Events php = Events.fromCursor(LocalUtil.getEventByType("PHP"));
        assertEquals("PHP", php.getEventType());
        assertEquals("0", php.getBookmarkStatus());
    }
}
