/*
 * Runs a background loop that, while the service is running, checks the allowed network, logs the
 * device user in to the server when needed, and posts completed sport records that are not yet
 * uploaded to the API, marking each as uploaded in the local database on success. onStartCommand
 * builds an OSS client with a token provider, starts a HandlerThread and posts the loop to it.
 * onDestroy clears the running flag so the loop sends an end broadcast and stops, then quits that
 * thread. Shared state lives in Constants: the network preference, login flags, token and the
 * service-end flag. Task records have their own upload routine that sends parents before children.
 */
package com.jalmevan.sport;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.jalmevan.sport.dao.ProjectDao;
import com.jalmevan.sport.dao.SportDao;
import com.jalmevan.sport.dao.TaskDao;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.model.Project;
import com.jalmevan.sport.model.Sport;
import com.jalmevan.sport.model.Task;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UploadService extends Service {

    /**
     * Number of processors the runtime reports, read once when the class loads.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private static int lastTeamId = 0;
    private static boolean isVipValid = false;
    private static boolean isVipFull = false;

    private OSS oss;
    private ExecutorService uploadExecutor;
    private final String TAG = UploadService.class.getName();
    /**
     * Written by onDestroy on the main thread and read by the loop on the handler thread. Volatile
     * makes the false value visible to the loop, which checks it once per pass.
     */
    private volatile boolean running = true;
    private int uploadCnt = 0;

    /**
     * Constants.UPLOAD_TIMEOUT plus 60, e.g. a timeout of 30 gives 90.
     */
    private int uploadTimeout = Constants.UPLOAD_TIMEOUT + 60;
    String bucketName = "hh-tasklist2";
    /**
     * Endpoint handed to the OSS client in onStartCommand.
     */
    String endpoint = "oss-cn-shenzhen.aliyuncs.com";
    private Logger logger = null;
    /**
     * The slf4j logger is created per instance here. The loop and onDestroy write to it alongside
     * the Android Log calls under TAG.
     */
    public UploadService() {
        logger = LoggerFactory.getLogger(UploadService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Reports whether the Wi-Fi network is connected. A null context, or a device that reports no
     * Wi-Fi network info, gives false rather than an exception.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Same check as isWifiConnected, for the mobile data network. A null context or no mobile
     * network info gives false.
     */
    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mMobileNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isConnected();
            }
        }
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cleared at each start so readers of this flag see the service as active until the loop
        // sets it back to true on exit.
        Constants.uploadServiceEnd = false;

        Log.i(TAG, "Upload start");
        logger.info("Upload service start");
        // Fetches temporary credentials from the safe/sts/v3 endpoint whenever the OSS client asks
        // for a token. Only errCode 1 yields a token, built from the four dataSource fields. A
        // null reply, any other code or any exception, including a parse failure, returns null.
        OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {

                try {
                    JSONObject jsonObject = null;
                    String result = HttpUtils.get(Constants.API_URL + "safe/sts/v3");
                    if (result != null) {
                        jsonObject = JSONObject.parseObject(result);
                        int errCode = jsonObject.getIntValue("errCode");
                        if (errCode == 1) {
                            jsonObject = jsonObject.getJSONObject("dataSource");
                            String AccessKeyId = jsonObject.getString("AccessKeyId");
                            String AccessKeySecret = jsonObject.getString("AccessKeySecret");
                            String SecurityToken = jsonObject.getString("SecurityToken");
                            String Expiration = jsonObject.getString("Expiration");
                            return new OSSFederationToken(AccessKeyId, AccessKeySecret, SecurityToken, Expiration);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return null;

            }
        };

        // 创建OSSClient实例。
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);

        Log.i(TAG, "upload start");

        // Each start builds a new HandlerThread and stores it in thread, which onDestroy quits.
        // The upload loop runs on this thread, not the main one, so its blocking HTTP calls and
        // sleeps do not stall the UI.
        thread = new HandlerThread("UploadHandlerThread");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Default network mode 1 allows Wi-Fi or mobile. It is overridden by the newest
                // Conf row, because the query orders by id descending and the first row is taken.
                // If the table is empty, or either call here throws, the default stays.
                Constants.uploadNetwork = 1;
                try {
                    MiscUtil.getLocalVersion(getApplicationContext());
                    List<Conf> configs = DbUtils.getDbV2(getApplicationContext()).confDao().findAllOrderByIdDesc();
                    if (configs != null && configs.size() > 0) {
                        Conf config = configs.get(0);
                        Constants.uploadNetwork = config.getUploadNetwork();
                    }
                } catch (Exception e) {
                }
                // Recomputed at the top of every pass, so a network change takes effect within
                // about one second.
                boolean uploadAllowed;


                // Each pass ends with a sleep of about one second. The loop only ends through the
                // else branch, once running is false.
                while (true) {
                    if (running) {
                        uploadAllowed = false;
                        logger.info("uploading running...");

                        // Mode 0 means Wi-Fi only, and any other value also accepts mobile data.
                        // Example: mode 0 with only mobile connected leaves uploadAllowed false,
                        // and the pass just sleeps.
                        if (Constants.uploadNetwork == 0) {
                            if (isWifiConnected(getApplicationContext())) {
                                uploadAllowed = true;
                            }
                        } else {
                            if (isWifiConnected(getApplicationContext()) || isMobileConnected(getApplicationContext())) {
                                uploadAllowed = true;
                            }
                        }

                        if (uploadAllowed) {
                            // In maintenance mode nothing is sent; the pass sleeps one second and
                            // restarts. If that sleep is interrupted, control falls through to the
                            // sleep at the end of the pass.
                            if (Constants.isMaintenanceMode) {
                                try {
                                    Thread.sleep(1000);
                                    continue;
                                } catch (Exception e) {
                                }
                            } else {

                                //第一步，判断是否需要登录
                                if (!Constants.isServerLogin && Constants.isLogin) {

                                    // This runs only while logged in on the device, not on the
                                    // server (a logout clears both flags). The user uuid is sent
                                    // through encode3DesSafe. If login fails, the flag stays false
                                    // and login is tried again on the next pass.
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("uuid", MiscUtil.encode3DesSafe(Constants.userUuid));
                                    String result = HttpUtils.post(Constants.API_URL + "user/login/app/v3", jsonObject.toJSONString());
                                    jsonObject = HttpUtils.parseReply(result);
                                    // parseReply can give null, and the login is then retried on
                                    // the next pass. Only errCode "1" stores the token.
                                    if (jsonObject != null) {

                                        String errCode = jsonObject.getString("errCode");
                                        if ("1".equals(errCode)) {
                                            jsonObject = jsonObject.getJSONObject("dataSource");
                                            String token = jsonObject.getString("token");
                                            // Token and login flag are set together under the
                                            // Constants class lock, so code that locks on
                                            // Constants.class reads them as a pair.
                                            synchronized (Constants.class) {
                                                Constants.token = token;
                                                Constants.isServerLogin = true;
                                            }
                                        }
                                    }
                                }

                                //第二步，上传sport数据
                                if (Constants.isServerLogin) {
                                    logger.info("enter upload");
                                    try {
                                        //sport upload
                                        SportDao sportDao = DbUtils.getDbV2(getApplicationContext()).sportDao();
                                        // Picks completed records (isComplete 1) that are not yet
                                        // uploaded (isUpload 0). Records left at 0 after a failure
                                        // come back on the next pass.
                                        List<Sport> sports = sportDao.findByIsCompleteAndIsUpload(1, 0);

                                        // The try wraps the whole loop, so an exception on one
                                        // sport skips the remaining sports for this pass. They are
                                        // retried on the next pass.
                                        for (int i = 0; i < sports.size(); i++) {
                                            Sport sport = sports.get(i);
                                            String uuid = sport.getUuid();
                                            // A record without a uuid first gets one from
                                            // safe/uuid. It is saved at once, so if the post below
                                            // fails, the next pass reuses the same uuid instead of
                                            // asking for a new one.
                                            if (uuid == null || uuid.equals("")) {

                                                String uuidResult = HttpUtils.get(Constants.API_URL + "safe/uuid");
                                                if (uuidResult != null) {
                                                    JSONObject uuidJson = JSON.parseObject(uuidResult);
                                                    int errCode = uuidJson.getIntValue("errCode");
                                                    if (errCode == 1) {
                                                        uuid = uuidJson.getString("dataSource");
                                                        sport.setUuid(uuid);
                                                        sportDao.update(sport);

                                                    } else {
                                                        logger.info("upload sport,get uuid:" + uuidJson.getString("errDesc"));
                                                    }
                                                } else {
                                                    logger.info("upload sport,get uuid error");
                                                }
                                            }

                                            // If no uuid could be obtained, the sport is skipped
                                            // and stays unuploaded.
                                            if (uuid != null && !uuid.equals("")) {
                                                JSONObject sportInfo = new JSONObject();
                                                sportInfo.put("uuid", sport.getUuid());
                                                // Both dates are sent as year-month-day
                                                // hour:minute:second text in the device's local time
                                                // zone.
                                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                sportInfo.put("createDate", simpleDateFormat.format(sport.getCreateDate()));
                                                sportInfo.put("updateDate", simpleDateFormat.format(sport.getUpdateDate()));

                                                // Each numeric value is turned into text by string
                                                // concatenation, so every field reaches the server
                                                // as a JSON string; e.g. an int 5 is sent as "5".
                                                sportInfo.put("totalTime", sport.getTotalTime() + "");
                                                sportInfo.put("totalDistance", sport.getTotalDistance() + "");
                                                sportInfo.put("totalCal", sport.getTotalCal() + "");
                                                sportInfo.put("velocitySecond", sport.getVelocitySecond() + "");
                                                sportInfo.put("maxVelocitySecond", sport.getMaxVelocitySecond() + "");
                                                sportInfo.put("minVelocitySecond", sport.getMinVelocitySecond() + "");
                                                sportInfo.put("totalTimeLabel", sport.getTotalTimeLabel() + "");
                                                sportInfo.put("velocityLabel", sport.getVelocityLabel() + "");
                                                sportInfo.put("sportType", sport.getSportType() + "");


                                                // The thread id is logged with the uuid to show
                                                // which thread sent each record.
                                                long id = Thread.currentThread().getId();
                                                logger.info("upload sport:" + id + "," + sport.getUuid());
                                                String sportResult = HttpUtils.post(Constants.API_URL + "safe/sport", sportInfo.toJSONString());
                                                if (sportResult != null) {
                                                    JSONObject sportJson = JSON.parseObject(sportResult);
                                                    String errCode = sportJson.getString("errCode");
                                                    // errCode "1" and "40805" are handled the same way:
                                                    // the record is marked uploaded with the current
                                                    // time and drops out of the pending query. Any other
                                                    // code, or a null reply, leaves isUpload at 0 for a
                                                    // retry on the next pass.
                                                    if (errCode.equals("1")) {
                                                        sport.setIsUpload(1);
                                                        sport.setUploadDate(new Date());
                                                        sportDao.update(sport);
                                                    } else if (errCode.equals("40805")) {
                                                        sport.setIsUpload(1);
                                                        sport.setUploadDate(new Date());
                                                        sportDao.update(sport);
                                                    } else {
                                                        logger.info("upload team:" + sportJson.getString("errDesc"));
                                                    }
                                                } else {
                                                    logger.info("upload team error");
                                                }
                                            }
                                        }

                                    } catch (Exception e) {
                                        logger.info(e.toString());
                                    }

                                    // After an upload pass the loop sleeps one second and
                                    // restarts. An interrupted sleep falls through to the second
                                    // sleep below.
                                    try {
                                        Thread.sleep(1000);
                                        continue;
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }

                        // Reached when uploads are not allowed on the current network or the
                        // server login has not succeeded. The loop waits one second before
                        // checking again.
                        try {
                            Thread.sleep(1000);
                            continue;
                        } catch (Exception e) {
                        }

                    } else {
                        // Exit path, taken once the loop sees running false. It marks the service
                        // ended in Constants and sends the end broadcast before leaving the
                        // runnable.
                        logger.info("Upload service end");
                        Constants.uploadServiceEnd = true;
                        Intent it = new Intent("com.jalmevan.sport.EndServiceBroadcast");
                        sendBroadcast(it);
                        break;
                    }
                }
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Handler thread that runs the upload loop. It is set in onStartCommand and quit in onDestroy.
     */
    HandlerThread thread;


    /**
     * Uploads the current user's tasks that still have isUpload 0, in id order, with the same
     * get-uuid-then-post steps as sports. Any exception ends the method quietly and skips the
     * remaining tasks.
     */
    private void uploadTask() {
        try {
            //task upload
            TaskDao taskDao = DbUtils.getDbV2(getApplicationContext()).taskDao();
            ProjectDao projectDao = DbUtils.getDbV2(getApplicationContext()).projectDao();

            List<Task> tasks = taskDao.findByUserIdAndIsUploadOrderById(Constants.userId, 0);

            if (tasks != null && tasks.size() > 0) {
                for (int i = 0; i < tasks.size(); i++) {
                    Task task = tasks.get(i);
                    Task parentTask = null;
                    // A task whose parent is still unuploaded (isUpload 0) is skipped, so the
                    // server has the parent uuid before the child refers to it. Example: child 12
                    // waits while its parent 5 is pending. Because parent 5 comes first in id
                    // order and is re-read from the database here, child 12 can still go in the
                    // same pass. A parent marked 2, or one missing locally, does not hold the
                    // child back.
                    if (task.getParentTaskId() > 0) {
                        List<Task> parentTasks = taskDao.findById(task.getParentTaskId());
                        if (parentTasks != null && parentTasks.size() > 0) {
                            parentTask = parentTasks.get(0);
                        }
                    }

                    if (parentTask != null) {
                        if (parentTask.getIsUpload() == 0) {
                            continue;
                        }
                    }

                    Project project = null;
                    // The project is looked up only to send its uuid as projUuid. A missing
                    // project just leaves that field out.
                    if (task.getProjId() > 0) {
                        List<Project> projects = projectDao.findById(task.getProjId());
                        if (projects != null && projects.size() > 0) {
                            project = projects.get(0);
                        }
                    }

                    String uuid = task.getUuid();
                    // As with sports, a fetched uuid is saved before the post, so retries reuse
                    // it.
                    if (uuid == null || uuid.equals("")) {
                        String uuidResult = HttpUtils.get(Constants.API_URL + "safe/uuid");
                        if (uuidResult != null) {
                            JSONObject uuidJson = JSON.parseObject(uuidResult);
                            int errCode = uuidJson.getIntValue("errCode");
                            if (errCode == 1) {
                                uuid = uuidJson.getString("dataSource");
                                task.setUuid(uuid);
                                taskDao.update(task);

                            } else {
                                logger.info("upload task,get uuid:" + uuidJson.getString("errDesc"));
                            }
                        } else {
                            logger.info("upload task,get uuid error");
                        }
                    }

                    if (uuid != null && !uuid.equals("")) {
                        JSONObject taskInfo = new JSONObject();
                        if (parentTask != null) {
                            taskInfo.put("parentUuid", parentTask.getUuid());
                        }
                        if (project != null) {
                            taskInfo.put("projUuid", project.getUuid());
                        }
                        taskInfo.put("name", task.getName());
                        taskInfo.put("desc", task.getDesc());
                        taskInfo.put("uuid", task.getUuid());
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Missing create, complete or delete dates are sent as the current time
                        // instead of being left out.
                        if (task.getCreateDate() != null) {
                            taskInfo.put("createDateStr", simpleDateFormat.format(task.getCreateDate()));
                        } else {
                            taskInfo.put("createDateStr", simpleDateFormat.format(new Date()));
                        }

                        if (task.getCompleteDate() != null) {
                            taskInfo.put("completeDate", simpleDateFormat.format(task.getCompleteDate()));
                        } else {
                            taskInfo.put("completeDate", simpleDateFormat.format(new Date()));
                        }

                        if (task.getDeleteDate() != null) {
                            taskInfo.put("deleteDate", simpleDateFormat.format(task.getDeleteDate()));
                        } else {
                            taskInfo.put("deleteDate", simpleDateFormat.format(new Date()));
                        }

                        taskInfo.put("isDelete", task.getIsDelete());
                        taskInfo.put("isComplete", task.getIsComplete());

                        String taskResult = HttpUtils.post(Constants.API_URL + "safe/task/v6", taskInfo.toJSONString());
                        if (taskResult != null) {
                            JSONObject taskJson = JSON.parseObject(taskResult);
                            String errCode = taskJson.getString("errCode");
                            // Codes "1", "6030110" and "6030115" count as accepted. The server's
                            // uuid and createDate then replace the local ones, and isUpload
                            // becomes 1. If dataSource is absent, nothing changes and the task
                            // stays pending.
                            if (errCode.equals("1") || errCode.equals("6030110") || errCode.equals("6030115")) {
                                JSONObject dataSource = taskJson.getJSONObject("dataSource");
                                if (dataSource != null) {
                                    String taskUuid = dataSource.getString("uuid");
                                    String createDate = dataSource.getString("createDate");
                                    // A createDate that fails to parse keeps the old local date,
                                    // but the task is still marked uploaded.
                                    try {
                                        task.setCreateDate(simpleDateFormat.parse(createDate));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    task.setIsUpload(1);
                                    task.setUuid(taskUuid);
                                    task.setUpdateDate(new Date());
                                    taskDao.update(task);

                                }
                            } else {
                                // Any other code sets isUpload to 2, which the pending query
                                // (isUpload 0) no longer returns, so a rejected task is not sent
                                // again. A null reply leaves the task at 0 for a retry.
                                task.setIsUpload(2);
                                task.setUpdateDate(new Date());
                                taskDao.update(task);
                                logger.info("upload task:" + taskJson.getString("errDesc"));
                            }
                        } else {
                            logger.info("upload task error");
                        }

                    }
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Walks up the parent chain and returns the id of the highest ancestor found. A parentId of 0
     * ends the walk, and a parent missing from the table stops it at the last project found.
     * Example: project 7 whose parent 3 has parent 0 returns 3; if 3 is not in the table, it
     * returns 7.
     */
    private long getTopProjId(ProjectDao projectDao, Project project) {
        long resultId = project.getId();

        long nextId = project.getParentId();
        while (nextId != 0) {
            //查询project
            List<Project> projects = projectDao.findById(nextId);
            if (projects != null && projects.size() > 0) {
                Project preProject = projects.get(0);
                resultId = preProject.getId();
                nextId = preProject.getParentId();
            } else {
                break;
            }
        }
        return resultId;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "Upload end");
        logger.info("Upload service end");
        // Clearing running lets the loop finish its current pass, send the end broadcast and
        // return. quitSafely then stops the thread's looper once queued work is done, without
        // interrupting the running loop.
        running = false;
        thread.quitSafely();
        super.onDestroy();
    }
}
