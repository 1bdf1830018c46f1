package com.amap.api.trace;

/**
 * Stand-in for AMap's trace point (the AMap trace service is not rebuilt here); the app only
 * creates it.
 */
public class TraceLocation {
}
