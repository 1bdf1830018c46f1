package com.jalmevan.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;

import com.jalmevan.sport.model.User;
import com.jalmevan.sport.model.WxUser;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.MyRoomDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

import apiserver.ApiServer;

/**
 * What the job tests share: the stand-in server on a loopback port, a fresh process state (the
 * app keeps its state in statics, which outlive one test in Robolectric's sandbox), the user's
 * grants, the data set-up and a signed-in user.
 */
public final class AppTestSupport {

    /** AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE (hidden in the SDK) */
    private static final int OP_MANAGE_EXTERNAL_STORAGE = 92;

    private AppTestSupport() {
    }

    /** Resets the app's static state and starts the stand-in server, which the app then calls. */
    public static ApiServer startApp() throws Exception {
        Constants.isLogin = false;
        Constants.isSkipLogin = false;
        Constants.notAllowLogin = false;
        Constants.nickName = "";
        Constants.headImgUrl = null;
        Constants.userCode = "";
        Constants.userUuid = null;
        Constants.userId = 0;
        Constants.activities = new ArrayList<>();
        Constants.topActivity = null;
        Constants.token = "";
        Constants.loginServiceEnd = true;
        Constants.isServerLogin = false;
        Constants.dbInit = false;
        Constants.uploadServiceEnd = true;
        Constants.crash = false;
        Constants.isMaintenanceMode = false;
        MiscUtil.appConfMap.clear();
        Field field = DbUtils.class.getDeclaredField("roomDb");
        field.setAccessible(true);
        MyRoomDatabase db = (MyRoomDatabase) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);

        // the device's shared storage, where Environment.isExternalStorageManager() looks
        ShadowEnvironment.addExternalDir("sdcard");

        ApiServer server = ApiServer.start(0);
        Constants.API_URL = server.url();
        return server;
    }

    /** The user's taps: the agreement accepted, storage and all-files access granted. */
    public static void agreeAndGrantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        setAllFilesAccess(true);
    }

    /** The user's switch for all-files access (Environment.isExternalStorageManager reads its app-op). */
    public static void setAllFilesAccess(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(OP_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(),
                allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The app's data set-up (BaseActivity.dbInitFun), as MainActivity runs it past the storage gate. */
    public static MyRoomDatabase initData() {
        Robolectric.buildActivity(BaseActivity.class).create().get().dbInitFun();
        return DbUtils.getDbV2(RuntimeEnvironment.getApplication());
    }

    /**
     * A user known to the server and stored as logged in, with the fields the app sets after its
     * WeChat login and server login (WXEntryActivity, WxLoginActivity): for the jobs behind login.
     */
    public static User signIn(ApiServer server, String nickname) {
        MyRoomDatabase db = Constants.dbInit ? DbUtils.getDbV2(RuntimeEnvironment.getApplication()) : initData();
        String uuid = server.addUser(nickname);
        User user = new User();
        user.setUuid(uuid);
        user.setUserCode(uuid.substring(0, 8));
        user.setIsLogin(1);
        user.setCreateDate(new Date());
        user.setUpdateDate(new Date());
        db.userDao().insert(user);
        user = db.userDao().findByUuid(uuid).get(0);
        WxUser wxUser = new WxUser();
        wxUser.setNickName(nickname);
        wxUser.setHeadImgUrl("");
        wxUser.setCreateUserId(user.getId());
        wxUser.setCreateDate(new Date());
        wxUser.setUpdateDate(new Date());
        db.wxUserDao().insert(wxUser);

        Constants.isLogin = true;
        Constants.userId = user.getId();
        Constants.userUuid = uuid;
        Constants.userCode = user.getUserCode();
        Constants.nickName = nickname;
        Constants.headImgUrl = "";
        Constants.token = server.login(uuid);
        Constants.isServerLogin = true;
        return user;
    }
}
