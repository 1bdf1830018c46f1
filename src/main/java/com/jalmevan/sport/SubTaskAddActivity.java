/*
 * Shows a full-width form anchored to the bottom of the screen for adding a sub-task under a
 * parent task, and posts it to the server. onCreate sizes the window and reads the parent ids from
 * the launching intent. init wires the toolbar, the OK row and the date row, and it expects the
 * view fields to be bound already. createFun checks the name, sends the request on a background
 * thread and goes back to the UI thread to report the result. The chosen due date is kept only as
 * text in todayText, which both the date picker and createFun read.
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
 * The view fields are package-private and stay null until the subclass's onViewChanged assigns
 * them, which happens just before it calls init.
 */
public class SubTaskAddActivity extends AppCompatActivity {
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
     * Parsed from the "parentTaskId" extra; it stays 0 when that extra is missing or is not a
     * number.
     */
    private long parentTaskId = 0;
    /**
     * Starts as an empty string, but becomes null when the intent has no "parentUuid" extra,
     * because getStringExtra returns null for an absent key.
     */
    private String parentUuid = "";
    private int CODE_RECYCLE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置dialog宽度
        Window window = this.getWindow();
        // Bottom gravity, no decor padding, match-parent width and wrap-content height make the
        // window span the screen edge to edge and grow only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        Intent intent = getIntent();
        if (intent != null) {
            String sTaskId = intent.getStringExtra("parentTaskId");
            // Long.parseLong throws NumberFormatException for a null or non-numeric string, and
            // the empty catch then leaves parentTaskId at 0.
            try {
                this.parentTaskId = Long.parseLong(sTaskId);
            } catch (Exception e){}

            this.parentUuid = intent.getStringExtra("parentUuid");
        }
    }

    /**
     * Dereferences txtTask, llOk and llToday directly, so it must run only after the view fields
     * are bound; calling it again replaces the listeners and the toolbar helper.
     */
    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(SubTaskAddActivity.this,
                toolbar,
                "添加子任务",
                false,
                R.drawable.ic_close_x,
                -1,
                -1,
                "保存");

        // Focusing the name field and forcing the soft keyboard to show lets the user type as soon
        // as the panel opens.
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

        // The toolbar's save text and the llOk row both submit through createFun.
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
                // Defaults to the current date; it is replaced below when todayText already holds
                // a date picked earlier.
                final Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                String date = todayText.getText().toString();
                // todayText holds either the placeholder "今天" or a yyyy-MM-dd string written by
                // onDateSet, and only the second form is parsed back.
                if (date != null && !date.equals("") && !date.equals("今天")) {
                    String[] dates = date.split("-");
                    if (dates.length == 3) {
                        year = Integer.parseInt(dates[0]);
                        // Calendar and DatePicker count months from zero, so a month part of 03
                        // becomes 2 and the picker opens on the third month.
                        month = Integer.parseInt(dates[1]) - 1;
                        day = Integer.parseInt(dates[2]);
                    }
                }

                DatePickerDialog datePickerDialog = new DatePickerDialog(SubTaskAddActivity.this,
                        AlertDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                        // The picker already reports a zero-based month, so it goes into the
                        // Calendar unchanged; the MM pattern turns it back into 1-based text, so
                        // index 2 is written as 03.
                        calendar.set(Calendar.YEAR, pickedYear);
                        calendar.set(Calendar.MONTH, pickedMonth);
                        calendar.set(Calendar.DAY_OF_MONTH, pickedDay);

                        Date date = calendar.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        todayText.setText(sdf.format(date));
                    }
                }, year, month, day);
                DatePicker datePicker = datePickerDialog.getDatePicker();

                MiscUtil.setDatePickerDividerColor(SubTaskAddActivity.this, datePicker);

                datePickerDialog.show();
                // getButton is called only after show(), because the dialog creates its buttons
                // when it is first shown and returns null before that.
                datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        });
    }

    /**
     * Checks the input on the UI thread, then posts the sub-task from a new thread. The lock
     * covers only the check and the thread start, so the request itself runs after the lock is
     * released.
     */
    private void createFun() {
        synchronized (this) {
            final String txt  = txtTask.getText().toString();
            // Only an exactly empty name is rejected; a name made only of spaces passes.
            if (txt.equals("")) {
                Toast.makeText(SubTaskAddActivity.this, "任务名称不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            final String taskDesc = txtDesc.getText().toString();

            // This catch sees only failures in creating or starting the thread; an exception
            // thrown inside run does not reach it.
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject param = new JSONObject();
                        param.put("name", txt);
                        param.put("desc", taskDesc);
                        // An empty field or the "今天" placeholder means today's date, and a
                        // midnight time is always added, so the server receives yyyy-MM-dd
                        // 00:00:00.
                        String date = todayText.getText().toString();
                        if (date == null || date.equals("") || date.equals("今天")) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            date = sdf.format(new Date());
                        }
                        param.put("completeDate", date + " 00:00:00");
                        param.put("parentUuid", SubTaskAddActivity.this.parentUuid);
                        // A null response is reported as a failure by the last branch; any other
                        // body is parsed as JSON.
                        String ret = HttpUtils.post(Constants.API_URL + "safe/task/v6", param.toJSONString());
                        if (ret != null) {
                            JSONObject jo = JSON.parseObject(ret);
                            // An errCode of "1" counts as success; any other code shows the
                            // server's errDesc in a toast.
                            if (jo.getString("errCode").equals("1")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(SubTaskAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                                        // The fields are cleared but the activity stays open, so
                                        // another sub-task can be entered straight away.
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
                                                Toast.makeText(SubTaskAddActivity.this, desc, Toast.LENGTH_SHORT).show();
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
                                    Toast.makeText(SubTaskAddActivity.this, "子任务添加失败", Toast.LENGTH_SHORT).show();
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
}
