/*
 * First step of the sport setup: shows whether location permission is held and whether the app is
 * exempt from battery optimization, offering a button for each missing item. checkData sets the
 * visibility of each status label and button and, while something can still change, schedules
 * itself again through handler; onResume starts it and onDestroy clears the queue. locationBtn
 * asks for LOCATION through EasyPermissions, whose results arrive via onRequestPermissionsResult.
 * A denial opens the app settings dialog, and on return onActivityResult checks again. nextBtn
 * opens RunSetting2Activity_ and closes this screen.
 */
package com.jalmevan.sport;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.jalmevan.sport.util.ToolbarHelper;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class RunSettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    Toolbar toolbar;
    LinearLayout powerBtn,locationBtn;
    LinearLayout saveBtn;
    TextView tvPowerStatus,tvLocationStatus,tvSaveStatus;
    LinearLayout nextBtn;
    private ToolbarHelper toolbarHelper;

    /**
     * Set to CODE_PERMISSION2 once a location denial has opened the settings dialog;
     * onActivityResult checks again only in that case.
     */
    private int currentPermissionCode = 0;
    private final int CODE_PERMISSION2 = 199;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requires toolbar, locationBtn, saveBtn and nextBtn to be assigned; checkData later also
     * needs the status views and powerBtn.
     */
    void init() {
        //初始化状态栏相关内容
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "运动设置(1/2)", false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        locationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请定位权限
                EasyPermissions.requestPermissions(RunSettingActivity.this, "\"定位/位置信息\"权限不是始终允许，运动轨迹记录，计算运动距离等，请打开权限？", CODE_PERMISSION2, LOCATION);
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                String packageName = getPackageName();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // This screen finishes, so going back from step 2 skips step 1.
                Intent intent = new Intent(RunSettingActivity.this, RunSetting2Activity_.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        checkData();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Drops a pending re-check, so checkData never runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides both items first, then shows the status label where the condition holds and the button
     * where it doesn't. Example: location granted but not exempt shows tvLocationStatus and
     * saveBtn. Below Android M both battery views stay hidden, and powerBtn and tvPowerStatus stay
     * hidden in every case.
     */
    void checkData(){
        boolean needRefresh = false;
        tvPowerStatus.setVisibility(View.INVISIBLE);
        powerBtn.setVisibility(View.INVISIBLE);
        tvLocationStatus.setVisibility(View.INVISIBLE);
        locationBtn.setVisibility(View.INVISIBLE);
        if(EasyPermissions.hasPermissions(this, LOCATION)){
            tvLocationStatus.setVisibility(View.VISIBLE);
            needRefresh = true;
        }else{
            locationBtn.setVisibility(View.VISIBLE);
        }
        tvSaveStatus.setVisibility(View.INVISIBLE);
        saveBtn.setVisibility(View.INVISIBLE);
        PowerManager powerManager = (PowerManager)this.getSystemService(POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!powerManager.isIgnoringBatteryOptimizations(getPackageName())){
                saveBtn.setVisibility(View.VISIBLE);
                needRefresh = true;
            }else{
                tvSaveStatus.setVisibility(View.VISIBLE);
            }
        }

        // Re-checks every 500 ms while the location permission is held or the app is still under
        // battery optimization. A change made in the system screens then shows without a resume.
        // One re-check is pending at a time, however often this runs.
        handler.removeCallbacksAndMessages(null);
        if(needRefresh){
            handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        checkData();
                    }
                }, 500);
        }
    }

    //定位权限获得后回调
    @AfterPermissionGranted(CODE_PERMISSION2)
    void receiveLocationPermission() {
        // Runs after a grant through the annotation, and from onActivityResult.
        checkData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // The request code AppSettingsDialog uses for the system settings screen it opens.
        if(requestCode==AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            System.out.println();
            if (currentPermissionCode == CODE_PERMISSION2 && EasyPermissions.hasPermissions(this, LOCATION)) {
                receiveLocationPermission();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == CODE_PERMISSION2) {
            currentPermissionCode = CODE_PERMISSION2;
            new AppSettingsDialog.Builder(this)
                .setTitle("定位-允许")
                .setRationale("[权限管理]-[定位]-[允许]")
                .build()
                .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    //权限申请反馈
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsDenied or
        // onPermissionsGranted and the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
