/*
 * Shows the bookmarked events in a scrolling list, with an up button that returns to the
 * dashboard. On creation it asks LocalUtil for a cursor of bookmarked events and copies each row
 * into an Events object. It then closes the cursor and hands the list to MyAdapter for the
 * RecyclerView.
 */
package com.gartarix.rpskh;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.text.ParseException;
import java.util.ArrayList;

/**
 * The type Bookmark activity.
 */
public class BookmarkActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private ArrayList<Events> items;
    private Toolbar toolbar;
    private RecyclerView.LayoutManager mLayoutManager;
    private int date;
    private int month;
    private int year;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventshow);

        toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle("Bookmarks ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.my_recycler_view);

        items = new ArrayList<Events>();
        // Stays null if the query throws ParseException; then no rows are copied and the list
        // below is shown empty.
        Cursor cursor = null;
        try {
            cursor = LocalUtil.getEventByBookmark();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Column 0 is read as an int and columns 1 to 5 as strings, in the order the
                    // Events constructor takes them; a change to the query's column order must be
                    // matched here.
                    items.add(new Events(cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getString(2),
                            cursor.getString(3),
                            cursor.getString(4),
                            cursor.getString(5)));

                } while (cursor.moveToNext());
            }
            // Closed once every row is copied into items; the adapter is given only that list.
            cursor.close();
        } else {
            System.out.println("UTSAV Cursor is NULL");
        }
        mAdapter = new MyAdapter(items);
        mRecyclerView.setAdapter(mAdapter);
        mLayoutManager = new LinearLayoutManager(DashboardActivity.getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean return_var = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button starts DashboardActivity through the dashboard's static context
                // rather than this activity. FLAG_ACTIVITY_NEW_TASK lets startActivity work when
                // that context is not an activity.
                Intent in = new Intent(DashboardActivity.getContext(), DashboardActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DashboardActivity.getContext().startActivity(in);

                break;
            default:
                return_var = super.onOptionsItemSelected(item);
                break;
        }

        return return_var;
    }

}
