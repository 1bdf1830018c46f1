/*
 * Drives the settings tab of MainActivity under Robolectric, against an ApiServer that setUp
 * starts for each test and tearDown stops. Each test either signs a user in or leaves the app
 * logged out, then taps a row or view and checks the outcome: the activity that was started, the
 * last toast, the static login flags in Constants, and the user and Conf rows in the database. The
 * static helpers startMain, settingsTab and tap are public so tests of the screens reached from
 * this tab can open it the same way. Several tests write static fields of Constants, such as
 * maintenance mode, server login, token and API_URL, and most of these are not set back by the
 * test itself.
 */
package com.jalmevan.sport.fragment;

import static com.jalmevan.sport.AppTestSupport.db;
import static com.jalmevan.sport.AppTestSupport.dialog;
import static com.jalmevan.sport.AppTestSupport.idle;
import static com.jalmevan.sport.AppTestSupport.started;
import static com.jalmevan.sport.AppTestSupport.text;
import static com.jalmevan.sport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jalmevan.sport.AppTestSupport;
import com.jalmevan.sport.Constants;
import com.jalmevan.sport.HelpActivity_;
import com.jalmevan.sport.MainActivity;
import com.jalmevan.sport.ProfileActivity_;
import com.jalmevan.sport.R;
import com.jalmevan.sport.ServerLoginService;
import com.jalmevan.sport.UploadLogActivity_;
import com.jalmevan.sport.WebContentActivity_;
import com.jalmevan.sport.WxLoginActivity_;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.model.Setting;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.util.MiscUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import apiserver.ApiServer;

import com.sun.net.httpserver.HttpServer;

/** The 设置 tab, as MainActivity hosts it. Its helpers serve the other screens reached from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * The server AppTestSupport.startApp returned. Tests configure it (latest version, proxy page)
     * and sign users in against it.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        AppTestSupport.agreeAndGrantStorage();
    }

    @After
    public void tearDown() throws Exception {
        // The same server that setUp started is handed back here to be stopped.
        AppTestSupport.stopApp(server);
    }

    // ------------------------------------------------------------ helpers for the screens behind the tab

    public static ActivityController<MainActivity> startMain() {
        // setup() runs the activity through its whole start-up (create, start, resume, visible),
        // so the bottom navigation and its fragments exist when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Taps the 设置 tab and returns its fragment. */
    public static SettingFragment settingsTab(MainActivity main) {
        // The tab fragment is only looked up after the navigation item is tapped, because the
        // search below needs the fragment to be among the manager's fragments.
        AppTestSupport.tap(main.findViewById(R.id.navigation_my));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) {
                return (SettingFragment) f;
            }
        }
        // Fails with a named assertion instead of returning null, so a test never goes on to a
        // NullPointerException from tab.getView().
        throw new AssertionError("no 设置 tab");
    }

    /**
     * Builds the row view from the adapter and clicks it with the position passed also as the row
     * id, so the list's item listener sees the same number whichever of the two it reads. idle()
     * is called after the click so work the click posted gets a chance to run before the test
     * checks anything.
     */
    public static void tap(SettingFragment tab, int listId, int position) {
        ListView list = tab.getView().findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public static void tap(SettingFragment tab, int viewId) {
        AppTestSupport.tap(tab.getView().findViewById(viewId));
    }

    /**
     * Holds "点我登录" when logged out, and the nickname, a newline and "用户编号：" with the user code
     * when logged in, as the tests below check.
     */
    private static String nameRow(SettingFragment tab) {
        return text(tab.getView(), R.id.tvName);
    }

    /**
     * Reads the height from the layout params, not a measured height. The tests take 0 to mean the
     * logout row is hidden and any other value to mean it is shown.
     */
    private static int logoutRowHeight(SettingFragment tab) {
        return tab.getView().findViewById(R.id.logout).getLayoutParams().height;
    }

    /**
     * Checks that the rendered title matches the Setting item's own title, so a wrong binding in
     * the adapter fails here and not only as a wrong string later.
     */
    private static String rowTitle(SettingFragment tab, int listId, int position) {
        ListView list = tab.getView().findViewById(listId);
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(((Setting) list.getAdapter().getItem(position)).getTitle(), text(row, R.id.title));
        return text(row, R.id.title);
    }

    // ------------------------------------------------------------ the jobs

    @Test
    public void loggedOutTabListsItsRowsAndOffersLogin() {
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);

        // Logged out, the second list has two rows (sport settings, help) and the third has three
        // (update check, feedback, log upload), in the order checked below.
        assertEquals(2, ((ListView) tab.getView().findViewById(R.id.list_view2)).getAdapter().getCount());
        assertEquals("运动设置", rowTitle(tab, R.id.list_view2, 0));
        assertEquals("使用帮助", rowTitle(tab, R.id.list_view2, 1));
        assertEquals(3, ((ListView) tab.getView().findViewById(R.id.list_view3)).getAdapter().getCount());
        assertEquals("检查更新", rowTitle(tab, R.id.list_view3, 0));
        assertEquals("在线反馈", rowTitle(tab, R.id.list_view3, 1));
        assertEquals("上传日志", rowTitle(tab, R.id.list_view3, 2));
        assertEquals("点我登录", nameRow(tab));
        // A height of 0 shows the logout row is hidden while nobody is logged in.
        assertEquals(0, logoutRowHeight(tab));

        // The name, the avatar and the log upload row all lead to the WeChat login screen while
        // logged out.
        tap(tab, R.id.tvName);
        started(main, WxLoginActivity_.class);
        tap(tab, R.id.ivAvatar);
        started(main, WxLoginActivity_.class);
        // 上传日志 asks for the login first
        tap(tab, R.id.list_view3, 2);
        started(main, WxLoginActivity_.class);

        // 在线反馈: the customer-service chat goes to the WeChat app, nothing opens here
        tap(tab, R.id.list_view3, 1);
        // The feedback row starts no activity inside the app at all.
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(tab, R.id.agreenment_txt);
        // Both legal links open the same web page activity and differ only in the title and url
        // extras.
        Intent page = started(main, WebContentActivity_.class);
        assertEquals("用户协议", page.getStringExtra("title"));
        assertEquals("https://www.runapp.example/agreement.html", page.getStringExtra("url"));
        tap(tab, R.id.private_txt);
        page = started(main, WebContentActivity_.class);
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals("https://www.runapp.example/private.html", page.getStringExtra("url"));

        // With maintenance mode on, tapping the name starts nothing and shows the maintenance
        // toast. The flag is left on when the test ends.
        Constants.isMaintenanceMode = true;
        tap(tab, R.id.tvName);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("系统维护中，请稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpShowsTheHelpPage() {
        MainActivity main = startMain().get();
        tap(settingsTab(main), R.id.list_view2, 1);
        // The intent returned by started is reused to build the help activity, so it starts with
        // the extras the tab sent.
        Intent intent = started(main, HelpActivity_.class);

        HelpActivity_ help = Robolectric.buildActivity(HelpActivity_.class, intent).setup().get();
        assertEquals("使用帮助", text(help, R.id.title));
        // The help activity loads HOME_PAGE_URL plus "help" into its WebView, and the shadow
        // records the last URL that was loaded.
        assertEquals(Constants.HOME_PAGE_URL + "help", shadowOf((WebView) help.findViewById(R.id.wv_help)).getLastLoadedUrl());
    }

    @Test
    public void updateCheckComparesWithTheServersLatestVersion() throws Exception {
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);
        // nothing heard from the server yet
        tap(tab, R.id.list_view3, 0);
        // Before any notice from the server, the update check reports the app as current and opens
        // nothing.
        assertEquals("已经是最新版", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // the app asks the server at start (ServerLoginService's notice), which knows a newer version
        server.setLatestVersion(1000002);
        // startCommand(0, 1) passes flags 0 and start id 1. waitFor polls until the service's
        // notice has stored "latest_ver" in MiscUtil.appConfMap.
        ServiceController<ServerLoginService> service = Robolectric.buildService(ServerLoginService.class).create().startCommand(0, 1);
        try {
            waitFor("the notice", () -> MiscUtil.appConfMap.containsKey("latest_ver"));
        } finally {
            // The service is destroyed in finally, so it does not outlive the test even when the
            // wait fails.
            service.destroy();
        }
        tap(tab, R.id.list_view3, 0);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // With a newer version known, the same row opens the market details page for the app's
        // package through ACTION_VIEW.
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

        // Maintenance mode blocks the upload even for a signed-in user, and it is switched back
        // off before the next step.
        Constants.isMaintenanceMode = true;
        tap(tab, R.id.list_view3, 2);
        assertEquals("系统维护中，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        Constants.isMaintenanceMode = false;

        // logged in on the device, not (yet) on the server: it logs in first
        Constants.isServerLogin = false;
        Constants.token = "";
        tap(tab, R.id.list_view3, 2);
        assertEquals("连接服务器中...", ShadowToast.getTextOfLatestToast());
        // peekNextStartedActivity only looks at the next started activity without taking it. That
        // leaves it for started to check once the login, which runs off the main thread, has
        // opened the upload screen.
        waitFor("the upload screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        started(main, UploadLogActivity_.class);
        // A successful server login sets the flag and stores a non-empty token.
        assertTrue(Constants.isServerLogin);
        assertFalse(Constants.token.isEmpty());
    }

    @Test
    public void uploadLogLoginAnsweredWithAPageShowsTheFailure() throws Exception {
        AppTestSupport.signIn(server, "跑者");
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);
        Constants.isServerLogin = false;
        // With the proxy page on, every reply is an HTML page with status 200. The login answer is
        // then not the JSON the app expects, so it shows the network failure toast and opens
        // nothing.
        server.setProxyPage(true);
        tap(tab, R.id.list_view3, 2);
        waitFor("the failure", () -> "连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void uploadLogLoginAnsweredAfterTheAppIsLeft() throws Exception {
        AppTestSupport.signIn(server, "跑者");
        ActivityController<MainActivity> main = startMain();
        SettingFragment tab = settingsTab(main.get());
        Constants.isServerLogin = false;
        CountDownLatch answer = new CountDownLatch(1);
        // The reply is held back until the latch is released. Its errCode "0" is not the "1" that
        // ApiServer's success replies use.
        HttpServer slow = answering("{\"errCode\":\"0\",\"errDesc\":\"登录失败\"}", answer);
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the default uncaught exception handler so a crash on any thread is recorded in
        // crash[0] instead of killing the run. The old handler is kept to be put back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            tap(tab, R.id.list_view3, 2);
            // The activity is paused, stopped and destroyed before the answer is let go, so the
            // reply reaches an app that has been left.
            main.pause().stop().destroy();
            answer.countDown();
            // Waits until either a crash is recorded or the failure toast appears. The assertion
            // after finally then requires that there was no crash.
            waitFor("the reply", () -> crash[0] != null || "连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            // stop(0) closes the slow server at once, without waiting for exchanges still open.
            slow.stop(0);
        }
        assertNull(crash[0]);
    }

    /** Points the app at a server that answers every call with body, once answer is let go. */
    private static HttpServer answering(String body, CountDownLatch answer) throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the URL.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // No executor is set, so the HttpServer runs this handler on its single dispatcher thread.
        // While it waits on the latch, every other request to this server waits too.
        http.createContext("/", ex -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                // An interrupt only restores the thread's interrupt flag, and the body is still
                // sent.
                Thread.currentThread().interrupt();
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent with the status, so the client gets a fixed-length
            // reply.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        http.start();
        // Overwrites Constants.API_URL for the rest of the test, so later calls bypass the
        // ApiServer started in setUp.
        Constants.API_URL = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
        return http;
    }

    @Test
    public void logoutMarksTheUserLoggedOut() {
        User user = AppTestSupport.signIn(server, "跑者");
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);
        // Signed in, the name row shows the nickname and the user code on a second line, and the
        // logout row has a height.
        assertEquals("跑者\n用户编号：" + user.getUserCode(), nameRow(tab));
        assertTrue(logoutRowHeight(tab) != 0);
        tap(tab, R.id.tvName);
        started(main, ProfileActivity_.class);

        tap(tab, R.id.logout);
        // Confirms the logout with the dialog's positive button.
        AppTestSupport.tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.isLogin);
        assertFalse(Constants.isServerLogin);
        // Logout keeps the user row in the database and only sets its isLogin to 0.
        assertEquals(0, db().userDao().findById(user.getId()).get(0).getIsLogin());
        List<Conf> confs = db().confDao().findAllOrderByIdDesc();
        // The newest Conf row, first in descending id order, keeps the id of the user who just
        // left.
        assertEquals(user.getId(), confs.get(0).getLastUserId());
        assertEquals("点我登录", nameRow(tab));
        assertEquals(0, logoutRowHeight(tab));
        tap(tab, R.id.ivAvatar);
        // After logout the tab returns to the logged-out state, and the avatar leads to the login
        // screen again.
        started(main, WxLoginActivity_.class);
    }

    @Test
    public void cancelledLogoutLeavesTheUserShown() {
        User user = AppTestSupport.signIn(server, "跑者");
        MainActivity main = startMain().get();
        SettingFragment tab = settingsTab(main);

        tap(tab, R.id.logout);
        // The negative button cancels, leaving the login flag, the name row and the logout row as
        // they were.
        AppTestSupport.tap(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));

        assertTrue(Constants.isLogin);
        assertEquals("跑者\n用户编号：" + user.getUserCode(), nameRow(tab));
        assertTrue(logoutRowHeight(tab) != 0);
    }
}
