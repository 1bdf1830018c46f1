/*
 * Screen for creating a running group: it collects a name, a comment, a distance entered through a
 * dialog and a period chosen from three toggle buttons, then posts them as JSON. Its view fields
 * are assigned by GroupAddActivity_.onViewChanged, which then calls init. init attaches all click
 * listeners and builds one reusable input view shared by every distance dialog. The distance is
 * kept only as the text of tvDistance with a unit suffix, and both the dialog and the create
 * button strip that suffix off again. The create request runs on a background thread and reports
 * back through runOnUiThread, finishing the activity on success.
 */
package com.jalmevan.sport;

import android.content.DialogInterface;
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

public class GroupAddActivity extends BaseActivity {

    Toolbar toolbar;
    /**
     * Views assigned from the layout by GroupAddActivity_; they stay null until onViewChanged
     * runs, so init must not be called earlier.
     */
    LinearLayout llDistance,llMonth,llWeek,llDay,createBtn,llLoading;
    TextView tvDistance,tvMonth,tvWeek,tvDay;
    EditText name,comment;

    private ToolbarHelper toolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void loadData(){

    }

    /**
     * Single inflated input row (value field plus unit label), created once in init and reused for
     * every distance dialog.
     */
    View inputView;
    TextView textView;
    EditText editText;
    /**
     * Selected period: llMonth sets 0, llWeek 1 and llDay 2. The default 0 is the same value
     * llMonth sets, and the value is sent as-is in the create request.
     */
    int distanceType = 0;
    void init(){
        // Inflated without a parent so it can be attached to a dialog later; editText and textView
        // point into this view, not into the activity layout.
        inputView = LayoutInflater.from(this).inflate(R.layout.item_input,null);
        editText = inputView.findViewById(R.id.editText);
        textView = inputView.findViewById(R.id.unit);

        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this,toolbar,"创建跑团",false,R.drawable.ic_left);
        toolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {

            }
        };
        llDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the input view is reused, so detach it from the previous dialog first
                ViewGroup parent = (ViewGroup)inputView.getParent();
                if(parent != null) parent.removeAllViews();


                String distance = GroupAddActivity.this.tvDistance.getText().toString();

                // Strip the unit suffix so the field shows just the number, for example "10公里(KM)"
                // gives index 2 and then "10". The check is index > 0, so text that starts with
                // the suffix or lacks it is kept whole.
                int index = distance.indexOf("公里");
                if(index > 0) distance = distance.substring(0,index);
                GroupAddActivity.this.editText.setText(distance);
                GroupAddActivity.this.textView.setText("公里(KM)");

                // A new dialog is built on every tap, and the same inputView is placed inside each
                // one as its content.
                OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(GroupAddActivity.this);
                mMaterialDialog.setTitle("跑量")
                        .setTitleTextColor(R.color.colorPrimary)
                        .setTitleTextSize(22.5f)
                        .setContentView(inputView)
                        .setMessage("支持所有布局文字大小颜色等设置。")
                        .setPositiveButtonTextColor(R.color.colorPrimary)
                        .setPositiveButtonTextSize(24f)
                        .setNegativeButtonTextSize(24f)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Returns without acting, leaving the dialog open, when
                                // MiscUtil.isFastClick() is true.
                                if (MiscUtil.isFastClick()) return;

                                String distance = GroupAddActivity.this.editText.getText().toString();
                                // An empty value shows a toast and keeps the dialog open; only a
                                // successful parse reaches the dismiss below.
                                if(distance.equals("") ){
                                    Toast.makeText(GroupAddActivity.this,"跑量不能为空",Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                try {
                                    // The parse only validates the input; the typed text itself is
                                    // stored. Whole km only, as the create request sends it.
                                    Integer.parseInt(distance);
                                    GroupAddActivity.this.tvDistance.setText(distance+"公里(KM)");
                                }catch (Exception e){
                                    // Reached for input such as "5.5" or "abc": tvDistance keeps
                                    // its old text and the dialog stays open for another try.
                                    Toast.makeText(GroupAddActivity.this,"请输入有效的跑量",Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                GroupAddActivity.this.loadData();
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mMaterialDialog.dismiss();
                            }
                        })
                        .setCanceledOnTouchOutside(true)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        })
                        .show();
            }
        });

        llMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distanceType = 0;
                // Each toggle redraws all three buttons, so exactly one shows the primary
                // background and white text whatever was selected before.
                GroupAddActivity.this.llMonth.setBackgroundResource(R.drawable.rounder_background_primary);
                GroupAddActivity.this.tvMonth.setTextColor(Color.parseColor("#ffffff"));
                GroupAddActivity.this.llWeek.setBackgroundResource(R.drawable.rounder_background_white);
                GroupAddActivity.this.tvWeek.setTextColor(Color.parseColor("#606266"));
                GroupAddActivity.this.llDay.setBackgroundResource(R.drawable.rounder_background_white);
                GroupAddActivity.this.tvDay.setTextColor(Color.parseColor("#606266"));
            }
        });
        llWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                distanceType = 1;
                GroupAddActivity.this.llMonth.setBackgroundResource(R.drawable.rounder_background_white);
                GroupAddActivity.this.tvMonth.setTextColor(Color.parseColor("#606266"));
                GroupAddActivity.this.llWeek.setBackgroundResource(R.drawable.rounder_background_primary);
                GroupAddActivity.this.tvWeek.setTextColor(Color.parseColor("#ffffff"));
                GroupAddActivity.this.llDay.setBackgroundResource(R.drawable.rounder_background_white);
                GroupAddActivity.this.tvDay.setTextColor(Color.parseColor("#606266"));
            }
        });
        llDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                distanceType = 2;
                GroupAddActivity.this.llMonth.setBackgroundResource(R.drawable.rounder_background_white);
                GroupAddActivity.this.tvMonth.setTextColor(Color.parseColor("#606266"));
                GroupAddActivity.this.llWeek.setBackgroundResource(R.drawable.rounder_background_white);
                GroupAddActivity.this.tvWeek.setTextColor(Color.parseColor("#606266"));
                GroupAddActivity.this.llDay.setBackgroundResource(R.drawable.rounder_background_primary);
                GroupAddActivity.this.tvDay.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs on the name first, then on the distance label; the first empty
                // one shows a toast and nothing is sent.
                final String nameStr = GroupAddActivity.this.name.getText().toString();
                if(nameStr.equals("")){
                    Toast.makeText(GroupAddActivity.this, "跑团名称为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String distance = GroupAddActivity.this.tvDistance.getText().toString();
                if(distance.equals("")){
                    Toast.makeText(GroupAddActivity.this, "跑量为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Same suffix stripping as the dialog uses, so "10公里(KM)" becomes "10" before it
                // is parsed on the worker thread.
                int index = distance.indexOf("公里");
                if(index > 0) distance = distance.substring(0,index);
                final String commentStr = GroupAddActivity.this.comment.getText().toString();

                // The loading layout stays visible until the request returns; it is hidden on the
                // UI thread whatever the outcome.
                llLoading.setVisibility(View.VISIBLE);

                // Copied into final locals so the worker Runnable can capture them; distanceType
                // is a field and is read when the thread runs, not here.
                final String distanceStr = distance;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name",nameStr);
                        try {
                            // If the text is not an integer, the exception is swallowed and the
                            // request carries no distance key.
                            jsonObject.put("distance",Integer.parseInt(distanceStr));
                        }catch (Exception e){
                        }
                        jsonObject.put("distanceType",distanceType);
                        jsonObject.put("comment",commentStr);

                        String jsonParam = jsonObject.toJSONString();


                        String url = Constants.API_URL+"safe/sportGroup";
                        // Runs on the worker thread; a null result is handled as a connection
                        // failure below.
                        String result = HttpUtils.post(url,jsonParam);
                        GroupAddActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GroupAddActivity.this.llLoading.setVisibility(View.INVISIBLE);
                            }
                        });
                        String errorStr = "";
                        if(result != null){
                            JSONObject resp = JSONObject.parseObject(result);
                            String errCode = resp.getString("errCode");
                            // errCode "1" is the success case: show a toast, close the screen, and
                            // return before the failure toast is scheduled.
                            if(errCode.equals("1")){
                                GroupAddActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(GroupAddActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });
                                return;
                            }
                            // A missing errDesc becomes an empty string, so the failure toast
                            // falls back to the plain message.
                            errorStr = resp.getString("errDesc");
                            if(errorStr==null) errorStr = "";
                        }else{
                            errorStr = "网络连接失败";
                        }

                        // Final copy for the UI-thread Runnable: empty shows the generic failure
                        // text, otherwise the server or network message is put in front of it.
                        final String finalStr = errorStr;
                        GroupAddActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!finalStr.equals("")){
                                    Toast.makeText(GroupAddActivity.this, finalStr+",创建失败", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(GroupAddActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }).start();

            }
        });

    }
}
