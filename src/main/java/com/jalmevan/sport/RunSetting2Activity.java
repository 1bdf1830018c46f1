/*
 * Second step of the sport setup: shows the runner's height and weight from the newest Conf row
 * and lets the user edit each one through a dialog. The fields are not bound here;
 * RunSetting2Activity_ assigns them from the layout and then calls init(), which wires the toolbar
 * back button, the two edit rows and the next button. Each edit row prefills one shared input
 * view, shows it in an OptionMaterialDialog, validates and stores the text, then calls loadData.
 * loadData also runs on each resume, so the labels are reread from the database whenever the
 * screen returns.
 */
package com.jalmevan.sport;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmevan.sport.dao.ConfDao;
import com.jalmevan.sport.model.Conf;
import com.jalmevan.sport.util.DbUtils;
import com.jalmevan.sport.util.MiscUtil;
import com.jalmevan.sport.util.ToolbarHelper;
import com.longsh.optionframelibrary.OptionMaterialDialog;

import java.util.List;

public class RunSetting2Activity extends AppCompatActivity {

    Toolbar toolbar;
    private ToolbarHelper toolbarHelper;
    /**
     * These hold the stored value followed by its unit, as written by loadData; the edit handlers
     * strip the unit again to prefill the editor.
     */
    TextView tvHeight,tvWeight;
    LinearLayout llHeight,llWeight;
    LinearLayout nextBtn;

    /**
     * One input view is inflated in init and reused by both dialogs, along with its editText and
     * unit label; whichever dialog opens last holds it.
     */
    View inputView;
    EditText editText;
    TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Does no view setup: the fields are still null here, and init() is called only after the
        // subclass binds them.
        super.onCreate(savedInstanceState);
    }

    /**
     * Requires toolbar, tvHeight, tvWeight, llHeight, llWeight and nextBtn to be assigned already;
     * any null one throws when its listener is set.
     */
    void init() {
        inputView = LayoutInflater.from(RunSetting2Activity.this).inflate(R.layout.item_input, null);
        editText = inputView.findViewById(R.id.editText);
        textView = inputView.findViewById(R.id.unit);
        //初始化状态栏相关内容
        toolbarHelper = new ToolbarHelper();
        toolbarHelper.setMiddleTitle(this, toolbar, "运动设置(2/2)", false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llHeight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //初始化界面元素
                ViewGroup parent = (ViewGroup) inputView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                String heightStr = tvHeight.getText().toString();
                // Strips the unit: "170厘米(CM)" gives idx 3, so the editor gets "170". With no unit
                // found (idx -1), or the unit at position 0, the text is used whole.
                int idx = heightStr.indexOf("厘米");
                if(idx>0){
                    heightStr = heightStr.substring(0,idx);
                }
                editText.setText(heightStr);
                // The unit label is set on every open because the same view also serves the weight
                // dialog.
                textView.setText("厘米(CM)");
                //弹出
                OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(RunSetting2Activity.this);
                mMaterialDialog
                        .setTitle("身高")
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
                                //解决按钮重复点击
                                if (MiscUtil.isFastClick()) {
                                    return;
                                }
                                //校验
                                String text = editText.getText().toString();
                                if(text.equals("")){
                                    Toast.makeText(RunSetting2Activity.this, "身高不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Parsing only validates; the raw text is what gets stored.
                                // Anything Float.parseFloat accepts passes, such as "170.5", "-5"
                                // or "1e2".
                                try{
                                    Float.parseFloat(text);
                                }catch(Exception exp){
                                    Toast.makeText(RunSetting2Activity.this, "请输入有效的身高", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                //存储
                                try {
                                    ConfDao confDao = DbUtils.getDbV2(getApplicationContext()).confDao();
                                    // Updates the first row of findAllOrderByIdDesc in place; with
                                    // no rows, a new Conf holding only the height is inserted.
                                    List<Conf> confList = confDao.findAllOrderByIdDesc();
                                    if (confList != null && confList.size() > 0) {
                                        Conf conf = confList.get(0);
                                        conf.setRunnerHeight(text);
                                        confDao.update(conf);
                                    } else {
                                        Conf conf = new Conf();
                                        conf.setRunnerHeight(text);
                                        confDao.insert(conf);
                                    }
                                } catch (Exception e) {

                                }
                                // Runs whether or not the save succeeded, since database errors
                                // above are dropped; the labels then show what the table holds.
                                loadData();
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
        llWeight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //初始化界面元素
                ViewGroup parent = (ViewGroup) inputView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                String weightStr = tvWeight.getText().toString();
                // Same stripping as for height: "65公斤(KG)" gives idx 2, so the editor gets "65".
                int idx = weightStr.indexOf("公斤");
                if(idx>0){
                    weightStr = weightStr.substring(0,idx);
                }
                editText.setText(weightStr);
                textView.setText("公斤(KG)");
                //弹出
                OptionMaterialDialog mMaterialDialog = new OptionMaterialDialog(RunSetting2Activity.this);
                mMaterialDialog
                        .setTitle("体重")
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
                                //解决按钮重复点击
                                if (MiscUtil.isFastClick()) {
                                    return;
                                }
                                //校验
                                String text = editText.getText().toString();
                                if(text.equals("")){
                                    Toast.makeText(RunSetting2Activity.this, "体重不能为空", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                try{
                                    Float.parseFloat(text);
                                }catch(Exception exp){
                                    Toast.makeText(RunSetting2Activity.this, "请输入有效的体重", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                //存储
                                try {
                                    // Same store rule as for height: only runnerWeight changes on
                                    // the first row, and a row inserted here holds only the
                                    // weight.
                                    ConfDao confDao = DbUtils.getDbV2(getApplicationContext()).confDao();
                                    List<Conf> confList = confDao.findAllOrderByIdDesc();
                                    if (confList != null && confList.size() > 0) {
                                        Conf conf = confList.get(0);
                                        conf.setRunnerWeight(text);
                                        confDao.update(conf);
                                    } else {
                                        Conf conf = new Conf();
                                        conf.setRunnerWeight(text);
                                        confDao.insert(conf);
                                    }
                                } catch (Exception e) {

                                }
                                loadData();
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
        // Next only closes this screen; each value was already saved when its dialog was
        // confirmed.
        nextBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    @Override
    protected void onResume(){
        super.onResume();
        loadData();
    }

    /**
     * Reads the first row of findAllOrderByIdDesc. A null or empty height or weight shows as
     * "0.00"; with no rows, or on any exception, the labels keep their current text.
     */
    void loadData(){
        try {
            List<Conf> confList = DbUtils.getDbV2(this.getApplicationContext()).confDao().findAllOrderByIdDesc();
            if (confList != null && confList.size() > 0) {
                Conf conf = confList.get(0);
                String height = conf.getRunnerHeight();
                String weight = conf.getRunnerWeight();

                if(height==null||height.equals("")){
                    height = "0.00";
                }
                if(weight==null||weight.equals("")){
                    weight = "0.00";
                }
                // For height "170" this shows "170厘米(CM)", the form the edit handler strips back
                // to "170".
                tvHeight.setText(height+"厘米(CM)");
                tvWeight.setText(weight+"公斤(KG)");
            }
        } catch (Exception e) {

        }
    }
}
