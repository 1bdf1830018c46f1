package com.jalmevan.sport.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Temporary image files.
 */
public class FileUtil {

    /**
     * The absolute path of a new, empty .jpg with a unique name, in com.jalmevan.sport/tmp on
     * external storage (created on demand), or in the app's temporary folder when external storage
     * cannot be written. Null if neither works.
     */
    public static String getTmpBitmapName() {
        File dir = new File(Environment.getExternalStorageDirectory(), "com.jalmevan.sport" + File.separator + "tmp");
        try {
            dir.mkdirs();
            return File.createTempFile("sport_", ".jpg", dir).getAbsolutePath();
        } catch (Exception e) {
            try {
                return File.createTempFile("sport_", ".jpg").getAbsolutePath();
            } catch (Exception e2) {
                return null;
            }
        }
    }

    /**
     * Writes the bitmap to path as a JPEG (quality 90), replacing the file.
     */
    public static void reSaveBitmap(Bitmap bitmap, String path) {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
