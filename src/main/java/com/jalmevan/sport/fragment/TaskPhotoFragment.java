/*
 * Shows task photos from the local database in a three-column swipe-menu grid and reloads them
 * each time the fragment resumes. onCreateView creates the backing lists and an adapter built over
 * objArr. onActivityCreated then attaches a grid layout manager and that adapter to the recycler
 * view. loadData queries the photo DAO on a new background thread and collects the rows into
 * temporary lists. It then hands them to the UI thread, where the shared lists are replaced and
 * the adapter is told to redraw.
 */
package com.jalmevan.sport.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.jalmevan.sport.R;
import com.jalmevan.sport.adapter.TaskPhotoAdapter;
import com.jalmevan.sport.model.TaskPhoto;
import com.jalmevan.sport.util.DbUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TaskPhotoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    /**
     * Rows the adapter shows. The adapter holds this same list object, so loadData changes it in
     * place rather than assigning a new list.
     */
    ArrayList<Object> objArr;
    /**
     * Holds one "fileName#id" string per row of objArr, in the same order as objArr.
     */
    ArrayList<String> photoArr;
    SwipeMenuRecyclerView recyclerView;

    private TaskPhotoAdapter taskPhotoAdapter;

    public TaskPhotoFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TaskPhotoFragment.
     */
    public static TaskPhotoFragment newInstance(String param1, String param2) {
        TaskPhotoFragment fragment = new TaskPhotoFragment();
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
        View view = inflater.inflate(R.layout.fragment_task_photo, container, false);

        this.objArr = new ArrayList<Object>();
        this.photoArr = new ArrayList<String>();
        // The adapter is given objArr itself, which is why loadData mutates that list and then
        // calls notifyDataSetChanged.
        this.taskPhotoAdapter = new TaskPhotoAdapter(getContext(), this.objArr);
        recyclerView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(this.taskPhotoAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume brings in photos added or removed while another screen was in
        // front.
        loadData();
    }

    void loadData() {
        Activity activity = getActivity();
        // Without a host activity there is no context to open the database with, so nothing loads.
        if (activity == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Results go into local lists first, so the lists the adapter reads are only
                // touched on the UI thread.
                ArrayList<Object> tmpObjArr = new ArrayList<Object>();
                ArrayList<String> tmpPhotoArr = new ArrayList<String>();
                try {

                    // The DAO query runs here, off the main thread. If the query throws, both
                    // temporary lists stay empty and the grid ends up cleared.
                    List<TaskPhoto> taskPhotoList = DbUtils.getDbV2(activity.getApplicationContext()).taskPhotoDao()
                            .findByTaskIdAndIsDelOrderByIdDesc();
                    if (taskPhotoList != null && taskPhotoList.size() > 0) {
                        tmpObjArr.addAll(taskPhotoList);
                        for (int i = 0; i < taskPhotoList.size(); i++) {
                            TaskPhoto taskPhoto = taskPhotoList.get(i);
                            // For example, a photo with file name a.jpg and id 7 becomes
                            // "a.jpg#7".
                            tmpPhotoArr.add(taskPhoto.getFileName() + "#" + taskPhoto.getId());
                        }
                    }
                } catch (Exception e) {
                    System.out.println();
                }
                // The activity is fetched again because the fragment may have been detached while
                // the query ran; if it is gone, the results are dropped.
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both lists are replaced and the adapter notified inside one block,
                            // so the adapter never sees them half updated.
                            synchronized (recyclerView) {
                                objArr.clear();
                                objArr.addAll(tmpObjArr);

                                photoArr.clear();
                                photoArr.addAll(tmpPhotoArr);
                                taskPhotoAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                }
            }
        }).start();
    }
}
