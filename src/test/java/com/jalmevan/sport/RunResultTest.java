/*
 * Checks the run result screen against one saved run. savedRun writes a finished Sport with its
 * totals and 26 GPS fixes straight into the database. open() starts RunResultActivity with the
 * Sport's id and lets the main looper settle. The tests then read the figures shown, the markers
 * and pace-coloured polylines the map draws later, the shared JPEG of the result view, and the
 * label switch of MapEditActivity_, which acts on the result screen's map.
 */
package com.jalmevan.sport;

import static com.jalmevan.sport.AppTestSupport.idle;
import static com.jalmevan.sport.AppTestSupport.started;
import static com.jalmevan.sport.AppTestSupport.tap;
import static com.jalmevan.sport.AppTestSupport.text;
import static com.jalmevan.sport.AppTestSupport.waitFor;
import static com.jalmevan.sport.RunTestSupport.finishedSport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.SportGps;
import com.jalmevan.sport.util.MyRoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import apiserver.ApiServer;

/** The result of a run: its figures, its track on the map, the runner, sharing, the map labels. */
@RunWith(RobolectricTestRunner.class)
public class RunResultTest {

    private ApiServer server;
    private MyRoomDatabase db;
    /**
     * A fixed start time makes the shown times predictable: 06:30 plus the 12-minute run gives
     * 06:42.
     */
    private Date start;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        AppTestSupport.agreeAndGrantStorage();
        // initData() returns the Room database the screens read from.
        db = AppTestSupport.initData();
        start = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-05-04 06:30");
    }

    @After
    public void tearDown() throws Exception {
        AppTestSupport.stopApp(server);
    }

    /**
     * A 2.5 km run north, a fix every 100 m: the first km at 4'00'', the second at 5'00'', the last
     * half at 6'00'' per km, as RunActivity saves it.
     */
    private long savedRun() {
        return savedRun(240, 300, 360);
    }

    /** The same run in 12 minutes, at other paces (seconds per km) for its three stretches. */
    private long savedRun(int... paces) {
        // The totals 2500, 720 and 155 appear on screen as "2.50", "00:12:00" and "155". 720 s
        // over 2.5 km is 288 s per km, shown as 04'48''.
        Sport sport = finishedSport(0, start, 2500, 720, 155);
        // The fastest and slowest of the three stretch paces, in seconds per km. Both defaults and
        // the reversed run use these same two values.
        sport.setMinVelocitySecond(240);
        sport.setMaxVelocitySecond(360);
        long sportId = db.sportDao().insert(sport);
        long time = start.getTime();
        // 26 fixes, for i = 0 to 25, spaced 0.0009 degrees of latitude apart (about 100 m),
        // running from 30.0 to 30.0225.
        for (int i = 0; i <= 25; i++) {
            // Each step after the first adds 100 m at its stretch's pace. A pace in s/km times 100
            // m gives milliseconds directly, so 240 gives 24,000 ms. Steps 1–10 use paces[0],
            // steps 11–20 paces[1] and steps 21–25 paces[2]. For 240, 300 and 360 this sums to 240
            // + 300 + 180 = 720 s.
            time += i == 0 ? 0 : paces[(i - 1) / 10] * 100L;
            SportGps gps = new SportGps();
            gps.setSportId(sportId);
            // Coordinates are stored as six-decimal strings, and the longitude stays fixed, so the
            // track runs due north.
            gps.setLat(String.format("%.6f", 30 + i * 0.0009));
            gps.setLng("120.000000");
            gps.setCreateDate(new Date(time));
            gps.setUpdateDate(new Date(time));
            db.sportGpsDao().insert(gps);
        }
        return sportId;
    }

    private RunResultActivity open(long sportId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RunResultActivity.class).putExtra("sportId", sportId);
        RunResultActivity result = Robolectric.buildActivity(RunResultActivity.class, intent).setup().get();
        // Lets the screen's queued work run before the test reads anything.
        idle();
        return result;
    }

    private static AMap map(RunResultActivity result) {
        return ((MapView) result.findViewById(R.id.map)).getMap();
    }

    @Test
    public void theResultShowsTheFiguresTheTrackColouredByPaceAndTheRunner() throws Exception {
        AppTestSupport.signIn(server, "晨跑者");
        RunResultActivity result = open(savedRun());
        View screen = result.getWindow().getDecorView();

        assertEquals("晨跑者", text(screen, R.id.name));
        assertEquals("2024-05-04 06:30 开始跑步", text(screen, R.id.start_time));
        assertEquals("2024-05-04 06:42", text(screen, R.id.end_time));
        assertEquals("2.50", text(screen, R.id.distance));
        assertEquals("00:12:00", text(screen, R.id.time));
        assertEquals("04'48''", text(screen, R.id.speed));
        assertEquals("155", text(screen, R.id.calorie));

        // the track is drawn a piece at a time, then the end marker
        AMap map = map(result);
        // The end marker follows the track, so waiting for two markers waits for the drawing to
        // finish.
        waitFor("the end marker", () -> map.getMarkers().size() >= 2);
        List<Marker> markers = map.getMarkers();
        assertEquals(2, markers.size());
        assertEquals(30.0, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(R.drawable.run_start2, markers.get(0).getOptions().getIcon().getResourceId());
        // The end marker sits on the last fix, at 30 + 25 × 0.0009 = 30.0225.
        assertEquals(30.0225, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(R.drawable.run_end2, markers.get(1).getOptions().getIcon().getResourceId());
        List<Polyline> lines = map.getPolylines();
        assertFalse(lines.isEmpty());
        // smoothed: from the start northwards, to near the end
        LatLng first = lines.get(0).getPoints().get(0);
        List<LatLng> lastLine = lines.get(lines.size() - 1).getPoints();
        assertEquals(30.0, first.latitude, 1e-9);
        // Smoothing may shift the last drawn point, hence the 0.002 tolerance, whereas the first
        // point must match exactly.
        assertEquals(30.0225, lastLine.get(lastLine.size() - 1).latitude, 0.002);
        // the slowest stretch comes last: red (the fastest would be green)
        for (Polyline line : lines) {
            assertEquals(Color.argb(255, 255, 0, 0), line.getColor());
        }
    }

    @Test
    public void aRunThatEndsAtItsFastestPaceIsDrawnGreen() throws Exception {
        // The paces are reversed, so the last 1.5 km runs at 240 s per km, the run's fastest pace.
        // The total is still 360 + 240 + 120 = 720 s.
        AMap map = map(open(savedRun(360, 240, 240)));
        waitFor("the end marker", () -> map.getMarkers().size() >= 2);
        for (Polyline line : map.getPolylines()) {
            assertEquals(Color.argb(255, 0, 255, 0), line.getColor());
        }
    }

    @Test
    public void shareSendsAPictureOfTheResult() throws Exception {
        RunResultActivity result = open(savedRun());
        // Sharing goes through a chooser that wraps an ACTION_SEND of a JPEG. The image is read
        // back through the content resolver from the stream Uri.
        tap(result.findViewById(R.id.share));

        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap picture;
        try (InputStream in = result.getContentResolver().openInputStream(image)) {
            picture = BitmapFactory.decodeStream(in);
        }
        View shown = result.findViewById(R.id.result);
        // The picture is a capture of the result view at its laid-out size.
        assertEquals(shown.getWidth(), picture.getWidth());
        assertEquals(shown.getHeight(), picture.getHeight());
    }

    @Test
    public void theMapLabelSettingShowsAndHidesTheLabels() throws Exception {
        RunResultActivity result = open(savedRun());
        tap(result.findViewById(R.id.map_edit));
        Intent settings = started(result, MapEditActivity_.class);
        MapEditActivity_ mapEdit = Robolectric.buildActivity(MapEditActivity_.class, settings).setup().get();
        SwitchCompat labels = mapEdit.findViewById(R.id.map_text_switch);
        // The labels start out shown.
        assertTrue(labels.isChecked());

        // Each click flips the label setting of the result screen's map, and idle() lets the
        // change arrive before it is read.
        labels.performClick();
        idle();
        assertFalse(map(result).isMapTextShown());
        labels.performClick();
        idle();
        assertTrue(map(result).isMapTextShown());
    }
}
