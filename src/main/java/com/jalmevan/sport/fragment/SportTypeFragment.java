/*
 * Shows a small fixed-size dialog with three sport choices and reports the pick to the rest of the
 * app through a broadcast, not a return value. newInstance stores two strings in the arguments
 * bundle, and onCreate reads them back. onCreateView sizes the dialog window, inflates the layout
 * and wires the three click listeners. Every listener takes the same steps: drop a fast repeat
 * tap, require an attached activity, broadcast the chosen code, then dismiss. Callers open the
 * dialog through show(FragmentManager).
 */
package com.jalmevan.sport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.jalmevan.sport.R;
import com.jalmevan.sport.util.DisplayUtil;
import com.jalmevan.sport.util.MiscUtil;

/**
 * A dialog for choosing a sport type. A tap sends a broadcast with action
 * "com.jalmevan.sport.SportTypeBroadcast" and an int extra "sportType": 0 for run, 1 for walk, 2 for
 * bike. The dialog then dismisses itself.
 */
public class SportTypeFragment extends DialogFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private LinearLayout btnRun;
    private LinearLayout btnWalk;
    private LinearLayout btnBike;

    public SportTypeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SportTypeFragment.
     */
    public static SportTypeFragment newInstance(String param1, String param2) {
        // Values travel in the arguments bundle rather than in fields, because the framework
        // recreates fragments through the empty constructor and restores only that bundle.
        SportTypeFragment fragment = new SportTypeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the plain constructor, and both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置对话框
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // The title feature is requested above, before the layout is inflated and returned,
        // because window features must be set before content is added. Zero decor padding lets the
        // layout fill the width and height set below without the window's default inset.
        int margin = DisplayUtil.dip2px(getContext(), 0);
        window.getDecorView().setPadding(margin, margin, margin, margin);
        WindowManager.LayoutParams lp = window.getAttributes();

        // 设置对话框宽高
        // The 350 by 200 values are dip values given to DisplayUtil.dip2px.
        lp.width = DisplayUtil.dip2px(getContext(), 350);
        lp.height = DisplayUtil.dip2px(getContext(), 200);

        // The changed attributes take effect only once they are written back with setAttributes.
        // Editing lp alone does not resize the window.
        window.setAttributes(lp);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sport_type, container, false);

        // Each id must exist in fragment_sport_type. Otherwise findViewById returns null and the
        // setOnClickListener calls below throw.
        btnRun = view.findViewById(R.id.run);
        btnWalk = view.findViewById(R.id.walk);
        btnBike = view.findViewById(R.id.bike);

        btnRun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap that MiscUtil.isFastClick flags returns before anything is sent, and the
                // dialog stays open for that tap.
                if (MiscUtil.isFastClick()) {
                    return;
                }
                Activity activity = getActivity();
                // getActivity is null once the fragment is detached. The tap is then ignored and
                // the dialog is not dismissed.
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent("com.jalmevan.sport.SportTypeBroadcast");
                // The int in the sportType extra is the only part that differs among the three
                // listeners, so receivers tell the choice apart by this value alone.
                intent.putExtra("sportType",0);
                activity.sendBroadcast(intent);
                dismiss();
            }
        });
        btnWalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MiscUtil.isFastClick()) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent("com.jalmevan.sport.SportTypeBroadcast");
                intent.putExtra("sportType",1);
                activity.sendBroadcast(intent);
                dismiss();
            }
        });
        btnBike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MiscUtil.isFastClick()) {
                    return;
                }
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Intent intent = new Intent("com.jalmevan.sport.SportTypeBroadcast");
                intent.putExtra("sportType",2);
                activity.sendBroadcast(intent);
                dismiss();
            }
        });

        return view;
    }

    /**
     * Shows the dialog under whatever getTag returns at call time. Any exception from
     * DialogFragment.show is caught and dropped, so a failed show puts nothing on screen and
     * nothing reaches the caller.
     */
    public void show(FragmentManager manager) {
        try {
            super.show(manager, getTag());
        } catch (Exception e) {

        }
    }
}
