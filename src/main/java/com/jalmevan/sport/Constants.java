/*
 * Holds process-wide mutable static state read and written across the app: login and user identity
 * fields, the activity list and top activity, API base URLs and token, service control flags, and
 * UI settings. BaseActivity reads loginServiceEnd and uploadServiceEnd to decide whether to start
 * or stop services, and sets dbInit after its migrations commit.
 */
package com.jalmevan.sport;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    public static boolean isLogin = false;

    public static boolean isSkipLogin = false;

    public static boolean notAllowLogin = false;

    public static String nickName = "";

    public static String headImgUrl = null;

    public static String userCode = "";

    public static String userUuid = null;

    public static long userId = 0;


    public static List<Activity> activities = new ArrayList<>();
    public static AppCompatActivity topActivity = null;

    public static String API_URL = "https://pl.app.example/api/";
    public static String token = "";

    public static String HOME_PAGE_URL = "https://pl.app.example/";

    // 服务启动控制
    // 登陆服务是否结束
    public static boolean loginServiceEnd = true;
    public static boolean isServerLogin = false;
    // 是否已经对数据进行初始化了
    public static boolean dbInit = false;

    public static int UPLOAD_TIMEOUT = 600;

    /**
     * Paired with loginServiceEnd: true lets handleStartService start the upload service, and
     * false lets handleStopService stop it.
     */
    public static boolean uploadServiceEnd = true;

    // 0: unknown
    // 1: wifi
    // 2: cmwap
    // 3: cm3g
    // 4: CTWAP
    // 5: wifi proxy
    public static int uploadNetwork = 0;

    public static boolean crash = false;
    public static boolean isDebug = false;

    // lbs服务选择，gd:高德， tencent:腾讯 baidu:百度
    public static String lbs = "gd";

    // 界面上每页显示的数量
    public static int uiPageSize = 20;

    public static boolean isMaintenanceMode = false;
    public static int CODE_SCAN = 201;
    public static int CODE_SCAN_LOGIN = 202;
}
