package com.jalmevan.sport.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on the rows of a RecyclerView, with the row's adapter position.
 * It only watches the touches: onInterceptTouchEvent always returns false, so the rows' own click
 * listeners (checkboxes, close buttons) keep working.
 */
public class RecyclerItemListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private final OnItemListener listener;
    private final GestureDetector gestureDetector;
    /**
     * The RecyclerView of the gesture in progress, taken from the touch events.
     */
    private RecyclerView recyclerView;

    public RecyclerItemListener(Context context, OnItemListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                dispatch(e, false);
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                dispatch(e, true);
            }
        });
    }

    private void dispatch(MotionEvent e, boolean longPress) {
        if (recyclerView == null || listener == null) {
            return;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return;
        }
        int position = recyclerView.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (longPress) {
            listener.onItemLongClick(child, position);
        } else {
            listener.onItemClick(child, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        recyclerView = rv;
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Never called: this listener never intercepts.
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
