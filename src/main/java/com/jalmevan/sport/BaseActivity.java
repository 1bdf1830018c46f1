/*
 * Serves as the common base activity: on creation it drops any saved state, registers itself for
 * app background changes, and makes the status bar transparent with light text through
 * vendor-specific reflection. Subclasses get helpers for map bounds, fast-click checks, broadcast
 * forwarding through the nested receiver, and starting or stopping the login and upload services
 * based on the end flags in Constants. dbInitFun runs versioned data migrations in one Room
 * transaction, raising a stored version number after each step, then sets Constants.dbInit and
 * broadcasts an update action.
 */
package com.jalmevan.sport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.jalmevan.sport.dao.ProjectDao;
import com.jalmevan.sport.dao.SportDao;
import com.jalmevan.sport.dao.SportGpsDao;
import com.jalmevan.sport.dao.TaskDao;
import com.jalmevan.sport.dao.TeamDao;
import com.jalmevan.sport.dao.VersionDao;
import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.SportGps;
import com.jalmevan.sport.model.Task;
import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.model.Version;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.MyRoomDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

public class BaseActivity extends AppCompatActivity implements BackgroundManager.BackgroundListener {

    /**
     * Permission names grouped per feature; STORAGE and LOCATION hold two entries each, the other
     * groups one.
     */
    protected final String[] CAMERA = new String[]{
            "android.permission.CAMERA"
    };
    protected final String[] STORAGE = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    protected final String[] NETWORK = new String[]{
            "android.permission.INTERNET"
    };
    protected final String[] LOCATION = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
    };

    protected final String[] ACTIVITY_RECOGNITION = new String[]{
            "android.permission.ACTIVITY_RECOGNITION"
    };

    /**
     * Both intents are set only by handleStartService and read by handleStopService, so stopping
     * does nothing for a service this instance never started.
     */
    protected Intent serverLoginIntent = null;
    protected Intent uploadIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 不恢复已保存的状态
        savedInstanceState = null;
        // Passing null means the framework restores no fragments or view state, so every
        // recreation starts from a fresh layout.
        super.onCreate(savedInstanceState);

        MyApplication myApplication = MyApplication.getInstance();
        // Registration is skipped when the application instance or its background manager is not
        // available, in which case onBackgroundStateChanged is never called for this activity.
        if (myApplication != null) {
            BackgroundManager backgroundManager = myApplication.getBackgroundManager();
            if (backgroundManager != null) {
                backgroundManager.registerBackgroundListener(this);
            }
        }

        // Android 5.0 及以上使用透明状态栏，4.4 使用半透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // On API 21 and up the translucent flag is cleared and system bar drawing enabled so
            // setStatusBarColor takes effect; the layout flags let content extend under the status
            // bar while keeping insets stable.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // On API 19 and 20 only the translucent flag is set; below API 19 the status bar is
            // left unchanged.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // 设置顶部状态栏文字颜色
        Window window = getWindow();
        // Passing false asks for light status bar text over the transparent bar; devices matching
        // neither check keep the system default text color.
        if (isXiaomi()) {
            setXiaomiStatusBar(window, false);
        } else if (BaseActivity.isMeizu()) {
            setMeizuStatusBar(window, false);
        }
    }

    /**
     * @return 是否小米
     */
    public static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * 小米设置状态栏字体是否显示暗色
     * @param window 窗口对象
     * @param darkText 状态栏字体是否显示黑色，true显示
     */
    public static void setXiaomiStatusBar(Window window, boolean darkText) {
        Class<? extends Window> clazz = window.getClass();
        try {
            int darkModeFlag;
            // The flag value is read from a vendor class by reflection; on builds without that
            // class Class.forName throws and the catch only prints the stack trace, leaving the
            // window unchanged.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags is looked up on the runtime window class with two int parameters; the
            // flag is passed as the second argument both times, and the first is either the flag
            // or 0.
            Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
            if (darkText) {
                //super clear后，文字及图标变黑色
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                //super clear后，文字及图标变白色
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 是否魅族
     */
    public static boolean isMeizu() {
        try {
            @SuppressWarnings("JavaReflectionMemberAccess")
            Method method = Build.class.getMethod("hasSmartBar");
            // getMethod either returns the method or throws, so this yields true whenever Build
            // exposes a public hasSmartBar method and false otherwise.
            return method != null;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /**
     * 魅族设置状态栏字体是否显示暗色
     * @param window 窗口对象
     * @param dark 状态栏是否显示字体为黑色的字，true显示
     */
    public static void setMeizuStatusBar(Window window, boolean dark) {
        WindowManager.LayoutParams lp = window.getAttributes();
        try {
            // Both the static bit and the per-window flags field are looked up as declared fields
            // and opened with setAccessible; where they do not exist, NoSuchFieldException lands
            // in the catch.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Dark sets the bit with OR, light clears it with AND NOT, leaving the other bits as
            // they were; e.g. value 0b110 with bit 0b010 becomes 0b100 when clearing.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The modified params only take effect once written back with setAttributes.
            window.setAttributes(lp);
            darkFlag.setAccessible(false);
            meizuFlags.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each point widens the builder's bounds; a null list builds from an empty builder without
     * iterating.
     */
    protected LatLngBounds getBounds(List<LatLng> pointList){
        LatLngBounds.Builder b = LatLngBounds.builder();
        if(pointList == null){
            return b.build();
        }
        for(int i = 0; i < pointList.size(); i++){
            b.include(pointList.get(i));
        }
        return b.build();
    }

    /**
     * Delegates to MiscUtil.isFastClick, so the timing rule lives there rather than in each
     * activity.
     */
    protected boolean isFastClick() {
        return MiscUtil.isFastClick();
    }

    /**
     * Forwards each received broadcast to the activity given at construction, whose
     * receiveBroadcast override handles it; the receiver keeps a strong reference to that
     * activity.
     */
    public static class MyRecceiver extends BroadcastReceiver {

        BaseActivity activity;

        public MyRecceiver(BaseActivity activity){
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("onReceive:", "内部的接收到");
            activity.receiveBroadcast(intent);
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to intents delivered by
     * MyRecceiver.
     */
    protected void receiveBroadcast(Intent intent) {
    }

    /**
     * Empty default for the BackgroundManager callback registered in onCreate; subclasses override
     * it to react.
     */
    @Override
    public void onBackgroundStateChanged() {
    }

    /**
     * Runs numbered migration steps in order; each runs only when the stored version is below its
     * marker, then raises the stored version to that marker. A fresh install with no Version row
     * inserts version 0 with id 1 and runs every step, while a stored version of 202209262 runs
     * only the last three. ver is read once, so every step compares against the starting value.
     */
    public void dbInitFun() {
        MyRoomDatabase myRoomDatabase = null;
        try {
            myRoomDatabase = DbUtils.getDbV2Core(this.getApplicationContext());
            VersionDao versions = myRoomDatabase.versionDao();
            ProjectDao projects = myRoomDatabase.projectDao();
            TaskDao tasks = myRoomDatabase.taskDao();
            TeamDao teams = myRoomDatabase.teamDao();
            SportDao sports = myRoomDatabase.sportDao();

            // All steps share one transaction. Any exception skips setTransactionSuccessful, and the
            // catch ends the transaction, which rolls the steps back; the exception is only printed.
            // dbInit then stays false and no broadcast is sent.
            myRoomDatabase.beginTransaction();
            Version version = null;
            List<Version> oldVersionList = versions.findAll();
            int ver = 0;
            // A null or empty list means there is no version row yet; otherwise only the first row
            // is read and later updated.
            if(oldVersionList == null || oldVersionList.size() <= 0){
                version = new Version();
                version.setId(1L);
                version.setVer(0);
                version.setUpdateDate(new Date());
                versions.insertVersions(version);
            }else{
                version = oldVersionList.get(0);
                ver = version.getVer();
            }

            // Seeds four top-level projects, then a completed sample task and a sub-project under
            // the sample project.
            if(ver < 202112301){
                Project project = new Project();
                project.setName("示例项目");
                project.setCreateDate(new Date());
                project.setUpdateDate(new Date());
                projects.insert(project);

                Project project1 = new Project();
                project1.setName("生活");
                project1.setCreateDate(new Date());
                project1.setUpdateDate(new Date());
                projects.insert(project1);

                Project project2 = new Project();
                project2.setName("学习");
                project2.setCreateDate(new Date());
                project2.setUpdateDate(new Date());
                projects.insert(project2);

                Project project3 = new Project();
                project3.setName("工作");
                project3.setCreateDate(new Date());
                project3.setUpdateDate(new Date());
                projects.insert(project3);

                // The sample project is read back by parent 0 and its name to obtain its stored id
                // for projId and parentId; if nothing matches, the task and sub-project are
                // skipped but the version still advances.
                List<Project> oldProjects = projects.findByParentIdAndName(0L, "示例项目");
                if(oldProjects != null && oldProjects.size() > 0) {
                    Project sampleProject = oldProjects.get(0);

                    Task task = new Task();
                    task.setName("第一个任务");
                    task.setDesc("第一个任务的描述，很高兴，终于等到你！");
                    task.setProjId(sampleProject.getId());
                    task.setIsComplete(1);
                    task.setCompleteDate(new Date());
                    tasks.insert(task);

                    Project sampleSubProject = new Project();
                    sampleSubProject.setName("示例子项目");
                    sampleSubProject.setParentId(sampleProject.getId());
                    sampleSubProject.setCreateDate(new Date());
                    sampleSubProject.setUpdateDate(new Date());
                    projects.insert(sampleSubProject);
                }
                version.setVer(202112301);
                versions.updateVersions(version);
            }

            // Moves every project to the first team flagged as default; with no default team no
            // project changes, yet the version still advances, so this step will not run again.
            if(ver < 202209262){
                List<Team> oldTeams = teams.findByIsDefault(1);
                if(oldTeams != null && oldTeams.size() > 0){
                    Team team = oldTeams.get(0);
                    List<Project> oldProjects = projects.findByAll();
                    if(oldProjects != null && oldProjects.size() > 0){
                        for(int i = 0; i < oldProjects.size(); i++){
                            Project project = oldProjects.get(i);
                            project.setTeamId(team.getId());
                            projects.update(project);
                        }
                    }
                }
                version.setVer(202209262);
                versions.updateVersions(version);
            }

            // Marks every existing sport as complete.
            if(ver < 202305081){
                List<Sport> oldSports = sports.findAllOrderByIdDesc();
                if(oldSports != null && oldSports.size() > 0){
                    for(int i = 0; i < oldSports.size(); i++){
                        Sport sport = oldSports.get(i);
                        sport.setIsComplete(1);
                        sports.update(sport);
                    }
                }
                version.setVer(202305081);
                versions.updateVersions(version);
            }

            // For the GPS points of sport id 16 in id order, stores each point's straight-line
            // distance from the previous point, as computed by AMapUtils, as a string.
            if(ver < 202305091){
                SportGpsDao sportGps = myRoomDatabase.sportGpsDao();
                List<SportGps> oldSportGpsList = sportGps.findBySportIdOrderById(16);
                if(oldSportGpsList != null && oldSportGpsList.size() > 0){
                    String oldLongitude = null;
                    String oldLatitude = null;
                    // E.g. points A, B, C: A has no predecessor and is left as is, B gets A to B,
                    // C gets B to C. The previous coordinates advance even when parsing fails, so
                    // an unparsable latitude on B skips both B and C.
                    for(int i = 0; i < oldSportGpsList.size(); i++){
                        SportGps sportGpsItem = oldSportGpsList.get(i);
                        String longitude = sportGpsItem.getLng();
                        String latitude = sportGpsItem.getLat();
                        if(oldLongitude != null && oldLatitude != null){
                            try{
                                double oldLatitudeD = Double.parseDouble(oldLatitude);
                                try{
                                    double oldLongitudeD = Double.parseDouble(oldLongitude);
                                    LatLng oldPoint = new LatLng(oldLatitudeD, oldLongitudeD);
                                    try{
                                        double latitudeD = Double.parseDouble(latitude);
                                        try{
                                            double longitudeD = Double.parseDouble(longitude);
                                            LatLng newPoint = new LatLng(latitudeD, longitudeD);
                                            float distance = AMapUtils.calculateLineDistance(oldPoint, newPoint);
                                            sportGpsItem.setDistance(""+distance);
                                            sportGps.update(sportGpsItem);
                                        }catch (Exception e2){
                                        }
                                    }catch (Exception e2){
                                    }
                                }catch (Exception e1){
                                }
                            }catch (Exception e){
                            }
                        }
                        oldLongitude = longitude;
                        oldLatitude = latitude;
                    }
                }
                version.setVer(202305091);
                versions.updateVersions(version);
            }

            // Stores, for each point of sport 16, the Euclidean length of the difference between
            // the (X, Y, Z) and (X2, Y2, Z2) sensor readings.
            if(ver < 202305092){
                SportGpsDao sportGps = myRoomDatabase.sportGpsDao();
                List<SportGps> oldSportGpsList = sportGps.findBySportIdOrderById(16);
                if(oldSportGpsList != null && oldSportGpsList.size() > 0){
                    for(int i = 0; i < oldSportGpsList.size(); i++){
                        SportGps sportGpsItem = oldSportGpsList.get(i);
                        String oldSensorX = sportGpsItem.getSensorX();
                        String oldSensorX2 = sportGpsItem.getSensorX2();
                        String oldSensorY = sportGpsItem.getSensorY();
                        String oldSensorY2 = sportGpsItem.getSensorY2();
                        String oldSensorZ = sportGpsItem.getSensorZ();
                        String oldSensorZ2 = sportGpsItem.getSensorZ2();
                        try{
                            double sensorXValue = Double.parseDouble(oldSensorX);
                            try{
                                double sensorX2Value = Double.parseDouble(oldSensorX2);
                                try{
                                    double sensorYValue = Double.parseDouble(oldSensorY);
                                    try{
                                        double sensorY2Value = Double.parseDouble(oldSensorY2);
                                        try{
                                            double sensorZValue = Double.parseDouble(oldSensorZ);
                                            try{
                                                double sensorZ2Value = Double.parseDouble(oldSensorZ2);
                                                try{
                                                    double r_X = sensorXValue - sensorX2Value;
                                                    double r_Y = sensorYValue - sensorY2Value;
                                                    double r_Z = sensorZValue - sensorZ2Value;
                                                    // E.g. differences of 3, 4 and 0 give sqrt(9 + 16 +
                                                    // 0) = 5.0, stored as "5.0"; any null or unparsable
                                                    // reading leaves that point unchanged.
                                                    double r = Math.sqrt(Math.pow(r_X, 2) + Math.pow(r_Y, 2) + Math.pow(r_Z, 2));
                                                    sportGpsItem.setDistance2(Double.toString(r));
                                                    sportGps.update(sportGpsItem);
                                                }catch (Exception e5){
                                                }
                                            }catch (Exception e4){
                                            }
                                        }catch (Exception e3){
                                        }
                                    }catch (Exception e2){
                                    }
                                }catch (Exception e1){
                                }
                            }catch (Exception e){
                            }
                        }catch (Exception e){
                        }
                    }
                }
                version.setVer(202305092);
                versions.updateVersions(version);
            }

            // The commit comes before dbInit and the broadcast, so receivers are only notified
            // after all steps are stored.
            myRoomDatabase.setTransactionSuccessful();
            myRoomDatabase.endTransaction();
            Constants.dbInit = true;

            // 发广播通知会获取数据
            Intent intent = new Intent("com.jalmevan.sport.updateTask");
            sendBroadcast(intent);
        } catch (Exception e) {
            // An exception thrown before beginTransaction, such as while getting the database,
            // leaves no open transaction, hence the inTransaction check.
            if (myRoomDatabase != null && myRoomDatabase.inTransaction()) {
                myRoomDatabase.endTransaction();
            }
            System.out.println(e.toString());
        }
    }

    public void handleStartService() {
        // Locking on the class object serializes start and stop calls across all activity
        // instances.
        synchronized (BaseActivity.class) {
            //服务状态必须是无任务状态，才启动服务
            try {
                // A service is started only when its end flag is true; e.g. with loginServiceEnd
                // false and uploadServiceEnd true, only UploadService starts. Exceptions from
                // startService are ignored.
                if (Constants.loginServiceEnd) {
                    serverLoginIntent = new Intent(this, ServerLoginService.class);
                    startService(serverLoginIntent);
                }
                if (Constants.uploadServiceEnd) {
                    uploadIntent = new Intent(this, UploadService.class);
                    startService(uploadIntent);
                }
            } catch (Exception e) {
            }
        }
    }

    public void handleStopService() {
        synchronized (BaseActivity.class) {
            //服务状态必须是有任务状态，才暂停服务
            try {
                // Stops a service only when its end flag says it has not ended and this instance
                // holds its intent.
                if (!Constants.loginServiceEnd && serverLoginIntent != null) {
                    stopService(serverLoginIntent);
                }

                if (!Constants.uploadServiceEnd && uploadIntent != null) {
                    stopService(uploadIntent);
                }
            } catch (Exception e) {
            }
        }
    }
}
