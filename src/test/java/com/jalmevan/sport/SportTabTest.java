/*
 * Drives the 运动 tab of MainActivity with finished runs written straight to the database through
 * RunTestSupport.finishedSport, then reads the tab's text views and its RecyclerView rows. Each
 * test inserts its rows before opening home, so the figures are what the tab computes at start or
 * after a choice or deletion. The list is measured and laid out by hand at 1000×2000 so
 * findViewByPosition returns views; a row's picture is read back from its image view's bitmap. The
 * last test follows the run button through the 运动设置 dialog and RunSetting2Activity_ to the
 * countdown, passing the activity result back by hand.
 */
package com.jalmevan.sport;

import static com.jalmevan.sport.AppTestSupport.dialog;
import static com.jalmevan.sport.AppTestSupport.idle;
import static com.jalmevan.sport.AppTestSupport.started;
import static com.jalmevan.sport.AppTestSupport.tap;
import static com.jalmevan.sport.AppTestSupport.text;
import static com.jalmevan.sport.AppTestSupport.waitFor;
import static com.jalmevan.sport.RunTestSupport.finishedSport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmevan.sport.fragment.SportTypeFragment;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.util.MyRoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import apiserver.ApiServer;

/** The 运动 tab: sport type, totals and history, a run's result, deleting a run, starting a run. */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest {

    /**
     * Started per test and stopped in tearDown.
     */
    private ApiServer server;
    /**
     * The app's database as initData returns it; tests insert runs into it before the tab opens.
     */
    private MyRoomDatabase db;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        AppTestSupport.agreeAndGrantStorage();
        db = AppTestSupport.initData();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopApp(server);
    }

    /**
     * setup() runs the activity through create, start and resume; idle() then lets the tab finish
     * its loads before it is read.
     */
    private MainActivity openHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Every run starts at 07:30 in the default time zone, which is why history rows show 07:30.
     */
    private static Date date(String day) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day + " 07:30");
    }

    /**
     * The container with id fragment holds the tab's views; it is looked up afresh so it reflects
     * the current tab.
     */
    private View tab(MainActivity main) {
        return main.findViewById(R.id.fragment);
    }

    @Test
    public void chosenTypeShowsItsTotalsAndHistory() throws Exception {
        // One run of type 0 and two finished runs of type 1; the unfinished type-1 run must be
        // left out of every figure.
        db.sportDao().insert(finishedSport(0, date("2024-03-01"), 5000, 1500, 310));
        db.sportDao().insert(finishedSport(1, date("2024-03-04"), 2000, 1200, 120));
        db.sportDao().insert(finishedSport(1, date("2024-03-12"), 4000, 2400, 240));
        Sport unfinished = finishedSport(1, date("2024-03-13"), 900, 600, 50);
        unfinished.setIsComplete(0);
        db.sportDao().insert(unfinished);
        MainActivity main = openHome();
        // Before any choice the tab shows type 0, which has 1 run.
        assertEquals("1", text(tab(main), R.id.total_time));

        tap(tab(main).findViewById(R.id.sport_type));
        // The chooser is found by type among the activity's fragments; null would mean the tap
        // opened none.
        Fragment chooser = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SportTypeFragment).findFirst().orElse(null);
        assertNotNull(chooser);
        tap(chooser.getView().findViewById(R.id.walk));

        View tab = tab(main);
        assertEquals("健走", text(tab, R.id.sport_txt));
        assertEquals("健走", text(tab, R.id.sport_txt2));
        // Worked figures for type 1: 2000 m + 4000 m = 6.00 km over 2 runs; 1200 s + 2400 s = 1.0
        // h; 120 + 240 = 360 kcal; 6 km / 2 = 3.00 km per run; 3600 s / 6 km = 600 s per km, shown
        // as 10'00''.
        assertEquals("6.00", text(tab, R.id.distance));
        assertEquals("2", text(tab, R.id.total_time));
        assertEquals("1.0", text(tab, R.id.total_hour));
        assertEquals("360", text(tab, R.id.total_calorie));
        assertEquals("3.00", text(tab, R.id.average_distance));
        assertEquals("10'00''", text(tab, R.id.average_speed));
        // The two walks fall in consecutive Sunday-to-Saturday weeks, giving a streak of 2.
        assertEquals("2", text(tab, R.id.repeat));
        // The chosen type is written to the newest conf row.
        assertEquals(1, db.confDao().findAllOrderByIdDesc().get(0).getSportType());

        RecyclerView list = tab.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Two rows: the unfinished run is not listed.
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 0 holds the newest run: 4000 m in 2400 s (00:40:00), 10'00'' per km, 240 kcal.
        View newest = list.getLayoutManager().findViewByPosition(0);
        assertEquals("03月12日 07:30 Tue", text(newest, R.id.datetime));
        assertEquals("4.00", text(newest, R.id.distance));
        assertEquals("00:40:00", text(newest, R.id.total_time));
        assertEquals("10'00''", text(newest, R.id.velocity));
        assertEquals("240千卡", text(newest, R.id.calorie));
    }

    @Test
    public void aRowOpensItsResultAndALongPressDeletesItOnceConfirmed() throws Exception {
        // Ids are kept to check which row opens and which one remains.
        long older = db.sportDao().insert(finishedSport(0, date("2024-03-01"), 5000, 1500, 310));
        long newer = db.sportDao().insert(finishedSport(0, date("2024-03-02"), 3000, 900, 186));
        MainActivity main = openHome();
        RecyclerView list = tab(main).findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        // The list is newest first, so row 0 is the newer run and opens RunResultActivity with its
        // id.
        tap(list.getLayoutManager().findViewByPosition(0));
        Intent result = started(main, RunResultActivity.class);
        assertEquals(newer, result.getLongExtra("sportId", 0));

        list.getLayoutManager().findViewByPosition(1).performLongClick();
        // The negative button cancels: both runs are still in the database.
        tap(dialog("删除运动数据").getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, db.sportDao().findBySportTypeAndIsCompleteOrderByIdDesc(0, 1).size());

        list.getLayoutManager().findViewByPosition(1).performLongClick();
        // The positive button deletes the older run; the totals recompute to 1 run and 3.00 km.
        tap(dialog("删除运动数据").getButton(DialogInterface.BUTTON_POSITIVE));
        List<Sport> left = db.sportDao().findBySportTypeAndIsCompleteOrderByIdDesc(0, 1);
        assertEquals(1, left.size());
        assertEquals(newer, left.get(0).getId());
        assertEquals("1", text(tab(main), R.id.total_time));
        assertEquals("3.00", text(tab(main), R.id.distance));
    }

    /** The list's row at this position, laid out as the screen shows it. */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Centre pixel of the picture a row shows. */
    private static int centre(View row) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.image)).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void aRowTakenOverByARunWithoutPreviewDropsTheDeletedRunsPicture() throws Exception {
        // A 40×40 solid red PNG in the app's files directory; its path is set as the newer run's
        // preview.
        File preview = new File(RuntimeEnvironment.getApplication().getFilesDir(), "preview.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(preview)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        db.sportDao().insert(finishedSport(0, date("2024-03-01"), 5000, 1500, 310));
        Sport newer = finishedSport(0, date("2024-03-02"), 3000, 900, 186);
        newer.setPreviewFileName(preview.getPath());
        db.sportDao().insert(newer);
        RecyclerView list = tab(openHome()).findViewById(R.id.recycler_view);
        // The preview is awaited until row 0 shows red.
        waitFor("the preview", () -> centre(row(list, 0)) == Color.RED);

        // Deleting the newer run moves the older one, which has no preview, into row 0.
        row(list, 0).performLongClick();
        tap(dialog("删除运动数据").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("03月01日 07:30 Fri", text(row(list, 0), R.id.datetime));
        // Row 0 must no longer show the deleted run's red picture.
        assertNotEquals(Color.RED, centre(row(list, 0)));
    }

    /**
     * Weeks run Sunday to Saturday (the default locale here, as in China). Before the mend the
     * run of 2021 made the tab loop for ever (an ANR), and New Year broke the streak.
     */
    @Test
    public void theWeekStreakRunsOnAcrossNewYearAndPastARunYearsBefore() throws Exception {
        // Four type-0 runs, so 4 in the count. The last three are seven days apart across a year
        // change and give a streak of 3. The first run is long before them and is not counted in
        // the streak.
        db.sportDao().insert(finishedSport(0, date("2021-12-15"), 5000, 1500, 310));
        db.sportDao().insert(finishedSport(0, date("2023-12-20"), 5000, 1500, 310));
        db.sportDao().insert(finishedSport(0, date("2023-12-27"), 5000, 1500, 310));
        db.sportDao().insert(finishedSport(0, date("2024-01-03"), 5000, 1500, 310));
        MainActivity main = openHome();

        assertEquals("4", text(tab(main), R.id.total_time));
        assertEquals("3", text(tab(main), R.id.repeat));
    }

    @Test
    public void theFirstRunAfterTheSettingsCarriesTheWeightJustEntered() throws Exception {
        // Location is granted and battery optimisation is set to ignored for the app, so the run
        // button's tap leads to the 运动设置 dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PowerManager power = RuntimeEnvironment.getApplication().getSystemService(PowerManager.class);
        shadowOf(power).setIgnoringBatteryOptimizations(RuntimeEnvironment.getApplication().getPackageName(), true);
        MainActivity main = openHome();

        tap(tab(main).findViewById(R.id.run));
        tap(dialog("运动设置").getButton(DialogInterface.BUTTON_POSITIVE));
        // The settings screen is started for a result; its intent is captured to build the second
        // step.
        ShadowActivity.IntentForResult settings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RunSetting2Activity_.class.getName(), settings.intent.getComponent().getClassName());

        // Built from the captured intent, as the system would start it; a weight of 60 is entered
        // through the 体重 dialog.
        RunSetting2Activity_ step2 = Robolectric.buildActivity(RunSetting2Activity_.class, settings.intent).setup().get();
        tap(step2.findViewById(R.id.weight_wrapper));
        ((EditText) dialog("体重").findViewById(R.id.editText)).setText("60");
        tap(dialog("体重").getButton(DialogInterface.BUTTON_POSITIVE));
        tap(step2.findViewById(R.id.next));
        // The result is handed back to main by hand, so main goes on to the countdown with the
        // weight just entered.
        shadowOf(main).receiveResult(settings.intent, shadowOf(step2).getResultCode(), null);
        idle();

        Intent countdown = started(main, RunCountdownActivity.class);
        // sportType 0 is the default type; the weight comes through as 60.0.
        assertEquals(0, countdown.getIntExtra("sportType", -1));
        assertEquals(60.0, countdown.getDoubleExtra("runnerWeight", 0), 0);
    }
}
