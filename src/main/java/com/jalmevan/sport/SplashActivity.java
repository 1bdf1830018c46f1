package com.jalmevan.sport;

import android.content.Intent;

/**
 * Launcher screen. SplashActivity_ sets its layout and then calls init(), which goes straight on
 * to MainActivity.
 */
public class SplashActivity extends BaseActivity {

    void init() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
