/*
 * Opens 上传日志 from the third item of the 设置 tab's third list. It checks three cases: that tapping
 * upload sends the app's database files and the day's log to the server in order with a rising
 * percentage; that a refused upload leaves the screen open for another try; and that a proxy
 * page's answer is reported as a failure. setUp waits for the start's own server login before
 * opening the screen. A test that changes the token or the server's answers does so after that
 * login, so its change holds.
 */
package com.jalmevan.sport;

import static com.jalmevan.sport.AppTestSupport.started;
import static com.jalmevan.sport.AppTestSupport.waitFor;
import static com.jalmevan.sport.fragment.SettingFragmentTest.settingsTab;
import static com.jalmevan.sport.fragment.SettingFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.jalmevan.sport.fragment.SettingFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import apiserver.ApiServer;

/** 上传日志, opened from the 设置 tab: the app's database files and its logs go to the server. */
@RunWith(RobolectricTestRunner.class)
public class UploadLogActivityTest {

    /**
     * Started in setUp after signing in; it records the files it receives.
     */
    private ApiServer server;
    /**
     * The upload screen, built from the intent that the tab started.
     */
    private UploadLogActivity_ screen;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        AppTestSupport.agreeAndGrantStorage();
        AppTestSupport.signIn(server, "跑者");
        // the start logs in to the server on its own thread: its token is awaited, so that a
        // token a test sets later is not overwritten
        Constants.token = "";
        // The token was cleared just before, so this wait only passes once the start's login has
        // written a new one.
        MainActivity main = SettingFragmentTest.startMain().get();
        waitFor("the start's login", () -> !Constants.token.isEmpty());
        // Index 2 of list_view3 opens the upload screen; its started intent builds the activity
        // below.
        tap(settingsTab(main), R.id.list_view3, 2);
        screen = Robolectric.buildActivity(UploadLogActivity_.class, started(main, UploadLogActivity_.class)).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopApp(server);
    }

    @Test
    public void uploadsTheDatabaseFilesWithProgress() throws Exception {
        // Collects every text the percent view takes, so the order of values can be checked after
        // the upload.
        List<String> shown = new ArrayList<>();
        ((TextView) screen.findViewById(R.id.percent)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // the login service that the start asked for writes the day's log
        Robolectric.buildService(ServerLoginService.class).create().startCommand(0, 1).destroy();
        // The files are looked for in the app's folder on shared storage. Only those present are
        // expected, each numbered by its place: with the db and the log only, 1_puliu.db then
        // 2_<log name>.
        File dir = new File(Environment.getExternalStorageDirectory(), "com.jalmevan.sport");
        List<String> expected = new ArrayList<>();
        for (String name : new String[]{"puliu.db", "puliu.db-shm", "puliu.db-wal",
                "logs/base.roll." + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log"}) {
            if (new File(dir, name).exists()) {
                expected.add((expected.size() + 1) + "_" + new File(name).getName());
            }
        }
        // The database file must exist, and the day's log comes last.
        assertTrue(expected.contains("1_puliu.db"));
        assertTrue(expected.get(expected.size() - 1).endsWith(".log"));

        // the overlay shows at once (checked before an idle, which may run the end of the upload)
        screen.findViewById(R.id.upload).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_ll).getVisibility());
        // The screen closes itself when the upload ends.
        waitFor("the upload to end", screen::isFinishing);

        assertEquals("上传日志成功", ShadowToast.getTextOfLatestToast());
        List<String> received = new ArrayList<>();
        // The server's files must match the expected names in order, and none may be empty.
        for (File file : server.uploadedFiles()) {
            received.add(file.getName());
            assertTrue(file.length() > 0);
        }
        assertEquals(expected, received);
        // the percentage grows to 100%
        assertEquals("100%", shown.get(shown.size() - 1));
        // Each percentage is at least the one before it.
        for (int i = 1; i < shown.size(); i++) {
            assertTrue(shown.toString(), Integer.parseInt(shown.get(i).replace("%", ""))
                    >= Integer.parseInt(shown.get(i - 1).replace("%", "")));
        }
    }

    @Test
    public void refusedUploadLetsTheUserTryAgain() throws Exception {
        // The server refuses this token, so the upload fails without sending a file.
        Constants.token = "expired";
        screen.findViewById(R.id.upload).performClick();
        waitFor("the answer", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));

        // After a failure the overlay is hidden and the screen stays open.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.loading_ll).getVisibility());
        assertFalse(screen.isFinishing());
        assertTrue(server.uploadedFiles().isEmpty());

        // Reset so the second wait needs a new toast, not the one from the first try.
        ShadowToast.reset();
        screen.findViewById(R.id.upload).performClick();
        // A second tap shows the overlay again, so the upload can be tried again.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.loading_ll).getVisibility());
        waitFor("the second answer", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void uploadAnsweredByAProxyPageReportsTheFailure() throws Exception {
        // The server answers with a proxy page instead of its usual reply; the screen reports a
        // failure and stays open.
        server.setProxyPage(true);
        screen.findViewById(R.id.upload).performClick();
        waitFor("the answer", () -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.INVISIBLE, screen.findViewById(R.id.loading_ll).getVisibility());
        assertFalse(screen.isFinishing());
    }
}
