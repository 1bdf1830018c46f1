/*
 * Starts a screen that runs only the base activity setup and sets no layout of its own.
 */
package com.jalmevan.sport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ViewVipActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
