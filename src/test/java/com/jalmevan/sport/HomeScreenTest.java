/*
 * Drives the app's start through Robolectric. Each test starts the local API server, launches
 * SplashActivity_ and follows the intent it starts into MainActivity. It then checks the dialogs,
 * the activities and services started, the preferences and the static Constants fields. The tests
 * cover the first-start agreement, restoring a stored login, the all-files-access and storage
 * prompts, a server that never answers, the bottom tabs with the group list refresh, and joining a
 * group by scanning a link. Constants and the shared preferences hold process-wide state, so
 * several tests reset or preset them before calling launch().
 */
package com.jalmevan.sport;

import static com.jalmevan.sport.AppTestSupport.dialog;
import static com.jalmevan.sport.AppTestSupport.idle;
import static com.jalmevan.sport.AppTestSupport.started;
import static com.jalmevan.sport.AppTestSupport.tap;
import static com.jalmevan.sport.AppTestSupport.text;
import static com.jalmevan.sport.AppTestSupport.title;
import static com.jalmevan.sport.AppTestSupport.waitFor;
import static com.jalmevan.sport.GroupTestSupport.group;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmevan.sport.fragment.CheckinFragment;
import com.jalmevan.sport.fragment.GroupFragment;
import com.jalmevan.sport.fragment.SettingFragment;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MyRoomDatabase;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Date;

import apiserver.ApiServer;

/** The start flow and the home screen (SplashActivity_ → MainActivity): issue 6. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Both storage permissions in the order the app requests them. assertArrayEquals compares them
     * element by element, so the order matters. The same array is granted on the shadow and passed
     * back as the permission result.
     */
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Created fresh for each test by AppTestSupport.startApp(). signIn, group() and server.login
     * all work against it.
     */
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopApp(server);
    }

    /** The launcher tapped: the splash screen hands on to the home screen. */
    private ActivityController<MainActivity> launch() {
        // setup() runs the splash through create, start and resume. The intent it starts is
        // captured before the splash is torn down. MainActivity is then built from that same
        // intent, so it receives whatever extras the splash put there.
        ActivityController<SplashActivity_> splash = Robolectric.buildActivity(SplashActivity_.class).setup();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy(); // it has finished
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /**
     * The app's own private preferences file, where the agreement's "isFirst" flag is kept.
     */
    private SharedPreferences prefs() {
        return app.getSharedPreferences("com.jalmevan.sport", Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartShowsTheAgreementWhoseLinksOpenTheirPages() {
        MainActivity main = launch().get();
        AlertDialog agreement = dialog();
        assertEquals("温馨提示", title(agreement));

        // Each link in the agreement text is its own view, and clicking one starts
        // WebContentActivity_. That activity is built here to check the title it shows and the
        // page its WebView loaded.
        agreement.findViewById(R.id.agreenment_txt).performClick();
        Intent page = started(main, WebContentActivity_.class);
        WebContentActivity_ web = Robolectric.buildActivity(WebContentActivity_.class, page).setup().get();
        assertEquals("用户协议", text(web, R.id.title));
        assertEquals("https://docs.app.example/agreement.html", shadowOf((WebView) web.findViewById(R.id.wv_help)).getLastLoadedUrl());
        // For the second link, only the title extra of the started intent is checked.
        agreement.findViewById(R.id.private_txt).performClick();
        assertEquals("隐私政策", shadowOf(main).getNextStartedActivity().getStringExtra("title"));

        // Declining finishes the home screen and writes nothing. getBoolean falls back to true
        // when the key is absent, so true here means the flag was never set to false.
        tap(agreement.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(main.isFinishing());
        assertTrue(prefs().getBoolean("isFirst", true));

        // The next start asks again; this time the user has granted storage and agrees.
        shadowOf(app).grantPermissions(STORAGE);
        // With both kinds of storage access present, agreeing goes straight on to initialising the
        // database instead of asking for permissions.
        AppTestSupport.setAllFilesAccess(true);
        // The second start reads isFirst again, so the agreement is shown anew.
        launch();
        agreement = dialog();
        assertEquals("温馨提示", title(agreement));
        tap(agreement.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(agreement.isShowing());
        assertFalse(prefs().getBoolean("isFirst", true));
        assertTrue(Constants.dbInit);
    }

    @Test
    public void pastTheStorageGateTheAppLogsInStartsItsServicesAndOffersTheUnfinishedRun() throws Exception {
        // Signing in and seeding the database leaves a stored user, a Conf with a runner weight,
        // and a Sport row of type 2. The start later offers to resume that Sport row.
        User user = AppTestSupport.signIn(server, "跑者");
        MyRoomDatabase db = AppTestSupport.initData();
        Conf conf = new Conf();
        conf.setRunnerWeight("60.5");
        db.confDao().insert(conf);
        Sport sport = new Sport();
        sport.setSportType(2);
        sport.setCreateDate(new Date());
        sport.setUpdateDate(new Date());
        db.sportDao().insert(sport);
        // a new process: only the stored data is left
        Constants.isLogin = false;
        Constants.userUuid = null;
        Constants.token = "";
        Constants.isServerLogin = false;
        Constants.dbInit = false;
        AppTestSupport.agreeAndGrantStorage();

        // The start must rebuild the login from the database alone. The uuid and nickname are
        // restored by the time setup() returns, while the server login completes later and is
        // awaited.
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        assertTrue(Constants.dbInit);
        assertTrue(Constants.isLogin);
        assertEquals(user.getUuid(), Constants.userUuid);
        assertEquals("跑者", Constants.nickName);
        waitFor("the server login", () -> Constants.isServerLogin);
        assertFalse(Constants.token.isEmpty());
        // getNextStartedService consumes the started services in order, so the login service is
        // expected before the upload service.
        assertEquals(ServerLoginService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(UploadService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        AlertDialog resume = dialog();
        assertEquals("有未完成的运动", title(resume));
        // Resuming passes the stored sport type (2) and the Conf weight (60.5) on to RunActivity.
        tap(resume.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent run = started(main, RunActivity.class);
        assertEquals(2, run.getIntExtra("sportType", 0));
        assertEquals(60.5, run.getDoubleExtra("runnerWeight", 0), 0.001);

        // a service that ends is started again while the app is in front, not in the background
        main.sendBroadcast(new Intent("com.jalmevan.sport.EndServiceBroadcast"));
        // idle() lets the broadcast reach the receiver before the started services are read.
        idle();
        assertEquals(ServerLoginService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Cleared so that the check after stop() can only see a service started by the second
        // broadcast.
        shadowOf(main).clearStartedServices();
        // The activity is stopped but not destroyed, so the broadcast is still sent to it; in the
        // background it must start no service.
        controller.pause().stop();
        main.sendBroadcast(new Intent("com.jalmevan.sport.EndServiceBroadcast"));
        idle();
        assertNull(shadowOf(main).getNextStartedService());
    }

    @Test
    public void withoutAllFilesAccessTheAppAsksForItAndGoesOnOnceItIsOn() {
        // The agreement is taken as given and storage is granted, but all-files access is off. The
        // start therefore stops at the prompt before the database is initialised.
        AppTestSupport.agreeAndGrantStorage();
        AppTestSupport.setAllFilesAccess(false);
        ActivityController<MainActivity> controller = launch();
        AlertDialog ask = dialog();
        assertEquals("新增以下权限要求，请开启", title(ask));
        assertFalse(Constants.dbInit);

        tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(controller.get()).getNextStartedActivity().getAction());
        AppTestSupport.setAllFilesAccess(true);
        // Restart and resume bring the activity back to the front, as after returning from
        // Settings. The access is checked again there and the start goes on.
        controller.pause().stop().restart().start().resume();
        assertTrue(Constants.dbInit);
    }

    @Test
    public void aServerThatDoesNotAnswerDoesNotHoldTheStart() throws Exception {
        AppTestSupport.signIn(server, "跑者");
        AppTestSupport.agreeAndGrantStorage();
        Constants.isServerLogin = false;
        // A server socket with backlog 1 on a free loopback port (port 0 picks one). Connections
        // reach it but nothing ever answers, so the login request hangs until its timeout.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Points the app's API base at the silent socket, so the server login started by
            // launch() goes there.
            Constants.API_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/api/";
            // Only launch() is timed. The 10 s limit is below the request's timeout, so a start
            // that waited for the answer would fail the check.
            long start = System.currentTimeMillis();
            launch();
            // the login waits for its answer behind the home screen (HttpUtils gives up after 15 s)
            assertTrue(System.currentTimeMillis() - start < 10_000);
        }
    }

    @Test
    public void allFilesAccessRefusedTheRunButtonStillAsks() {
        AppTestSupport.agreeAndGrantStorage();
        AppTestSupport.setAllFilesAccess(false);
        MainActivity main = launch().get();
        tap(dialog("新增以下权限要求，请开启").getButton(DialogInterface.BUTTON_NEGATIVE));

        tap(main.findViewById(R.id.run));
        assertEquals("需要开启以下权限（1/2）", title(dialog()));
    }

    @Test
    public void withoutStorageTheRunButtonAsksForEachPermissionOnceAndThenStartsTheRun() {
        // Marking isFirst false skips the agreement. No dialog shows, and without storage access
        // the database is not initialised.
        prefs().edit().putBoolean("isFirst", false).commit();
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        assertNull(dialog());
        assertFalse(Constants.dbInit);

        // The run button walks through the missing permissions one at a time. It asks first for
        // all-files access through Settings, then, once back in front, for the runtime storage
        // permissions.
        tap(main.findViewById(R.id.run));
        AlertDialog first = dialog();
        assertEquals("需要开启以下权限（1/2）", title(first));
        tap(first.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(main).getNextStartedActivity().getAction());
        AppTestSupport.setAllFilesAccess(true);
        controller.pause().stop().restart().start().resume();
        AlertDialog second = dialog();
        assertEquals("需要开启以下权限（2/2)", title(second));
        tap(second.getButton(DialogInterface.BUTTON_POSITIVE));
        // Robolectric records the request but never answers it. So the permissions are granted on
        // the shadow and the result is delivered by hand, with 0 (PERMISSION_GRANTED) for both.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        shadowOf(app).grantPermissions(STORAGE);
        main.onRequestPermissionsResult(request.requestCode, STORAGE, new int[]{0, 0});
        assertTrue(Constants.dbInit);
        // the run goes on: without a weight the run settings are offered first
        assertEquals("运动设置", title(dialog()));

        // one receiver: a later broadcast is answered once
        int shown = ShadowDialog.getShownDialogs().size();
        // The activity went through extra pause and resume cycles during the permission steps.
        // Counting shown dialogs around one RunBroadcast shows whether a receiver was registered
        // more than once.
        main.sendBroadcast(new Intent("com.jalmevan.sport.RunBroadcast"));
        idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tabsSwitchTheFragmentAndTheToolbarAndRefreshReloadsTheGroups() throws Exception {
        User user = AppTestSupport.signIn(server, "跑者");
        AppTestSupport.agreeAndGrantStorage();
        MainActivity main = launch().get();
        // Each tab both swaps the visible fragment and rewrites this toolbar title.
        TextView toolbarTitle = main.findViewById(R.id.title);
        assertEquals("运动", toolbarTitle.getText().toString());
        assertTrue(shown(main) instanceof CheckinFragment);

        tap(main.findViewById(R.id.navigation_group));
        assertEquals("跑团", toolbarTitle.getText().toString());
        GroupFragment groups = (GroupFragment) shown(main);
        RecyclerView list = groups.getView().findViewById(R.id.recycler_view);
        // The list is read only after the fragment's loading overlay stops being visible, that is,
        // after its first load has ended.
        waitFor("the groups", () -> groups.getView().findViewById(R.id.loading_ll).getVisibility() != View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());

        // meanwhile the user is added to a group (joined on another phone)
        String groupUuid = group(server, "晨跑团", server.login(server.addUser("团长")));
        // The join goes through the app's own HttpUtils as the signed-in user. Constants.token
        // must be unchanged afterwards, so the request must not replace it.
        String token = Constants.token;
        HttpUtils.get(Constants.API_URL + "safe/joinSportGroup?uuid=" + groupUuid);
        assertEquals(token, Constants.token);
        // The toolbar's right-hand text triggers the reload, and only that refresh brings the
        // joined group into the list.
        main.findViewById(R.id.right_txt).performClick();
        waitFor("the joined group", () -> list.getAdapter().getItemCount() == 1);

        tap(main.findViewById(R.id.navigation_my));
        assertEquals("设置", toolbarTitle.getText().toString());
        assertTrue(shown(main) instanceof SettingFragment);
        tap(main.findViewById(R.id.navigation_checkin));
        assertEquals("运动", toolbarTitle.getText().toString());
        assertTrue(shown(main) instanceof CheckinFragment);
    }

    /**
     * Returns the first fragment the manager reports as visible, or null if none is. The tab
     * checks expect this to be the selected tab's fragment.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void scanningAGroupLinkJoinsTheGroup() throws Exception {
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        AppTestSupport.agreeAndGrantStorage();
        MainActivity main = launch().get();
        // With no login, the scan button first opens WxLoginActivity_ for a result.
        main.findViewById(R.id.right_btn).performClick();
        Intent login = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WxLoginActivity_.class.getName(), login.getComponent().getClassName());

        // signed in there, the user comes back to the scanner
        AppTestSupport.signIn(server, "跑者");
        // Once a user is stored, a RESULT_OK from the login makes the home screen open the scanner
        // with its config extra.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        assertTrue(scanner.hasExtra("zxingConfig"));

        String groupUuid = group(server, "晨跑团", server.login(server.addUser("团长")));
        String link = Constants.API_URL + "safe/joinSportGroup?uuid=" + groupUuid;
        // Each scan is answered with a toast, and waitFor is used because the answer arrives
        // later. A first join, a repeated join, an unknown uuid and a proxy page in place of the
        // server's JSON each produce their own toast text.
        scan(main, scanner, link);
        waitFor("the join", () -> "加入跑团成功".equals(ShadowToast.getTextOfLatestToast()));
        scan(main, scanner, link);
        waitFor("the second join", () -> "您已经在跑团里".equals(ShadowToast.getTextOfLatestToast()));
        scan(main, scanner, Constants.API_URL + "safe/joinSportGroup?uuid=gone");
        waitFor("the unknown group", () -> "跑团不存在".equals(ShadowToast.getTextOfLatestToast()));
        // a proxy's page in place of the server's answer
        server.setProxyPage(true);
        scan(main, scanner, link);
        waitFor("the proxy's page", () -> "网络访问失败".equals(ShadowToast.getTextOfLatestToast()));
        server.setProxyPage(false);

        // a join link of another host is not followed
        ShadowToast.reset();
        scan(main, scanner, link.replace("127.0.0.1", "localhost"));
        // The pause gives any request time to run before idle() flushes the main looper.
        Thread.sleep(300);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Delivers the scanner's result the way the capture activity returns it, with the scanned text
     * in the codedContent extra.
     */
    private static void scan(MainActivity main, Intent scanner, String content) {
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("codedContent", content));
    }
}
