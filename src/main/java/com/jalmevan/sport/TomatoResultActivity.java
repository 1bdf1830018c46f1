package com.jalmevan.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmevan.sport.util.ToolbarHelper;
import com.jalmevan.sport.util.ToolbarListener;

/**
 * "Focus done" screen that TomatoFragment opens when the countdown reaches zero. Each choice sends
 * the broadcast MainActivity passes on to TomatoFragment, then closes. Views are bound and init()
 * is called by TomatoResultActivity_, so that subclass is the class to start.
 */
public class TomatoResultActivity extends AppCompatActivity {

    Toolbar toolbar;
    Button continueBtn;
    Button resetBtn;

    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "专注完成", false, R.drawable.ic_left);
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finishWith("com.jalmevan.sport.resetTomato");
            }

            @Override
            public void rightTxtClicked() {
            }
        };

        continueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith("com.jalmevan.sport.continueTomato");
            }
        });

        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith("com.jalmevan.sport.resetTomato");
            }
        });
    }

    /**
     * Leaving by the back key resets the timer too, so the tomato tab never stays in its finished
     * state.
     */
    @Override
    public void onBackPressed() {
        finishWith("com.jalmevan.sport.resetTomato");
    }

    private void finishWith(String action) {
        sendBroadcast(new Intent(action));
        finish();
    }
}
