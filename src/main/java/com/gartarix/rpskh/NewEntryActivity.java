/*
 * Takes a chapter type, a date (dd-MM-yyyy, the pattern UtilClass uses) and a description, and
 * saves them through UtilClass.addEvent as an all-day event of the app's private calendar. An
 * empty type or a date that doesn't parse is shown on its field and nothing is saved.
 */
package com.gartarix.rpskh;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewEntryActivity extends AppCompatActivity {
    private EditText type;
    private EditText date;
    private EditText desc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newentry);
        type = findViewById(R.id.entry_type);
        date = findViewById(R.id.entry_date);
        desc = findViewById(R.id.entry_desc);
        findViewById(R.id.entry_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void save() {
        String eventType = type.getText().toString().trim();
        if (eventType.isEmpty()) {
            type.setError("Enter a chapter type");
            return;
        }
        Date eventDate;
        try {
            eventDate = new SimpleDateFormat("dd-MM-yyyy").parse(date.getText().toString().trim());
        } catch (ParseException e) {
            date.setError("Enter a date as dd-MM-yyyy");
            return;
        }
        UtilClass.addEvent(new EventModelClass(eventType, eventDate, desc.getText().toString(), null));
        finish();
    }
}
