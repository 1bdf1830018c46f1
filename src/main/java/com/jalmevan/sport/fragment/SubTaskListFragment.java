/*
 * Shows the subtasks under one parent task, fetched from the server and grouped under date header
 * rows, plus two controls that open the subtask add screen. The first argument is the parent task
 * id as a decimal string, used by the adapter and passed to the add screen. The second is the
 * parent uuid used in the query. loadData runs on each onResume, builds a flat list of header and
 * item rows on a worker thread, and refills taskArr on the UI thread.
 */
package com.jalmevan.sport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.R;
import com.jalmevan.sport.SubTaskAddActivity_;
import com.jalmevan.sport.adapter.TaskListAdapter;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.widget.RecyclerItemListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubTaskListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private TaskListAdapter taskAdapter;
    private Logger logger = LoggerFactory.getLogger(TaskListFragment.class);
    /**
     * Each element is one row: type 0 with a title is a date header, and type 1 holds the raw task
     * object under task.
     */
    ArrayList<JSONObject> taskArr;
    SwipeMenuRecyclerView recyclerView;
    private ImageView addTask;
    private TextView addTask2;

    public SubTaskListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SubTaskListFragment.
     */
    public static SubTaskListFragment newInstance(String param1, String param2) {
        SubTaskListFragment fragment = new SubTaskListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sub_task_list, container, false);

        taskArr = new ArrayList<>();
        // Long.parseLong needs mParam1 to be a decimal integer string such as -1. A null or
        // non-numeric argument throws here.
        taskAdapter = new TaskListAdapter(getContext(), taskArr, Long.parseLong(mParam1), "");

        recyclerView = view.findViewById(R.id.task_recycler_view);

        addTask = view.findViewById(R.id.add_sub_task);
        addTask2 = view.findViewById(R.id.add_sub_task2);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(taskAdapter);
        // Both item callbacks are empty, so taps and long presses on rows do nothing in this
        // fragment.
        recyclerView.addOnItemTouchListener(new RecyclerItemListener(getContext(), new RecyclerItemListener.OnItemListener() {
            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        addTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SubTaskAddActivity_.class);
                // Both add controls send the same two extras. Here the parent task id stays a
                // String, unlike the long given to the adapter.
                intent.putExtra("parentTaskId",mParam1);
                intent.putExtra("parentUuid",mParam2);
                startActivity(intent);
            }
        });

        addTask2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SubTaskAddActivity_.class);
                intent.putExtra("parentTaskId",mParam1);
                intent.putExtra("parentUuid",mParam2);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public void loadData() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The temporary list starts empty, and a failed step only skips filling it. A
                    // null, unparsed or error reply therefore still posts an empty list and clears
                    // what was shown.
                    ArrayList<JSONObject> tmpTaskArr = new ArrayList<>();
                    String ret = HttpUtils.get(Constants.API_URL + "safe/subTaskList/v6?parent_uuid=" + mParam2);
                    if (ret != null) {
                        JSONObject json = HttpUtils.parseReply(ret);
                        if (json != null && "1".equals(json.getString("errCode"))) {
                            JSONObject dataSource = json.getJSONObject("dataSource");
                            if (dataSource != null) {
                                JSONArray contentArr = dataSource.getJSONArray("content");
                                if (contentArr != null) {
                                    String lastDate = "";
                                    for (int i = 0; i < contentArr.size(); i++) {
                                        JSONObject task = contentArr.getJSONObject(i);

                                        String completeDate = task.getString("completeDate");
                                        // A subtask not finished yet has no completion date.
                                        if (completeDate == null) {
                                            completeDate = "";
                                        }
                                        // Only the part before the first space is kept, so "day
                                        // time" becomes "day". A value with no space, or one that
                                        // starts with a space (pos 0), is kept whole.
                                        int pos = completeDate.indexOf(" ");
                                        if (pos > 0) {
                                            completeDate = completeDate.substring(0,pos);
                                        }
                                        try {
                                            // a date header row precedes each new completion date
                                            if (!lastDate.equals(completeDate) && !mParam1.equals("-1")) {
                                                JSONObject header = new JSONObject();
                                                header.put("type",0);
                                                header.put("title",completeDate);
                                                tmpTaskArr.add(header);
                                            }
                                        } catch (Exception e) {
                                            logger.error("",e);
                                        }

                                        // lastDate is updated for every task, so each comparison
                                        // is against the task just before it.
                                        lastDate = completeDate;

                                        JSONObject item = new JSONObject();
                                        item.put("type",1);
                                        item.put("task",task);
                                        tmpTaskArr.add(item);
                                    }
                                }
                            }
                        }
                    }

                    // This runs on the activity captured before the thread started. taskArr is
                    // shared with taskAdapter, so it is refilled in place before
                    // notifyDataSetChanged.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            taskArr.clear();
                            taskArr.addAll(tmpTaskArr);
                            taskAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });
            t.start();
        } catch (Exception e) {
        }
    }

}
