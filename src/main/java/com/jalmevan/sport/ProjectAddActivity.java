/*
 * Screen for naming a project, used both to create one and to rename an existing one. The mode
 * depends on whether the projUuid extra is non-empty. onCreate reads ids, uuids and the name from
 * the launching Intent, and init() then sets the toolbar title, pre-fills the name when editing
 * and installs the toolbar listener. Saving posts the name and the parent uuid (plus the project
 * uuid when editing) to one project endpoint on a background thread and reports the outcome with a
 * toast. A successful create also returns result 1 to the caller.
 */
package com.jalmevan.sport;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.ToolbarHelper;
import com.jalmevan.sport.util.ToolbarListener;

public class ProjectAddActivity extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * The only input. Its text is sent as the project name.
     */
    EditText projNameTxt;

    private ToolbarHelper toolbarHelper;

    private long parentId = 0;
    private long projId = 0;
    /**
     * These start as empty strings, but onCreate overwrites them with getStringExtra, which
     * returns null for a missing key. That is why the uuid checks test for null first.
     */
    private String parentUuid = "";
    private String projUuid = "";
    private String projName = "";

    /**
     * Selects whether the back button reports result 1 or 0 to the caller.
     */
    private boolean projectCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            parentId = intent.getLongExtra("parentId", 0);
            projId = intent.getLongExtra("projId", 0);
            // Each of these three may become null if the launching Intent omits the key.
            projUuid = intent.getStringExtra("projUuid");
            parentUuid = intent.getStringExtra("parentUuid");
            projName = intent.getStringExtra("projName");
        }
    }

    /**
     * Must run after toolbar and projNameTxt are assigned, because it uses both immediately.
     */
    void init() {
        toolbarHelper = new ToolbarHelper();
        // A non-empty project uuid means an existing project is being edited
        if (projUuid != null && !projUuid.equals("")) {
            toolbarHelper.setMiddleTitle(this, toolbar, "编辑项目", false, R.drawable.ic_left, -1, -1, "保存");
            projNameTxt.setText(projName);
        } else {
            toolbarHelper.setMiddleTitle(this, toolbar, "添加项目", false, R.drawable.ic_left, -1, -1, "保存");
        }
        // Focusing the field and forcing the soft keyboard visible lets the user start typing at
        // once.
        projNameTxt.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // The helper calls back here for the left icon and for the right-hand save text set in
        // setMiddleTitle.
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                // RESULT_OK is sent either way. The caller tells whether anything changed from the
                // result extra, 1 or 0.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (projectCreated) {
                    bundle.putInt("result", 1);
                } else {
                    bundle.putInt("result", 0);
                }
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void rightTxtClicked() {
                // Only an exactly empty string is refused here, so a name made only of spaces
                // passes this check.
                final String txt = projNameTxt.getText().toString();
                if (txt.equals("")) {
                    Toast.makeText(ProjectAddActivity.this, "项目名称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    DbUtils.getDbV2(getApplicationContext()).projectDao();
                    // Same edit test as in init(). This branch sends the request without the
                    // MiscUtil.isValidName check that the create branch applies.
                    if (projUuid != null && !projUuid.equals("")) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonParam = new JSONObject();
                                jsonParam.put("name", txt);
                                jsonParam.put("uuid", projUuid);
                                jsonParam.put("parentUuid", parentUuid);
                                // Edit and create post to the same URL. The edit body differs from
                                // the create body only by the added uuid key.
                                String result = HttpUtils.post(Constants.API_URL + "safe/project/v6", jsonParam.toJSONString());
                                if (result != null) {
                                    JSONObject jsonResult = JSON.parseObject(result);
                                    // errCode "1" means success. Any other code shows the server's
                                    // errDesc text as the toast.
                                    if (jsonResult.getString("errCode").equals("1")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(ProjectAddActivity.this, "项目修改成功", Toast.LENGTH_SHORT).show();
                                                // This path finishes without calling setResult, so
                                                // the caller receives RESULT_CANCELED with no data
                                                // unless a result was set earlier.
                                                finish();
                                            }
                                        });
                                    } else {
                                        final String desc = jsonResult.getString("errDesc");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(ProjectAddActivity.this, desc, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    // A null response from HttpUtils.post shows a generic failure
                                    // toast and keeps the screen open for another try.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ProjectAddActivity.this, "项目修改失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        // Create names are checked against MiscUtil's forbidden characters on the
                        // UI thread before any request is made. The long toast lists those
                        // characters from MiscUtil.inValidName.
                        if (!MiscUtil.isValidName(txt)) {
                            Toast.makeText(ProjectAddActivity.this, "项目名称不能包含下列任何字符：" + MiscUtil.inValidName, Toast.LENGTH_LONG).show();
                            return;
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject jsonParam = new JSONObject();
                                jsonParam.put("name", txt);
                                jsonParam.put("parentUuid", parentUuid);
                                String result = HttpUtils.post(Constants.API_URL + "safe/project/v6", jsonParam.toJSONString());
                                if (result != null) {
                                    JSONObject jsonResult = JSON.parseObject(result);
                                    if (jsonResult.getString("errCode").equals("1")) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(ProjectAddActivity.this, "项目添加成功", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                // Result 1 tells the caller that a project was
                                                // added. It is the same value leftBtnClicked sends
                                                // when projectCreated is true.
                                                bundle.putInt("result", 1);
                                                intent.putExtras(bundle);
                                                setResult(RESULT_OK, intent);
                                                finish();
                                            }
                                        });
                                    } else {
                                        final String desc = jsonResult.getString("errDesc");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(ProjectAddActivity.this, desc, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ProjectAddActivity.this, "项目添加失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                } catch (Exception e) {
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
