/*
 * Collects a feedback report (a category chosen from a bottom menu, free text, optional contact
 * details and up to four photos) and uploads it as one multipart request. The photo grid is backed
 * by objArr, a list of JSON entries in which type 1 entries carry a fileName and a type 0 entry is
 * a trailing add slot. The grid click handler, onActivityResult and the success path of submitFun
 * each edit that list and then call notifyDataSetChanged. init must run after the views are bound
 * and after onCreate has created objArr and the adapter. Submitting checks the fields and the
 * global login flags first, and a login started from submit resumes the upload when it returns.
 */
package com.jalmevan.sport;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.adapter.AdviceAdapter;
import com.jalmevan.sport.util.HttpUtils;
import com.jalmevan.sport.util.ToolbarHelper;
import com.jalmevan.sport.widget.RecyclerItemListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.AddPhotoPicker;

import sakura.bottommenulibrary.bottompopfragmentmenu.BottomMenuFragment;
import sakura.bottommenulibrary.bottompopfragmentmenu.MenuItem;

public class FeedbackAdviceActivity extends AppCompatActivity {
    private static final String TAG = "FeedbackAdviceActivity";
    private AdviceAdapter adviceAdapter;
    private ToolbarHelper toolbarHelper = new ToolbarHelper();

    Toolbar toolbar;
    SwipeMenuRecyclerView recyclerView;

    EditText adviceType;
    EditText adviceContent;
    TextView tvCount;

    LinearLayout typeLL;

    EditText adviceContact;

    LinearLayout loadingLL;

    LinearLayout submit;

    /**
     * Shared by the adapter and by every path that edits the grid; it is only changed on the main
     * thread, and submitFun copies the file names out of it before it starts the background
     * thread.
     */
    ArrayList<JSONObject> objArr;
    /**
     * Request code for the login screen; onActivityResult matches it to retry submitFun once that
     * screen closes.
     */
    private final int CODE_FEEDBACK_ADVICE_LOGIN = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are created before any view binding, because init() hands
        // adviceAdapter to the recycler view and appends the first add slot to objArr.
        objArr=new ArrayList<>();
        adviceAdapter = new AdviceAdapter(this, objArr);
    }

    /**
     * Wires every view and listener; toolbar, recyclerView and the form fields must already be
     * assigned, and objArr and adviceAdapter created, or these calls throw NullPointerException.
     */
    void init(){
        toolbarHelper.setMiddleTitle(this,toolbar, "问题建议",false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackAdviceActivity.this.finish();
            }
        });

        // Keeps the category field closed to the keyboard, so its text comes only from the menu in
        // selectType; taps still reach its click listener below.
        adviceType.setCursorVisible(false);
        adviceType.setFocusable(false);
        adviceType.setFocusableInTouchMode(false);

        // Four columns, matching the cap of four photos used by the picker and by
        // onActivityResult.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addOnItemTouchListener(new RecyclerItemListener(FeedbackAdviceActivity.this, new RecyclerItemListener.OnItemListener(){

            @Override
            public void onItemClick(View view, int i) {
                // Only positions the adapter reports as view type 1 open the picker; taps on other
                // cells do nothing.
                if(adviceAdapter.getItemViewType(i)==1) {

                    // type 1 entries are selected photos
                    int photoCount=0;
                    for(int j=0;j<objArr.size();j++){
                        JSONObject obj=objArr.get(j);
                        if(obj.getIntValue("type")==1){
                            photoCount++;
                        }
                    }

                    ArrayList<String> photos = new ArrayList<>();
                    // The limit is four minus the photos already held, so with three photos stored
                    // the picker allows one more; the selection is handled in onActivityResult,
                    // which matches AddPhotoPicker.REQUEST_CODE.
                    AddPhotoPicker.builder()
                            .setPhotoCount(4-photoCount)
                            .setShowCamera(false)
                            .setPreviewEnabled(true)
                            .setOrigin(photos)
                            .start(FeedbackAdviceActivity.this);
                }
            }

            @Override
            public void onItemLongClick(View view, int i) {
            }
        }));

        recyclerView.setAdapter(adviceAdapter);

        // type 0 is the "add photo" placeholder
        JSONObject obj=new JSONObject();
        // Seeds the grid with a single add slot so an empty form still shows one cell; the success
        // path in submitFun restores exactly this state.
        obj.put("type",0);
        objArr.add(obj);
        adviceAdapter.notifyDataSetChanged();

        adviceContent.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String str=adviceContent.getText().toString();
                int len=str.length();
                // Shows the current length against 200; for example, 37 characters displays
                // 37/200.
                tvCount.setText(len+"/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        adviceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println();
                selectType();
            }
        });


        // The category field and its surrounding row both open the same menu.
        typeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and each failure returns early: category, text,
                // maintenance mode, app login, then server login. Only the app-login case leads
                // elsewhere: it opens the login screen for a result, and onActivityResult calls
                // submitFun if the login state is complete.
                if(adviceType.getText().toString().length()<=0){
                    Toast.makeText(FeedbackAdviceActivity.this, "请选择一个问题建议类型", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(adviceContent.getText().toString().length()<=0){
                    Toast.makeText(FeedbackAdviceActivity.this, "请您说点什么", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(Constants.isMaintenanceMode){
                    Toast.makeText(FeedbackAdviceActivity.this, "系统维护中，请稍后再试！", Toast.LENGTH_SHORT).show();
                    return;
                }

                if(!Constants.isLogin){
                    Intent it=new Intent(FeedbackAdviceActivity.this, WxLoginActivity_.class);
                    FeedbackAdviceActivity.this.startActivityForResult(it, CODE_FEEDBACK_ADVICE_LOGIN);
                    return;
                }

                if(!Constants.isServerLogin){
                    Toast.makeText(FeedbackAdviceActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                submitFun();
            }
        });

    }

    /**
     * Shows the loading overlay and reads the form and photo paths on the main thread, then
     * uploads from a plain background thread; every UI change after the request is posted back
     * with runOnUiThread, and each outcome hides the overlay again.
     */
    private void submitFun() {
        loadingLL.setVisibility(View.VISIBLE);
        final String type=adviceType.getText().toString();
        final String content=adviceContent.getText().toString();
        final String contact=adviceContact.getText().toString();

        final List<String> list=new ArrayList<>();

        // Copies only the file names of type 1 entries and skips the add slot; with two photos and
        // one add slot the list gets two paths, and with no photos it stays empty.
        for(int i=0;i<objArr.size();i++){
            JSONObject obj=objArr.get(i);
            if(obj.getIntValue("type")==1){
                String path=obj.getString("fileName");
                list.add(path);
            }
        }

        new Thread(new Runnable(){
            @Override
            public void run() {
                JSONObject params=new JSONObject();
                params.put("type",type);
                params.put("content",content);
                params.put("contact",contact);

                // A blocking network call, which is why it runs off the main thread; the form
                // fields travel as one JSON string alongside the files.
                String resultStr = HttpUtils.uploadMultiFiles(Constants.API_URL + "safe/feedbackAdvice/v6",list,params.toJSONString());
                // A null or non-JSON response is reported with the fixed error toast.
                final JSONObject result = HttpUtils.parseReply(resultStr);
                if(result != null){
                    // Success is signalled only by errCode equal to the string "1"; any other
                    // value, including a missing one, goes to the branch that shows the server's
                    // errDesc.
                    if("1".equals(result.getString("errCode"))){//成功
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLL.setVisibility(View.INVISIBLE);
                                Toast.makeText(FeedbackAdviceActivity.this, "提交成功，感谢您的反馈！", Toast.LENGTH_SHORT).show();
                                adviceType.setText("");
                                adviceContent.setText("");
                                adviceContact.setText("");
                                // Resets the grid to the single add slot that init starts from, so
                                // the next report begins empty.
                                objArr.clear();
                                JSONObject obj=new JSONObject();
                                obj.put("type",0);
                                objArr.add(obj);
                                adviceAdapter.notifyDataSetChanged();
                            }
                        });
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingLL.setVisibility(View.INVISIBLE);
                                Toast.makeText(FeedbackAdviceActivity.this, ""+result.getString("errDesc"), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLL.setVisibility(View.INVISIBLE);
                            Toast.makeText(FeedbackAdviceActivity.this, "错误代码:1220000，接口访问失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();
    }

    /**
     * Opens a bottom menu of four fixed categories; the label of the tapped item becomes the
     * category text, so the submitted type is that label, not the item id.
     */
    private void selectType() {

        new BottomMenuFragment(this).addMenuItems(new MenuItem("功能需求"))
                .addMenuItems(new MenuItem("VIP问题"))
                .addMenuItems(new MenuItem("拍摄问题"))
                .addMenuItems(new MenuItem("其它问题或建议"))
                .setOnItemClickListener(new BottomMenuFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView textView, int id) {
                        adviceType.setText(textView.getText().toString());
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the picker result: the trailing add slot is removed first, the new photos are
        // appended after the existing ones, and an add slot is put back only while the grid has
        // fewer than four entries.
        if(requestCode==AddPhotoPicker.REQUEST_CODE && resultCode==RESULT_OK){

            List<String> photos = data.getStringArrayListExtra(AddPhotoPicker.KEY_SELECTED_PHOTOS);
            if(photos != null && photos.size() > 0) {
                int photoCount=0;
                for(int j=0;j<objArr.size();j++){
                    JSONObject obj=objArr.get(j);
                    if(obj.getIntValue("type")==1){
                        photoCount++;
                    }
                }

                // When the grid already holds four photos, the whole selection is ignored.
                if(photoCount>=4)
                    return;

                // Removes the last entry only when it is the add slot, so photo entries are never
                // dropped here.
                if(objArr.size()>0 && objArr.get(objArr.size()-1).getIntValue("type")==0) {
                    objArr.remove(objArr.size()-1);
                }

                for(int i=0;i<photos.size();i++) {
                    String fileName=photos.get(i);

                    JSONObject obj=new JSONObject();
                    obj.put("type",1);
                    obj.put("fileName",fileName);
                    objArr.add(obj);
                }

                // With two photos held (three entries), picking one gives three photos plus an add
                // slot, and picking two gives four photos and no add slot.
                if(objArr.size()<4) {
                    JSONObject obj = new JSONObject();
                    obj.put("type", 0);
                    objArr.add(obj);
                }
                adviceAdapter.notifyDataSetChanged();
            }

        }

        // Runs for the login screen opened from the submit handler, whatever its resultCode. The
        // upload resumes only when maintenance mode is off and both login flags are set; otherwise
        // the user has to tap submit again. The fields were already checked before the login
        // screen opened.
        if(requestCode==CODE_FEEDBACK_ADVICE_LOGIN){
            if(!Constants.isMaintenanceMode){
                if(Constants.isLogin && Constants.isServerLogin){
                    submitFun();
                }
            }
        }
    }

}
