/*
 * Edits an existing task: onCreate copies the task's uuid, name and description and its project
 * from the launching intent, and init, which needs the view fields already bound, fills the form
 * and wires the toolbar, the date row and the project row. Saving reads the form on the UI thread,
 * builds a JSON body on a worker thread, posts it and reports back through toasts posted with
 * runOnUiThread. On success it broadcasts the update-task and create-task actions so an open task
 * list can react. Picking a project is a result round trip whose answer lands in onActivityResult
 * and replaces projUuid, the value the next save sends.
 */
package com.jalmevan.sport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.ToolbarHelper;
import com.jalmevan.sport.util.ToolbarListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskEditActivity extends AppCompatActivity {

    /**
     * The view fields are package-visible and assigned from outside this class, so init and every
     * listener it sets up need them bound before they run.
     */
    Toolbar toolbar;
    EditText tvTask;
    EditText tvTaskDesc;
    TextView tvToday;
    TextView tvProj;
    LinearLayout llToday;
    LinearLayout llRecycle;
    private ToolbarHelper toolbarHelper;

    private Logger logger = LoggerFactory.getLogger(TaskEditActivity.class);

    /**
     * Task and project values start from the launching intent; getStringExtra returns null for a
     * missing key, so these can end up null despite the empty-string defaults.
     */
    private long taskId = 0;
    private String taskUuid = "";
    private String taskName = "";
    private String taskDesc = "";
    /**
     * projId is filled only by a project pick and drives the local database lookup there; the save
     * request carries projUuid, never projId.
     */
    private long projId = 0;
    private String projUuid = "";
    private String projName = "";

    /**
     * Request code that ties the project picker's reply to onActivityResult.
     */
    private int CODE_RECYCLE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            taskId = intent.getLongExtra("taskId", 0);
            taskUuid = intent.getStringExtra("taskUuid");
            taskName = intent.getStringExtra("name");
            taskDesc = intent.getStringExtra("desc");
            projUuid = intent.getStringExtra("projUuid");
            projName = intent.getStringExtra("projName");
        }
    }

    void init(){
        toolbarHelper = new ToolbarHelper();
        // The right-hand text acts as the save button; its click arrives as rightTxtClicked below.
        toolbarHelper.setMiddleTitle(this, toolbar, "编辑任务", false, R.drawable.ic_left, -1, -1, "保存");
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {
                // The lock covers reading the fields and starting the worker; the post itself runs
                // on that worker after this block has exited.
                synchronized (TaskEditActivity.this) {
                    // Widget text is read here on the UI thread and captured as finals for the
                    // worker.
                    final String name = tvTask.getText().toString();
                    // Only an exactly empty name is rejected; a name of only spaces passes.
                    if (name.equals("")) {
                        Toast.makeText(TaskEditActivity.this, "任务名称不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    final String desc = tvTaskDesc.getText().toString();

                    try {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject input = new JSONObject();
                                input.put("uuid", taskUuid);
                                input.put("name", name);
                                input.put("desc", desc);
                                // When projUuid is null or empty the key is left out of the body
                                // entirely.
                                if (projUuid != null && !projUuid.equals("")) {
                                    input.put("projUuid", projUuid);
                                }

                                // 获取完成日期
                                String completeDate = tvToday.getText().toString();
                                // Empty text or the today label both mean the current date; every
                                // branch appends midnight, so a row showing yyyy-MM-dd is sent as
                                // yyyy-MM-dd 00:00:00.
                                if (completeDate == null || completeDate.equals("") || completeDate.equals("今天")) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                    completeDate = sdf.format(new Date());
                                    completeDate = completeDate + " 00:00:00";
                                }else {
                                    completeDate = completeDate + " 00:00:00";
                                }
                                input.put("completeDate", completeDate);

                                // A null response, or one that is no JSON object with an errCode,
                                // counts as failure. Otherwise errCode "1" marks success, and any
                                // other value shows errDesc.
                                String out = HttpUtils.post(Constants.API_URL + "safe/task/v6", input.toJSONString());
                                JSONObject jo = HttpUtils.parseReply(out);
                                if (jo != null && jo.getString("errCode") != null) {
                                    if (jo.getString("errCode").equals("1")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(TaskEditActivity.this, "任务编辑成功", Toast.LENGTH_SHORT).show();
                                                // On success both actions go out; a task list
                                                // registered for them reloads its task tabs on the
                                                // first and records a created task on the second.
                                                Intent intent = new Intent("com.jalmevan.sport.updateTask");
                                                sendBroadcast(intent);
                                                Intent intent2 = new Intent("com.jalmevan.sport.createTask");
                                                sendBroadcast(intent2);
                                            }
                                        });
                                    }else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                String errDesc = jo.getString("errDesc");
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(TaskEditActivity.this, errDesc, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(TaskEditActivity.this, "任务编辑失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();

                    } catch (Exception e) {
                        // Only failures while creating or starting the thread reach this block;
                        // exceptions thrown inside run() happen on the worker and are not caught
                        // here.
                        logger.error("", e);
                    }
                }
            }
        };

        // Fills the form from the intent values; a null value shows as empty text.
        tvTask.setText(taskName);
        tvTaskDesc.setText(taskDesc);
        tvProj.setText(projName);

        llToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today unless the row already holds a picked date.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                String s = tvToday.getText().toString();
                if (s != null && !s.equals("") && !s.equals("今天")) {
                    // Picked text splits on '-' into year, month and day; the month is one-based
                    // in the text but zero-based in Calendar, so a middle part of 03 becomes index
                    // 2. Text that doesn't split into exactly three parts keeps today's values.
                    String[] ss = s.split("-");
                    if (ss.length == 3) {
                        year = Integer.parseInt(ss[0]);
                        month = Integer.parseInt(ss[1]) - 1;
                        day = Integer.parseInt(ss[2]);
                    }
                }

                final DatePickerDialog datePickerDialog = new DatePickerDialog(TaskEditActivity.this, AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The same Calendar instance is reused; its time of day stays as
                        // getInstance set it, but only the date is formatted back into the row.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date date = calendar.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        tvToday.setText(sdf.format(date));
                    }
                }, year, month, day);

                DatePicker dp = datePickerDialog.getDatePicker();
                MiscUtil.setDatePickerDividerColor(TaskEditActivity.this, dp);

                datePickerDialog.show();
                // The positive button only exists once the dialog is shown, so its color is set
                // after show().
                datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        llRecycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's reply is matched by CODE_RECYCLE in onActivityResult.
                Intent intent = new Intent(TaskEditActivity.this, SelectProjectListActivity_.class);
                startActivityForResult(intent, CODE_RECYCLE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply that carries data is handled, whatever the result code.
        if (requestCode == CODE_RECYCLE && data != null) {
            // A missing projId extra yields 0, which skips the database lookup below.
            projId = data.getLongExtra("projId", 0);
            // SelectProjectListActivity hands back the picked project as projUuid and projName.
            if (data.getStringExtra("projUuid") != null) {
                projUuid = data.getStringExtra("projUuid");
                tvProj.setText(data.getStringExtra("projName"));
            }

            // With a positive id the local database copy wins: its name and uuid overwrite what
            // the extras set just above. An empty result list or any exception leaves the extras'
            // values in place.
            if(projId > 0){
                try {
                    List<Project> projectList = DbUtils.getDbV2(getApplicationContext()).projectDao().findById(projId);

                    if(projectList != null && projectList.size()>0){
                        Project project =  projectList.get(0);

                        tvProj.setText(project.getName());
                        projUuid = project.getUuid();
                    }
                }catch (Exception e){

                }
            }
        }
    }
}
