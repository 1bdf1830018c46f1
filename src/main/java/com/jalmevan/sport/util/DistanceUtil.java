/*
 * Returns AMap's straight-line distance between two coordinates, in metres.
 */
package com.jalmevan.sport.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class DistanceUtil {

    public static double getDistance(LatLng start, LatLng end) {
        return AMapUtils.calculateLineDistance(start, end);
    }
}
