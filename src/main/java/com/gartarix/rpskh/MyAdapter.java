/*
 * Shows each chapter of a list screen in a row: its course, its date (dd-MM-yyyy), its HTML
 * description, a bookmark box that shows and toggles the chapter's bookmark, and a button that
 * puts a reminder for the chapter into the phone's calendar.
 */
package com.gartarix.rpskh;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
    private ArrayList<Events> items;

    public MyAdapter(ArrayList<Events> items) {
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView type;
        TextView date;
        TextView desc;
        CheckBox bookmark;
        Button reminder;

        ViewHolder(View v) {
            super(v);
            type = v.findViewById(R.id.chapter_type);
            date = v.findViewById(R.id.chapter_date);
            desc = v.findViewById(R.id.chapter_desc);
            bookmark = v.findViewById(R.id.chapter_bookmark);
            reminder = v.findViewById(R.id.chapter_reminder);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Events event = items.get(position);
        // event_date holds the day's midnight UTC in epoch milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        holder.type.setText(event.getEventType());
        holder.date.setText(sdf.format(new Date(Long.parseLong(event.getEventDate()))));
        holder.desc.setText(Html.fromHtml(event.getEventDesc()));
        holder.bookmark.setChecked("1".equals(event.getBookmarkStatus()));
        holder.bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean bookmarked = holder.bookmark.isChecked();
                if (bookmarked) {
                    UtilClass.addBookmark(event.getEventID());
                } else {
                    UtilClass.deleteBookmark(event.getEventID());
                }
                // Events keeps its values, so the row's item is replaced to hold the new status.
                items.set(holder.getAdapterPosition(), new Events(event.getID(), event.getEventDate(),
                        event.getEventType(), event.getEventDesc(), event.getEventID(), bookmarked ? "1" : "0"));
            }
        });
        holder.reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long eventId = UtilClass.addEventForReminder(event);
                boolean set = eventId != -1 && UtilClass.setReminder(Long.toString(eventId)) == 1;
                Toast.makeText(v.getContext(), set ? "Reminder set" : "Reminder not set",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
