/*
 * Shows the current user's avatar, nickname and code, read from static fields on Constants, and
 * lets the user delete the account after a confirmation dialog. init() sets up the toolbar back
 * button, loads the avatar with Glide and installs the delete handler, and it depends on the view
 * fields being assigned before it runs. Confirming the dialog shows a loading overlay and calls
 * the server on a background thread. On success, the local Room rows tied to Constants.userId are
 * deleted or detached inside one transaction, the session flags in Constants are cleared and the
 * screen closes.
 */
package com.jalmevan.sport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevan.sport.dao.ConfDao;
import com.jalmevan.sport.dao.ProjectDao;
import com.jalmevan.sport.dao.TaskDao;
import com.jalmevan.sport.dao.TeamDao;
import com.jalmevan.sport.dao.UserDao;
import com.jalmevan.sport.dao.WxUserDao;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.model.Task;
import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.model.WxUser;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MyRoomDatabase;
import com.jalmevan.sport.util.ToolbarHelper;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import java.util.List;

/**
 * The view fields are package-private and start out null. ProfileActivity_ fills them from the
 * layout and then calls init(), so init() must not run before that.
 */
public class ProfileActivity extends BaseActivity {
    ImageView ivAvatar;
    TextView nickName;
    TextView userCode;
    Toolbar toolbar;
    /**
     * Tapping this row opens the delete-user confirmation dialog.
     */
    LinearLayout delUserLL;
    /**
     * Overlay that is visible while the delete request is in flight and hidden as soon as any
     * reply or null comes back.
     */
    LinearLayout loadingLL;

    private ToolbarHelper toolbarHelper;

    /**
     * Only forwards to BaseActivity. Layout inflation, view lookup and the call to init() happen
     * in ProfileActivity_.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the profile views and attaches every click handler. It reads Constants once, so the
     * screen shows the values current at binding time and does not refresh if they change later.
     */
    void init() {
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "个人信息", false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // With no URL, Glide is never called and the ImageView keeps whatever image it already
        // has. With a URL, the person drawable shows while loading and again if the load fails.
        if (Constants.headImgUrl != null) {
            RequestOptions options = new RequestOptions();
            options.centerCrop().placeholder(R.drawable.person).error(R.drawable.person);
            // thumbnail(0.1f) asks Glide to show a copy at one tenth of the target size first,
            // then replace it with the full image.
            Glide.with(this)
                    .load(Constants.headImgUrl)
                    .apply(options)
                    .thumbnail(0.1f)
                    .into(ivAvatar);
        }

        nickName.setText(Constants.nickName);
        userCode.setText(Constants.userCode);

        delUserLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declared final so the positive and negative button listeners below can dismiss
                // this same dialog.
                final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(ProfileActivity.this);
                mMaterialDialog.setTitle("删除用户")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setTitleTextSize(22.5f)
                        .setMessage("您确定删除用户？\n无法恢复，请谨慎操作！")
                        .setPositiveButtonTextColor(R.color.colorPrimary)
                        .setPositiveButtonTextSize(24)
                        .setNegativeButtonTextSize(24)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes before the request starts, so the overlay is
                                // the only feedback until the reply arrives.
                                mMaterialDialog.dismiss();
                                loadingLL.setVisibility(View.VISIBLE);
                                // The HTTP call and the database work run off the main thread,
                                // because Android forbids network I/O on the UI thread. Every view
                                // or toast change from here on is posted back with runOnUiThread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The URL carries no user id. HttpUtils.parseReply turns
                                        // the response into a JSONObject or null, and the check
                                        // below handles both outcomes.
                                        JSONObject reply = HttpUtils.parseReply(HttpUtils.get(Constants.API_URL + "safe/user/invalid/app"));
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The overlay is hidden before the reply is
                                                // inspected, so it disappears on success and on
                                                // failure alike.
                                                loadingLL.setVisibility(View.INVISIBLE);
                                            }
                                        });
                                        // Only errCode "1" counts as success. A null or non-JSON
                                        // response shows the failure toast and leaves all local
                                        // data as it was.
                                        if (reply != null && "1".equals(reply.getString("errCode"))) {
                                            // Server accepted the deletion: detach the local data from this user
                                            MyRoomDatabase appDb = DbUtils.getDbV2(getApplicationContext());
                                            UserDao userDao = appDb.userDao();
                                            WxUserDao wxDao = appDb.wxUserDao();
                                            ProjectDao projDao = appDb.projectDao();
                                            TaskDao taskDao = appDb.taskDao();
                                            TeamDao teamDao = appDb.teamDao();
                                            ConfDao confDao = appDb.confDao();
                                            // All the row changes below commit together. Room
                                            // keeps them only if setTransactionSuccessful is
                                            // called before endTransaction.
                                            appDb.beginTransaction();
                                            List<User> userList = userDao.findById(Constants.userId);
                                            // findById returns a list, and only its first entry is
                                            // deleted. An empty or null list leaves the users
                                            // table unchanged.
                                            if (userList != null && userList.size() > 0) {
                                                userDao.delete(userList.get(0));
                                            }
                                            // As with the user row, only the first matching record
                                            // is deleted, and none is required to exist.
                                            List<WxUser> wxUserList = wxDao.findByCreateUserId(Constants.userId);
                                            if (wxUserList != null && wxUserList.size() > 0) {
                                                wxDao.delete(wxUserList.get(0));
                                            }
                                            // Only the first team created by this user is changed,
                                            // and it is kept rather than deleted. Both owner ids
                                            // become 0, the upload flag and both VIP flags become
                                            // 0, and the uuid becomes an empty string. Any further
                                            // teams in the list are left untouched.
                                            List<Team> teamList = teamDao.findByCreateUserId(Constants.userId);
                                            if (teamList != null && teamList.size() > 0) {
                                                Team team = teamList.get(0);
                                                team.setUserId(0L);
                                                team.setCreateUserId(0L);
                                                team.setIsUpload(0);
                                                team.setIsVipValid(0);
                                                team.setIsVipFull(0);
                                                team.setUuid("");
                                                teamDao.update(team);
                                            }
                                            // Every project and task belonging to the user is kept
                                            // but reassigned to user id 0, with one update call
                                            // per row. An empty list does nothing.
                                            List<Project> projectList = projDao.findByUserId(Constants.userId);
                                            if (projectList != null && projectList.size() > 0) {
                                                for (int i=0; i<projectList.size(); i++) {
                                                    Project proj = projectList.get(i);
                                                    proj.setUserId(0L);
                                                    proj.setCreateUserId(0L);
                                                    projDao.update(proj);
                                                }
                                            }
                                            List<Task> taskList = taskDao.findByUserId(Constants.userId);
                                            if (taskList != null && taskList.size() > 0) {
                                                for (int i=0; i<taskList.size(); i++) {
                                                    Task task = taskList.get(i);
                                                    task.setUserId(0L);
                                                    task.setCreateUserId(0L);
                                                    taskDao.update(task);
                                                }
                                            }
                                            // The newest Conf row (the first in id-descending
                                            // order) gets lastUserId 0. If the table is empty, a
                                            // new row with that value is inserted, so either way
                                            // the latest Conf row points at user 0 after the
                                            // commit.
                                            List<Conf> confList = confDao.findAllOrderByIdDesc();
                                            if (confList != null && confList.size() > 0) {
                                                Conf conf = confList.get(0);
                                                conf.setLastUserId(0L);
                                                confDao.update(conf);
                                            } else {
                                                Conf conf = new Conf();
                                                conf.setLastUserId(0L);
                                                confDao.insert(conf);
                                            }
                                            appDb.setTransactionSuccessful();
                                            appDb.endTransaction();
                                            // The in-memory session is reset only after the
                                            // database work has been committed. After this, other
                                            // code reading Constants sees user id 0 and both login
                                            // flags false.
                                            Constants.userId = 0L;
                                            Constants.isLogin = false;
                                            Constants.isServerLogin = false;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(ProfileActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                                    // Toasts outlive the activity on Android, so
                                                    // finishing right after showing one still leaves the
                                                    // message visible on the previous screen.
                                                    finish();
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // On failure the activity stays open with every
                                                    // local row unchanged, so the user can try again.
                                                    Toast.makeText(ProfileActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }).start();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog, and no request is sent.
                        mMaterialDialog.dismiss();
                    }
                }).setCanceledOnTouchOutside(true)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        }).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The system home/up item closes the screen the same way the toolbar's left button does.
        // Any other item is handled by the parent class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
