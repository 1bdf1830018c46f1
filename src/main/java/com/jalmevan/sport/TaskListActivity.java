/*
 * Shows the tasks of one project, or the inbox when no project uuid is given, as a pager of three
 * task-list tabs plus a sub-project tab. onCreate reads the project from the intent, and init,
 * which needs the view fields already bound, builds the toolbar, pages and tabs, hides the tab
 * strip and add button for the inbox, and registers for the task update and create broadcasts. An
 * update broadcast reloads the three task tabs, and a create broadcast sets hasCreateTask, which
 * onActivityResult uses to jump to the first tab when the add screen returns. A successful project
 * add jumps to the sub-project tab.
 */
package com.jalmevan.sport;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.jalmevan.sport.fragment.SubProjectFragment;
import com.jalmevan.sport.fragment.TaskListFragment;
import com.jalmevan.sport.util.ToolbarHelper;
import com.jalmevan.sport.util.ToolbarListener;
import com.jalmevan.sport.widget.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskListActivity extends BaseActivity {
    /**
     * Package-visible view fields, assigned from outside this class before init runs.
     */
    Toolbar toolbar;
    NoSwipeViewPager viewPager;
    TabLayout tabLayout;
    FloatingActionButton fab;
    LinearLayout tabWrapper;

    private ToolbarHelper toolbarHelper;

    /**
     * Kept in step: entry i of tabIndicators titles entry i of tabFragments, and the adapter reads
     * both by position.
     */
    private List<String> tabIndicators;
    private List<Fragment> tabFragments;
    private ContentPagerAdapter contentAdapter;

    private BaseActivity.MyRecceiver receiver;

    private long projId;
    /**
     * When an intent is present, a missing projUuid extra gives null, which init treats the same
     * as empty, the inbox case.
     */
    private String projUuid = "";
    private String projName = "收件箱";

    private Logger logger = LoggerFactory.getLogger(TaskListActivity.class);

    /**
     * Request codes that let onActivityResult tell the add-task return from the add-project
     * return.
     */
    private final int CODE_TASK_ADD = 100;
    private final int CODE_PROJECT_ADD = 101;

    // 是否已创建任务
    private boolean hasCreateTask = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent != null) {
            projId = intent.getLongExtra("projId", 0);
            projUuid = intent.getStringExtra("projUuid");

            projName = intent.getStringExtra("projName");
        }
    }

    void init() {
        toolbarHelper = new ToolbarHelper();

        // A real project gets an add icon on the toolbar and a visible add button; the inbox gets
        // neither.
        if (projUuid != null && !projUuid.equals("")) {
            toolbarHelper.setMiddleTitle(this, toolbar, projName, false, R.drawable.ic_left, -1, R.drawable.ic_add);
            fab.setVisibility(View.VISIBLE);
        }else {
            toolbarHelper.setMiddleTitle(this, toolbar, projName, false, R.drawable.ic_left, -1, -1);
            fab.setVisibility(View.INVISIBLE);
        }

        // Pages are built before tabs because setupWithViewPager takes its titles from the adapter
        // that initContent sets.
        initContent();
        initTab();

        toolbarEvent();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, TaskAddActivity_.class);
                intent.putExtra("projId", projId);
                intent.putExtra("projUuid", projUuid);
                intent.putExtra("projName", projName);
                // Cleared before launching, so only a create broadcast that arrives during this
                // add visit switches tabs on return.
                hasCreateTask = false;
                startActivityForResult(intent, CODE_TASK_ADD);
            }
        });

        ViewGroup.LayoutParams layoutParams = tabWrapper.getLayoutParams();

        // Inbox: the zero-height wrapper hides the tab strip and swiping is turned off.
        if (projUuid == null || projUuid.equals("")) {
            // 收件箱
            layoutParams.height = 0;
            viewPager.setCanSwipe(false);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalmevan.sport.updateTask");
        filter.addAction("com.jalmevan.sport.createTask");
        receiver = new MyRecceiver(this);
        // Registered here and released in onDestroy; the filter holds the two actions that
        // receiveBroadcast checks.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void toolbarEvent() {
        // The toolbar icon opens a project add with this project's id and uuid as the parent.
        toolbarHelper.rightBtnView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskListActivity.this, ProjectAddActivity_.class);
                intent.putExtra("parentId", projId);
                intent.putExtra("parentUuid", projUuid);
                startActivityForResult(intent, CODE_PROJECT_ADD);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The listener is replaced on every resume; its right-text action opens a project add
        // without parent extras, unlike the icon above.
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {
                Intent intent = new Intent(TaskListActivity.this, ProjectAddActivity_.class);
                startActivityForResult(intent, CODE_PROJECT_ADD);
            }
        };
    }

    private void initContent() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("全部");
        tabIndicators.add("未完成");
        tabIndicators.add("已完成");

        tabFragments = new ArrayList<>();
        for (String indicator : tabIndicators) {
            // Each task tab gets the project id as a string, the uuid and its own tab title.
            tabFragments.add(TaskListFragment.newInstance(projId + "", projUuid, indicator));
        }

        // Added after the loop so positions 0 to 2 hold TaskListFragments and position 3 holds the
        // sub-project page.
        tabIndicators.add("子项目");
        tabFragments.add(SubProjectFragment.newInstance(projId + "", projUuid));

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(contentAdapter);

    }

    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.colorText), ContextCompat.getColor(this, R.color.white));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));

        tabLayout.setupWithViewPager(viewPager);
    }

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void receiveBroadcast(Intent intent) {
        super.receiveBroadcast(intent);
        if (intent.getAction().equals("com.jalmevan.sport.updateTask")) {
            // Positions 0 to 2 are the task tabs from initContent, so the cast holds; the
            // sub-project page at 3 is not reloaded.
            for (int i = 0; i < 3; i++) {
                TaskListFragment fragment = (TaskListFragment) tabFragments.get(i);
                fragment.loadData();
            }
        }

        if (intent.getAction().equals("com.jalmevan.sport.createTask")) {
            hasCreateTask = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches to the first tab only if a create broadcast arrived since the add screen
        // opened; the result code is not checked.
        if (requestCode == CODE_TASK_ADD && hasCreateTask) {
            viewPager.setCurrentItem(0);
        }

        // A project add counts only with RESULT_OK and a result extra of 1; the pager then moves
        // to position 3, the sub-project tab.
        if (requestCode == CODE_PROJECT_ADD && resultCode == RESULT_OK && data != null) {
            int result = data.getIntExtra("result", 0);
            if (result == 1) {
                viewPager.setCurrentItem(3);
            }
        }
    }
}
