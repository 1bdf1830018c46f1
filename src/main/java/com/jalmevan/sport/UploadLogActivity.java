/*
 * Lets a user send the database file puliu.db, its -shm and -wal companions, and recent base.roll
 * logs to the server's safe/uploadLogFile endpoint. The view fields are bound, and init() is
 * called, by the generated subclass after its layout is set, so init() must not run earlier.
 * Tapping the upload button starts a background thread. That thread first sums the sizes of every
 * file it will send into totalLen, then uploads the files one at a time in a fixed order. Each
 * progress callback moves curLen forward so one percentage covers all the files.
 */
package com.jalmevan.sport;

import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.ToolbarHelper;
import com.jalmevan.sport.util.UploadProgressListener;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Screen that uploads the app's database files and the newest roll logs one after another, showing
 * one combined percentage; it stops at the first failed upload.
 */
public class UploadLogActivity extends AppCompatActivity {


    /**
     * Toolbar, upload, loadingLl and percent are package-visible so the generated subclass can
     * assign them from the layout; they stay null until that happens.
     */
    Toolbar toolbar;
    private ToolbarHelper toolbarHelper;

    Button upload;

    LinearLayout loadingLl;

    TextView percent;

    /**
     * True while an upload run is in progress. The click handler sets it under a lock on the
     * activity, and the UI thread clears it only after a failure, because a successful run
     * finishes the activity instead.
     */
    private boolean uploading = false;



    /**
     * Byte counters for the current run: totalLen is the size of every file to be sent, and curLen
     * is the number of bytes sent so far across files. They are the numerator and denominator of
     * the displayed percentage.
     */
    private long totalLen = 0;
    private long curLen = 0;

    /**
     * Sets up no views itself; the generated subclass's onCreate supplies the layout, which in
     * turn leads to init().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wires the toolbar back button and the upload button. It dereferences the bound view fields,
     * so it is only safe once onViewChanged has assigned them.
     */
    void init() {
        //init toolbar
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "上传日志", false, R.drawable.ic_left);
        //导航按钮点击事件 关闭当前界面
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check and the set happen under the activity's monitor, so two quick taps
                // cannot both see uploading as false and start two threads.
                synchronized (UploadLogActivity.this) {
                    if(uploading) return;
                    uploading = true;
                    loadingLl.setVisibility(View.VISIBLE);
                }

                //上传
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Every file sent lives under a package-named folder on external storage.
                        // All disk and network work runs on this background thread.
                        final String basePath = Environment.getExternalStorageDirectory() + File.separator + "com.jalmevan.sport";
                        boolean fail = false;
                        // Both counters are reset per run, so a retry after a failure starts again
                        // from zero.
                        totalLen = 0;
                        curLen = 0;

                        //统计需要上传的文件长度
                        final String taskListDBPath = basePath + File.separator + "puliu.db";
                        File taskListDBFile = new File(taskListDBPath);
                        // Only files that exist add to totalLen, which matches the exists() checks
                        // that later decide which files are uploaded.
                        if (taskListDBFile.exists())
                            totalLen += taskListDBFile.length();

                        //统计需要上传的文件长度
                        final String taskListDBShmPath = basePath + File.separator + "puliu.db-shm";
                        File taskListDBShmFile = new File(taskListDBShmPath);
                        if (taskListDBShmFile.exists())
                            totalLen += taskListDBShmFile.length();

                        //统计需要上传的文件长度
                        final String taskListDBWalPath = basePath + File.separator + "puliu.db-wal";
                        File taskListDBWalFile = new File(taskListDBWalPath);
                        if (taskListDBWalFile.exists())
                            totalLen += taskListDBWalFile.length();

                        //统计需要上传的文件长度
                        String logDirPath = basePath + File.separator + "logs";
                        File logDir = new File(logDirPath);
                        // listFiles returns null when the logs folder is missing or cannot be
                        // read; the null and length checks treat that case as having no logs.
                        File[] logFiles = logDir.listFiles();
                        if (logFiles != null && logFiles.length > 0) {
                            //sort
                            Arrays.sort(logFiles, new Comparator<File>() {
                                @Override
                                public int compare(File o1, File o2) {
                                    // Sorts newest first, because a larger lastModified returns
                                    // -1. For logs changed at 300, 100 and 200 the order becomes
                                    // 300, 200, 100. The long difference is reduced to its sign
                                    // rather than cast to int.
                                    long diff = o1.lastModified() - o2.lastModified();
                                    if (diff > 0) {
                                        return -1;
                                    } else if (diff == 0) {
                                        return 0;
                                    } else {
                                        return 1;
                                    }

                                }


                                @Override
                                public boolean equals(Object obj) {
                                    return true;
                                }
                            });


                            // Only the first seven entries of the sorted array are examined, not
                            // the first seven that match. Among those, only non-empty files whose
                            // names start with base.roll are counted. The upload loop applies the
                            // same filter, so totalLen covers the same files.
                            for (int i = 0; i < logFiles.length && i < 7; i++) {
                                File logFile = logFiles[i];
                                if (logFile.length() > 0) {
                                    if (logFile.getName().startsWith("base.roll")) {
                                        totalLen += logFile.length();
                                    }
                                }
                            }
                        }


                        //检查文件是否存在
                        if (taskListDBFile.exists()) {
                            //上传数据库
                            JSONObject jsonObject = new JSONObject();
                            // Every request carries the current user code as a JSON string
                            // alongside the file path.
                            jsonObject.put("userCode", Constants.userCode);
                            // lastLen snapshots the bytes already finished before this file. The
                            // listener needs a final copy, and it adds this file's own progress to
                            // it, so curLen keeps growing across files.
                            final long lastLen = curLen;
                            String result = HttpUtils.progressUploadFile(Constants.API_URL + "safe/uploadLogFile", taskListDBPath, jsonObject.toJSONString(), new UploadProgressListener() {
                                @Override
                                public void onProgress(long totalLength, long processLength) {
                                    curLen = lastLen + processLength;
                                    // Updates that would push curLen past totalLen are skipped, so
                                    // the label never shows more than 100%.
                                    if (curLen <= totalLen) {
                                        // Example: files of 1000, 200 and 800 bytes give totalLen
                                        // 2000. While the third file reports 400 processed bytes,
                                        // lastLen is 1200, curLen becomes 1600 and the label reads
                                        // 80%.
                                        final String percentStr = String.format("%.0f%%", 1.0 * curLen / totalLen * 100);
                                        System.out.println("百分比:" + percentStr);
                                        // The text change is posted to the UI thread, because
                                        // views may only be changed there.
                                        UploadLogActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                percent.setText(percentStr);
                                            }
                                        });
                                    }
                                }
                            });
                            // The upload counts as failed when the raw result is null, when the
                            // parsed reply is null, or when the reply's errCode is anything other
                            // than 1.
                            if (result != null) {

                                JSONObject jsonRes = HttpUtils.parseReply(result);
                                if (jsonRes != null && jsonRes.getIntValue("errCode") == 1) {
                                } else {
                                    fail = true;
                                }

                            } else {
                                fail = true;
                            }

                        }

                        // On failure the run stops before the next file: a toast is shown, the
                        // loading panel is hidden and uploading is cleared so the button works
                        // again. The same block follows each of the three database uploads.
                        if (fail) {
                            UploadLogActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UploadLogActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    loadingLl.setVisibility(View.INVISIBLE);
                                    uploading = false;
                                }
                            });
                            return;
                        }

                        //检查文件是否存在
                        if (taskListDBShmFile.exists()) {
                            //上传数据库
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("userCode", Constants.userCode);
                            final long lastLen = curLen;
                            // The -shm companion goes second and uses the same request, progress
                            // and success rules as the main database file.
                            String result = HttpUtils.progressUploadFile(Constants.API_URL + "safe/uploadLogFile", taskListDBShmPath, jsonObject.toJSONString(), new UploadProgressListener() {
                                @Override
                                public void onProgress(long totalLength, long processLength) {
                                    curLen = lastLen + processLength;
                                    if (curLen <= totalLen) {
                                        final String percentStr = String.format("%.0f%%", 1.0 * curLen / totalLen * 100);
                                        System.out.println("百分比:" + percentStr);
                                        UploadLogActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                percent.setText(percentStr);
                                            }
                                        });

                                    }
                                }
                            });
                            if (result != null) {
                                JSONObject jsonRes = HttpUtils.parseReply(result);
                                if (jsonRes != null && jsonRes.getIntValue("errCode") == 1) {
                                } else {
                                    fail = true;
                                }

                            } else {
                                fail = true;
                            }

                        }

                        if (fail) {
                            UploadLogActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UploadLogActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    loadingLl.setVisibility(View.INVISIBLE);
                                    uploading = false;
                                }
                            });
                            return;
                        }
                        //检查文件是否存在
                        if (taskListDBWalFile.exists()) {
                            //上传数据库
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("userCode", Constants.userCode);
                            final long lastLen = curLen;
                            // The -wal companion is the last of the database files, and the logs
                            // follow only if it succeeds.
                            String result = HttpUtils.progressUploadFile(Constants.API_URL + "safe/uploadLogFile", taskListDBWalPath, jsonObject.toJSONString(), new UploadProgressListener() {
                                @Override
                                public void onProgress(long totalLength, long processLength) {
                                    curLen = lastLen + processLength;
                                    if (curLen <= totalLen) {
                                        final String percentStr = String.format("%.0f%%", 1.0 * curLen / totalLen * 100);
                                        System.out.println("百分比:" + percentStr);
                                        UploadLogActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                percent.setText(percentStr);
                                            }
                                        });

                                    }
                                }
                            });
                            if (result != null) {
                                JSONObject jsonRes = HttpUtils.parseReply(result);
                                if (jsonRes != null && jsonRes.getIntValue("errCode") == 1) {
                                } else {
                                    fail = true;
                                }

                            } else {
                                fail = true;
                            }

                        }

                        if (fail) {
                            UploadLogActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(UploadLogActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                                    loadingLl.setVisibility(View.INVISIBLE);
                                    uploading = false;
                                }
                            });
                            return;
                        }

                        //若logFiles不为空 则依次上传
                        if (logFiles != null && logFiles.length > 0) {
                            // Uploads the same selection that was counted above, newest first. The
                            // first failed log breaks out of the loop, so later logs are not
                            // tried.
                            for (int i = 0; i < logFiles.length && i < 7; i++) {
                                File logFile = logFiles[i];
                                if (logFile.length() > 0) {
                                    if (logFile.getName().startsWith("base.roll")) {
                                        final long lastLen = curLen;
                                        System.out.println(logDirPath + "/" + logFile.getName());
                                        //上传日志
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("userCode", Constants.userCode);
                                        String result = HttpUtils.progressUploadFile(Constants.API_URL + "safe/uploadLogFile", logDirPath + "/" + logFile.getName(), jsonObject.toJSONString(), new UploadProgressListener() {
                                            @Override
                                            public void onProgress(long totalLength, long processLength) {
                                                curLen = lastLen + processLength;
                                                if (curLen <= totalLen) {
                                                    final String percentStr = String.format("%.0f%%", 1.0 * curLen / totalLen * 100);
                                                    System.out.println("百分比:" + percentStr);
                                                    UploadLogActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            percent.setText(percentStr);
                                                        }
                                                    });

                                                }
                                            }
                                        });
                                        if (result != null) {
                                            JSONObject jsonRes = HttpUtils.parseReply(result);
                                            if (jsonRes != null && jsonRes.getIntValue("errCode") == 1) {
                                            } else {
                                                fail = true;
                                                break;
                                            }

                                        } else {
                                            fail = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            // A log failure shows its own toast text but otherwise resets the
                            // screen just like a database failure.
                            if (fail) {
                                UploadLogActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(UploadLogActivity.this, "上传日志失败", Toast.LENGTH_SHORT).show();
                                        loadingLl.setVisibility(View.INVISIBLE);
                                        uploading = false;
                                    }
                                });
                                return;
                            }

                        }
                        // Reached when every attempted upload succeeded, and also when no files
                        // existed at all. The label is forced to 100% because skipped or rounded
                        // updates may have left it lower. The activity then closes without
                        // clearing uploading.
                        UploadLogActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                percent.setText("100%");
                                loadingLl.setVisibility(View.INVISIBLE);
                                Toast.makeText(UploadLogActivity.this, "上传日志成功", Toast.LENGTH_SHORT).show();
                                finish();

                            }
                        });
                    }
                }).start();


            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home item closes the screen like the toolbar's left button does; every other item
        // goes to the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
