/*
 * Screen for editing an existing running group: it reads the group's uuid, name, distance,
 * distance period and comment from the launching Intent, shows them for editing, and posts the
 * edited values as JSON to the server. init() needs both the Intent values and the view fields
 * bound by GroupEditActivity_, because it dereferences both. The distance is edited in a reused
 * dialog and kept in tvDistance with a kilometre suffix that is stripped again before display and
 * before sending. The month, week and day toggles share distanceType, which the save request reads
 * on a background thread.
 */
package com.jalmevan.sport;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.ToolbarHelper;
import com.jalmevan.sport.util.ToolbarListener;
import com.longsh.optionframelibrary.OptionMaterialDialog;

public class GroupEditActivity extends BaseActivity {

    /**
     * These view fields are not assigned here; GroupEditActivity_.onViewChanged fills them before
     * init() runs.
     */
    Toolbar toolbar;
    LinearLayout llDistance;
    TextView tvDistance,tvMonth,tvWeek,tvDay;
    EditText name,comment;
    LinearLayout createBtn, llMonth, llWeek, llDay, llLoading;

    private ToolbarHelper toolbarHelper;

    /**
     * Selected period: 0 for month, 1 for week, 2 for day. It is set from groupDistanceType in
     * init() and by the three toggle listeners, and it is sent as distanceType in the save
     * request.
     */
    int distanceType = 0;

    /**
     * Values of the group being edited, copied from the Intent extras in onCreate; each stays null
     * when its extra is missing.
     */
    String groupUuid = null;
    String groupName = null;
    String groupDistance = null;
    String groupDistanceType = null;
    String groupComment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read here, before GroupEditActivity_ calls setContentView, so init()
        // already sees them.
        Intent intent = getIntent();
        if (intent != null) {
            groupUuid = intent.getStringExtra("groupUuid");
            groupName = intent.getStringExtra("groupName");
            groupDistance = intent.getStringExtra("groupDistance");
            groupDistanceType = intent.getStringExtra("groupDistanceType");
            groupComment = intent.getStringExtra("groupComment");
        }
    }

    void init() {
        // The input view is inflated once without a parent and reused by every distance dialog;
        // editText and textView point into it.
        inputView = LayoutInflater.from(this).inflate(R.layout.item_input, null);
        editText = inputView.findViewById(R.id.editText);
        textView = inputView.findViewById(R.id.unit);

        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "修改跑团", false, R.drawable.ic_left);
        // Only the left button acts, and it closes the screen without saving.
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void rightTxtClicked() {
            }
            @Override
            public void leftBtnClicked() {
                finish();
            }
        };

        name.setText(groupName);
        // Strips the unit suffix so only the number is shown: for "10公里" the index is 2, giving
        // "10". The index > 0 check leaves the string unchanged when the suffix is absent (-1) or
        // sits at position 0.
        int index = groupDistance.indexOf("公里");
        if(index > 0) {
            groupDistance = groupDistance.substring(0, index);
        }
        tvDistance.setText(groupDistance);

        // Any value other than 月 or 周 falls to the day option (2). Each branch highlights one
        // option with the primary background and white text and resets the other two.
        if(groupDistanceType.equals("月")) {
            distanceType = 0;
            llMonth.setBackgroundResource(R.drawable.rounder_background_primary);
            tvMonth.setTextColor(Color.parseColor("#ffffff"));
            llWeek.setBackgroundResource(R.drawable.rounder_background_white);
            tvWeek.setTextColor(Color.parseColor("#606266"));
            llDay.setBackgroundResource(R.drawable.rounder_background_white);
            tvDay.setTextColor(Color.parseColor("#606266"));
        } else if(groupDistanceType.equals("周")) {
            distanceType = 1;
            llMonth.setBackgroundResource(R.drawable.rounder_background_white);
            tvMonth.setTextColor(Color.parseColor("#606266"));
            llWeek.setBackgroundResource(R.drawable.rounder_background_primary);
            tvWeek.setTextColor(Color.parseColor("#ffffff"));
            llDay.setBackgroundResource(R.drawable.rounder_background_white);
            tvDay.setTextColor(Color.parseColor("#606266"));
        } else  {
            distanceType = 2;
            llMonth.setBackgroundResource(R.drawable.rounder_background_white);
            tvMonth.setTextColor(Color.parseColor("#606266"));
            llWeek.setBackgroundResource(R.drawable.rounder_background_white);
            tvWeek.setTextColor(Color.parseColor("#606266"));
            llDay.setBackgroundResource(R.drawable.rounder_background_primary);
            tvDay.setTextColor(Color.parseColor("#ffffff"));
        }

        comment.setText(groupComment);
        llDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A view can have only one parent, so inputView is detached from the previous
                // dialog's container before it becomes this dialog's content; removeAllViews
                // clears that whole container.
                ViewGroup parent = (ViewGroup) inputView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                // The dialog is prefilled with the current number without its suffix, so
                // "21公里(KM)" becomes "21".
                String currentDistanceStr = tvDistance.getText().toString();
                int index = currentDistanceStr.indexOf("公里");
                if(index > 0) {
                    currentDistanceStr = currentDistanceStr.substring(0, index);
                }
                editText.setText(currentDistanceStr);
                textView.setText("公里(KM)");
                final OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(GroupEditActivity.this);
                mMaterialDialog
                        .setTitle("跑量")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setTitleTextSize(22.5f)
                        .setContentView(inputView)
                        .setMessage("支持所有布局文字大小颜色等设置。")
                        .setPositiveButtonTextColor(R.color.colorPrimary)
                        .setPositiveButtonTextSize(24.0f)
                        .setNegativeButtonTextSize(24.0f)
                        .setPositiveButton("确定",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Returns early, without dismissing the dialog, when
                                        // MiscUtil.isFastClick() reports true.
                                        if (MiscUtil.isFastClick()) {
                                            return;
                                        }
                                        String distanceStr = editText.getText().toString();
                                        // An empty entry keeps the dialog open and shows a toast.
                                        if(distanceStr.equals("")) {
                                            Toast.makeText(GroupEditActivity.this, "跑量不能为空", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        try {
                                            // only validates that the input is a whole number, as
                                            // the save request sends it
                                            Integer.parseInt(distanceStr);
                                            // Reached only when parsing succeeds, so "15" is shown
                                            // as "15公里(KM)". An input such as "1.5", or one beyond
                                            // int range, throws instead, shows a toast and leaves
                                            // both tvDistance and the dialog as they were.
                                            tvDistance.setText(distanceStr + "公里(KM)");
                                        } catch (Exception e) {
                                            Toast.makeText(GroupEditActivity.this, "请输入有效的跑量", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        loadData();
                                        // The dialog closes only after a valid entry.
                                        mMaterialDialog.dismiss();
                                    }
                                })
                        .setNegativeButton("取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mMaterialDialog.dismiss();
                                    }
                                })
                        .setCanceledOnTouchOutside(true)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                            }
                        }).show();
            }
        });

        // The three toggle listeners mirror the branches of the initial setup: each sets
        // distanceType and restyles all three options so that exactly one looks selected.
        llMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                distanceType = 0;
                llMonth.setBackgroundResource(R.drawable.rounder_background_primary);
                tvMonth.setTextColor(Color.parseColor("#ffffff"));

                llWeek.setBackgroundResource(R.drawable.rounder_background_white);
                tvWeek.setTextColor(Color.parseColor("#606266"));

                llDay.setBackgroundResource(R.drawable.rounder_background_white);
                tvDay.setTextColor(Color.parseColor("#606266"));
            }
        });

        llWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                distanceType = 1;
                llMonth.setBackgroundResource(R.drawable.rounder_background_white);
                tvMonth.setTextColor(Color.parseColor("#606266"));

                llWeek.setBackgroundResource(R.drawable.rounder_background_primary);
                tvWeek.setTextColor(Color.parseColor("#ffffff"));

                llDay.setBackgroundResource(R.drawable.rounder_background_white);
                tvDay.setTextColor(Color.parseColor("#606266"));
            }
        });

        llDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                distanceType = 2;
                llMonth.setBackgroundResource(R.drawable.rounder_background_white);
                tvMonth.setTextColor(Color.parseColor("#606266"));

                llWeek.setBackgroundResource(R.drawable.rounder_background_white);
                tvWeek.setTextColor(Color.parseColor("#606266"));

                llDay.setBackgroundResource(R.drawable.rounder_background_primary);
                tvDay.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and distance must be non-empty; the comment may be empty.
                String nameStr = name.getText().toString();
                if(nameStr.equals("")) {
                    Toast.makeText(GroupEditActivity.this, "跑团名称为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String distanceStr = tvDistance.getText().toString();
                if(distanceStr.equals("")) {
                    Toast.makeText(GroupEditActivity.this, "跑量为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the number is sent, so "15公里(KM)" becomes "15".
                int index = distanceStr.indexOf("公里");
                if(index > 0) {
                    distanceStr = distanceStr.substring(0, index);
                }

                String commentStr = comment.getText().toString();

                // The loading overlay stays visible until the request returns and is hidden before
                // the result is handled.
                llLoading.setVisibility(View.VISIBLE);
                // Copied into a final local so the background Runnable can capture it.
                final String distance_f = distanceStr;
                // The network call runs off the UI thread; every view change after it is posted
                // back through runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject params = new JSONObject();
                        params.put("name", nameStr);

                        // When the distance is not an integer, the distance key is left out of the
                        // body and the request is still sent.
                        try {
                            params.put("distance", Integer.parseInt(distance_f));
                        } catch (Exception e) {

                        }
                        params.put("distanceType", distanceType);
                        params.put("comment", commentStr);
                        // uuid carries the groupUuid received in the Intent.
                        params.put("uuid", groupUuid);
                        String body = params.toJSONString();
                        // A null reply is handled below as a connection failure.
                        String ret = HttpUtils.post(Constants.API_URL + "safe/sportGroup", body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                llLoading.setVisibility(View.INVISIBLE);
                            }
                        });
                        final String finalStr;
                        if (ret != null) {
                            JSONObject jo = JSONObject.parseObject(ret);
                            // errCode "1" means success: a toast, the screen closes, and the
                            // method returns before the failure toast. Any other code reports
                            // errDesc, or an empty string when errDesc is absent.
                            if (!jo.getString("errCode").equals("1")) {
                                String errMsg = jo.getString("errDesc");
                                if (errMsg == null) {
                                    errMsg = "";
                                }
                                finalStr = errMsg;
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(GroupEditActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                                return;
                            }
                        } else {
                            finalStr = "网络连接失败";
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty message falls back to a generic failure toast;
                                // otherwise the server's or the connection text is prefixed to it.
                                if (!finalStr.equals("")) {
                                    Toast.makeText(GroupEditActivity.this, finalStr + ",修改失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(GroupEditActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Shared dialog content created in init() and reused for each distance edit.
     */
    View inputView;
    EditText editText;
    TextView textView;

    void loadData() {

    }
}
