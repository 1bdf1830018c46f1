package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location result (the AMap location SDK is not rebuilt here): a copy of an
 * Android fix with an error code (0 = a fix) and the GPS quality read from the fix. The quality is
 * GPS_ACCURACY_GOOD for an accuracy of 20 m or better, GPS_ACCURACY_BAD for a worse one and
 * GPS_ACCURACY_UNKNOWN when the fix has none; the satellites are the fix's "satellites" extra.
 */
public class AMapLocation extends Location {

    public static final int GPS_ACCURACY_GOOD = 1;
    public static final int GPS_ACCURACY_BAD = 0;
    public static final int GPS_ACCURACY_UNKNOWN = -1;

    private static final float GOOD_ACCURACY_M = 20;

    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(String provider, int errorCode, String errorInfo) {
        super(provider);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public int getGpsAccuracyStatus() {
        if (!hasAccuracy()) {
            return GPS_ACCURACY_UNKNOWN;
        }
        return getAccuracy() <= GOOD_ACCURACY_M ? GPS_ACCURACY_GOOD : GPS_ACCURACY_BAD;
    }

    public int getSatellites() {
        return getExtras() == null ? 0 : getExtras().getInt("satellites", 0);
    }
}
