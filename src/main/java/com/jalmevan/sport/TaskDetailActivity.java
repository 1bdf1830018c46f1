/*
 * Shows one task fetched from the server by its uuid and lets the user complete, edit, delete,
 * copy it or add a subtask. onCreate only reads the taskId and taskUuid extras; the layout is set
 * and views are bound by TaskDetailActivity_, which then calls init to build the toolbar, the
 * menu, the single subtask tab and the checkbox listener. onResume reloads the task on a worker
 * thread each time the screen returns and posts the results to the views. The status update and
 * the delete also run on worker threads and go back to the UI thread through runOnUiThread.
 */
package com.jalmevan.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.jalmevan.sport.fragment.SubTaskListFragment;
import com.jalmevan.sport.util.DisplayUtil;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.ToolbarHelper;
import com.jalmevan.sport.util.ToolbarListener;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.zaaach.toprightmenu.MenuItem;
import com.zaaach.toprightmenu.TopBaseMenu;
import com.zaaach.toprightmenu.TopRightMenu;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends AppCompatActivity {

    Toolbar toolbar;
    private ToolbarHelper toolbarHelper;
    TabLayout tabLayout;
    ViewPager viewPager;
    CheckBox checkBox;
    TextView statusTxt;
    TextView tvName;
    TextView tvDesc;
    TextView today;
    TextView tvProj;
    /**
     * Reads tabFragments and tabIndicators by index, so both lists are filled in initContent
     * before this adapter is set on the pager.
     */
    private ContentPagerAdapter contentAdapter;
    private List<Fragment> tabFragments;
    private List<String> tabIndicators;
    private TopRightMenu mTopRightMenu;
    /**
     * Stays 0 when the extra is missing, because getLongExtra returns its default; it is passed to
     * the edit, subtask and copy screens and to the subtask fragment.
     */
    private long taskId = 0;
    /**
     * Starts as "" but is overwritten by getStringExtra in onCreate, which gives null when the
     * extra is absent; every server call identifies the task by this value.
     */
    private String taskUuid = "";
    /**
     * Stays "" until onResume loads a task that has a project, and goes back to "" when the task
     * has none.
     */
    private String projUuid = "";

    /**
     * Only reads extras here, because the views are not bound yet; the subclass sets the layout
     * afterwards, and that triggers init with taskId and taskUuid already in place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent!=null){
            this.taskId = intent.getLongExtra("taskId",0);
            this.taskUuid = intent.getStringExtra("taskUuid");
        }
    }

    /**
     * Needs every view field bound, since it touches toolbar, viewPager, tabLayout and checkBox.
     * initContent runs first so the pager already has its adapter when initTab links the TabLayout
     * to it.
     */
    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "任务详情", false, R.drawable.ic_left, -1, R.drawable.ic_more);
        initContent();
        initTab();

        // Sends the new state to the server when the user taps the box, and shows the label only
        // after the server accepts it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only react to changes made by the user, not programmatic setChecked calls
                if (checkBox.isPressed() == false) {
                    return;
                }
                // This try only covers creating and starting the thread; anything thrown inside
                // run happens on the worker thread, outside this block.
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Ticking the box sends {"uuid": taskUuid, "isComplete": 1} and
                            // unticking sends 0 for isComplete.
                            JSONObject jsonParam = new JSONObject();
                            jsonParam.put("uuid", taskUuid);
                            jsonParam.put("isComplete", isChecked ? 1 : 0);
                            String result = HttpUtils.post(Constants.API_URL + "safe/updateTaskCompleteStatus/v6", jsonParam.toJSONString());
                            // A null result leaves the box in its new state with no label change
                            // and no message.
                            if (result != null) {
                                JSONObject dataObject = JSON.parseObject(result);
                                String errCode = dataObject.getString("errCode");
                                // An errCode of "1" is treated as success everywhere in this
                                // class.
                                if (errCode.equals("1")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isChecked == true) {
                                                statusTxt.setText("已完成");
                                            } else {
                                                statusTxt.setText("未完成");
                                            }
                                        }
                                    });
                                } else {
                                    // On rejection the box is set back to its previous state. That
                                    // setChecked call is not a press, so the isPressed guard above
                                    // stops it from sending another request.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(TaskDetailActivity.this, "更新失败", Toast.LENGTH_SHORT).show();
                                            if (isChecked == true) {
                                                checkBox.setChecked(false);
                                            } else {
                                                checkBox.setChecked(true);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }).start();

                } catch (Exception e) {

                }
            }
        });

        // The left toolbar button closes the screen, and the right text button does nothing.
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {

            }
        };
        // The popup menu is built again on each tap of the right toolbar icon, so each opening has
        // a fresh TopRightMenu with the same four items.
        toolbarHelper.rightBtnView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTopRightMenu = new TopRightMenu(TaskDetailActivity.this);
                List<MenuItem> menuItems = new ArrayList<>();
                menuItems.add(new MenuItem(R.drawable.ic_edit, "编辑任务"));
                menuItems.add(new MenuItem(R.drawable.ic_delete, "删除任务"));
                menuItems.add(new MenuItem(R.drawable.ic_add_black, "添加子任务"));
                menuItems.add(new MenuItem(R.drawable.ic_copy, "复制任务"));
                // The size is 190 by 150 dp, converted with DisplayUtil.dip2px. The menu drops
                // below the icon with a negative x offset of 121 dp, which moves it to the left.
                mTopRightMenu
                        .setHeight(DisplayUtil.dip2px(TaskDetailActivity.this,190))
                        .setWidth(DisplayUtil.dip2px(TaskDetailActivity.this,150))
                        .showIcon(true)
                        .dimBackground(true)
                        .needAnimationStyle(true)
                        .setAnimationStyle(R.style.TRM_ANIM_STYLE)
                        .addMenuList(menuItems)
                        .setOnMenuItemClickListener(new TopBaseMenu.OnMenuItemClickListener() {
                            @Override
                            public void onMenuItemClick(int position) {
                                // The positions follow the order of menuItems: 0 edit, 1 delete, 2
                                // add subtask, and any other position, meaning 3, copy.
                                if (position == 0) {
                                    // The name, description and project name are read from the
                                    // views, so they hold whatever the last onResume load
                                    // displayed.
                                    Intent intent = new Intent(TaskDetailActivity.this, TaskEditActivity_.class);
                                    intent.putExtra("taskId", taskId);
                                    intent.putExtra("taskUuid", taskUuid);
                                    intent.putExtra("name", tvName.getText().toString());
                                    intent.putExtra("desc", tvDesc.getText().toString());
                                    intent.putExtra("projUuid", projUuid);
                                    intent.putExtra("projName", tvProj.getText().toString());
                                    startActivity(intent);
                                } else if (position == 1) {
                                    // Deleting needs a confirmation; "取消" only dismisses, and the
                                    // dismiss listener does nothing.
                                    final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(TaskDetailActivity.this);
                                    mMaterialDialog.setTitle("您确定删除任务？")
                                            .setTitleTextColor(R.color.colorPrimary)
                                            .setTitleTextSize(22.5f)
                                            .setMessage("")
                                            .setPositiveButtonTextColor(R.color.colorPrimary)
                                            .setPositiveButtonTextSize(24f)
                                            .setNegativeButtonTextSize(24f)
                                            .setPositiveButton("确定", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    mMaterialDialog.dismiss();
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The delete endpoint takes a JSON array, so the
                                                            // single task is sent as a one-element list:
                                                            // [{"uuid": taskUuid}].
                                                            JSONObject obj = new JSONObject();
                                                            obj.put("uuid", taskUuid);
                                                            List<JSONObject> taskList = new ArrayList<>();
                                                            taskList.add(obj);
                                                            String result = HttpUtils.post(Constants.API_URL + "safe/deleteTask/v6", JSON.toJSONString(taskList));
                                                            if (result != null) {
                                                                JSONObject dataObject = JSON.parseObject(result);
                                                                String errCode = dataObject.getString("errCode");
                                                                if (errCode.equals("1")) {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toast.makeText(TaskDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                                                            // On success the screen closes, since the task it
                                                                            // shows no longer exists.
                                                                            finish();
                                                                        }
                                                                    });
                                                                } else {
                                                                    // On rejection the server's errDesc is shown as the
                                                                    // toast text unchanged.
                                                                    final String errDesc = dataObject.getString("errDesc");
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Toast.makeText(TaskDetailActivity.this, errDesc, Toast.LENGTH_SHORT).show();
                                                                        }
                                                                    });
                                                                }
                                                            } else {
                                                                // A null result, meaning no response body was
                                                                // obtained, gets a generic failure toast.
                                                                runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Toast.makeText(TaskDetailActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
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
                                                public void onDismiss(DialogInterface dialog) {

                                                }
                                            })
                                            .show();
                                } else if (position == 2) {
                                    // The subtask screen gets the parent id as a string, so a
                                    // taskId of 42 is sent as "42", together with the parent uuid.
                                    Intent intent = new Intent(TaskDetailActivity.this, SubTaskAddActivity_.class);
                                    intent.putExtra("parentTaskId", ""+taskId);
                                    intent.putExtra("parentUuid", taskUuid);
                                    startActivity(intent);
                                } else {
                                    // Copying passes taskId but not taskUuid, along with the date
                                    // text already trimmed by onResume.
                                    Intent intent = new Intent(TaskDetailActivity.this, TaskCopyActivity_.class);
                                    intent.putExtra("taskId", taskId);
                                    intent.putExtra("name", tvName.getText().toString());
                                    intent.putExtra("desc", tvDesc.getText().toString());
                                    intent.putExtra("projUuid", projUuid);
                                    intent.putExtra("projName", tvProj.getText().toString());
                                    intent.putExtra("completeDate", today.getText().toString());
                                    startActivity(intent);
                                }
                            }
                        })
                        .showAsDropDown(toolbarHelper.rightBtnView2, -DisplayUtil.dip2px(TaskDetailActivity.this,121), 10);
            }
        });
    }

    /**
     * Reloads on every resume, so changes made in the edit, subtask or copy screens appear when
     * the user comes back here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Fetches the task by its uuid, placed in the query string.
                    String result = HttpUtils.get(Constants.API_URL + "safe/task/v6?uuid=" + taskUuid);
                    if (result != null) {
                        final JSONObject dataObject = JSON.parseObject(result);
                        // If the body is not a JSON object, nothing on screen changes.
                        if (dataObject == null) {
                            return;
                        }
                        String errCode = dataObject.getString("errCode");
                        if (errCode.equals("1")) {
                            JSONObject dataSource = dataObject.getJSONObject("dataSource");
                            final String name = dataSource.getString("name");
                            final String desc = dataSource.getString("taskDesc");
                            // A null or empty date passes through unchanged. A non-empty value is
                            // cut at its first space, so a value made of a date, a space and a
                            // time keeps only the date.
                            String tempCompleteDate = dataSource.getString("completeDate");
                            final String projName;
                            String completeDate = tempCompleteDate;
                            // Keep only the date part before the time
                            if (tempCompleteDate != null && !tempCompleteDate.equals("")) {
                                int pos = tempCompleteDate.indexOf(" ");
                                completeDate = tempCompleteDate.substring(0, pos);
                            }
                            final String finalCompleteDate = completeDate;
                            // getIntValue gives 0 when the key is missing, so a missing flag shows
                            // the task as not complete.
                            final int isComplete = dataSource.getIntValue("isComplete");
                            final JSONObject proData = dataSource.getJSONObject("project");
                            if (proData != null) {
                                projName = proData.getString("name");
                                // projUuid is written here on the worker thread and read later by
                                // the edit and copy menu actions on the UI thread.
                                projUuid = proData.getString("uuid");
                            } else {
                                // A task without a project is shown under this label, with no
                                // projUuid.
                                projName = "收件箱";
                                projUuid = "";
                            }
                            // All view writes are posted to the UI thread, because this code runs
                            // on the worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvName.setText(name);
                                    tvDesc.setText(desc);
                                    // An empty or missing description is hidden by setting its
                                    // height to 0. Otherwise fresh WRAP_CONTENT params replace the
                                    // old ones, which makes the view visible again after an
                                    // earlier load had hidden it.
                                    if (desc == null || desc.equals("")) {
                                        tvDesc.getLayoutParams().height = 0;
                                    } else {
                                        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        tvDesc.setLayoutParams(layout);
                                    }
                                    today.setText(finalCompleteDate);
                                    tvProj.setText(projName);
                                    // These setChecked calls are not user presses, so the checkbox
                                    // listener returns early and sends no update.
                                    if (isComplete == 1) {
                                        checkBox.setChecked(true);
                                        statusTxt.setText("已完成");
                                    } else {
                                        checkBox.setChecked(false);
                                        statusTxt.setText("未完成");
                                    }
                                }
                            });

                        }

                    }

                }
            }).start();
        } catch (Exception ex) {

        }
    }

    /**
     * Builds the only tab, a subtask list for this task. It uses taskId, so it must run after
     * onCreate has read the extras.
     */
    private void initContent() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add("子任务");
        tabFragments = new ArrayList<>();

        // The fragment gets taskId as a string, for example 42 becomes "42", plus taskUuid.
        Fragment fragment = SubTaskListFragment.newInstance(""+taskId,taskUuid);
        tabFragments.add(fragment);

        contentAdapter = new ContentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(contentAdapter);
        viewPager.setCurrentItem(0);
    }

    /**
     * Tab text uses the colour resource when unselected and #409EFF when selected, the same colour
     * as the indicator.
     */
    private void initTab() {
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.colorText), Color.parseColor("#409EFF"));
        //选择器
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#409EFF"));
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The home (up) item closes the screen the same way the toolbar's left button does.
     */
    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves pages from the two index-aligned lists. getCount uses tabIndicators, so each title
     * needs a fragment at the same index.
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
}
