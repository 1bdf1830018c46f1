/*
 * Shows a project screen made of a tab strip over a pager of two ProjectContentFragment pages,
 * four count tiles that each open TaskListActivity_ with a fixed projId and title, and buttons
 * that add a project or a task. onCreateView binds the views and click handlers, onActivityCreated
 * builds the pages and tabs, and onResume calls loadData, which fetches the four counts on a
 * background thread and posts each one to the UI thread. The task button and createTask2 check the
 * shared Constants flags in the same order: database ready, maintenance, local login, server
 * login. When the user is not logged in, login is started for result with CODE_TASK_ADD_LOGIN;
 * onActivityResult then asks MainActivity to recheck login and sets enterCreateTask, which
 * createTask2 consumes before opening the task editor.
 */
package com.jalmevan.sport.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.MainActivity;
import com.jalmevan.sport.ProjectAddActivity_;
import com.jalmevan.sport.R;
import com.jalmevan.sport.TaskAddActivity_;
import com.jalmevan.sport.TaskListActivity_;
import com.jalmevan.sport.WxLoginActivity_;
import com.jalmevan.sport.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProjectFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProjectFragment extends Fragment {
    private Logger logger = LoggerFactory.getLogger(ProjectFragment.class);

    /**
     * Keys under which newInstance stores its two strings in the arguments Bundle and onCreate
     * reads them back, so the values survive the fragment being recreated by the system.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * tabIndicators and tabFragments are parallel lists filled together in initContent: the page
     * at index i has the title at index i, and the adapter reads both, so they must stay the same
     * length.
     */
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView addBtn;

    private TextView countHot;
    private TextView countExpire;
    private TextView countRecycle;
    private TextView countToday;
    private LinearLayout llHot;
    private LinearLayout llExpire;
    private LinearLayout llRecycle;
    private LinearLayout llToday;

    FloatingActionButton fab;

    /**
     * Request code that ties the login screen's result back to the task-add flow in
     * onActivityResult.
     */
    private final int CODE_TASK_ADD_LOGIN = 201;
    /**
     * Set to true only in onActivityResult after a login round trip started with
     * CODE_TASK_ADD_LOGIN; createTask2 does nothing while it is false and clears it again just
     * before opening the task editor.
     */
    private boolean enterCreateTask = false;

    /**
     * Held in onActivityResult around the MainActivity calls and the setting of enterCreateTask.
     */
    private Object taskAddLoginLock = new Object();

    public ProjectFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProjectFragment.
     */
    public static ProjectFragment newInstance(String param1, String param2) {
        // The arguments Bundle is what the framework keeps across recreation, which is why the
        // values go there rather than into fields.
        ProjectFragment fragment = new ProjectFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built through the public constructor; mParam1
        // and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_project, container, false);
        fab = view.findViewById(R.id.floatingActionButton);
        // Each guard returns early, so only the first failing condition takes effect, and the task
        // editor opens only when all four checks pass.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                synchronized (fab) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // While the database is not ready, nothing is opened here; a broadcast with
                    // the CreateTaskBroadcast action is sent instead and its receiver takes over.
                    if (!Constants.dbInit) {
                        Intent intent = new Intent("com.jalmevan.sport.CreateTaskBroadcast");
                        activity.sendBroadcast(intent);
                        return;
                    }

                    if (Constants.isMaintenanceMode) {
                        Toast.makeText(activity, "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (!Constants.isLogin) {
                        Intent intent = new Intent(activity, WxLoginActivity_.class);
                        // Started for result rather than plainly so that onActivityResult can pick
                        // the flow up again with CODE_TASK_ADD_LOGIN once login returns.
                        startActivityForResult(intent, CODE_TASK_ADD_LOGIN);
                        return;
                    }

                    // A local login without a completed server login is treated as a network
                    // failure and only shows a toast.
                    if (!Constants.isServerLogin) {
                        Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(getActivity(), TaskAddActivity_.class);
                    startActivity(intent);
                }
            }
        });

        tabLayout = view.findViewById(R.id.proj_tl_tab);
        viewPager = view.findViewById(R.id.proj_vp_content);
        addBtn = view.findViewById(R.id.add_project);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // The project button applies only the database check; unlike the task button it
                // does not look at maintenance mode or login.
                if (!Constants.dbInit) {
                    Intent intent = new Intent("com.jalmevan.sport.CreateProjectBroadcast");
                    activity.sendBroadcast(intent);
                    return;
                }

                Intent intent = new Intent(getActivity(), ProjectAddActivity_.class);
                startActivity(intent);
            }
        });
        
        countHot = view.findViewById(R.id.count_hot);
        countRecycle = view.findViewById(R.id.count_recycle);
        countToday = view.findViewById(R.id.count_today);
        countExpire = view.findViewById(R.id.count_expire);
        llHot = view.findViewById(R.id.ll_hot);
        llRecycle = view.findViewById(R.id.ll_recycle);
        llToday = view.findViewById(R.id.ll_today);
        llExpire = view.findViewById(R.id.ll_expire);
        // Each tile opens the same TaskListActivity_ and differs only in the projId and projName
        // extras: this one sends -3, the inbox sends 0, today sends -1 and expired sends -2.
        llHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity, TaskListActivity_.class);
                bundle.putLong("projId", -3);
                bundle.putString("projName", "最近的");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        llRecycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity, TaskListActivity_.class);
                bundle.putLong("projId", 0);
                bundle.putString("projName", "收件箱");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        llToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent = new Intent(activity, TaskListActivity_.class);
                bundle.putLong("projId", -1);
                bundle.putString("projName", "今天的");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        llExpire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("projId", -2);
                bundle.putString("projName", "过期的");
                Intent intent = new Intent(activity, TaskListActivity_.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initContent must run before initTab, because setupWithViewPager builds its tabs from the
        // adapter that initContent sets; both rely on viewPager and tabLayout already found in
        // onCreateView.
        super.onActivityCreated(savedInstanceState);

        initContent();
        initTab();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The resultCode is not checked; whether login succeeded is read from Constants.isLogin
        // instead, so a cancelled login simply returns here.
        if (requestCode == CODE_TASK_ADD_LOGIN) {
            if (Constants.isMaintenanceMode) {
                return;
            }

            if (!Constants.isLogin) {
                return;
            }

            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            // The cast assumes the host activity is MainActivity; any other host would throw a
            // ClassCastException at this point.
            MainActivity mainActivity = (MainActivity) activity;

            synchronized (taskAddLoginLock) {
                mainActivity.checkLogin();
                mainActivity.handleStopService();
                // The flag is set after checkLogin and handleStopService have returned, inside the
                // same lock.
                enterCreateTask = true;
            }
        }
    }

    private void initContent() {
        tabIndicators = new ArrayList<String>();
        tabIndicators.add("最近的");
        tabIndicators.add("我创建的");

        tabFragments = new ArrayList<Fragment>();
        int i = 0;
        for (String indicator : tabIndicators) {
            // Each page gets its tab label and its index as a string, for example "我创建的" with "1".
            tabFragments.add(ProjectContentFragment.newInstance(indicator, "" + i));
            i++;
        }

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        contentAdapter = new ContentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(contentAdapter);
        // The pager opens on the second tab, index 1, not on the first.
        viewPager.setCurrentItem(1);
    }

    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Unselected tabs use the app's text color and the selected tab uses the same blue as the
        // indicator line.
        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.colorText),
                Color.parseColor("#409EFF"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#409EFF"));
        // setupWithViewPager creates one tab per page, titled by the adapter's getPageTitle, and
        // keeps tab selection and paging in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are refetched every time the fragment becomes visible again, for example after
        // returning from an add or list screen.
        loadData();
    }

    /**
     * Hands out the fragments already built in tabFragments instead of creating new ones in
     * getItem, so each position always maps to the same instance.
     */
    class ContentPagerAdapter extends FragmentPagerAdapter {

        public ContentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public int getCount() {
            return tabIndicators.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabIndicators.get(position);
        }
    }

    /**
     * Refreshes the four counts and then only the page currently shown; the other page is not
     * reloaded here.
     */
    public void reloadData() {
        loadData();

        int currentIndex = viewPager.getCurrentItem();
        if (currentIndex <= tabFragments.size()) {
            ProjectContentFragment proj = (ProjectContentFragment) tabFragments.get(currentIndex);
            proj.loadData();
        }
    }

    /*
    * 加载数据
    * */
    public void loadData() {
        // Held as a final local so the background thread can post UI updates to the activity it
        // started with.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // In maintenance mode or when logged out, no request is made and the count labels keep
        // whatever text they already had.
        if (Constants.isMaintenanceMode) {
            return;
        }

        if (!Constants.isLogin) {
            return;
        }

        // The four counts are fetched one after another on a single background thread. A null
        // response, one that does not parse, an errCode other than "1" or a missing dataSource
        // skips only that count and leaves its label unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both variables are reused for each of the four requests in turn; each request
                // starts only after the previous one has finished.
                String respStr = null;
                String url = null;

                // 获取“今天的”数量
                url = Constants.API_URL + "safe/todayTaskCntV6";
                respStr = HttpUtils.get(url);

                if (respStr != null) {
                    final JSONObject retJson = HttpUtils.parseReply(respStr);
                    if (retJson != null && "1".equals(retJson.getString("errCode"))) {
                        JSONObject dataSource = retJson.getJSONObject("dataSource");
                        if (dataSource != null) {
                            // fastjson's getIntValue yields 0 when the key is missing, so a reply
                            // without totalElements shows "0" rather than being skipped.
                            final int totalElements = dataSource.getIntValue("totalElements");

                            // The value is captured in a final local and the TextView is updated
                            // on the UI thread, since views must not be touched from this
                            // background thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countToday.setText("" + totalElements);
                                }
                            });
                        }
                    }
                }

                // 获取“过期的”数量
                url = Constants.API_URL + "safe/expireTaskCntV6";
                respStr = HttpUtils.get(url);

                if (respStr != null) {
                    final JSONObject retJson = HttpUtils.parseReply(respStr);
                    if (retJson != null && "1".equals(retJson.getString("errCode"))) {
                        JSONObject dataSource = retJson.getJSONObject("dataSource");
                        if (dataSource != null) {
                            final int totalElements = dataSource.getIntValue("totalElements");

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countExpire.setText("" + totalElements);
                                }
                            });
                        }
                    }
                }

                // 获取“收件箱”数量
                url = Constants.API_URL + "safe/recycleTaskCntV6";
                respStr = HttpUtils.get(url);

                if (respStr != null) {
                    final JSONObject retJson = HttpUtils.parseReply(respStr);
                    if (retJson != null && "1".equals(retJson.getString("errCode"))) {
                        JSONObject dataSource = retJson.getJSONObject("dataSource");
                        if (dataSource != null) {
                            final int totalElements = dataSource.getIntValue("totalElements");

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countRecycle.setText("" + totalElements);
                                }
                            });
                        }
                    }
                }

                // 获取“最近的”数量
                url = Constants.API_URL + "safe/hotTaskCntV6";
                respStr = HttpUtils.get(url);

                if (respStr != null) {
                    final JSONObject retJson = HttpUtils.parseReply(respStr);
                    if (retJson != null && "1".equals(retJson.getString("errCode"))) {
                        JSONObject dataSource = retJson.getJSONObject("dataSource");
                        if (dataSource != null) {
                            // Unlike the other three counts, this one reads numberOfElements from
                            // the dataSource.
                            final int totalElements = dataSource.getIntValue("numberOfElements");

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countHot.setText("" + totalElements);
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    /*
    * 创建一个项目
    * */
    public void createProject() {
        // Opens the project editor directly, without the database check that the add button
        // applies.
        Intent intent = new Intent(getActivity(), ProjectAddActivity_.class);
        startActivity(intent);
    }

    /*
    * 创建一个任务
    * */
    public void createTask() {
        // Opens the task editor with none of the checks the floating button makes and without
        // touching enterCreateTask.
        startActivity(new Intent(getActivity(), TaskAddActivity_.class));
    }

    public void createTask2() {
        // Returns at once unless a login round trip through onActivityResult has armed the flag,
        // so calling this at any other time has no effect.
        if (!enterCreateTask) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (Constants.isMaintenanceMode) {
            Toast.makeText(activity, "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }

        // If login still has not happened, login is started again for result and the flow comes
        // back through onActivityResult.
        if (!Constants.isLogin) {
            Intent intent = new Intent(activity, WxLoginActivity_.class);
            startActivityForResult(intent, CODE_TASK_ADD_LOGIN);
            return;
        }

        if (!Constants.isServerLogin) {
            Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // The login round-trip is used up once the editor opens.
        enterCreateTask = false;
        startActivity(new Intent(activity, TaskAddActivity_.class));
    }
}
