/*
 * Runs two background loops once the user has logged in locally. One polls the server notice for
 * maintenance mode and the latest version. The other logs in to the server and then refreshes the
 * user's team membership. They share state through Constants: the notice loop sets
 * isMaintenanceMode, which pauses the login loop, and the login loop sets token and isServerLogin.
 * Each loop has its own HandlerThread and runs until onDestroy clears running, and broadcasts
 * announce both the end of the login attempt and the end of the service.
 */
package com.jalmevan.sport;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.dao.TeamDao;
import com.jalmevan.sport.model.AppConf;
import com.jalmevan.sport.model.Team;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerLoginService extends Service {
    private final String TAG = ServerLoginService.class.getName();

    /**
     * Both loops read this on their own threads, and onDestroy writes it on the main thread;
     * volatile makes that write visible to them.
     */
    private volatile boolean running = true;
    private Logger logger=null;

    HandlerThread thread;
    HandlerThread checkThread;

    public ServerLoginService() {
        logger=LoggerFactory.getLogger(ServerLoginService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding throws, so the service can only be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.info("Server login service start");
        Log.i(TAG, "Server Login start");
        // loginServiceEnd stays false from each start until onDestroy sets it back.
        Constants.loginServiceEnd = false;

        checkThread = new HandlerThread("MaintenanceCheckHandlerThread");
        checkThread.start();

        Handler checkHandler = new Handler(checkThread.getLooper());
        checkHandler.post(new Runnable() {
            @Override
            public void run() {
                while(running) {
                    try {
                        // Only getting maintenance msg
                        String res = HttpUtils.quickGet(Constants.API_URL + "notice");
                        if(res != null) {
                            try {
                                JSONObject respJson = JSONObject.parseObject(res);
                                // A parse failure or a missing field is swallowed by the catch
                                // below, and the next attempt comes after the usual sleep.
                                if (respJson.getString("errCode").equals("1")) {
                                    // The latest version code, read by the update check (SettingFragment).
                                    AppConf latestVer = new AppConf();
                                    latestVer.setComment(respJson.getString("latestVer"));
                                    MiscUtil.appConfMap.put("latest_ver", latestVer);
                                    String data = respJson.getString("dataSource");
                                    // Maintenance mode is on only when dataSource is exactly "1";
                                    // any other value turns it off.
                                    if(data.equals("1")) {
                                        Constants.isMaintenanceMode = true;
                                    }
                                    else {
                                        Constants.isMaintenanceMode = false;
                                    }
                                }
                            } catch(Exception ex) {

                            }
                        }
                        // 10 * 60 * 1000 = 600,000 ms, ten minutes between polls. running is
                        // checked only after the sleep, so this loop can keep its thread alive for
                        // up to ten minutes after onDestroy.
                        Thread.sleep(10 * 60 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        thread = new HandlerThread("ServerLoginHandlerThread");
        thread.start();

        Handler handler = new Handler(thread.getLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The loop needs a local login. It stops as soon as the server login succeeds, the
                // local login is dropped or the service is stopped. During maintenance it only
                // sleeps a second at a time and sends no request.
                while (running && Constants.isLogin && !Constants.isServerLogin) {
                    if(Constants.isMaintenanceMode) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception ex) {

                        }
                        continue;
                    }
                    JSONObject loginParams = new JSONObject();
                    loginParams.put("uuid", MiscUtil.encode3DesSafe(Constants.userUuid));

                    String res = HttpUtils.post(Constants.API_URL + "user/login/app/v3", loginParams.toJSONString());

                    JSONObject resJson = HttpUtils.parseReply(res);
                    if (resJson != null) {

                        if ("1".equals(resJson.getString("errCode"))) {
                            JSONObject innerJson = resJson.getJSONObject("dataSource");
                            String token = innerJson.getString("token");

                            // Token and flag are set together under the Constants class lock, so a
                            // reader holding the same lock never sees the flag set with the old
                            // token.
                            synchronized (Constants.class) {
                                Constants.token = token;
                                Constants.isServerLogin = true;
                            }

                            updateUserInfo();
                        }
                    }
                    // A pass that did not log in waits a second, whether the server was
                    // unreachable or answered an error.
                    if (!Constants.isServerLogin) {
                        try {
                            Thread.sleep(1000);
                        } catch (Exception ex) {

                        }
                    }
                }

                // Sent however the loop ended, including after a stop or a dropped local login, so
                // receivers must check Constants.isServerLogin themselves.
                Intent broadcastIntent = new Intent("com.jalmevan.sport.ServerLoginBroadcast");
                sendBroadcast(broadcastIntent);

                try {
                    TeamDao teamDao = DbUtils.getDbV2(getApplicationContext()).teamDao();
                    // Only the first team this user created with isUpload 1 is refreshed; if there
                    // is none, no request is made.
                    List<Team> dbTeamList = teamDao.findByCreateUserIdAndIsUpload(Constants.userId, 1);

                    if(dbTeamList != null && dbTeamList.size() > 0) {
                        Team myTeam = dbTeamList.get(0);

                        String memUrl = Constants.API_URL + "safe/membership/v3?uuid=" + myTeam.getUuid();
                        String res = HttpUtils.get(memUrl);

                        if(res != null) {
                            JSONObject resJson = JSON.parseObject(res);

                            if(resJson.getString("errCode").equals("1")) {
                                JSONObject dataJson = resJson.getJSONObject("dataSource");
                                int expireFlag = dataJson.getIntValue("isExpired");

                                JSONObject spaceJson = dataJson.getJSONObject("membership");
                                String spaceSize = spaceJson.getString("spaceSize");

                                String usedSizeStr = dataJson.getString("usedTotalSize");
                                // usedTotalSize is divided by 1,000,000,000 before it is compared
                                // with spaceSize. For example, "2500000000" becomes 2.5, which
                                // against a spaceSize of "2" sets isVipFull to 1. A missing
                                // usedTotalSize counts as 0.
                                double useSize = usedSizeStr != null ? Double.parseDouble(usedSizeStr) / 1000.0 / 1000.0 / 1000.0 : 0.0;

                                if(expireFlag == 1) {
                                    myTeam.setIsVipValid(0);
                                }
                                else {
                                    myTeam.setIsVipValid(1);
                                }

                                if(useSize > Double.parseDouble(spaceSize)) {
                                    myTeam.setIsVipFull(1);
                                }
                                else {
                                    myTeam.setIsVipFull(0);
                                }
                            }
                            else if(resJson.getString("errCode").equals("406000")) {
                                myTeam.setIsVipValid(0);
                                myTeam.setIsVipFull(0);
                            }

                            teamDao.update(myTeam);
                        }
                    }
                } catch(Exception ex) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {

                    }
                }
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        logger.info("Server login service end");
        Log.i(TAG, "Server Login end");
        // The loops stop at their next check of this flag, and their threads end with them.
        running = false;
        checkThread.quitSafely();
        thread.quitSafely();
        Constants.loginServiceEnd = true;

        Intent broadcastIntent = new Intent("com.jalmevan.sport.EndServiceBroadcast");
        sendBroadcast(broadcastIntent);
        super.onDestroy();
    }

    private void updateUserInfo() {
    }
}
