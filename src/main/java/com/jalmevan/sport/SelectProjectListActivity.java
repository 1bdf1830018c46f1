/*
 * Lets the user pick one project from a tree loaded from the server and returns its uuid and name
 * to the caller as an activity result. init sets up the toolbar, whose left button closes the
 * screen and whose right text confirms the choice, then calls initNodeTree. initNodeTree fetches
 * the top-level projects on a background thread, and addSubProject walks each project's children
 * recursively; both append to the shared projectList. When loading ends, the tree view is built on
 * the UI thread from that list and the loading row is hidden.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.entity.Node;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.ToolbarHelper;
import com.jalmevan.sport.util.ToolbarListener;
import com.jalmevan.sport.widget.TreeListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class SelectProjectListActivity extends AppCompatActivity {
    /**
     * These view fields are package-visible and stay null until SelectProjectListActivity_ binds
     * them from the layout. That binding happens before init() runs.
     */
    Toolbar toolbar;

    LinearLayout linearLayout;

    LinearLayout llLoading;

    TreeListView treeListView;

    ToolbarHelper toolbarHelper;

    /**
     * Flat list of every loaded project, where each Node carries its parent's uuid and top-level
     * projects carry "-1". Worker threads append to it, and the UI thread reads it only after the
     * pool has finished.
     */
    ArrayList<Node> projectList = new ArrayList<Node>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void init() {
        this.toolbarHelper = new ToolbarHelper();
        this.toolbarHelper.setMiddleTitle(this, this.toolbar, "选择项目", false, R.drawable.ic_left, -1, -1, "确定");
        this.toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {
                // The tree exists only once the load has ended; before that nothing can be picked.
                if (treeListView == null) {
                    return;
                }
                List<Node> selected = treeListView.get();

                if (selected.size() <= 0) {
                    Toast.makeText(SelectProjectListActivity.this, "至少选择一个项目", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the first selected node is returned, even when several are selected.
                // projUuid is its own uuid and projName its display value.
                Node node = selected.get(0);
                String projUuid = node.getCurId();
                String projName = node.getValue();

                Intent returnIntent = new Intent();
                returnIntent.putExtra("projUuid", projUuid);
                returnIntent.putExtra("projName", projName);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        };

        try {
            initNodeTree();
        } catch (Exception e) {
        }
    }

    /**
     * Returns projectList at once, before the background thread has filled it, so the returned
     * list is normally empty or partial. The finished list reaches the screen only through the
     * UI-thread step at the end.
     */
    public List<Node> initNodeTree()  {
        projectList.clear();

        try {

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The pool gets one task, the top-level fetch. The sub-project walk runs
                    // inside that same task, so shutdown followed by awaitTermination waits for
                    // the whole tree, for at most one day.
                    ExecutorService pool = Executors.newFixedThreadPool(2);
                    pool.execute(new Runnable(){
                        @Override
                        public void run() {
                            //获取项目列表
                            String text = HttpUtils.get(Constants.API_URL + "safe/team/projectList/v6");

                            if (text != null) {
                                JSONObject json = JSON.parseObject(text);

                                // Only a reply whose errCode is "1" is read. A null body, any
                                // other code or a missing content array adds no top-level
                                // projects.
                                if (json != null && json.getString("errCode").equals("1")) {
                                    JSONObject dataSource = json.getJSONObject("dataSource");

                                    if (dataSource != null) {
                                        JSONArray content = dataSource.getJSONArray("content");

                                        if (content != null) {
                                            for (int i = 0; i < content.size(); i++) {
                                                JSONObject result = content.getJSONObject(i);

                                                String name = result.getString("name");
                                                String uuid = result.getString("uuid");
                                                projectList.add(new Node("-1", uuid, name));
                                                // addSubProject joins its thread before returning,
                                                // so each project's whole subtree is added before
                                                // the next sibling. For example, if A has children
                                                // A1 and A2 and A1 has A11, the list becomes A(-1),
                                                // A1(A), A11(A1), A2(A), then the next top-level
                                                // project.
                                                addSubProject(pool, uuid);
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    });

                    try {
                        pool.shutdown();
                        pool.awaitTermination(1, TimeUnit.DAYS);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            treeListView = new TreeListView(SelectProjectListActivity.this, projectList);
                            // The layout params fill the width and wrap the height. Hiding
                            // llLoading with INVISIBLE keeps its space in the layout.
                            treeListView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            linearLayout.addView(treeListView);
                            llLoading.setVisibility(View.INVISIBLE);
                        }
                    });

                }
            });

            thread.start();

        } catch (Exception e) {
        }

        return projectList;
    }

    /**
     * Fetches the children of parentUuid with the parent_uuid query, adds each as a Node whose
     * parent is parentUuid, and recurses into every child. Each level runs on a new thread that
     * the caller joins, so the call returns only after the whole subtree is loaded, and the tree's
     * depth sets how many threads wait at once.
     */
    void addSubProject(ExecutorService pool, String parentUuid) {
        try {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {

                    //获取子项目列表
                    String subText = HttpUtils.get(Constants.API_URL + "safe/team/projectList/v6?parent_uuid=" + parentUuid);

                    if (subText != null) {
                        JSONObject subJson = JSON.parseObject(subText);

                        if (subJson != null && subJson.getString("errCode").equals("1")) {
                            JSONObject subDataSource = subJson.getJSONObject("dataSource");

                            if (subDataSource != null) {
                                JSONArray subContent = subDataSource.getJSONArray("content");
                                if (subContent != null) {
                                    for (int j = 0; j < subContent.size(); j++) {
                                        JSONObject subResult = subContent.getJSONObject(j);

                                        String subName = subResult.getString("name");
                                        String subUuid = subResult.getString("uuid");
                                        projectList.add(new Node(parentUuid + "", subUuid, subName));
                                        addSubProject(pool, subUuid);
                                    }
                                }
                            }

                        }
                    }
                }
            });

            thread.start();

            thread.join();

        } catch (Exception e) {
        }
    }
}
