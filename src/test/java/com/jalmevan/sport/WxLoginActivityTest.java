/*
 * Covers WeChat login started from the avatar of the 设置 tab. tapWeChatLogin opens
 * WxLoginActivity_, sets the agreement box, taps the WeChat button and returns the intent the app
 * then started, which targets WXEntryActivity. A test builds WXEntryActivity from that intent; it
 * exchanges the code with the server, stores the user and logs in. Success shows up in the
 * database, in Constants and on the tab. Failures (a refused code, a proxy page, a server that
 * never answers) must show 登录失败, hide the overlay and leave nobody logged in.
 */
package com.jalmevan.sport;

import static com.jalmevan.sport.AppTestSupport.db;
import static com.jalmevan.sport.AppTestSupport.idle;
import static com.jalmevan.sport.AppTestSupport.started;
import static com.jalmevan.sport.AppTestSupport.text;
import static com.jalmevan.sport.AppTestSupport.waitFor;
import static com.jalmevan.sport.fragment.SettingFragmentTest.settingsTab;
import static com.jalmevan.sport.fragment.SettingFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.jalmevan.sport.fragment.SettingFragment;
import com.jalmevan.sport.fragment.SettingFragmentTest;
import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.model.WxUser;
import com.jalmevan.sport.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import apiserver.ApiServer;

/** Login from the 设置 tab: WxLoginActivity_ → the WeChat app → WXEntryActivity → the server login. */
@RunWith(RobolectricTestRunner.class)
public class WxLoginActivityTest {

    /**
     * Started per test; the tests change its nickname and reply mode, or point API_URL elsewhere.
     */
    private ApiServer server;
    /**
     * Kept so the success test can pause and resume main and read the tab again.
     */
    private ActivityController<MainActivity> main;
    /**
     * The login screen, kept so its overlay and finishing state can be checked after the exchange.
     */
    private WxLoginActivity_ login;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        AppTestSupport.agreeAndGrantStorage();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopApp(server);
    }

    /** Opens the login screen from the avatar of the 设置 tab and taps the WeChat button. */
    private Intent tapWeChatLogin(boolean agree) {
        main = SettingFragmentTest.startMain();
        tap(settingsTab(main.get()), R.id.ivAvatar);
        login = Robolectric.buildActivity(WxLoginActivity_.class, started(main.get(), WxLoginActivity_.class)).setup().get();
        ((CheckBox) login.findViewById(R.id.agreenment_checkbox)).setChecked(agree);
        login.findViewById(R.id.wx_login).performClick();
        idle();
        // the WeChat app is started from the application context
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatLoginStoresTheUserAndLogsInToTheServer() throws Exception {
        // a nickname with a quote: it is stored and shown as WeChat gives it
        server.setWxNickname("O'Neil");
        // Without the agreement box ticked, nothing is started and a toast asks for consent.
        assertNull(tapWeChatLogin(false));
        assertEquals("请勾选同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());

        login.<CheckBox>findViewById(R.id.agreenment_checkbox).setChecked(true);
        login.findViewById(R.id.wx_login).performClick();
        idle();
        Intent weChatAnswer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), weChatAnswer.getComponent().getClassName());
        // The overlay shows while the answer is awaited.
        assertEquals(View.VISIBLE, login.findViewById(R.id.loading_ll).getVisibility());

        // create() alone runs the code exchange; the entry screen and then the login screen both
        // close on success.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer).create().get();
        waitFor("the WeChat answer to close", entry::isFinishing);
        waitFor("the login screen to close", login::isFinishing);

        // Exactly one user is marked logged in, with the code the server gave, and Constants
        // carries its uuid, id and nickname.
        List<User> users = db().userDao().findByIsLogin(1);
        assertEquals(1, users.size());
        User user = users.get(0);
        assertEquals("10000001", user.getUserCode());
        assertEquals(user.getUuid(), Constants.userUuid);
        assertEquals(user.getId(), Constants.userId);
        WxUser wxUser = db().wxUserDao().findByCreateUserId(user.getId()).get(0);
        assertEquals("O'Neil", wxUser.getNickName());
        assertEquals("深圳", wxUser.getCity());
        assertEquals("O'Neil", Constants.nickName);

        assertTrue(Constants.isServerLogin);
        assertFalse(Constants.token.isEmpty());
        // the default team is uploaded, and its membership read: unpaid
        List<Team> teams = db().teamDao().findByCreateUserIdAndIsUpload(user.getId(), 1);
        assertEquals(1, teams.size());
        assertEquals(1, teams.get(0).getIsDefault());
        assertFalse(teams.get(0).getUuid().isEmpty());
        assertEquals(0, teams.get(0).getIsVipValid());
        assertEquals(0, teams.get(0).getIsVipFull());

        // back on the 设置 tab
        main.pause().resume();
        SettingFragment tab = settingsTab(main.get());
        assertEquals("O'Neil\n用户编号：10000001", text(tab.getView(), R.id.tvName));
    }

    @Test
    public void weChatCodeRefusedByTheServerShowsLoginFailed() throws Exception {
        Intent weChatAnswer = tapWeChatLogin(true);
        // the server does not take the code
        Constants.API_URL = server.url() + "refused/";
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer).create();
        waitFor("the answer", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));

        // The overlay is hidden, the login screen stays open for another try, and no user is
        // stored as logged in.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loading_ll).getVisibility());
        assertFalse(login.isFinishing());
        assertFalse(Constants.isLogin);
        assertTrue(db().userDao().findByIsLogin(1).isEmpty());
    }

    @Test
    public void weChatCodeAnsweredByAProxyPageShowsLoginFailed() throws Exception {
        Intent weChatAnswer = tapWeChatLogin(true);
        // From here on the server answers with a proxy page, so the exchange's reply is not the
        // usual one.
        server.setProxyPage(true);
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer).create();
        waitFor("the answer", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(View.INVISIBLE, login.findViewById(R.id.loading_ll).getVisibility());
        assertFalse(Constants.isLogin);
    }

    @Test
    public void aServerThatDoesNotAnswerDoesNotHoldTheWeChatAnswer() throws Exception {
        Intent weChatAnswer = tapWeChatLogin(true);
        WXEntryActivity entry;
        // A backlog of 1 on loopback; accept is never called, so a connection can be made but no
        // reply ever comes.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Constants.API_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/api/";
            // create() must return within 10 s, so the exchange runs off the main thread.
            long start = System.currentTimeMillis();
            entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer).create().get();
            // the code exchange waits behind it (HttpUtils gives up after 15 s)
            assertTrue(System.currentTimeMillis() - start < 10_000);
        }
        // The failure comes once HttpUtils gives up; the entry screen has finished by then and the
        // overlay is hidden.
        waitFor("the answer", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(entry.isFinishing());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.loading_ll).getVisibility());
    }
}
