/*
 * Checks with Robolectric that the app's Room database starts with no file on external storage,
 * that the first AppTestSupport.initData call creates the file and seeds it, and that a second
 * call adds nothing. setUp starts the app with its ApiServer, and tearDown stops that server after
 * the test.
 */
package com.jalmevan.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.model.Task;
import com.jalmevan.sport.model.Version;
import com.jalmevan.sport.util.MyRoomDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import apiserver.ApiServer;

/** Issue 4: the database opens from a fresh file and BaseActivity.dbInitFun seeds it. */
@RunWith(RobolectricTestRunner.class)
public class DataSetupTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFreshDatabaseIsSeededOnceUpToTheLastStamp() {
        File file = new File(Environment.getExternalStorageDirectory(), "com.jalmevan.sport/puliu.db");
        // The file must be absent first; otherwise the test could not show that initData creates
        // it.
        assertFalse(file.exists());
        MyRoomDatabase db = AppTestSupport.initData();
        assertTrue(file.exists());
        assertTrue(Constants.dbInit);

        List<Version> versions = db.versionDao().findAll();
        // Exactly one version row: seeding records a single stamp, and the next line checks its
        // value.
        assertEquals(1, versions.size());
        assertEquals(202305092, versions.get(0).getVer());
        Project sample = db.projectDao().findByParentIdAndName(0L, "示例项目").get(0);
        assertEquals(1, db.projectDao().findByParentIdAndName(sample.getId(), "示例子项目").size());
        List<Task> tasks = db.taskDao().findByProjIdAndName(sample.getId(), "第一个任务");
        assertEquals(1, tasks.size());
        assertEquals(1, tasks.get(0).getIsComplete());
        // The seed leaves five projects in all. The same count after the second initData below
        // shows that nothing was seeded twice.
        assertEquals(5, db.projectDao().findByAll().size());

        // the stamp keeps a later start from seeding again
        AppTestSupport.initData();
        assertEquals(5, db.projectDao().findByAll().size());
    }
}
