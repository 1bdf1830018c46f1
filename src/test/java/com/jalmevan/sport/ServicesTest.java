/*
 * Runs ServerLoginService and UploadService under Robolectric against the local ApiServer that
 * setUp starts and signs the app into. The tests share static state in Constants (login flags,
 * token, API_URL) with the services. Each test sets that state to act out a failed start-time
 * login, a logout or a Wi-Fi sign-in page. It then polls with waitFor until the service's
 * background work changes the flags, the database rows or the broadcasts sent. The running service
 * is kept in a field so tearDown can destroy it; tests that destroy it themselves null the field
 * so it is not destroyed twice.
 */
package com.jalmevan.sport;

import static com.jalmevan.sport.AppTestSupport.db;
import static com.jalmevan.sport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import apiserver.ApiServer;

/** The two background services that MainActivity starts: ServerLoginService and UploadService. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * Started fresh for each test by AppTestSupport.startApp and stopped in tearDown; it counts
     * login calls and holds the data the services read.
     */
    private ApiServer server;
    /**
     * Set by start(); null when no service was started or the test has already destroyed it.
     */
    private ServiceController<? extends Service> service;
    /**
     * The user signIn created; its id ties the teams a test inserts to this user.
     */
    private User user;

    /**
     * The order matters: signIn talks to the server, so the app and its server must be up and
     * storage granted first.
     */
    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        AppTestSupport.agreeAndGrantStorage();
        user = AppTestSupport.signIn(server, "跑者");
    }

    @After
    public void tearDown() throws Exception {
        // The service is destroyed before stopApp, so its work ends while the server is still
        // there.
        if (service != null) {
            service.destroy();
        }
        AppTestSupport.stopApp(server);
    }

    /**
     * create() then one start command (flags 0, startId 1), as a startService call would deliver
     * it; the controller is kept for destroy.
     */
    private void start(Class<? extends Service> type) {
        service = Robolectric.buildService(type).create().startCommand(0, 1);
    }

    /** As at a start whose server login did not get through. */
    private static void notLoggedInOnTheServer() {
        // With the flag false and the token empty, a wait on either one only passes once the
        // service has logged in by itself, not through what signIn left.
        Constants.isServerLogin = false;
        Constants.token = "";
    }

    /**
     * Waits a fixed span by giving waitFor a condition on the clock, so the service runs
     * undisturbed for that time before the test checks what it did.
     */
    private static void let(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitFor("", () -> System.currentTimeMillis() >= end);
    }

    /**
     * Scans every broadcast the application has sent so far and returns true at the first one with
     * this action; false if none matches.
     */
    private static boolean broadcast(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the service on a Wi-Fi whose sign-in page answers the login (an HTML page, no JSON),
     * then, once the page has answered, signs the Wi-Fi in: the app's server answers from then on.
     */
    private void startBehindTheWifiSignInPage(Class<? extends Service> type) throws Exception {
        // Counts full replies sent by the sign-in page; the wait below polls it.
        AtomicInteger answered = new AtomicInteger();
        // Port 0 lets the system choose a free port; the socket listens on loopback only.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the login path is served, and it answers 200 with an HTML body, so the service's
        // login reply is not JSON.
        page.createContext("/api/user/login/app/v3", ex -> {
            byte[] html = "<html><body>请先登录无线网络</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, html.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(html);
            }
            // Incremented after the body is written and closed, so a count above 0 means at least
            // one whole HTML reply went out.
            answered.incrementAndGet();
        });
        page.start();
        // The real server's URL is kept so it can be put back once the page has answered.
        String api = Constants.API_URL;
        // Same "/api/" layout as the real URL, so the service's login path lands on the context
        // above.
        Constants.API_URL = "http://127.0.0.1:" + page.getAddress().getPort() + "/api/";
        notLoggedInOnTheServer();
        start(type);
        // Switching back only after a reply makes sure the first attempt met the HTML page; from
        // here on a retry reaches ApiServer.
        waitFor("the sign-in page", () -> answered.get() > 0);
        Constants.API_URL = api;
        // Stops the page at once (no grace delay); later attempts no longer reach it.
        page.stop(0);
    }

    /**
     * Inserts a run with the given uuid (null for none) and completion flag: 3200 m in 1200 s, and
     * returns its new row id.
     */
    private static long finishedRun(String uuid, int isComplete) {
        Sport run = new Sport();
        run.setUuid(uuid);
        run.setSportType(1);
        run.setIsComplete(isComplete);
        run.setTotalDistance(3200);
        run.setTotalTime(1200);
        run.setTotalTimeLabel("00:20:00");
        run.setVelocityLabel("6'15\"");
        run.setCreateDate(new Date());
        run.setUpdateDate(new Date());
        return db().sportDao().insert(run);
    }

    /**
     * Reads the row again each time, so polls see what the service wrote; get(0) throws if the row
     * is gone.
     */
    private static Sport run(long id) {
        return db().sportDao().findById(id).get(0);
    }

    @Test
    public void noticeSetsMaintenanceAndTheLatestVersion() throws Exception {
        // Both values come back in the server's notice; the service stores the version as the text
        // of the latest_ver entry's comment.
        server.setMaintenance(true);
        server.setLatestVersion(1000005);
        start(ServerLoginService.class);

        // Both flags are awaited together, since the service sets them on its own thread.
        waitFor("the notice", () -> Constants.isMaintenanceMode && MiscUtil.appConfMap.containsKey("latest_ver"));
        assertEquals("1000005", MiscUtil.appConfMap.get("latest_ver").getComment());
    }

    @Test
    public void serverLoginServiceLogsInAndRefreshesTheMembership() throws Exception {
        // the user's team, uploaded at an earlier login, stored as paid
        JSONObject teamJson = new JSONObject();
        // The team is first registered on the server under the signed-in token; the server holds
        // it unpaid.
        teamJson.put("name", "我的公司/施工队");
        teamJson.put("uuid", "team-1");
        assertNotNull(HttpUtils.post(Constants.API_URL + "safe/team/v3", teamJson.toJSONString()));
        Team team = new Team();
        team.setName("我的公司/施工队");
        team.setUserId(user.getId());
        team.setCreateUserId(user.getId());
        team.setIsUpload(1);
        team.setUuid("team-1");
        // Stored locally as paid, so a later 0 in both fields shows the service took the
        // membership from the server.
        team.setIsVipValid(1);
        team.setIsVipFull(1);
        db().teamDao().insert(team);
        // Cleared only after the post above, which needed the signed-in state.
        notLoggedInOnTheServer();

        start(ServerLoginService.class);
        waitFor("the server login", () -> Constants.isServerLogin);
        assertFalse(Constants.token.isEmpty());
        // The membership refresh follows the login, so it is awaited separately; isVipFull is then
        // read from the same row.
        waitFor("the membership", () -> db().teamDao().findByCreateUserId(user.getId()).get(0).getIsVipValid() == 0);
        assertEquals(0, db().teamDao().findByCreateUserId(user.getId()).get(0).getIsVipFull());
        assertTrue(broadcast("com.jalmevan.sport.ServerLoginBroadcast"));

        // Destroying the service sets loginServiceEnd and sends EndServiceBroadcast; the field is
        // nulled so tearDown does not destroy it again.
        service.destroy();
        service = null;
        assertTrue(Constants.loginServiceEnd);
        assertTrue(broadcast("com.jalmevan.sport.EndServiceBroadcast"));
    }

    @Test
    public void serverLoginServiceEndsItsLoginThreadWhenStopped() throws Exception {
        notLoggedInOnTheServer();
        start(ServerLoginService.class);
        waitFor("the server login", () -> Constants.isServerLogin);
        // The login HandlerThread is read from the service instance before destroy, because the
        // controller is dropped afterwards.
        HandlerThread login = ((ServerLoginService) service.get()).thread;

        service.destroy();
        service = null;
        // Quitting a HandlerThread ends it asynchronously, so the test waits for it to stop rather
        // than checking at once.
        waitFor("the login thread to end", () -> !login.isAlive());
    }

    @Test
    public void serverLoginServiceTriesAgainAfterALoginReplyThatIsNoJson() throws Exception {
        // The first reply is HTML; the login can only succeed if the service retries after it.
        startBehindTheWifiSignInPage(ServerLoginService.class);
        waitFor("the server login", () -> Constants.isServerLogin);
    }

    @Test
    public void refusedServerLoginIsRetriedAtAPace() throws Exception {
        // the account was deleted on another device
        assertNotNull(HttpUtils.get(Constants.API_URL + "safe/user/invalid/app"));
        // Cleared after the invalid call, so the service's own login meets the refused account.
        notLoggedInOnTheServer();

        start(ServerLoginService.class);
        // Gives the service 2.5 s of refused attempts; at least one and at most four calls means
        // it retries, but spaced out, about once a second at most.
        let(2500);
        assertFalse(Constants.isServerLogin);
        int calls = server.loginCalls();
        assertTrue("login calls in 2.5 s: " + calls, calls >= 1 && calls <= 4);
    }

    @Test
    public void uploadServiceUploadsEachFinishedRunOnce() throws Exception {
        // fresh has no uuid and is complete; unfinished has isComplete 0 and must never be sent.
        long fresh = finishedRun(null, 1);
        long unfinished = finishedRun(null, 0);
        // a run the server already has (uploaded before its row was marked)
        long known = finishedRun("run-known", 1);
        // The server gets this run straight from the test, so the service's own upload of it meets
        // a copy the server already has; the reply must contain a quoted 1.
        JSONObject knownJson = new JSONObject();
        knownJson.put("uuid", "run-known");
        knownJson.put("createDate", "2024-05-01 07:00:00");
        knownJson.put("totalDistance", "3200");
        assertTrue(HttpUtils.post(Constants.API_URL + "safe/sport", knownJson.toJSONString()).contains("\"1\""));

        start(UploadService.class);
        // fresh is given a uuid when sent; known must end up marked uploaded even though the
        // server already had it.
        waitFor("the uploads", () -> run(fresh).getIsUpload() == 1 && run(known).getIsUpload() == 1);
        assertFalse(run(fresh).getUuid().isEmpty());
        assertNotNull(run(fresh).getUploadDate());
        assertNotNull(run(known).getUploadDate());
        // An unfinished run stays at isUpload 0 after the loop has run.
        assertEquals(0, run(unfinished).getIsUpload());
        // the server has it now: a second send is refused as a duplicate
        JSONObject again = new JSONObject();
        again.put("uuid", run(fresh).getUuid());
        again.put("createDate", "2024-05-01 07:00:00");
        again.put("totalDistance", "3200");
        assertTrue(HttpUtils.post(Constants.API_URL + "safe/sport", again.toJSONString()).contains("40805"));

        // The upload loop ends on its own thread after destroy, so uploadServiceEnd is awaited
        // before the broadcast is checked.
        service.destroy();
        service = null;
        waitFor("the upload loop to end", () -> Constants.uploadServiceEnd);
        assertTrue(broadcast("com.jalmevan.sport.EndServiceBroadcast"));
    }

    @Test
    public void uploadServiceTriesAgainAfterALoginReplyThatIsNoJson() throws Exception {
        // The run can only be uploaded once a login has succeeded after the HTML reply.
        long run = finishedRun(null, 1);
        startBehindTheWifiSignInPage(UploadService.class);
        waitFor("the upload", () -> run(run).getIsUpload() == 1);
    }

    @Test
    public void uploadServiceStaysOffTheServerAfterLogout() throws Exception {
        long run = finishedRun(null, 1);
        // 安全退出 clears both login flags
        Constants.isLogin = false;
        Constants.isServerLogin = false;

        // With isLogin false the service must make no login call in 2.5 s and leave the finished
        // run unsent.
        start(UploadService.class);
        let(2500);
        assertEquals(0, server.loginCalls());
        assertFalse(Constants.isServerLogin);
        assertEquals(0, run(run).getIsUpload());
    }
}
