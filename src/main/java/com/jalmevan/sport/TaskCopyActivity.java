package com.jalmevan.sport;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Copies a task: the edit form, pre-filled from the extras TaskDetailActivity passes (name, desc,
 * projUuid, projName, completeDate "yyyy-MM-dd"). No "taskUuid" extra is passed, so the uuid is
 * null, fastjson leaves it out of the request, and saving POSTs a new task to safe/task/v6. Views
 * are bound and init() is called by TaskCopyActivity_, so that subclass is the class to start.
 */
public class TaskCopyActivity extends TaskEditActivity {

    private String completeDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            completeDate = intent.getStringExtra("completeDate");
        }
    }

    @Override
    void init() {
        super.init();
        ((TextView) toolbar.findViewById(R.id.title)).setText("复制任务");
        // An empty date keeps the layout's "今天", which saving turns into today's date.
        if (completeDate != null && !completeDate.equals("")) {
            tvToday.setText(completeDate);
        }
    }
}
