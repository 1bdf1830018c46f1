/*
 * Drives a group's detail, remove-members, ranking and invite screens under Robolectric against a
 * local ApiServer, checking both what the screens show and what the server returns afterwards.
 * Each test signs users in or adds them on the server, builds a group with GroupTestSupport.group,
 * and opens the screens with the intent extras they read. Screen loads answer later, so every
 * check after a load or a dialog answer first waits with waitFor or idles the looper. Server state
 * is read back through call with a member's token, so the assertions see the server's view and not
 * only the UI's.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.RGBLuminanceSource;
import com.jalmevan.sport.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import apiserver.ApiServer;

/** A group's screens: members, removing one, roles and dissolving, the ranking, the invite QR. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {

    /**
     * Set in setUp and stopped with the app in tearDown, once for each test.
     */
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

    /** The detail screen, opened with the extras the 跑团 tab hands on, once its members show. */
    private GroupDetailActivity_ openDetail(String uuid, String name, String creatorUuid) throws Exception {
        // The extras match what the group list hands on. Distance and type are fixed here because
        // these tests check only members, buttons and tiles.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity_.class)
                .putExtra("groupUuid", uuid).putExtra("groupName", name).putExtra("groupDistance", "100")
                .putExtra("groupDistanceType", "月").putExtra("groupComment", "").putExtra("createUserUuid", creatorUuid);
        GroupDetailActivity_ detail = Robolectric.buildActivity(GroupDetailActivity_.class, intent).setup().get();
        RecyclerView grid = detail.findViewById(R.id.recycler_view);
        // The wait needs more than one child. Even a one-member group shows its member and then
        // the invite tile, so two or more children mean the members have loaded.
        waitFor("the members", () -> grid.getChildCount() > 1);
        return detail;
    }

    @Test
    public void membersGridAndRemovingAMember() throws Exception {
        AppTestSupport.signIn(server, "跑者甲");
        String yi = server.addUser("跑者乙");
        String bing = server.addUser("跑者丙丁");
        // The tests pass the creator's token first. Here the signed-in 跑者甲 creates the group and
        // the other two join it.
        String uuid = group(server, "晨跑团", Constants.token, server.login(yi), server.login(bing));
        GroupDetailActivity_ detail = openDetail(uuid, "晨跑团", Constants.userUuid);

        // three members (names cut to three characters), the invite tile and, for the creator, the remove tile
        RecyclerView grid = detail.findViewById(R.id.recycler_view);
        // The joined string has one field per child, so the two trailing empty fields are the
        // invite tile and the remove tile.
        assertEquals("跑者甲|跑者乙|跑者丙||", texts(grid, R.id.name));
        // tapping a member's avatar or name leaves the screen as it is
        grid.getChildAt(1).findViewById(R.id.avatar).performClick();
        grid.getChildAt(2).findViewById(R.id.name).performClick();
        assertTrue(!detail.isFinishing() && shadowOf(detail).getNextStartedActivity() == null);

        // Child 4 is the remove tile: the three members are at 0 to 2 and the invite tile is at 3.
        grid.getChildAt(4).findViewById(R.id.avatar).performClick();
        Intent intent = started(detail, GroupRemoveUserActivity_.class);
        assertEquals(uuid, intent.getStringExtra("groupUuid"));
        GroupRemoveUserActivity_ remove = Robolectric.buildActivity(GroupRemoveUserActivity_.class, intent).setup().get();
        RecyclerView rows = remove.findViewById(R.id.recycler_view);
        // Three rows, one per member. This screen has no tiles, and it shows the full name 跑者丙丁
        // uncut.
        waitFor("the member rows", () -> rows.getChildCount() == 3);
        assertEquals("跑者甲|跑者乙|跑者丙丁", texts(rows, R.id.name));

        // Row 1 is 跑者乙. The positive button of the confirm dialog sends the removal.
        rows.getChildAt(1).findViewById(R.id.remove_button).performClick();
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the removal", () -> "删除成员成功".equals(ShadowToast.getTextOfLatestToast()));
        // Idling after the toast lets the row change posted by the removal reach the list before
        // it is read.
        idle();
        assertEquals("跑者甲|跑者丙丁", texts(rows, R.id.name));
        JSONArray left = call(server, Constants.token, "safe/sportGroupUserList?uuid=" + uuid, null).getJSONArray("dataSource");
        assertEquals(2, left.size());
        // Index 1 of the server's list is now 丙丁, so the server dropped 乙 and kept the others in
        // order.
        assertEquals(bing, left.getJSONObject(1).getString("uuid"));

        // the creator is the manager: the server refuses to remove them
        rows.getChildAt(0).findViewById(R.id.remove_button).performClick();
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the refusal", () -> "不能删除管理员".equals(ShadowToast.getTextOfLatestToast()));
        // Still two rows: the refused removal leaves the list as it was.
        assertEquals(2, rows.getChildCount());
    }

    /** The remove-members screen, with the extra the detail's remove tile hands on, once its rows show. */
    private static RecyclerView removeRows(String uuid, int members) throws Exception {
        // Opened directly rather than through the detail's tile, so a test can start on the remove
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupRemoveUserActivity_.class).putExtra("groupUuid", uuid);
        RecyclerView rows = Robolectric.buildActivity(GroupRemoveUserActivity_.class, intent).setup().get()
                .findViewById(R.id.recycler_view);
        // The count to wait for is passed in because one row shows per member once the load
        // answers.
        waitFor("the member rows", () -> rows.getChildCount() == members);
        return rows;
    }

    /** A group of 跑者甲 (signed in, its creator) and 跑者乙, 跑者丙, 跑者丁. */
    private String groupOfFour() throws Exception {
        // 跑者甲's token goes first, so 甲 is the creator and the other three join.
        AppTestSupport.signIn(server, "跑者甲");
        return group(server, "晨跑团", Constants.token, server.login(server.addUser("跑者乙")),
                server.login(server.addUser("跑者丙")), server.login(server.addUser("跑者丁")));
    }

    @Test
    public void aTickedMemberStaysTickedAsTheRowsAboveHimGo() throws Exception {
        // The rows are 0 甲, 1 乙, 2 丙, 3 丁, and the tick goes on 丙.
        RecyclerView rows = removeRows(groupOfFour(), 4);
        tap(rows.getChildAt(2).findViewById(R.id.choose_checkbox));
        // First row 1 (乙) is removed. Then row 2, which by that point is 丁, is removed. Across the
        // two removals 丙 moves from row 2 to row 1.
        for (int row : new int[] {1, 2}) {
            // The count before each removal is kept so the wait knows when exactly that one row
            // has gone.
            int before = rows.getChildCount();
            rows.getChildAt(row).findViewById(R.id.remove_button).performClick();
            tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
            waitFor("the removal", () -> rows.getChildCount() == before - 1);
        }
        assertEquals("跑者甲|跑者丙", texts(rows, R.id.name));
        // 丙, now at row 1, must still be ticked: the tick follows the member, not the row
        // position.
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.choose_checkbox)).isChecked());
    }

    /** The second dialog opens before the first removal is answered, and is confirmed after it. */
    @Test
    public void aRemovalAskedBeforeTheLastOneIsAnsweredTakesItsOwnMember() throws Exception {
        String uuid = groupOfFour();
        RecyclerView rows = removeRows(uuid, 4);
        // performClick is used here instead of tap, so the second remove button is pressed before
        // the first removal has been waited for.
        rows.getChildAt(1).findViewById(R.id.remove_button).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Row 2 is still 丙 at this point, because 乙's row has not yet gone.
        rows.getChildAt(2).findViewById(R.id.remove_button).performClick();
        AlertDialog bing = dialog();
        waitFor("the first removal", () -> rows.getChildCount() == 3);
        // 丙's dialog is confirmed only after 乙's row is gone. It must still remove 丙, even though
        // 丙 now sits at row 1, so 甲 and 丁 remain.
        tap(bing.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the second removal", () -> rows.getChildCount() == 2);
        assertEquals("跑者甲|跑者丁", texts(rows, R.id.name));
        JSONArray left = call(server, Constants.token, "safe/sportGroupUserList?uuid=" + uuid, null).getJSONArray("dataSource");
        assertEquals("跑者丁", left.getJSONObject(1).getString("name"));
    }

    @Test
    public void aMemberOnlyQuitsTheCreatorDissolves() throws Exception {
        AppTestSupport.signIn(server, "跑者甲");
        String yi = server.addUser("跑者乙");
        // Here 跑者乙's token goes first, so 乙 creates the group and the signed-in 跑者甲 is a plain
        // member. The detail is opened with 乙 as the creator.
        String theirs = group(server, "周末团", server.login(yi), Constants.token);
        GroupDetailActivity_ member = openDetail(theirs, "周末团", yi);
        assertEquals(View.VISIBLE, member.findViewById(R.id.ll_quit_btn).getVisibility());
        assertEquals(View.INVISIBLE, member.findViewById(R.id.ll_edit_btn).getVisibility());
        assertEquals(View.INVISIBLE, member.findViewById(R.id.ll_delete_btn).getVisibility());
        // two members and the invite tile: no remove tile for a plain member
        assertEquals(3, ((RecyclerView) member.findViewById(R.id.recycler_view)).getChildCount());

        // A second group with 甲 as creator and sole member, used for the dissolving half.
        String mine = group(server, "晨跑团", Constants.token);
        GroupDetailActivity_ owner = openDetail(mine, "晨跑团", Constants.userUuid);
        owner.findViewById(R.id.ll_delete_btn).performClick();
        assertEquals("您确定删除跑团?", shadowOf(dialog()).getMessage().toString());
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the detail to close", owner::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only 周末团 remains in 甲's list: the dissolved group is gone and the joined one is
        // untouched.
        JSONArray list = call(server, Constants.token, "safe/sportGroupList", null).getJSONArray("dataSource");
        assertEquals(1, list.size());
        assertEquals(theirs, list.getJSONObject(0).getString("uuid"));
    }

    @Test
    public void aMemberLeavesOnlyOnceHeConfirms() throws Exception {
        AppTestSupport.signIn(server, "跑者甲");
        String yi = server.addUser("跑者乙");
        String yiToken = server.login(yi);
        String uuid = group(server, "周末团", yiToken, Constants.token);
        GroupDetailActivity_ member = openDetail(uuid, "周末团", yi);

        member.findViewById(R.id.ll_quit_btn).performClick();
        assertEquals("您确定退出跑团?", shadowOf(dialog()).getMessage().toString());
        // With the negative answer, the server still lists two members.
        tap(dialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, call(server, yiToken, "safe/sportGroupUserList?uuid=" + uuid, null).getJSONArray("dataSource").size());

        member.findViewById(R.id.ll_quit_btn).performClick();
        tap(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the detail to close", member::isFinishing);
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // After quitting, 甲's own group list is empty.
        assertEquals(0, call(server, Constants.token, "safe/sportGroupList", null).getJSONArray("dataSource").size());
        JSONArray left = call(server, yiToken, "safe/sportGroupUserList?uuid=" + uuid, null).getJSONArray("dataSource");
        assertEquals(1, left.size());
        // Only the creator 乙 is left in the group.
        assertEquals(yi, left.getJSONObject(0).getString("uuid"));
    }

    /** A run as UploadService sends it to safe/sport. */
    private void upload(String token, Calendar when, double metres) throws Exception {
        // The pattern gives local time in the default time zone, the same zone the Calendar values
        // from monthDay use.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject run = new JSONObject();
        // Each upload takes a fresh run uuid from the server's safe/uuid.
        run.put("uuid", call(server, token, "safe/uuid", null).getString("dataSource"));
        run.put("createDate", f.format(when.getTime()));
        run.put("updateDate", f.format(when.getTime()));
        run.put("totalTime", "1800");
        // Metres as a string, for example 5000.0. The ranking shows distance in km with two
        // decimals.
        run.put("totalDistance", metres + "");
        run.put("totalCal", "300.0");
        run.put("velocitySecond", "360");
        run.put("maxVelocitySecond", "300");
        run.put("minVelocitySecond", "420");
        run.put("totalTimeLabel", "00:30:00");
        run.put("velocityLabel", "6'00\"");
        run.put("sportType", "0");
        // The upload must answer errCode "1", so a failed upload stops the test here rather than
        // at the ranking.
        assertEquals("1", call(server, token, "safe/sport", run.toJSONString()).getString("errCode"));
    }

    /**
     * Moves to day 1, adds monthOffset months, then sets the given day, or the month's last day
     * when day is negative; hour, minute and second follow. For example, offset 0 with day -1 in a
     * 30-day month gives the 30th. Milliseconds stay as they are now.
     */
    private static Calendar monthDay(int monthOffset, int day, int h, int m, int s) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, monthOffset);
        c.set(Calendar.DAY_OF_MONTH, day < 0 ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : day);
        c.set(Calendar.HOUR_OF_DAY, h);
        c.set(Calendar.MINUTE, m);
        c.set(Calendar.SECOND, s);
        return c;
    }

    @Test
    public void rankingSumsTheMembersRunsOfThisMonth() throws Exception {
        AppTestSupport.signIn(server, "跑者甲");
        String yiToken = server.login(server.addUser("跑者乙二三四五"));
        String uuid = group(server, "晨跑团", Constants.token, yiToken);
        // the first and last moment of this month count; the months around it do not
        upload(Constants.token, monthDay(0, 1, 0, 0, 5), 5000);
        upload(Constants.token, monthDay(0, -1, 23, 59, 50), 3000);
        // 甲's runs inside this month sum to 5000 + 3000 = 8000 m, shown as 8.00. 乙's 4200 m shows
        // as 4.20. The 10000 m run and the 20000 m run fall outside the month.
        upload(Constants.token, monthDay(-1, -1, 23, 59, 59), 10000);
        upload(yiToken, monthDay(0, 15, 7, 0, 0), 4200);
        upload(yiToken, monthDay(1, 1, 0, 0, 1), 20000);

        GroupDetailActivity_ detail = openDetail(uuid, "晨跑团", Constants.userUuid);
        detail.findViewById(R.id.ll_distance_btn).performClick();
        GroupDistanceActivity_ ranking = Robolectric.buildActivity(GroupDistanceActivity_.class,
                started(detail, GroupDistanceActivity_.class)).setup().get();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // The date fields show the first and the last day of this month.
        assertEquals(day.format(monthDay(0, 1, 0, 0, 0).getTime()), text(ranking, R.id.start_date));
        assertEquals(day.format(monthDay(0, -1, 0, 0, 0).getTime()), text(ranking, R.id.end_date));
        RecyclerView rows = ranking.findViewById(R.id.recycler_view);
        waitFor("the ranking", () -> rows.getChildCount() == 2);
        // Ranks follow distance, so 甲 with 8.00 km is first.
        assertEquals("1|2", texts(rows, R.id.number));
        // The long name 跑者乙二三四五 shows as its first four characters followed by four dots.
        assertEquals("跑者甲|跑者乙二....", texts(rows, R.id.name));
        assertEquals("8.00|4.20", texts(rows, R.id.distance));
    }

    /** Idles the main looper for a while, so that the loads still running post their rows. */
    private static void settle() throws InterruptedException {
        // 25 rounds of idling with a 20 ms sleep, about half a second, give late loads time to
        // post.
        for (int i = 0; i < 25; i++) {
            idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void screensResumedWhileLoadingListEachMemberOnce() throws Exception {
        AppTestSupport.signIn(server, "跑者甲");
        String uuid = group(server, "晨跑团", Constants.token, server.login(server.addUser("跑者乙")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity_.class)
                .putExtra("groupUuid", uuid).putExtra("groupName", "晨跑团").putExtra("createUserUuid", Constants.userUuid);
        GroupDistanceActivity_ ranking;
        GroupDetailActivity_ detail;
        // each screen resumes again (back from another screen) while its first load waits for the server
        synchronized (server) {
            detail = Robolectric.buildActivity(GroupDetailActivity_.class, intent).setup().pause().resume().get();
            ranking = Robolectric.buildActivity(GroupDistanceActivity_.class,
                    new Intent(intent).setClass(detail, GroupDistanceActivity_.class)).setup().pause().resume().get();
        }
        RecyclerView grid = detail.findViewById(R.id.recycler_view);
        RecyclerView rows = ranking.findViewById(R.id.recycler_view);
        // Waiting for both lists and then settling lets any second load post as well, so a doubled
        // list would show up.
        waitFor("both lists", () -> grid.getChildCount() > 1 && rows.getChildCount() > 0);
        settle();
        // Each member shows once (甲, then 乙), followed by the invite and remove tiles.
        assertEquals("跑者甲|跑者乙||", texts(grid, R.id.name));
        assertEquals("跑者甲|跑者乙", texts(rows, R.id.name));
    }

    @Test
    public void inviteQrJoinsTheScanner() throws Exception {
        User jia = AppTestSupport.signIn(server, "跑者甲");
        String uuid = group(server, "晨跑团", Constants.token);
        GroupDetailActivity_ detail = openDetail(uuid, "晨跑团", Constants.userUuid);
        // the invite tile follows the one member
        ((RecyclerView) detail.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.avatar).performClick();
        GroupQrcodeActivity_ invite = Robolectric.buildActivity(GroupQrcodeActivity_.class,
                started(detail, GroupQrcodeActivity_.class)).setup().get();
        assertEquals("晨跑团", text(invite, R.id.group_name));
        // The QR is read back from the ImageView's bitmap and decoded with ZXing, so the test uses
        // whatever content the screen actually encodes.
        Bitmap qr = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();

        // another user, signed in on this phone, scans it from the home screen
        jia.setIsLogin(0);
        // 甲 is stored as logged out before 乙 signs in on the same phone.
        AppTestSupport.db().userDao().update(jia);
        String yi = AppTestSupport.signIn(server, "跑者乙").getUuid();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called as a finished scan would return, with the decoded text under codedContent.
        main.onActivityResult(Constants.CODE_SCAN, Activity.RESULT_OK, new Intent().putExtra("codedContent", content));
        waitFor("the join", () -> "加入跑团成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray members = call(server, Constants.token, "safe/sportGroupUserList?uuid=" + uuid, null).getJSONArray("dataSource");
        // 乙 joins as the second member, after the creator.
        assertEquals(yi, members.getJSONObject(1).getString("uuid"));
    }
}
