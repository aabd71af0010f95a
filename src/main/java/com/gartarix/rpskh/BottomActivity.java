/*
 * Builds one page of a pager: a single text view whose title is chosen by the page position, and a
 * click on it that opens EventShowActivity for the matching event type. The one-argument
 * constructor stores the position in the fragment arguments, and onCreateView reads it back, so
 * the title and the click target both follow it. The titles in onCreateView and the type strings
 * in onClick are the same text. The two switches must list them under the same positions for a
 * page to open the events it names.
 */
package com.gartarix.rpskh;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The type Bottom activity.
 */
public class BottomActivity extends Fragment implements View.OnClickListener {

    private TextView textView;
    /**
     * Set by the one-argument constructor, which also keeps it in the arguments, so a page that the
     * system rebuilds through the no-argument constructor gets it back; otherwise it is 0, which
     * shows the first title.
     */
    int mposition;

    /**
     * Instantiates a new Bottom activity.
     */
    public BottomActivity() {

    }


    /**
     * Set the position.
     *
     * @param position the position of the fragment.
     */
    public BottomActivity(int position) {
        // Keeping the position in the field as well as in the arguments lets onClick read it
        // directly; onCreateView refreshes it from the arguments anyway.
        this.mposition = position;
        Bundle args = new Bundle();
        args.putInt("position", position);
        setArguments(args);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on each view creation, before the click listener is attached, so onClick sees the
        // same position the title was chosen from.
        if (getArguments() != null) {
            mposition = getArguments().getInt("position");
        }

        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_foo, container, false);
        textView = rootView.findViewById(R.id.textView1);
        // The fragment itself is the listener; onClick decides what to open from mposition, not
        // from the clicked view.
        textView.setOnClickListener(this);
        // Positions 0 to 7 each have a title; any other position, including a negative one, falls
        // to the default title. Example: position 2 shows the same string that case 2 of onClick
        // later queries and passes on.
        switch (mposition) {
            case 0:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("Microsoft Word");
                break;
            case 1:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("Java Programming");
                break;
            case 2:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("PHP");
                break;
            case 3:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("ASP.NET");
                break;
            case 4:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("C Language Programming");
                break;
            case 5:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("Phythan");
                break;
            case 6:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("Technology Tips Tricks");
                break;
            case 7:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("HTML 5");
                break;
            default:
                ((TextView) rootView.findViewById(R.id.textView1)).setText("Android");
                break;
        }

        return rootView;
    }

    @Override
    public void onClick(View v) {
        System.out.println("CP: onclick is called : " + this.mposition);
        // Each case first asks LocalUtil for events of its type. It starts EventShowActivity only
        // when that result is not null, passing the type as the Event extra; when the result is
        // null the click does nothing. Example: on position 3 the query and the extra both use the
        // case 3 string.
        switch (this.mposition) {
            case 0:
                if (LocalUtil.getEventByType("Microsoft Word") != null) {
                    // The intent is built with the dashboard's static context, but it is started
                    // through the fragment, which launches it from the hosting activity.
                    Intent in = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    in.putExtra("Event", "Microsoft Word");
                    startActivity(in);
                }
                break;
            case 1:
                if (LocalUtil.getEventByType("Java Programming") != null) {
                    Intent in = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    in.putExtra("Event", "Java Programming");
                    startActivity(in);
                }
                break;
            case 2:
                if (LocalUtil.getEventByType("PHP") != null) {
                    Intent in = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    in.putExtra("Event", "PHP");
                    startActivity(in);
                }
                break;
            case 3:
                if (LocalUtil.getEventByType("ASP.NET") != null) {
                    Intent in = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    in.putExtra("Event", "ASP.NET");
                    startActivity(in);
                }
                break;
            case 4:
                if (LocalUtil.getEventByType("C Language Programming") != null) {
                    Intent in = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    in.putExtra("Event", "C Language Programming");
                    startActivity(in);
                }
                break;
            case 5:
                if (LocalUtil.getEventByType("Phythan") != null) {
                    Intent in = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    in.putExtra("Event", "Phythan");
                    startActivity(in);
                }
                break;
            case 6:
                if (LocalUtil.getEventByType("Technology Tips Tricks") != null) {
                    Intent in = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    in.putExtra("Event", "Technology Tips Tricks");
                    startActivity(in);
                }
                break;
            case 7:
                if (LocalUtil.getEventByType("HTML 5") != null) {
                    Intent in = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    in.putExtra("Event", "HTML 5");
                    startActivity(in);
                }
                break;
            default:
                if (LocalUtil.getEventByType("Android") != null) {
                    Intent in = new Intent(DashboardActivity.getContext(), EventShowActivity.class);
                    in.putExtra("Event", "Android");
                    startActivity(in);
                }
                break;
        }
    }
}
