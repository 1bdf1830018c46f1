/*
 * Records one sport session (run, walk or ride) on a map. The start-up chain checks GPS, then
 * location permission, then calls startFun, which resumes the newest incomplete Sport of the
 * chosen type or inserts a new one. A 500 ms timer drives `handler`, which updates the clock, pace
 * and calories and saves them. Each AMap location fix is stored as a SportGps row and adds to the
 * distance in stretches that close on a bearing change. Pause and continue tear down and rebuild
 * the timer and location client, and a long press on the end button fills a ring that finishes the
 * sport.
 */
package com.jalmevan.sport;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceLocation;
import com.jalmevan.sport.dao.SportDao;
import com.jalmevan.sport.dao.SportGpsDao;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.SportGps;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.DisplayUtil;
import com.jalmevan.sport.util.FileUtil;
import com.jalmevan.sport.util.GpsUtil;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.widget.AnimCircleView;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class RunActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    MapView mMapView;
    AMap aMap = null;

    ImageView ivGps;
    LinearLayout btnContinue;
    LinearLayout llPause;
    LinearLayout llSetting;
    LinearLayout btnSetting;
    LinearLayout btnEnd;
    LinearLayout btnPause;
    LinearLayout llEndContinue;
    TextView tvTitle;
    TextView tvDistant;
    TextView tvSpeed;
    TextView tvCalorie;
    TextView tvStep;
    /**
     * Whole kilocalories, recomputed by the tick handler and by distanceCalc as weight × km ×
     * 1.036, so the value lags whichever of the two ran last.
     */
    private int calorie;
    private Sport sport;

    TextView tvAverageStepDistance;
    TextView tvTime;
    AnimCircleView animCircleView;

    double lastAzimuth;
    double azimuth;
    double pitch;
    double roll;

    private AudioManager audioManager;
    int volume;

    /**
     * Fires the tick handler every 500 ms while the sport runs; it is null before start and while
     * paused, and pauseFun uses that null to do nothing.
     */
    private Timer timer = null;
    private TimerTask task = null;
    /**
     * Posts message 1 (fill the ring) or message 2 (unwind it) to longPressHandler every 50 ms; it
     * is replaced on each press and each early release.
     */
    private Timer longPressTimer = null;
    private TimerTask longPressTask = null;
    /**
     * Wall-clock ms when the current running stretch began; elapsed seconds are (now - start) /
     * 1000 + lastTime.
     */
    private long start = 0;
    /**
     * Seconds accumulated before the current running stretch, taken from totalTime on resume or
     * from the stored Sport on start.
     */
    private long lastTime = 0;
    /**
     * totalTime at the last kilometre cue; the next cue speaks totalTime minus this as the split
     * time.
     */
    private long lastTotalTime = 0;
    /**
     * Seconds shown and saved; the tick handler returns early when the new value equals it, so
     * only one of the two ticks in each second does any work.
     */
    private int totalTime = 0;
    /**
     * Metres of closed stretches only, each measured as a straight line from its first to its last
     * point by distanceCalc.
     */
    private double distance = 0;
    /**
     * Metres of the open stretch, summed fix to fix; display and storage use distance +
     * notCalcDistance, and it goes back to 0 whenever the stretch is closed into distance.
     */
    private double notCalcDistance = 0;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Previous fix; while strLastLng or strLastLat is null the next fix adds no distance, which is
     * why start and resume clear them.
     */
    private String strLastLng = null;
    private String strLastLat = null;
    private double lastLng = 0;
    private double lastLat = 0;
    /**
     * Request codes: 199 and 200 for the two permission requests, 201 for the system location
     * settings screen, 202 for the sport settings screen.
     */
    private final int CODE_PERMISSION2 = 199;
    private final int CODE_PERMISSION3 = 200;
    private final int CODE_PERMISSION4 = 201;
    private final int CODE_SETTING = 202;
    /**
     * Records which permission led to the app-settings dialog, so onActivityResult can re-check
     * that permission when the user returns.
     */
    private int currentPermissionCode = 0;
    private String velocity;
    /**
     * Pace in seconds per kilometre; min and max keep 0 as "not set yet", and each is replaced on
     * the first computed pace.
     */
    private int velocitySecond = 0;
    private int minVelocitySecond = 0;
    private int maxVelocitySecond = 0;
    private long longPressStartDate = 0;
    /**
     * Seconds a press must last to fill the ring: 360 / 1.5 gives 240 degrees per second of
     * holding.
     */
    private float longPress = 1.5f;
    /**
     * Incremented on each resume and stored on every SportGps row, so the finished track is read
     * back in phase order.
     */
    private int phase = 0;
    /**
     * Id of the Sport row being recorded; 0 means startFun has not yet run, and onActivityResult
     * uses that to restart the chain instead of resuming.
     */
    private long sportId = 0;
    private NotificationManager notificationManager = null;
    boolean isCreateChannel = false;
    /**
     * Distance in metres recorded at the last kilometre cue; the next cue fires once the shown
     * distance is 1 km beyond it.
     */
    private double lastDistance = 0;
    private int satellites = 0; //卫星数
    /**
     * AMap GPS accuracy status of the last fix; -1 is also the start value, for which the tick
     * shows the plain GPS icon.
     */
    private int gpsAccuracy = -1;
    private int lastGpsAccuracy = -1;
    /**
     * Id of the foreground notification used while location runs in the background.
     */
    private final int notificationId = 2000;
    /**
     * 0, 1 or 2, picking the running, walking or cycling title in init; also the key for finding
     * an incomplete Sport to resume.
     */
    private int sportType = 0;
    /**
     * Runner weight in kg from the intent or the settings table; 0 makes init prompt for settings
     * and gives zero calories.
     */
    private double runnerWeight = 0;

    final int CAR_MAX_SPEED = 3; //定位最大速度
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    private Boolean isFirst = true;
    private TraceLocation weight1 = new TraceLocation();
    private List<TraceLocation> w1TempList = new ArrayList<>(); //缓存
    private List<TraceLocation> w2TempList = new ArrayList<>(); //缓存
    private int w1Count = 0;
    private int posCount = 0;
    private int beginPos = 0;
    private TraceLocation posTraceLocation;
    private TraceLocation weight2;
    private List<TraceLocation> mListPoint = new ArrayList<>();
    private SensorManager sm = null;
    private Handler mMainHandler;
    long lastTraceTime = 0;
    long lastGPSTime = 0;
    float lastGpsSpeed = 0;
    /**
     * lastX receives the azimuth in radians from the orientation sensors and is stored on each
     * SportGps as sensorX.
     */
    float lastX = -1;
    float lastY = -1;
    float lastZ = -1;
    long lastSensorTime = System.currentTimeMillis();
    float lastX2 = -1;
    float lastY2 = -1;
    float lastZ2 = -1;
    long lastSensorTime2 = System.currentTimeMillis();
    double sensorSpeed = 0;
    double lastSensorSpeed = 0;
    /**
     * Location request interval in ms passed to the AMap client option.
     */
    private final int GPS_INTERVAL = 2000;
    /**
     * If no fix has arrived for this many ms, the tick handler shows the plain GPS icon whatever
     * the accuracy status says.
     */
    private final int GPS_TIMEOUT = 4000;
    private final int SENSOR_SPEED_INTERVAL = 1000;
    /**
     * True between a successful startGDLocation and stopGDLocation.
     */
    boolean isStartLocation = false; //定位是否开始
    private MyRecceiver receiver = null;
    /**
     * The tick handler runs its whole body while holding this lock.
     */
    private Object timerHandlerLock = new Object();

    private LBSTraceClient mTraceClient = null;
    long serviceId = 0L;
    /**
     * Guards stepCounter between the sensor callback that increments it and the location callback
     * that reads and resets it.
     */
    private Object gpsLock = new Object();
    /**
     * Latest accelerometer and magnetic readings plus the rotation matrix and orientation output
     * reused by SensorManager.getRotationMatrix and getOrientation.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];
    private float[] values = new float[3];
    private float[] rotate = new float[9];
    private LBSTraceClient mTraceClient2 = null;
    boolean mTencentDrStart = false;

    /**
     * Created on the thread that builds the activity, so its messages run on the UI thread and may
     * touch the ring view and the map. Message 1 fills the ring and ends the sport at 360 degrees;
     * any other message unwinds it.
     */
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                //开始  0-360
                float t = (System.currentTimeMillis() - longPressStartDate) / 1000f;
                // The angle comes from elapsed hold time, not from the tick count, so late or
                // dropped timer ticks do not slow the fill: holding 0.75 s gives 240 × 0.75 = 180
                // degrees.
                float de = 360f / longPress;

                // Once the ring is full, ticks still queued do nothing, so the end sequence runs
                // once.
                if (animCircleView.index < 360) {
                    animCircleView.index = de * t;
                    if (animCircleView.index > 360) {
                        animCircleView.index = 360;
                    }
                    animCircleView.invalidate();
                    // Exact comparison works because the value is clamped to 360 just above.
                    if (animCircleView.index == 360) {
                        //跑步结束
                        running = false;
                        // Location stops before saving so no further fix adds points or distance
                        // to the finished track.
                        if (Constants.lbs.equals("gd")) {
                            stopGDLocation();
                        }
                        longPressTimer.cancel();

                        // The end button is only visible while paused, and pauseFun has already
                        // folded the open stretch into distance, so this is the full distance.
                        // Below 50 m the Sport row is deleted and the activity closes without a
                        // result screen.
                        if (distance < 50) {
                            Toast.makeText(RunActivity.this, "运动距离太短，不保存", Toast.LENGTH_SHORT).show();
                            try {
                                SportDao sportDao = DbUtils.getDbV2(getApplicationContext()).sportDao();
                                List<Sport> fs = sportDao.findById(sportId);
                                if (fs != null && fs.size() > 0) {
                                    sport = fs.get(0);
                                    sportDao.delete(sport);
                                }
                            } catch (Exception e) {

                            }
                            finish();
                            return;
                        }

                        // Setting isComplete to 1 keeps startFun, which looks for rows with
                        // isComplete 0, from resuming this sport later.
                        try {
                            SportDao sportDao = DbUtils.getDbV2(getApplicationContext()).sportDao();
                            //保存到数据库
                            List<Sport> fs = sportDao.findById(sportId);
                            if (fs != null && fs.size() > 0) {
                                sport = fs.get(0);
                                sport.setTotalDistance((int) distance);
                                sport.setTotalCal(calorie);
                                sport.setIsComplete(1);
                                sportDao.update(sport);
                            }
                        } catch (Exception ex) {
                        }

                        // Only the "gd" mode draws the track and opens the result screen; in any
                        // other mode the handler stops here.
                        if (Constants.lbs.equals("gd")) {
                            List<LatLng> points = new ArrayList<>();
                            int color = Color.argb(255, 255, 0, 0);
                            SportGpsDao dao = DbUtils.getDbV2(getApplicationContext()).sportGpsDao();
                            // Points are read back ordered by phase; a row whose coordinates fail
                            // to parse is skipped, and the line simply joins its neighbours.
                            List<SportGps> fs = dao.findBySportIdOrderBySportPhase(sportId);
                            if (fs != null && fs.size() > 0) {
                                for (int i = 0; i < fs.size(); i++) {
                                    SportGps t1 = fs.get(i);
                                    try {
                                        String longitude = t1.getLng();
                                        String latitude = t1.getLat();
                                        // LatLng takes latitude first, although the row stores
                                        // longitude before latitude.
                                        points.add(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                                    } catch (Exception e) {
                                    }
                                }
                            }

                            //轨迹
                            aMap.addPolyline(new PolylineOptions().
                                    addAll(points).width(10).color(color));

                            // Screen size is read here but not used by the camera update, which
                            // fits the track's bounds with 15 dp padding.
                            int width = DisplayUtil.getScreenMetrics(RunActivity.this).x;
                            int height = DisplayUtil.getScreenMetrics(RunActivity.this).y;
                            //地图移动的屏幕边界偏移量
                            int padding = DisplayUtil.dip2px(RunActivity.this, 15);
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(
                                    getBounds(points), padding);
                            aMap.moveCamera(cameraUpdate);

                            // The screenshot is taken after the camera moves, so the saved preview
                            // shows the whole track. The callback saves the bitmap, stores its
                            // file name on the Sport and opens the result screen with sportId.
                            aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
                                /**
                                 * 地图截屏回调
                                 */
                                @Override
                                public void onMapScreenShot(Bitmap bitmap) {
                                    // The result screen receives only sportId and loads everything
                                    // else from the database.
                                    Intent intent = new Intent(RunActivity.this, RunResultActivity.class);

                                    try {
                                        SportDao sportDao = DbUtils.getDbV2(getApplicationContext()).sportDao();
                                        //保存到数据库
                                        String filename = FileUtil.getTmpBitmapName();
                                        FileUtil.reSaveBitmap(bitmap, filename);
                                        sport.setPreviewFileName(filename);
                                        sportDao.update(sport);
                                    } catch (Exception ex) {
                                    }

                                    intent.putExtra("sportId", sportId);
                                    startActivity(intent);
                                    finish();
                                }

                                /**
                                 * 地图截屏回调
                                 */
                                @Override
                                public void onMapScreenShot(Bitmap bitmap, int status) {
                                    System.out.println();

                                }
                            });

                        }

                    }
                }
            } else {
                //结束
                float t = (System.currentTimeMillis() - longPressStartDate) / 1000f;
                // Unwinding subtracts 240 × t on every tick, where t grows from the release time,
                // so it speeds up: 0.1 s after release it takes 24 degrees off, and at 0.2 s
                // another 48.
                float de = 360f / longPress;
                if (animCircleView.index >= 0) {
                    animCircleView.index = animCircleView.index - de * t;
                    if (animCircleView.index < 0) {
                        animCircleView.index = 0;
                    }
                    animCircleView.invalidate();
                    // Cancelling at 0 stops the rewind ticks; a new press also cancels them
                    // itself.
                    if (animCircleView.index == 0) {
                        longPressTimer.cancel();
                    }
                }
            }
        }
    };

    /**
     * Tick handler, run every 500 ms on the UI thread while the sport runs. It rebuilds the clock,
     * refreshes the GPS icon and reloads the Sport row, then writes time, distance, pace, calories
     * and min/max pace back, announcing each new kilometre by voice.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (timerHandlerLock) {
                super.handleMessage(msg);

                // Example: 120 s stored before resuming plus 65 s since start gives 185.
                int time = (int) ((System.currentTimeMillis() - start) / 1000 + lastTime);
                // Ticks come twice a second, so about every other tick falls in the same second
                // and is dropped here before any database work.
                if (time == totalTime)
                    return;

                totalTime = time;
                // Split into h:m:s: 3725 s gives hour 1, leaving 125, then minute 2 and second 5,
                // shown as "01:02:05"; each part is zero-padded to two digits.
                int hour = 0;
                if (time >= 60 * 60) {
                    hour = time / (60 * 60);
                }
                int minute = 0;
                time -= (hour * 60 * 60);
                if (time >= 60) {
                    minute = time / 60;
                }
                int second = time - minute * 60;

                String str = "";
                if (hour < 10) {
                    str += "" + "0";
                }
                str = str + hour + ":";
                if (minute < 10) {
                    str = str + "0";
                }
                str = str + minute + ":";
                if (second < 10) {
                    str = str + "0";
                }
                str = str + second;
                tvTime.setText(str);


                // Icon choice in "gd" mode: status -1 gives the plain icon, status 0 gives gps_1
                // with fewer than 4 satellites and gps_2 otherwise, and status 1 gives gps_3.
                if (Constants.lbs.equals("gd")) {
                    //高德GPS精度状态
                    if (gpsAccuracy == -1) {
                        ivGps.setImageResource(R.drawable.gps);
                    } else if (gpsAccuracy == 0) {
                        if (satellites < 4) {
                            ivGps.setImageResource(R.drawable.gps_1);
                        } else {
                            ivGps.setImageResource(R.drawable.gps_2);
                        }
                    } else if (gpsAccuracy == 1) {
                        ivGps.setImageResource(R.drawable.gps_3);
                    }
                }

                // Runs after the accuracy choice, so a fix older than 4 s overrides it with the
                // plain icon.
                if (System.currentTimeMillis() - lastGPSTime >= GPS_TIMEOUT) {
                    ivGps.setImageResource(R.drawable.gps);
                }


                // Shown distance: closed stretches plus the open one.
                double distant = 0;

                SportDao sportDao;
                try {
                    sportDao = DbUtils.getDbV2(getApplicationContext()).sportDao();
                    //保存到数据库
                    List<Sport> fs = sportDao.findById(sportId);
                    // The row is reloaded every tick by sportId; if it is not found, for example
                    // while sportId is still 0, the tick ends before any pace work or saving.
                    if (fs != null && fs.size() > 0) {
                        sport = fs.get(0);
                        sport.setTotalTime(totalTime);
                        sport.setTotalTimeLabel(str);
                        // the distance shown: the stretches measured plus the open one
                        distant = distance + notCalcDistance;
                        sport.setTotalDistance((int) distant);
                    } else {
                        return;
                    }
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    return;
                }

                try {
                    // Pace is only computed past 10 m, so very small distances do not produce huge
                    // pace values.
                    if (distant > 10) {
                        // Seconds divided by kilometres: 600 s over 2000 m gives 600 / 2 = 300
                        // s/km.
                        velocitySecond = (int) (totalTime / (distant / 1000));
                        // Min and max track the fastest and slowest pace seen this session; the 0
                        // check treats 0 as unset.
                        if (minVelocitySecond == 0 || minVelocitySecond > velocitySecond) {
                            minVelocitySecond = velocitySecond;
                        }
                        if (maxVelocitySecond == 0 || maxVelocitySecond < velocitySecond) {
                            maxVelocitySecond = velocitySecond;
                        }

                        String minuteStr = "";
                        str = "";
                        // Formats the pace as mm'ss'': 305 s/km gives minute 5 and second 5, shown
                        // as "05'05''".
                        int paceMinute = (int) (velocitySecond / 60);
                        if (paceMinute < 10) {
                            minuteStr += "" + "0";
                        }
                        minuteStr += paceMinute + "'";

                        int paceSecond = velocitySecond - paceMinute * 60;
                        if (paceSecond < 10) {
                            str = str + "0";
                        }
                        minuteStr = minuteStr + str + paceSecond + "''";
                        velocity = minuteStr;
                        tvSpeed.setText(velocity);

                        //跑步的热量(kCal) = 体重(kg)×距离(公里)×1.036
                        double d = runnerWeight * (distant / 1000) * 1.036f;
                        // Example: 60 kg over 5000 m gives 60 × 5 × 1.036 = 310.8, stored as 310.
                        tvCalorie.setText("" + (calorie = (int) d));


                        // A cue fires once the shown distance is at least 1 km past lastDistance:
                        // with lastDistance 0 and 1003 m shown, 1.003 - 0 ≥ 1, so kilometre 1 is
                        // announced.
                        if (distant / 1000 - lastDistance / 1000 >= 1) {
                            //进行音乐播放
                            if (audioManager.isMusicActive()) {
                                pauseMusic();
                            }

                            //最近一公里用时
                            int splitHour = 0;
                            int splitMinute = 0;
                            int splitSecond = 0;
                            // The split is only computed from the second cue on; at the first cue
                            // lastDistance is below 1000 and the split stays 0:0:0.
                            if (lastDistance >= 1000) {
                                // Example: totalTime 620 at this cue and 310 at the last one gives
                                // 310 s, so splitMinute 5 and splitSecond 10.
                                long splitTime = (totalTime - lastTotalTime);

                                if (splitTime >= 60 * 60) {
                                    splitHour = (int) (splitTime / (60 * 60));
                                    splitTime -= (splitHour * 60 * 60);
                                }
                                if (splitTime >= 60) {
                                    splitMinute = (int) (splitTime / 60);
                                    splitTime -= (splitMinute * 60);
                                }
                                splitSecond = (int) splitTime;
                            }

                            // lastDistance is set from closed-stretch distance while the cue test
                            // uses the shown distance, so the next cue is measured from this
                            // value.
                            lastDistance = distance;
                            lastTotalTime = totalTime;

                            // Whole kilometres shown, used to pick the asset "a_<dd>.mp3".
                            int dd = (int) (distant / 1000);

                            // Voice chain: mp1 speaks the kilometre, then the hour, minute and
                            // second players speak the total elapsed time, then
                            // recentKilometerSound speaks the split. Each later player is prepared
                            // in advance, and each completion starts the next non-null player.
                            MediaPlayer mp1 = new MediaPlayer();
                            mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);

                            // hour, minute and second here are the parts of total elapsed time
                            // computed for the clock above, not the split.
                            MediaPlayer mpHour = null;
                            if (hour > 0) {
                                mpHour = new MediaPlayer();
                                mpHour.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    AssetFileDescriptor afd = getResources().getAssets().openFd("a_" + hour + "h.mp3");
                                    mpHour.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                    mpHour.prepareAsync();
                                } catch (Exception e) {

                                }
                            }

                            MediaPlayer mpMinute = null;
                            if (minute > 0) {
                                mpMinute = new MediaPlayer();
                                mpMinute.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                try {
                                    AssetFileDescriptor afd = getResources().getAssets().openFd("a_" + minute + "m.mp3");
                                    mpMinute.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                    mpMinute.prepareAsync();
                                } catch (Exception e) {

                                }
                            }

                            MediaPlayer mpSecond = null;
                            if (second > 0) {
                                mpSecond = new MediaPlayer();
                                try {
                                    AssetFileDescriptor afd = getResources().getAssets().openFd("a_" + second + "s.mp3");
                                    mpSecond.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                    mpSecond.prepareAsync();
                                } catch (Exception e) {

                                }
                            }

                            // Effectively-final copies so the anonymous listeners below can
                            // capture them.
                            MediaPlayer finalMpSecond = mpSecond;
                            MediaPlayer finalMpHour = mpHour;
                            MediaPlayer finalMpMinute = mpMinute;
                            int finalSplitHour = splitHour;
                            int finalSplitMinute = splitMinute;
                            int finalSplitSecond = splitSecond;


                            try {
                                // If opening or preparing the kilometre asset throws, the catch
                                // below releases mp1 and none of the later players is started.
                                AssetFileDescriptor afd = getResources().getAssets().openFd("a_" + dd + ".mp3");
                                mp1.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                mp1.prepareAsync();

                                //开始播放
                                mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        if (finalMpHour != null) {
                                            finalMpHour.start();
                                            finalMpHour.setVolume(1.0f, 1.0f);
                                        } else if (finalMpMinute != null) {
                                            finalMpMinute.start();
                                            finalMpMinute.setVolume(1.0f, 1.0f);
                                        } else if (finalMpSecond != null) {
                                            finalMpSecond.start();
                                            finalMpSecond.setVolume(1.0f, 1.0f);
                                        }
                                        mp1.release();
                                    }
                                });
                                // prepareAsync returns before the data is ready, so playback
                                // starts from this callback rather than right after the call.
                                mp1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mediaPlayer) {
                                        mp1.setVolume(15f, 15f);
                                        mp1.start();
                                    }
                                });

                                mp1.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                                        System.out.println();
                                        return false;
                                    }
                                });

                                // Each part releases itself when it finishes and starts the next
                                // present part; the last part present hands off to
                                // recentKilometerSound with the split.
                                if (finalMpHour != null) {
                                    finalMpHour.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            finalMpHour.release();
                                            if (finalMpMinute != null) {
                                                finalMpMinute.start();
                                                finalMpMinute.setVolume(1.0f, 1.0f);
                                            } else if (finalMpSecond != null) {
                                                finalMpSecond.start();
                                            } else {
                                                recentKilometerSound(finalSplitHour, finalSplitMinute, finalSplitSecond);
                                            }
                                        }
                                    });
                                }

                                if (finalMpMinute != null) {
                                    finalMpMinute.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            finalMpMinute.release();
                                            if (finalMpSecond != null) {
                                                finalMpSecond.start();
                                            } else {
                                                recentKilometerSound(finalSplitHour, finalSplitMinute, finalSplitSecond);
                                            }
                                        }
                                    });
                                }

                                if (finalMpSecond != null) {
                                    finalMpSecond.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mediaPlayer) {
                                            finalMpSecond.release();
                                            recentKilometerSound(finalSplitHour, finalSplitMinute, finalSplitSecond);
                                        }
                                    });
                                }

                            } catch (Exception ex) {
                                System.out.println(ex.toString());
                                mp1.release();
                            }
                        }
                    }
                } catch (Exception ex) {
                    System.out.println(ex);
                    return;
                }

                // sportDao is assigned on every path that reaches here, since a failed lookup
                // above has already returned. This save writes the pace fields together with the
                // time and distance set earlier in this tick.
                try {
                    sport.setVelocitySecond(velocitySecond);
                    sport.setVelocityLabel(velocity);
                    sport.setTotalCal(calorie);

                    sport.setMaxVelocitySecond(maxVelocitySecond);
                    sport.setMinVelocitySecond(minVelocitySecond);
                    sport.setUpdateDate(new Date());

                    sportDao.update(sport);
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                    return;
                }
            }
        }
    };

    /**
     * Speaks the split time of the last kilometre: the asset "a_0.mp3" first, then the hour,
     * minute and second assets in turn. With all parts zero, as at the first kilometre, it only
     * calls continueMusic.
     */
    private void recentKilometerSound(int hour, int minute, int second) {
        if (hour <= 0 && minute <= 0 && second <= 0) {
            continueMusic();
        } else {
            // The same prepare-ahead chain as the kilometre cue, without the explicit stream type
            // and volume calls; each player releases itself once done.
            MediaPlayer mp = new MediaPlayer();

            MediaPlayer mpHour = null;
            if (hour > 0) {
                mpHour = new MediaPlayer();
                try {
                    AssetFileDescriptor afd = getResources().getAssets().openFd("a_" + hour + "h.mp3");
                    mpHour.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mpHour.prepareAsync();
                } catch (Exception e) {

                }
            }

            MediaPlayer mpMinute = null;
            if (minute > 0) {
                mpMinute = new MediaPlayer();
                try {
                    AssetFileDescriptor afd = getResources().getAssets().openFd("a_" + minute + "m.mp3");
                    mpMinute.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mpMinute.prepareAsync();
                } catch (Exception e) {

                }
            }

            MediaPlayer mpSecond = null;
            if (second > 0) {
                mpSecond = new MediaPlayer();
                try {
                    AssetFileDescriptor afd = getResources().getAssets().openFd("a_" + second + "s.mp3");
                    mpSecond.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    mpSecond.prepareAsync();
                } catch (Exception e) {

                }
            }

            MediaPlayer finalMpSecond = mpSecond;

            try {
                // The lead-in asset is always index 0, played before the split parts.
                AssetFileDescriptor afd = getResources().getAssets().openFd("a_" + 0 + ".mp3");
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mp.prepareAsync();

                MediaPlayer finalMpHour = mpHour;
                MediaPlayer finalMpMinute = mpMinute;

                //开始播放
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (finalMpHour != null) {
                            finalMpHour.start();
                        } else if (finalMpMinute != null) {
                            finalMpMinute.start();
                        } else if (finalMpSecond != null) {
                            finalMpSecond.start();
                        }
                        mp.release();
                    }
                });
                // Playback starts only once preparation completes.
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mp.start();
                    }
                });

                mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        System.out.println();
                        return false;
                    }
                });

                // Each part starts the next present one before releasing itself, so the chain
                // continues in hour, minute, second order.
                if (finalMpHour != null) {
                    finalMpHour.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (finalMpMinute != null) {
                                finalMpMinute.start();
                            } else if (finalMpSecond != null) {
                                finalMpSecond.start();
                            }
                            finalMpHour.release();
                        }
                    });
                }

                if (finalMpMinute != null) {
                    finalMpMinute.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (finalMpSecond != null) {
                                finalMpSecond.start();
                            }
                            finalMpMinute.release();
                        }
                    });
                }

                if (finalMpSecond != null) {
                    finalMpSecond.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            finalMpSecond.release();
                        }
                    });
                }
            } catch (Exception ex) {
                // On failure only the lead-in player is released; the parts already prepared are
                // not started.
                mp.release();
            }

        }
    }

    private void pauseMusic() {

    }

    private void continueMusic() {

    }

    /**
     * Registers the screen on/off/unlock receiver, reads sportType and runnerWeight from the
     * intent, binds the views and forwards onCreate to the MapView before init runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);

        // A fresh activity instance has no receiver yet; the check only matters if onCreate runs
        // again on the same instance.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        receiver = new MyRecceiver(this);
        registerReceiver(receiver, filter);

        //获取Extra
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to type 0 and weight 0, and weight 0 makes init prompt for
            // settings.
            sportType = intent.getIntExtra("sportType", 0);
            runnerWeight = intent.getDoubleExtra("runnerWeight", 0);
        }

        tvAverageStepDistance = (TextView) findViewById(R.id.average_step_distance);
        tvStep = (TextView) findViewById(R.id.step);
        tvTitle = (TextView) findViewById(R.id.title);
        btnSetting = (LinearLayout) findViewById(R.id.setting);
        llSetting = (LinearLayout) findViewById(R.id.ll_setting);
        ivGps = (ImageView) findViewById(R.id.iv_gps);
        llPause = (LinearLayout) findViewById(R.id.ll_pause);
        btnPause = (LinearLayout) findViewById(R.id.pause);
        llEndContinue = (LinearLayout) findViewById(R.id.ll_end_continue);
        btnEnd = (LinearLayout) findViewById(R.id.end);
        btnContinue = (LinearLayout) findViewById(R.id.btn_continue);
        tvCalorie = (TextView) findViewById(R.id.calorie);
        animCircleView = (AnimCircleView) findViewById(R.id.end_circle);
        tvTime = (TextView) findViewById(R.id.time);
        tvDistant = (TextView) findViewById(R.id.distance);
        tvSpeed = (TextView) findViewById(R.id.speed);
        mMapView = (MapView) findViewById(R.id.map);
        // AMap's MapView needs the activity lifecycle calls forwarded; onResume, onPause and
        // onDestroy do the same below.
        mMapView.onCreate(savedInstanceState);
        init();

    }

    /**
     * Sets up the map, title, audio, step sensor and buttons, may prompt for settings, then starts
     * the GPS check chain that leads to startFun.
     */
    void init() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }

        // Types other than 0, 1 or 2 leave the layout's title unchanged.
        switch (sportType) {
            case 0:
                tvTitle.setText("跑步中");
                break;
            case 1:
                tvTitle.setText("健走中");
                break;
            case 2:
                tvTitle.setText("骑行中");
                break;
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);

        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Only the step detector is registered here, so the listener's accelerometer and
        // magnetic-field branch receives events only if those sensors are registered elsewhere.
        sm.registerListener(sensorEventListener, sm.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);

        // Red ring with stroke width 3, filled and unwound by longPressHandler.
        animCircleView.color = Color.parseColor("#ff0000");
        animCircleView.width = 3;

        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                pauseFun();
            }
        });
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) return;
                continueFun();
            }
        });
        // A plain click only shows the hint asking for a long press.
        btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(RunActivity.this, "长按结束", Toast.LENGTH_SHORT).show();
            }
        });
        // A press starts fill ticks; a release before longPress seconds shows the hint and starts
        // unwind ticks. A release after that does nothing here, because the fill handler has
        // already finished the sport on its own.
        btnEnd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing cancels any running unwind and drops its queued message 2 ticks before
                // the fill starts from a fresh start time.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A press while the ring still unwinds stops the rewind and its queued ticks.
                    if (longPressTimer != null) longPressTimer.cancel();
                    longPressHandler.removeMessages(2);
                    longPressStartDate = System.currentTimeMillis();
                    longPressTimer = new Timer();
                    longPressTask = new TimerTask() {

                        @Override
                        public void run() {
                            try {
                                Message message = new Message();
                                message.what = 1;
                                longPressHandler.sendMessage(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // First tick at once, then every 50 ms, so the ring moves about 20 times a
                    // second.
                    longPressTimer.schedule(longPressTask, 0, 50);
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float t = (System.currentTimeMillis() - longPressStartDate) / 1000f;
                        // Example: releasing after 0.9 s leaves the ring at 216 degrees, and the
                        // unwind then takes it back to 0.
                        if (t < longPress) {
                            Toast.makeText(RunActivity.this, "长按结束", Toast.LENGTH_SHORT).show();
                            longPressTimer.cancel();

                            // The unwind's timing counts from the release, so the rewind starts
                            // slowly and speeds up.
                            longPressStartDate = System.currentTimeMillis();
                            longPressTimer = new Timer();
                            longPressTask = new TimerTask() {

                                @Override
                                public void run() {
                                    try {
                                        Message message = new Message();
                                        message.what = 2;
                                        longPressHandler.sendMessage(message);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };
                            longPressTimer.schedule(longPressTask, 0, 50);
                        }


                    }
                }
                // Returning true consumes every touch event on the end button.
                return true;
            }
        });

        // Opens the settings screen and pauses 500 ms later; the CODE_SETTING branch of
        // onActivityResult resumes the sport when the user comes back.
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RunActivity.this, RunSettingActivity_.class);
                startActivityForResult(intent, CODE_SETTING);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pauseFun();
                    }
                }, 500);
            }
        });

        // Settings are prompted when location permission is missing, when battery optimisation is
        // not ignored (Android 6.0+), or when no weight is known.
        boolean isFirstSetting = false;

        if (!EasyPermissions.hasPermissions(this, LOCATION)) {
            isFirstSetting = true;
        }

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasIgnored = pm.isIgnoringBatteryOptimizations(getPackageName());
            //未忽略电池优化时,判定true
            if (!hasIgnored) {
                isFirstSetting = true;
            }
        }

        boolean isFirstSetting2 = false;
        if (runnerWeight == 0) {
            isFirstSetting2 = true;
        }

        if (isFirstSetting || isFirstSetting2) {
            OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(RunActivity.this);
            // A copy for the click listener: true sends the user to the first settings screen,
            // false (only the weight missing) to the second.
            boolean finalIsFirstSetting = isFirstSetting;
            mMaterialDialog.setTitle("运动设置")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setTitleTextSize(22.5f)
                    .setMessage("运动设置未完成，为保证运动数据记录准确，请先进行运动设置？")
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24.0f)
                    .setNegativeButtonTextSize(24.0f)
                    .setPositiveButton("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            if (finalIsFirstSetting) {
                                Intent intent = new Intent(RunActivity.this, RunSettingActivity_.class);
                                startActivityForResult(intent, CODE_SETTING);
                            } else {
                                Intent intent = new Intent(RunActivity.this, RunSetting2Activity_.class);
                                startActivityForResult(intent, CODE_SETTING);
                            }
                            // As with the settings button, the pause lands shortly after the
                            // screen opens; pauseFun does nothing if the timer has not started
                            // yet.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pauseFun();
                                }
                            }, 500);
                        }
                    })
                    .setNegativeButton("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                        }
                    })
                    .setCanceledOnTouchOutside(true)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    })
                    .show();
        }

        // Runs whether or not the dialog was shown, so the start chain and the settings prompt can
        // be on screen together.
        checkGps();

    }

    /**
     * Does nothing until startFun or continueFun has run (timer null). It leaves timer null until
     * the next continueFun.
     */
    void pauseFun() {
        if (timer == null) return;
        // Hides pause and settings and shows end and continue, so the end button is reachable only
        // while paused.
        llPause.setVisibility(View.INVISIBLE);
        llSetting.setVisibility(View.INVISIBLE);
        llEndContinue.setVisibility(View.VISIBLE);

        // Stops step counting in the sensor listener until continueFun.
        running = false;

        // The open stretch is measured now: the end is reached only from a pause.
        distanceCalc();
        notCalcDistance = 0;

        // Cancelling stops future ticks; nulling the timer marks the paused state for the next
        // pauseFun call.
        timer.cancel();
        timer = null;
        task = null;

        // The location client is stopped and dropped; continueFun builds a new one.
        if (Constants.lbs.equals("gd")) {
            stopGDLocation();
        }
    }

    void continueFun() {
        llPause.setVisibility(View.VISIBLE);
        llSetting.setVisibility(View.VISIBLE);
        llEndContinue.setVisibility(View.INVISIBLE);

        // Fixes after this resume carry the next phase value.
        phase++;

        // Clearing the last point (and the stretch, measured by pauseFun) keeps the distance
        // between the pause position and the first fix after resuming from being measured.
        distanceCalcList.clear();
        strLastLng = null;
        strLastLat = null;
        lastLng = 0;
        lastLat = 0;
        // The clock continues from the paused total: with 300 s before the pause, the first tick
        // after resuming shows 300 + elapsed.
        lastTime = totalTime;
        start = System.currentTimeMillis();

        // Resets the accelerometer integration state used by calculateDistance, so the speed
        // before the pause does not carry over.
        lastSensorSpeedX = 0;
        lastSensorSpeedY = 0;
        lastSensorSpeedZ = 0;
        lastSensorTime = System.currentTimeMillis();
        lastSensorTime2 = System.currentTimeMillis();


        // Re-enables step counting.
        running = true;

        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // First tick at once, then every 500 ms.
        timer.schedule(task, 0, 500);

        // "gd" uses the AMap client, "bd" starts no location source, and any other value calls
        // startTencentLocation.
        if (Constants.lbs.equals("gd")) {
            startGDLocation();
        } else if (!Constants.lbs.equals("bd")) {
            startTencentLocation();
        }
    }

    /**
     * Back is swallowed with a hint; the way out is to pause and then long-press end, or to refuse
     * the start-up dialogs.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, "请先按暂停按钮退出", Toast.LENGTH_SHORT).show();
    }

    /**
     * While visible, background location is switched off and the notification is removed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

        if (Constants.lbs.equals("gd")) {
            stopGdService();
        }
    }

    /**
     * When the activity goes to the background, location switches to background mode with a
     * notification, so fixes keep arriving.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

        if (Constants.lbs.equals("gd")) {
            startGdService();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map, the sensor listener, the location client and the screen receiver.
        mMapView.onDestroy();

        if (sm != null) {
            sm.unregisterListener(sensorEventListener);
        }

        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }

        // Nulling the receiver prevents a second unregister, which would throw.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Background mode only applies to a client that exists and has started; while paused the
     * client is null, so nothing is enabled.
     */
    void startGdService() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.enableBackgroundLocation(notificationId, buildNotification());
        }
    }

    /**
     * Passing true also removes the background notification.
     */
    void stopGdService() {
        if (mLocationClient != null) {
            mLocationClient.disableBackgroundLocation(true);
        }
    }

    @Override
    protected void receiveBroadcast(Intent intent) {
        super.receiveBroadcast(intent);
    }

    /**
     * First link of the start chain: with GPS off, the user is sent to the system location
     * settings, and coming back re-runs this check through CODE_PERMISSION4. With GPS on, it goes
     * on to the location permission check.
     */
    private void checkGps() {
        if (!GpsUtil.isOpen(this)) {
            // The dialog cannot be dismissed by touching outside; refusing closes the activity.
            final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(RunActivity.this);
            mMaterialDialog
                    .setTitle("提示")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setMessage("手机GPS已经关闭\n将无法获取拍摄地点的地理位置\n前往打开?")
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24.0f)
                    .setNegativeButtonTextSize(24.0f)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, CODE_PERMISSION4);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            finish();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    })
                    .show();
        } else {
            // GPS is on, so the permission step follows.
            checkLocationPermission();
        }
    }

    /**
     * Same dialog-then-request pattern as the location check, for activity recognition with code
     * 200; a grant reaches startFun through the method annotated for that code.
     */
    private void checkActivityRecognitionPermission() {
        if (!EasyPermissions.hasPermissions(this, ACTIVITY_RECOGNITION)) {
            OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(RunActivity.this);
            mMaterialDialog.setTitle("需要开启以下权限")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setMessage("定位\n\n用于获取运动轨迹记录，计算运动距离等。")
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24.0f)
                    .setNegativeButtonTextSize(24.0f)
                    .setPositiveButton("下一步", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            // EasyPermissions shows this rationale if the user has refused before,
                            // then asks for the permission.
                            EasyPermissions.requestPermissions(RunActivity.this, "\"定位\"权限已拒绝，运动轨迹记录，计算运动距离等，请打开权限？", CODE_PERMISSION3, ACTIVITY_RECOGNITION);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            finish();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .show();
        } else {
            startFun();
        }
    }

    /**
     * Asks for location with an explanatory dialog first; when the permission is already held, the
     * sport starts right away.
     */
    private void checkLocationPermission() {
        String p;
        // The permission's label in the dialog text depends on a device check in MiscUtil.
        if (!MiscUtil.isXiaomi()) {
            p = "位置信息";
        } else {
            p = "定位";
        }
        if (!EasyPermissions.hasPermissions(this, LOCATION)) {
            OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(RunActivity.this);
            mMaterialDialog.setTitle("需要开启以下权限")
                    .setTitleTextColor(R.color.colorPrimary)
                    .setMessage(p + "\n\n用于获取运动轨迹记录，计算运动距离等。")
                    .setPositiveButtonTextColor(R.color.colorPrimary)
                    .setPositiveButtonTextSize(24.0f)
                    .setNegativeButtonTextSize(24.0f)
                    .setPositiveButton("下一步", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            // When every permission in LOCATION is granted, EasyPermissions calls
                            // the method annotated with CODE_PERMISSION2; a refusal goes to
                            // onPermissionsDenied.
                            EasyPermissions.requestPermissions(RunActivity.this,
                                    "\"" + p + "\"权限已拒绝，运动轨迹记录，计算运动距离等，请打开权限？", CODE_PERMISSION2,
                                    LOCATION);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mMaterialDialog.dismiss();
                            finish();
                        }
                    })
                    .setCanceledOnTouchOutside(false)
                    .show();
        } else {
            startFun();
        }
    }

    /**
     * Called by EasyPermissions after a grant for this code, and directly by onActivityResult
     * after a return from app settings.
     */
    @AfterPermissionGranted(CODE_PERMISSION2)
    void receiveLocationPermission() {
        //定位权限
        startFun();
    }

    @AfterPermissionGranted(CODE_PERMISSION3)
    void receiveActivityRecognitionPermission() {
        //活动识别权限
        startFun();
    }

    /**
     * Picks or creates the Sport row, restores its totals and last position, then starts the tick
     * timer and location. It can run more than once, from the permission callbacks and from the
     * settings return.
     */
    void startFun() {
        //获取数据库最新
        strLastLng = null;
        strLastLat = null;
        lastLng = 0;
        lastLat = 0;
        // Any database failure is swallowed: the timer and location still start, and ticks end
        // early while no row matches sportId.
        try {
            SportDao sportDao = DbUtils.getDbV2(getApplicationContext()).sportDao();
            SportGpsDao dao = DbUtils.getDbV2(getApplicationContext()).sportGpsDao();
            //保存到数据库
            List<Sport> fs = sportDao.findBySportTypeAndIsCompleteOrderByIdDesc(sportType, 0);
            // Only the newest incomplete sport of this type is resumed; older incomplete ones are
            // left as they are.
            if (fs != null && fs.size() > 0) {
                sport = fs.get(0);
                sport.setUpdateDate(new Date());
                sportDao.update(sport);

                // Totals are restored so the clock, distance and calories continue from the stored
                // values; phase still starts at 0 for this activity instance.
                sportId = sport.getId();
                distance = sport.getTotalDistance();
                totalTime = sport.getTotalTime();
                calorie = sport.getTotalCal();

                // The newest stored fix becomes the previous point and the open stretch's start,
                // so distance continues from where the sport left off.
                List<SportGps> gpss = dao.findBySportIdOrderByIdDesc(sportId);
                if (gpss != null && gpss.size() > 0) {
                    SportGps gps = gpss.get(0);
                    strLastLat = gps.getLat();
                    strLastLng = gps.getLng();

                    lastLat = Double.parseDouble(strLastLat);
                    lastLng = Double.parseDouble(strLastLng);
                    distanceCalcList.add(new LatLng(lastLat, lastLng));
                }

                // The clock resumes from the stored total: with 900 s stored, the first tick shows
                // 900.
                lastTime = totalTime;
            } else {
                // No incomplete sport: a new row is inserted with type and dates, and the id
                // returned by insert becomes sportId.
                sport = new Sport();
                sport.setSportType(sportType);
                sport.setCreateDate(new Date());
                sport.setUpdateDate(new Date());
                sportId = sportDao.insert(sport);

                lastTime = 0;
            }
        } catch (Exception ex) {

        }

        // The same tick setup as continueFun.
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                try {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        start = System.currentTimeMillis();
        timer.schedule(task, 0, 500);

        // Location source selection matches continueFun.
        if (Constants.lbs.equals("gd")) {
            startGDLocation();
        } else if (!Constants.lbs.equals("bd")) {
            startTencentLocation();
        }
    }

    /**
     * Nulling the client makes startGDLocation create a new one and makes startGdService skip
     * background mode.
     */
    void stopGDLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // After this, onDestroy finds no client to destroy.
            mLocationClient = null;
        }
        isStartLocation = false;
    }

    /**
     * Points of the open stretch: the first is where it began, and the last is the newest fix.
     */
    private List<LatLng> distanceCalcList = new ArrayList<>();
    /**
     * Bearing at the start of the open stretch; a new fix more than 30 degrees away closes the
     * stretch.
     */
    private float lastBearing = 0;

    /**
     * Folds the open stretch into distance as one straight line from its first to its last point,
     * then keeps only the last point as the start of the next stretch. With fewer than two points
     * nothing changes; callers reset notCalcDistance themselves.
     */
    void distanceCalc() {
        List<LatLng> points = distanceCalcList;
        // Example: A, B, C along a bend add |AC|, which can be less than the |AB| + |BC| summed in
        // notCalcDistance.
        if (points.size() > 1) {
            //开始计算
            LatLng p1 = points.get(0);
            LatLng p2 = points.get(points.size() - 1);
            // calculateLineDistance returns metres as a float.
            distance += AMapUtils.calculateLineDistance(p1, p2);

            double dd = distance / 1000;
            tvDistant.setText(String.format("%.2f", dd));

            //跑步的热量(kCal) = 体重(kg)×距离(公里)×1.036
            calorie = (int) (runnerWeight * distance / 1000 * 1.036f);
            tvCalorie.setText("" + calorie);

            //最后1个点
            LatLng pp = points.get(points.size() - 1);
            // The last point is kept so the next stretch starts where this one ended and no ground
            // goes uncounted.
            distanceCalcList.clear();
            distanceCalcList.add(pp);
        }
    }

    /**
     * Creates a fresh AMap client with the privacy flags set and registers the fix callback. It
     * requests high accuracy every GPS_INTERVAL ms with no address, no mock locations and no
     * cache.
     */
    void startGDLocation() {
        //隐私合规设置
        AMapLocationClient.updatePrivacyShow(getApplicationContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(getApplicationContext(), true);

        // The privacy calls above come before the client is built, and any failure here leaves
        // mLocationClient as assigned and isStartLocation false.
        try {
            // Each call replaces mLocationClient without stopping the previous instance; callers
            // run stopGDLocation first on pause and end.
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation loc) {
                    // Error code 0 marks a usable fix; any other code is only logged, and the fix
                    // is neither stored nor counted.
                    if (null != loc) {
                        if (loc.getErrorCode() == 0) {
                            // Holding gpsLock keeps a step from being counted between reading
                            // stepCounter and resetting it.
                            synchronized (gpsLock) {
                                gpsAccuracy = loc.getGpsAccuracyStatus();
                                satellites = loc.getSatellites();

                                // Coordinates are stored as strings with six decimals; the
                                // distance maths below uses the full doubles.
                                String lng = String.format("%.6f", loc.getLongitude());
                                String lat = String.format("%.6f", loc.getLatitude());

                                //计算距离
                                double s = 0;
                                // The first fix after start or resume has no previous point, so s
                                // stays 0 and no distance is added.
                                if (strLastLng != null && strLastLat != null) {
                                    LatLng p1 = new LatLng(lastLat, lastLng);
                                    LatLng p2 = new LatLng(loc.getLatitude(), loc.getLongitude());
                                    s = AMapUtils.calculateLineDistance(p1, p2);

                                    // The open stretch grows by each fix-to-fix step, and the
                                    // display shows it at once instead of waiting for the stretch
                                    // to close.
                                    notCalcDistance += s;

                                    double dd = (distance + notCalcDistance) / 1000;
                                    tvDistant.setText(String.format("%.2f", dd));

                                    // Step length for this step is its metres over the steps since
                                    // the last fix, halved together with the running value.
                                    // Example: previous 0.80 and 12 m over 14 steps (0.857) gives
                                    // 0.83.
                                    if (stepCounter > 0) {
                                        double dl = s / stepCounter;
                                        if (averageStepDistance > 0) {
                                            averageStepDistance = (averageStepDistance + dl) / 2;
                                        } else {
                                            averageStepDistance = dl;
                                        }
                                        tvAverageStepDistance.setText(String.format("%.2f", averageStepDistance));
                                    }
                                }
                                // Steps are reset on every usable fix, including the first one
                                // with no previous point.
                                stepCounter = 0;
                                //保存gps
                                try {
                                    // Each fix becomes a SportGps row tagged with sportId and
                                    // phase; this table is what the end sequence draws. A failed
                                    // insert is ignored.
                                    SportGpsDao dao = DbUtils.getDbV2(getApplicationContext()).sportGpsDao();
                                    SportGps gps = new SportGps();
                                    gps.setLng(lng);
                                    gps.setLat(lat);
                                    gps.setSportId(sportId);
                                    gps.setSportPhase(phase);
                                    gps.setCreateDate(new Date());
                                    gps.setUpdateDate(new Date());
                                    gps.setGpsBearing("" + loc.getBearing());
                                    gps.setGpsSpeed("" + loc.getSpeed());
                                    gps.setGpsTime(loc.getTime());
                                    gps.setSensorX("" + lastX);
                                    // The fix-to-fix metres are stored with the point; 0 for the
                                    // first fix of a stretch of running.
                                    gps.setDistance("" + s);

                                    dao.insert(gps);
                                } catch (Exception ex) {

                                }


                                // The bearing is taken when the stretch has fewer than two points,
                                // that is at its start, so later fixes are compared with the start
                                // rather than with the previous fix.
                                if (distanceCalcList.size() < 2) {
                                    lastBearing = loc.getBearing();
                                }

                                LatLng point = new LatLng(loc.getLatitude(), loc.getLongitude());
                                distanceCalcList.add(point);

                                // Example: start bearing 90 and a fix at 125 differ by 35 and
                                // close the stretch. Bearings are compared without wrapping, so
                                // 350 against 10 counts as 340.
                                if (Math.abs(loc.getBearing() - lastBearing) > 30) {
                                    distanceCalc();
                                    notCalcDistance = 0;
                                }

                                // This fix becomes the previous point for the next step's
                                // distance.
                                lastLat = loc.getLatitude();
                                lastLng = loc.getLongitude();
                                strLastLat = lat;
                                strLastLng = lng;
                                // The tick handler compares lastGPSTime with GPS_TIMEOUT to decide
                                // whether the GPS icon goes plain.
                                lastGPSTime = System.currentTimeMillis();
                                lastGpsSpeed = loc.getSpeed();
                                lastSensorSpeed = sensorSpeed;
                                lastAzimuth = azimuth;
                            }
                        } else {
                            //显示错误信息
                            Log.e("AmapError", "location Error, ErrCode:"
                                    + loc.getErrorCode() + ", errInfo:"
                                    + loc.getErrorInfo());
                        }
                    }
                }
            });
            //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(GPS_INTERVAL);

            mLocationOption.setNeedAddress(false);
            mLocationOption.setMockEnable(false);
            mLocationOption.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            // stopLocation comes before startLocation.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
            isStartLocation = true;
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    //由加速度记录积分估算位移
    double calculateDistance() {
        // Integrates buffered accelerometer samples per axis: speed starts from the last stored
        // value, is clamped at 0, and displacement adds only positive increments. The result is
        // the vector length, with anything below 0.5 reported as 0. The buffer is cleared
        // afterwards and the speeds carry over.
        synchronized (accelerometerList) {
            float sx = 0;
            float sy = 0;
            float sz = 0;
            // Index 0 holds the carried-over speed and firstSensorTime; sample i fills index i +
            // 1.
            float[] gx = new float[accelerometerList.size() + 1];
            float[] gy = new float[accelerometerList.size() + 1];
            float[] gz = new float[accelerometerList.size() + 1];
            long[] times = new long[accelerometerList.size() + 1];

            gx[0] = lastSensorSpeedX;
            gy[0] = lastSensorSpeedY;
            gz[0] = lastSensorSpeedZ;
            times[0] = firstSensorTime;

            for (int i = 0; i < accelerometerList.size(); i++) {
                JSONObject j = accelerometerList.get(i);
                float x = j.getFloatValue("x");
                float y = j.getFloatValue("x");
                float z = j.getFloatValue("x");
                long t = j.getLongValue("t");

                int ix = i + 1;
                times[ix] = t;

                //时间间隔
                float time = (times[ix] - times[i]) / 1000f;

                // Example for one axis: speed 0 and acceleration 2 over 0.5 s give speed 1 and
                // displacement 0 × 0.5 + 0.5 × 2 × 0.25 = 0.25.
                gx[ix] = gx[i] + time * x;
                if (gx[ix] < 0) {
                    gx[ix] = 0;
                }
                // A negative increment is dropped rather than subtracted, so the sum never
                // decreases.
                if (gx[i] * time + 0.5 * x * time * time > 0) {
                    sx += (gx[i] * time + 0.5 * x * time * time);
                }


                gy[ix] = gy[i] + time * y;
                if (gy[ix] < 0) {
                    gy[ix] = 0;
                }
                if (gy[i] * time + 0.5 * y * time * time > 0) {
                    sy += (gy[i] * time + 0.5 * y * time * time);
                }

                gz[ix] = gz[i] + time * z;
                if (gz[ix] < 0) {
                    gz[ix] = 0;
                }
                if (gz[i] * time + 0.5 * z * time * time > 0) {
                    sz += (gz[i] * time + 0.5 * z * time * time);
                }

                // The speed after the last sample is kept for the next call; continueFun resets it
                // to 0.
                lastSensorSpeedX = gx[ix];
                lastSensorSpeedY = gy[ix];
                lastSensorSpeedZ = gz[ix];
            }


            // Clearing inside the lock keeps samples added during the calculation from being lost
            // between reading and clearing.
            accelerometerList.clear();
            firstSensorTime = 0;

            // Example: 0.3, 0.3 and 0.3 give √0.27 ≈ 0.52, which is kept; 0.2 on each axis gives ≈
            // 0.35, which becomes 0.
            double d = Math.sqrt(sx * sx + sy * sy + sz * sz);
            if (d < 0.5) {
                d = 0;
            }
            return d;
        }
    }

    void startTencentLocation() {

    }

    /**
     * Steps since the last usable fix, incremented by the sensor listener and reset by the
     * location callback under gpsLock.
     */
    private int stepCounter = 0;
    private Object stepLocker = new Object();
    /**
     * Running average step length in metres, shown with two decimals.
     */
    private double averageStepDistance = 0.0;

    private double MAX_DISTANCE = 8.5;


    /**
     * Counts steps and tracks the azimuth only while running; events between a pause and a resume
     * are dropped.
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!running) {
                return;
            }
            long curTime = System.currentTimeMillis();

            // 计步传感器类型
            int sensorType = event.sensor.getType();
            // The step detector reports 1.0 for each step it detects.
            if (sensorType == Sensor.TYPE_STEP_DETECTOR) {
                if (event.values[0] == 1.0f) {
                    synchronized (gpsLock) {
                        stepCounter++;
                    }
                }
            }


            // Either sensor updates its stored reading, and the orientation is then recomputed
            // from the latest pair.
            if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType() || Sensor.TYPE_MAGNETIC_FIELD == event.sensor.getType()) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                    accelerometerValues = event.values;
                }
                if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                    magneticFieldValues = event.values;
                }
                // With no reading yet from one of the sensors, its array holds the zeros it
                // started with.
                SensorManager.getRotationMatrix(rotate, null, accelerometerValues, magneticFieldValues);
                SensorManager.getOrientation(rotate, values);

                //经过SensorManager.getOrientation(rotate, values);得到的values值为弧度
                lastX = values[0];

            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };


    private float[] accelerometerReading = new float[3];
    private float[] gyroscopeReading = new float[3];
    private float[] position = new float[3];
    private float[] orientation = new float[4];

    /**
     * Accelerometer samples as JSON objects with keys x and t, read by calculateDistance under a
     * lock on this list.
     */
    private List<JSONObject> accelerometerList = new ArrayList<>();

    private float lastSensorSpeedX = 0;
    private float lastSensorSpeedY = 0;
    private float lastSensorSpeedZ = 0;
    /**
     * Time of the first sample in the current buffer; calculateDistance uses it as the starting
     * time and resets it to 0.
     */
    private long firstSensorTime = 0;

    /**
     * Builds a small-rotation quaternion from gyroscope rates over a fixed 0.01 s: the vector part
     * is rate × dt / 2, and w makes the length 1. Example: rates (1, 0, 0) give (0.005, 0, 0,
     * ≈0.9999875).
     */
    private float[] calculateOrientation(float[] gyroscopeReading) {
        float x = gyroscopeReading[0];
        float y = gyroscopeReading[1];
        float z = gyroscopeReading[2];

        float[] orientation = new float[4];
        float dt = 0.01f; // 采样间隔时间，单位秒

        orientation[0] = x * dt / 2;
        orientation[1] = y * dt / 2;
        orientation[2] = z * dt / 2;
        // The square root needs |vector part| ≤ 1, which holds for rates below about 200 rad/s at
        // this dt.
        orientation[3] = (float) Math.sqrt(1 - orientation[0] * orientation[0] - orientation[1] * orientation[1] - orientation[2] * orientation[2]);

        return orientation;
    }

    /**
     * One Euler step from zero speed and position over 0.01 s, so each coordinate equals
     * acceleration × dt². Example: 10 m/s² gives speed 0.1 and position 0.001.
     */
    private float[] calculatePosition(float[] accelerometerReading, float[] orientation) {
        // 将加速度向量旋转到全局坐标系
        float[] globalAcceleration = rotateVector(orientation, new float[]{accelerometerReading[0], accelerometerReading[1], accelerometerReading[2]});

        // 计算速度和位置
        float[] velocity = new float[3];
        float[] position = new float[3];
        float dt = 0.01f; // 采样间隔时间，单位秒

        // Only the first three of rotateVector's four components are used.
        for (int i = 0; i < 3; i++) {
            velocity[i] += globalAcceleration[i] * dt;
            position[i] += velocity[i] * dt;
        }

        return position;
    }

    /**
     * Returns the quaternion product of angleCos (x, y, z, w) with (vector, 0): indexes 0 to 2 are
     * w·v + q×v, and index 3 is -(q·v).
     */
    public float[] rotateVector(float[] angleCos, float[] vector) {
        float[] rotatedVector = new float[4];

        rotatedVector[0] = angleCos[3] * vector[0] + angleCos[1] * vector[2] - angleCos[2] * vector[1];
        rotatedVector[1] = angleCos[3] * vector[1] + angleCos[2] * vector[0] - angleCos[0] * vector[2];
        rotatedVector[2] = angleCos[3] * vector[2] + angleCos[0] * vector[1] - angleCos[1] * vector[0];
        rotatedVector[3] = -angleCos[0] * vector[0] - angleCos[1] * vector[1] - angleCos[2] * vector[2];

        return rotatedVector;
    }

    /**
     * Starts true; pauseFun and the end sequence clear it, and continueFun sets it again.
     */
    private boolean running = true;

    /**
     * Handles the returns from the app settings dialog, the system location settings and the sport
     * settings screen, each of which continues the start or pause flow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from app settings, the permission recorded by onPermissionsDenied is checked
        // again, and the sport starts if it is now granted.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            System.out.println();
            if (currentPermissionCode == CODE_PERMISSION2) {
                if (EasyPermissions.hasPermissions(this, LOCATION)) {
                    receiveLocationPermission();
                }
            }
            if (currentPermissionCode == CODE_PERMISSION3) {
                if (EasyPermissions.hasPermissions(this, ACTIVITY_RECOGNITION)) {
                    receiveActivityRecognitionPermission();
                }
            }
        }

        // Back from the system's location settings: the start-up chain goes on from the GPS check.
        if (requestCode == CODE_PERMISSION4) {
            checkGps();
        }

        // Any return from the settings screen resumes the sport, whatever the result code, with the
        // weight it may have stored; a sport not started yet (location was missing) starts now.
        if (requestCode == CODE_SETTING) {
            //继续
            try {
                // The weight is read from the newest settings row; if the read or parse fails, the
                // previous weight is kept.
                runnerWeight = Double.parseDouble(DbUtils.getDbV2(getApplicationContext()).confDao().findAllOrderByIdDesc().get(0).getRunnerWeight());
            } catch (Exception e) {}
            if (sportId == 0) {
                checkGps();
            } else {
                continueFun();
            }
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Only a permanently refused location permission leads to the app-settings dialog; any other
     * refusal leaves the activity waiting with nothing started.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The code is recorded before the dialog opens, so onActivityResult knows which
            // permission to check again.
            if (requestCode == CODE_PERMISSION2) {
                currentPermissionCode = CODE_PERMISSION2;
                new AppSettingsDialog.Builder(this)
                        .setTitle("定位-始终允许")
                        .setRationale(
                                "[权限管理]-[定位]-[始终允许]")
                        .build()
                        .show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted, onPermissionsDenied and the
        // methods annotated with @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Builds the notification shown while location runs in the background; on Android 8.0+ it
     * needs a channel, created once per activity instance.
     */
    private Notification buildNotification() {
        Notification.Builder builder = null;
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // The channel id is the package name, and later notifications use the same id.
            String channelId = getPackageName();
            // The flag is per instance, so a new activity creates the channel again; the system
            // keeps a single channel for the id.
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, NOTIFICATION_CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.BLUE);
                notificationChannel.setShowBadge(true); //是否在久按桌面图标时显示此渠道的通知
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(getApplicationContext(), channelId);
        } else {
            builder = new Notification.Builder(getApplicationContext());
        }
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("沙漏清单")
                .setContentText("正在后台运行")
                .setWhen(System.currentTimeMillis());

        // build() exists from API 16; older releases use getNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            return builder.getNotification();
        }
        return notification;
    }

}
