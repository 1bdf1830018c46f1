package com.jalmevan.sport.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalmevan.sport.AppTestSupport;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.HelpActivity_;
import com.jalmevan.sport.MainActivity;
import com.jalmevan.sport.ProfileActivity_;
import com.jalmevan.sport.R;
import com.jalmevan.sport.RunSettingActivity_;
import com.jalmevan.sport.RunSettingHonorActivity_;
import com.jalmevan.sport.RunSettingHuaweiActivity_;
import com.jalmevan.sport.RunSettingOppoActivity_;
import com.jalmevan.sport.RunSettingVivoActivity_;
import com.jalmevan.sport.ServerLoginService;
import com.jalmevan.sport.UploadLogActivity_;
import com.jalmevan.sport.WebContentActivity_;
import com.jalmevan.sport.WxLoginActivity_;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.model.Setting;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.MyRoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** The 设置 tab, as MainActivity hosts it. Its helpers serve the other screens reached from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        grantAsInstalled();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ------------------------------------------------------------ helpers for the screens behind the tab

    /** The user's grants, and INTERNET, a normal permission that the device grants at install. */
    public static void grantAsInstalled() {
        AppTestSupport.agreeAndGrantStorage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.INTERNET");
    }

    public static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps the 设置 tab and returns its fragment. */
    public static SettingFragment settingsTab(MainActivity main) {
        main.findViewById(R.id.navigation_my).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                return (SettingFragment) f;
            }
        }
        throw new AssertionError("no 设置 tab");
    }

    public static void tap(SettingFragment tab, int listId, int position) {
        ListView list = tab.getView().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public static void tap(SettingFragment tab, int viewId) {
        tab.getView().findViewById(viewId).performClick();
        idle();
    }

    public static Intent nextStarted(MainActivity main) {
        return shadowOf(main).getNextStartedActivity();
    }

    public static void pressDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app's worker threads (they call the stand-in server for real). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
            idle();
        }
    }

    public static MyRoomDatabase db() {
        return DbUtils.getDbV2(RuntimeEnvironment.getApplication());
    }

    private static String nameRow(SettingFragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.tvName)).getText().toString();
    }

    private static int logoutRowHeight(SettingFragment tab) {
        return tab.getView().findViewById(R.id.logout).getLayoutParams().height;
    }

    private static String rowTitle(SettingFragment tab, int listId, int position) {
        ListView list = tab.getView().findViewById(listId);
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(((Setting) list.getAdapter().getItem(position)).getTitle(),
                ((TextView) row.findViewById(R.id.title)).getText().toString());
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }

    private static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    // ------------------------------------------------------------ the jobs

    @Test
    public void loggedOutTabListsItsRowsAndOffersLogin() {
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);

        assertEquals(2, ((ListView) tab.getView().findViewById(R.id.list_view2)).getAdapter().getCount());
        assertEquals("运动设置", rowTitle(tab, R.id.list_view2, 0));
        assertEquals("使用帮助", rowTitle(tab, R.id.list_view2, 1));
        assertEquals(3, ((ListView) tab.getView().findViewById(R.id.list_view3)).getAdapter().getCount());
        assertEquals("检查更新", rowTitle(tab, R.id.list_view3, 0));
        assertEquals("在线反馈", rowTitle(tab, R.id.list_view3, 1));
        assertEquals("上传日志", rowTitle(tab, R.id.list_view3, 2));
        assertEquals("点我登录", nameRow(tab));
        assertEquals(0, logoutRowHeight(tab));

        tap(tab, R.id.tvName);
        assertStarted(WxLoginActivity_.class, nextStarted(main));
        tap(tab, R.id.ivAvatar);
        assertStarted(WxLoginActivity_.class, nextStarted(main));
        // 上传日志 asks for the login first
        tap(tab, R.id.list_view3, 2);
        assertStarted(WxLoginActivity_.class, nextStarted(main));

        // 在线反馈: the customer-service chat goes to the WeChat app, nothing opens here
        tap(tab, R.id.list_view3, 1);
        assertNull(nextStarted(main));

        tap(tab, R.id.agreenment_txt);
        Intent page = nextStarted(main);
        assertStarted(WebContentActivity_.class, page);
        assertEquals("用户协议", page.getStringExtra("title"));
        assertEquals("https://www.runapp.example/agreement.html", page.getStringExtra("url"));
        tap(tab, R.id.private_txt);
        page = nextStarted(main);
        assertStarted(WebContentActivity_.class, page);
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals("https://www.runapp.example/private.html", page.getStringExtra("url"));

        Constants.isMaintenanceMode = true;
        tap(tab, R.id.tvName);
        assertNull(nextStarted(main));
        assertEquals("系统维护中，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void runSettingsOpenTheBrandsScreen() {
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);
        Object[][] brands = {{"OPPO", RunSettingOppoActivity_.class}, {"vivo", RunSettingVivoActivity_.class},
                {"HUAWEI", RunSettingHuaweiActivity_.class}, {"HONOR", RunSettingHonorActivity_.class},
                {"Google", RunSettingActivity_.class}};
        for (Object[] brand : brands) {
            ShadowBuild.setManufacturer((String) brand[0]);
            tap(tab, R.id.list_view2, 0);
            assertStarted((Class<?>) brand[1], nextStarted(main));
        }
    }

    @Test
    public void helpShowsTheHelpPage() {
        MainActivity main = startMain().get();
        tap(settingsTab(main), R.id.list_view2, 1);
        Intent intent = nextStarted(main);
        assertStarted(HelpActivity_.class, intent);

        HelpActivity_ help = Robolectric.buildActivity(HelpActivity_.class, intent).setup().get();
        assertEquals("使用帮助", ((TextView) help.findViewById(R.id.title)).getText().toString());
        assertEquals(Constants.HOME_PAGE_URL + "help", shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl());
    }

    @Test
    public void updateCheckComparesWithTheServersLatestVersion() throws Exception {
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);
        // nothing heard from the server yet
        tap(tab, R.id.list_view3, 0);
        assertEquals("已经是最新版", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));

        // the app asks the server at start (ServerLoginService's notice), which knows a newer version
        server.setLatestVersion(1000002);
        ServiceController<ServerLoginService> service = Robolectric.buildService(ServerLoginService.class).create().startCommand(0, 1);
        try {
            waitFor("the notice", () -> MiscUtil.appConfMap.containsKey("latest_ver"));
        } finally {
            service.destroy();
        }
        tap(tab, R.id.list_view3, 0);
        Intent market = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.jalmevan.sport", market.getDataString());

        // a device without an app store
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(tab, R.id.list_view3, 0);
        assertEquals("没有应用市场!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uploadLogOpensOnceTheServerLoginIsThere() throws Exception {
        AppTestSupport.signIn(server, "跑者");
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);

        Constants.isMaintenanceMode = true;
        tap(tab, R.id.list_view3, 2);
        assertEquals("系统维护中，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(main));
        Constants.isMaintenanceMode = false;

        // logged in on the device, not (yet) on the server: it logs in first
        Constants.isServerLogin = false;
        Constants.token = "";
        tap(tab, R.id.list_view3, 2);
        assertEquals("连接服务器中...", ShadowToast.getTextOfLatestToast());
        Intent[] started = new Intent[1];
        waitFor("the upload screen", () -> (started[0] = nextStarted(main)) != null);
        assertStarted(UploadLogActivity_.class, started[0]);
        assertTrue(Constants.isServerLogin);
        assertFalse(Constants.token.isEmpty());
    }

    @Test
    public void logoutMarksTheUserLoggedOut() {
        User user = AppTestSupport.signIn(server, "跑者");
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);
        assertEquals("跑者\n用户编号：" + user.getUserCode(), nameRow(tab));
        assertTrue(logoutRowHeight(tab) != 0);
        tap(tab, R.id.tvName);
        assertStarted(ProfileActivity_.class, nextStarted(main));

        tap(tab, R.id.logout);
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.isLogin);
        assertFalse(Constants.isServerLogin);
        assertEquals(0, db().userDao().findById(user.getId()).get(0).getIsLogin());
        List<Conf> confs = db().confDao().findAllOrderByIdDesc();
        assertEquals(user.getId(), confs.get(0).getLastUserId());
        assertEquals("点我登录", nameRow(tab));
        assertEquals(0, logoutRowHeight(tab));
        tap(tab, R.id.ivAvatar);
        assertStarted(WxLoginActivity_.class, nextStarted(main));
    }

    @Test
    public void cancelledLogoutLeavesTheUserShown() {
        User user = AppTestSupport.signIn(server, "跑者");
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);

        tap(tab, R.id.logout);
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(Constants.isLogin);
        assertEquals("跑者\n用户编号：" + user.getUserCode(), nameRow(tab));
        assertTrue(logoutRowHeight(tab) != 0);
    }
}
