/*
 * Shows a full-width form anchored to the bottom of the screen for adding a task, which may be
 * filed under a project, and posts it to the server. onCreate sizes the window and reads the
 * project uuid and name from the launching intent. init wires the toolbar, OK, date and project
 * rows, and it expects the view fields to be bound. createFun checks the name and sends the
 * request on a background thread. Choosing a project goes through SelectProjectListActivity_ and
 * returns in onActivityResult, which overwrites the projUuid and projName that createFun reads
 * later.
 */
package com.jalmevan.sport;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.ToolbarHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The view fields are package-private so they can be assigned from outside this class before init
 * runs.
 */
public class TaskAddActivity extends AppCompatActivity {
    private Logger logger = LoggerFactory.getLogger(TaskAddActivity.class);
    EditText txtTask;
    EditText txtDesc;

    Toolbar toolbar;
    private ToolbarHelper toolbarHelper;
    private ImageView leftBtnView = null;
    private TextView rightTxtView = null;

    LinearLayout llOk;

    LinearLayout llToday;

    TextView todayText;

    LinearLayout llRecycle;

    TextView tvRecycle;

    private int screenHeight = 0;
    /**
     * Set only from a project-selection result; it is 0 until then.
     */
    private long projId = 0;
    /**
     * Null unless the intent or a selection result supplies it; while it is null or empty, the
     * request carries no projUuid key.
     */
    private String projUuid;
    private String projName;
    /**
     * Request code that ties the picker launched from llRecycle to its result in onActivityResult.
     */
    private int CODE_RECYCLE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置dialog宽度
        Window window = this.getWindow();
        // Bottom gravity, zero decor padding, match-parent width and wrap-content height make the
        // window span the screen width and only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives null here, which leaves the task without a project unless one
            // is picked later.
            this.projUuid = intent.getStringExtra("projUuid");
            this.projName = intent.getStringExtra("projName");
        }
    }

    /**
     * Dereferences txtTask, llOk, llToday, llRecycle and tvRecycle directly, so it needs the view
     * fields bound; running it again replaces the listeners and the toolbar helper.
     */
    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(TaskAddActivity.this,
                toolbar,
                "添加任务",
                false,
                R.drawable.ic_close_x,
                -1,
                -1,
                "保存");

        // Focus plus a forced soft keyboard let the user start typing the task name as soon as the
        // panel opens.
        txtTask.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The helper's button views are read only after setMiddleTitle has run with this toolbar.
        leftBtnView = toolbarHelper.leftBtnView;
        leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightTxtView = toolbarHelper.rightTxtView;
        rightTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFun();
            }
        });

        llOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createFun();
            }
        });

        llToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the current date unless todayText already holds a picked date.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                String date = todayText.getText().toString();
                // todayText holds either the placeholder "今天" or a yyyy-MM-dd string from
                // onDateSet, and only the second form is parsed back.
                if (date != null && !date.equals("") && !date.equals("今天")) {
                    String[] dates = date.split("-");
                    if (dates.length == 3) {
                        year = Integer.parseInt(dates[0]);
                        // Calendar and DatePicker months are zero-based, so month text 03 becomes
                        // 2.
                        month = Integer.parseInt(dates[1]) - 1;
                        day = Integer.parseInt(dates[2]);
                    }
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(TaskAddActivity.this,
                        AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The picker's month is already zero-based and is stored as it comes; the
                        // MM pattern prints it 1-based again, so index 2 becomes 03.
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        Date date = calendar.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        todayText.setText(sdf.format(date));
                    }
                }, year, month, day);
                DatePicker datePicker = datePickerDialog.getDatePicker();

                MiscUtil.setDatePickerDividerColor(TaskAddActivity.this, datePicker);

                datePickerDialog.show();
                // The positive button exists only once the dialog has been shown, so getButton
                // must follow show().
                datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });

        llRecycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the project picker; the choice comes back in onActivityResult under
                // CODE_RECYCLE.
                startActivityForResult(new Intent(TaskAddActivity.this, SelectProjectListActivity_.class), CODE_RECYCLE);
            }
        });

        // Shows a project name passed in at launch; otherwise the row keeps the text from its
        // layout.
        if (projName != null && !projName.isEmpty()) {
            tvRecycle.setText(projName);
        }
    }

    /**
     * Checks the name on the UI thread, then posts the task from a new thread. The lock covers
     * only the check and the thread start; the request runs after the lock is released.
     */
    private void createFun() {
        synchronized (this) {
            final String taskName  = txtTask.getText().toString();
            // Only an exactly empty name is rejected; whitespace-only names pass.
            if (taskName.equals("")) {
                Toast.makeText(TaskAddActivity.this, "任务名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            final String taskDesc = txtDesc.getText().toString();

            // This try catches only failures in creating or starting the thread; exceptions thrown
            // inside run do not reach it.
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject param = new JSONObject();
                        param.put("name", taskName);
                        param.put("desc", taskDesc);
                        // projUuid is read when the thread runs, so the request reflects the
                        // latest project selection.
                        if (projUuid != null && !projUuid.isEmpty()) {
                            param.put("projUuid", projUuid);
                        }
                        // An empty field or the "今天" placeholder means today; a midnight time is
                        // always added, so the server receives yyyy-MM-dd 00:00:00.
                        String date = todayText.getText().toString();
                        if (date == null || date.equals("") || date.equals("今天")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            date = sdf.format(new Date());
                        }
                        param.put("completeDate", date + " 00:00:00");
                        // A null response is reported as a failure by the last branch; any other
                        // body is parsed as JSON.
                        String ret = HttpUtils.post(Constants.API_URL + "safe/task/v6", param.toJSONString());
                        if (ret != null) {
                            JSONObject jo = JSON.parseObject(ret);
                            // An errCode of "1" is success; any other code shows the server's
                            // errDesc.
                            if (jo.getString("errCode").equals("1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // without a project the task lands in the inbox
                                        if (projUuid == null || projUuid.isEmpty()) {
                                            Toast.makeText(TaskAddActivity.this, "已添加到\"收件箱\"", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(TaskAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                        }
                                        // The fields are cleared but the activity stays open, so
                                        // the next task can be entered straight away.
                                        txtTask.setText("");
                                        txtDesc.setText("");

                                        // Both broadcasts are sent on every success, so receivers
                                        // of either action learn that a task was added.
                                        Intent it = new Intent("com.jalmevan.sport.updateTask");
                                        sendBroadcast(it);

                                        Intent it2 = new Intent("com.jalmevan.sport.createTask");
                                        sendBroadcast(it2);
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final String desc = jo.getString("errDesc");

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(TaskAddActivity.this, desc, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Reached only when HttpUtils.post returned null.
                                    Toast.makeText(TaskAddActivity.this, "任务添加失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
            } catch (Exception e) {
                logger.error("", e);
            }
        }
    }

    /**
     * Both lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null data for this request code replaces the project, whatever the result code;
        // missing extras set projUuid and projName to null and projId to 0, so the next request
        // goes out without a project.
        if (requestCode == this.CODE_RECYCLE) {
            if (data != null) {
                this.projId = data.getLongExtra("projId", 0);
                this.projUuid = data.getStringExtra("projUuid");
                this.projName = data.getStringExtra("projName");
                // A null projName clears the row's text.
                tvRecycle.setText(this.projName);
            }
        }
    }
}
