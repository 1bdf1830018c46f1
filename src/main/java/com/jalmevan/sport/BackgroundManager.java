package com.jalmevan.sport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Counts the started activities. The app is in the background when none is started; each switch
 * between foreground and background is told to the registered listeners.
 */
public class BackgroundManager implements Application.ActivityLifecycleCallbacks {

    public interface BackgroundListener {
        void onBackgroundStateChanged();
    }

    // Weak keys: BaseActivity registers every activity but only MainActivity unregisters, so a
    // destroyed activity must not be kept alive here.
    private final Set<BackgroundListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<BackgroundListener, Boolean>());
    private int startedCount = 0;

    public void registerBackgroundListener(BackgroundListener listener) {
        synchronized (listeners) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterBackgroundListener(BackgroundListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isBackground() {
        return startedCount <= 0;
    }

    private void notifyListeners() {
        // A copy, so a listener may unregister itself while being told.
        List<BackgroundListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<BackgroundListener>(listeners);
        }
        for (BackgroundListener listener : copy) {
            listener.onBackgroundStateChanged();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1) {
            notifyListeners();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
            if (startedCount == 0) {
                notifyListeners();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
