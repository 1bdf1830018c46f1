/*
 * Shows a single-column list of tasks fetched from the server, with date header rows placed
 * between runs of tasks that share a completion date. newInstance stores three string arguments,
 * and onCreate reads them back into mParam1, mParam2 and mParam3. onCreateView builds the adapter
 * over the shared taskArr list, and onActivityCreated attaches that adapter to the recycler view.
 * Each onResume calls loadData, which picks an endpoint from mParam3, mParam2 and mParam1. It
 * downloads and flattens the tasks on a new background thread, then swaps the result into taskArr
 * on the UI thread so the adapter redraws.
 */
package com.jalmevan.sport.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.R;
import com.jalmevan.sport.adapter.TaskListAdapter;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.widget.RecyclerItemListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskListFragment extends Fragment {

    /**
     * Numeric code, parsed as a long for the adapter. When mParam2 is empty under the 全部 filter,
     * the values -1, -2, -3 and 0 pick the endpoint. The value -1 also turns off date headers in
     * every branch of loadData.
     */
    private String mParam1;
    /**
     * Sent as proj_uuid in the project task list queries and also handed to the adapter. Under the
     * 全部 filter, a null or empty value switches to the endpoints chosen by mParam1.
     */
    private String mParam2;
    /**
     * Filter label. 全部 takes the unfiltered branch, 未完成 adds is_complete=0, and any other non-null
     * value adds is_complete=1. It must be non-null, because loadData calls equals on it first.
     */
    private String mParam3;
    SwipeMenuRecyclerView recyclerView;
    /**
     * Built in onCreateView around taskArr, with mParam1 as a long plus mParam2, and attached to
     * recyclerView in onActivityCreated.
     */
    private TaskListAdapter taskAdapter;
    /**
     * Backing list that taskAdapter holds by reference. Each entry is a row object: type 0 is a
     * date header carrying title, and type 1 is a task carrying task. After creation it is changed
     * only inside the runOnUiThread block of loadData.
     */
    ArrayList<JSONObject> taskArr;

    private Logger logger = LoggerFactory.getLogger(TaskListFragment.class);

    /**
     * Bundle keys under which newInstance stores the arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * The empty public constructor lets the framework recreate the fragment by itself. The
     * arguments then come back through getArguments, not through constructor parameters.
     */
    public TaskListFragment() {
    }

    /**
     * The arguments go into a Bundle passed to setArguments, not into fields, so they survive when
     * the fragment is recreated.
     */
    public static TaskListFragment newInstance(String param1,String param2,String param3) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three params stay null. onCreateView then fails in Long.parseLong,
        // and loadData would fail on mParam3.equals.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_task_list, container, false);

        // A fresh list is made for each view, and the adapter below keeps this same instance. That
        // is why loadData clears and refills it instead of assigning a new list.
        taskArr = new ArrayList<>();
        // mParam1 must be decimal text within long range, such as "-1" or "42". Long.parseLong
        // throws NumberFormatException on null, empty or other text, which aborts view creation.
        taskAdapter = new TaskListAdapter(getContext(), taskArr,Long.parseLong(mParam1),mParam2);
        // Only looked up here. The layout manager, adapter and touch listener are attached in
        // onActivityCreated, which runs after onCreateView.
        recyclerView = view.findViewById(R.id.task_recycler_view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A GridLayoutManager with a span count of 1 lays the rows out as a single column, one row
        // per list entry.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),1));
        recyclerView.setAdapter(taskAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemListener(getContext(), new RecyclerItemListener.OnItemListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list each time this screen comes back. Each call
        // starts its own thread, so loads can overlap, and whichever finishes last decides the
        // contents.
        loadData();
    }
    /**
     * Makes the network call and parses the JSON off the main thread. It builds the full row list
     * in a local tmpTaskArr and touches the shared taskArr and adapter only once, on the UI
     * thread. Any exception thrown inside the thread is logged by the outer catch, and the current
     * rows stay as they were.
     */
    public void loadData(){
        // The activity is captured before the thread starts so that the later runOnUiThread call
        // has a reference. With no attached activity, nothing is loaded.
        Activity activity = getActivity();
        if(activity==null){
            return;
        }
        //初始化更新数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rows are collected here rather than in the field, so the adapter never sees
                    // a half-built list while the loop runs.
                    final ArrayList<JSONObject>  tmpTaskArr = new ArrayList<>();
                    JSONObject taskObj,dataSource;
                    // This local taskArr holds the raw JSON array and shadows the field of the
                    // same name. The UI block therefore reaches the field through
                    // TaskListFragment.this.
                    JSONArray taskArr = null;
                    String response;
                    // Date of the last header added. Because it starts empty, tasks without
                    // completeDate at the head of the list get no header. The first dated task
                    // always gets one, unless mParam1 is -1.
                    String preDate = "";

                    // mParam3 picks the branch. Every branch repeats the same parse and flattening
                    // steps and differs only in the URL it requests.
                    if(mParam3.equals("全部")){
                        // A project uuid takes priority. When one is present, mParam1 does not
                        // pick the endpoint; it only decides whether headers are shown.
                        if(mParam2 != null && !mParam2.isEmpty()){
                            response = HttpUtils.get(Constants.API_URL + "safe/project/taskList/v6?proj_uuid="+mParam2);
                            // A null response is skipped, so tmpTaskArr stays empty and the UI
                            // step clears the list instead of keeping older rows.
                            if(response != null){
                                taskObj = JSON.parseObject(response);
                                // Only errCode "1" is accepted; any other code yields an empty
                                // list. If the reply has no errCode, getString returns null and
                                // the equals call throws into the outer catch. The UI update is
                                // then skipped and the old rows stay.
                                if(taskObj != null && taskObj.getString("errCode").equals("1")){
                                    dataSource = taskObj.getJSONObject("dataSource");
                                    if(dataSource != null){
                                        // Tasks are read from dataSource.content. A missing
                                        // dataSource or content array also ends in an empty list.
                                        taskArr = dataSource.getJSONArray("content");
                                        if(taskArr != null) {
                                            // Each task yields one type 1 row, preceded by a type
                                            // 0 header whenever its trimmed date differs from the
                                            // last header. For completeDate values "A 10:00", "A
                                            // 12:00", "B 08:00", the rows are header A, task,
                                            // task, header B, task. Only adjacent runs are
                                            // grouped, so the server's order matters: the dates A,
                                            // B, A give three headers.
                                            for (int i = 0; i < taskArr.size(); i++) {
                                                taskObj = taskArr.getJSONObject(i);

                                                // A missing or null completeDate becomes empty text,
                                                // so indexOf and the header comparison below never
                                                // see null. All undated tasks share that empty date.
                                                String completeDate = taskObj.getString("completeDate") == null ? "" : taskObj.getString("completeDate");
                                                // Keeps only the part before the first space, so
                                                // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". A
                                                // value with no space, or one starting with a space,
                                                // is kept whole. A task not completed yet has no
                                                // completeDate and counts as "".
                                                int spacePos = completeDate.indexOf(" ");
                                                if(spacePos > 0){
                                                    completeDate = completeDate.substring(0,spacePos);
                                                }

                                                try {
                                                    // Comparing with preDate adds a header only at the
                                                    // start of each run of equal dates. When mParam1 is
                                                    // -1, no header is ever added.
                                                    if (!preDate.equals(completeDate) && !mParam1.equals("-1")) {
                                                        JSONObject item = new JSONObject();
                                                        item.put("type", 0);
                                                        item.put("title", completeDate);
                                                        tmpTaskArr.add(item);
                                                        preDate = completeDate;
                                                    }
                                                }catch (Exception e){
                                                    logger.error("",e);
                                                }

                                                // The task row wraps the original JSON object under
                                                // task, so the adapter reads the task fields from
                                                // there.
                                                JSONObject item = new JSONObject();
                                                item.put("type", 1);
                                                item.put("task", taskObj);
                                                tmpTaskArr.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }else if(mParam1.equals("-1")){
                            // Reached only when mParam2 is empty. Because mParam1 is -1 here, the
                            // header test below is always false, and this list holds task rows
                            // only.
                            response = HttpUtils.get(Constants.API_URL + "safe/todayTaskCntV6");
                            if(response != null){
                                taskObj = JSON.parseObject(response);
                                if(taskObj != null && taskObj.getString("errCode").equals("1")){
                                    dataSource = taskObj.getJSONObject("dataSource");
                                    if(dataSource != null){
                                        taskArr = dataSource.getJSONArray("content");
                                        if(taskArr != null) {
                                            for (int i = 0; i < taskArr.size(); i++) {
                                                taskObj = taskArr.getJSONObject(i);

                                                String completeDate = taskObj.getString("completeDate") == null ? "" : taskObj.getString("completeDate");
                                                int spacePos = completeDate.indexOf(" ");
                                                if(spacePos > 0){
                                                    completeDate = completeDate.substring(0,spacePos);
                                                }

                                                try {
                                                    if (!preDate.equals(completeDate) && !mParam1.equals("-1")) {
                                                        JSONObject item = new JSONObject();
                                                        item.put("type", 0);
                                                        item.put("title", completeDate);
                                                        tmpTaskArr.add(item);
                                                        preDate = completeDate;
                                                    }
                                                }catch (Exception e){
                                                    logger.error("",e);
                                                }

                                                JSONObject item = new JSONObject();
                                                item.put("type", 1);
                                                item.put("task", taskObj);
                                                tmpTaskArr.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }else if(mParam1.equals("-2")){
                            // mParam1 -2 requests expireTaskCntV6. The flattening is the same as
                            // above, with date headers.
                            response = HttpUtils.get(Constants.API_URL + "safe/expireTaskCntV6");
                            if(response != null){
                                taskObj = JSON.parseObject(response);
                                if(taskObj != null && taskObj.getString("errCode").equals("1")){
                                    dataSource = taskObj.getJSONObject("dataSource");
                                    if(dataSource != null){
                                        taskArr = dataSource.getJSONArray("content");
                                        if(taskArr != null) {
                                            for (int i = 0; i < taskArr.size(); i++) {
                                                taskObj = taskArr.getJSONObject(i);

                                                String completeDate = taskObj.getString("completeDate") == null ? "" : taskObj.getString("completeDate");
                                                int spacePos = completeDate.indexOf(" ");
                                                if(spacePos > 0){
                                                    completeDate = completeDate.substring(0,spacePos);
                                                }

                                                try {
                                                    if (!preDate.equals(completeDate) && !mParam1.equals("-1")) {
                                                        JSONObject item = new JSONObject();
                                                        item.put("type", 0);
                                                        item.put("title", completeDate);
                                                        tmpTaskArr.add(item);
                                                        preDate = completeDate;
                                                    }
                                                }catch (Exception e){
                                                    logger.error("",e);
                                                }

                                                JSONObject item = new JSONObject();
                                                item.put("type", 1);
                                                item.put("task", taskObj);
                                                tmpTaskArr.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }else if(mParam1.equals("-3")){
                            // mParam1 -3 requests hotTaskCntV6, flattened the same way with date
                            // headers.
                            response = HttpUtils.get(Constants.API_URL + "safe/hotTaskCntV6");
                            if(response != null){
                                taskObj = JSON.parseObject(response);
                                if(taskObj != null && taskObj.getString("errCode").equals("1")){
                                    dataSource = taskObj.getJSONObject("dataSource");
                                    if(dataSource != null){
                                        taskArr = dataSource.getJSONArray("content");
                                        if(taskArr != null) {
                                            for (int i = 0; i < taskArr.size(); i++) {
                                                taskObj = taskArr.getJSONObject(i);

                                                String completeDate = taskObj.getString("completeDate") == null ? "" : taskObj.getString("completeDate");
                                                int spacePos = completeDate.indexOf(" ");
                                                if(spacePos > 0){
                                                    completeDate = completeDate.substring(0,spacePos);
                                                }

                                                try {
                                                    if (!preDate.equals(completeDate) && !mParam1.equals("-1")) {
                                                        JSONObject item = new JSONObject();
                                                        item.put("type", 0);
                                                        item.put("title", completeDate);
                                                        tmpTaskArr.add(item);
                                                        preDate = completeDate;
                                                    }
                                                }catch (Exception e){
                                                    logger.error("",e);
                                                }

                                                JSONObject item = new JSONObject();
                                                item.put("type", 1);
                                                item.put("task", taskObj);
                                                tmpTaskArr.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }else if(mParam1.equals("0")){
                            // mParam1 0 requests recycleTaskCntV6. Any other mParam1 with no
                            // mParam2 matches no branch, so no request is made and the list is
                            // cleared to empty.
                            response = HttpUtils.get(Constants.API_URL + "safe/recycleTaskCntV6");
                            if(response != null){
                                taskObj = JSON.parseObject(response);
                                if(taskObj != null && taskObj.getString("errCode").equals("1")){
                                    dataSource = taskObj.getJSONObject("dataSource");
                                    if(dataSource != null){
                                        taskArr = dataSource.getJSONArray("content");
                                        if(taskArr != null) {
                                            for (int i = 0; i < taskArr.size(); i++) {
                                                taskObj = taskArr.getJSONObject(i);

                                                String completeDate = taskObj.getString("completeDate") == null ? "" : taskObj.getString("completeDate");
                                                int spacePos = completeDate.indexOf(" ");
                                                if(spacePos > 0){
                                                    completeDate = completeDate.substring(0,spacePos);
                                                }

                                                try {
                                                    if (!preDate.equals(completeDate) && !mParam1.equals("-1")) {
                                                        JSONObject item = new JSONObject();
                                                        item.put("type", 0);
                                                        item.put("title", completeDate);
                                                        tmpTaskArr.add(item);
                                                        preDate = completeDate;
                                                    }
                                                }catch (Exception e){
                                                    logger.error("",e);
                                                }

                                                JSONObject item = new JSONObject();
                                                item.put("type", 1);
                                                item.put("task", taskObj);
                                                tmpTaskArr.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }else  if(mParam3.equals("未完成")){
                        // Adds is_complete=0 to the project query. mParam2 is joined into the URL
                        // as it is, so a null uuid is sent as the text null.
                        response = HttpUtils.get(Constants.API_URL + "safe/project/taskList/v6?proj_uuid="+mParam2+"&is_complete=0");
                        if(response != null){
                            taskObj = JSON.parseObject(response);
                            if(taskObj != null && taskObj.getString("errCode").equals("1")){
                                dataSource = taskObj.getJSONObject("dataSource");
                                if(dataSource != null){
                                    taskArr = dataSource.getJSONArray("content");
                                    if(taskArr != null) {
                                        for (int i = 0; i < taskArr.size(); i++) {
                                            taskObj = taskArr.getJSONObject(i);

                                            String completeDate = taskObj.getString("completeDate") == null ? "" : taskObj.getString("completeDate");
                                            int spacePos = completeDate.indexOf(" ");
                                            if(spacePos > 0){
                                                completeDate = completeDate.substring(0,spacePos);
                                            }

                                            try {
                                                if (!preDate.equals(completeDate) && !mParam1.equals("-1")) {
                                                    JSONObject item = new JSONObject();
                                                    item.put("type", 0);
                                                    item.put("title", completeDate);
                                                    tmpTaskArr.add(item);
                                                    preDate = completeDate;
                                                }
                                            }catch (Exception e){
                                                logger.error("",e);
                                            }

                                            JSONObject item = new JSONObject();
                                            item.put("type", 1);
                                            item.put("task", taskObj);
                                            tmpTaskArr.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }else {
                        // Every mParam3 other than the two labels above falls here and requests
                        // is_complete=1 for the project.
                        response = HttpUtils.get(Constants.API_URL + "safe/project/taskList/v6?proj_uuid="+mParam2+"&is_complete=1");
                        if(response != null){
                            taskObj = JSON.parseObject(response);
                            if(taskObj != null && taskObj.getString("errCode").equals("1")){
                                dataSource = taskObj.getJSONObject("dataSource");
                                if(dataSource != null){
                                    taskArr = dataSource.getJSONArray("content");
                                    if(taskArr != null) {
                                        for (int i = 0; i < taskArr.size(); i++) {
                                            taskObj = taskArr.getJSONObject(i);

                                            String completeDate = taskObj.getString("completeDate") == null ? "" : taskObj.getString("completeDate");
                                            int spacePos = completeDate.indexOf(" ");
                                            if(spacePos > 0){
                                                completeDate = completeDate.substring(0,spacePos);
                                            }

                                            try {
                                                if (!preDate.equals(completeDate) && !mParam1.equals("-1")) {
                                                    JSONObject item = new JSONObject();
                                                    item.put("type", 0);
                                                    item.put("title", completeDate);
                                                    tmpTaskArr.add(item);
                                                    preDate = completeDate;
                                                }
                                            }catch (Exception e){
                                                logger.error("",e);
                                            }

                                            JSONObject item = new JSONObject();
                                            item.put("type", 1);
                                            item.put("task", taskObj);
                                            tmpTaskArr.add(item);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The RecyclerView and its adapter must be changed on the main thread, so the
                    // result is handed over with runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing and refilling keeps the same list instance that the adapter
                            // holds. Assigning a new list to the field would leave the adapter
                            // showing the old one.
                            TaskListFragment.this.taskArr.clear();
                            TaskListFragment.this.taskArr.addAll(tmpTaskArr);
                            // notifyDataSetChanged redraws every row, since the whole content may
                            // have changed.
                            taskAdapter.notifyDataSetChanged();
                        }
                    });
                }catch(Exception e){logger.error("",e);}
            }
        }).start();
    }
}
