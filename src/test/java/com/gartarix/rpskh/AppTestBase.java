/*
 * Shared start of the tests: the calendar stand-in registered for the calendar authority, the
 * app's static start state cleared (Robolectric keeps statics across tests), and DashboardActivity
 * launched as the app's start, with or without the calendar permissions.
 */
package com.gartarix.rpskh;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gartarix.rpskh.stubs.CalendarStandInProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void registerCalendar() {
        DashboardActivity.isDataBaseCreated = false;
        Robolectric.setupContentProvider(CalendarStandInProvider.class, CalendarContract.AUTHORITY);
    }

    static ActivityController<DashboardActivity> startApp() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ActivityController<DashboardActivity> app = Robolectric.buildActivity(DashboardActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return app;
    }

    // Launches the activity that the given one started last, as the system would.
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return next;
    }

    // Taps the title of a course page, which opens that course's chapter list.
    static Activity openCourse(DashboardActivity main, int page) {
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        findShown(pager, v -> v.getId() == R.id.textView1).performClick();
        return follow(main, EventShowActivity.class);
    }

    static MyAdapter.ViewHolder firstRow(Activity list) {
        RecyclerView recycler = list.findViewById(R.id.my_recycler_view);
        return (MyAdapter.ViewHolder) recycler.getChildViewHolder(recycler.getChildAt(0));
    }

    static int countCalendarRows(String table, String selection, String... args) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                CalendarContract.CONTENT_URI.buildUpon().appendPath(table).build(), null, selection, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    // Cursors opened in this test and not closed, as Robolectric's CloseGuard records them.
    static long openCursors() {
        return ShadowCloseGuard.getErrors().stream()
                .filter(e -> String.valueOf(e.getMessage()).contains("AbstractCursor.close")).count();
    }

    // The first view under root, in drawing order, that is shown on screen and matches.
    static View findShown(View root, java.util.function.Predicate<View> match) {
        if (match.test(root) && root.isShown() && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findShown(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
