/*
 * Tests the profile screen for a signed-in user who has a stored default team. setUp waits for the
 * start's own server login, taps the avatar on the settings tab and builds ProfileActivity_ from
 * the intent that tap starts. One test deletes the account and checks that the login flags, the
 * user rows, the team's ownership and upload marks, the last user in Conf and the server account
 * are cleared. Two others make the server refuse the request or answer with a proxy page, and
 * check that everything is kept.
 */
package com.jalmevan.sport;

import static com.jalmevan.sport.AppTestSupport.db;
import static com.jalmevan.sport.AppTestSupport.dialog;
import static com.jalmevan.sport.AppTestSupport.started;
import static com.jalmevan.sport.AppTestSupport.text;
import static com.jalmevan.sport.AppTestSupport.waitFor;
import static com.jalmevan.sport.fragment.SettingFragmentTest.settingsTab;
import static com.jalmevan.sport.fragment.SettingFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.jalmevan.sport.fragment.SettingFragmentTest;
import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import apiserver.ApiServer;

/** The profile, opened from the avatar of the 设置 tab: who is logged in, and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private ApiServer server;
    private User user;
    private ProfileActivity_ profile;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        AppTestSupport.agreeAndGrantStorage();
        user = AppTestSupport.signIn(server, "跑者");
        // the user's team, as the login left it
        Team team = new Team();
        // The team is marked default and uploaded, is owned and created by the user, and carries a
        // server uuid. The delete test checks that each of these is reset.
        team.setName("我的公司/施工队");
        team.setUserId(user.getId());
        team.setCreateUserId(user.getId());
        team.setIsDefault(1);
        team.setIsUpload(1);
        team.setUuid("team-1");
        team.setCreateDate(new Date());
        team.setUpdateDate(new Date());
        db().teamDao().insert(team);

        // the start logs in to the server on its own thread: its token is awaited, so that a
        // token a test sets later is not overwritten
        Constants.token = "";
        MainActivity main = SettingFragmentTest.startMain().get();
        waitFor("the start's login", () -> !Constants.token.isEmpty());
        tap(settingsTab(main), R.id.ivAvatar);
        // The avatar tap starts ProfileActivity_, and that same intent is used to build the
        // screen.
        profile = Robolectric.buildActivity(ProfileActivity_.class, started(main, ProfileActivity_.class)).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopApp(server);
    }

    /** Confirms 删除用户: the overlay shows at once (checked before an idle, which may run the answer). */
    private void deleteAccount() {
        AppTestSupport.tap(profile.findViewById(R.id.del_user));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.loading_ll).getVisibility());
    }

    @Test
    public void profileShowsTheUserAndDeletesTheAccount() throws Exception {
        assertEquals("跑者", text(profile, R.id.nick_name));
        assertEquals(user.getUserCode(), text(profile, R.id.user_code));

        deleteAccount();
        // The profile finishes only after the server's answer has been handled.
        waitFor("the profile to close", profile::isFinishing);

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Constants.isLogin);
        assertEquals(0, Constants.userId);
        // The user's local rows are gone, both the user and its wxUser rows.
        assertTrue(db().userDao().findById(user.getId()).isEmpty());
        assertTrue(db().wxUserDao().findByCreateUserId(user.getId()).isEmpty());
        // The team is kept but now belongs to user id 0, with its creator, upload mark and uuid
        // cleared.
        Team team = db().teamDao().findByUserId(0L).get(0);
        assertEquals(0, team.getCreateUserId());
        assertEquals(0, team.getIsUpload());
        assertEquals("", team.getUuid());
        // The newest Conf row no longer names a last user.
        assertEquals(0, db().confDao().findAllOrderByIdDesc().get(0).getLastUserId());
        // gone from the server too
        assertNull(server.login(user.getUuid()));
    }

    @Test
    public void deleteRefusedByTheServerKeepsTheAccount() throws Exception {
        // Set after setUp awaited the start's login, so that login does not overwrite it; the
        // server rejects the delete with this token.
        Constants.token = "expired";
        deleteAccount();
        waitFor("the answer", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));

        // The overlay that deleteAccount() showed is hidden again once the failure is handled.
        assertEquals(View.INVISIBLE, profile.findViewById(R.id.loading_ll).getVisibility());
        assertFalse(profile.isFinishing());
        assertTrue(Constants.isLogin);
        assertEquals(1, db().userDao().findById(user.getId()).size());
        // The team keeps both its creator and its upload mark.
        assertEquals(1, db().teamDao().findByCreateUserIdAndIsUpload(user.getId(), 1).size());
    }

    @Test
    public void deleteAnsweredByAProxyPageKeepsTheAccount() throws Exception {
        // The server answers with a proxy's page instead of its JSON, and the app must treat this
        // as a failed delete.
        server.setProxyPage(true);
        deleteAccount();
        waitFor("the answer", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(profile.isFinishing());
        assertTrue(Constants.isLogin);
        assertEquals(1, db().userDao().findById(user.getId()).size());
    }
}
