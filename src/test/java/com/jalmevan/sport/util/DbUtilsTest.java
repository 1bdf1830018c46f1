package com.jalmevan.sport.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.jalmevan.sport.AppTestSupport;
import com.jalmevan.sport.dao.SportDao;
import com.jalmevan.sport.dao.SportGpsDao;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.SportGps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /**
     * DbUtils caches the database in a static field, which outlives a test: the database opened
     * here is this test's own file, and it is not left to a later test.
     */
    @Before
    @After
    public void resetDb() throws Exception {
        AppTestSupport.closeDatabase();
    }

    @Test
    public void sportAndItsTrackAreSavedAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        MyRoomDatabase db = DbUtils.getDbV2Core(context);
        assertNotNull(db);
        SportDao sportDao = db.sportDao();
        SportGpsDao gpsDao = db.sportGpsDao();

        // RunActivity.startFun: a new sport row when no incomplete one of this type exists.
        assertEquals(0, sportDao.findBySportTypeAndIsCompleteOrderByIdDesc(1, 0).size());
        Date start = new Date(1_700_000_000_000L);
        Sport sport = new Sport();
        sport.setSportType(1);
        sport.setCreateDate(start);
        sport.setUpdateDate(start);
        long sportId = sportDao.insert(sport);
        assertTrue(sportId > 0);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "com.jalmevan.sport/puliu.db").exists());

        // One SportGps row per fix, tagged with the phase.
        for (int i = 0; i < 3; i++) {
            SportGps gps = new SportGps();
            gps.setLat("" + (30.0 + i * 0.001));
            gps.setLng("120.0");
            gps.setSportId(sportId);
            gps.setSportPhase(i < 2 ? 0 : 1);
            gps.setCreateDate(new Date(start.getTime() + i * 1000L));
            gpsDao.insert(gps);
        }

        // Each tick reloads the row by id and updates it; the finish marks it complete.
        sport = sportDao.findById(sportId).get(0);
        sport.setTotalTime(125);
        sport.setTotalTimeLabel("00:02:05");
        sport.setTotalDistance(400);
        sport.setVelocityLabel("5'12\"");
        sport.setUpdateDate(new Date(start.getTime() + 125_000L));
        sport.setIsComplete(1);
        assertEquals(1, sportDao.update(sport));

        // RunResultActivity reads the sport by id and its track by phase.
        List<Sport> sports = sportDao.findById(sportId);
        assertEquals(1, sports.size());
        Sport read = sports.get(0);
        assertEquals(start, read.getCreateDate());
        assertEquals(new Date(start.getTime() + 125_000L), read.getUpdateDate());
        assertEquals(400, read.getTotalDistance());
        assertEquals("00:02:05", read.getTotalTimeLabel());
        assertEquals("5'12\"", read.getVelocityLabel());
        assertEquals(1, read.getIsComplete());
        assertEquals(0, sportDao.findBySportTypeAndIsCompleteOrderByIdDesc(1, 0).size());

        List<SportGps> track = gpsDao.findBySportIdOrderBySportPhase(sportId);
        assertEquals(3, track.size());
        assertEquals("30.0", track.get(0).getLat());
        assertEquals("120.0", track.get(2).getLng());
        assertEquals(1, track.get(2).getSportPhase());
        assertEquals(new Date(start.getTime() + 2000L), track.get(2).getCreateDate());
    }
}
