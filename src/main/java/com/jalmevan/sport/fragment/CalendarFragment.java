package com.jalmevan.sport.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.fragment.app.Fragment;

import com.jalmevan.sport.R;

/**
 * A month calendar page. MainActivity calls reloadData() after a task changes; the calendar holds
 * no task data, so reloading only brings it back to today.
 */
public class CalendarFragment extends Fragment {

    private CalendarView calendarView;

    public CalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        calendarView = view.findViewById(R.id.calendar);
        return view;
    }

    /**
     * Safe to call before the view exists or after it is gone.
     */
    public void reloadData() {
        if (calendarView != null) {
            calendarView.setDate(System.currentTimeMillis());
        }
    }
}
