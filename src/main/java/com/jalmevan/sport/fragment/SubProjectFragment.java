/*
 * Lists the child projects of one parent, fetched from the server, and lets the user open, edit or
 * delete each one. The parent uuid arrives as the second argument; it is both the query parameter
 * and the parentUuid stored on each loaded Project. onCreateView builds the empty list and
 * adapter, and onActivityCreated attaches them and the swipe listeners to the RecyclerView.
 * onResume calls loadData, which fills a temporary list on a worker thread and swaps it into
 * projectArr on the UI thread. projectArr is the list that the adapter and every click handler
 * index into.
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
import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubProjectFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ProjectAdapter projectAdapter;
    private Logger logger = LoggerFactory.getLogger(SubProjectFragment.class);
    /**
     * projectArr is shared by reference with projectAdapter, so it is changed in place with clear
     * and addAll. Assigning a new list would leave the adapter holding the old one.
     */
    ArrayList<Project> projectArr;
    SwipeMenuRecyclerView recyclerView;

    public SubProjectFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static SubProjectFragment newInstance(String param1, String param2) {
        SubProjectFragment fragment = new SubProjectFragment();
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
        View view = inflater.inflate(R.layout.fragment_sub_project, container, false);

        projectArr = new ArrayList<>();
        projectAdapter = new ProjectAdapter(getContext(), projectArr);

        recyclerView = view.findViewById(R.id.proj_recycler_view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A grid with a span count of 1 lays the items out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),1);
        recyclerView.setLayoutManager(layoutManager);
        // The three listeners are fields set at construction, so they already exist here. This
        // runs after onCreateView has assigned recyclerView.
        recyclerView.setSwipeItemClickListener(mItemClickListener);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerView.setAdapter(projectAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also covers coming back from TaskListActivity_ or
        // ProjectAddActivity_, so changes made there are fetched again.
        loadData();
    }

    /**
     * recyclerview的单击事件
     */
    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener(){
        @Override
        public void onItemClick(View itemView, int position) {
            // position indexes projectArr directly, which matches the rows shown because the
            // adapter holds the same list.
            Intent intent = new Intent(getContext(),TaskListActivity_.class);
            Project project = projectArr.get(position);
            try {
                // lastDate is stamped in the local database before the task list opens. A failure
                // here is only logged, and the task list still opens.
                ProjectDao projectDao = DbUtils.getDbV2(getActivity().getApplicationContext()).projectDao();
                project.setLastDate(new Date());
                projectDao.update(project);
            } catch (Exception e) {
                logger.error("",e);
            }
            Bundle bundle = new Bundle();
            // Projects built in loadData set only name, uuid and parentUuid, and id is never set
            // there.
            bundle.putLong("projId",project.getId());
            bundle.putString("projUuid",project.getUuid());
            bundle.putString("projName",project.getName());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * 设置recyclerview的菜单，增加了“修改”和“删除”菜单
     */
    private SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Both menu items share the dp_80 width and fill the row height.
        int dp80 = getResources().getDimensionPixelSize(R.dimen.dp_80);

        SwipeMenuItem editItem = new SwipeMenuItem(getContext())
            .setBackground(R.drawable.selector_blue)
            .setTextColor(Color.WHITE)
            .setText("修改")
            .setWidth(dp80)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The order of addMenuItem sets the menu index: 修改 is position 0 and 删除 is position 1.
        // mMenuItemClickListener relies on this order.
        rightMenu.addMenuItem(editItem);

        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
            .setBackground(R.drawable.selector_red)
            .setTextColor(Color.WHITE)
            .setText("删除")
            .setWidth(dp80)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };

    /**
     * # direction ：值有两个RIGHT和LEFT，RIGHT是在item右面的菜单，LEFT是在item左面的菜单。
     * # position  ：这个值的范围是0-不限，菜单的索引值。为0时代表离item最近的菜单，依次向外。
     * 比如在这里，右面的菜单按照在代码中的添加顺序排序为：修改，删除。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = swipeMenuBridge -> {
        synchronized (mItemClickListener) {
            // The menu closes first, so the row slides back before a dialog or a new activity
            // appears.
            swipeMenuBridge.closeMenu();

            int direction = swipeMenuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = swipeMenuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = swipeMenuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            Project project = projectArr.get(adapterPosition);
            // Only right-side menus are handled, and no left menu is created. Any right position
            // other than 1 counts as edit: 0 opens ProjectAddActivity_, and 1 asks to delete.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 1) {
                    deleteProject(project);
                }
                else {
                    editProject(project);
                }
            }
        }
    };

    private void loadData() {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            // The temporary list is filled off the UI thread and handed to projectArr only on the
            // UI thread, so the adapter never sees a half-filled list.
            final ArrayList<Project> tmpProjectArr = new ArrayList<>();
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // mParam2, the parent uuid, is appended to the query string as it is, with no
                    // encoding.
                    String ret = HttpUtils.get(Constants.API_URL + "safe/team/projectList/v6?parent_uuid=" + mParam2);
                    if (ret != null) {
                        JSONObject json = HttpUtils.parseReply(ret);
                        // errCode "1" means success. On a null response, a reply that does not
                        // parse or any early return, the current list is left unchanged.
                        if (json == null || !"1".equals(json.getString("errCode"))) {
                            return;
                        }
                        JSONObject dataSource = json.getJSONObject("dataSource");
                        if (dataSource == null) {
                            return;
                        }
                        JSONArray contentArr = dataSource.getJSONArray("content");
                        if (contentArr == null) {
                            return;
                        }
                        // Each array element becomes a Project that takes name and uuid from the
                        // reply and the fragment's parent uuid. Other fields of the element are
                        // not read, and an empty content array gives an empty list.
                        for (int i = 0; i < contentArr.size(); i++) {
                            JSONObject projObj = contentArr.getJSONObject(i);
                            String projName = projObj.getString("name");
                            String projUuid = projObj.getString("uuid");
                            Project project = new Project();
                            project.setName(projName);
                            project.setUuid(projUuid);
                            project.setParentUuid(mParam2);
                            tmpProjectArr.add(project);
                        }
                        // The swap is posted to the UI thread because RecyclerView adapters must
                        // be changed there. It uses the activity captured before the thread
                        // started.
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
            });
            t.start();
        } catch (Exception e) {
            logger.error("",e);
        }
    }

    /**
     * Asks for confirmation, then posts the delete on a worker thread. Success shows a toast and
     * reloads. An errCode other than "1" shows the server's errDesc. A null response, or one that
     * does not parse, shows a failure toast.
     */
    void deleteProject(Project project) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Nothing is sent until 确定 is pressed. 取消 and a touch outside the dialog only close it.
        OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(getContext());
        mMaterialDialog.setTitle("删除项目")
            .setTitleTextColor(R.color.colorPrimary)
            .setTitleTextSize(22.5f)
            .setMessage("您确定删除项目？项目下面的所有内容将一起删除！")

            .setPositiveButtonTextColor(R.color.colorPrimary)
            .setPositiveButtonTextSize(24.0f)

            .setNegativeButtonTextSize(24.0f)

            .setPositiveButton("确定", v -> {
                mMaterialDialog.dismiss();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The request body is a JSON array holding one object with the project's
                        // uuid.
                        JSONObject reqJson = new JSONObject();
                        reqJson.put("uuid", project.getUuid());
                        List<JSONObject> reqJsonObjArr = new ArrayList<>();
                        reqJsonObjArr.add(reqJson);
                        String ret = HttpUtils.post(Constants.API_URL + "safe/deleteProject/v6", JSON.toJSONString(reqJsonObjArr));
                        if (ret != null) {
                            JSONObject json = HttpUtils.parseReply(ret);
                            if (json != null && "1".equals(json.getString("errCode"))) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
                                        // After a successful delete, the list is fetched again
                                        // from the server rather than the row being removed
                                        // locally.
                                        loadData();
                                    }
                                });
                            }
                            else {
                                // A reply that does not parse or carries no errDesc shows the
                                // failure toast.
                                String errDesc = json == null || json.getString("errDesc") == null ? "删除失败" : json.getString("errDesc");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, errDesc, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                        else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
                t.start();
            })
            .setNegativeButton("取消", v -> {
                mMaterialDialog.dismiss();
            })
            .setCanceledOnTouchOutside(true)
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            })
            .show();
    }

    void editProject(Project project) {
        // Editing reuses ProjectAddActivity_, with the project's current values passed as the
        // extras projId, projUuid, parentUuid and projName.
        Intent intent = new Intent(getActivity(), ProjectAddActivity_.class);
        intent.putExtra("projId",project.getId());
        intent.putExtra("projUuid",project.getUuid());
        intent.putExtra("parentUuid",project.getParentUuid());
        intent.putExtra("projName",project.getName());
        startActivity(intent);
    }
}
