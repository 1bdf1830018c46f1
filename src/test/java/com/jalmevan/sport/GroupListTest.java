/*
 * Drives the 跑团 tab of MainActivity and the group add and edit forms under Robolectric against a
 * local ApiServer. Tests select the tab through the bottom navigation and find GroupFragment's
 * view. They move between screens by building each started activity from the intent the previous
 * screen fired, pausing and later restarting the screen left behind so its resume code runs. The
 * form tests check both the toasts for refused input and that nothing reached the server, waiting
 * with waitFor after each network call.
 */
package com.jalmevan.sport;

import static com.jalmevan.sport.AppTestSupport.dialog;
import static com.jalmevan.sport.AppTestSupport.idle;
import static com.jalmevan.sport.AppTestSupport.started;
import static com.jalmevan.sport.AppTestSupport.tap;
import static com.jalmevan.sport.AppTestSupport.text;
import static com.jalmevan.sport.AppTestSupport.waitFor;
import static com.jalmevan.sport.GroupTestSupport.call;
import static com.jalmevan.sport.GroupTestSupport.group;
import static com.jalmevan.sport.GroupTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalmevan.sport.fragment.GroupFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import apiserver.ApiServer;

/** The 跑团 tab: its list, creating a group, opening and editing it. */
@RunWith(RobolectricTestRunner.class)
public class GroupListTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        AppTestSupport.agreeAndGrantStorage();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopApp(server);
    }

    /**
     * Setting the selected item fires the navigation listener as a tap would. idle lets the
     * fragment switch finish before the caller looks for its view.
     */
    private static void selectTab(ActivityController<MainActivity> main, int itemId) {
        ((BottomNavigationView) main.get().findViewById(R.id.main_navigation)).setSelectedItemId(itemId);
        idle();
    }

    /**
     * Searches the activity's fragments by type. The AssertionError makes a missing tab fail with
     * a plain message.
     */
    private static View groupTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof GroupFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no 跑团 tab");
    }

    /** Types a distance into the form's 跑量 dialog and confirms it. */
    private static void enterDistance(Activity form, String km) {
        // The distance is entered in the dialog that the wrapper opens, not typed into the field.
        tap(form.findViewById(R.id.distance_wrapper));
        ((EditText) dialog().findViewById(R.id.editText)).setText(km);
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void createSeeInListOpenAndEdit() throws Exception {
        AppTestSupport.signIn(server, "跑者甲");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        selectTab(home, R.id.navigation_group);
        View tab = groupTab(main);
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        waitFor("the empty list", () -> tab.findViewById(R.id.empty_txt).getVisibility() == View.VISIBLE);

        // 创建跑团: name, 100 km per week, comment
        tab.findViewById(R.id.create_btn).performClick();
        // Stopping home matches leaving it for the form, so the later restart().resume() runs its
        // return path.
        home.pause().stop();
        GroupAddActivity_ add = Robolectric.buildActivity(GroupAddActivity_.class, started(main, GroupAddActivity_.class)).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("晨跑团");
        enterDistance(add, "100");
        // The week option: the list and the detail then show 每周, and the detail hands on 周.
        add.findViewById(R.id.week).performClick();
        ((EditText) add.findViewById(R.id.comment)).setText("每周百公里");
        add.findViewById(R.id.create_btn).performClick();
        waitFor("the form to close", add::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        // back on the tab, the list shows the new group
        home.restart().resume();
        // The row shows only after the resumed tab loads the list from the server again.
        waitFor("the group in the list", () -> list.getChildCount() == 1);
        assertEquals("晨跑团", texts(list, R.id.name));
        // The list writes the unit with ASCII parentheses, while the detail below uses full-width
        // ones.
        assertEquals("100公里(KM)", texts(list, R.id.distance));
        assertEquals("每周", texts(list, R.id.distanceType));
        // The creation date shown is today's, in yyyy-MM-dd form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), texts(list, R.id.datetime));

        // a tap opens it, with the extras the detail screen reads
        list.getChildAt(0).performClick();
        Intent open = started(main, GroupDetailActivity_.class);
        assertNotNull(open.getStringExtra("groupUuid"));
        assertEquals("100", open.getStringExtra("groupDistance"));
        // The type is handed on as the single character 周, not as the 每周 label.
        assertEquals("周", open.getStringExtra("groupDistanceType"));
        assertEquals("每周百公里", open.getStringExtra("groupComment"));
        assertEquals(Constants.userUuid, open.getStringExtra("createUserUuid"));
        ActivityController<GroupDetailActivity_> detailCtl = Robolectric.buildActivity(GroupDetailActivity_.class, open).setup();
        GroupDetailActivity_ detail = detailCtl.get();
        View page = detail.findViewById(android.R.id.content);
        // The wait ends when the creator's edit button becomes visible.
        waitFor("the creator's buttons", () -> page.findViewById(R.id.ll_edit_btn).getVisibility() == View.VISIBLE);
        assertEquals("晨跑团", text(page, R.id.group_name));
        assertEquals("每周", text(page, R.id.group_distance_type));
        assertEquals("100公里（KM）", text(page, R.id.group_distance));
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_delete_btn).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ll_quit_btn).getVisibility());

        // 修改跑团: the form starts from the group, and saving shows the change
        page.findViewById(R.id.ll_edit_btn).performClick();
        // The detail is stopped here and restarted later, as after returning from the edit form.
        detailCtl.pause().stop();
        GroupEditActivity_ edit = Robolectric.buildActivity(GroupEditActivity_.class, started(detail, GroupEditActivity_.class)).setup().get();
        assertEquals("晨跑团", text(edit.findViewById(android.R.id.content), R.id.name));
        ((EditText) edit.findViewById(R.id.name)).setText("夜跑团");
        enterDistance(edit, "20");
        edit.findViewById(R.id.day).performClick();
        edit.findViewById(R.id.create_btn).performClick();
        waitFor("the edit form to close", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the restart the detail shows the saved group, so the new name appears.
        detailCtl.restart().resume();
        waitFor("the edited group", () -> text(page, R.id.group_name).equals("夜跑团"));
        assertEquals("每天", text(page, R.id.group_distance_type));
        assertEquals("20公里（KM）", text(page, R.id.group_distance));
        // the invite tile after the one member hands on the new name
        RecyclerView grid = page.findViewById(R.id.recycler_view);
        waitFor("the members", () -> grid.getChildCount() > 1);
        // Index 1 is the invite tile after the single member, and its intent must carry the edited
        // name.
        grid.getChildAt(1).findViewById(R.id.avatar).performClick();
        assertEquals("夜跑团", started(detail, GroupQrcodeActivity_.class).getStringExtra("groupName"));

        // a second edit starts from the edited group, not from the values the screen was opened with
        page.findViewById(R.id.ll_edit_btn).performClick();
        Intent again = started(detail, GroupEditActivity_.class);
        assertEquals("夜跑团", again.getStringExtra("groupName"));
        assertEquals("20", again.getStringExtra("groupDistance"));
        assertEquals("天", again.getStringExtra("groupDistanceType"));
    }

    @Test
    public void theDayTabCreatesADailyGroup() throws Exception {
        AppTestSupport.signIn(server, "跑者甲");
        GroupAddActivity_ add = Robolectric.buildActivity(GroupAddActivity_.class).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("晨跑团");
        enterDistance(add, "5");
        add.findViewById(R.id.day).performClick();
        add.findViewById(R.id.create_btn).performClick();
        waitFor("the form to close", add::isFinishing);
        // On the server the day option is stored as distanceType 2.
        assertEquals(2, call(server, Constants.token, "safe/sportGroupList", null)
                .getJSONArray("dataSource").getJSONObject(0).getIntValue("distanceType"));
    }

    @Test
    public void tabShownAgainReloadsTheList() throws Exception {
        AppTestSupport.signIn(server, "跑者甲");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        selectTab(home, R.id.navigation_group);
        View tab = groupTab(home.get());
        waitFor("the empty list", () -> tab.findViewById(R.id.empty_txt).getVisibility() == View.VISIBLE);

        // on the 运动 tab, the user joins another member's group
        selectTab(home, R.id.navigation_checkin);
        String other = server.login(server.addUser("跑者乙"));
        group(server, "周末团", other, Constants.token);

        selectTab(home, R.id.navigation_group);
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // The joined group appears only if showing the tab again reloads the list from the server.
        waitFor("the joined group", () -> list.getChildCount() == 1);
        assertEquals("周末团", texts(list, R.id.name));
    }

    @Test
    public void withoutLoginTheTabAsksForIt() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        selectTab(home, R.id.navigation_group);
        View tab = groupTab(home.get());
        // With no signIn, the tab hides its content and offers login.
        assertEquals(View.GONE, tab.findViewById(R.id.content).getVisibility());
        assertEquals("登录后查看和创建跑团", text(tab, R.id.tip_txt));
        tab.findViewById(R.id.login_btn).performClick();
        started(home.get(), WxLoginActivity_.class);
    }

    @Test
    public void formsRefuseAnEmptyNameOrDistanceAndAFraction() throws Exception {
        AppTestSupport.signIn(server, "跑者甲");
        GroupAddActivity_ add = Robolectric.buildActivity(GroupAddActivity_.class).setup().get();
        // The name is checked first. With a name but no distance, the next refusal names the
        // distance.
        add.findViewById(R.id.create_btn).performClick();
        assertEquals("跑团名称为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.name)).setText("晨跑团");
        add.findViewById(R.id.create_btn).performClick();
        assertEquals("跑量为空", ShadowToast.getTextOfLatestToast());

        // the dialog keeps itself open on an empty or fractional distance: the server takes whole km
        enterDistance(add, "");
        // An empty entry gets its own message, separate from the one for an invalid number.
        assertEquals("跑量不能为空", ShadowToast.getTextOfLatestToast());
        // the user types again and confirms again: a second tap, not a double tap
        ((EditText) dialog().findViewById(R.id.editText)).setText("5.5");
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // 5.5 is refused, and the dialog stays open so the value can be corrected.
        assertEquals("请输入有效的跑量", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        // The refused value does not reach the form's field.
        assertEquals("", text(add.findViewById(android.R.id.content), R.id.distance));
        // Nothing was created on the server.
        assertEquals(0, call(server, Constants.token, "safe/sportGroupList", null).getJSONArray("dataSource").size());

        // The edit form is opened from handmade extras, and its name and distance start from them.
        Intent intent = new Intent().putExtra("groupUuid", "g").putExtra("groupName", "晨跑团")
                .putExtra("groupDistance", "10").putExtra("groupDistanceType", "月").putExtra("groupComment", "");
        GroupEditActivity_ edit = Robolectric.buildActivity(GroupEditActivity_.class,
                intent.setClass(add, GroupEditActivity_.class)).setup().get();
        ((EditText) edit.findViewById(R.id.name)).setText("");
        edit.findViewById(R.id.create_btn).performClick();
        assertEquals("跑团名称为空", ShadowToast.getTextOfLatestToast());
        enterDistance(edit, "5.5");
        assertEquals("请输入有效的跑量", ShadowToast.getTextOfLatestToast());
        // After the refused 5.5, the field keeps the 10 taken from the intent.
        assertEquals("10", text(edit.findViewById(android.R.id.content), R.id.distance));
    }
}
