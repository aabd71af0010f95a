/*
 * Hosts a swipeable pager of six BottomActivity pages and tints the root view holding the pager to
 * match the page in view. onCreateView captures the view and the pager. onActivityCreated, which
 * runs after it, attaches the adapter and the page-change listener that need them. The adapter
 * creates each page with its position. Each time a page is selected, the listener picks a light or
 * dark colour from the app's default night mode.
 */
package com.gartarix.rpskh;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The type Bottom fragment.
 */
public class BottomFragment extends Fragment {

    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private View mView;

    /**
     * Instantiates a new Bottom fragment.
     */
    public BottomFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.activity_screenslider, container, false);
        // The root view is kept so the listener can recolour it later, outside this method.
        mView = rootView;
        mPager = mView.findViewById(R.id.pager);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is given the activity's fragment manager rather than this fragment's child
        // manager, so the page fragments are managed at the activity level.
        mPagerAdapter = new ScreenSlidePagerAdapter(getActivity().getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // Starting colour for the first page. It is the light cyan whatever the night mode, and it
        // changes when a page is selected.
        mView.setBackgroundColor(ContextCompat.getColor(
                getActivity().getApplicationContext(), R.color.colorMidCyan));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Read on each selection, so the colour follows the default night mode current at
                // that moment.
                int mode = AppCompatDelegate.getDefaultNightMode();

                switch (position) {
                    case 0:
                        // Only MODE_NIGHT_NO picks the light Mid colours; every other mode,
                        // including follow-system, gets the dark D variant. Pages 0 and 3 to 7 use
                        // cyan, page 1 lime, page 2 purple, and any other position lime. Example:
                        // selecting page 2 with night mode off gives colorMidPurple.
                        if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorMidCyan));
                        } else
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorDCyan));
                        break;
                    case 1:
                        if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorMidLime));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorDLime));
                        break;
                    case 2:
                        if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorMidPurple));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorDPurple));
                        break;
                    case 3:
                        if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorMidCyan));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorDCyan));
                        break;
                    case 4:
                        if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorMidCyan));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorDCyan));
                        break;
                    case 5:
                        if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorMidCyan));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorDCyan));
                        break;
                    case 6:
                        if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorMidCyan));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorDCyan));
                        break;
                    case 7:
                        if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorMidCyan));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorDCyan));
                        break;
                    default:
                        if (mode == AppCompatDelegate.MODE_NIGHT_NO)
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorMidLime));
                        else
                            mView.setBackgroundColor(ContextCompat.getColor(
                                    getActivity().getApplicationContext(), R.color.colorDLime));
                        break;
                }
            }
        });
    }

    /**
     * Builds pages on demand. FragmentStatePagerAdapter saves the state of pages that move out of
     * range and destroys their fragments, so getItem must return a new fragment each time.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Constructor.
         *
         * @param fm The fragment manager.
         */
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            // The constructor puts the position into the page's arguments, which is how a page
            // keeps its title after being rebuilt.
            return new BottomActivity(position);
        }

        @Override
        public int getCount() {
            // Six pages, so selectable positions run from 0 to 5 and the pages show the first six
            // titles of BottomActivity.
            return 6;
        }
    }

}
