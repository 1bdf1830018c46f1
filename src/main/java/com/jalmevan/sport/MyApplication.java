package com.jalmevan.sport;

import android.app.Application;

/**
 * The application named in the manifest. It keeps the one BackgroundManager that tells the
 * activities whether the app is in the foreground.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    private BackgroundManager backgroundManager;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        backgroundManager = new BackgroundManager();
        registerActivityLifecycleCallbacks(backgroundManager);
    }

    public BackgroundManager getBackgroundManager() {
        return backgroundManager;
    }
}
