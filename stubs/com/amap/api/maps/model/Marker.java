package com.amap.api.maps.model;

/**
 * Stand-in for AMap's Marker (the AMap SDK is not rebuilt here): a marker the map was given.
 */
public class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
