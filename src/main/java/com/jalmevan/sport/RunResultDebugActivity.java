/*
 * Shows the recorded GPS points of one sport session as markers on an AMap map. onCreate reads the
 * session id from the launching intent, sets the map privacy flags, creates the MapView and calls
 * loadData once. loadData reads the session's rows from the database, turns each readable lat/lng
 * pair into a marker, and then fits the camera around the points with getBounds. The other
 * lifecycle methods only forward to the MapView, which needs each of its onCreate, onResume,
 * onPause, onSaveInstanceState and onDestroy calls.
 */
package com.jalmevan.sport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.jalmevan.sport.model.SportGps;
import com.jalmevan.sport.util.DbUtils;

import java.util.ArrayList;
import java.util.List;

public class RunResultDebugActivity extends AppCompatActivity {
    MapView mMapView;
    AMap aMap = null;

    /**
     * Stays 0 when the intent carries no "sportId" extra; loadData treats any value of 0 or below
     * as nothing to show.
     */
    private long sportId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_result_debug);
        //沉浸式状态栏相关内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = this.getWindow();
            //浅色状态栏（深色图标）
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            //设置状态栏的背景颜色透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        Intent intent = getIntent();
        if(intent!=null){
            sportId = intent.getLongExtra("sportId",0);
        }

        // Both privacy flags are set before the MapView below is created and its map is used.
        MapsInitializer.updatePrivacyShow(this, true, true);

        MapsInitializer.updatePrivacyAgree(this, true);

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Once, with the map taken from the view: markers added on every resume would pile up.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    void loadData() {
        if (sportId <= 0) return;

        List<LatLng> pointList = new ArrayList<>();
        // Rows come back ordered by sport phase, so the index i used for marker labels follows
        // that order.
        List<SportGps> list = DbUtils.getDbV2(this.getApplicationContext()).sportGpsDao().findBySportIdOrderBySportPhase(sportId);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SportGps sportGps = list.get(i);
                // A null or non-numeric lat/lng string throws here, and the row is left out of the
                // bounds list without notice.
                try {
                    String lng = sportGps.getLng(); //经度
                    String lat = sportGps.getLat(); //纬度
                    LatLng mapLatLon = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    pointList.add(mapLatLon);
                } catch (Exception exp) {
                }
                // The same parse is repeated for the marker, so a row that failed above also gets
                // no marker, and the bounds and markers cover the same points.
                try {
                    String lng = sportGps.getLng(); //经度
                    String lat = sportGps.getLat(); //纬度
                    LatLng mapLatLon = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                    // gpsType 1 gets the run_start icon. Every other type gets a default marker
                    // whose snippet is the 1-based row index, counting skipped rows too, so if row
                    // 2 fails the next marker still reads "3".
                    if (sportGps.getGpsType() == 1) {
                        aMap.addMarker(new MarkerOptions()
                                .position(mapLatLon)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.run_start)));
                    } else {
                        aMap.addMarker(new MarkerOptions()
                                .position(mapLatLon)
                                .snippet("" + (i + 1)));
                    }
                } catch (Exception exp) {
                }
            }

            // Runs only with at least one point; the camera then frames the box spanning all
            // points with 200 px padding on each side.
            if (pointList.size() > 0) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(pointList), 200));
            }
        }
    }

    /**
     * Builds the smallest box containing every point; loadData only calls it with a non-empty
     * list.
     */
    private LatLngBounds getBounds(List<LatLng> pointList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (pointList == null) {
            return b.build();
        }
        for (int i = 0; i < pointList.size(); i++) {
            b.include(pointList.get(i));
        }
        return b.build();
    }


    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }
}
