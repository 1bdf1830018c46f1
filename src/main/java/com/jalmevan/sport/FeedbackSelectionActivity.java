/*
 * Offers two feedback routes in a list: the first row opens a WeChat customer-service chat through
 * the WeChat open SDK, and the second starts FeedbackAdviceActivity_. init builds the two rows as
 * JSON objects holding an icon resource and a title, and the click handler maps each list position
 * to its action. The QQ helpers build a chat URI and launch it only after checking that a QQ
 * client is installed and that some activity resolves the intent.
 */
package com.jalmevan.sport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.jalmevan.sport.adapter.FeedbackSelectionAdapter;
import com.jalmevan.sport.util.ToolbarHelper;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class FeedbackSelectionActivity extends AppCompatActivity {

    ListView listView;

    Toolbar toolbar;

    private ToolbarHelper toolbarHelper = new ToolbarHelper();
    private ArrayList<JSONObject> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * listView and toolbar must be assigned before this runs; the order of rows in mList must
     * match the positions tested in the click handler.
     */
    void init(){
        toolbarHelper.setMiddleTitle(this,toolbar, "在线反馈",false, R.drawable.ic_left);
        toolbarHelper.leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackSelectionActivity.this.finish();
            }
        });

        mList=new ArrayList<>();

        JSONObject obj=new JSONObject();
        obj.put("iconId",R.drawable.wx);
        obj.put("title","微信客服");
        mList.add(obj);

        obj=new JSONObject();
        obj.put("iconId",R.drawable.edit_advice);
        obj.put("title","问题建议");
        mList.add(obj);

        FeedbackSelectionAdapter adapter=new FeedbackSelectionAdapter(this,mList);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position==0){
                    openWX();
                }else if(position==1){
                    Intent it=new Intent(FeedbackSelectionActivity.this, FeedbackAdviceActivity_.class);
                    startActivity(it);
                }
            }
        });
    }

    public void openWX() {
        String appId = "YOUR_WX_APP_ID";  // 填应用AppId
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        // 判断微信版本是否支持客服会话
        int wxSdkVersion = api.getWXAppSupportAPI();
        if (wxSdkVersion >= 671090490) {
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = "YOUR_CORP_ID"; // 企业ID
            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
            api.sendReq(req);
        }
    }

    public void openQQ() {
        // Two separate toasts tell a missing QQ client apart from a URI that no activity can
        // handle.
        if(isQQClientAvailable(this)) {
            final String url = "mqqwpa://im/chat?chat_type=wpa&uin=12345678";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if(isValidIntent(this, intent)) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "系统错误", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "没有安装QQ", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans every installed package and matches either of the two QQ package names
        // case-insensitively; a null list counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isValidIntent(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        // True when at least one activity can handle the intent, so openQQ never calls
        // startActivity for a URI that nothing resolves.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }
}
