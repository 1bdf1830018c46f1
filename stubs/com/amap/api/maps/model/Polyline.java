package com.amap.api.maps.model;

import java.util.List;

/**
 * Stand-in for AMap's Polyline (the AMap SDK is not rebuilt here): a line the map was given.
 */
public class Polyline {

    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public int getColor() {
        return options.getColor();
    }
}
