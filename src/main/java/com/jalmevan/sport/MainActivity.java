/*
 * Runs the app's main screen: three bottom-navigation tabs shown by hiding and showing fragments,
 * a toolbar whose buttons are rebound for each tab, and a chain of permission dialogs that gates
 * startup work. On create, init either shows a first-run agreement dialog or checks storage access
 * by Android version. It ends in initFun when the needed permissions are present, or in
 * initFunWithNoPermission, which only registers the broadcast receiver. Permission steps move
 * through EasyPermissions callbacks and @AfterPermissionGranted methods, storage then network,
 * with onResume picking up the return from the all-files settings screen. Login and startup state
 * lives in static Constants fields, and broadcasts are dispatched in receiveBroadcast to
 * permission dialogs or to the currently shown fragment.
 */
package com.jalmevan.sport;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalmevan.sport.fragment.CalendarFragment;
import com.jalmevan.sport.fragment.CheckinFragment;
import com.jalmevan.sport.fragment.GroupFragment;
import com.jalmevan.sport.fragment.ProjectFragment;
import com.jalmevan.sport.fragment.SettingFragment;
import com.jalmevan.sport.fragment.TomatoFragment;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.model.WxUser;
import com.jalmevan.sport.util.ActivityUtil;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.ToolbarHelper;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements EasyPermissions.PermissionCallbacks so that EasyPermissions can report grants and
 * denials back through onPermissionsGranted and onPermissionsDenied.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Mirrors the "isFirst" preference, which stays true until the agreement dialog is accepted;
     * init reads it once to choose the startup path.
     */
    private boolean isFirst = true;
    /**
     * Request code for the storage request; hasStoragePermission carries the same code in its
     * annotation, so a grant re-enters the storage-then-network chain.
     */
    private final int CODE_PERMISSION = 100;
    /**
     * Request code for the network request; hasNetworkPermission carries this code, so a grant
     * goes on to initFun.
     */
    private final int CODE_PERMISSION2 = 101;
    /**
     * Compared against the request code in onActivityResult to finish a pending project or task
     * creation, but only when the user is logged in.
     */
    private final int CODE_INIT_FUN = 102;
    /**
     * Request code for the camera request; scan carries this code, so granting the camera starts
     * the scan flow.
     */
    private final int CODE_PERMISSION3 = 103;
    /**
     * Checked against CODE_PERMISSION on return from the app settings screen; initFun runs only
     * when the two match and storage is granted.
     */
    private int currentPermissionCode = 0;
    BottomNavigationView navigation;
    Toolbar toolbar;
    /**
     * The index order is fixed in init: 0 is check-in, 1 is group, 2 is settings. The navigation
     * listener and groupToolbarEvent pick fragments by these indexes.
     */
    private List<Fragment> mFragmentList;
    /**
     * The fragment on screen now; receiveBroadcast tests its type to decide which fragment method
     * a broadcast reaches.
     */
    private Fragment mCurrentFragment;
    /**
     * The single registered receiver. It is replaced on each registration and unregistered in
     * onDestroy.
     */
    private MyRecceiver receiver;
    private ToolbarHelper toolbarHelper;
    /**
     * Set when a create broadcast shows the storage prompt; onActivityResult clears and acts on
     * one of the two flags per result.
     */
    private boolean enterCreateProject = false;
    private boolean enterCreateTask = false;
    /**
     * Set just before the all-files settings screen opens, so onResume can tell the return came
     * from there and continue the chain.
     */
    private boolean enterAllFilesPermission = false;
    /**
     * Set by the run broadcast. It makes hasAllFilesPermission show the second storage step, and
     * it makes hasNetworkPermission start the run once every permission is in place.
     */
    private boolean enterRun = false;
    /**
     * Inflated only on first run and passed to the agreement dialog as its content view.
     */
    private View agreenmentView;
    private TextView tvAgreenment;
    private TextView tvPrivate;
    private int totalPermission=1;

    public MainActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        this.navigation = findViewById(R.id.main_navigation);

        this.toolbar = findViewById(R.id.toolbar);

        // The navigation and toolbar views must be found before init, because init wires listeners
        // and titles onto them.
        this.init();
    }

    /**
     * Builds the tabs and the toolbar, then picks a startup path. On first run it shows the
     * agreement dialog. On Android 11+ it checks all-files access and then runtime storage. On
     * older versions it checks runtime storage alone. Every path registers the receiver sooner or
     * later: through initFun when access is full, through initFunWithNoPermission otherwise, or
     * after the agreement is accepted.
     */
    void init() {
        // All three fragments are created up front but only the first is attached here;
        // switchFragment adds the others the first time their tab is chosen.
        this.mFragmentList = new ArrayList();
        this.mFragmentList.add(CheckinFragment.newInstance("", ""));
        this.mFragmentList.add(GroupFragment.newInstance("", ""));
        this.mFragmentList.add(SettingFragment.newInstance("", ""));
        ActivityUtil.addFragmentToActivity(this.getSupportFragmentManager(), this.mFragmentList.get(0), R.id.fragment);
        this.mCurrentFragment = this.mFragmentList.get(0);
        this.navigation.setItemIconTintList(null);
        this.navigation.setOnNavigationItemSelectedListener(this.mOnNavigationItemSelectedListener);
        this.toolbarHelper = new ToolbarHelper();
        // Sets the check-in tab's title and its scan and settings icons. checkinToolbarEvent runs
        // right after, so the listeners attach to the buttons this tab uses.
        this.toolbarHelper.setMiddleTitle(this, this.toolbar, "运动", false, -1,R.drawable.ic_scan_white,R.drawable.ic_setting_white);
        this.checkinToolbarEvent();
        // A missing key reads as true, so a fresh install with no stored preference counts as a
        // first run.
        SharedPreferences sp = this.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE);
        this.isFirst = sp.getBoolean("isFirst", true);
        if(this.isFirst){
                // Inflated with no parent; agreenmentNotify later sets it as the dialog's content.
                agreenmentView = LayoutInflater.from(this).inflate(R.layout.item_agreenment, null, false);
                tvAgreenment = agreenmentView.findViewById(R.id.agreenment_txt);
                tvPrivate = agreenmentView.findViewById(R.id.private_txt);
                tvAgreenment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, WebContentActivity_.class);
                        intent.putExtra("title","用户协议");
                        intent.putExtra("url","https://docs.app.example/agreement.html");
                        startActivity(intent);
                    }
                });
                tvPrivate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MainActivity.this, WebContentActivity_.class);
                        intent.putExtra("title","隐私政策");
                        intent.putExtra("url","https://docs.app.example/private.html");
                        startActivity(intent);
                    }
                });
                // On this path nothing else in init runs, so the receiver is registered and
                // startup continues only after the user picks a button in the agreement dialog.
                this.agreenmentNotify();
        } else {
            // On Android 11+, all-files access, checked through isExternalStorageManager, decides
            // the path before runtime storage is looked at.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if(Environment.isExternalStorageManager()){
                    this.hasAllFilesPermission();
                }else {
                    boolean hasPermission = EasyPermissions.hasPermissions(this, this.STORAGE);
                    if(hasPermission){
                        // With runtime storage granted but no all-files access, the receiver is
                        // registered first and a dialog then asks for all-files access; its
                        // positive button sets enterAllFilesPermission so that onResume continues
                        // once the settings screen closes.
                        this.initFunWithNoPermission();
                        OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(this);
                        mMaterialDialog
                                .setTitle("新增以下权限要求，请开启")
                                .setTitleTextColor(R.color.colorPrimary)
                                .setMessage("所有文件的管理权限\n\n" +
                                        "读取数据库，保存运动信息。")
                                .setPositiveButtonTextColor(R.color.colorPrimary)
                                .setPositiveButtonTextSize(24)
                                .setNegativeButtonTextSize(24)
                                .setPositiveButton("下一步", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                        enterAllFilesPermission = true;
                                        Intent intent=new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                        intent.setData(Uri.parse("package:"+getPackageName()));
                                        // Launches the system screen for this package's all-files
                                        // access. The result comes back only as a later onResume,
                                        // not through onActivityResult.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                })
                                .setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The timestamp written here is the one receiveBroadcast
                                        // compares against its one-hour window before it allows
                                        // project or task creation; rejectCount goes up by one for
                                        // each cancel.
                                        SharedPreferences sp = MainActivity.this.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE);
                                        int rejectCount = sp.getInt("rejectCount", 0);
                                        SharedPreferences.Editor edit = sp.edit();
                                        edit.putLong("rejectPermission", System.currentTimeMillis());
                                        edit.putInt("rejectCount",rejectCount+1);
                                        edit.commit();
                                        mMaterialDialog.dismiss();

                                    }
                                })
                                .setCanceledOnTouchOutside(false)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {

                                    }
                                })
                                .show();
                    }else{
                        this.initFunWithNoPermission();
                    }
                }
            }else{
                // Before Android 11, runtime storage alone decides between the full chain and the
                // receiver-only startup.
                boolean hasPermission = EasyPermissions.hasPermissions(this, this.STORAGE);
                if(hasPermission){
                    this.hasStoragePermission();
                }else{
                    this.initFunWithNoPermission();
                }
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and reruns the @AfterPermissionGranted method whose code matches
        // requestCode once every permission in the request is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Left empty because each request code's follow-up runs through its annotated method.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Stores the denial time. receiveBroadcast refuses create requests for 3600000 ms after
        // it, so a denial 10 minutes ago leaves 600000 ms elapsed, which is under the limit, and
        // creation is blocked.
        SharedPreferences.Editor edit = this.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE).edit();
        edit.putLong("rejectPermission", System.currentTimeMillis());
        edit.commit();

        // A denial still registers the receiver, so broadcasts keep working even though the
        // database, login and service steps are skipped.
        initFunWithNoPermission();
    }

    /**
     * Shows the first-run agreement dialog. Accepting stores isFirst as false and then runs the
     * same version-based permission checks as a later launch would. Declining closes the activity.
     * The two text links inside the content view open the agreement and privacy pages in
     * WebContentActivity_.
     */
    private void agreenmentNotify() {
        // A View can have only one parent, so the view is detached from any earlier container
        // before the dialog adds it again; otherwise Android would throw IllegalStateException.
        if (this.agreenmentView.getParent()!=null){
            ((ViewGroup)this.agreenmentView.getParent()).removeAllViews();
        }
        OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(this);
        // Touching outside is allowed to cancel this dialog, and doing so runs neither button, so
        // isFirst stays true, no receiver is registered, and the dialog appears again on the next
        // launch.
        mMaterialDialog
                .setTitle("温馨提示")
                .setTitleTextColor(R.color.colorPrimary)
                .setContentView(agreenmentView)
                .setMessage("支持所有布局文字大小颜色等设置。")

                .setPositiveButtonTextColor(R.color.colorPrimary)
                .setPositiveButtonTextSize(24)
                .setNegativeButtonTextSize(24)
                .setPositiveButton("同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor edit = MainActivity.this.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE).edit();
                        // Persisting false here is what makes init skip the agreement dialog on
                        // every later launch.
                        edit.putBoolean("isFirst",false);
                        edit.commit();

                        mMaterialDialog.dismiss();
                        // On Android 11+ this branch goes through the full chain only when both
                        // all-files access and runtime storage are held; either one missing leads
                        // to the receiver-only startup.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if(Environment.isExternalStorageManager()){
                                boolean hasPermission = EasyPermissions.hasPermissions(MainActivity.this, MainActivity.this.STORAGE);
                                if(hasPermission){
                                    hasStoragePermission();
                                }else{
                                    initFunWithNoPermission();
                                }
                            }else{
                                initFunWithNoPermission();
                            }
                        }else{
                            boolean hasPermission = EasyPermissions.hasPermissions(MainActivity.this, MainActivity.this.STORAGE);
                            if(hasPermission){
                                MainActivity.this.hasStoragePermission();
                            }else{
                                MainActivity.this.initFunWithNoPermission();
                            }
                        }

                    }
                })
                .setNegativeButton("不同意", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining ends the activity after a short toast. Because the preference
                        // is never written, the agreement dialog is shown again on the next start.
                        Toast.makeText(MainActivity.this,"将退出扑溜",Toast.LENGTH_SHORT).show();
                        mMaterialDialog.dismiss();
                        MainActivity.this.finish();
                    }
                })
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                })
                .show();
    }

    /**
     * Binds the second right toolbar button. It opens ProjectAddActivity_ once Constants.dbInit is
     * true; before that it sends CreateProjectBroadcast, which receiveBroadcast turns into a
     * storage prompt. checkinToolbarEvent binds the same button, so whichever of the two runs last
     * sets the button's action.
     */
    private void toolbarEvent() {
        this.toolbarHelper.rightBtnView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!Constants.dbInit){
                    Intent intent = new Intent("com.jalmevan.sport.CreateProjectBroadcast");
                    sendBroadcast(intent);
                }else{
                    Intent intent = new Intent(MainActivity.this,ProjectAddActivity_.class);
                    MainActivity.this.startActivity(intent);
                }
            }
        });

    }

    /**
     * The group tab's refresh text calls loadData on the fragment at index 1; the cast depends on
     * init keeping GroupFragment in that slot.
     */
    private void groupToolbarEvent() {
        this.toolbarHelper.rightTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GroupFragment) MainActivity.this.mFragmentList.get(1)).loadData();
            }
        });

    }

    /**
     * Binds the check-in tab's buttons. The scan button checks the camera permission on each click
     * and either explains it and requests it, or scans straight away. The settings button opens
     * run settings once the database is ready, or broadcasts a create request that leads to the
     * storage prompt.
     */
    private void checkinToolbarEvent() {

        this.toolbarHelper.rightBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every click, so revoking the camera in system settings brings the
                // explanation dialog back.
                boolean hasPermission = EasyPermissions.hasPermissions(MainActivity.this, MainActivity.this.CAMERA);
                if(!hasPermission){
                    OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(MainActivity.this);
                    mMaterialDialog
                            .setTitle("需要开启以下权限")
                            .setTitleTextColor(R.color.colorPrimary)
                            .setMessage("相机\n\n" +
                                    "用于扫描二维码。")
                            .setPositiveButtonTextColor(R.color.colorPrimary)
                            .setPositiveButtonTextSize(24)
                            .setNegativeButtonTextSize(24)
                            .setPositiveButton("下一步", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();
                                    // Requesting with CODE_PERMISSION3 ties a later grant to scan
                                    // through its annotation; the text given here is the rationale
                                    // EasyPermissions shows if it needs to ask again.
                                    EasyPermissions.requestPermissions(MainActivity.this,"\"相机\"权限已拒绝，将无法扫描二维码，请打开权限？", CODE_PERMISSION3, MainActivity.this.CAMERA);
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mMaterialDialog.dismiss();

                                }
                            })
                            .setCanceledOnTouchOutside(false)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                }
                            })
                            .show();
                }else{
                    scan();
                }

            }
        });

        this.toolbarHelper.rightBtnView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the database is marked ready, the click becomes a broadcast that
                // receiveBroadcast handles like a project-creation request, which starts with the
                // storage permission prompt.
                if(!Constants.dbInit){
                    Intent intent = new Intent("com.jalmevan.sport.CreateProjectBroadcast");
                    sendBroadcast(intent);
                }else{
                    Intent intent = new Intent(MainActivity.this,RunSettingActivity_.class);
                    MainActivity.this.startActivity(intent);
                }
            }
        });

    }

    /**
     * Opens the QR scanner, or the login screen first when nobody is logged in. The annotation
     * lets EasyPermissions call this again after the camera grant for CODE_PERMISSION3.
     */
    @AfterPermissionGranted(CODE_PERMISSION3)
    void scan(){
        // The maintenance flag is checked before login, so during maintenance neither the login
        // screen nor the scanner opens.
        if (Constants.isMaintenanceMode) {
            Toast.makeText(MainActivity.this,"系统维护中，请稍后再试！",Toast.LENGTH_SHORT).show();
            return;
        }
        if(!Constants.isLogin){
            Intent intent = new Intent(MainActivity.this, WxLoginActivity_.class);
            // The result comes back as CODE_SCAN_LOGIN in onActivityResult, which opens the
            // scanner only if Constants.isLogin has become true by then.
            this.startActivityForResult(intent, Constants.CODE_SCAN_LOGIN);
        }else{
            Intent intent = new Intent(this, CaptureActivity.class);
            ZxingConfig config = new ZxingConfig();
            // With the album option turned off, codes can be read only from the camera, not from
            // stored images.
            config.setShowAlbum(false);
            intent.putExtra("zxingConfig",config);
            this.startActivityForResult(intent, Constants.CODE_SCAN);
        }

    }


    /**
     * Full startup, used once storage and network access are in place: registers the receiver,
     * runs the database, login and service steps, and then offers to resume the newest unfinished
     * sport session if there is one.
     */
    void initFun(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalmevan.sport.continueTomato");
        filter.addAction("com.jalmevan.sport.resetTomato");
        filter.addAction("com.jalmevan.sport.updateTask");
        filter.addAction("com.jalmevan.sport.EndServiceBroadcast");
        filter.addAction("com.jalmevan.sport.CreateTaskBroadcast");
        filter.addAction("com.jalmevan.sport.CreateProjectBroadcast");
        filter.addAction("com.jalmevan.sport.ServerLoginBroadcast");
        filter.addAction("com.jalmevan.sport.SportTypeBroadcast");
        filter.addAction("com.jalmevan.sport.RunBroadcast");
        if (this.receiver != null) this.unregisterReceiver(this.receiver); // one receiver, though both paths register
        this.receiver = new MyRecceiver(this);
        this.registerReceiver(this.receiver, filter);

        // checkLogin fills Constants.userId and the login flags, which later code such as scan and
        // checkNetworkPermission reads.
        this.dbInitFun();
        this.checkLogin();
        this.handleStartService();
        // Any exception from the queries or from building the dialog is swallowed, so startup
        // finishes without the resume prompt rather than failing.
        try {
            // Rows with isComplete 0, newest id first, so index 0 is the most recently started
            // unfinished session.
            List<Sport> sportList = DbUtils.getDbV2(this.getApplicationContext()).sportDao().findByIsCompleteOrderByIdDesc(0);
            if(sportList!=null && sportList.size()>0){
                final int sportType = sportList.get(0).getSportType();
                List<Conf> confList = DbUtils.getDbV2(this.getApplicationContext()).confDao().findAllOrderByIdDesc();
                // Weight defaults to 0. A stored "62.5" becomes 62.5, while a null, empty or
                // unparsable value such as "abc" leaves it at 0, because the inner catch swallows
                // the NumberFormatException.
                double runnerWeight = 0;
                if(confList!=null && confList.size()>0){
                    Conf conf = confList.get(0);
                    try {
                        String runnerWeightStr = conf.getRunnerWeight();
                        if (runnerWeightStr!=null && !(runnerWeightStr.equals(""))){
                            runnerWeight = Double.parseDouble(conf.getRunnerWeight());
                        }
                    }catch(Exception err){
                    }
                }
                // The dialog's listener can only capture effectively final locals, hence this
                // final copy of the weight.
                final double finalRunnerWeight = runnerWeight;
                OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(this);
                mMaterialDialog
                        .setTitle("有未完成的运动")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setMessage("是否继续？")
                        .setPositiveButtonTextColor(R.color.colorPrimary)
                        .setPositiveButtonTextSize(24)
                        .setNegativeButtonTextSize(24)
                        .setPositiveButton("是", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // Resuming hands the session's sport type and the weight to
                                // RunActivity as extras.
                                Intent intent = new Intent(MainActivity.this, RunActivity.class);
                                intent.putExtra("sportType", sportType);
                                intent.putExtra("runnerWeight", finalRunnerWeight);
                                MainActivity.this.startActivity(intent);
                            }
                        })
                        .setNegativeButton("否", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();

                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        })
                        .show();
            }
        }catch(Exception err){
        }

    }

    /**
     * Rebuilds the static login state from the database, then, if a user is logged in, fetches a
     * server token on a background thread. Any exception stops the rebuild partway and leaves the
     * fields as far as they got.
     */
    public void checkLogin(){
        // Both flags are reset first, so a user who logged out since the last call is not still
        // seen as logged in.
        Constants.isLogin = false;
        Constants.isSkipLogin = false;
        try{
            // Users marked isLogin 1; only the first row returned is used.
            List<User> userList = DbUtils.getDbV2(this.getApplicationContext()).userDao().findByIsLogin(1);
            if(userList!=null && userList.size()>0){
                User lastUser = userList.get(0);
                long id = lastUser.getId();
                String uuid = lastUser.getUuid();
                String userCode = lastUser.getUserCode();
                Constants.isLogin = true;
                Constants.userId = id;
                Constants.userUuid = uuid;
                Constants.userCode = userCode;
                // Nickname and avatar are copied only when a linked profile row exists; otherwise
                // the earlier static values stay in place.
                List<WxUser> wxUserList = DbUtils.getDbV2(this.getApplicationContext()).wxUserDao().findByCreateUserId(lastUser.getId());
                if(wxUserList!=null && wxUserList.size()>0){
                    WxUser wxUser = wxUserList.get(0);
                    String nickName = wxUser.getNickName();
                    String headImgUrl = wxUser.getHeadImgUrl();
                    Constants.nickName = nickName;
                    Constants.headImgUrl = headImgUrl;
                }
            }
            // Sorted by id descending, so index 0 is the newest config row.
            List<Conf> confList = DbUtils.getDbV2(this.getApplicationContext()).confDao().findAllOrderByIdDesc();
            if (confList!= null && confList.size()>0){
                Conf conf = confList.get(0);
                if(conf.getSkipLogin() == 1){
                    Constants.isSkipLogin = true;
                }
                // Without a logged-in user, userId still gets the last user's id from config, so
                // id-based queries such as the team lookup have a value to use.
                if (!Constants.isLogin){
                    Constants.userId = conf.getLastUserId();
                }
            }
            if(Constants.isLogin){
                // The login request runs on its own thread because Android throws
                // NetworkOnMainThreadException for network calls made on the main thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject postJson = new JSONObject();
                        // The stored uuid is sent after passing through MiscUtil.encode3DesSafe,
                        // not as stored.
                        postJson.put("uuid", MiscUtil.encode3DesSafe(Constants.userUuid));
                        String loginStr = HttpUtils.post(Constants.API_URL + "user/login/app/v3", postJson.toJSONString());
                        JSONObject loginJson = HttpUtils.parseReply(loginStr);
                        if (loginJson != null) {
                            // Only errCode "1" counts as success. The token and isServerLogin are
                            // set together under the Constants.class lock, the same lock the
                            // scan-join thread uses.
                            if (loginJson.getString("errCode").equals("1")) {
                                String token = loginJson.getJSONObject("dataSource").getString("token");
                                synchronized (Constants.class) {
                                    Constants.token = token;
                                    Constants.isServerLogin = true;
                                }
                            }
                        }
                    }
                });
                thread.start();
            }
        }catch (Exception err){

        }

    }

    /**
     * Shows nextFragment and hides fromFragment. It is synchronized on the activity, and
     * exceptions are only printed.
     */
    private void switchFragment(Fragment fromFragment, Fragment nextFragment) {
        synchronized (this){
            try{
                // Choosing the tab that is already shown does nothing.
                if (this.mCurrentFragment != nextFragment) {
                    this.mCurrentFragment = nextFragment;
                    FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                    // The first visit adds the fragment with commitAllowingStateLoss, while later
                    // visits only show it again with commit. Hiding rather than replacing keeps
                    // each fragment's views and state between tab switches.
                    if (!nextFragment.isAdded()) {
                        transaction.hide(fromFragment).add(R.id.fragment, nextFragment).commitAllowingStateLoss();
                    } else {
                        transaction.hide(fromFragment).show(nextFragment).commit();
                    }
                }
            }catch(Exception err){
                System.out.println(err.toString());
            }
        }

    }

    /**
     * For each tab it sets the toolbar, rebinds that tab's listeners, and switches fragments.
     * Returning true marks the item as selected; an id that matches no case returns false and
     * leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_checkin:{
                    // The check-in title has scan and settings icons, so checkinToolbarEvent
                    // rebinds both buttons.
                    MainActivity.this.toolbarHelper.setMiddleTitle(MainActivity.this, MainActivity.this.toolbar, "运动", false, -1,R.drawable.ic_scan_white,R.drawable.ic_setting_white);
                    MainActivity.this.checkinToolbarEvent();
                    MainActivity.this.switchFragment(mCurrentFragment, mFragmentList.get(0));
                }
                    return true;
                case R.id.navigation_group:{
                    // The group toolbar has no icons and a refresh text, which groupToolbarEvent
                    // wires up.
                    MainActivity.this.toolbarHelper.setMiddleTitle(MainActivity.this, MainActivity.this.toolbar, "跑团", false, -1, -1,-1,"刷新");
                    MainActivity.this.groupToolbarEvent();
                    MainActivity.this.switchFragment(mCurrentFragment, mFragmentList.get(1));
                }
                    return true;
                case R.id.navigation_my: {
                    // The settings toolbar has no icons, and no listener is bound for this tab.
                    MainActivity.this.toolbarHelper.setMiddleTitle(MainActivity.this, MainActivity.this.toolbar, "设置", false, -1, -1,-1);
                    MainActivity.this.switchFragment(mCurrentFragment, mFragmentList.get(2));
                }
                return true;
            }
            return false;
        }
    };

    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
        }
    };

    /**
     * Continues the all-files step on Android 11+ when the user returns from the settings screen
     * opened for it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if(MainActivity.this.enterAllFilesPermission){
                // The flag is cleared before the check, so later resumes do nothing. If access is
                // still missing, the chain simply stops here.
                MainActivity.this.enterAllFilesPermission = false;
                if(Environment.isExternalStorageManager()){
                    this.hasAllFilesPermission();
                }
            }
        }
    }

    /**
     * Runs once all-files access is held. With runtime storage also held it continues to
     * hasStoragePermission. Without it, during a run request, it shows step 2 of 2 to ask for
     * storage; otherwise it falls back to the receiver-only startup.
     */
    void hasAllFilesPermission(){
        boolean hasPermission = EasyPermissions.hasPermissions(MainActivity.this, MainActivity.this.STORAGE);
        if(hasPermission){
            this.hasStoragePermission();
        }else if(MainActivity.this.enterRun){
            OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(MainActivity.this);
            mMaterialDialog
                    .setTitle("需要开启以下权限（2/2)")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setMessage("读写手机存储\n\n" +
                            "用于读写工程照片。")
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24)
                    .setNegativeButtonTextSize(24)
                    .setPositiveButton("下一步", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            // CODE_PERMISSION links a grant here back to hasStoragePermission,
                            // which then checks the network.
                            EasyPermissions.requestPermissions(MainActivity.this,"\"读写手机存储\"权限已拒绝，将无法拍摄工程施工照片，请打开权限？", CODE_PERMISSION, MainActivity.this.STORAGE);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SharedPreferences sp = MainActivity.this.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE);
                            int rejectCount = sp.getInt("rejectCount", 0);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putLong("rejectPermission", System.currentTimeMillis());
                            edit.putInt("rejectCount",rejectCount+1);
                            edit.commit();
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    })
                    .show();
        } else {
            // Outside a run request, missing runtime storage still gets the receiver registered.
            this.initFunWithNoPermission();
        }
    }

    @Override
    protected void receiveBroadcast(Intent intent) {
        super.receiveBroadcast(intent);
        if (intent.getAction().equals("com.jalmevan.sport.EndServiceBroadcast")) {
            // The service is restarted only while the app is in the foreground and Constants.crash
            // is false.
            if (!MyApplication.getInstance().getBackgroundManager().isBackground() && !Constants.crash) {
                this.handleStartService();
            }
        }
        if (intent.getAction().equals("com.jalmevan.sport.RunBroadcast")) {
            // enterRun is set before any dialog, so the later permission steps know to start the
            // run at the end of the chain.
            MainActivity.this.enterRun = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                totalPermission=2;
                // On Android 11+ this is step 1 of 2. It sends the user to the all-files settings
                // screen, and onResume then calls hasAllFilesPermission, which shows step 2.
                OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(MainActivity.this);
                mMaterialDialog
                        .setTitle("需要开启以下权限（1/2）")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setMessage("所有文件的管理权限\n\n" +
                                "创建数据库，保存运动信息。")
                        .setPositiveButtonTextColor(R.color.colorPrimary)
                        .setPositiveButtonTextSize(24)
                        .setNegativeButtonTextSize(24)
                        .setPositiveButton("下一步", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                MainActivity.this.enterAllFilesPermission = true;
                                Intent intent=new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                intent.setData(Uri.parse("package:"+getPackageName()));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences sp = MainActivity.this.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE);
                                int rejectCount = sp.getInt("rejectCount", 0);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putLong("rejectPermission", System.currentTimeMillis());
                                edit.putInt("rejectCount",rejectCount+1);
                                edit.commit();
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        })
                        .show();
            } else {
                // Before Android 11 a single storage request covers the whole run flow.
                OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(MainActivity.this);
                mMaterialDialog
                        .setTitle("需要开启以下权限")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setMessage("读写手机存储\n\n" +
                                "用于读写运动照片。")
                        .setPositiveButtonTextColor(R.color.colorPrimary)
                        .setPositiveButtonTextSize(24)
                        .setNegativeButtonTextSize(24)
                        .setPositiveButton("下一步", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                                // A grant under CODE_PERMISSION runs hasStoragePermission, then
                                // the network check, and then hasNetworkPermission, which starts
                                // the run because enterRun is set.
                                EasyPermissions.requestPermissions(MainActivity.this,"\"读写手机存储\"权限已拒绝，将无法读写运动信息，请打开权限？", CODE_PERMISSION, MainActivity.this.STORAGE);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferences sp = MainActivity.this.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE);
                                int rejectCount = sp.getInt("rejectCount", 0);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putLong("rejectPermission", System.currentTimeMillis());
                                edit.putInt("rejectCount",rejectCount+1);
                                edit.commit();
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        })
                        .show();

            }
        }
        if (intent.getAction().equals("com.jalmevan.sport.CreateProjectBroadcast") || intent.getAction().equals("com.jalmevan.sport.CreateTaskBroadcast")) {
            SharedPreferences isfirstSp = this.getSharedPreferences("isFirst", Context.MODE_PRIVATE);
            SharedPreferences rejectSp = this.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE);
            // A missing key reads as 0, which allows the prompt. Otherwise the prompt needs at
            // least 3600000 ms since the last rejection: a rejection 1800000 ms ago is under that,
            // so a toast appears and the method returns.
            long rejectPermission = rejectSp.getLong("rejectPermission",0);
            // 一小时内拒绝过权限则不再提示
            if (rejectPermission == 0 || System.currentTimeMillis()-rejectPermission >=3600000){

            }else{
                Toast.makeText(this, "反馈代码:10302,频繁操作，无法创建", Toast.LENGTH_SHORT).show();
                return;
            }
            // Records which kind of creation asked, so onActivityResult can run the matching one
            // later.
            if (intent.getAction().equals("com.jalmevan.sport.CreateProjectBroadcast")){
                enterCreateProject = true;
            }else{
                enterCreateTask = true;
            }
            OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(MainActivity.this);
            mMaterialDialog
                    .setTitle("需要开启以下权限")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setMessage("读写手机存储\n\n" +
                            "用于项目、任务信息。")
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24)
                    .setNegativeButtonTextSize(24)
                    .setPositiveButton("下一步", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            EasyPermissions.requestPermissions(MainActivity.this,"\"读写手机存储\"权限已拒绝，将无法读写项目、任务信息，请打开权限？", CODE_PERMISSION, MainActivity.this.STORAGE);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This cancel writes only the timestamp, unlike the other cancel
                            // buttons, which also raise rejectCount.
                            SharedPreferences.Editor edit = MainActivity.this.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE).edit();
                            edit.putLong("rejectPermission", System.currentTimeMillis());
                            edit.commit();
                            mMaterialDialog.dismiss();

                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    })
                    .show();

        }
        if (intent.getAction().equals("com.jalmevan.sport.continueTomato")) {
            // The tomato, task and login broadcasts reach a fragment only when the shown fragment
            // has the tested type; otherwise they are ignored.
            if(this.mCurrentFragment instanceof TomatoFragment){
                ((TomatoFragment)this.mCurrentFragment).continueTomato();

            }

        }

        if (intent.getAction().equals("com.jalmevan.sport.resetTomato")) {
            if(this.mCurrentFragment instanceof TomatoFragment){
                ((TomatoFragment)this.mCurrentFragment).resetTomato();

            }

        }

        if (intent.getAction().equals("com.jalmevan.sport.updateTask")) {
            if(this.mCurrentFragment instanceof ProjectFragment){
                ((ProjectFragment)this.mCurrentFragment).reloadData();

            }else if(this.mCurrentFragment instanceof CalendarFragment){
                ((CalendarFragment)this.mCurrentFragment).reloadData();
            }

        }

        if (intent.getAction().equals("com.jalmevan.sport.ServerLoginBroadcast")) {
            if(this.mCurrentFragment instanceof ProjectFragment){
                ((ProjectFragment)this.mCurrentFragment).createTask2();
                ((ProjectFragment)this.mCurrentFragment).reloadData();
            }
        }

        if (intent.getAction().equals("com.jalmevan.sport.SportTypeBroadcast")) {
            // A missing extra gives sport type 0.
            final int sportType = intent.getIntExtra("sportType",0);
            if(this.mCurrentFragment instanceof CheckinFragment){
                ((CheckinFragment)this.mCurrentFragment).changeSportType(sportType);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistered only when one was registered, since unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (this.receiver!=null){
            this.unregisterReceiver(this.receiver);
        }
        // The background listener is removed before super.onDestroy.
        MyApplication.getInstance().getBackgroundManager().unregisterBackgroundListener(this);
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Return from the app settings screen opened by EasyPermissions; storage is checked again
        // and, if it is now granted, initFun runs.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            System.out.println();
            if(this.currentPermissionCode == CODE_PERMISSION){
                boolean hasPermission = EasyPermissions.hasPermissions(this, this.STORAGE);
                if (hasPermission) {
                    this.initFun();
                }
            }


        }
        // A pending create request is dropped while logged out and kept until a result arrives
        // while logged in. A pending project takes precedence over a pending task, and only one of
        // them is consumed per result.
        if (requestCode == CODE_INIT_FUN){
            if(!Constants.isLogin){
                 return;
            }
            if(this.enterCreateProject){
                this.enterCreateProject=false;
                if(this.mCurrentFragment instanceof ProjectFragment){
                    ((ProjectFragment)this.mCurrentFragment).createProject();
                }
            }else if(this.enterCreateTask){
                this.enterCreateTask=false;
                if(this.mCurrentFragment instanceof ProjectFragment){
                    ((ProjectFragment)this.mCurrentFragment).createTask();
                }
            }
        }
        // After the login screen closes, the scanner opens only if the login set
        // Constants.isLogin.
        if(requestCode == Constants.CODE_SCAN_LOGIN){
            if(Constants.isLogin){
                Intent intent = new Intent(this, CaptureActivity.class);
                ZxingConfig config = new ZxingConfig();
                config.setShowAlbum(false);
                intent.putExtra("zxingConfig",config);
                this.startActivityForResult(intent, Constants.CODE_SCAN);
            }
        }

        // Only a successful scan with returned data goes further; the decoded text is in the
        // "codedContent" extra.
        if((requestCode == Constants.CODE_SCAN) && (resultCode == RESULT_OK)&&(data!=null)){
            // 扫描得到的二维码内容
            String url = data.getStringExtra("codedContent");
            System.out.println(url);
            // A join request is sent only for text that contains "joinSportGroup" and points at
            // the API server's scheme, host and port; any other scan is ignored without a message.
            if(url.contains("joinSportGroup") && isApiServerUrl(url)){
                Activity that = this;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a server token yet, it first logs in the same way checkLogin
                        // does, so the join request comes after any token has been stored.
                        if(!Constants.isServerLogin){
                            JSONObject postJson = new JSONObject();
                            postJson.put("uuid", MiscUtil.encode3DesSafe(Constants.userUuid));
                            String loginStr = HttpUtils.post(Constants.API_URL + "user/login/app/v3", postJson.toJSONString());
                            JSONObject loginJson = HttpUtils.parseReply(loginStr);
                            if (loginJson != null) {
                                if (loginJson.getString("errCode").equals("1")) {
                                    String token = loginJson.getJSONObject("dataSource").getString("token");
                                    synchronized (Constants.class) {
                                        Constants.token = token;
                                        Constants.isServerLogin = true;
                                    }
                                }
                            }
                        }
                        // A null parse result covers a failed request, which is shown as a network
                        // failure.
                        JSONObject reJsonObject = HttpUtils.parseReply(HttpUtils.get(url));
                        if(reJsonObject == null){
                            // Toasts are posted through runOnUiThread because this code runs on a
                            // worker thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(that,"网络访问失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else{
                            if(reJsonObject.getString("errCode").equals("1")){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(that,"加入跑团成功", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else if(reJsonObject.getString("errCode").equals("40405")){
                                // The error code 40405 is reported as already being in the group;
                                // any other code shows the server's errDesc text.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(that,"您已经在跑团里", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else{
                                String errDesc =  reJsonObject.getString("errDesc");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(that,errDesc, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }

                    }
                }).start();
            }

        }
    }


    /**
     * Compares the scheme, host and port of the scanned URL with Constants.API_URL; the scheme and
     * host are compared ignoring case, and a missing host or scheme returns false. Uri.getPort
     * gives -1 when no port is written, so if the API URL has no port, a scanned URL with an
     * explicit 443 fails, because 443 is not equal to -1.
     */
    private boolean isApiServerUrl(String url) {
        Uri target = Uri.parse(url);
        Uri api = Uri.parse(Constants.API_URL);
        String host = target.getHost();
        String scheme = target.getScheme();
        return host != null && scheme != null
                && scheme.equalsIgnoreCase(api.getScheme())
                && host.equalsIgnoreCase(api.getHost())
                && target.getPort() == api.getPort();
    }

    /**
     * Second link of the chain: runs on storage grant through the annotation, or when called
     * directly, and goes on only if the network permission is already held.
     */
    @AfterPermissionGranted(CODE_PERMISSION)
    void hasStoragePermission(){
        boolean hasPermission2 = this.checkNetworkPermission();
        if (hasPermission2) {
            this.hasNetworkPermission();
        }
    }

    /**
     * Last link: runs initFun, then, if a run request is pending, clears the flag and starts the
     * run on the check-in fragment, provided that fragment is the one shown.
     */
    @AfterPermissionGranted(CODE_PERMISSION2)
    void hasNetworkPermission(){
        this.initFun();
        if(this.enterRun){
            this.enterRun = false;
            if(this.mCurrentFragment instanceof CheckinFragment){
                ((CheckinFragment)this.mCurrentFragment).runFun(this);
            }
        }
    }


    /**
     * Returns whether the network permission is held. When it is missing, it shows an explaining
     * dialog and still returns false right away; the grant then reaches hasNetworkPermission
     * through CODE_PERMISSION2.
     */
    private boolean checkNetworkPermission(){
        boolean hasPermission = EasyPermissions.hasPermissions(this, this.NETWORK);
        String ret = "";
        if(!hasPermission){
            // The message text depends on the first uploaded team of Constants.userId: isVipValid
            // 1 selects the upload and download wording, anything else the version-update wording.
            List<Team> teams = DbUtils.getDbV2(this.getApplicationContext()).teamDao().findByCreateUserIdAndIsUpload(Constants.userId, 1);
            boolean enableOnlineEdit = false;
            if(teams!=null && teams.size()>0&&teams.get(0).getIsVipValid() == 1){
                enableOnlineEdit = true;
            }

            if (enableOnlineEdit) {
                ret = "上传下载项目及任务信息";
            }else{
                ret = "获取版本更新信息";
            }

            OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(MainActivity.this);
            mMaterialDialog
                    .setTitle("需要开启以下权限")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setMessage("网络\n\n" +
                            "用于"+ret)
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24)
                    .setNegativeButtonTextSize(24)
                    .setPositiveButton("下一步", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The team is looked up again when the button is clicked, so the
                            // rationale text reflects the data at that moment.
                            List<Team> teams = DbUtils.getDbV2(MainActivity.this.getApplicationContext()).teamDao().findByCreateUserIdAndIsUpload(Constants.userId, 1);
                            boolean enableOnlineEdit = false;
                            if(teams!=null && teams.size()>0&&teams.get(0).getIsVipValid() == 1){
                                enableOnlineEdit = true;
                            }
                            String ret = "";
                            if (enableOnlineEdit) {
                                ret = "上传下载工程及照片信息";
                            }else{
                                ret = "获取版本更新信息";
                            }
                            mMaterialDialog.dismiss();
                            EasyPermissions.requestPermissions(MainActivity.this,"\"网络\"权限已拒绝，将无法"+ret+"，请打开权限？",CODE_PERMISSION2, MainActivity.this.NETWORK);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();

                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    })
                    .show();
        }
        // The value is read before the dialog appears, so a false here means the caller stops and
        // the annotated callback carries the chain on after a grant.
        return hasPermission;
    }



    /**
     * Registers the broadcast receiver with the same actions as initFun, and nothing more: no
     * database, login, service or resume prompt. Broadcasts such as the run or create requests can
     * then still start the permission flow.
     */
    void initFunWithNoPermission(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalmevan.sport.continueTomato");
        filter.addAction("com.jalmevan.sport.resetTomato");
        filter.addAction("com.jalmevan.sport.updateTask");
        filter.addAction("com.jalmevan.sport.EndServiceBroadcast");
        filter.addAction("com.jalmevan.sport.CreateTaskBroadcast");
        filter.addAction("com.jalmevan.sport.CreateProjectBroadcast");
        filter.addAction("com.jalmevan.sport.ServerLoginBroadcast");
        filter.addAction("com.jalmevan.sport.SportTypeBroadcast");
        filter.addAction("com.jalmevan.sport.RunBroadcast");
        if (this.receiver != null) this.unregisterReceiver(this.receiver); // one receiver, though both paths register
        this.receiver = new MyRecceiver(this);
        this.registerReceiver(this.receiver, filter);


    }
}
