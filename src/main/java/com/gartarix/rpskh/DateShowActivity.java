/*
 * Lists the events of one day. It reads YEAR, MONTH (one-based) and DATE from the launching intent
 * and queries LocalUtil.getEventByDate once in onCreate. Each cursor row becomes an Events item
 * shown through MyAdapter in a vertical RecyclerView, and the toolbar's up arrow acts as back.
 */
package com.gartarix.rpskh;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.text.ParseException;
import java.util.ArrayList;

public class DateShowActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<Events> items;
    private Toolbar toolbar;
    private int year;
    private int month;
    private int date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventshow);
        // A missing extra comes back as 0, and that 0 is passed on to the query unchanged.
        year = getIntent().getIntExtra("YEAR", 0);
        month = getIntent().getIntExtra("MONTH", 0);
        date = getIntent().getIntExtra("DATE", 0);
        toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle("3 month me computer course ");
        System.out.println("Date passed is : " + year + "/" + month + "/" + date);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        items = new ArrayList<>();
        Cursor cursor = null;
        try {
            // A ParseException leaves cursor null, and the list is then shown empty.
            cursor = LocalUtil.getEventByDate(year, month, date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Columns are read by position as id, date, type, description, event id and
                    // bookmark status, so the query's column order must match the Events
                    // constructor.
                    items.add(new Events(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }else{
            System.out.println("JORDAN Cursor is NULL");
        }
        mAdapter = new MyAdapter(items);
        mRecyclerView.setAdapter(mAdapter);
        // Uses DashboardActivity's static context, which is null if that activity has not run in
        // this process.
        mLayoutManager = new LinearLayoutManager(DashboardActivity.getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow does the same as the back key.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
