/*
 * Checks the main screen: the calendar's limits and starting month, the calendars it makes in the
 * phone's calendar provider, and the permission request when none is granted. It also checks the
 * course pager's titles and colours, the toolbar items for sharing, privacy, date picking and
 * night mode, and the exit dialog shown on back. Toolbar items are fired through the menu by id.
 * Main-looper work is run after each step, so listeners, recreation and dialogs have taken effect
 * before anything is checked.
 */
package com.gartarix.rpskh;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * Fires the toolbar item with that id as a tap would, then runs the queued main-looper work.
     */
    private static void menu(DashboardActivity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startLimitsCalendarAndMakesBothCalendarsOnce() {
        ActivityController<DashboardActivity> app = startApp();
        MaterialCalendarView calendar = app.get().findViewById(R.id.calendarView);
        assertEquals(CalendarDay.from(2019, Calendar.JANUARY, 1), calendar.getMinimumDate());
        assertEquals(CalendarDay.from(2019, Calendar.MARCH, 31), calendar.getMaximumDate());
        assertEquals(Calendar.MONDAY, calendar.getFirstDayOfWeek());
        // The calendar opens on its first allowed day, 1 January 2019, whatever today is.
        assertEquals(CalendarDay.from(2019, Calendar.JANUARY, 1), calendar.getCurrentDate());

        // A pause and resume must not add a second row for either calendar account.
        app.pause().resume();
        assertEquals(1, countCalendarRows("calendars", "account_name = ?", "private_calender"));
        assertEquals(1, countCalendarRows("calendars", "account_name = ?", "TestCalender"));
        // No cursor opened during start or resume may be left open.
        assertEquals(0, openCursors());
    }

    @Test
    public void startWithoutPermissionAsksForReadAndWrite() {
        // Built without startApp, so no permission is granted.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The order is checked too: READ_CALENDAR first, then WRITE_CALENDAR.
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // With a null selection every calendar row is counted, and without permission there must
        // be none.
        assertEquals(0, countCalendarRows("calendars", null));
    }

    @Test
    public void pagerShowsSixCoursesAndColoursFollowThePage() {
        DashboardActivity activity = startApp().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        int[] colours = new int[6];
        // Loops over every page the adapter reports; the expected lists below fix that count at
        // six.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
            // ViewPager keeps neighbouring pages attached, so findShown is needed to read the
            // title of the page actually on screen.
            titles.add(((TextView) findShown(pager, v -> v.getId() == R.id.textView1)).getText().toString());
            // The pager's background is read after each page change; pages 0 to 2 have their own
            // colours and pages 3 to 5 reuse cyan.
            colours[page] = ((ColorDrawable) pager.getBackground()).getColor();
        }
        assertEquals(Arrays.asList("Microsoft Word", "Java Programming", "PHP", "ASP.NET",
                "C Language Programming", "Phythan"), titles);
        Context c = activity;
        int cyan = ContextCompat.getColor(c, R.color.colorMidCyan);
        assertArrayEquals(new int[]{cyan, ContextCompat.getColor(c, R.color.colorMidLime),
                ContextCompat.getColor(c, R.color.colorMidPurple), cyan, cyan, cyan}, colours);
    }

    @Test
    public void shareOpensChooserWithTheLink() {
        DashboardActivity activity = startApp().get();
        menu(activity, R.id.share_menu);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must end with "id=" followed by the app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.gartarix.rpskh"));
    }

    @Test
    public void privacyOpensThePolicyDialog() {
        DashboardActivity activity = startApp().get();
        menu(activity, R.id.privacy_option);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Privacy Policy:"));
    }

    @Test
    public void datePickerMovesToTodaysMonthWithinTheLimits() {
        DashboardActivity activity = startApp().get();
        menu(activity, R.id.action_datepicker);
        MaterialCalendarView calendar = activity.findViewById(R.id.calendarView);
        CalendarDay today = CalendarDay.today();
        // Today comes from the real clock, so the expected month is today's unless today is past
        // the 31 March 2019 limit; from April 2019 on it is March 2019.
        CalendarDay expected = today.isAfter(calendar.getMaximumDate()) ? calendar.getMaximumDate() : today;
        assertEquals(expected.getYear(), calendar.getCurrentDate().getYear());
        assertEquals(expected.getMonth(), calendar.getCurrentDate().getMonth());
    }

    @Test
    public void nightToggleStoresModeAndRecreatesInNightColours() {
        ActivityController<DashboardActivity> app = startApp();
        DashboardActivity day = app.get();
        // Toggling stores "night" under "mode" in the "Night" preferences and recreates the
        // activity, which the controller then returns as a new instance.
        menu(day, R.id.checkable_menu);
        assertEquals("night", day.getSharedPreferences("Night", Context.MODE_PRIVATE).getString("mode", null));
        DashboardActivity night = app.get();
        assertNotSame(day, night);
        ViewPager pager = night.findViewById(R.id.pager);
        pager.setCurrentItem(1, false);
        // In night mode page 1 uses colorDLime where the day screen uses colorMidLime.
        assertEquals(ContextCompat.getColor(night, R.color.colorDLime), ((ColorDrawable) pager.getBackground()).getColor());

        // A new process has only the stored choice, and starts in night mode from it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        RuntimeEnvironment.setQualifiers("notnight");
        DashboardActivity restarted = startApp().get();
        // uiMode also holds the UI type, so only its night bits are masked out and compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                restarted.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        menu(restarted, R.id.checkable_menu);
        // The preferences are read through the earlier night activity; it shares the app's "Night"
        // file, so toggling off from the restarted screen shows "day" there.
        assertEquals("day", night.getSharedPreferences("Night", Context.MODE_PRIVATE).getString("mode", null));
    }

    @Test
    public void backAsksBeforeExitingAndNoKeepsTheApp() {
        DashboardActivity activity = startApp().get();
        // Back must show a confirmation dialog instead of finishing at once.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exit Application?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The negative button must close the dialog and leave the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
