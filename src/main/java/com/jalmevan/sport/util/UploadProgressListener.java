package com.jalmevan.sport.util;

/**
 * Called as an upload advances, with the amount sent so far and the total.
 */
public interface UploadProgressListener {
    void onProgress(long loaded, long total);
}
