/*
 * Shows the summary of one finished run: onCreate reads the "sportId" extra, sets up the map view
 * and buttons and registers a receiver for the map-text broadcast, then calls loadData once.
 * loadData fills the name and avatar from the logged-in user, fills the time, distance, pace and
 * calorie fields from the stored sport row, and turns the stored GPS rows into a colored, animated
 * track with start and end markers. The share button asks the map for a screenshot;
 * onMapScreenShot combines it with the info panel into a JPEG and opens a share chooser. The
 * lifecycle methods forward to mMapView, as the map view requires.
 */
package com.jalmevan.sport;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.trace.LBSTraceClient;
import com.amap.api.trace.TraceListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalmevan.sport.dao.UserDao;
import com.jalmevan.sport.dao.WxUserDao;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.SportGps;
import com.jalmevan.sport.model.User;
import com.jalmevan.sport.model.WxUser;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.DisplayUtil;
import com.jalmevan.sport.util.FileUtil;
import com.jalmevan.sport.util.PathSmoothTool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RunResultActivity extends BaseActivity implements TraceListener, AMap.OnMapScreenShotListener {

    /**
     * Root layout of the result screen; its width and height set the size of the shared image
     * built in onMapScreenShot.
     */
    LinearLayout llResult;
    LinearLayout btnComplete;
    LinearLayout btnBack;
    LinearLayout btnShare;
    LinearLayout mapEditBtn;

    TextView tvName;
    TextView tvStartTime;
    TextView tvEndTime;
    TextView tvDistance;
    TextView tvTime;
    TextView tvCalorie;
    TextView tvSpeed;

    AvatarImageView ivAvatar;
    /**
     * Info panel over the map; its measured height shrinks the camera's fitting area and shifts
     * the map up, and its drawing cache is copied into the shared image.
     */
    RelativeLayout rlInfo;
    MapView mMapView;

    AMap aMap = null;

    /**
     * Id of the sport row to show; 0 (no extra, or no intent) makes loadData stop after the user
     * part, so no track or figures are shown.
     */
    private long sportId = 0;

    /**
     * Pace values in seconds per kilometre, copied from the sport row; a larger number means a
     * slower pace, and they set the range that the track color is scaled against.
     */
    int speedSecond = 0;
    int maxSpeedSecond = 0;
    int minSpeedSecond = 0;

    /**
     * Created in loadData; onFinished below draws the path a trace request reports, smoothed, in
     * the current color.
     */
    LBSTraceClient mTraceClient = null;
    PathSmoothTool mPathSmoothTool = null;

    /**
     * Color for the track polylines: green by default, red once GPS rows exist, then replaced by
     * each pace color loadData computes. The drawing thread reads this field when each piece is
     * added, not when the piece is built.
     */
    int color = Color.argb(255, 0, 255, 0);

    private String TAG = RunResultActivity.class.getName();

    private MyRecceiver receiver = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_result);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // 状态栏透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        Intent intent = getIntent();
        if (intent != null) {
            sportId = intent.getLongExtra("sportId", 0);
        }

        // The map SDK requires these privacy-consent calls before a MapView is created.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);

        rlInfo = findViewById(R.id.info);
        mMapView = (MapView) findViewById(R.id.map);
        // Passing the saved state lets the map restore what onSaveInstanceState stored into the
        // bundle.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }

        btnComplete = findViewById(R.id.complete);
        btnComplete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RunResultActivity.this.finish();
            }
        });

        btnBack = findViewById(R.id.back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                RunResultActivity.this.finish();
            }
        });

        llResult = (LinearLayout) findViewById(R.id.result);

        btnShare = findViewById(R.id.share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The screenshot arrives asynchronously in onMapScreenShot(Bitmap), which builds
                // and shares the image.
                aMap.getMapScreenShot(RunResultActivity.this);
            }
        });

        ivAvatar = (AvatarImageView) findViewById(R.id.ivAvatar);

        tvName = findViewById(R.id.name);
        tvStartTime = findViewById(R.id.start_time);
        tvEndTime = findViewById(R.id.end_time);
        tvDistance = findViewById(R.id.distance);
        tvTime = findViewById(R.id.time);
        tvCalorie = findViewById(R.id.calorie);
        tvSpeed = findViewById(R.id.speed);

        mapEditBtn = (LinearLayout) findViewById(R.id.map_edit);
        // Opens the map settings screen; a setting changed there comes back through the
        // "MapTextBroadcast" action this activity listens for.
        mapEditBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent it = new Intent(RunResultActivity.this, MapEditActivity_.class);
                startActivity(it);
            }
        });

        //定义接收广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jalmevan.sport.MapTextBroadcast");

        if (this.receiver != null) {
            this.unregisterReceiver(this.receiver);
        }

        this.receiver = new MyRecceiver(this);
        //注册广播接收
        this.registerReceiver(this.receiver, intentFilter);

        // Loaded once: the track is drawn over the map, so a return from the share chooser or the
        // map settings must not draw it again.
        loadData();
    }

    private Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = getImageContentUri(context, file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before returning, since the Uri is built from
            // the id alone.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                // A copy goes into the media store: since Android 10 it takes no _data path.
                String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        BitmapFactory.decodeFile(filePath), imageFile.getName(), null);
                return url == null ? null : Uri.parse(url);
            } else {
                return null;
            }
        }
    }


    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered here so it cannot call into the map after the map view is
        // destroyed.
        mMapView.onDestroy();
        if (this.receiver != null) {
            this.unregisterReceiver(this.receiver);
            this.receiver = null;
        }
    }

    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    void loadData() {
        // The profile part is wrapped in its own try and its errors are swallowed, so a missing
        // user or database error still lets the run data below load.
        if (Constants.isLogin) {
            try {
                if (Constants.dbInit) {
                    UserDao userDao = DbUtils.getDbV2(getApplicationContext()).userDao();
                    WxUserDao wxUserDao = DbUtils.getDbV2(getApplicationContext()).wxUserDao();
                    String name = "";
                    List<User> users = userDao.findById(Constants.userId);
                    if (users != null && users.size() > 0) {
                        User user = users.get(0);
                        // A linked WeChat profile wins: its nickname and avatar are used; without
                        // one, the account user name is shown and the avatar keeps its layout
                        // image.
                        List<WxUser> wxUsers = wxUserDao.findByCreateUserId(user.getId());
                        if (wxUsers != null && wxUsers.size() > 0) {
                            WxUser wxUser = wxUsers.get(0);
                            name = wxUser.getNickName();
                            String headImgUrl = wxUser.getHeadImgUrl();

                            RequestOptions requestOptions = new RequestOptions();
                            // The person drawable shows while the avatar loads and stays if the
                            // URL fails; thumbnail(0.1f) shows a one-tenth-size version first.
                            requestOptions.centerCrop()
                                    .placeholder(R.drawable.person)
                                    .error(R.drawable.person);
                            //加载头像
                            Glide.with(this)
                                    .load(headImgUrl)
                                    .apply(requestOptions)
                                    .thumbnail(0.1f)
                                    .into(ivAvatar);
                        } else {
                            name = user.getUserName();
                        }
                        tvName.setText(name);
                    }
                }
            } catch (Exception e) {
            }
        }

        // Without a sport id there is nothing to draw, so the map keeps its default camera.
        if (sportId <= 0) {
            return;
        }

        try {
            Context context = getApplicationContext();
            mTraceClient = new LBSTraceClient(context);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            List<Sport> sports = DbUtils.getDbV2(getApplicationContext()).sportDao().findById(sportId);
            if (sports != null && sports.size() > 0) {
                Sport sport = sports.get(0);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                String date = sdf.format(sport.getCreateDate());
                tvStartTime.setText(date + " 开始跑步");

                date = sdf.format(sport.getUpdateDate());
                tvEndTime.setText(date);

                // Distance is stored in metres and shown in kilometres with two decimals, e.g.
                // 12345 m shows as "12.35".
                String distance = String.format("%.2f", sport.getTotalDistance()/1000F);
                tvDistance.setText(distance);

                String time = sport.getTotalTimeLabel();
                tvTime.setText(time);

                String speed = sport.getVelocityLabel();
                tvSpeed.setText(speed);

                int totalCal = sport.getTotalCal();
                tvCalorie.setText(totalCal + "");

                speedSecond = sport.getVelocitySecond();
                maxSpeedSecond = sport.getMaxVelocitySecond();
                minSpeedSecond = sport.getMinVelocitySecond();

                // Raising the maximum to at least the average keeps the average pace inside the
                // range the colors are scaled against.
                if (maxSpeedSecond < speedSecond) {
                    maxSpeedSecond = speedSecond;
                }
            }

            List<LatLng> mOriginList = new ArrayList<LatLng>();
            mPathSmoothTool = new PathSmoothTool();
            // Coordinates of all parseable GPS rows, in the order given by the sport phase; this
            // list feeds the smoothing, the markers and the camera bounds.
            mPathSmoothTool.setIntensity(4);

            List<SportGps> gpsList = DbUtils.getDbV2(getApplicationContext()).sportGpsDao().findBySportIdOrderBySportPhase(sportId);
            if (gpsList != null && gpsList.size() > 0) {
                SportGps sportGps = null;
                LatLng latLng;

                List<LatLng> mSegmentList = new ArrayList<>();

                color = Color.argb(255, 255, 0, 0);

                // Stored coordinates are strings. Rows that fail to parse are skipped, so later
                // indexes refer to parsed points (and their times), not database rows.
                List<Date> originDates = new ArrayList<>();
                // Each row is parsed once here; later code reads the parsed list, so a row with an
                // unreadable coordinate is dropped instead of breaking the distance sums.
                for (int i = 0; i < gpsList.size(); i++) {
                    sportGps = gpsList.get(i);
                    try {
                        double lngDouble = Double.parseDouble(sportGps.getLng());
                        double latDouble = Double.parseDouble(sportGps.getLat());
                        latLng = new LatLng(latDouble, lngDouble);
                        mOriginList.add(latLng);
                        originDates.add(sportGps.getCreateDate());
                    } catch (Exception e) {

                    }
                }

                LatLng endLatLng = null;

                String preLng = null;
                String preLat = null;
                Date preDate = null;

                String segmentStartLng = null;
                String segmentStartLat = null;
                String segmentEndLng = null;
                String segmentEndLat = null;

                int d = 0;
                int t = 0;
                int speed = 0;
                float maxDistance = 0F;
                // Walks the parsed points in order, summing metres and seconds since the last
                // kilometre mark, tracking the farthest point of the current segment, and
                // recomputing the pace color each time the sum reaches 1000 m.
                for (int i = 0; i < mOriginList.size(); i++) {
                    LatLng ll = mOriginList.get(i);
                    // A fresh SportGps is rebuilt from the parsed values, so the parses below work
                    // on the numbers that already parsed once.
                    sportGps = new SportGps();
                    sportGps.setLng(ll.longitude + "");
                    sportGps.setLat(ll.latitude + "");
                    sportGps.setCreateDate(originDates.get(i));

                    // The first point gets the start marker right away; the last point is only
                    // remembered, and its end marker is added after the track animation ends. With
                    // a single point, index 0 takes this branch, so no end marker is drawn.
                    if (i == 0) {
                        try {
                            double lngDouble = Double.parseDouble(sportGps.getLng());
                            double latDouble = Double.parseDouble(sportGps.getLat());
                            latLng = new LatLng(latDouble, lngDouble);
                            aMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                                    .fromResource(R.drawable.run_start2)));
                        } catch (Exception e) {

                        }
                    } else if (i == mOriginList.size() - 1) {
                        try {
                            double lngDouble = Double.parseDouble(sportGps.getLng());
                            double latDouble = Double.parseDouble(sportGps.getLat());
                            endLatLng = new LatLng(latDouble, lngDouble);

                        } catch (Exception e) {

                        }
                    }

                    // 累计与上一个点之间的距离和用时
                    if (preLng != null && preLat != null && preDate != null) {
                        String lng = sportGps.getLng();
                        String lat = sportGps.getLat();
                        Date date = sportGps.getCreateDate();

                        try {
                            double preLatDouble = Double.parseDouble(preLat);
                            double preLngDouble = Double.parseDouble(preLng);
                            LatLng preLatLng = new LatLng(preLatDouble, preLngDouble);

                            double latDouble = Double.parseDouble(lat);
                            double lngDouble = Double.parseDouble(lng);
                            LatLng latLng2 = new LatLng(latDouble, lngDouble);

                            float distance = AMapUtils.calculateLineDistance(preLatLng, latLng2);
                            d += (int)distance;
                            int seconds = (int) ((date.getTime() - preDate.getTime()) / 1000);
                            t += seconds;
                        } catch (Exception e2) {
                        }
                    }

                    // 记录当前分段中离起点最远的点
                    if (segmentStartLat != null && segmentStartLng != null) {
                        String lng = sportGps.getLng();
                        String lat = sportGps.getLat();

                        double segmentStartLatDouble = Double.parseDouble(segmentStartLat);
                        double segmentStartLngDouble = Double.parseDouble(segmentStartLng);

                        LatLng segmentStartLatLng = new LatLng(segmentStartLatDouble, segmentStartLngDouble);

                        double latDouble = Double.parseDouble(lat);
                        double lngDouble = Double.parseDouble(lng);
                        LatLng latLng2 = new LatLng(latDouble, lngDouble);
                        float distance = AMapUtils.calculateLineDistance(segmentStartLatLng, latLng2);
                        if (distance > maxDistance) {
                            segmentEndLat = lat;
                            segmentEndLng = lng;
                            maxDistance = distance;
                        }
                    } else {
                        segmentStartLat = sportGps.getLat();
                        segmentStartLng = sportGps.getLng();
                    }

                    preLng = sportGps.getLng();
                    preLat = sportGps.getLat();
                    preDate = sportGps.getCreateDate();

                    try {
                        double latDouble = Double.parseDouble(preLat);
                        double lngDouble = Double.parseDouble(preLng);
                        latLng = new LatLng(latDouble, lngDouble);
                        mSegmentList.add(latLng);
                    } catch (Exception e) {
                        System.out.println(e);
                    }

                    // 每满一公里按配速计算轨迹颜色（慢为红，快为绿）
                    if (mSegmentList.size() > 0 && d >= 1000) {
                        // A stored average of 0 or less skips the coloring, and the distance and
                        // time sums then keep growing without being reset.
                        if (speedSecond > 0) {
                            float curD = d /1000F;
                            speed = (int) (t / curD);

                            int middle = (maxSpeedSecond + minSpeedSecond) / 2;

                            if (speed <= middle) {
                                int step = middle - minSpeedSecond;
                                // A step of at least 1 avoids dividing by zero when min, middle
                                // and max are equal.
                                if (step <= 0) {
                                    step = 1;
                                }
                                int green = 255;
                                int red = (int) ((speed - minSpeedSecond) * 255F / step);
                                color = Color.argb(255, red, green, 0);
                            } else if (speed > middle) {
                                int step = maxSpeedSecond - middle;
                                if (step <= 0) {
                                    step = 1;
                                }

                                int red = 255;
                                int green = (int) ((maxSpeedSecond - speed) * 255F / step);
                                color = Color.argb(255, red, green, 0);
                            }

                            double lngDouble = Double.parseDouble(segmentEndLng);
                            double latDouble = Double.parseDouble(segmentEndLat);
                            mSegmentList.add(new LatLng(latDouble, lngDouble));

                            // The sums restart at the farthest point, so the next kilometre is
                            // measured from there.
                            segmentStartLat = segmentEndLat;
                            segmentStartLng = segmentEndLng;

                            d = 0;
                            t = 0;
                            maxDistance = 0F;
                        }
                    }
                }

                if (mSegmentList.size() > 0) {
                    // The leftover after the last full kilometre sets the color only when it
                    // covers more than 100 m, so a short tail does not decide the color.
                    if (d > 100) {
                        if (speedSecond > 0) {
                            float curD = d /1000F;
                            speed = (int) (t / curD);

                            int middle = (maxSpeedSecond + minSpeedSecond) / 2;

                            if (speed <= middle) {
                                int step = middle - minSpeedSecond;
                                if (step <= 0) {
                                    step = 1;
                                }
                                int green = 255;
                                int red = (int) ((speed - minSpeedSecond) * 255F / step);
                                color = Color.argb(255, red, green, 0);
                            } else if (speed > middle) {
                                int step = maxSpeedSecond - middle;
                                if (step <= 0) {
                                    step = 1;
                                }

                                int red = 255;
                                int green = (int) ((maxSpeedSecond - speed) * 255F / step);
                                color = Color.argb(255, red, green, 0);
                            }
                        }
                    }

                    // The smoothed copy of the original points is what gets drawn; the raw list is
                    // kept for the camera bounds.
                    final List<LatLng> optimizeList = mPathSmoothTool.pathOptimize(mOriginList);
                    final LatLng finalEndLatLng = endLatLng;

                    // 分段逐步绘制轨迹，形成动画效果
                    Runnable drawTrack = new Runnable() {
                        // Draws the track in about 25 pieces with 200 ms between them, so a long
                        // track takes about five seconds. Example: 100 points give a length of 4
                        // and pieces starting at 0, 3, 6 …, each sharing its first point with the
                        // previous piece's last so the lines join; 10 points give 10/25 = 0,
                        // raised to 2.
                        public void run() {
                            int allLength = optimizeList.size();
                            int length = allLength/25;
                            if (length < 2) {
                                length = 2;
                            }

                            for (int i = 0; i < allLength;) {
                                final List<LatLng> tmpList = new ArrayList<>();
                                for (int j = i; j < i + length && j < allLength; j++) {
                                    tmpList.add(optimizeList.get(j));
                                }

                                // Stepping by length - 1 makes consecutive pieces overlap by one
                                // point; with the minimum length of 2 the loop still advances by
                                // one.
                                i = i + length - 1;

                                // The loop runs on a worker thread to allow sleeping, so each map
                                // call is posted back to the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        aMap.addPolyline(new PolylineOptions().
                                                addAll(tmpList).width(10).color(color));
                                    }
                                });

                                try {
                                    Thread.sleep(200);
                                } catch (Exception e) {

                                }
                            }

                            // The end marker is posted after the last piece, so it appears when
                            // the track finishes drawing.
                            if (finalEndLatLng != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        aMap.addMarker(new MarkerOptions().position(finalEndLatLng).icon(BitmapDescriptorFactory
                                                .fromResource(R.drawable.run_end2)));
                                    }
                                });
                            }

                        }
                    };
                    new Thread(drawTrack).start();


                    mSegmentList.clear();
                }

                if (mOriginList.size() > 0) {
                    // Fits all original points into the screen area left above the info panel,
                    // with a 75 dp padding on each side.
                    int screenWidth = DisplayUtil.getScreenMetrics(this).x;
                    int screenHeight = DisplayUtil.getScreenMetrics(this).y;

                    // measure(0, 0) uses unspecified size specs, so the panel reports its wanted
                    // height even before layout has run.
                    rlInfo.measure(0, 0);
                    int tvHeight = rlInfo.getMeasuredHeight();

                    CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(getBounds(mOriginList),
                            screenWidth, screenHeight -  tvHeight, DisplayUtil.dip2px(this, 75));

                    aMap.moveCamera(mCameraUpdate);

                    //设置地图的高度，让其占满父布局的高度
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Shifting the map up by half the panel height centers the fitted track in the
                    // part of the screen the panel does not cover.
                    params.setMargins(0, -tvHeight/2, 0, 0);
                    mMapView.setLayoutParams(params);
                }
            }

        } catch (Exception e) {
        }
    }

    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void receiveBroadcast(Intent intent) {
        super.receiveBroadcast(intent);

        // A "mapText" value of 1, also the default when the extra is absent, shows map labels; any
        // other value hides them and calls onResume on the map view after the change.
        if (intent.getAction().equals("com.jalmevan.sport.MapTextBroadcast")) {
            int mapText = intent.getIntExtra("mapText", 1);
            if (mapText == 1) {
                aMap.showMapText(true);
            } else {
                aMap.showMapText(false);
                mMapView.onResume();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    public void onTraceProcessing(int i, int i1, List<LatLng> list) {
    }

    /**
     * Smooths the corrected points a trace request reports and draws them with a thinner 5 px line
     * in the current color.
     */
    public void onFinished(int i, List<LatLng> list, int i1, int i2) {
        List<LatLng> mTraceList = mPathSmoothTool.pathOptimize(list);
        aMap.addPolyline(new PolylineOptions().
                addAll(mTraceList).width(5).color(color));
    }

    public void onRequestFailed(int i, String s) {
    }


    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        // The shared image has the size of the whole result layout; ARGB_4444 uses two bytes per
        // pixel.
        Bitmap shareBitmap = Bitmap.createBitmap(llResult.getWidth(),
                llResult.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(shareBitmap);
        // The map screenshot is placed at the map view's own offset; with the negative top margin
        // set in loadData, its top part falls above the canvas.
        canvas.drawBitmap(bitmap, mMapView.getLeft(), mMapView.getTop(), null);
        // The map bitmap is recycled once drawn, since only the composed image is kept.
        bitmap.recycle();

        // The drawing cache exists only while enabled, so the panel is copied between these two
        // calls.
        rlInfo.setDrawingCacheEnabled(true);
        canvas.drawBitmap(rlInfo.getDrawingCache(), rlInfo.getLeft(), rlInfo.getTop(), null);
        rlInfo.setDrawingCacheEnabled(false);

        // The JPEG at quality 90 goes to a temp path from FileUtil; if writing fails the error is
        // logged and sharing still goes on with whatever is at that path.
        String photoSrc = FileUtil.getTmpBitmapName();
        try {
            FileOutputStream fileStream = new FileOutputStream(photoSrc);
            BufferedOutputStream bos = new BufferedOutputStream(fileStream);
            //参数1：保存的图片类型；参数2：图片压缩质量；参数3：将图片数据写入的输出流
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            bos.close();
            Log.i(TAG, "saveBitmap成功");
        } catch (IOException e) {
            Log.i(TAG, "saveBitmap:失败");
            e.printStackTrace();
        }

        shareBitmap.recycle();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the receiving app read access to the content Uri added below.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        //设置分享内容的类型
        shareIntent.setType("image/jpeg");
        //添加分享内容
        Uri fileUri = getUriForFile(this, new File(photoSrc));
        // A null Uri means the file was missing or could not be put in the media store, so a toast
        // is shown and nothing is shared.
        if (fileUri == null) {
            Toast.makeText(this, "无法分享，图片存在问题", Toast.LENGTH_SHORT).show();
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        //创建分享的Dialog
        shareIntent = Intent.createChooser(shareIntent, "分享");
        startActivity(shareIntent);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }
}
