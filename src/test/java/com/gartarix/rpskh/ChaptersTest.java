/*
 * Drives the chapter list screens from the main screen: a course page's title, a tapped calendar
 * day and the bookmark menu item each open a list, and the rows that list shows are read back as
 * text and compared. A bookmark set on one list must appear on the bookmark list, and clearing it
 * there must empty that list when it is opened again. Every test starts through startApp, so both
 * calendar permissions are granted.
 */
package com.gartarix.rpskh;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ChaptersTest extends AppTestBase {

    // Each shown row as "course|dd-MM-yyyy|description|bookmarked".
    private static List<String> rows(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.my_recycler_view);
        List<String> rows = new ArrayList<>();
        // Only rows the RecyclerView has laid out as children are read, so a list longer than the
        // screen would give just its visible part; the last field is the checkbox state as "true"
        // or "false".
        for (int i = 0; i < recycler.getChildCount(); i++) {
            MyAdapter.ViewHolder row = (MyAdapter.ViewHolder) recycler.getChildViewHolder(recycler.getChildAt(i));
            rows.add(row.type.getText() + "|" + row.date.getText() + "|" + row.desc.getText() + "|" + row.bookmark.isChecked());
        }
        return rows;
    }

    // Taps a day of the month that the calendar shows.
    private static void tapDay(DashboardActivity main, int day) {
        // findShown skips day views that are attached but not on screen; when no shown day matches
        // it returns null and performClick throws, failing the test.
        findShown(main.findViewById(R.id.calendarView), v -> v instanceof CheckedTextView
                && ((TextView) v).getText().toString().equals(Integer.toString(day))).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Activity openBookmarks(DashboardActivity main) {
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.bookmark_option, 0);
        return follow(main, BookmarkActivity.class);
    }

    @Test
    public void courseTitleOpensThatCoursesChapters() {
        DashboardActivity main = startApp().get();
        Activity java = openCourse(main, 1);
        assertEquals("Java Programming", ((Toolbar) java.findViewById(R.id.my_toolbar)).getTitle());
        assertEquals(Arrays.asList(
                "Java Programming|21-01-2019|Chapter 1: Classes, objects and methods|false",
                "Java Programming|04-02-2019|Chapter 2: Collections and exceptions|false"), rows(java));
        // Page 3 is ASP.NET in the pager's order, and its list holds one chapter.
        assertEquals(1, rows(openCourse(main, 3)).size());
    }

    @Test
    public void dayOpensThatDaysChaptersAndAnEmptyDayNothing() {
        DashboardActivity main = startApp().get();
        // The calendar opens on January 2019, and its 8th has no chapter, so no list activity may
        // start.
        tapDay(main, 8);
        assertNull(shadowOf(main).getNextStartedActivity());

        ((MaterialCalendarView) main.findViewById(R.id.calendarView))
                .setCurrentDate(CalendarDay.from(2019, Calendar.FEBRUARY, 1), false);
        ShadowLooper.idleMainLooper();
        tapDay(main, 18);
        // This is checked before the list opens: the day look-up must not leave a cursor unclosed.
        assertEquals(0, openCursors());
        assertEquals(Arrays.asList(
                "ASP.NET|18-02-2019|Chapter 1: Web forms and controls|false",
                "C Language Programming|18-02-2019|Chapter 1: Data types, loops and functions|false"),
                rows(follow(main, DateShowActivity.class)));
    }

    @Test
    public void bookmarkingAChapterShowsItUnderBookmarksUntilCleared() {
        DashboardActivity main = startApp().get();
        Activity php = openCourse(main, 2);
        // CheckBox.performClick flips the checked state before the listener runs, so MyAdapter
        // reads true and calls addBookmark.
        firstRow(php).bookmark.performClick();
        Activity bookmarks = openBookmarks(main);
        assertEquals(Arrays.asList("PHP|11-02-2019|Chapter 1: Variables, forms and sessions|true"), rows(bookmarks));

        // The same click on the bookmark list's row flips it back to false, so deleteBookmark
        // runs, and a freshly opened bookmark list has no rows.
        firstRow(bookmarks).bookmark.performClick();
        assertEquals(0, rows(openBookmarks(main)).size());
    }

    @Test
    public void bookmarksUpArrowReturnsToTheMainScreen() {
        DashboardActivity main = startApp().get();
        Activity bookmarks = openBookmarks(main);
        // The first shown ImageButton in the bookmark toolbar is taken as its up arrow.
        findShown(bookmarks.findViewById(R.id.my_toolbar), v -> v instanceof ImageButton).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }
}
