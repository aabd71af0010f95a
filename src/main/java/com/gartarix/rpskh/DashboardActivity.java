/*
 * Runs the main screen: a month calendar limited to a fixed range, a bottom fragment area, and an
 * options menu for sharing, bookmarks, a privacy dialog and a day/night toggle. The day/night
 * choice lives under the "mode" key of the "Night" preferences file. onCreate reads it before
 * super.onCreate, and the menu toggle writes it and calls recreate(). onResume checks
 * READ_CALENDAR and, when it is granted, makes sure a local calendar for MY_ACCOUNT_NAME exists in
 * the calendar provider. Tapping a day queries LocalUtil for that day and opens DateShowActivity
 * with year, one-based month and day, while the static context set in onCreate is what the list
 * screens use for their layout managers.
 */
package com.gartarix.rpskh;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DashboardActivity extends AppCompatActivity implements OnDateSelectedListener {
    /**
     * Application context captured in onCreate and returned by getContext(); it stays null until
     * this activity's onCreate has run once in the process, so screens that read it depend on this
     * activity having started first.
     */
    private static Context mContext;
    /**
     * Bundle key under which onSaveInstanceState stores the night toggle state.
     */
    private static final String IS_CHECKED = "false";
    /**
     * Request code passed with the READ_CALENDAR and WRITE_CALENDAR request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_CALENDAR = 1;
    /**
     * Name of the preferences file whose "mode" key holds "night" or "day".
     */
    public static final String MY_PREFS_NIGHT = "Night";
    /**
     * Static mirror of the stored mode, set to "night" or "day" in onCreate when a mode has been
     * stored.
     */
    private static String mMode = "day";
    private ArrayList<Events> items;
    /**
     * Account name looked for among visible calendars, and written as ACCOUNT_NAME when a new
     * calendar is created.
     */
    private String MY_ACCOUNT_NAME = "TestCalender";
    MaterialCalendarView calendarView;
    /**
     * Set to true by the provider scan once a visible calendar with MY_ACCOUNT_NAME is found;
     * while it is false the scan creates a calendar.
     */
    private boolean calender_isexist = false;
    /**
     * Night toggle state, loaded from preferences in onCreate and onResume and applied to the
     * checkable menu item.
     */
    private boolean isChecked = false;
    /**
     * When false, onCreate asks UtilClass to create the database.
     */
    public static boolean isDataBaseCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // All of this runs before super.onCreate, so a night mode set here is already in effect
        // when the views are built.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE);
        // The first read uses a null default only to tell whether a mode was ever stored; the
        // second read uses a non-null default, so the comparison below never sees null.
        String restoredText = prefs.getString("mode", null);
        if (restoredText != null) {
            String mode = prefs.getString("mode", "No name defined");//"No name defined" is the default value.
            // The comparison ignores case, and any other stored value, for example "day", selects
            // day mode.
            if (mode.equalsIgnoreCase("night")) {
                mMode = "night";
                isChecked = true;
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                isChecked = false;
                mMode = "day";
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } else {
            // When no mode has ever been stored, the default night mode is forced off.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = getApplicationContext();
        if(!isDataBaseCreated){
            UtilClass.createDB();
        }else{
            System.out.println("DB is already created!");
        }
        // A BottomActivity replaces the contents of bottom_section, and a BottomFragment is added
        // to the same container at the end of this method.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        items = new ArrayList<>();
        ft.replace(R.id.bottom_section, new BottomActivity());
        ft.commit();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        calendarView = findViewById(R.id.calendarView);
        // Limits paging to a fixed three-month window, with Monday as the first day of each week.
        calendarView.state().edit()
                .setFirstDayOfWeek(Calendar.MONDAY)
                .setMinimumDate(CalendarDay.from(2019, Calendar.JANUARY, 1))
                .setMaximumDate(CalendarDay.from(2019, Calendar.MARCH, 31))
                .commit();
        // Taps on a day are delivered to onDateSelected below.
        calendarView.setOnDateChangedListener(this);
        // The fixed string is the first day of the allowed range. If parsing fails, date stays
        // null and the widget keeps showing its default month.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = fmt.parse("2019-01-01");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date!=null){
            calendarView.setCurrentDate(date);
        }
        FloatingActionButton fab = findViewById(R.id.fab);
        // The button is invisible, so its click handler, which opens NewEntryActivity, only runs
        // if the button is made visible.
        fab.setVisibility(View.INVISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), NewEntryActivity.class);
                startActivity(intent);
            }
        });

        BottomFragment firstFragment = new BottomFragment();
        // In case this activity was started with special instructions from an Intent,
        // pass the Intent's extras to the fragment as arguments
        firstFragment.setArguments(getIntent().getExtras());
        // Add the fragment to the 'bottom_section' container
        getSupportFragmentManager().beginTransaction()
                .add(R.id.bottom_section, firstFragment).commit();
    }

    @Override
    protected void onResume() {
        // On every resume the toggle state is reloaded from preferences, and then the
        // calendar-provider check runs; when permission is missing, that check is where
        // READ_CALENDAR and WRITE_CALENDAR are requested.
        super.onResume();
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE);
        if (prefs.getString("mode", null) != null) {
            String name = prefs.getString("mode", "No name defined");//"No name defined" is the default value.
            if (name.equalsIgnoreCase("night")) {
                isChecked = true;
            } else {
                isChecked = false;
            }
            System.out.println("Mode : " + name);
        }
        makequerytocalendercontentprovider();
    }

    public static Context getContext() {
        // Returns null if onCreate has not run yet.
        return mContext;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared menu, then hides settings, reminder and the night toggle, and pins
        // the date picker and share as always-shown action buttons. The toggle still receives
        // isChecked, so its check mark is current if it is ever shown.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_settings).setVisible(false);
        menu.findItem(R.id.reminder_menu).setVisible(false);
        menu.findItem(R.id.bookmark_option).setTitle("Bookmarks");
        menu.findItem(R.id.action_datepicker).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.share_menu).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.share_menu).setIcon(R.drawable.ic_share_24dp);
        MenuItem checkable = menu.findItem(R.id.checkable_menu);
        checkable.setVisible(false);
        checkable.setChecked(isChecked);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();

        switch (id) {
            case R.id.action_settings:
                return true;

            case R.id.action_datepicker:
                // Moves the calendar to the month of the current system time.
                calendarView.setCurrentDate(new Date());
                return true;
            case R.id.checkable_menu:
                // The new state is the opposite of the item's current check mark. The preference
                // is committed synchronously before recreate(), so the rebuilt activity reads the
                // new value in onCreate.
                isChecked = !item.isChecked();
                item.setChecked(isChecked);
                if (isChecked) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE).edit();
                    editor.putString("mode", "night");
                    editor.commit();
                    recreate();
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NIGHT, MODE_PRIVATE).edit();
                    editor.putString("mode", "day");
                    editor.commit();
                    recreate();
                }
                return true;
            // Share, bookmarks and privacy break out of the switch and still reach
            // super.onOptionsItemSelected, while the settings, date picker and toggle cases return
            // true directly.
            case R.id.share_menu:
                shareIt();
                break;
            case R.id.bookmark_option:
                Intent intent = new Intent(getContext(), BookmarkActivity.class);
                startActivity(intent);
                break;
            case R.id.privacy_option:
                privacy();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The value is written before super is called, into the same bundle the system keeps for
        // recreation.
        savedInstanceState.putBoolean(IS_CHECKED, isChecked);
        super.onSaveInstanceState(savedInstanceState);
    }

    // Creates the local calendar when no visible calendar belongs to MY_ACCOUNT_NAME
    public void makequerytocalendercontentprovider() {
        // Column 2 of this projection is account_name, which is the only column the loop reads.
        String projection[] = {"_id", "name", "account_name", "calendar_location", "account_type"};
        int hasReadCalendarPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
        if (hasReadCalendarPermission == PackageManager.PERMISSION_GRANTED) {
            // Only calendars with VISIBLE = 1 are returned, in ascending id order, so a hidden
            // calendar with this account name is not found and another calendar is created.
            Cursor calCursor = getContentResolver().
                    query(CalendarContract.Calendars.CONTENT_URI,
                            projection,
                            CalendarContract.Calendars.VISIBLE + " = 1",
                            null,
                            CalendarContract.Calendars._ID + " ASC");
            // On an empty cursor moveToFirst returns false, the loop is skipped, and a new
            // calendar is created because the flag is still false.
            if (calCursor.moveToFirst()) {
                do {
                    String calender_AccountName = calCursor.getString(2);
                    System.out.println("calender Name " + calender_AccountName);
                    if (calender_AccountName.equals(MY_ACCOUNT_NAME)) {
                        calender_isexist = true;
                    }
                } while (calCursor.moveToNext());
            }
            calCursor.close();
            // Because the flag is an instance field that this method only ever sets to true, once
            // a match is found on this activity instance no more calendars are created from it.
            if (!calender_isexist) {
                calender_createNew();
            }

        } else {
            // When a rationale should be shown, only a log line is printed and no request is made
            // on this call, so the check runs again on the next onResume.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CALENDAR)) {
                System.out.println(" Show the explanation to the user, don't blocak the thread!");
            } else {
                System.out.println(" No explanation required, request permission!");
                // The user's answer arrives in onRequestPermissionsResult under
                // MY_PERMISSIONS_REQUEST_CALENDAR.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                        MY_PERMISSIONS_REQUEST_CALENDAR);
            }
            System.out.println(" permisioon is not proper");
        }
    }

    /**
     * Inserts one LOCAL calendar row. The CALLER_IS_SYNCADAPTER parameter, with the account name
     * and type on the URI, is what the calendar provider needs before it lets an app write rows to
     * the calendars table.
     */
    public void calender_createNew() {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, MY_ACCOUNT_NAME);
        values.put(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, "Test Calendar Name");
        values.put(
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                "Test Calendar");
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 65535);
        values.put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(
                CalendarContract.Calendars.OWNER_ACCOUNT,
                "some.account@googlemail.com");
        values.put(
                CalendarContract.Calendars.CALENDAR_TIME_ZONE,
                "Europe/Berlin");
        // SYNC_EVENTS set to 1 marks the calendar's events as kept on the device.
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        Uri.Builder builder = CalendarContract.Calendars.CONTENT_URI
                .buildUpon();
        builder.appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_NAME, "com.test.android");
        builder.appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL);
        builder.appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true");
        // The Uri of the new row that insert returns is not kept.
        getContentResolver().insert(builder.build(), values);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        System.out.println("--hiii");
        // Only the calendar request code is handled; any other code falls through the switch and
        // nothing happens.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALENDAR: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                return;
            }
        }
    }

    private void shareIt() {
        // Builds a plain-text ACTION_SEND with a fixed subject and the app's store page as body,
        // wrapped in a chooser so the user picks the target app.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My - App");
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=com.gartarix.rpskh");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
        Cursor cr = null;
        try {
            // A ParseException leaves cr null, and then no screen is opened.
            cr = LocalUtil.getEventByDate(date.getYear(), date.getMonth() + 1, date.getDay());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DateShowActivity opens whenever a cursor comes back, however many rows it holds, and it
        // runs the same query again itself.
        if (cr != null) {
            cr.close();
            System.out.println("JORDAN::has return some value");
            Intent intent = new Intent(getContext(), DateShowActivity.class);
            intent.putExtra("YEAR", date.getYear());
            intent.putExtra("MONTH", date.getMonth()+1);
            intent.putExtra("DATE", date.getDay());
            startActivity(intent);
        }
        System.out.println(" setOnDateChangeListener called!!!" + date.getYear() + "-" + (date.getMonth()+1)+ "-" + date.getDay());
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back action with a dialog that can't be cancelled by tapping
        // outside it or pressing back, so the user must pick Yes or No.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Exit Application?");
        alertDialogBuilder.setMessage("Click yes to exit!")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                {
                                    // Yes moves the task to the background, kills this process and
                                    // then calls System.exit, so the app ends rather than just
                                    // finishing this activity.
                                    moveTaskToBack(true);
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(1);
                                }
                            }
                        })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // No only closes the dialog and the activity stays open.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    public void privacy() {

        // Shows a fixed policy text in a dialog with no buttons, which the user dismisses with
        // back or by tapping outside it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("privacy policy");
        alertDialogBuilder.setMessage("Privacy Policy:\n" +
                "\n" +
                "Maple Studio  or we  respect the privacy of everyone who use our application. As a result we would like to inform you regarding the way we would use your personal data. We recommend you to read this privacy policy. This Privacy Policy does not apply to the practices of third parties and no control, or manage including but not limited to any third party, services, applications. \n" +
                "\n" +
                "Information we may collect:\n" +
                "\n" +
                "Personal data means personally identifiable information that specifically identifies you as an individual (e.g. your name, email address, phone number). We do NOT collect and store any personal data.\n" +
                "Non-personal data: We may disclose Non-personal data to third parties and/or allow third parties to collect Non-personal data through their own embedded technology. In order to deliver ads to you, the third-party advertising companies may place or recognize unique cookies, anonymous identifiers or similar technology for non-personally identifiable information.\n" +
                "\n" +
                "\n" +
                "Security of your personal data:\n" +
                "\n" +
                "As we value your personal information, we will ensure an adequate level of protection. We have therefore implemented technology and policies with the objective of protecting your privacy from unauthorized access and improper use and will update these measures as new technology becomes available, as appropriate.\n" +
                "\n" +
                "\n" +
                "Sharing user’s information:\n" +
                "\n" +
                "We does not sell, trade, or rent your personally identifiable information collected by us to others except as described in this Policy.\n" +
                "\n" +
                "\n" +
                "Third Party Ad Servers:\n" +
                "\n" +
                "Our applications use third party API providers for Ads. They may use/store some of your usage and other data. The storage of such data is beyond the scope of this Privacy policy. please read below policy of following.\n" +
                "\n" +
                "Advertising by admob:\n" +
                "\n" +
                "AdMob by Google is provided by Google Inc.\n" +
                "You can read AdMob policy  by Google service by following the link described by us https://support.google.com/admob/answer/6128543?hl=en\n" +
                "\n" +
                "Google play services:\n" +
                "\n" +
                "Link  to read google play services https://policies.google.com/privacy\n" +
                "\n" +
                "COOKIES: \n" +
                "\n" +
                "Ad targeting cookies: third party service providers may use advertising cookies to deliver ads that are more relevant to you and your interests. please\n" +
                "\n" +
                "Links:\n" +
                "\n" +
                "The Service may contain links to other websites. We are not responsible for the privacy practices of other websites. We encourage users to be aware when they leave the Service to read the privacy statements of other websites that collect personally identifiable information. This Privacy Policy applies solely to information collected by us via the Service.\n" +
                "\n" +
                "Children’s Privacy\n" +
                "\n" +
                "These Services do not address anyone under the age of 13. If you are a parent or guardian and you are aware that your child has provided us with personal information, please contact me so that I will be able to do necessary actions.\n" +
                "\n" +
                "Your acceptance of this privacy policy:\n" +
                "\n" +
                "By using our App, you are signifying your acceptance of this Privacy Policy. If you do not agree to this Privacy Policy, You shall not access or use our App .  Your continued Access or Use of our Apps following the posting of changes to this Privacy Policy will be deemed to be the acceptance of these changes by the User.\n" +
                "\n" +
                "Changes to this policy\n" +
                "\n" +
                "From time to time we may make changes to this privacy policy. If we make any substantial changes to this privacy policy and the way in which we use your personal data we will post these changes on this page and will do our best to notify you of any significant changes. Please check our privacy policy on a regular basis.\n" +
                "\n" +
                "\n" +
                "\n" +
                "How you can contact us\n" +
                "\n" +
                "If you would like to contact us about our privacy policy, please write us at privacy@maplestudio.example\n");
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
