/*
 * Presents a login screen that starts WeChat authorization through the open SDK once the agreement
 * box is ticked, then waits for an end-login broadcast to finish the sign-in. When that broadcast
 * arrives and Constants.isLogin is set, a background thread posts the encoded user uuid to the
 * server and stores the returned token in Constants. If the local database is initialised, it also
 * uploads the user's pending teams and refreshes the membership flags of the first uploaded team
 * before closing the screen. The skip-login preference lives in the first Conf row: init reads it
 * and the checkbox listener rewrites it. Permission callbacks chain a storage check, then a
 * network check, into loginFun, or fall back to loginFunWithNoPermission after a denial; the
 * loading overlay marks an authorization in flight.
 */
package com.jalmevan.sport;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.dao.ConfDao;
import com.jalmevan.sport.dao.TeamDao;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.longsh.optionframelibrary.OptionMaterialDialog;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@EActivity(R.layout.activity_wx_login)
public class WxLoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @ViewById(R.id.wx_login)
    LinearLayout wxLogin;

    @ViewById(R.id.help)
    TextView tvHelper;
    @ViewById(R.id.skip)
    LinearLayout skip;

    @ViewById(R.id.skip_checkbox)
    CheckBox skipCheckbox;
    @ViewById(R.id.agreenment_checkbox)
    CheckBox agreenmentCheckbox;
    @ViewById(R.id.loading_ll)
    LinearLayout loadingLL;

    @ViewById(R.id.agreenment_txt)
    TextView userAgreetment;
    @ViewById(R.id.private_txt)
    TextView tvPrivate;

    @ViewById(R.id.close)
    Button btnClose;
    @ViewById(R.id.img_close)
    ImageView  ivClose;



    /**
     * Set whenever an authorization request is sent and cleared by the close button.
     */
    private boolean logining = false;
    /**
     * Created in init; loginFun and loginFunWithNoPermission call sendReq on it, so they must run
     * after init.
     */
    private IWXAPI api;
    private View inputView;
    /**
     * Created and registered in init, and unregistered in onDestroy only when it is non-null.
     */
    private MyRecceiver receiver = null;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @AfterViews
    void init(){
        IntentFilter filter = new IntentFilter();//创建IntentFilter对象
        filter.addAction("com.jalmevan.sport.EndLoginBroadcast");
        receiver = new MyRecceiver(this);
        // Registered as not exported, so other apps cannot deliver the end-login action to it.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED); // 注册Broadcast Receive

        api = WXAPIFactory.createWXAPI(getApplication(), "YOUR_WX_APP_ID", false);
        // Registration happens here, before any click handler can call sendReq on this handle.
        api.registerApp("YOUR_WX_APP_ID");

        wxLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maintenance mode is checked before the agreement box, so during maintenance only
                // that toast appears.
                if (Constants.isMaintenanceMode) {
                    Toast.makeText(WxLoginActivity.this, "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Login proceeds only when the agreement box is ticked; otherwise a toast asks for
                // it and nothing is sent.
                if(!agreenmentCheckbox.isChecked()){
                    Toast.makeText(WxLoginActivity.this, "请勾选同意用户协议及隐私政策", Toast.LENGTH_SHORT).show();
                    return;
                }
                //微信登录
                final SendAuth.Req req = new SendAuth.Req();
                // The same scope and state values are used by loginFun and
                // loginFunWithNoPermission.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                api.sendReq(req);
                logining = true;
                // The overlay stays visible until the end-login handling hides it or the close
                // button does.
                loadingLL.setVisibility(View.VISIBLE);
            }
        });
        tvHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    openWX();
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLoginActivity.this.finish();
            }
        });

        //是否默认跳过
        int isSkip = 0;
        // isSkip stays 0 when the Conf table is empty or the query throws, so the box starts
        // unticked.
        try{
            List<Conf> confList = DbUtils.getDbV2(getApplicationContext()).confDao().findAllOrderByIdDesc();
            if(confList != null && confList.size() >0){
                // Only the first row returned by findAllOrderByIdDesc is consulted.
                isSkip = confList.get(0).getSkipLogin();
            }
        } catch (Exception e){

        }
        // Set before the listener is attached, so restoring the stored state does not trigger a
        // database write.
        skipCheckbox.setChecked((isSkip == 1?true:false));

        skipCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Locking DbUtils.class serializes this read-modify-write with other code that
                    // locks the same class.
                    synchronized (DbUtils.class){
                        try{
                            ConfDao confDao = DbUtils.getDbV2(getApplicationContext()).confDao();
                            List<Conf> confList = confDao.findAllOrderByIdDesc();
                            Conf conf = null;
                            // Updates the first row when one exists, otherwise inserts a new Conf
                            // so the next init finds it; any exception is swallowed and the
                            // checkbox keeps its new state unsaved.
                            if(confList != null && confList.size() >0){
                                conf = confList.get(0);
                                conf.setSkipLogin((isChecked?1:0));
                                confDao.update(conf);
                            }
                            else{
                                conf = new Conf();
                                conf.setSkipLogin((isChecked?1:0));
                                confDao.insert(conf);
                            }
                        } catch (Exception e){

                        }
                    }
                }
            }
        );

        userAgreetment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both legal links open WebContentActivity_ with a title and url extra; only the
                // text and address differ.
                Intent intent = new Intent(WxLoginActivity.this, WebContentActivity_.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://app.example/agreement.html");
                WxLoginActivity.this.startActivity(intent);
            }
        });

        tvPrivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WxLoginActivity.this, WebContentActivity_.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", "https://app.example/private.html");
                WxLoginActivity.this.startActivity(intent);
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxLoginActivity.this.finish();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only hides the overlay and clears the flag; a request already sent to WeChat is
                // not withdrawn, so a later end-login broadcast can still finish this screen.
                logining = false;
                loadingLL.setVisibility(View.INVISIBLE);

            }
        });
    }

    /**
     * Shows a toast instead of starting the chat when no QQ package is installed or when nothing
     * resolves the chat URI.
     */
    public void openQQ(){
        if(isQQClientAvailable(this)) {
            final String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=YOUR_QQ_NUMBER";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
            if (isValidIntent(this, intent)) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "系统错误", Toast.LENGTH_SHORT).show();
            }
        } else{
            Toast.makeText(this, "没有安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a WeChat customer-service chat for the corp id and url below, but only when the
     * installed WeChat reports a supported API level at least the constant checked; otherwise
     * nothing happens and no message is shown.
     */
    public void openWX(){
        String corpId = "YOUR_CORP_ID"; // 企业微信id
        String corpUrl = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服链接url
        // 通过WXAPIFactory工厂获取IWXApI的示例
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // 检查版本是否支持
        if (wxapi.getWXAppSupportAPI() >= 0x2800073A) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            // 企业微信kf客服id
            req.corpId = corpId;
            // 客服Url
            req.url = corpUrl;
            wxapi.sendReq(req);
        }
    }


    /**
     * 判断qq是否可用
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when at least one activity resolves the intent, so a following startActivity will not
     * fail with ActivityNotFoundException.
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager.queryIntentActivities(intent, 0).isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private final int CODE_PERMISSION = 100;
    private final int CODE_PERMISSION2 = 101;

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Set to CODE_PERMISSION when the settings dialog is opened for storage, so onActivityResult
     * knows which permission to recheck.
     */
    private int currentPermissionCode = 0;
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // The settings dialog is offered only when a permission is permanently denied and the
        // request was the storage one; all other denials skip it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (requestCode == CODE_PERMISSION) {
                currentPermissionCode = CODE_PERMISSION;
                // 存储空间权限
                String title = "\"读写手机存储\"权限已关闭，将无法读写项目、任务信息，请打开系统设置进行开启？";
                new AppSettingsDialog.Builder(this).setTitle("打开系统设置").setRationale(title).build().show();
            }
        }
        SharedPreferences.Editor editor = getSharedPreferences("com.jalmevan.sport",MODE_PRIVATE).edit();
        editor.putLong("rejectPermission", System.currentTimeMillis()); //存入
        // commit writes synchronously, so the timestamp is saved before login starts.
        editor.commit();

        loginFunWithNoPermission();
    }

    /**
     * EasyPermissions invokes this once every permission of request CODE_PERMISSION is held; it
     * continues with the network check.
     */
    @AfterPermissionGranted(CODE_PERMISSION)
    void hasStoragePermission() {
        checkNetworkPermission();
    }

    @AfterPermissionGranted(CODE_PERMISSION2)
    void hasNetworkPermission() {
        loginFun();
    }

    /**
     * If the NETWORK permissions are already held, login proceeds at once; otherwise an
     * explanatory dialog appears, the system request is made only from its positive button, and
     * Cancel just closes it.
     */
    private void checkNetworkPermission(){
        // 检查网络权限
        String netDesc = "";
        if (!EasyPermissions.hasPermissions(this, NETWORK)) {

            // The purpose text depends on the first uploaded team of the current user:
            // getIsVipValid() of 1 gives the registration and log-upload wording, while no team or
            // 0 gives the update-check wording.
            List<Team> vipTeamList = DbUtils.getDbV2(getApplicationContext()).teamDao().findByCreateUserIdAndIsUpload(Constants.userId, 1);
            int isVip = 0;
            if(vipTeamList != null && vipTeamList.size() >0) {
                Team teamDb = (Team) vipTeamList.get(0);
                isVip = teamDb.getIsVipValid();
            }
            if(isVip == 1){
                netDesc = "注册登录，上传应用日志信息";
            }
            else{
                netDesc = "获取版本更新信息";
            }

            final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(this);
            mMaterialDialog.setTitle("需要开启以下权限")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setMessage("网络\n\n用于" + netDesc)
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24f)
                    .setNegativeButtonTextSize(24f).setPositiveButton("下一步", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomputed when the button is tapped, so the rationale reflects the database
                    // at that moment rather than when the dialog opened.
                    String netDesc = "";
                    List<Team> vipTeamList = DbUtils.getDbV2(getApplicationContext()).teamDao().findByCreateUserIdAndIsUpload(Constants.userId, 1);
                    int isVip = 0;
                    if(vipTeamList != null && vipTeamList.size() >0) {
                        Team teamDb = (Team) vipTeamList.get(0);
                        isVip = teamDb.getIsVipValid();
                    }
                    if(isVip == 1){
                        netDesc = "注册登录，上传应用日志信息";
                    }
                    else{
                        netDesc = "获取版本更新信息";
                    }
                    mMaterialDialog.dismiss();

                    // EasyPermissions shows this rationale before asking again when the user has
                    // declined the permission before.
                    EasyPermissions.requestPermissions(WxLoginActivity.this,
                            "\"网络\"权限已拒绝，将无法" + netDesc + "，请打开权限？",
                            CODE_PERMISSION2, NETWORK);
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMaterialDialog.dismiss();
                }
            }).setCanceledOnTouchOutside(false).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            }).show();
            // Login waits for the permission result here; only the granted path reaches
            // hasNetworkPermission.
            return;
        }
        else{
            hasNetworkPermission();
        }
    }

    /**
     * Clears Constants.dbInit before sending, so the end-login handler skips the team upload and
     * membership refresh.
     */
    void loginFunWithNoPermission(){
        Constants.dbInit = false;
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
        logining = true;
        loadingLL.setVisibility(View.VISIBLE);
    }

    /**
     * Runs dbInitFun before sending the same authorization request as the login button.
     */
    void loginFun(){
        dbInitFun();

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
        logining = true;
        loadingLL.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 应用属性界面完成
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            System.out.println();

            // Handles the return from the system settings screen: storage still missing falls back
            // to login without the database, while storage granted resumes the
            // storage-then-network chain.
            if (currentPermissionCode == CODE_PERMISSION) {
                if (!EasyPermissions.hasPermissions(this, STORAGE)) {
                    loginFunWithNoPermission();
                }
                else{
                    hasStoragePermission();
                }
            }
            else if (currentPermissionCode == CODE_PERMISSION2) {
                // For the network code, nothing happens if the permission is still missing after
                // settings.
                if (EasyPermissions.hasPermissions(this, NETWORK)) {
                    hasNetworkPermission();
                }
            }

        }
    }

    @Override
    protected void receiveBroadcast(Intent intent){
        super.receiveBroadcast(intent);
        String action = intent.getAction();
        // Any other action is ignored.
        if (action.equals("com.jalmevan.sport.EndLoginBroadcast")) {
            // When Constants.isLogin is false, the only effect is a failure toast, and only if the
            // overlay is showing.
            if(Constants.isLogin){
                // Network and database work runs on a plain thread; every UI change goes back
                // through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        JSONObject reqBody = new JSONObject();
                        // The user uuid goes through MiscUtil.encode3DesSafe before being sent.
                        reqBody.put("uuid",MiscUtil.encode3DesSafe(Constants.userUuid));
                        String resultStr = HttpUtils.post(Constants.API_URL + "user/login/app/v3", reqBody.toJSONString());
                        JSONObject retJObj = HttpUtils.parseReply(resultStr);
                        if(retJObj != null){
                            String errCode = retJObj.getString("errCode");
                            // errCode "1" means success; any other code, or a null parsed reply,
                            // falls through to the failure toast at the end.
                            if(errCode.equals("1")){
                                JSONObject retData = retJObj.getJSONObject("dataSource");
                                String tokenStr = retData.getString("token");
                                // Token and server flag are set together under the Constants lock,
                                // so readers that take the same lock see both or neither.
                                synchronized (Constants.class){
                                    Constants.token = tokenStr;
                                    Constants.isServerLogin = true;
                                }
                                //上传未上报的项目信息
                                if(Constants.dbInit){

                                    final TeamDao teamDao = DbUtils.getDbV2(getApplicationContext()).teamDao();
                                    List<Team> vipTeamList = teamDao.findByCreateUserIdAndIsUpload(Constants.userId, 1);

                                    // Pending teams (isUpload 0) are uploaded only when the user
                                    // has no uploaded team yet.
                                    if(vipTeamList == null || vipTeamList.size() <=0){

                                        // An exception anywhere in this loop abandons the
                                        // remaining pending teams without notice; rows already
                                        // updated keep their changes.
                                        try{
                                            List<Team> waitTeamList = teamDao.findByCreateUserIdAndIsUpload(Constants.userId, 0);
                                            for(int i=0;i<waitTeamList.size();i++){
                                                Team teamTemp = (Team)waitTeamList.get(i);

                                                String uuid = teamTemp.getUuid();
                                                // A team without a uuid first fetches one from
                                                // safe/uuid and saves it, so a later attempt reuses
                                                // it; if none is obtained the team is skipped and
                                                // stays pending.
                                                if(uuid == null || uuid.equals("")) {
                                                    String uuidJsonStr = HttpUtils.get(Constants.API_URL + "safe/uuid");
                                                    if (uuidJsonStr != null) {
                                                        JSONObject uuidObj = JSON.parseObject(uuidJsonStr);
                                                        int errCodeTemp = uuidObj.getIntValue("errCode");
                                                        if (errCodeTemp == 1) {
                                                            uuid = uuidObj.getString("dataSource");
                                                            teamTemp.setUuid(uuid);
                                                            teamDao.update(teamTemp);
                                                        }
                                                    }
                                                }

                                                if(uuid==null || uuid.equals("")){
                                                    continue;
                                                }

                                                JSONObject jsonObj = new JSONObject();
                                                jsonObj.put("name",teamTemp.getName());
                                                jsonObj.put("uuid",teamTemp.getUuid());
                                                SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                // createDate is sent as yyyy-MM-dd HH:mm:ss text,
                                                // and the same text is parsed back below, so the
                                                // stored date drops its milliseconds.
                                                jsonObj.put("createDate",myFmt.format(teamTemp.getCreateDate()));
                                                jsonObj.put("pos",""+teamTemp.getPos());
                                                String resultStrTemp = HttpUtils.post(Constants.API_URL + "safe/team/v3", jsonObj.toJSONString());
                                                if(resultStrTemp != null){
                                                    JSONObject retJObjTemp = JSON.parseObject(resultStrTemp);
                                                    String errCodeTemp = retJObjTemp.getString("errCode");
                                                    // On success the team is marked uploaded, stamped
                                                    // with the current time and given the uuid the
                                                    // server returned, which replaces the one sent.
                                                    if(errCodeTemp.equals("1")){
                                                        JSONObject dataSourceObj = retJObjTemp.getJSONObject("dataSource");
                                                        if(dataSourceObj != null) {
                                                            String uuidTemp = dataSourceObj.getString("uuid");
                                                            String createDateTemp = jsonObj.getString("createDate");
                                                            try{
                                                                teamTemp.setCreateDate(myFmt.parse(createDateTemp));
                                                            } catch (ParseException e){
                                                                e.printStackTrace();
                                                            }

                                                            teamTemp.setIsUpload(1);
                                                            teamTemp.setUpdateDate(new Date());
                                                            teamTemp.setUuid(uuidTemp);

                                                            teamDao.update(teamTemp);
                                                        }
                                                    }
                                                }
                                            }
                                        } catch (Exception e){

                                        }
                                    }

                                    // 查询项目
                                    vipTeamList = teamDao.findByCreateUserIdAndIsUpload(Constants.userId, 1);
                                    // Membership is checked for the first uploaded team, whether
                                    // it was uploaded earlier or in the loop above.
                                    if( vipTeamList != null && vipTeamList.size() >0) {
                                        Team teamDb = (Team) vipTeamList.get(0);
                                        String uuid = teamDb.getUuid();
                                        String resultStrTemp = HttpUtils.get(Constants.API_URL + "safe/membership/v3?uuid=" + uuid);
                                        if (resultStrTemp != null && JSON.isValidObject(resultStrTemp)) {
                                            JSONObject retJObjTemp = JSON.parseObject(resultStrTemp);
                                            String errCodeTemp = retJObjTemp.getString("errCode");
                                            if (errCodeTemp.equals("1")) {
                                                JSONObject dataSourceObj = retJObjTemp.getJSONObject("dataSource");
                                                // isExpired 1 clears the VIP flag; any other value,
                                                // including a missing field read as 0, sets it.
                                                int isExpired = dataSourceObj.getIntValue("isExpired");

                                                JSONObject memberObj = dataSourceObj.getJSONObject("membership");
                                                String maxVolumn = memberObj.getString("spaceSize");

                                                String userVolumn = dataSourceObj.getString("usedTotalSize");

                                                if (isExpired == 1) {
                                                    teamDb.setIsVipValid(0);
                                                } else {
                                                    teamDb.setIsVipValid(1);
                                                }

                                                // usedTotalSize is divided by 1000 three times
                                                // before comparing with spaceSize: for example,
                                                // 2500000000 gives 2.5, which exceeds a spaceSize of
                                                // 2 and sets isVipFull to 1; a null usedTotalSize
                                                // counts as 0.
                                                double userVolumnDouble = userVolumn != null ? Double.parseDouble(userVolumn) / 1000 / 1000 / 1000 : 0;
                                                if (userVolumnDouble > Double.parseDouble(maxVolumn)) {
                                                    teamDb.setIsVipFull(1);
                                                } else {
                                                    teamDb.setIsVipFull(0);
                                                }
                                            } else if (errCodeTemp.equals("406000")) {
                                                // Code 406000 resets both flags; any other
                                                // non-success code leaves them unchanged, but the
                                                // row is still written back.
                                                teamDb.setIsVipValid(0);
                                                teamDb.setIsVipFull(0);
                                            }
                                            teamDao.update(teamDb);
                                        }
                                    }
                                }


                                // Server login success closes the screen whether or not the upload
                                // and membership steps ran.
                                WxLoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        loadingLL.setVisibility(View.INVISIBLE);
                                        WxLoginActivity.this.finish();
                                    }
                                });


                                // Returning here skips the failure toast below.
                                return;
                            }

                        }
                        // Reached when the reply parses to null or errCode is not "1".
                        WxLoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLL.setVisibility(View.INVISIBLE);
                                Toast.makeText(WxLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).start();
            }
            else if(loadingLL.getVisibility() == View.VISIBLE){
                // Checking the overlay keeps a broadcast silent after the close button has already
                // hidden it.
                loadingLL.setVisibility(View.INVISIBLE);
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy (){
        // Guarded because receiver stays null when init never ran.
        if(receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
