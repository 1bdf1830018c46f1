/*
 * Shows a single-column swipeable list of projects whose content, row menus and actions depend on
 * the "param2" argument. In mode "0" it loads a hot-project list, in "1" a team project list with
 * edit and delete menus, and mode "2" only wires a delete menu. onResume calls loadData, which
 * fetches on a background thread and swaps the rows in on the UI thread. The list object is shared
 * with the adapter. Row taps open the task list, and deletes go to the server after a confirm
 * dialog and then reload the list.
 */
package com.jalmevan.sport.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.ProjectAddActivity_;
import com.jalmevan.sport.R;
import com.jalmevan.sport.TaskListActivity_;
import com.jalmevan.sport.adapter.ProjectAdapter;
import com.jalmevan.sport.dao.ProjectDao;
import com.jalmevan.sport.dao.TaskDao;
import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.model.Task;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MyRoomDatabase;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lifecycle order matters: onCreate reads the arguments, onCreateView builds the list and adapter,
 * and onActivityCreated wires the listeners. So mParam2, projectArr and recyclerView are all set
 * before onResume's first loadData.
 */
public class ProjectContentFragment extends Fragment {

    private Logger logger = LoggerFactory.getLogger(ProjectContentFragment.class);
    SwipeMenuRecyclerView recyclerView;
    /**
     * The same list instance is handed to ProjectAdapter, so rows change only by clearing and
     * refilling it in place on the UI thread and then notifying the adapter.
     */
    ArrayList<Project> projectArr;
    private ProjectAdapter projectAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    /**
     * Mode selector: "0" loads hot projects, "1" loads team projects with edit and delete menus,
     * "2" adds a delete-only menu; loadData fetches only for "0" and "1".
     */
    private String mParam2;
    /**
     * Row tap handler; position indexes projectArr directly because the adapter shows that same
     * list.
     */
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            Intent intent = new Intent(ProjectContentFragment.this.getContext(), TaskListActivity_.class);
            Project project = projectArr.get(position);
            // Fire-and-forget POST of the project's uuid. The reply is ignored, and the activity
            // starts without waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("uuid", project.getUuid());
                    HttpUtils.post(Constants.API_URL + "safe/project/lastDate/v6", jsonData.toJSONString());
                }
            }).start();


            // TaskListActivity_ reads these three keys; in mode "0" the projects are built with
            // only name and uuid, so projId carries whatever Project holds by default.
            Bundle bundle = new Bundle();
            bundle.putLong("projId", project.getId());
            bundle.putString("projUuid", project.getUuid());
            bundle.putString("projName", project.getName());
            intent.putExtras(bundle);
            ProjectContentFragment.this.startActivity(intent);
        }
    };


    /**
     * Menu for mode "1". The order of addMenuItem calls fixes the positions that
     * mMenuItemClickListener tests: edit is 0 and delete is 1.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            // Both buttons share one width taken from the dp_80 dimension, converted to pixels for
            // the current screen.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_80);
            SwipeMenuItem editItem = new SwipeMenuItem(ProjectContentFragment.this.getContext())
                    .setBackground(R.drawable.selector_blue)
                    .setTextColor(Color.WHITE)
                    .setText("修改")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(editItem);

            SwipeMenuItem deleteItem = new SwipeMenuItem(ProjectContentFragment.this.getContext())
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);

        }
    };
    /**
     * Menu for mode "2", with delete as the only item, so it sits at position 0.
     */
    private SwipeMenuCreator mDeleteMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {

            int width = getResources().getDimensionPixelSize(R.dimen.dp_80);

            SwipeMenuItem deleteItem = new SwipeMenuItem(ProjectContentFragment.this.getContext())
                    .setBackground(R.drawable.selector_red)
                    .setTextColor(Color.WHITE)
                    .setText("删除")
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);

        }
    };

    /**
     * Dispatches mode "1" menu taps by position: 1 deletes, and anything else, here only 0, edits.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Only this handler locks on mItemClickListener, so the block serializes menu taps
            // against each other, not against row taps.
            synchronized (mItemClickListener) {
                // The menu is closed before the action, so it is not left open behind the dialog
                // or the next activity.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int adapterPosition = menuBridge.getAdapterPosition(); // 哪个条目RecyclerView的Adapter的position。
                int menuPosition = menuBridge.getPosition(); // 菜单的Position。
                // adapterPosition maps straight into projectArr; this holds as long as the list is
                // changed only together with notifyDataSetChanged.
                Project project = projectArr.get(adapterPosition);
                // Left-side menus are never created, so only right-direction taps act.
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    if (menuPosition == 1) {
                        deleteProject(project);
                    } else {
                        // 编辑项目
                        editProject(project);
                    }
                }
            }
        }
    };

    /**
     * Mode "2" handler; it does no locking and acts only on the single delete item.
     */
    private SwipeMenuItemClickListener mDeleteMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int adapterPosition = menuBridge.getAdapterPosition(); // 哪个条目RecyclerView的Adapter的position。
                int menuPosition = menuBridge.getPosition(); // 菜单的Position。
                Project project = projectArr.get(adapterPosition);
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                    // mDeleteMenuCreator adds only the delete item, so delete is position 0 here.
                    if (menuPosition == 0) {
                        deleteProject(project);
                    }
                }
        }
    };

    /**
     * Opens ProjectAddActivity_ with the project's id, uuid, parent uuid and name. When that
     * activity returns, onResume reloads the list.
     */
    void editProject(Project project) {
        Intent intent = new Intent(getActivity(), ProjectAddActivity_.class);
        intent.putExtra("projId", project.getId());
        intent.putExtra("projUuid", project.getUuid());
        intent.putExtra("parentUuid", project.getParentUuid());
        intent.putExtra("projName", project.getName());
        startActivity(intent);
    }

    /**
     * Asks for confirmation, then deletes the project on the server and reloads the list on
     * success. Nothing is deleted locally here.
     */
    void deleteProject(Project project) {
        final Activity activity = getActivity();
        // The activity is captured once, up front; without it there is no host for the dialog or
        // for the later runOnUiThread calls.
        if (activity == null) {
            return;
        }
        // The dialog is final so the button listeners can dismiss the same instance.
        final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getContext());
        mMaterialDialog.setTitle("删除项目")
                .setTitleTextColor(R.color.colorPrimary)
                .setTitleTextSize(22.5f)
                .setMessage("您确定删除项目？项目下面的所有内容将一起删除！")
                .setPositiveButtonTextColor(R.color.colorPrimary)
                .setPositiveButtonTextSize(24)
                .setNegativeButtonTextSize(24)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                        // Network work stays off the UI thread; each outcome posts its toast back
                        // through the captured activity.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("uuid", project.getUuid());
                                // The endpoint takes an array of objects, so one project is sent
                                // as [{"uuid": "<project uuid>"}].
                                List<JSONObject> projArr = new ArrayList<>();
                                projArr.add(jsonObject);

                                String jsonStr = HttpUtils.post(Constants.API_URL + "safe/deleteProject/v6", JSON.toJSONString(projArr));
                                // A null reply from HttpUtils.post is treated as a failed request
                                // and gets the generic failure toast.
                                if (jsonStr != null) {
                                    JSONObject jsonData = HttpUtils.parseReply(jsonStr);
                                    // errCode "1" means success, the same convention the list
                                    // requests use. Any other code shows the server's errDesc
                                    // text; a reply that does not parse, or has no errDesc, the
                                    // failure toast.
                                    if (jsonData != null && "1".equals(jsonData.getString("errCode"))) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                                                // Reloading from the server is how the deleted row
                                                // disappears; projectArr is not edited directly.
                                                ProjectContentFragment.this.loadData();
                                            }
                                        });
                                    } else {
                                        // Example: {"errCode":"0","errDesc":"no permission"}
                                        // toasts "no permission", while {"errCode":"0"} or an
                                        // unparseable reply toasts the default failure text.
                                        final String errDesc = jsonData == null || jsonData.getString("errDesc") == null ? "删除失败" : jsonData.getString("errDesc");
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, errDesc, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMaterialDialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    }
                })
                .show();
    }

    /**
     * Soft-deletes a project in the local Room database: it recurses into child projects first,
     * then marks the project's top-level tasks and their subtasks, and marks the project itself
     * last. Rows are flagged with isDelete = 1 and a deleteDate, not removed.
     */
    void deleteProjectContent(Project project) {
        long projId = project.getId();
        try {
            ProjectDao projectDao = DbUtils.getDbV2(getActivity().getApplicationContext()).projectDao();
            TaskDao taskDao = DbUtils.getDbV2(getActivity().getApplicationContext()).taskDao();
            // This is the database that both DAOs above come from, so their updates share the
            // transaction begun on it.
            MyRoomDatabase db = DbUtils.getDbV2(getActivity().getApplicationContext());
            // Recursive calls begin transactions nested inside this one. On Android, a nested
            // endTransaction without setTransactionSuccessful rolls back the whole outer
            // transaction, so a failure in any child undoes the tree.
            db.beginTransaction();
            try {
                // 先递归查找子项目
                List<Project> projectList = projectDao.findByParentId(projId);
                if (projectList != null && projectList.size() > 0) {
                    for (int i = 0; i < projectList.size(); i++) {
                        Project childProject = projectList.get(i);
                        deleteProjectContent(childProject);
                    }
                }
                // Only the current user's live top-level tasks are selected here (isDelete 0 and
                // parentTaskId 0); the deeper levels are reached through deleteSubTask.
                List<Task> allTaskList = taskDao.findByUserIdAndProjIdAndIsDeleteAndParentTaskId(Constants.userId, projId, 0, 0);
                if (allTaskList != null && allTaskList.size() > 0) {
                    for (int j = 0; j < allTaskList.size(); j++) {
                        Task task = allTaskList.get(j);
                        task.setIsDelete(1);
                        task.setDeleteDate(new Date());
                        taskDao.update(task);
                        // Each task is marked before its subtasks are searched, so subtasks are
                        // reached only through their parent.
                        deleteSubTask(task);
                    }
                }

                // The project row is updated only after all of its children and tasks have been
                // updated.
                project.setIsDelete(1);
                project.setDeleteDate(new Date());
                projectDao.update(project);
                // Without this call, endTransaction would roll back every update made since
                // beginTransaction.
                db.setTransactionSuccessful();
            } finally {
                // Runs even when an exception is thrown, so the transaction is always closed; the
                // exception then reaches the outer catch, which discards it.
                db.endTransaction();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Marks every live descendant of a task as deleted, depth first. It opens no transaction of
     * its own and relies on the caller's.
     */
    void deleteSubTask(Task task) {
        try {
            TaskDao taskDao = DbUtils.getDbV2(getActivity().getApplicationContext()).taskDao();
            // The isDelete = 0 filter skips rows already marked, so a task that was just updated
            // is not picked up again. Example: for A → B → C, marking A finds B, and marking B
            // finds C.
            List<Task> subTaskList = taskDao.findByParentTaskIdAndIsDeleteOrderByCompleteDateDesc(task.getId(), 0);
            if (subTaskList != null && subTaskList.size() > 0) {
                for (int i = 0; i < subTaskList.size(); i++) {
                    Task subTask = subTaskList.get(i);
                    subTask.setIsDelete(1);
                    subTask.setDeleteDate(new Date());
                    taskDao.update(subTask);
                    deleteSubTask(subTask);
                }
            }
        } catch (Exception e1) {
        }
    }

    /**
     * Factory that stores both strings as arguments, so they survive the fragment being recreated
     * and are read back in onCreate.
     */
    public static ProjectContentFragment newInstance(String param1, String param2) {
        ProjectContentFragment fragment = new ProjectContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and onActivityCreated compares mParam2 without
        // a null check.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project_content, container, false);
        projectArr = new ArrayList<Project>();
        // The adapter gets projectArr itself, which is why loadData refills this list instead of
        // assigning a new one.
        projectAdapter = new ProjectAdapter(getContext(), projectArr);
        recyclerView = view.findViewById(R.id.proj_recycler_view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A grid with a span count of 1 lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        recyclerView.setSwipeItemClickListener(mItemClickListener);
        // Only modes "1" and "2" get a swipe menu; mode "0" rows can be tapped but not swiped.
        if (mParam2.equals("1")) {
            recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
            recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        } else if (mParam2.equals("2")) {
            recyclerView.setSwipeMenuCreator(mDeleteMenuCreator);
            recyclerView.setSwipeMenuItemClickListener(mDeleteMenuItemClickListener);
        }
        // The adapter is attached after the menu creator, so the rows it binds already use the
        // chosen menu.
        recyclerView.setAdapter(projectAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, including returns from the task list or edit screens.
        loadData();
    }

    /**
     * Fetches projects for the current mode on a worker thread and replaces the list on the UI
     * thread. A failed request, a non-"1" errCode or a missing content array leaves the current
     * rows as they are. An empty array clears them.
     */
    public void loadData() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            // Rows are collected in a separate list, so the shared list is touched only on the UI
            // thread, in one clear-and-add step.
            final ArrayList<Project> tmpProjectArr = new ArrayList<Project>();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Mode "0" keeps only name and uuid; mode "1" also reads createDate and the
                    // parent's uuid. For any other mode no request is made.
                    if (mParam2.equals("0")) {
                        String jsonStr = HttpUtils.get(Constants.API_URL + "safe/team/hotProjectList/v6");
                        if (jsonStr != null) {
                            JSONObject jsonData = HttpUtils.parseReply(jsonStr);
                            if (jsonData != null && "1".equals(jsonData.getString("errCode"))) {
                                JSONObject dataSource = jsonData.getJSONObject("dataSource");
                                if (dataSource != null) {
                                    JSONArray content = dataSource.getJSONArray("content");
                                    if (content != null) {
                                        for (int i = 0; i < content.size(); i++) {
                                            JSONObject jsonItem = content.getJSONObject(i);
                                            String name = jsonItem.getString("name");
                                            String uuid = jsonItem.getString("uuid");
                                            Project project = new Project();
                                            project.setName(name);
                                            project.setUuid(uuid);
                                            tmpProjectArr.add(project);
                                        }
                                        // The swap runs on the UI thread because the adapter must
                                        // be notified there right after its list changes.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Both branches lock on recyclerView around the
                                                // clear, add and notify steps, so the two swap
                                                // blocks cannot interleave.
                                                synchronized (recyclerView) {
                                                    projectArr.clear();
                                                    projectArr.addAll(tmpProjectArr);
                                                    projectAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }

                                }
                            }
                        }
                    } else if (mParam2.equals("1")) {
                        String jsonStr = HttpUtils.get(Constants.API_URL + "safe/team/projectList/v6");
                        if (jsonStr != null) {
                            JSONObject jsonData = HttpUtils.parseReply(jsonStr);
                            if (jsonData != null && "1".equals(jsonData.getString("errCode"))) {
                                JSONObject dataSource = jsonData.getJSONObject("dataSource");
                                if (dataSource != null) {
                                    JSONArray content = dataSource.getJSONArray("content");
                                    if (content != null) {
                                        for (int i = 0; i < content.size(); i++) {
                                            JSONObject jsonItem = content.getJSONObject(i);
                                            String name = jsonItem.getString("name");
                                            String uuid = jsonItem.getString("uuid");
                                            String createDate = jsonItem.getString("createDate");
                                            Project project = new Project();
                                            // A SimpleDateFormat built without a pattern uses the
                                            // locale's default short pattern. A createDate in any
                                            // other format, or a missing one, throws, and the
                                            // catch leaves the date unset.
                                            SimpleDateFormat formatter = new SimpleDateFormat();
                                            try {
                                                Date createTime = formatter.parse(createDate);
                                                project.setCreateDate(createTime);
                                            } catch (Exception e) {
                                            }
                                            project.setName(name);
                                            project.setUuid(uuid);
                                            // parentProject is optional; without it parentUuid
                                            // stays unset, and editProject then passes that unset
                                            // value on.
                                            JSONObject parentProject = jsonItem.getJSONObject("parentProject");
                                            if (parentProject != null) {
                                                project.setParentUuid(parentProject.getString("uuid"));
                                            }
                                            tmpProjectArr.add(project);
                                        }
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                synchronized (recyclerView) {
                                                    projectArr.clear();
                                                    projectArr.addAll(tmpProjectArr);
                                                    projectAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            logger.error("", e);
        }
    }

}
