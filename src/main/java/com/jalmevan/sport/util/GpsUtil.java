/*
 * Reports whether the GPS location provider is enabled, answering false whenever that cannot be
 * found out.
 */
package com.jalmevan.sport.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location settings checks.
 */
public class GpsUtil {

    /**
     * Whether the GPS provider is switched on.
     */
    public static boolean isOpen(Context context) {
        // Any failure in reaching the location service counts as GPS being off, so callers never
        // see an exception.
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }
}
