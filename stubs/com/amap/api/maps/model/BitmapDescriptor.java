package com.amap.api.maps.model;

/**
 * Stand-in for AMap's BitmapDescriptor (the AMap SDK is not rebuilt here): the drawable resource
 * a marker icon was made from.
 */
public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
