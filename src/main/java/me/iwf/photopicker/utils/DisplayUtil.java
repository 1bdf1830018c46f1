package me.iwf.photopicker.utils;

import android.content.Context;

/**
 * dp to pixel conversion for the photo picker.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
