/*
 * Binds a mixed list of JSON entries to a RecyclerView, where an entry whose "type" is 0 becomes a
 * header row showing its "title" and any other entry becomes a task row built from its nested
 * "task" object. Task rows show the name, a completion checkbox and the completion date, and also
 * the task's project name when the adapter has a nonzero project id and no project uuid. Tapping a
 * row opens the task detail screen with the task's id and uuid. Toggling the checkbox by hand
 * posts the new status on a background thread and flips the box back if the reply is not a
 * success.
 */
package com.jalmevan.sport.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.R;
import com.jalmevan.sport.TaskDetailActivity_;
import com.jalmevan.sport.util.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TaskListAdapter extends RecyclerView.Adapter<TaskListAdapter.TaskViewHolder> {
    private Context mContext;
    public static final int TYPE_TASK = 1;
    public static final int TYPE_HEADER = 2;
    private LayoutInflater inflater;
    private ArrayList<JSONObject> taskArr;
    /**
     * These two values only decide whether task rows show a project label; neither is sent
     * anywhere by this adapter.
     */
    private long projId = 0;
    private String projUuid = "";

    // 构造函数
    public TaskListAdapter(Context context, ArrayList<JSONObject> tasks, long projId, String projUuid) {
        mContext = context;
        taskArr = tasks;
        this.projId = projId;
        this.projUuid = projUuid;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType returns only these two types, so one branch always inflates a layout for
        // the holder.
        switch(viewType){
            case TYPE_TASK:
                view = inflater.inflate(R.layout.item_task_list, parent, false);
                break;
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.item_task_header, parent, false);
                break;
        }
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final TaskViewHolder viewHolder, final int position) {
        // The context must be an Activity, since it later starts the detail screen and runs UI
        // work; a null context passes the cast and ends binding at the next check.
        final Activity activity = (Activity) mContext;

        if (activity == null){
            return;
        }

        // Any error while reading the task JSON skips the rest of this block, so the row keeps
        // whatever a recycled holder last showed.
        if (getItemViewType(position) == TYPE_TASK) {
            try {
                // 从数组中获得该项任务信息
                JSONObject taskObj = taskArr.get(position);

                // 获得任务数据
                JSONObject taskJson = taskObj.getJSONObject("task");
                String name = taskJson.getString("name");
                String desc = taskJson.getString("desc");
                String taskUuid = taskJson.getString("uuid");
                int isComplete = taskJson.getIntValue("isComplete");
                Date completeDate = taskJson.getDate("completeDate");
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // A task not yet completed has no date and shows none.
                String completeDateStr = completeDate == null ? "" : sdf.format(completeDate);
                // fastjson's getIntValue gives 0 for a missing key, so only an explicit 1 ticks
                // the box.
                if (isComplete == 1) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
                viewHolder.tvName.setText(name);
                viewHolder.tvName.setMaxLines(1);
                viewHolder.tvCompleteDate.setText(completeDateStr);
                // && binds tighter than ||, so the label is hidden when a non-empty project uuid
                // was given or when projId is 0; for example, projId 5 with a null uuid shows it,
                // while projId 0 hides it whatever the uuid.
                if (projUuid != null && !projUuid.equals("") || projId == 0) {
                    // INVISIBLE rather than GONE keeps the space, so rows line up whether or not
                    // the label shows.
                    viewHolder.ivProject.setVisibility(View.INVISIBLE);
                    viewHolder.tvProject.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.ivProject.setVisibility(View.VISIBLE);
                    viewHolder.tvProject.setVisibility(View.VISIBLE);
                    try {
                        JSONObject jsonObject = taskJson.getJSONObject("project");
                        // A task without a "project" object keeps this default label.
                        String projName = "收件箱";
                        if (jsonObject != null) {
                            projName = jsonObject.getString("name");
                        }
                        viewHolder.tvProject.setText(projName);
                        viewHolder.tvProject.setMaxLines(1);
                    } catch (Exception e) {
                    }
                }

                // 打开任务详情
                viewHolder.taskWrapper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The entry is read again at click time from the position captured at bind
                        // time, so it is the task now at that index.
                        JSONObject taskObj = taskArr.get(position);
                        JSONObject taskJson = taskObj.getJSONObject("task");
                        long taskId = taskJson.getLongValue("id");
                        String taskUuid = taskJson.getString("uuid");
                        Intent intentTaskDetail = new Intent(mContext, TaskDetailActivity_.class);
                        intentTaskDetail.putExtra("taskId", taskId);
                        intentTaskDetail.putExtra("taskUuid", taskUuid);
                        if (activity != null) {
                            activity.startActivity(intentTaskDetail);
                        }
                    }
                });

                // 完成事件
                viewHolder.checkBox.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // 手动点击才会触发，程序自动操作不会触发
                        synchronized (mContext) {
                            // isPressed is true only for a touch, so setChecked calls during
                            // binding or during the rollback below return here and send no
                            // request.
                            if (!viewHolder.checkBox.isPressed()) {
                                return;
                            }
                            try {
                                // The request runs on a new thread because network calls are not
                                // allowed on the main thread; the box already shows the new state
                                // while it is in flight.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        JSONObject json = new JSONObject();
                                        // taskUuid was captured when the row was bound, not read
                                        // again at toggle time.
                                        json.put("uuid", taskUuid);
                                        json.put("isComplete", isChecked ? 1 : 0);
                                        String result = HttpUtils.post(Constants.API_URL + "safe/updateTaskCompleteStatus/v6", json.toJSONString());
                                        JSONObject resultJson = HttpUtils.parseReply(result);
                                        // Only errCode "1" counts as success; any other code,
                                        // or no reply to read, rolls the checkbox back.
                                        if (resultJson == null || !"1".equals(resultJson.getString("errCode"))) {
                                            // Views may only be changed on the main thread; the
                                            // setChecked here is not a press, so the listener
                                            // returns early and no second request follows.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run(){
                                                    Toast.makeText(activity, "更新失败", Toast.LENGTH_SHORT).show();
                                                    if (isChecked) {
                                                        viewHolder.checkBox.setChecked(false);
                                                    } else {
                                                        viewHolder.checkBox.setChecked(true);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            } catch (Exception e) {
                            }
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else {
            // A header entry needs only a "title" key.
            String title = taskArr.get(position).getString("title");
            viewHolder.tvTitle.setText(title);
        }
    }

    /**
     * An entry with "type" 0, or with no "type" at all, since getIntValue then gives 0, is a
     * header; any other value is a task.
     */
    @Override
    public int getItemViewType(int position) {
        // 根据数据列表和index 来获取不同的布局样式
        if (taskArr.get(position).getIntValue("type") == 0) {
            return TYPE_HEADER;
        }
        return TYPE_TASK;
    }

    @Override
    public int getItemCount() {
       return taskArr.size();
    }

    /**
     * One holder class serves both layouts; findViewById gives null for ids the inflated layout
     * lacks, so each row type touches only the views its own layout has.
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView tvTitle;
        public TextView tvName;
        public TextView tvCompleteDate;
        public ImageView ivProject;
        public TextView tvProject;
        public LinearLayout taskWrapper;

        public TaskViewHolder(@NonNull View view) {
            super(view);
            checkBox = view.findViewById(R.id.complete);
            tvTitle = view.findViewById(R.id.title);
            tvName = view.findViewById(R.id.name);
            tvCompleteDate = view.findViewById(R.id.schedule_date);
            ivProject = view.findViewById(R.id.proj_img);
            tvProject = view.findViewById(R.id.proj_name);
            taskWrapper = view.findViewById(R.id.task_wrapper);
        }
    }
}
