package com.jalmevan.sport;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmevan.sport.util.ToolbarHelper;
import com.jalmevan.sport.util.ToolbarListener;

/**
 * "我的推荐" page: the toolbar over a static text. Views are bound and init() is called by
 * MyRecommendActivity_, so that subclass is the class to start.
 */
public class MyRecommendActivity extends AppCompatActivity {

    Toolbar toolbar;

    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "我的推荐", false, R.drawable.ic_left);
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {
            }
        };
    }
}
