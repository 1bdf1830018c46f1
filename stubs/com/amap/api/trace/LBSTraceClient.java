package com.amap.api.trace;

import android.content.Context;

/**
 * Stand-in for AMap's trace correction client (a server service, not rebuilt here); the app
 * creates it and calls nothing on it.
 */
public class LBSTraceClient {

    public LBSTraceClient(Context context) {
    }
}
