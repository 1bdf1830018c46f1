package com.jalmevan.sport.util;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Smooths a recorded GPS track for drawing: drops single noise points, runs a simple Kalman
 * filter over latitude and longitude, then thins the result with Douglas-Peucker.
 */
public class PathSmoothTool {

    /**
     * Filter strength: the measurement noise relative to the process noise. Higher values smooth
     * more and follow the raw points more slowly.
     */
    private int intensity = 3;

    /**
     * Metres: a point farther than this from the line joining its neighbours is dropped as noise.
     */
    private double noiseThreshold = 10;

    /**
     * Metres: Douglas-Peucker drops points closer than this to the simplified line.
     */
    private double thinThreshold = 0.3;

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    /**
     * A new smoothed list; a copy of the input when it has fewer than 3 points.
     */
    public List<LatLng> pathOptimize(List<LatLng> originList) {
        if (originList == null) {
            return new ArrayList<>();
        }
        if (originList.size() < 3) {
            return new ArrayList<>(originList);
        }
        List<LatLng> path = kalmanFilter(removeNoise(originList));
        return path.size() < 3 ? path : thin(path);
    }

    private List<LatLng> removeNoise(List<LatLng> list) {
        List<LatLng> out = new ArrayList<>();
        out.add(list.get(0));
        for (int i = 1; i < list.size() - 1; i++) {
            LatLng pre = out.get(out.size() - 1);
            if (distanceFromLine(list.get(i), pre, list.get(i + 1)) <= noiseThreshold) {
                out.add(list.get(i));
            }
        }
        out.add(list.get(list.size() - 1));
        return out;
    }

    /**
     * Distance in metres of point from the line through start and end, or from start when the two
     * coincide.
     */
    private static double distanceFromLine(LatLng point, LatLng start, LatLng end) {
        if (DistanceUtil.getDistance(start, end) == 0) {
            return DistanceUtil.getDistance(point, start);
        }
        double h = DouglasPeuckerUtil.H(point, start, end);
        // Heron's formula gives NaN for points on the line, where rounding makes the area negative.
        return Double.isNaN(h) ? 0 : h;
    }

    /**
     * A one-dimensional Kalman filter on each coordinate, process noise 1 and measurement noise
     * intensity. The first point is taken as exact and kept as it is.
     */
    private List<LatLng> kalmanFilter(List<LatLng> list) {
        double r = Math.max(intensity, 0);
        double lat = list.get(0).latitude;
        double lng = list.get(0).longitude;
        double p = 0;
        List<LatLng> out = new ArrayList<>(list.size());
        out.add(list.get(0));
        for (int i = 1; i < list.size(); i++) {
            p += 1;
            double k = p / (p + r);
            lat += k * (list.get(i).latitude - lat);
            lng += k * (list.get(i).longitude - lng);
            p = (1 - k) * p;
            out.add(new LatLng(lat, lng));
        }
        return out;
    }

    /**
     * Douglas-Peucker thinning. A closed track (same first and last point) is split at the point
     * farthest from the start, because the line between equal ends has no direction.
     */
    private List<LatLng> thin(List<LatLng> list) {
        LatLng first = list.get(0);
        if (DistanceUtil.getDistance(first, list.get(list.size() - 1)) > 0) {
            return DouglasPeuckerUtil.DouglasPeucker(list, thinThreshold);
        }
        int far = 0;
        double max = 0;
        for (int i = 1; i < list.size() - 1; i++) {
            double d = DistanceUtil.getDistance(first, list.get(i));
            if (d > max) {
                max = d;
                far = i;
            }
        }
        if (far == 0) {
            // Every point is at the start.
            List<LatLng> out = new ArrayList<>();
            out.add(first);
            return out;
        }
        List<LatLng> out = DouglasPeuckerUtil.DouglasPeucker(new ArrayList<>(list.subList(0, far + 1)), thinThreshold);
        List<LatLng> tail = DouglasPeuckerUtil.DouglasPeucker(new ArrayList<>(list.subList(far, list.size())), thinThreshold);
        tail.remove(0);
        out.addAll(tail);
        return out;
    }
}
