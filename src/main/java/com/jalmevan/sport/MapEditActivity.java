package com.jalmevan.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.jalmevan.sport.util.ToolbarHelper;

/**
 * Map settings of the run result: a switch that shows or hides the map labels. RunResultActivity
 * receives the broadcast. Nothing stores the choice and the map starts with its labels shown, so
 * the switch starts on. The view fields are assigned by MapEditActivity_ before init() runs.
 */
public class MapEditActivity extends BaseActivity {

    Toolbar toolbar;
    SwitchCompat swMapText;

    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "地图设置", false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swMapText.setChecked(true);
        swMapText.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 1 shows the map labels, 0 hides them.
                Intent intent = new Intent("com.jalmevan.sport.MapTextBroadcast");
                intent.putExtra("mapText", isChecked ? 1 : 0);
                sendBroadcast(intent);
            }
        });
    }
}
