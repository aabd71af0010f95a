/*
 * The app's start under Robolectric (mvn -q test-compile exec:exec): registers the calendar
 * stand-in, grants READ_CALENDAR and WRITE_CALENDAR as a user does at the first prompt, launches
 * the manifest's launcher activity, prints what the screen shows and saves target/start-screen.png.
 * Its name keeps surefire from running it as a test.
 */
package com.gartarix.rpskh;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CalendarContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.gartarix.rpskh.stubs.CalendarStandInProvider;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner with native graphics makes draw() produce real pixels, and the qualifiers
 * fix a 360 by 640 dp display at xhdpi, that is 720 by 1280 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Runs the single test through JUnitCore, prints each failure's trace to stderr and exits with
     * 0 only on success, so exec:exec fails when the start fails.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registered before the activity is built, so any calendar query made during setup reaches
        // this provider.
        Robolectric.setupContentProvider(CalendarStandInProvider.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is read from the manifest at run time; asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and visible; idling the main looper then runs
        // posted work, so the views read below are settled.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowLooper.idleMainLooper();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        Menu menu = toolbar.getMenu();
        // Hidden items stay in the menu, so only visible ones are printed.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("Menu: " + menu.getItem(i).getTitle());
            }
        }
        CalendarDay month = ((MaterialCalendarView) activity.findViewById(R.id.calendarView)).getCurrentDate();
        // The pattern gives the month's name in the default locale followed by a four-digit year.
        System.out.println("Calendar: " + new java.text.SimpleDateFormat("MMMM yyyy").format(month.getDate()));
        ViewPager pager = activity.findViewById(R.id.pager);
        // Asking the adapter for the current position yields that page's fragment; its view must
        // already exist, which the idled looper ensures.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // The position is zero-based, so item 0 prints as "Page 1 of N".
        System.out.println("Page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + ": "
                + ((TextView) page.getView().findViewById(R.id.textView1)).getText());

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view's width or height is zero, so layout must already
        // have run.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so target must exist there.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/start-screen.png");
    }
}
