package com.jalmevan.sport.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.jalmevan.sport.R;
import com.jalmevan.sport.model.AppConf;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small helpers used across the app.
 */
public class MiscUtil {

    /**
     * The 24-byte 3DES key shared with the server. This is a placeholder: the real key is not in
     * the source tree.
     */
    public static final String DES_KEY = "PLACEHOLDER_3DES_KEY_24B";

    /**
     * Configuration sent by the server, by key. "latest_ver" holds the latest version code in its
     * comment.
     */
    public static Map<String, AppConf> appConfMap = new ConcurrentHashMap<>();

    /**
     * 名称中不能包含的字符
     */
    public static String inValidName = "\\/:*?\"<>|";

    private static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime = 0;

    /**
     * True when called again within 500 ms of the previous call, so that a double tap acts once.
     * Every call records its time.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        lastClickTime = now;
        return elapsed >= 0 && elapsed < FAST_CLICK_INTERVAL;
    }

    /**
     * DESede/ECB/PKCS5Padding of the UTF-8 text with DES_KEY, as URL-safe Base64 without line
     * breaks. Null on failure.
     */
    public static String encode3DesSafe(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.US_ASCII), "DESede"));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The app's versionCode, or 0 when it cannot be read.
     */
    @SuppressWarnings("deprecation")
    public static int getLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isOppo() {
        return isManufacturer("oppo");
    }

    public static boolean isVivo() {
        return isManufacturer("vivo");
    }

    public static boolean isHuawei() {
        return isManufacturer("huawei");
    }

    public static boolean isHonor() {
        return isManufacturer("honor");
    }

    public static boolean isXiaomi() {
        return isManufacturer("xiaomi");
    }

    private static boolean isManufacturer(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * False when the name holds any character of inValidName.
     */
    public static boolean isValidName(String name) {
        if (name == null) {
            return true;
        }
        for (int i = 0; i < inValidName.length(); i++) {
            if (name.indexOf(inValidName.charAt(i)) >= 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Recolours the dividers of the picker's NumberPickers with colorPrimary. The divider is a
     * hidden field, so this may do nothing on some systems.
     */
    public static void setDatePickerDividerColor(Context context, DatePicker datePicker) {
        try {
            int color = ContextCompat.getColor(context, R.color.colorPrimary);
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            setDividerColor(datePicker, field, color);
        } catch (Throwable e) {
            // 系统不支持时保持默认颜色
        }
    }

    private static void setDividerColor(View view, Field field, int color) throws IllegalAccessException {
        if (view instanceof NumberPicker) {
            field.set(view, new ColorDrawable(color));
            view.invalidate();
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setDividerColor(group.getChildAt(i), field, color);
            }
        }
    }
}
