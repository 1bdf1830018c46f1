/*
 * Drives the two run-settings screens under Robolectric, with a local API server and freshly
 * initialised data, and checks what each screen shows and what it hands to the system. Step 1 goes
 * through the location-permission and battery-optimisation prompts, then hands off to step 2. A
 * second test checks that step 1 stops reacting once it is left. The settings tab must open a
 * step-1 screen for each maker string, and step 2's height and weight dialogs must refuse bad
 * input and store what is accepted.
 */
package com.jalmevan.sport;

import static com.jalmevan.sport.AppTestSupport.dialog;
import static com.jalmevan.sport.AppTestSupport.idle;
import static com.jalmevan.sport.AppTestSupport.started;
import static com.jalmevan.sport.AppTestSupport.tap;
import static com.jalmevan.sport.AppTestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.util.MyRoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.ApiServer;

/** The run settings: location and battery (one screen, whatever the maker), height and weight. */
@RunWith(RobolectricTestRunner.class)
public class RunSettingTest {

    /**
     * Both location permissions in the order the screens request them; assertArrayEquals compares
     * the order too.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private ApiServer server;
    private MyRoomDatabase db;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Order matters here: app and server first, then consent and storage, then the data, whose
        // database handle step 2's checks read back.
        server = AppTestSupport.startApp();
        AppTestSupport.agreeAndGrantStorage();
        db = AppTestSupport.initData();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopApp(server);
    }

    @Test
    public void step1ShowsWhatIsMissingAndLeadsToTheSystemsPrompts() throws Exception {
        // setup() runs create, start and resume, so the screen is checked in its first resumed
        // state with nothing granted yet.
        RunSettingActivity_ step1 = Robolectric.buildActivity(RunSettingActivity_.class).setup().get();
        View screen = step1.getWindow().getDecorView();
        assertEquals("运动设置(1/2)", text(screen, R.id.title));
        assertEquals(View.VISIBLE, step1.findViewById(R.id.location_btn).getVisibility());
        assertEquals(View.INVISIBLE, step1.findViewById(R.id.location_status).getVisibility());
        assertEquals(View.VISIBLE, step1.findViewById(R.id.save_btn).getVisibility());
        assertEquals(View.INVISIBLE, step1.findViewById(R.id.save_status).getVisibility());

        tap(step1.findViewById(R.id.location_btn));
        // Robolectric records the request but shows no prompt, so the test grants the permissions
        // itself and then delivers the result by hand.
        assertArrayEquals(LOCATION, shadowOf(step1).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(LOCATION);
        // Robolectric never calls onRequestPermissionsResult on its own; after this call the
        // location button must give way to its status mark.
        step1.onRequestPermissionsResult(199, LOCATION, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(View.VISIBLE, step1.findViewById(R.id.location_status).getVisibility());
        assertEquals(View.INVISIBLE, step1.findViewById(R.id.location_btn).getVisibility());

        tap(step1.findViewById(R.id.save_btn));
        // getNextStartedActivity pops the intent the battery button sent out of the app.
        Intent battery = shadowOf(step1).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + app.getPackageName(), battery.getDataString());
        // allowed in the system's prompt: the screen shows it by itself
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // Advancing the paused main looper 600 ms lets delayed work posted by the screen run, so
        // the visibility check sees the change without any result being delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, step1.findViewById(R.id.save_status).getVisibility());
        assertEquals(View.INVISIBLE, step1.findViewById(R.id.save_btn).getVisibility());

        tap(step1.findViewById(R.id.next));
        started(step1, RunSetting2Activity_.class);
        // Next opens step 2 and also closes step 1.
        assertTrue(step1.isFinishing());
    }

    @Test
    public void step1StopsCheckingOnceLeft() throws Exception {
        ActivityController<RunSettingActivity_> controller = Robolectric.buildActivity(RunSettingActivity_.class).setup();
        RunSettingActivity_ step1 = controller.get();
        // to the system's screens and back, then on to step 2
        controller.pause().resume().pause().resume();
        tap(step1.findViewById(R.id.next));
        // Step 1 is destroyed before the battery setting changes, so anything it still reacted to
        // would now show.
        controller.pause().stop().destroy();

        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The same 600 ms that made the status appear in the first test must now change nothing on
        // the destroyed screen.
        assertEquals(View.INVISIBLE, step1.findViewById(R.id.save_status).getVisibility());
    }

    @Test
    public void theSettingsTabOpensTheRunSettingsOfTheDevicesMaker() throws Exception {
        // LinkedHashMap keeps the maker strings in insertion order, each mapped to the screen its
        // click must open; the last key matches none of the others and expects the plain step-1
        // screen.
        Map<String, Class<? extends Activity>> screens = new LinkedHashMap<>();
        screens.put("OPPO", RunSettingOppoActivity_.class);
        screens.put("vivo", RunSettingVivoActivity_.class);
        screens.put("HUAWEI", RunSettingHuaweiActivity_.class);
        screens.put("HONOR", RunSettingHonorActivity_.class);
        screens.put("Google", RunSettingActivity_.class);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Flushes work queued during MainActivity's setup before the tab is tapped.
        idle();
        tap(main.findViewById(R.id.navigation_my));
        ListView rows = main.findViewById(R.id.list_view2);

        for (Map.Entry<String, Class<? extends Activity>> maker : screens.entrySet()) {
            // Build.MANUFACTURER is a static final field, so reflection sets it before each click,
            // when the click handler reads it.
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker.getKey());
            rows.performItemClick(rows.getChildAt(0), 0, 0);
            // The started intent is built into a real activity so the opened screen's title and
            // location button can be checked as well.
            Activity screen = Robolectric.buildActivity(maker.getValue(), started(main, maker.getValue())).setup().get();
            assertEquals("运动设置(1/2)", text(screen, R.id.title));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.location_btn).getVisibility());
        }
    }

    @Test
    public void step2StoresTheHeightAndWeightAndRefusesWhatIsNoNumber() throws Exception {
        RunSetting2Activity_ step2 = Robolectric.buildActivity(RunSetting2Activity_.class).setup().get();
        View screen = step2.getWindow().getDecorView();
        assertEquals("运动设置(2/2)", text(screen, R.id.title));

        tap(step2.findViewById(R.id.height_wrapper));
        ((EditText) dialog("身高").findViewById(R.id.editText)).setText("175");
        tap(dialog("身高").getButton(DialogInterface.BUTTON_POSITIVE));
        // 175 is shown with its unit, while the weight, not yet set, still shows 0.00.
        assertEquals("175厘米(CM)", text(screen, R.id.height));
        assertEquals("0.00公斤(KG)", text(screen, R.id.weight));

        tap(step2.findViewById(R.id.weight_wrapper));
        EditText weight = dialog("体重").findViewById(R.id.editText);
        // The weight dialog is pre-filled with the current value to two decimals.
        assertEquals("0.00", weight.getText().toString());
        // The same field is edited after each refusal, so the dialog must stay open until the text
        // parses: empty text and non-numeric text each get their own toast.
        weight.setText("");
        tap(dialog("体重").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("体重不能为空", ShadowToast.getTextOfLatestToast());
        weight.setText("六十");
        tap(dialog("体重").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("请输入有效的体重", ShadowToast.getTextOfLatestToast());
        weight.setText("62.5");
        tap(dialog("体重").getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("62.5公斤(KG)", text(screen, R.id.weight));

        // The newest Conf row keeps both values as the strings typed.
        Conf conf = db.confDao().findAllOrderByIdDesc().get(0);
        assertEquals("175", conf.getRunnerHeight());
        assertEquals("62.5", conf.getRunnerWeight());
        tap(step2.findViewById(R.id.next));
        assertTrue(step2.isFinishing());
    }
}
