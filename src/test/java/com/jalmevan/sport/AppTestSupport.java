package com.jalmevan.sport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalmevan.sport.model.User;
import com.jalmevan.sport.model.WxUser;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.MyRoomDatabase;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.util.ContextInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.slf4j.LoggerFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * What the job tests share: the stand-in server on a loopback port, a fresh process state (the
 * app keeps its state in statics, which outlive one test in Robolectric's sandbox), the user's
 * grants, the data set-up, a signed-in user, and the user's taps, waits and reads of the screen.
 */
public final class AppTestSupport {

    /** AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE (hidden in the SDK) */
    private static final int OP_MANAGE_EXTERNAL_STORAGE = 92;

    private AppTestSupport() {
    }

    /**
     * Resets the app's static state (the last tap's time too) and starts the stand-in server, which
     * the app then calls; INTERNET is granted, as a device grants it at install.
     */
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
        forgetLastTap();
        closeDatabase();

        // the device's shared storage, where Environment.isExternalStorageManager() looks
        ShadowEnvironment.addExternalDir("sdcard");
        // a new process, whose environment names the shared storage as a device's does: logback
        // reads its configuration anew, with this test's storage
        System.setProperty("EXTERNAL_STORAGE", Environment.getExternalStorageDirectory().getPath());
        LoggerContext logs = (LoggerContext) LoggerFactory.getILoggerFactory();
        logs.reset();
        new ContextInitializer(logs).autoConfig();
        // MainActivity checks it after the storage grants
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");

        ApiServer server = ApiServer.start(0);
        Constants.API_URL = server.url();
        return server;
    }

    /** Stops the stand-in server and closes the app's cached database (for each test's @After). */
    public static void stopApp(ApiServer server) throws Exception {
        server.stop();
        closeDatabase();
    }

    /**
     * Closes and forgets DbUtils' cached database, whose file lies in one test's storage: the next
     * DbUtils.getDbV2 opens the file of the test that asks.
     */
    public static void closeDatabase() throws Exception {
        Field field = DbUtils.class.getDeclaredField("roomDb");
        field.setAccessible(true);
        MyRoomDatabase db = (MyRoomDatabase) field.get(null);
        if (db != null) {
            db.close();
        }
        field.set(null, null);
    }

    /**
     * MiscUtil.isFastClick() ignores a tap within 500 ms (real time) of the one before: the next tap
     * is taken as a new one, as a user's next tap after reading the screen.
     */
    public static void forgetLastTap() {
        ReflectionHelpers.setStaticField(MiscUtil.class, "lastClickTime", 0L);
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
        return db();
    }

    /**
     * A user known to the server and stored as logged in, with the fields the app sets after its
     * WeChat login and server login (WXEntryActivity, WxLoginActivity): for the jobs behind login.
     */
    public static User signIn(ApiServer server, String nickname) {
        MyRoomDatabase db = Constants.dbInit ? db() : initData();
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

    // ------------------------------------------------------------ the user's taps and what shows

    public static MyRoomDatabase db() {
        return DbUtils.getDbV2(RuntimeEnvironment.getApplication());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (the app's threads call the server for real). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** A tap of the user's, not the second half of a double tap (see forgetLastTap), and what it posts. */
    public static void tap(View view) {
        forgetLastTap();
        view.performClick();
        idle();
    }

    /** The latest dialog (OptionMaterialDialog shows an AlertDialog). */
    public static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The showing dialog with this title. */
    public static AlertDialog dialog(String title) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing() && title.equals(title((AlertDialog) dialog))) {
                return (AlertDialog) dialog;
            }
        }
        throw new AssertionError("no dialog " + title);
    }

    public static String title(AlertDialog dialog) {
        return shadowOf(dialog).getTitle().toString();
    }

    /** The next activity the screen started, checked to be of the given class. */
    public static Intent started(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        return intent;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
