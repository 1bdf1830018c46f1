/*
 * Adds a fragment to the container view with the given id through a new transaction. commit only
 * schedules the change, so the fragment is not yet attached when the method returns.
 */
package com.jalmevan.sport.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ActivityUtil {

    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        FragmentTransaction tran = fragmentManager.beginTransaction();
        tran.add(frameId, fragment);
        tran.commit();
    }
}
