/*
 * Lists all events of one type. The type comes from the "Event" intent extra and is used both as
 * the toolbar title and as the argument to LocalUtil.getEventByType. Each returned row becomes an
 * Events item, and the items are shown through MyAdapter in a vertical RecyclerView whose up arrow
 * acts as back.
 */
package com.gartarix.rpskh;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import java.util.ArrayList;

public class EventShowActivity extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ArrayList<Events> items;
    private Toolbar toolbar;
    private String eventType;
    private static Context mContext;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventshow);

        // If the extra is missing, eventType is null, and that null is used for both the title and
        // the query.
        eventType = getIntent().getStringExtra("Event");
        toolbar = findViewById(R.id.my_toolbar);
        toolbar.setTitle(eventType);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRecyclerView = findViewById(R.id.my_recycler_view);
        items = new ArrayList<>();
        Cursor cursor = LocalUtil.getEventByType(eventType);
        // A null cursor and a cursor with no rows both leave items empty, so the list shows
        // nothing.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // Reads the columns by position as id, date, type, description, event id and
                    // bookmark status, the same order DateShowActivity relies on.
                    items.add(new Events(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        mAdapter = new MyAdapter(items);
        mRecyclerView.setAdapter(mAdapter);
        // Depends on DashboardActivity having run onCreate; otherwise the context passed here is
        // null.
        mLayoutManager = new LinearLayoutManager(DashboardActivity.getContext());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
