package com.jalmevan.sport.util;

/**
 * Called as an upload advances, with the total size and the bytes sent so far.
 */
public interface UploadProgressListener {
    void onProgress(long totalLength, long processLength);
}
