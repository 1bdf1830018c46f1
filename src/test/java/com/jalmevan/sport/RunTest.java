/*
 * Runs a run from countdown to end under Robolectric and checks the screen, the stored Sport and
 * SportGps rows, and the screens opened next. GPS fixes go in through the shadow LocationManager
 * and step events through the shadow SensorManager. The app's timers run on real time, so runUntil
 * sleeps and advances the paused main looper by the time that really passed, while fix advances it
 * by the request interval before each fix. startRun grants location and opens the run screen
 * directly, and pressEnd holds or releases the long-press end button. onlySport insists on exactly
 * one stored run.
 */
package com.jalmevan.sport;

import static com.jalmevan.sport.AppTestSupport.dialog;
import static com.jalmevan.sport.AppTestSupport.idle;
import static com.jalmevan.sport.AppTestSupport.started;
import static com.jalmevan.sport.AppTestSupport.tap;
import static com.jalmevan.sport.AppTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.SportGps;
import com.jalmevan.sport.util.MyRoomDatabase;
import com.jalmevan.sport.widget.AnimCircleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Starting a run: the countdown, then the live run on the device's GPS fixes, up to its end. */
@RunWith(RobolectricTestRunner.class)
public class RunTest {

    /**
     * Granted in startRun and listed again in the permission results the last test delivers by
     * hand.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /** 0.0009 degrees of latitude: 100.08 m on the stand-in's sphere */
    private static final double STEP = 0.0009;

    private ApiServer server;
    private MyRoomDatabase db;
    private LocationManager locationManager;
    private SensorManager sensorManager;
    /**
     * Set only by the test that registers a step detector, before the run screen is built, so the
     * screen can find it when it starts.
     */
    private Sensor stepDetector;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        AppTestSupport.agreeAndGrantStorage();
        db = AppTestSupport.initData();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Set before any screen is built, so every run starts with battery optimisation already
        // ignored and GPS on.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        locationManager = app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        sensorManager = app.getSystemService(SensorManager.class);
        // the sounds as a device plays them: a released player cannot be started again
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(360, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopApp(server);
    }

    /** Lets real time pass (the app's timers and clocks run on it), the main looper keeping pace. */
    private static void runUntil(BooleanSupplier done, long maxMillis) throws InterruptedException {
        long start = System.currentTimeMillis();
        long last = start;
        // Each pass sleeps 20 ms, then idles the looper by exactly the real time since the
        // previous pass, so looper time never runs ahead of the wall clock. It returns once done
        // holds or maxMillis have passed and never fails itself; with done always false it is a
        // plain wait of about maxMillis.
        while (!done.getAsBoolean() && System.currentTimeMillis() - start < maxMillis) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
    }

    private RunActivity startRun(double weight) {
        // Granting location first lets the run screen skip its permission prompt; idle() then lets
        // its start-up work finish before any fix arrives.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunActivity.class)
                .putExtra("sportType", 0).putExtra("runnerWeight", weight);
        RunActivity run = Robolectric.buildActivity(RunActivity.class, intent).setup().get();
        idle();
        return run;
    }

    /** The next GPS fix, the request interval after the last one, heading north. */
    private void fix(double lat) {
        // idleFor moves Robolectric's SystemClock on by 2 s, so each fix's elapsed-realtime stamp
        // lies 2 s after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        // Latitude is offset from 30 and longitude fixed at 120, so consecutive fixes differ only
        // northward; an accuracy of 5 m marks each as a good fix.
        loc.setLatitude(30 + lat);
        loc.setLongitude(120);
        loc.setBearing(0);
        loc.setAccuracy(5);
        loc.setTime(System.currentTimeMillis());
        loc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // simulateLocation calls the registered listeners; idle() runs whatever they posted.
        shadowOf(locationManager).simulateLocation(loc);
        idle();
    }

    private void steps(int count) {
        ShadowSensorManager sensors = shadowOf(sensorManager);
        for (int i = 0; i < count; i++) {
            // A step-detector event carries 1.0 for one step, so count events stand for count
            // steps.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(stepDetector, new float[] {1.0f}).build());
        }
    }

    /**
     * Holds 结束 until the ring is full, or releases it after releaseAfter ms; the ring's angle at
     * that moment.
     */
    private float pressEnd(RunActivity run, long releaseAfter) throws InterruptedException {
        View end = run.findViewById(R.id.end);
        // Only DOWN is sent at first; runUntil then waits up to releaseAfter of real time for the
        // filling ring to end the run.
        end.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        runUntil(run::isFinishing, releaseAfter);
        // Read before any release, so the angle shows how far the ring got while held.
        float angle = ((AnimCircleView) run.findViewById(R.id.end_circle)).index;
        // UP goes out only if the run is still open, as when a finger lifts early.
        if (!run.isFinishing()) {
            end.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        idle();
        return angle;
    }

    private Sport onlySport() {
        List<Sport> sports = db.sportDao().findAllOrderByIdDesc();
        // Fails unless exactly one run is stored, whether complete or not.
        assertEquals(1, sports.size());
        return sports.get(0);
    }

    @Test
    public void theCountdownCountsThreeTwoOneWithItsSoundsThenOpensTheRun() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // each sound lasts 360 ms (setUp), so "1" ends before the countdown does
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunCountdownActivity.class)
                .putExtra("sportType", 1).putExtra("runnerWeight", 62.5);
        RunCountdownActivity countdown = Robolectric.buildActivity(RunCountdownActivity.class, intent).setup().get();
        List<String> shown = new ArrayList<>();
        shown.add(text(countdown, R.id.countdown));
        long start = System.currentTimeMillis();
        long last = start;
        // The same pacing as runUntil, inlined so the digit can be sampled after each step; only
        // changes are recorded, so each digit appears once however long it stays shown.
        while (!countdown.isFinishing() && System.currentTimeMillis() - start < 5000) {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            String current = text(countdown, R.id.countdown);
            if (!current.equals(shown.get(shown.size() - 1))) {
                shown.add(current);
            }
        }

        assertEquals(List.of("3", "2", "1"), shown);
        assertEquals(3, players.size());
        for (MediaPlayer player : players) {
            // each sound has been played (and released once played through)
            ShadowMediaPlayer.State state = ((ShadowMediaPlayer) Shadow.extract(player)).getState();
            // STARTED is a sound still playing, END one released after playing through; any other
            // state means that sound never started.
            assertTrue(state.toString(), state == ShadowMediaPlayer.State.STARTED || state == ShadowMediaPlayer.State.END);
        }
        Intent next = started(countdown, RunActivity.class);
        assertEquals(1, next.getIntExtra("sportType", -1));
        // Both extras must reach the run screen unchanged.
        assertEquals(62.5, next.getDoubleExtra("runnerWeight", 0), 0);
    }

    @Test
    public void aStraightRunIsTimedMeasuredSavedAndShown() throws Exception {
        stepDetector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        // Added before startRun, so the run screen finds the sensor when it registers.
        shadowOf(sensorManager).addSensor(stepDetector);
        RunActivity run = startRun(60);
        View screen = run.getWindow().getDecorView();
        assertEquals("跑步中", text(screen, R.id.title));
        fix(0);
        // Three legs of 125 steps, each followed by a fix one STEP further north: 375 steps over
        // about 300 m.
        for (int i = 1; i <= 3; i++) {
            steps(125);
            fix(i * STEP);
        }
        // Waits until the clock shows its first second.
        runUntil(() -> !text(screen, R.id.time).equals("00:00:00"), 3000);

        assertEquals("00:00:01", text(screen, R.id.time));
        // Worked numbers: 3 × ~100 m shows as 0.30 km, 1 s over 0.30 km is about 3.3 s per km
        // shown as 00'03'', 60 × 0.30 = 18, and 300 m / 375 steps = 0.80 m.
        assertEquals("0.30", text(screen, R.id.distance));
        assertEquals("00'03''", text(screen, R.id.speed));
        assertEquals("18", text(screen, R.id.calorie));
        assertEquals("0.80", text(screen, R.id.average_step_distance));

        tap(run.findViewById(R.id.pause));
        assertEquals(View.VISIBLE, run.findViewById(R.id.ll_end_continue).getVisibility());
        assertEquals(View.INVISIBLE, run.findViewById(R.id.ll_pause).getVisibility());
        // 3000 ms is enough for a held press to fill the ring and end the run.
        pressEnd(run, 3000);

        assertTrue(run.isFinishing());
        Sport sport = onlySport();
        assertEquals(1, sport.getIsComplete());
        assertEquals(300, sport.getTotalDistance());
        assertEquals(18, sport.getTotalCal());
        assertEquals(1, sport.getTotalTime());
        assertEquals("00:00:01", sport.getTotalTimeLabel());
        assertEquals("00'03''", sport.getVelocityLabel());
        assertTrue(new File(sport.getPreviewFileName()).length() > 0);
        List<SportGps> track = db.sportGpsDao().findBySportIdOrderBySportPhase(sport.getId());
        // Four fixes stored; the last lies at 30 + 3 × 0.0009 = 30.0027, kept to six decimals.
        assertEquals(4, track.size());
        assertEquals("30.002700", track.get(3).getLat());
        Intent result = started(run, RunResultActivity.class);
        assertEquals(sport.getId(), result.getLongExtra("sportId", 0));
    }

    @Test
    public void theClockStopsWhilePausedAndTheWayCoveredMeanwhileIsNotCounted() throws Exception {
        RunActivity run = startRun(60);
        View screen = run.getWindow().getDecorView();
        fix(0);
        fix(STEP);
        fix(2 * STEP);
        tap(run.findViewById(R.id.pause));
        String pausedAt = text(screen, R.id.time);
        // Lets 1.2 s of real time pass with the looper in step, long enough for a running clock to
        // tick.
        runUntil(() -> false, 1200);
        assertEquals(pausedAt, text(screen, R.id.time));

        tap(run.findViewById(R.id.btn_continue));
        assertEquals(View.VISIBLE, run.findViewById(R.id.ll_pause).getVisibility());
        // The jump from 2 to 7 STEP, about 500 m, happened while paused and must not count: 0.20
        // before the pause plus 0.20 over 7 to 9 gives 0.40.
        fix(7 * STEP);
        fix(8 * STEP);
        fix(9 * STEP);
        assertEquals("0.40", text(screen, R.id.distance));
        tap(run.findViewById(R.id.pause));
        pressEnd(run, 3000);

        Sport sport = onlySport();
        assertEquals(400, sport.getTotalDistance());
        int[] phases = db.sportGpsDao().findBySportIdOrderBySportPhase(sport.getId()).stream()
                .mapToInt(SportGps::getSportPhase).toArray();
        // Fixes before the pause are stored with phase 0, those after it with phase 1.
        assertArrayEquals(new int[] {0, 0, 0, 1, 1, 1}, phases);
    }

    @Test
    public void aRunCutOffAndContinuedAtTheNextStartKeepsTheWholeDistance() throws Exception {
        RunActivity run = startRun(60);
        View screen = run.getWindow().getDecorView();
        fix(0);
        fix(STEP);
        fix(2 * STEP);
        assertEquals("0.20", text(screen, R.id.distance));
        // Waits until a time has been written to the stored run, so there is saved state to
        // resume.
        runUntil(() -> onlySport().getTotalTime() > 0, 3000);
        // the process ends with the run still going: its timer thread goes with it
        ((java.util.Timer) ReflectionHelpers.getField(run, "timer")).cancel();
        idle();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Opening the main screen finds the unfinished run and offers to resume it.
        AlertDialog resume = dialog();
        assertEquals("有未完成的运动", AppTestSupport.title(resume));
        tap(resume.getButton(DialogInterface.BUTTON_POSITIVE));
        RunActivity continued = Robolectric.buildActivity(RunActivity.class, started(main.get(), RunActivity.class)).setup().get();
        idle();
        // One more STEP from the last stored fix at 2 STEP adds 0.10 to the 0.20 carried over.
        fix(3 * STEP);
        assertEquals("0.30", text(continued, R.id.distance));
        tap(continued.findViewById(R.id.pause));
        pressEnd(continued, 3000);

        assertTrue(continued.isFinishing());
        Sport sport = onlySport();
        assertEquals(1, sport.getIsComplete());
        assertEquals(300, sport.getTotalDistance());
    }

    @Test
    public void endingTakesTheWholeLongPressAndARunUnder50mIsNotKept() throws Exception {
        RunActivity run = startRun(60);
        fix(0);
        // 0.0003 degrees is a third of STEP, about 33 m, under the 50 m the final toast names.
        fix(0.0003);
        tap(run.findViewById(R.id.pause));
        AnimCircleView ring = run.findViewById(R.id.end_circle);

        // Released after 600 ms, the ring is past 90 degrees but short of 360, so the run stays
        // open and a toast asks for a long press.
        assertTrue(pressEnd(run, 600) > 90);
        assertFalse(run.isFinishing());
        assertEquals("长按结束", ShadowToast.getTextOfLatestToast());
        runUntil(() -> ring.index == 0, 3000);
        // the ring's last ticks
        runUntil(() -> false, 200);
        // After unwinding, the ring must stay at 0 through its last ticks.
        assertEquals(0, ring.index, 0);

        pressEnd(run, 3000);
        assertTrue(run.isFinishing());
        // A full press fills the ring to 360 and ends the run, but with too little distance
        // nothing is stored and no result screen opens.
        assertEquals(360, ring.index, 0);
        assertEquals("运动距离太短，不保存", ShadowToast.getTextOfLatestToast());
        assertTrue(db.sportDao().findAllOrderByIdDesc().isEmpty());
        assertNull(shadowOf(run).getNextStartedActivity());
    }

    @Test
    public void pressingEndAgainWhileTheRingUnwindsStillEndsTheRun() throws Exception {
        RunActivity run = startRun(60);
        // No fixes at all: only the ring and the end of the run are under test.
        tap(run.findViewById(R.id.pause));
        assertTrue(pressEnd(run, 600) > 90);
        // pressed again at once, the ring still unwinding
        pressEnd(run, 3000);
        assertTrue(run.isFinishing());
        // The second press still fills the ring to 360 although it started from a partly wound
        // ring.
        assertEquals(360, ((AnimCircleView) run.findViewById(R.id.end_circle)).index, 0);
    }

    @Test
    public void gpsSwitchedOnInTheSystemSettingsStartsTheRun() throws Exception {
        // GPS is off before the screen is built, so the run screen prompts for it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        RunActivity run = startRun(60);
        tap(dialog("提示").getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult settings = shadowOf(run).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The settings screen answers RESULT_CANCELED; with the provider now on, the run must
        // start anyway.
        shadowOf(run).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();

        fix(0);
        fix(STEP);
        tap(run.findViewById(R.id.pause));
        assertEquals("0.10", text(run, R.id.distance));
        // Two fixes, about 100 m apart, give 0.10 km and two stored rows.
        assertEquals(2, db.sportGpsDao().findBySportIdOrderBySportPhase(onlySport().getId()).size());
    }

    /**
     * Location still refused and no weight: the settings screens, opened from the run screen's
     * prompt before the run could start, lead back into a run that starts with the weight entered.
     */
    @Test
    public void settingsOpenedBeforeTheRunStartedLetItStartWithTheWeightEntered() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Built without startRun, so location is not granted and the weight extra is 0.0.
        Intent intent = new Intent(app, RunActivity.class).putExtra("sportType", 0).putExtra("runnerWeight", 0.0);
        RunActivity run = Robolectric.buildActivity(RunActivity.class, intent).setup().get();
        idle();
        tap(dialog("需要开启以下权限").getButton(DialogInterface.BUTTON_POSITIVE));
        // the system's prompt, refused for now
        for (String permission : LOCATION) {
            // With the rationale flag set, EasyPermissions treats the permissions as refused
            // before and explains them on the next request.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        run.onRequestPermissionsResult(199, LOCATION, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();

        tap(dialog("运动设置").getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.IntentForResult settings = shadowOf(run).getNextStartedActivityForResult();
        // The intent names the generated step-1 class, which the test then builds from that same
        // intent.
        assertEquals(RunSettingActivity_.class.getName(), settings.intent.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RunSettingActivity_ step1 = Robolectric.buildActivity(RunSettingActivity_.class, settings.intent).setup().get();
        tap(step1.findViewById(R.id.location_btn));
        // refused once, so EasyPermissions first says why
        tap(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // After the rationale is accepted, the request carries code 199, the code the results in
        // this test are delivered with.
        assertEquals(199, shadowOf(step1).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(LOCATION);
        step1.onRequestPermissionsResult(199, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        tap(step1.findViewById(R.id.next));
        RunSetting2Activity_ step2 = Robolectric.buildActivity(RunSetting2Activity_.class,
                started(step1, RunSetting2Activity_.class)).setup().get();
        tap(step2.findViewById(R.id.weight_wrapper));
        ((EditText) dialog("体重").findViewById(R.id.editText)).setText("60");
        tap(dialog("体重").getButton(DialogInterface.BUTTON_POSITIVE));
        tap(step2.findViewById(R.id.next));
        // Steps 1 and 2 are done; the run screen now gets RESULT_CANCELED from the settings screen
        // it opened.
        shadowOf(run).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idle();

        fix(0);
        fix(STEP);
        fix(2 * STEP);
        tap(run.findViewById(R.id.pause));
        // 12 = 60 × 0.20: the weight entered in step 2 is used, not the 0.0 extra.
        assertEquals("12", text(run, R.id.calorie));
        Sport sport = onlySport();
        // The run was never ended, so it stays incomplete with its three fixes stored.
        assertEquals(0, sport.getIsComplete());
        assertEquals(3, db.sportGpsDao().findBySportIdOrderBySportPhase(sport.getId()).size());
    }
}
